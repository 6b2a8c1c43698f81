/*
 * Small stream and file helpers plus shared ASCII and UTF-8 charset constants; each helper stands
 * alone with no shared state. deleteContents empties a folder recursively, readFully drains a
 * Reader into a String, and closeQuietly closes while hiding checked failures.
 */
package com.vivo.mobilead.marterial;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.StringWriter;
import java.nio.charset.Charset;

import app.security.crypto.StringDecoder;
import app.security.crypto.StringDecoder2;

public final class Util {
    public static final Charset US_ASCII = Charset.forName(StringDecoder2.decode(new byte[]{}, 44));
    public static final Charset UTF_8 = Charset.forName(StringDecoder.decode(new byte[]{}, 35));

    private Util() {
    }

    /**
     * Runtime exceptions are rethrown so programming errors still surface; only checked exceptions
     * from close are dropped.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e2) {
        }
    }

    /**
     * Empties the folder but keeps the folder itself. listFiles gives null when the path is not a
     * directory or cannot be read, which becomes an IOException. Stops at the first file that
     * cannot be deleted, leaving later entries in place.
     */
    public static void deleteContents(File file) throws IOException {
        File[] listFiles = file.listFiles();
        if (listFiles == null) {
            throw new IOException(StringDecoder.decode(new byte[]{}, 146) + file);
        }
        for (File file2 : listFiles) {
            // Subfolders are emptied first because File.delete cannot remove a non-empty
            // directory.
            if (file2.isDirectory()) {
                deleteContents(file2);
            }
            if (!file2.delete()) {
                throw new IOException(StringDecoder2.decode(new byte[]{}, 113) + file2);
            }
        }
    }

    /**
     * Reads at most 1024 characters at a time until -1; a 2500-character source can take reads of
     * 1024, 1024 and 452. The reader is closed even when reading throws.
     */
    public static String readFully(Reader reader) throws IOException {
        try {
            StringWriter stringWriter = new StringWriter();
            char[] cArr = new char[1024];
            while (true) {
                int read = reader.read(cArr);
                if (read == -1) {
                    break;
                }
                stringWriter.write(cArr, 0, read);
            }
            String stringWriter2 = stringWriter.toString();
            return stringWriter2;
        } finally {
            reader.close();
        }
    }
}
