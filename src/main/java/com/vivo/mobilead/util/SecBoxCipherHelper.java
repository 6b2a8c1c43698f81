/*
 * Locates a native library file among the app's library directories and reports either its digest
 * as an uppercase hex string or its length in bytes. The directory list is parsed out of the class
 * loader's toString text, so the lookup depends on that text's format. Each public method repeats
 * the lookup, and nothing is cached. Failures are swallowed: getSoHash then gives an empty string
 * and getSoLength gives -1.
 */
package com.vivo.mobilead.util;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

import protection.strings.codec.runtime.decoder.StringDecoder;
import protection.strings.codec.runtime.decoder.StringDecoder2;

public class SecBoxCipherHelper {

    private SecBoxCipherHelper() {
    }

    /**
     * Each byte is masked to 0–255 before conversion so a negative byte does not turn into eight
     * hex digits, and one-digit values get a prefix appended first; for example byte -1 masks to
     * 255, toHexString gives "ff", and the final upper-casing makes it "FF". Null or empty input
     * gives "".
     */
    private static String byte2Hex(byte[] data) {
        if (data != null && data.length > 0) {
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < data.length; i++) {
                int v = data[i] & 0xFF;
                String hv = Integer.toHexString(v);
                if (hv.length() == 1) {
                    stringBuffer.append(StringDecoder2.decode(new byte[] {}, 182));
                }
                stringBuffer.append(hv);
            }
            return stringBuffer.toString().toUpperCase();
        }
        return "";
    }

    /**
     * Returns the first existing file with the fixed library name in list order; blank entries are
     * skipped, paths are trimmed, and any error ends the search with null.
     */
    private static File findSoFile() {
        try {
            String[] soPaths = getNativeLibraryDirectories();
            if (soPaths != null) {
                for (String soPath : soPaths) {
                    if (!TextUtils.isEmpty(soPath)) {
                        File soFile =
                                new File(
                                        soPath.trim(),
                                        StringDecoder2.decode(
                                                new byte[] {
                                                },
                                                127));
                        if (soFile.exists()) {
                            return soFile;
                        }
                    }
                }
            }
        } catch (Throwable e) {
        }
        return null;
    }

    /**
     * Streams the file through the digest in 20 KB chunks so a large file is never held whole in
     * memory. It returns empty for null, a non-regular file, or any read or digest error, and the
     * stream, once opened, is closed in finally.
     */
    private static String getFileHash(File file) {
        if (file != null && file.isFile()) {
            FileInputStream fileInputStream = null;
            byte[] buffer = new byte[20480];
            int len;
            try {
                MessageDigest md =
                        MessageDigest.getInstance(
                                StringDecoder.decode(
                                        new byte[] {
                                        },
                                        61));
                fileInputStream = new FileInputStream(file);
                while ((len = fileInputStream.read(buffer)) != -1) {
                    md.update(buffer, 0, len);
                }
                return byte2Hex(md.digest());
            } catch (Exception e) {
            } finally {
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (Exception e) {
                    }
                }
            }
        }
        return "";
    }

    /**
     * Finds a marker in the class loader's description, keeps the text from that marker onward,
     * removes two patterns (the second as a regular expression through replaceAll) and splits the
     * rest into directory paths. It returns null when there is no class loader or the marker is
     * absent.
     */
    private static String[] getNativeLibraryDirectories() {
        ClassLoader classLoader = SecBoxCipherHelper.class.getClassLoader();
        if (classLoader == null) {
            return null;
        }
        String classloaderDescription = classLoader.toString();
        int startindex =
                classloaderDescription.indexOf(
                        StringDecoder2.decode(
                                new byte[] {
                                },
                                218));
        if (startindex != -1) {
            final String tar =
                    classloaderDescription
                            .substring(startindex)
                            .replace(
                                    StringDecoder.decode(
                                            new byte[] {
                                            },
                                            71),
                                    "")
                            .replaceAll(
                                    StringDecoder.decode(
                                            new byte[] {
                                            },
                                            115),
                                    "");
            return tar.split(
                    StringDecoder2.decode(
                            new byte[] {
                            },
                            255));
        }
        return null;
    }

    /**
     * An empty string means either that the library was not found or that hashing failed; callers
     * cannot tell these two cases apart.
     */
    public static String getSoHash() {
        try {
            File soFile = findSoFile();
            if (soFile != null) {
                String soHash = getFileHash(soFile);
                return soHash;
            }
        } catch (Throwable e) {
        }
        return "";
    }

    /**
     * -1 signals that no library was found or an error occurred; a found file reports File.length,
     * which is 0 for an empty file.
     */
    public static long getSoLength() {
        long soLength = -1;
        try {
            File soFile = findSoFile();
            if (soFile != null) {
                soLength = soFile.length();
            }
        } catch (Throwable t) {
        }
        return soLength;
    }
}
