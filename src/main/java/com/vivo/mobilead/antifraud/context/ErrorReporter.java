/*
 * Builds a JSON error report for a Throwable from one shared instance. reportError fills a
 * DeviceReport with Build data, the captured option's app id and key, three DeviceIdCollector
 * identifiers and a capped stack trace. It then hashes the report's JSON form and returns a
 * separate JSONObject string that holds the report id, the app key and that hash.
 */
package com.vivo.mobilead.antifraud.context;

import android.os.Build;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.deviceid.DeviceIdCollector;
import com.vivo.mobilead.antifraud.deviceid.DeviceReport;
import com.vivo.mobilead.antifraud.util.HashCodec;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.json.JSONObject;

import app.security.crypto.strings.codec.StringDecoder;
import app.security.crypto.strings.codec.StringDecoder2;

public final class ErrorReporter {

    /**
     * Read from VivoAntiFraud.option once, when the single instance is built, so a later
     * reassignment of that static is not seen here; it may be null, and each use checks it.
     */
    private VivoAntiFraud.VivoOption option = VivoAntiFraud.option;

    private ErrorReporter() {
    }

    /**
     * Sets the same build, option and DeviceIdCollector fields that reportError sets, but attaches
     * no stack trace.
     */
    private DeviceReport createBaseReport() {
        DeviceReport deviceReport = new DeviceReport();
        deviceReport.setSdk(StringDecoder.decode(new byte[]{}, 29));
        deviceReport.setAppName(StringDecoder2.decode(new byte[]{}, 229));
        deviceReport.setAppVersion(StringDecoder.decode(new byte[]{}, 22));
        deviceReport.setOsVersion(Build.VERSION.RELEASE);
        deviceReport.setModel(Build.MODEL);
        if (option != null) {
            deviceReport.setAppId(option.getAppId());
            deviceReport.setAppKey(option.getAppKey());
        }
        deviceReport.setHashedId(DeviceIdCollector.getInstance().getHashedPackageId());
        deviceReport.setEncryptedId(DeviceIdCollector.getInstance().getEncryptedFileId());
        deviceReport.setFirstId(DeviceIdCollector.getInstance().getFirstAvailableId());
        return deviceReport;
    }

    public static ErrorReporter getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * Returns an empty string for null input or when writing throws. Each throwable in the cause
     * chain is printed in turn into one buffer, and the result is cut to 4096 characters, so a
     * 5000-character trace keeps characters 0 to 4095.
     */
    private static String getStackTrace(Throwable th) {
        if (th == null) {
            return "";
        }
        try {
            StringWriter stringWriter = new StringWriter();
            PrintWriter printWriter = new PrintWriter(stringWriter);
            Throwable current = th;
            do {
                current.printStackTrace(printWriter);
                current = current.getCause();
            } while (current != null);
            printWriter.close();
            String trace = stringWriter.toString();
            return trace.length() > 4096 ? trace.substring(0, 4096) : trace;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Never throws: any Throwable raised while building or serializing is caught, and its
     * toString() comes back in place of JSON.
     */
    public final String reportError(Throwable th) {
        try {
            DeviceReport deviceReport = new DeviceReport();
            deviceReport.setSdk(StringDecoder.decode(new byte[]{}, 3));
            deviceReport.setAppName(StringDecoder2.decode(new byte[]{}, 111));
            deviceReport.setAppVersion(StringDecoder2.decode(new byte[]{}, 192));
            deviceReport.setOsVersion(Build.VERSION.RELEASE);
            deviceReport.setModel(Build.MODEL);
            if (option != null) {
                deviceReport.setAppId(option.getAppId());
                deviceReport.setAppKey(option.getAppKey());
            }
            deviceReport.setHashedId(DeviceIdCollector.getInstance().getHashedPackageId());
            deviceReport.setEncryptedId(DeviceIdCollector.getInstance().getEncryptedFileId());
            deviceReport.setFirstId(DeviceIdCollector.getInstance().getFirstAvailableId());
            deviceReport.setStackTrace(getStackTrace(th));
            // Covers the bytes of the full report JSON, stack trace included, encoded with the
            // platform default charset of getBytes().
            String hash = HashCodec.hash(HashCodec.toJson(deviceReport).toString().getBytes());
            JSONObject jSONObject = new JSONObject();
            jSONObject.put(StringDecoder2.decode(new byte[]{}, 82), deviceReport.getId());
            jSONObject.put(StringDecoder2.decode(new byte[]{}, 36), StringDecoder2.decode(new byte[]{}, 249));
            if (option != null) {
                // Left out entirely when no option was captured.
                jSONObject.put(StringDecoder2.decode(new byte[]{}, 187), option.getAppKey());
            }
            jSONObject.put(StringDecoder.decode(new byte[]{}, 165), 1);
            jSONObject.put(StringDecoder.decode(new byte[]{}, 40), hash);
            jSONObject.put(StringDecoder2.decode(new byte[]{}, 182), "");
            jSONObject.put(StringDecoder.decode(new byte[]{}, 104), "");
            return jSONObject.toString();
        } catch (Throwable th2) {
            return th2.toString();
        }
    }

    /**
     * Ignores its argument and runs the private constructor; SingletonHolder uses it to create the
     * one instance.
     */
    public ErrorReporter(byte b) {
        this();
    }

    public static final class SingletonHolder {
        /**
         * Created when the JVM initializes this holder class, which happens once, on the first
         * getInstance call.
         */
        private static final ErrorReporter INSTANCE = new ErrorReporter((byte) 0);

        private SingletonHolder() {
        }

        public static ErrorReporter getInstance() {
            return INSTANCE;
        }
    }
}
