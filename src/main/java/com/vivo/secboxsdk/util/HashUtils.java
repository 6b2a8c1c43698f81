/*
 * Static helpers for emptiness checks, hex digests of byte arrays and files, and extracting
 * entries from the class loader's string form. digestFile and digest each feed a MessageDigest,
 * whose algorithm is named by a decoded string, then pass the result to toHex; on failure they log
 * through LogHelper and return "". classpathEntries parses ClassLoader.toString output rather than
 * any classpath API.
 */
package com.vivo.secboxsdk.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import app.security.crypto.strings.codec.StringDecoder;
import app.security.crypto.strings.codec.StringDecoder2;

public class HashUtils {

    /**
     * From the first occurrence of a decoded marker onward, it removes one literal string, removes
     * all regex matches of a second, then splits on a regex. It returns null when there is no
     * class loader or the marker is absent.
     */
    public static String[] classpathEntries() {
        ClassLoader classLoader = HashUtils.class.getClassLoader();
        if (classLoader == null) {
            return null;
        }
        String classpath = classLoader.toString();
        int index = classpath.indexOf(StringDecoder.decode(new byte[]{}, 156));
        if (index != -1) {
            return classpath.substring(index)
                    .replace(StringDecoder2.decodeString(new byte[]{}, 1), "")
                    .replaceAll(StringDecoder2.decodeString(new byte[]{}, 55), "")
                    .split(StringDecoder2.decodeString(new byte[]{}, 58));
        }

        return null;
    }

    /**
     * True for null or zero length.
     */
    public static boolean isEmpty(byte[] array) {
        if (array == null || array.length == 0) {
            return true;
        }
        return false;
    }

    /**
     * Each byte is masked with 255 so negative values map to 0..255; for example -1 becomes 255,
     * which gives "ff" and then "FF". A one-digit result such as "a" for byte 10 gets a decoded
     * prefix appended before it.
     */
    private static String toHex(byte[] aValue) {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < aValue.length; i++) {
            String hexString = Integer.toHexString(aValue[i] & 255);
            if (hexString.length() == 1) {
                buffer.append(StringDecoder2.decodeString(new byte[]{}, 180));
            }
            buffer.append(hexString);
        }
        return buffer.toString().toUpperCase();
    }

    /**
     * Returns "" when the path is not a regular file, including when it does not exist. The file
     * is read in 20480-byte chunks.
     */
    public static String digestFile(File aFile) {
        if (!aFile.isFile()) {
            return "";
        }
        byte[] bArr = new byte[20480];
        FileInputStream fileInputStream = null;
        MessageDigest instance;
        try {
            instance = MessageDigest.getInstance(StringDecoder2.decodeString(new byte[]{}, 188));
            fileInputStream = new FileInputStream(aFile);
            while (true) {
                int read = fileInputStream.read(bArr);
                if (read == -1) {
                    break;
                }
                // Only the count actually read is hashed, so a short final chunk does not mix in
                // stale buffer bytes.
                instance.update(bArr, 0, read);
            }
        } catch (Exception e) {
            LogHelper.error(StringDecoder.decode(new byte[]{}, 25),
                    new StringBuilder(StringDecoder.decode(new byte[]{}, 238)).append(e.getMessage()).toString(), e);
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e1) {
                    LogHelper.error(StringDecoder.decode(new byte[]{}, 53),
                            new StringBuilder(StringDecoder.decode(new byte[]{}, 160)).append(e1.getMessage()).toString(), e1);
                }
            }
            return "";
        } catch (Throwable t) {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e1) {
                    LogHelper.error(StringDecoder2.decodeString(new byte[]{}, 51),
                            new StringBuilder(StringDecoder2.decodeString(new byte[]{}, 54)).append(e1.getMessage()).toString(), e1);
                }
            }
            throw t;
        }
        // A failed close is only logged; the digest is still returned.
        try {
            fileInputStream.close();
        } catch (IOException e) {
            LogHelper.error(StringDecoder.decode(new byte[]{}, 165),
                    new StringBuilder(StringDecoder.decode(new byte[]{}, 98)).append(e.getMessage()).toString(), e);
        }
        // This point is reached only when the try block completed, so instance is assigned.
        return toHex(instance.digest());
    }

    /**
     * Hashes the whole array in one update; a null array throws inside update and falls to the
     * generic handler, giving "".
     */
    public static String digest(byte[] bArr) {
        try {
            MessageDigest instance = MessageDigest.getInstance(StringDecoder2.decodeString(new byte[]{}, 125));
            instance.update(bArr);
            return toHex(instance.digest());
        } catch (NoSuchAlgorithmException e) {
            LogHelper.error(StringDecoder2.decodeString(new byte[]{}, 70),
                    new StringBuilder(StringDecoder.decode(new byte[]{}, 165)).append(e.getMessage()).toString(), e);
            return "";
        } catch (Exception e) {
            LogHelper.error(StringDecoder2.decodeString(new byte[]{}, 89),
                    new StringBuilder(StringDecoder.decode(new byte[]{}, 21)).append(e.getMessage()).toString(), e);
            return "";
        }
    }

    /**
     * True for null or the zero-length string.
     */
    public static boolean isEmpty(String str) {
        if (str == null || str.length() == 0) {
            return true;
        }
        return false;
    }
}
