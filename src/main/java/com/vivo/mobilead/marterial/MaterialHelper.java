/*
 * Caches downloaded ad files in the app's cache directory. There are three subfolders, for
 * materials, action-button styles and zk files, and each url maps to one file named by the MD5 hex
 * of the url. The put methods stream into a temporary file and rename it into place, so the
 * download checks and readers see a url's file only once it is complete. Every path needs
 * VivoAdHelper's context, so before VivoAdManager.init has stored it, puts return false and
 * lookups report nothing cached.
 */
package com.vivo.mobilead.marterial;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.util.StreamUtility;
import com.vivo.mobilead.util.VADLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

/**
 * The on-disk cache of ad materials (images), action-button styles and interactive (zk) files, one file per url.
 */
public class MaterialHelper {

    private static final String TAG = "MaterialHelper";
    private static final String MATERIAL_DIR = "ad_material";
    private static final String BUTTON_DIR = "ad_action_button";
    private static final String ZK_DIR = "ad_zk";
    private static final MaterialHelper INSTANCE = new MaterialHelper();

    public static MaterialHelper from() {
        return INSTANCE;
    }

    /**
     * Maps a url to a 32-character lowercase hex name with two digits per digest byte, e.g. byte
     * 0x0a gives "0a". If MD5 or UTF-8 is unavailable, it falls back to the hex of
     * String.hashCode, which different urls can share.
     */
    private static String fileName(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return Integer.toHexString(url.hashCode());
        }
    }

    /**
     * Returns null for a missing context or an empty url; otherwise the returned file may not
     * exist yet. The folder is created here, so even a lookup leaves the folder in place.
     */
    private File getFile(String dir, String url) {
        Context context = VivoAdHelper.from().getContext();
        if (context == null || TextUtils.isEmpty(url)) {
            return null;
        }
        File folder = new File(context.getCacheDir(), dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return new File(folder, fileName(url));
    }

    private boolean save(String dir, String url, InputStream inputStream) {
        File file = getFile(dir, url);
        if (file == null || inputStream == null) {
            return false;
        }
        // Writing to a sibling .tmp file and renaming it keeps a partly written file out of the
        // url's name, which the exists() checks treat as cached.
        File tmp = new File(file.getPath() + ".tmp");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(tmp);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // Closed before the rename so every byte is written out. out is set to null so the
            // finally block does not close it a second time.
            out.close();
            out = null;
            // The caller keeps ownership of inputStream: it is read to the end but not closed
            // here.
            return tmp.renameTo(file);
        } catch (Exception e) {
            VADLog.e(TAG, "save material failed: " + url, e);
            // A failure removes the partial temp file, and a file cached earlier under the url
            // stays as it was.
            tmp.delete();
            return false;
        } finally {
            StreamUtility.closeQuietly(out);
        }
    }

    public Boolean putMaterialFile(String url, InputStream inputStream) {
        return save(MATERIAL_DIR, url, inputStream);
    }

    public Boolean putActionButtonFile(String url, InputStream inputStream) {
        return save(BUTTON_DIR, url, inputStream);
    }

    public boolean putZkFileUrl(String url, InputStream inputStream) {
        return save(ZK_DIR, url, inputStream);
    }

    public boolean isMaterialDownload(String url) {
        File file = getFile(MATERIAL_DIR, url);
        return file != null && file.exists();
    }

    public boolean isActionButtonDownload(String url) {
        File file = getFile(BUTTON_DIR, url);
        return file != null && file.exists();
    }

    /**
     * Gives the path where the button file for this url is or would be, without checking that it
     * exists, so pair it with isActionButtonDownload. An empty string means no stored context or
     * an empty url.
     */
    public String getActiveButtonPath(Context context, String url) {
        File file = getFile(BUTTON_DIR, url);
        return file == null ? "" : file.getAbsolutePath();
    }

    /** The urls of the list that are not cached yet. */
    public ArrayList<String> getNeedDownloadMaterials(List<String> urls) {
        // Keeps the input order and drops empty urls, cached ones and repeats, e.g. [a, "", a, b]
        // with b cached gives [a].
        ArrayList<String> need = new ArrayList<>();
        if (urls != null) {
            for (String url : urls) {
                if (!TextUtils.isEmpty(url) && !isMaterialDownload(url) && !need.contains(url)) {
                    need.add(url);
                }
            }
        }
        return need;
    }

    /**
     * Returns 0 both when the file is missing and when it is cached but empty.
     */
    public long getCacheMaterialSize(String url) {
        File file = getFile(MATERIAL_DIR, url);
        return file == null || !file.exists() ? 0 : file.length();
    }

    /**
     * Unlike the private two-argument getFile, returns null when the file is not cached, so
     * callers can test the result alone.
     */
    public File getFile(String url) {
        File file = getFile(MATERIAL_DIR, url);
        return file != null && file.exists() ? file : null;
    }

    public byte[] getBytes(String url) {
        File file = getFile(url);
        if (file == null) {
            return null;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            // The buffer is sized from the file's length. The loop repeats because read may return
            // fewer bytes than asked.
            byte[] data = new byte[(int) file.length()];
            int offset = 0;
            while (offset < data.length) {
                int read = in.read(data, offset, data.length - offset);
                if (read < 0) {
                    break;
                }
                offset += read;
            }
            return data;
        } catch (Exception e) {
            return null;
        } finally {
            StreamUtility.closeQuietly(in);
        }
    }

    /**
     * Decodes the whole file at full size. BitmapFactory.decodeFile returns null when it cannot
     * decode the file.
     */
    public Bitmap getBitmap(String url) {
        File file = getFile(url);
        return file == null ? null : BitmapFactory.decodeFile(file.getAbsolutePath());
    }
}
