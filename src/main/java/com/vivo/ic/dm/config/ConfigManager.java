/*
 * Resolves string configuration values for a package by asking an ordered list of sources: a
 * SharedPreferences source first, then a JSON file source. The singleton must receive a Context
 * through init before getString returns anything but the caller's default. Each package gets its
 * own source list the first time it is queried, and that list is kept in a map shared across calls
 * under the synchronized getString. On its first availability check, the preferences source
 * imports a checksum-prefixed JSON file into preferences, so file data reaches lookups through
 * preferences.
 */
package com.vivo.ic.dm.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.security.crypto.strings.decoder.StringDecoder;
import app.security.crypto.strings.decoder.StringDecoder2;

public class ConfigManager {

    private static final String NO_VALUE = null;

    private static ConfigManager instance;

    private static final String TAG = StringDecoder.decode(new byte[] {}, 230);
    private final static String DEFAULT_VALUE = StringDecoder2.decode(new byte[] {}, 92);
    private static final String CACHE_DIR = StringDecoder2.decode(new byte[] {}, 122);
    private static final String PREFS_NAME = StringDecoder2.decode(new byte[] {}, 131);
    private static final String KEY_PREFIX = StringDecoder.decode(new byte[] {}, 121);
    private static final String DATA_KEY = StringDecoder2.decode(new byte[] {}, 109);
    private static final String ENCODING = StringDecoder.decode(new byte[] {}, 125);
    private static final String JSON_FIELD = StringDecoder.decode(new byte[] {}, 15);

    /**
     * Holds the application context set by init; while it is null, getString logs and returns the
     * default.
     */
    private Context context;
    /**
     * Package name to its source list, created lazily; lists and their caches live as long as the
     * singleton.
     */
    private Map<String, List<ConfigSource>> packageSources;

    private ConfigManager() {

    }

    /**
     * Double-checked locking so concurrent first callers share one instance.
     */
    public static ConfigManager getInstance() {
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * Keeps the application context rather than the argument itself; a null argument is logged and
     * leaves earlier state unchanged.
     */
    public void init(Context context) {
        if (context == null) {
            Log.e(TAG, StringDecoder2.decode(new byte[] {}, 61));
            return;
        }
        this.context = context.getApplicationContext();
    }

    public String getString(String key, String defaultValue) {
        // Delegates with a fixed package-name argument taken from StringDecoder2.
        return getString(key, defaultValue, StringDecoder2.decode(new byte[] {}, 82));
    }

    /**
     * Synchronized because it lazily builds packageSources and the sources fill their caches on
     * first use.
     */
    public synchronized String getString(String key, String defaultValue, String pkgName) {
        //配置管理未初始化
        if (context == null) {
            Log.e(TAG, StringDecoder2.decode(new byte[] {}, 170));
            return defaultValue;
        }
        //参数无效
        if (TextUtils.isEmpty(key)) {
            Log.e(TAG, StringDecoder2.decode(new byte[] {}, 143));
            return defaultValue;
        }

        String configPackageName;
        // A null pkgName falls back to the running app's own package.
        if (pkgName == null) {
            configPackageName = context.getPackageName();
        } else {
            configPackageName = pkgName;
        }

        if (packageSources == null) {
            packageSources = new HashMap<String, List<ConfigSource>>();
        }

        Log.d(TAG, StringDecoder2.decode(new byte[] {}, 232) + packageSources.size());

        // Preferences are added before the file source, and the lookup stops at the first
        // non-empty value, so a preference value wins over a file value for the same key.
        List<ConfigSource> packageConfigSources = packageSources.get(configPackageName);
        if (packageConfigSources == null) {
            packageConfigSources = new ArrayList<ConfigSource>();
            packageConfigSources.add(new PrefsConfigSource(configPackageName));
            packageConfigSources.add(new FileConfigSource(configPackageName));
            packageSources.put(configPackageName, packageConfigSources);
        }

        String ret = queryFromSources(key, packageConfigSources);

        // A key found in neither source comes back from queryFromSources as "", which becomes
        // defaultValue.
        return TextUtils.isEmpty(ret) || "".equals(ret) ? defaultValue : ret;
    }

    /**
     * Sources are tried in list order; calling isAvailable on the preferences source also triggers
     * its one-time import, so imported file data is in preferences before its getValue runs.
     */
    private String queryFromSources(String key, List<ConfigSource> list) {
        String ret = null;
        for (ConfigSource source : list) {
            if (!source.isAvailable()) {
                continue;
            }
            ret = source.getValue(key);
            if (!TextUtils.isEmpty(ret)) {
                break;
            }
        }

        // Normalises null to "" so callers only test for emptiness.
        ret = TextUtils.isEmpty(ret) ? "" : ret;

        return ret;
    }

    /**
     * Reads the whole file into memory in 1 KB chunks; any exception, such as a missing or
     * unreadable file, is logged and yields null, and both streams are closed in finally.
     */
    private byte[] readFile(File file) {
        FileInputStream fis = null;
        ByteArrayOutputStream baos = null;
        try {
            fis = new FileInputStream(file);
            byte[] buffer = new byte[1024];
            baos = new ByteArrayOutputStream(1024);
            int len;
            while ((len = fis.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
            return baos.toByteArray();
        } catch (Exception e) {
            Log.e(TAG, StringDecoder2.decode(new byte[] {}, 250), e);
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
        return null;
    }

    /**
     * Decodes the bytes with a charset from the decoder, trims them and parses one JSON object;
     * null means the checked top-level field is absent. Each array item must hold both string
     * fields, otherwise getString throws and the whole parse fails. Pairs with an empty key or
     * value are dropped, and a repeated key keeps its last value.
     */
    private Map<String, String> parseEntries(byte[] data)
        throws UnsupportedEncodingException, JSONException {
        JSONObject fileObj = new JSONObject(
            new String(data, StringDecoder.decode(new byte[] {}, 1)).trim());
        if (!fileObj.has(StringDecoder.decode(new byte[] {}, 79))) {
            return null;
        }
        JSONArray configArr = fileObj.getJSONArray(StringDecoder2.decode(new byte[] {}, 161));
        Map<String, String> entries = new HashMap<String, String>();
        for (int i = 0; i < configArr.length(); i++) {
            JSONObject configItem = configArr.getJSONObject(i);
            String key =
                configItem.getString(StringDecoder.decode(new byte[] {}, 16));
            String value = configItem.getString(StringDecoder2.decode(new byte[] {}, 67));
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                entries.put(key, value);
            }
        }
        return entries;
    }

    /**
     * Static accessors let the inner source classes reach the manager's private members.
     */
    public static String getTag() {
        return TAG;
    }

    public static byte[] readFileBytes(ConfigManager manager, File file) {
        return manager.readFile(file);
    }

    public static Context getContext(ConfigManager manager) {
        return manager.context;
    }

    public static Map parseEntries(ConfigManager manager, byte[] data)
        throws UnsupportedEncodingException, JSONException {
        return manager.parseEntries(data);
    }

    /**
     * Reads a JSON file whose path is a decoder prefix plus the package name, parsing it at most
     * once per instance.
     */
    public class FileConfigSource extends BaseConfigSource implements ConfigSource {

        private Map<String, String> cache;

        public FileConfigSource(String name) {
            super(name);
        }

        @Override
        public boolean isAvailable() {
            // True once a cache exists, even an empty one, or when the file named from this prefix
            // and the package is present.
            return cache != null || (new File(StringDecoder.decode(new byte[] {}, 200)
                + name).exists());
        }

        @Override
        public String getValue(String key) {
            // After the first call loadCache does nothing, so a failed read leaves an empty cache
            // for this instance and getValue returns "" without retrying.
            loadCache();
            String retValue = cache.get(key);
            return TextUtils.isEmpty(retValue) ? "" : retValue;
        }

        private void loadCache() {
            if (cache == null) {
                cache = new HashMap<String, String>();
                File configFile =
                    new File(StringDecoder.decode(new byte[] {}, 246)
                        + name);
                byte[] data = ConfigManager.readFileBytes(ConfigManager.this, configFile);
                if (data == null) {
                    Log.e(
                        ConfigManager.getTag(), StringDecoder
                            .decode(new byte[] {}, 49));
                    return;
                }

                Map<String, String> entries;
                try {
                    entries = ConfigManager.parseEntries(ConfigManager.this, data);
                    if (null != entries) {
                        cache.putAll(entries);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The package name is used to build file paths and to match data file names.
     */
    public abstract class BaseConfigSource implements ConfigSource {
        public String name;

        public BaseConfigSource(String name) {
            this.name = name;
        }
    }

    /**
     * isAvailable decides whether a source is asked at all; getValue returns "" for a missing key.
     */
    public interface ConfigSource {
        boolean isAvailable();

        String getValue(String key);
    }

    public class PrefsConfigSource extends BaseConfigSource implements ConfigSource {

        /**
         * Snapshot from getAll taken on the first getValue; values committed later are not re-read
         * by this instance.
         */
        private Map<String, ?> cache;
        /**
         * Set before the import runs, so the import is tried at most once per instance even when
         * it fails.
         */
        private boolean loaded = false;

        public PrefsConfigSource(String name) {
            super(name);
        }

        @Override
        public boolean isAvailable() {
            // Always reports available; its only effect is running the one-time import.
            checkAndImport();
            return true;
        }

        @Override
        public String getValue(String key) {
            SharedPreferences settings =
                ConfigManager.getContext(ConfigManager.this)
                    .getSharedPreferences(StringDecoder.decode(new byte[] {}, 131), 0);
            if (null == cache) {
                cache = settings.getAll();
            }
            Object value = cache.get(key);
            String retValue = "";
            if (null == value) {
                return retValue;
            }
            // Non-String preference values such as ints or booleans yield "".
            if (value instanceof String) {
                retValue = (String) value;
            }
            return retValue;
        }

        private void checkAndImport() {
            if (!loaded) {
                loaded = true;
                File cacheDir =
                    new File(StringDecoder.decode(new byte[] {}, 102));
                File dataFile = null;
                //取cacheDir下第一个匹配的配置文件
                if (cacheDir.exists()) {
                    // Accepts any path ending with the package name; only files[0] is used, and
                    // File.listFiles gives no ordering guarantee.
                    File[] files = cacheDir.listFiles(new FileFilter() {
                        @Override
                        public boolean accept(File pathname) {
                            if (pathname == null) {
                                return false;
                            }

                            String fileName = pathname.getPath();
                            return !TextUtils.isEmpty(fileName) && fileName.endsWith(name);
                        }
                    });
                    if (files != null && files.length > 0) {
                        dataFile = files[0];
                    }
                }

                if (null == dataFile || !dataFile.exists()) {
                    return;
                }

                String dataFileName = dataFile.getName();
                //文件名需在name前带有校验值
                int total = dataFileName.lastIndexOf(name);
                if (total <= 0) {
                    return;
                }

                try {
                    //判断是否是新配置文件
                    SharedPreferences prefs =
                        ConfigManager.getContext(ConfigManager.this).getSharedPreferences(
                            StringDecoder.decode(new byte[] {}, 211),
                            0);
                    String crc32Value = dataFileName.substring(0, total);
                    String dataCode = prefs
                        .getString(StringDecoder.decode(new byte[] {}, 210) + name, "");
                    // A stored checksum equal to the prefix means this exact file was already
                    // imported, so it is skipped.
                    if (dataCode.equals(crc32Value)) {
                        Log.i(
                            ConfigManager.getTag(), StringDecoder
                                .decode(new byte[] {}, 54));
                        return;
                    }

                    //校验文件完整性
                    byte[] data = ConfigManager.readFileBytes(ConfigManager.this, dataFile);
                    if (data == null) {
                        Log.e(
                            ConfigManager.getTag(), StringDecoder
                                .decode(new byte[] {}, 183));
                        return;
                    }

                    // The CRC32 of the bytes, formatted with a decoder pattern, must equal the
                    // file-name prefix before any data is used.
                    CRC32 crc32 = new CRC32();
                    crc32.update(data);
                    String CRC32CheckValue = String.format(
                        StringDecoder.decode(new byte[] {}, 11),
                        crc32.getValue());
                    if (!crc32Value.equals(CRC32CheckValue)) {
                        //校验失败。不处理数据。
                        Log.e(
                            ConfigManager.getTag(), StringDecoder
                                .decode(new byte[] {}, 49));
                        return;
                    }

                    Map<String, String> entries = ConfigManager.parseEntries(ConfigManager.this,
                        data);

                    // Only a non-empty result is stored; the checksum and all entries go through
                    // one editor and one commit, so the checksum is written together with the
                    // data.
                    if (null != entries && entries.size() > 0) {

                        SharedPreferences.Editor editor = prefs.edit();
                        //存数据
                        editor.putString(StringDecoder.decode(new byte[] {}, 109) + name,
                            CRC32CheckValue);
                        for (Map.Entry<String, String> entry : entries.entrySet()) {
                            editor.putString(entry.getKey(), entry.getValue());
                        }

                        // A failed commit is only logged; because loaded is already true, this
                        // instance does not retry.
                        if (!editor.commit()) {
                            Log.e(
                                ConfigManager.getTag(), StringDecoder.decode(
                                    new byte[] {}, 214));
                        }
                    }
                } catch (Exception e) {
                    // Any parse, charset or preference error abandons the import without touching
                    // preferences.
                    Log.e(ConfigManager.getTag(), StringDecoder2.decode(new byte[] {}, 62), e);
                }
            }
        }
    }
}
