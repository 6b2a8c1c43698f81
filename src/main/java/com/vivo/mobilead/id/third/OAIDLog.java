/*
 * Gated logger: print does nothing until enable has been called. After that it forwards the
 * message's text, or a fixed placeholder for null, to SdkLog under a fixed tag.
 */
package com.vivo.mobilead.id.third;

import app.security.crypto.strings.decode.StringDecoder2;

public final class OAIDLog {

    private OAIDLog() {
    }

    private static final String TAG = StringDecoder2.decryptString(new byte[]{}, 143);
    private static boolean enable;

    public static void enable(){
        enable = true;
    }

    public static void print(Object msg) {

        if(!enable){
            return;
        }
        msg = msg==null? StringDecoder2.decryptString(new byte[]{}, 23):msg;
        sdk.logging.SdkLog.log(StringDecoder2.decryptString(new byte[]{}, 119), msg.toString());


    }
}
