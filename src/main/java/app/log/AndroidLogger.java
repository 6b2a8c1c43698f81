/*
 * Writes messages to the Android log under a prefixed tag. It filters by a static tag whitelist, a
 * verbose switch and the system's per-tag log levels. Callers register tags with addAllowedTags,
 * may turn verbose off with setVerbose, then call log. When the default tag is loggable, log
 * prefixes the message with the caller's class name part, method and line number.
 */
package app.log;

import app.lib.text.util.codec.ByteArrayDecoder;
import app.lib.text.util.codec.ByteArrayStringDecoder;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.List;

public class AndroidLogger implements Logger {

    public boolean verbose = true;
    public String tagPrefix = ByteArrayStringDecoder.decode(new byte[]{}, 192);
    public String defaultTag = ByteArrayStringDecoder.decode(new byte[]{}, 178);
    /**
     * Only the keys matter, since values are empty strings, so adding a tag twice changes nothing.
     */
    public static HashMap<String, String> whitelist = new HashMap<>();

    public static void addAllowedTags(List<String> list) {
        // A null or empty list leaves the whitelist untouched.
        if (list == null || list.size() <= 0) return;
        for (int i = 0; i < list.size(); i++) {
            whitelist.put(list.get(i), "");
        }
    }

    public void setVerbose(boolean verbose) {
        this.verbose = verbose;
    }

    @Override
    public void log(int level, String tag, String msg, Throwable tr) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        // Older Android versions reject tags longer than 23 bytes
        if (Build.VERSION.SDK_INT <= 25 && tag.getBytes().length > 23) {
            tag = ByteArrayStringDecoder.decode(new byte[]{}, 30);
        }
        // Both checks run after the tag substitution, so isLoggable never sees an over-long tag on
        // those versions.
        boolean hitTag1 = Log.isLoggable(defaultTag, level);
        boolean hitTag2 = Log.isLoggable(tag, level);
        // A whitelisted tag, or a null whitelist, always logs. Any other tag needs verbose on, or
        // one of the two tags loggable at this level.
        if (whitelist != null && !whitelist.containsKey(tag)) {
            if (!verbose && !hitTag1 && !hitTag2) return;
        }
        if (hitTag1) {
            // Index 0 is getStackTrace and 1 is this method, so index 5 is the frame four calls
            // above log.
            StackTraceElement stackTrace = Thread.currentThread().getStackTrace()[5];
            String classNamePack = stackTrace.getClassName();
            String methodName = stackTrace.getMethodName();
            int lineNumber = stackTrace.getLineNumber();
            msg = classNamePack.substring(classNamePack.lastIndexOf(ByteArrayStringDecoder.decode(new byte[]{}, 167)) + 1)
                    + ByteArrayStringDecoder.decode(new byte[]{}, 134)
                    + methodName + ByteArrayDecoder.decode(new byte[]{11}, 84) + lineNumber
                    + ByteArrayDecoder.decode(new byte[]{-114}, 174) + msg;
        }
        String truelyTAG = tagPrefix + tag;
        switch (level) {
            case Log.VERBOSE:
                Log.v(truelyTAG, msg, tr);
                break;
            case Log.DEBUG:
                Log.d(truelyTAG, msg, tr);
                break;
            case Log.INFO:
                Log.i(truelyTAG, msg, tr);
                break;
            case Log.WARN:
                Log.w(truelyTAG, msg, tr);
                break;
            case Log.ERROR:
                Log.e(truelyTAG, msg, tr);
                break;
            // Levels outside VERBOSE through ERROR, such as ASSERT, are logged at info level and
            // drop the throwable.
            default:
                Log.i(truelyTAG, msg);
                break;
        }
    }
}
