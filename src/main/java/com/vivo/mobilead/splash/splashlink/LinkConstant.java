/*
 * Holds stage names for tracing the splash ad flow. The four top-level labels are decoded once,
 * when the class is first loaded. They are public and not final, so any code can reassign them.
 * The nested interfaces group finer stage keys for init, load (split into SDK and data loading)
 * and show, and as declared each of those constants is null.
 */
package com.vivo.mobilead.splash.splashlink;

import app.security.crypto.StringDecoder;
import app.security.crypto.StringDecoder2;

public class LinkConstant {

    public static String START = StringDecoder2.decryptWithKey(new byte[] {}, 15);
    public static String INIT = StringDecoder.decode(new byte[] {}, 3);
    public static String LOAD = StringDecoder2.decryptWithKey(new byte[] {}, 16);
    public static String SHOW = StringDecoder2.decryptWithKey(new byte[] {}, 244);



    /**
     * Interface fields are implicitly public static final, so unlike the labels above these cannot
     * be reassigned.
     */
    public interface Init{
        String INIT = null;
        String STAGE1 = null;
        String STAGE2 = null;

    }

    public interface Load{
        String LOAD = null;
        String SDKLOAD = null;
        String DATALOAD = null;

        String STAGE1 = null;
        String STAGE2 = null;
        String STAGE3 = null;
    }

    public interface SdkLoad{
        String STAGE1 = null;
        String STAGE2 = null;

    }

    public interface DataLoad{
        String STAGE1 = null;
        String STAGE2 = null;
        String STAGE3 = null;
        String STAGE4 = null;
        String STAGE5 = null;
        String STAGE6 = null;
        String STAGE7 = null;
    }

    public interface Show{
        String SHOW = null;
        String STAGE1 = null;
        String STAGE2 = null;
        String STAGE3 = null;
        String STAGE4 = null;
        String STAGE3_1 = null;
        String STAGE3_2 = null;

        String RESULT = null;
    }

}
