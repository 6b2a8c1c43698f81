/*
 * Holds error prefixes, numeric error codes grouped by origin, and message constants, plus static
 * helpers that turn a code into a message or into a prefixed code. vivoServerMsgConvert fills the
 * serverMsg map on its first call and looks the code up there, falling back to a default when the
 * code has no non-empty message. Each *CodeConvert helper prepends a decoded prefix string to the
 * decimal form of the code and parses the result as an int, returning the code unchanged when
 * parsing fails. The only state kept here is that lazily filled map.
 */
package com.vivo.mobilead.unified.base.config;

import android.text.TextUtils;
import android.util.SparseArray;

import app.security.crypto.text.codec.StringDecoder;
import app.security.crypto.text.codec.StringDecoder2;

public class Error {

    /**
     * Prefix strings decoded once when the class is initialised; the conversion helpers below
     * decode their own prefixes inline and do not read these fields.
     */
    public static final String VIVO_PRE = StringDecoder2.decode(new byte[]{}, 56);
    public static final String TT_PRE = StringDecoder.decode(new byte[]{}, 230);
    public static final String GDT_PRE = StringDecoder.decode(new byte[]{}, 225);
    public static final String KS_PRE = StringDecoder2.decode(new byte[]{}, 180);
    public static final String VIVO_SERVER_PRE = StringDecoder.decode(new byte[]{}, 78);
    public static final String VIVO_CLIENT_PRE = StringDecoder2.decode(new byte[]{}, 212);
    public static final String VIVO_CLIENT_AD_PRE = StringDecoder.decode(new byte[]{}, 193);
    public static final String VIVO_CLIENT_VIDEO_PRE = StringDecoder.decode(new byte[]{}, 64);


    /**
     * Maps server codes to messages, keyed by int without boxing. An empty map is taken to mean
     * not yet loaded, so the first lookup through either vivoServerMsgConvert fills it.
     */
    private static SparseArray<String> serverMsg = new SparseArray<>();

    /**
     * Codes answered by the server. initServerMsg gives a message to every code here except
     * CODE_20240401, so looking that one up always yields the fallback.
     */
    public interface ServerErrorCode {
        int CODE_2 = 2;
        int CODE_4 = 4;
        int CODE_5 = 5;
        int CODE_20001 = 20001;
        int CODE_20002 = 20002;
        int CODE_20003 = 20003;
        int CODE_20005 = 20005;
        int CODE_20006 = 20006;
        int CODE_20007 = 20007;
        int CODE_20240401 = 20240401;
    }

    /**
     * Codes raised on the client side. Five- and six-digit values are mixed and the numbering does
     * not follow declaration order, so check the existing values before adding one.
     */
    public interface ClientAdErrorCode {
        int MATERIAL_REQUEST_TIMEOUT = 402110;
        int SDK_NOT_INIT = 402111;
        int CONFIG_ERROR = 40212;
        int GDT_AD_EXPIRE = 402113;
        int INIT_ERROR = 40211;
        int REQUEST_TIMEOUT = 40213;

        int GATHER_TIMEOUT = 402115;
        int GDT_NO_AD = 402116;
        int SHOW_AD_TIMEOUT = 402134;
        int TT_TIMEOUT = 402117;
        int TT_NO_AD = 402114;
        int MATERIAL_DOWNLOAD_ERROR = 40214;

        int TT_NO_INIT = 402118;
        int TT_VIDEO_ERROR = 402119;
        int DATA_PARSE_ERROR = 402120;
        int DATA_PARSE_EXCEPTION = 402121;
        int NO_LOGO = 402122;
        int NO_DATA = 402123;
        int HOT_SPLASH_ERROR = 402124;
        int ICON_FREQUENCY = 402125;
        int RENDER_ERROR = 402126;
        int CIPER_ERROR = 402127;
        int UNION_VIDEO_ERROR = 402128;
        int VIVO_VIDEO_ERROR = 402129;
        int KS_NO_AD = 402130;
        int INIT_FAILED = 402131;
        int INIT_SUCCESS = 402132;
        int INIT_TIMEOUT = 402133;

        int KS_VIDEO_ERROR = 402138;
        int VIVO_AD_UNABLE = 402137;
        int WEBVIEW_SSL_ERROR = 402139;
        int INTERACTIVE_LOAD_ERROR = 402135;
        int REWARD_SHOW_ERROR = 402140;
        int BIDDING_PRICE_INVALID = 402136;

        int NET_ERROR = 40216;
        int NO_MATERIAL = 40219;
        int UNKNOWN_ERROR = 40215;
        int FETCH_AD_FREQUENT = 40217;
        int NO_AD = 40218;
        int APP_STATUS_ERROR = 402112;
    }

    /**
     * Message texts for client errors, read directly by callers; unlike server messages they are
     * not placed in serverMsg.
     */
    public interface ClientAdErrorMsg {
        String MATERIAL_REQUEST_TIMEOUT = null;
        String SDK_NOT_INIT = null;
        String CONFIG_ERROR = null;
        String GDT_AD_EXPIRE = null;
        String INIT_ERROR = null;
        String REQUEST_TIMEOUT = null;
        String GATHER_TIMEOUT = null;
        String GDT_NO_AD = null;
        String SHOW_AD_TIMEOUT = null;
        String TT_TIMEOUT = null;
        String TT_NO_AD = null;
        String MATERIAL_DOWNLOAD_ERROR = null;
        String NO_MATERIAL = null;
        String TT_NO_INIT = null;
        String TT_VIDEO_ERROR = null;
        String DATA_PASE_ERROR = null;
        String DATA_PARSE_EXCEPTION = null;
        String NO_LOGO = null;
        String NO_DATA = null;
        String APP_STATUS_ERROR = null;
        String HOT_SPLASH_ERROR = null;
        String ICON_FREQUENCY = null;
        String RENDER_ERROR = null;
        String CIPER_ERROR = null;
        String UNION_VIDEO_ERROR = null;
        String VIVO_VIDEO_ERROR = null;
        String KS_NO_AD = null;
        String INIT_FAILED = null;
        String INIT_SUCCESS = null;
        String INIT_TIMEOUT = null;
        String BIDDING_PRICE_INVALID = null;
        String KS_VIDEO_ERROR = null;
        String VIVO_AD_UNABLE = null;
        String WEBVIEW_SSL_ERROR = null;
        String INTERACTIVE_LOAD_ERROR = null;
        String REWARD_SHOW_ERROR = null;
        String NET_ERROR = null;
        String UNKNOWN_ERROR = null;
        String FETCH_AD_FREQUENT = null;
        String NO_AD = null;
        String VIDEO_PLAY_STUCK_ERROR = null;

    }

    public interface ClientVideoErrorCode {
        int PLAY_ERROR = 40221;
    }

    public interface ClientVideoErrorMsg {
        String PLAY_ERROR = null;
    }

    /**
     * Message constants for server codes. The map used by vivoServerMsgConvert is filled from
     * strings decoded in initServerMsg, not from these fields.
     */
    public interface ServerErrorMsg {

        String CODE_2 = null;
        String CODE_4 = null;
        String CODE_5 = null;

        String CODE_20001 = null;
        String CODE_20002 = null;
        String CODE_20003 = null;
        String CODE_20005 = null;
        String CODE_20006 = null;
        String CODE_20007 = null;
    }


    /**
     * Returns the mapped message for code, or a decoded default text. SparseArray.get returns null
     * for a missing key and TextUtils.isEmpty treats null and the empty string alike, so code
     * 20240401, or any other code absent from the map, gets the default.
     */
    public static String vivoServerMsgConvert(int code) {
        if (serverMsg.size() == 0) {
            initServerMsg();
        }
        String msg = serverMsg.get(code);
        return TextUtils.isEmpty(msg) ? StringDecoder.decode(new byte[]{}, 186) : msg;
    }

    /**
     * Same lookup as above, but the fallback is the caller's defaultStr, which is returned as
     * given, null included.
     */
    public static String vivoServerMsgConvert(int code, String defaultStr) {
        if (serverMsg.size() == 0) {
            initServerMsg();
        }
        String msg = serverMsg.get(code);
        return TextUtils.isEmpty(msg) ? defaultStr : msg;
    }

    /**
     * Loads the nine server messages keyed by ServerErrorCode. put replaces an existing entry, so
     * running it again leaves the same nine entries.
     */
    private static void initServerMsg() {
        serverMsg.put(Error.ServerErrorCode.CODE_2, StringDecoder2.decode(new byte[]{}, 109));
        serverMsg.put(Error.ServerErrorCode.CODE_4, StringDecoder.decode(new byte[]{}, 53));
        serverMsg.put(Error.ServerErrorCode.CODE_5, StringDecoder2.decode(new byte[]{}, 64));
        serverMsg.put(Error.ServerErrorCode.CODE_20001, StringDecoder2.decode(new byte[]{}, 145));
        serverMsg.put(Error.ServerErrorCode.CODE_20002, StringDecoder2.decode(new byte[]{}, 48));
        serverMsg.put(Error.ServerErrorCode.CODE_20003, StringDecoder.decode(new byte[]{}, 184));
        serverMsg.put(Error.ServerErrorCode.CODE_20005, StringDecoder.decode(new byte[]{}, 58));
        serverMsg.put(Error.ServerErrorCode.CODE_20006, StringDecoder.decode(new byte[]{}, 80));
        serverMsg.put(Error.ServerErrorCode.CODE_20007, StringDecoder2.decode(new byte[]{}, 137));
    }

    /**
     * Builds a prefixed code by joining text. With a digit prefix P, code 12 becomes the int
     * parsed from P followed by 12. A negative code puts its minus sign after a non-empty P, and a
     * result beyond the int range also fails to parse. In those cases, or if P is not numeric, the
     * original code is returned.
     */
    public static int gdtCodeConvert(int code) {
        int result = code;
        try {
            result = Integer.parseInt(StringDecoder.decode(new byte[]{}, 59) + code);
        } catch (Exception e) {
            // not a valid number with the prefix; keep the original code
        }
        return result;
    }

    /**
     * Same scheme as gdtCodeConvert, using its own decoded prefix.
     */
    public static int ttCodeConvert(int code) {
        int result = code;
        try {
            result = Integer.parseInt(StringDecoder.decode(new byte[]{}, 232) + code);
        } catch (Exception e) {
            // not a valid number with the prefix; keep the original code
        }
        return result;
    }

    /**
     * Same scheme as gdtCodeConvert, using its own decoded prefix.
     */
    public static int kwaiCodeConvert(int code) {
        int result = code;
        try {
            result = Integer.parseInt(StringDecoder.decode(new byte[]{}, 181) + code);
        } catch (Exception e) {
            // not a valid number with the prefix; keep the original code
        }
        return result;
    }

    /**
     * Same scheme as gdtCodeConvert, using its own decoded prefix.
     */
    public static int vivoServerCodeConvert(int code) {
        int result = code;
        try {
            result = Integer.parseInt(StringDecoder.decode(new byte[]{}, 111) + code);
        } catch (Exception e) {
            // not a valid number with the prefix; keep the original code
        }
        return result;
    }

    /**
     * Same scheme as gdtCodeConvert, using its own decoded prefix.
     */
    public static int vivoVideoCodeConvert(int code) {
        int result = code;
        try {
            result = Integer.parseInt(StringDecoder.decode(new byte[]{}, 165) + code);
        } catch (Exception e) {
            // not a valid number with the prefix; keep the original code
        }
        return result;
    }
}
