/*
 * Extracts a zip stream into a folder and removes files and folders, building any missing parent
 * folders on the way. unzipAllThemes creates the target folder with mkdirs, then writes each entry
 * that passes a name check and a canonical path check, creating each file through createNewFile.
 * removeFile hands recursive deletion to a background thread, and those deletions are serialised
 * on the class lock; extraction takes no lock.
 */
package com.vivo.mobilead.marterial;

import android.os.Build;
import android.text.TextUtils;

import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.Stack;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.security.crypto.StringDecoder;
import app.security.crypto.StringDecoder2;

public class FileUtils {
    private static final String TAG = null;

    /**
     * Swallows any Throwable from close, so cleanup never changes the outcome the caller reports.
     */
    private static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable th) {
            }
        }
    }

    /**
     * Builds missing parents first; returns false rather than throwing when the file already
     * exists, and rethrows IOException unchanged.
     */
    private static boolean createNewFile(File file) throws IOException {
        File parentFile = file.getParentFile();
        if (parentFile != null && !parentFile.exists()) {
            mkdirs(parentFile);
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            throw e;
        }
    }

    /**
     * Compares canonical paths, which resolve ".." and symbolic links, so an entry named "../x"
     * cannot land outside dir. The separator suffix keeps siblings out: with dir /data/t, the
     * target /data/t/a passes, while /data/tx/a fails because it does not start with "/data/t/".
     */
    private static boolean isInsideDir(File dir, File target) throws IOException {
        String dirPath = dir.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        String prefix = dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator;
        return targetPath.equals(dirPath) || targetPath.startsWith(prefix);
    }

    /**
     * Depth first: children go before their parent, since File.delete fails on a non-empty
     * directory. Failed deletes are ignored, so a folder survives when one of its files cannot be
     * removed; null or missing input does nothing.
     */
    public static void deleteDirAndAllFiles(File file) {
        File[] listFiles;
        if (file != null && file.exists()) {
            if (file.isDirectory() && (listFiles = file.listFiles()) != null && listFiles.length > 0) {
                int length = listFiles.length;
                int i = 0;
                while (i < length) {
                    deleteDirAndAllFiles(listFiles[i]);
                    i++;
                }
            }
            file.delete();
        }
    }

    private static boolean mkdirs(File file) {
        boolean success = false;
        try {
            Stack stack = new Stack();
            // Collects missing folders from the deepest upward: for /a/b/c with only /a present,
            // the stack holds c then b, so b is made before c. Returns true when nothing was
            // missing.
            while (file != null && !file.exists()) {
                stack.push(file);
                file = file.getParentFile();
            }
            success = true;
            // create from the outermost missing directory inward; stop trying after the first failure
            while (stack.size() > 0) {
                File dir = (File) stack.pop();
                if (!success || !dir.mkdir()) {
                    success = false;
                }
            }
        } catch (Exception e) {
            success = false;
        }
        return success;
    }

    /**
     * Returns at once; deletion runs later on the common executor, so the caller cannot tell when
     * or whether it finished. A null or empty path does nothing, and errors are only logged.
     */
    public static void removeFile(final String path) {
        ThreadUtils.commonExecute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                try {
                    if (!TextUtils.isEmpty(path)) {
                        synchronized (FileUtils.class) {
                            deleteDirAndAllFiles(new File(path));
                        }
                    }
                } catch (Throwable th) {
                    VADLog.e(StringDecoder2.decode(new byte[]{}, 91), th.getMessage());
                }
            }
        });
    }

    /**
     * Returns true only when the stream is read to its end with every entry passing the checks; a
     * rejected entry, I/O error or runtime exception gives false, and files written before that
     * stay on disk. Once the zip stream is built, closing it also closes the caller's input
     * stream.
     */
    public static boolean unzipAllThemes(String path, InputStream inputStream) {
        File targetDir = new File(path);
        OutputStream outputStream = null;
        ZipInputStream zipInputStream = null;
        try {
            if (!targetDir.exists()) {
                mkdirs(targetDir);
            }
            path = targetDir.getAbsolutePath() + StringDecoder.decode(new byte[]{-67}, 146);
            // The ZipInputStream constructor taking a Charset exists from API level 24; older
            // levels use the default UTF-8 name decoding.
            if (Build.VERSION.SDK_INT >= 24) {
                zipInputStream = new ZipInputStream(inputStream, Charset.forName(StringDecoder2.decode(new byte[]{}, 68)));
            } else {
                zipInputStream = new ZipInputStream(inputStream);
            }
            // Only the first 4096 bytes of this 20480-byte buffer are filled per read.
            byte[] buffer = new byte[20480];
            while (true) {
                ZipEntry entry = zipInputStream.getNextEntry();
                if (entry != null) {
                    // Entry names are appended as they stand to the prefix built above, so the
                    // path check below judges the joined path.
                    File entryFile = new File(path + entry.getName());
                    if (!entry.getName().contains(StringDecoder2.decode(new byte[]{}, 130)) && isInsideDir(targetDir, entryFile)) {
                        if (entry.isDirectory()) {
                            mkdirs(entryFile);
                        } else {
                            try {
                                // An existing file is replaced; a failed delete is ignored, and
                                // opening the output stream truncates the file anyway.
                                if (entryFile.exists()) {
                                    entryFile.delete();
                                }
                            } catch (Exception e) {
                            }
                            createNewFile(entryFile);
                            outputStream = new FileOutputStream(entryFile);
                            int read;
                            while (true) {
                                // A zero read is retried once; two zeros in a row raise an
                                // IOException that ends the extraction as failed, while -1 marks
                                // the end of the current entry.
                                read = zipInputStream.read(buffer, 0, 4096);
                                if (read == 0) {
                                    read = zipInputStream.read(buffer, 0, 4096);
                                }
                                if (read < 0) {
                                    break;
                                } else if (read == 0) {
                                    close(outputStream);
                                    throw new IOException(StringDecoder2.decode(new byte[]{}, 102));
                                } else {
                                    outputStream.write(buffer, 0, read);
                                }
                            }
                            // Closed per entry, so the flush and close at the end may act on an
                            // already closed stream; any error from them is swallowed.
                            close(outputStream);
                        }
                    } else {
                        // an entry with this name part, or one that resolves outside the target folder, ends the extraction as failed
                        break;
                    }
                } else {
                    if (outputStream != null) {
                        try {
                            outputStream.flush();
                        } catch (Exception e2) {
                        }
                        close(outputStream);
                    }
                    close(zipInputStream);
                    return true;
                }
            }
        } catch (Exception e3) {
            VADLog.e(StringDecoder2.decode(new byte[]{}, 43), e3.getMessage());
        } catch (Throwable th) {
            if (outputStream != null) {
                try {
                    outputStream.flush();
                } catch (Exception e4) {
                }
                close(outputStream);
            }
            if (zipInputStream != null) {
                close(zipInputStream);
            }
            throw th;
        }
        // Reached after a logged exception; releases both streams and reports failure.
        if (outputStream != null) {
            try {
                outputStream.flush();
            } catch (Exception e5) {
            }
            close(outputStream);
        }
        if (zipInputStream != null) {
            close(zipInputStream);
        }
        return false;
    }
}
