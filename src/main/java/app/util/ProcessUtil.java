/*
 * Finds the current process name by trying three sources in order: a reflective static call, a
 * file read, then the ActivityManager list of running processes. Each later source is tried only
 * when the earlier one gave an empty string. The first two catch their own failures and return ""
 * instead of throwing. isMainProcess compares the result with the package name.
 */
package app.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import app.security.crypto.DecryptionKt;
import app.security.crypto.StringDecoder;

import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.util.List;

public final class ProcessUtil {
    public static String getProcessName(Context context) {
        String processName = getProcessNameReflect(context);
        if (processName.isEmpty()) {
            processName = getProcessNameFromFile();
            if (processName.isEmpty()) {
                processName = getProcessNameFromActivityManager(context);
            }
        }
        return processName;
    }

    // Calls a static no-argument method, looked up by decoded names, and uses its result if it is a String.
    public static String getProcessNameReflect(Context context) {
        String className = StringDecoder.decode(new byte[]{}, 245);
        Class targetClass;
        try {
            // initialize is false, so the class's static initializers do not run during this
            // lookup.
            targetClass = Class.forName(className, false, Application.class.getClassLoader());
        } catch (Throwable e) {
            e.printStackTrace();
            return "";
        }
        String methodName = DecryptionKt.decryptWithKey(new byte[]{}, 187);
        try {
            Method declaredMethod = targetClass.getDeclaredMethod(methodName);
            // setAccessible allows a non-public method, and invoke gets a null target because the
            // method is static.
            declaredMethod.setAccessible(true);
            Object invoke = declaredMethod.invoke(null);
            if (invoke instanceof String) {
                return (String) invoke;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

    public static boolean isMainProcess(Context context) {
        String pkgName = context.getPackageName();
        String processName = getProcessName(context);
        // True only when the name exactly matches the package, so a process whose name adds a
        // suffix such as ":remote" counts as not main.
        return pkgName.equals(processName) && processName.length() > 0;
    }

    // Reads up to 256 bytes from a file, stopping at the first zero byte.
    public static String getProcessNameFromFile() {
        String path = DecryptionKt.decryptWithKey(new byte[]{}, 66);
        FileInputStream stream = null;

        try {
            stream = new FileInputStream(path);
            byte[] buffer = new byte[256];
            int i = 0;
            while (true) {
                int read = stream.read();
                // Stops at end of stream (-1), at a zero byte, or once 256 bytes are stored. The
                // check runs after the read, so a 257th byte is read and then dropped.
                if (read <= 0 || i >= 256) {
                    break;
                }
                buffer[i] = (byte) read;
                i++;
            }
            if (i > 0) {
                // The charset name is decoded at runtime.
                return new String(buffer, 0, i, DecryptionKt.decryptWithKey(new byte[]{}, 23));
            }
            return "";
        } catch (Throwable e) {
            e.printStackTrace();
            return "";
        } finally {
            try {
                // If opening the file failed, stream is still null and this throws
                // NullPointerException, which is caught and printed here.
                stream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static String getProcessNameFromActivityManager(Context context) {
        int myPid = android.os.Process.myPid();
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = ((ActivityManager) context.getSystemService(DecryptionKt.decryptWithKey(new byte[]{}, 21))).getRunningAppProcesses();
        // getRunningAppProcesses can return null, which is treated as not found.
        if (runningAppProcesses == null) {
            return "";
        }
        for (ActivityManager.RunningAppProcessInfo next : runningAppProcesses) {
            if (next.pid == myPid) {
                // Returns the first entry whose pid equals this process's pid.
                return next.processName;
            }
        }
        return "";
    }

}
