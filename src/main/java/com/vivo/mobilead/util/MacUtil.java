package com.vivo.mobilead.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.Reader;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

import app.security.crypto.strings.decoder.SecondaryStringDecoder;
import app.security.crypto.strings.decoder.StringDecoder;

public class MacUtil {
    private static final String TAG = "MacUtil";

    public MacUtil() {
    }

    // Returns the first output line containing the filter (null if none); on failure, the lines read so far.
    private static String callCmd(String cmd, String filter) {
        String result = "";
        String line = null;
        BufferedReader br = null;
        InputStreamReader fr = null;

        try {
            Process p = Runtime.getRuntime().exec(cmd);
            fr = new InputStreamReader(p.getInputStream());
            br = new BufferedReader(fr);

            while((line = br.readLine()) != null && !line.contains(filter)) {
                result = result + line;
            }

            result = line;
        } catch (Exception e) {
            VADLog.d(TAG, StringDecoder.decode(new byte[0], 134) + e);
        } finally {
            StreamUtility.closeQuietly(br);
            StreamUtility.closeQuietly(fr);
        }

        return result;
    }

    private static String getLocalMacAddressFromBusybox() {
        String result = callCmd(SecondaryStringDecoder.decode(new byte[0], 196), StringDecoder.decode(new byte[0], 115));
        if (result == null) {
            return SecondaryStringDecoder.decode(new byte[0], 219);
        } else {
            if (result.length() > 0 && result.contains(SecondaryStringDecoder.decode(new byte[0], 44))) {
                result = result.substring(result.indexOf(StringDecoder.decode(new byte[0], 210)) + 6, result.length() - 1);
            }

            return result;
        }
    }

    private static String getLocalMacAddressFromWifiInfo(Context context) {
        try {
            WifiManager wifiMan = (WifiManager)context.getApplicationContext().getSystemService(StringDecoder.decode(new byte[0],117));
            if (wifiMan!=null){
                WifiInfo wifiInfo = wifiMan.getConnectionInfo();
                if (wifiInfo != null) {
                    String macAddress = wifiInfo.getMacAddress();
                    return macAddress;
                }
            }
        } catch (Exception e) {
            VOpenLog.w(TAG, "" + e.getMessage());
        }

        return "";
    }

    public static String getMac(Context context) {
        String mac = null;
        int apiLevel = Build.VERSION.SDK_INT;
        if (apiLevel < 23) {
            VADLog.e(StringDecoder.decode(new byte[0], 206), SecondaryStringDecoder.decode(new byte[0], 147));
            mac = getLocalMacAddressFromWifiInfo(context);
        } else if (apiLevel < 24 && apiLevel >= 23) {
            VADLog.e(SecondaryStringDecoder.decode(new byte[0], 68), SecondaryStringDecoder.decode(new byte[0], 237));
            mac = getMacAddress(context);
        } else if (apiLevel >= 24) {
            VADLog.e(StringDecoder.decode(new byte[0], 90), StringDecoder.decode(new byte[0], 171));
            if (!TextUtils.isEmpty(getMacAddress(context))) {
                VADLog.e(StringDecoder.decode(new byte[0], 79), SecondaryStringDecoder.decode(new byte[0], 65));
                mac = getMacAddress(context);
            } else if (!TextUtils.isEmpty(getNewMac())) {
                VADLog.e(SecondaryStringDecoder.decode(new byte[0], 185), SecondaryStringDecoder.decode(new byte[0], 227));
                mac = getNewMac();
            } else {
                VADLog.e(StringDecoder.decode(new byte[0], 249), StringDecoder.decode(new byte[0], 126));
                mac = getLocalMacAddressFromBusybox();
            }
        }

        return mac;
    }

    private static String getMacAddress(Context context) {
        if (Build.VERSION.SDK_INT < 23) {
            String wifiMac = getMacAddress0(context);
            if (!TextUtils.isEmpty(wifiMac)) {
                return wifiMac;
            }
        }

        String mac = "";
        InputStreamReader streamReader = null;
        LineNumberReader lnrBuf = null;
        try {
            Process pp = Runtime.getRuntime().exec(SecondaryStringDecoder.decode(new byte[0], 96));
            streamReader = new InputStreamReader(pp.getInputStream());
            lnrBuf = new LineNumberReader(streamReader);
            // Take the first line of the command output.
            String line = "";
            while (line != null) {
                line = lnrBuf.readLine();
                if (line != null) {
                    mac = line.trim();
                    break;
                }
            }
        } catch (Exception e) {
            VADLog.e(TAG, SecondaryStringDecoder.decode(new byte[0], 142) + e.toString());
        } finally {
            StreamUtility.closeQuietly(streamReader);
            StreamUtility.closeQuietly(lnrBuf);
        }

        if (TextUtils.isEmpty(mac)) {
            try {
                mac = loadFileAsString(StringDecoder.decode(new byte[0], 45)).toUpperCase().substring(0, 17);
            } catch (Exception e) {
                VADLog.e(TAG, StringDecoder.decode(new byte[0], 56) + e.toString());
            }
        }

        return mac;
    }

    private static String getMacAddress0(Context context) {
        try {
            if (isAccessWifiStateAuthorized(context)) {
                WifiManager wifiMgr = (WifiManager)context.getApplicationContext().getSystemService(StringDecoder.decode(new byte[0], 43));
                WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
                if (wifiInfo != null) {
                    return wifiInfo.getMacAddress();
                }
            }
        } catch (Exception e) {
            VADLog.e(TAG, SecondaryStringDecoder.decode(new byte[0], 55) + e.getMessage());
        }

        return "";
    }

    private static String getNewMac() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());

            for (NetworkInterface nif : all) {
                if (nif.getName().equalsIgnoreCase(SecondaryStringDecoder.decode(new byte[0], 150))) {
                    byte[] macBytes = nif.getHardwareAddress();
                    if (macBytes == null) {
                        return null;
                    }

                    StringBuilder res1 = new StringBuilder();

                    for (byte b : macBytes) {
                        res1.append(String.format(StringDecoder.decode(new byte[0], 201), b));
                    }

                    // Drop the trailing separator.
                    if (res1.length() > 0) {
                        res1.deleteCharAt(res1.length() - 1);
                    }

                    return res1.toString();
                }
            }
        } catch (Exception e) {
            VADLog.e(TAG, StringDecoder.decode(new byte[0], 200) + e);
        }

        return null;
    }

    private static boolean isAccessWifiStateAuthorized(Context context) {
        if (context.checkCallingOrSelfPermission(SecondaryStringDecoder.decode(new byte[0], 79)) == 0) {
            VADLog.e(TAG + SecondaryStringDecoder.decode(new byte[0], 180), SecondaryStringDecoder.decode(new byte[0], 162));
            return true;
        } else {
            return false;
        }
    }

    private static String loadFileAsString(String filename) throws Exception {
        FileReader reader = null;

        String content;
        try {
            reader = new FileReader(filename);
            content = loadReaderAsString(reader);
        } catch (Exception e) {
            VADLog.e(TAG, SecondaryStringDecoder.decode(new byte[0], 59) + e.getMessage());
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception closeError) {
                    VADLog.e(TAG, SecondaryStringDecoder.decode(new byte[0], 128) + closeError.getMessage());
                }
            }
            return "";
        } catch (Throwable t) {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception closeError) {
                    VADLog.e(TAG, SecondaryStringDecoder.decode(new byte[0], 96) + closeError.getMessage());
                }
            }
            throw t;
        }

        try {
            reader.close();
        } catch (Exception e) {
            VADLog.e(TAG, SecondaryStringDecoder.decode(new byte[0], 102) + e.getMessage());
        }

        return content;
    }

    private static String loadReaderAsString(Reader reader) throws Exception {
        StringBuilder builder = new StringBuilder();
        char[] buffer = new char[4096];
        int readLength;
        for(readLength = reader.read(buffer); readLength >= 0; readLength = reader.read(buffer)) {
            builder.append(buffer, 0, readLength);
        }

        return builder.toString();
    }
}
