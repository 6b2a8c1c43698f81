/*
 * Decides whether each ad format of three third-party SDK families (GDT, KS, TT) can be used, and
 * whether one further SDK class is present. Every format check runs in the same order. First a
 * private version gate loads a probe class and asks the family's SdkVersion helper. Then the
 * format's class or classes are loaded by a name that StringDecoder.decode or
 * DecryptionKt.decryptWithKey builds from a byte array and a key. Finally the shared
 * VivoAdHelper.from().getThirdSdk() config must report both the family flag and isThird(). Nothing
 * is cached, so each call repeats every step.
 */
package com.vivo.mobilead.util;

import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.util.third.GdtSdkVersion;
import com.vivo.mobilead.util.third.KsSdkVersion;
import com.vivo.mobilead.util.third.TTSdkVersion;

import app.security.crypto.DecryptionKt;
import app.security.crypto.text.codec.StringDecoder;

/**
 * Checks whether the third-party ad SDK classes are present on the classpath
 * and whether the corresponding third-party SDK is enabled.
 */
public class PackageCheckUtil {


    /**
     * Returns true only when the GDT gate passes, the decoded banner class loads, and the config
     * reports both isGdt() and isThird(). If any step fails, it returns false.
     */
    public static boolean gdtBannerCheck() {
        if(!isGdtVersion()){
            return false;
        }
        try {
            // The one-argument Class.forName also runs static initialisers of the loaded class.
            // Only ClassNotFoundException is caught here, so any other exception thrown in this
            // try reaches the caller instead of giving false.
            Class.forName(StringDecoder.decode(new byte[]{}, 180));
            // Both flags are read again through VivoAdHelper.from() on every call, so a config
            // change is seen by the next check without any reset.
            if (VivoAdHelper.from().getThirdSdk().isGdt() && VivoAdHelper.from().getThirdSdk().isThird()) {
                return true;
            }
        } catch (ClassNotFoundException e) {
            return false;
        }
        return false;
    }



    /**
     * The version helper is consulted only after the probe class resolves. Because the catch takes
     * any Exception, an exception thrown by GdtSdkVersion.isGdtVersion() also becomes false.
     * Errors, which are not Exceptions, still propagate.
     */
    private static boolean isGdtVersion() {
        try {
            Class.forName(DecryptionKt.decryptWithKey(new byte[]{},85));
            return GdtSdkVersion.isGdtVersion();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * KS init requires two classes. Both lookups sit in one try, so the first missing class ends
     * the check before the config flags are read.
     */
    public static boolean ksInitCheck() {
        if(!isKsVersion()){
            return false;
        }
        try {
            Class.forName(DecryptionKt.decryptWithKey(new byte[]{},104));
            // For example, if the first class loads but this one is missing,
            // ClassNotFoundException jumps to the catch and the method returns false. isKs() and
            // isThird() are never called.
            Class.forName(DecryptionKt.decryptWithKey(new byte[]{},107));
            if (VivoAdHelper.from().getThirdSdk().isKs() && VivoAdHelper.from().getThirdSdk().isThird()) {
                return true;
            }
        } catch (ClassNotFoundException e) {
            return false;
        }
        return false;
    }

    /**
     * Same gate, then class, then flags order as the other KS checks, with a single class resolved
     * through StringDecoder.decode.
     */
    public static boolean ksInterstitialCheck() {
        if(!isKsVersion()){
            return false;
        }
        try {
            Class.forName(StringDecoder.decode(new byte[]{}, 18));
            if (VivoAdHelper.from().getThirdSdk().isKs() && VivoAdHelper.from().getThirdSdk().isThird()) {
                return true;
            }
        } catch (ClassNotFoundException e) {
            return false;
        }
        return false;
    }

    /**
     * Probes one decoded class for KS interstitial video. Apart from the gate this is independent
     * of ksInterstitialCheck, so one may pass while the other fails.
     */
    public static boolean ksInterstitialVideoCheck() {
        if(!isKsVersion()){
            return false;
        }
        try {
            Class.forName(DecryptionKt.decryptWithKey(new byte[]{},30));
            if (VivoAdHelper.from().getThirdSdk().isKs() && VivoAdHelper.from().getThirdSdk().isThird()) {
                return true;
            }
        } catch (ClassNotFoundException e) {
            return false;
        }
        return false;
    }

    public static boolean ksNativeCheck() {
        if(!isKsVersion()){
            return false;
        }
        try {
            Class.forName(DecryptionKt.decryptWithKey(new byte[]{},31));
            if (VivoAdHelper.from().getThirdSdk().isKs() && VivoAdHelper.from().getThirdSdk().isThird()) {
                return true;
            }
        } catch (ClassNotFoundException e) {
            return false;
        }
        return false;
    }

    /**
     * Native express resolves its own class, so a true result from ksNativeCheck does not imply
     * this one is true.
     */
    public static boolean ksNativeExpressCheck() {
        if(!isKsVersion()){
            return false;
        }
        try {
            Class.forName(StringDecoder.decode(new byte[]{}, 204));
            if (VivoAdHelper.from().getThirdSdk().isKs() && VivoAdHelper.from().getThirdSdk().isThird()) {
                return true;
            }
        } catch (ClassNotFoundException e) {
            return false;
        }
        return false;
    }

    /**
     * The reward check fails closed. A missing class, a failed gate, or either flag being false
     * all give false.
     */
    public static boolean ksRewardCheck() {
        if(!isKsVersion()){
            return false;
        }
        try {
            Class.forName(DecryptionKt.decryptWithKey(new byte[]{},179));
            if (VivoAdHelper.from().getThirdSdk().isKs() && VivoAdHelper.from().getThirdSdk().isThird()) {
                return true;
            }
        } catch (ClassNotFoundException e) {
            return false;
        }
        return false;
    }

    public static boolean ksSplashCheck() {
        if(!isKsVersion()){
            return false;
        }
        try {
            Class.forName(DecryptionKt.decryptWithKey(new byte[]{},246));
            if (VivoAdHelper.from().getThirdSdk().isKs() && VivoAdHelper.from().getThirdSdk().isThird()) {
                return true;
            }
        } catch (ClassNotFoundException e) {
            return false;
        }
        return false;
    }

    /**
     * The KS gate every KS check calls first. It returns true only when the probe class resolves
     * and KsSdkVersion.isKsVersion() agrees. Any Exception along the way gives false.
     */
    private static boolean isKsVersion() {
        try {
            Class.forName(StringDecoder.decode(new byte[]{}, 153));
            return KsSdkVersion.isKsVersion();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * TT checks mirror the KS ones but read isTt() from the config and call the TT gate first.
     */
    public static boolean ttBannerCheck() {
        if(!isTTVersion()){
            return false;
        }
        try {
            Class.forName(StringDecoder.decode(new byte[]{}, 152));
            if (VivoAdHelper.from().getThirdSdk().isTt() && VivoAdHelper.from().getThirdSdk().isThird()) {
                return true;
            }
        } catch (ClassNotFoundException e) {
            return false;
        }
        return false;
    }

    /**
     * Both decoded classes must resolve, in this order, before isTt() and isThird() are consulted.
     */
    public static boolean ttInitCheck() {
        if(!isTTVersion()){
            return false;
        }
        try {
            Class.forName(DecryptionKt.decryptWithKey(new byte[]{},69));
            Class.forName(DecryptionKt.decryptWithKey(new byte[]{},241));
            if (VivoAdHelper.from().getThirdSdk().isTt() && VivoAdHelper.from().getThirdSdk().isThird()) {
                return true;
            }
        } catch (ClassNotFoundException e) {
            return false;
        }
        return false;
    }

    /**
     * Interstitial here needs two classes, one decoded by each helper. A failure of either gives
     * false through the shared catch.
     */
    public static boolean ttInterstitialCheck() {
        if(!isTTVersion()){
            return false;
        }
        try {
            Class.forName(StringDecoder.decode(new byte[]{}, 22));
            Class.forName(DecryptionKt.decryptWithKey(new byte[]{},128));
            if (VivoAdHelper.from().getThirdSdk().isTt() && VivoAdHelper.from().getThirdSdk().isThird()) {
                return true;
            }
        } catch (ClassNotFoundException e) {
            return false;
        }
        return false;
    }

    public static boolean ttNativeCheck() {
        if(!isTTVersion()){
            return false;
        }
        try {
            Class.forName(StringDecoder.decode(new byte[]{}, 179));
            if (VivoAdHelper.from().getThirdSdk().isTt() && VivoAdHelper.from().getThirdSdk().isThird()) {
                return true;
            }
        } catch (ClassNotFoundException e) {
            return false;
        }
        return false;
    }

    public static boolean ttNativeExpressCheck() {
        if(!isTTVersion()){
            return false;
        }
        try {
            Class.forName(StringDecoder.decode(new byte[]{}, 186));
            if (VivoAdHelper.from().getThirdSdk().isTt() && VivoAdHelper.from().getThirdSdk().isThird()) {
                return true;
            }
        } catch (ClassNotFoundException e) {
            return false;
        }
        return false;
    }

    /**
     * Loads a single decryptWithKey class rather than the pair used by ttInterstitialCheck, so the
     * two results can differ.
     */
    public static boolean ttOldInterstitialCheck() {
        if(!isTTVersion()){
            return false;
        }
        try {
            Class.forName(DecryptionKt.decryptWithKey(new byte[]{},172));
            if (VivoAdHelper.from().getThirdSdk().isTt() && VivoAdHelper.from().getThirdSdk().isThird()) {
                return true;
            }
        } catch (ClassNotFoundException e) {
            return false;
        }
        return false;
    }

    /**
     * Reward support is decided only by one decoded class plus the TT gate and flags. Nothing
     * about the reward feature itself is queried.
     */
    public static boolean ttRewardCheck() {
        if(!isTTVersion()){
            return false;
        }
        try {
            Class.forName(StringDecoder.decode(new byte[]{}, 198));
            if (VivoAdHelper.from().getThirdSdk().isTt() && VivoAdHelper.from().getThirdSdk().isThird()) {
                return true;
            }
        } catch (ClassNotFoundException e) {
            return false;
        }
        return false;
    }

    public static boolean ttSplashCheck() {
        if(!isTTVersion()){
            return false;
        }
        try {
            Class.forName(DecryptionKt.decryptWithKey(new byte[]{},157));
            if (VivoAdHelper.from().getThirdSdk().isTt() && VivoAdHelper.from().getThirdSdk().isThird()) {
                return true;
            }
        } catch (ClassNotFoundException e) {
            return false;
        }
        return false;
    }

    /**
     * The TT gate. The probe class must load before TTSdkVersion.isTTVersion() is asked. As in the
     * other gates, any Exception yields false rather than propagating.
     */
    private static boolean isTTVersion() {
        try {
            Class.forName(DecryptionKt.decryptWithKey(new byte[]{},66));
            return TTSdkVersion.isTTVersion();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * GDT init follows the common pattern: the gate returns early, then one decoded class, then
     * isGdt() and isThird() together.
     */
    public static boolean gdtInitCheck() {
       if(!isGdtVersion()){
            return false;
        }
        try {
            Class.forName(StringDecoder.decode(new byte[]{}, 32));
            if(VivoAdHelper.from().getThirdSdk().isGdt() && VivoAdHelper.from().getThirdSdk().isThird()){
                return true;
            }
        }catch (ClassNotFoundException e){
            return false;
        }
        return false;
    }

    /**
     * If the config reports isGdt() true but isThird() false, the if is skipped and the method
     * falls through to the final false.
     */
    public static boolean gdtSplashCheck(){
        if(!isGdtVersion()){
            return false;
        }
        try {
            Class.forName(DecryptionKt.decryptWithKey(new byte[]{},181));
            if(VivoAdHelper.from().getThirdSdk().isGdt() && VivoAdHelper.from().getThirdSdk().isThird()){
                return true;
            }
        }catch (ClassNotFoundException e){
            return false;
        }
        return false;
    }

    public static boolean gdtInterstitialCheck(){
        if(!isGdtVersion()){
            return false;
        }
        try {
            Class.forName(StringDecoder.decode(new byte[]{}, 67));
            if(VivoAdHelper.from().getThirdSdk().isGdt() && VivoAdHelper.from().getThirdSdk().isThird()){
                return true;
            }
        }catch (ClassNotFoundException e){
            return false;
        }
        return false;
    }

    /**
     * Native express for GDT needs two classes, one decoded by each helper. The second lookup is
     * reached only when the first succeeds.
     */
    public static boolean gdtNativeExpressCheck(){
        if(!isGdtVersion()){
            return false;
        }
        try {
            Class.forName(DecryptionKt.decryptWithKey(new byte[]{},211));
            Class.forName(StringDecoder.decode(new byte[]{}, 179));
            if(VivoAdHelper.from().getThirdSdk().isGdt() && VivoAdHelper.from().getThirdSdk().isThird()){
                return true;
            }
        }catch (ClassNotFoundException e){
            return false;
        }
        return false;
    }

    /**
     * Same two-class shape as gdtNativeExpressCheck, with the helpers used in the opposite order.
     */
    public static boolean gdtNativeCheck(){
        if(!isGdtVersion()){
            return false;
        }
        try {
            Class.forName(StringDecoder.decode(new byte[]{}, 164));
            Class.forName(DecryptionKt.decryptWithKey(new byte[]{},24));
            if(VivoAdHelper.from().getThirdSdk().isGdt() && VivoAdHelper.from().getThirdSdk().isThird()){
                return true;
            }
        }catch (ClassNotFoundException e){
            return false;
        }
        return false;
    }

    /**
     * Unlike every other check, the key here is 0. The call pattern is otherwise unchanged.
     */
    public static boolean gdtRewardCheck() {
        if(!isGdtVersion()){
            return false;
        }
        try {
            Class.forName(StringDecoder.decode(new byte[]{}, 0));
            if(VivoAdHelper.from().getThirdSdk().isGdt() && VivoAdHelper.from().getThirdSdk().isThird()){
                return true;
            }
        }catch (ClassNotFoundException e){
            return false;
        }
        return false;
    }

    /**
     * Unlike the other checks, this one has no version gate and reads no config flags. It is true
     * whenever the decoded class resolves, and any Exception from the lookup gives false.
     */
    public static boolean isWxSdkVersion() {
        try {
            Class.forName(StringDecoder.decode(new byte[]{}, 137));
        } catch (Exception e) {
            return false;
        }
        return true;
    }

}
