/*
 * Stream helpers for files: a hex digest of a file, copying a stream into a file, recursive
 * deletion and closing without exceptions. digest and copyToFile report failure with a null or
 * false result rather than by throwing.
 */
package com.vivo.unionsdk.utils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

public class FileUtils {
    /** The hex digest of a file with the given algorithm, or null. */
    public static String digest(File file, String algorithm) {
        // Any exception, such as a missing file or an unknown algorithm name, yields null; the
        // stream is closed either way.
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                digest.update(buffer, 0, read);
            }
            return hex(digest.digest());
        } catch (Exception e) {
            return null;
        }
    }

    static String hex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            // %02x pads to two digits and prints a negative byte as its unsigned value: the bytes
            // 0x0f and -1 give "0fff".
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    public static boolean copyToFile(InputStream in, File file, boolean closeInput) {
        File parent = file.getParentFile();
        if (parent != null) {
            // The result of mkdirs is ignored; a failure there surfaces as the output stream's
            // IOException, and the method returns false.
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            return true;
        } catch (IOException e) {
            // A partly written file stays on disk.
            return false;
        } finally {
            // The input is closed only when asked, after the output has closed, on success and
            // failure alike.
            if (closeInput) {
                closeQuietly(in);
            }
        }
    }

    public static void delete(File file) {
        // A plain file gives null here, which ends the recursion. Children are deleted first, so a
        // directory is empty by the time it is deleted. The results of delete are ignored.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
                // nothing to do
            }
        }
    }
}
