/*
 * Gathers a device identifier from several stores, some SharedPreferences entries and some files
 * under the external storage root, and writes a given ID back to some of them. A lazily created
 * singleton holds six IdSource objects that init builds from a device URL and device ID. Each
 * source guards its own reads and writes with a fair read-write lock, and the subclasses supply
 * only where the value lives: a preferences name and key, or a list of relative file paths.
 * fillInfo copies every source's value into a DeviceInfoSink, and getFirstAvailableId returns the
 * first non-empty value from three preference-backed sources.
 */
package com.vivo.mobilead.antifraud.deviceid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.context.AppContextHolder;
import com.vivo.mobilead.antifraud.dfp.SMSDK;
import com.vivo.mobilead.antifraud.util.HashCodec;
import com.vivo.mobilead.antifraud.util.StringHelper;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import app.security.crypto.strings.codec.StringDecoder;
import app.security.crypto.strings.codec.StringDecoder2;

/**
 * 从多个来源（SharedPreferences、外部存储文件）读写设备 ID。
 */
public class DeviceIdCollector {

    /**
     * Single shared instance, created on first call to getInstance.
     */
    private static DeviceIdCollector instance;
    /**
     * Each source field stays null until init assigns it, and every caller below checks for null
     * before reading or writing.
     */
    private IdSource hashedPackageSource;
    private IdSource encryptedFileSource;
    private IdSource decodedPrefsSource;
    private IdSource listFileSource;
    private IdSource packageNameSource;
    private IdSource storageFileSource;

    /**
     * Returned by the readers whenever a source is missing, times out or fails, so callers get an
     * empty string rather than an exception.
     */
    private static String defaultValue = "";

    private DeviceIdCollector() {
    }

    /**
     * Double-checked creation: the second null test inside the class lock stops two threads that
     * both saw null from each building an instance.
     */
    public static DeviceIdCollector getInstance() {
        if(instance == null){
            synchronized (DeviceIdCollector.class) {
                if (instance == null) {
                    instance = new DeviceIdCollector();
                }
            }
        }
        return instance;
    }

    /**
     * Tries the sources in list order and returns the first non-empty value, treating a source
     * that throws like one that returned nothing; it returns an empty string when all of them are
     * empty.
     */
    private static String firstNonEmpty(List<IdSource> idSourceList){
        for (IdSource idSource :
                idSourceList) {
            try {
                String res = idSource.read();
                if (!TextUtils.isEmpty(res)) {
                    return res;
                }
            } catch (Throwable t) {
            }
        }
        return "";
    }

    /**
     * 填充并写入设备信息。
     */
    public final void fillInfo(DeviceInfoSink deviceInfoSink) {
        // Reads each of the six sources in turn, putting defaultValue in place of any source that
        // init never created.
        deviceInfoSink.setHashedPackageId(hashedPackageSource == null ? defaultValue : hashedPackageSource.read());
        deviceInfoSink.setEncryptedFileId(encryptedFileSource == null ? defaultValue : encryptedFileSource.read());
        deviceInfoSink.setDecodedPrefsId(decodedPrefsSource == null ? defaultValue : decodedPrefsSource.read());
        deviceInfoSink.setListFileId(listFileSource == null ? defaultValue : listFileSource.read());
        deviceInfoSink.setPackageNameId(packageNameSource == null ? defaultValue : packageNameSource.read());
        deviceInfoSink.setStorageFileId(storageFileSource == null ? defaultValue : storageFileSource.read());
        // Runs the same three-source lookup as getFirstAvailableId, so this sink field repeats one
        // of the values set above.
        deviceInfoSink.setFirstAvailableId(getFirstAvailableId());
    }

    /**
     * 写入设备 ID。
     */
    public final void writeId(String id) {
        // Only the hashed-package preference and the encrypted-file source receive the ID; the
        // other four sources are read-only from this class.
        if(hashedPackageSource != null) {
            hashedPackageSource.write(id);
        }
        if(encryptedFileSource != null) {
            encryptedFileSource.write(id);
        }
    }

    /**
     * 初始化实例。
     */
    public final synchronized void init(String deviceUrl, String deviceId) {
        // Must run before any read or write has an effect. If one constructor throws, the
        // exception is swallowed and the fields after it keep their earlier values, which are null
        // on a first call. Calling init again replaces every source.
        try {
            hashedPackageSource = new HashedPackageIdSource(deviceId);
            encryptedFileSource = new EncryptedFileIdSource(deviceId, deviceUrl);
            decodedPrefsSource = new DecodedPrefsIdSource();
            listFileSource = new ListFileIdSource();
            packageNameSource = new PackageNameIdSource();
            storageFileSource = new StorageFileIdSource(deviceUrl);
        } catch (Exception e) {
        }
    }

    /**
     * 获取外部存储文件中的ID。
     *
     * @return 外部存储文件中的ID。
     */
    public final synchronized String getEncryptedFileId() {
        String value;
        // Returns an empty string rather than null when init has not built this source.
        if(encryptedFileSource==null){
            value = "";
        }else {
            value = encryptedFileSource.read();
        }
        return value;
    }

    /**
     * 获取第一个可用ID。
     *
     * @return 第一个可用ID。
     */
    public final synchronized String getFirstAvailableId() {
        // Collects only the sources that exist, in a fixed priority order: hashed package ID, then
        // package-name ID, then decoded-prefs ID.
        List<IdSource> sources = new ArrayList<IdSource>();

        if (hashedPackageSource != null) {
            sources.add(hashedPackageSource);
        }
        if (packageNameSource != null) {
            sources.add(packageNameSource);
        }
        if (decodedPrefsSource != null) {
            sources.add(decodedPrefsSource);
        }

        // Stops at the first non-empty value. For example, if the hashed source yields an empty
        // string and the package-name source yields "abc", the result is "abc" and the third
        // source is never read.
        for (IdSource source : sources) {
            String value = source.read();
            if (!TextUtils.isEmpty(value)){
                return value;
            }
        }

        return "";
    }

    /**
     * 获取与应用相关的哈希包ID。
     *
     * @return 与应用相关的哈希包ID。
     */
    public final synchronized String getHashedPackageId() {
        String value;
        // Same null fallback as getEncryptedFileId, applied to the hashed-package source.
        if(hashedPackageSource==null){
            value = "";
        }else {
            value = hashedPackageSource.read();
        }
        return value;
    }
    /**
     * Wraps the subclass hooks readValue and writeValue in a lock, so a read never overlaps a
     * write on the same source.
     */
    public static abstract class AbstractIdSource implements IdSource {
        private ReadWriteLock idSourceLock;

        private AbstractIdSource() {
            // A fair lock grants access roughly in arrival order, so a waiting writer is not
            // starved by a stream of readers.
            this.idSourceLock = new ReentrantReadWriteLock(true);
        }

        /**
         * 读取值。
         *
         * @return 读取到的值。
         */
        public final String read() {
            try {
                // Waits at most 50 ms for the read lock. If a write holds it for longer, read
                // gives up and returns defaultValue instead of blocking the caller.
                boolean tryLock = this.idSourceLock.readLock().tryLock(50, TimeUnit.MILLISECONDS);
                if (tryLock) {
                    try {
                        return readValue();
                    } finally {
                        this.idSourceLock.readLock().unlock();
                    }
                }
            } catch (Exception e) {
            }
            // Reached when the lock timed out or readValue threw.
            return DeviceIdCollector.defaultValue;
        }

        /**
         * 子类实现读取值的方法。
         *
         * @return 子类读取到的值。
         */
        public abstract String readValue();

        /**
         * 写入值。
         *
         * @param value 要写入的值。
         */
        public void write(String value) {
            // Empty or null values are dropped before locking, so a blank ID never overwrites a
            // stored one.
            if (TextUtils.isEmpty(value)) {
                return;
            }
            try {
                // Unlike read, the write waits with no time limit, and any exception from
                // writeValue is swallowed.
                idSourceLock.writeLock().lock();
                writeValue(value);
            } catch (Exception e) {
            } finally {
                idSourceLock.writeLock().unlock();
            }
        }

        /**
         * 子类实现写入值的方法。
         *
         * @param value 要写入的值。
         */
        public abstract void writeValue(String value);
    }

    /**
     * Stores the value in files whose paths, from getPaths, are relative to the external storage
     * root.
     */
    public static abstract class FileBackedIdSource extends AbstractIdSource {
        private FileBackedIdSource() {
        }

        private static String getExternalDir() {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }

        /**
         * 子类实现获取路径列表的方法。
         *
         * @return 路径列表。
         */
        public abstract List<String> getPaths();

        @Override
        public final void writeValue(String value) {
            try {
                // Writing happens only when HashCodec.isEnabled accepts the decoded key; otherwise
                // the method returns without touching storage.
                if (!HashCodec.isEnabled(StringDecoder.decode(new byte[]{}, 169))) {
                    return;
                }

                // The write is also skipped when the options' disabled set contains this source's
                // decoded identifier.
                Set<String> disabledIds = VivoAntiFraud.option.getDisabledIds();
                if (disabledIds != null && disabledIds.contains(StringHelper.decode(StringDecoder.decode(new byte[]{}, 10)))) {
                    return;
                }

                List<String> paths = getPaths();
                if (paths == null || paths.size() == 0) {
                    return;
                }

                // Each relative path is joined to the external storage root, so a path "x/y"
                // becomes root + "/x/y".
                String externalDir = getExternalDir();
                for (String entry : paths) {
                    try {
                        String filePath = externalDir + File.separator + entry;
                        File file = new File(filePath);
                        // An existing file is left as it is, so a value once written to a path is
                        // never replaced here.
                        if (file.exists()) {
                            continue;
                        }
                        // Creates any missing parent directories so the temporary file can be
                        // created beside the target.
                        file.getParentFile().mkdirs();
                        // The value goes to a temporary sibling first and is renamed onto the
                        // target after the writer closes, so readers do not see a half-written
                        // target file.
                        String tmpFileName = file.getPath() + StringDecoder.decode(new byte[]{}, 90);
                        File tmpFile = new File(tmpFileName);
                        // A failure at one path is caught inside the loop, so the remaining paths
                        // are still tried.
                        if (StringHelper.isEmpty(value)) {
                            throw new IOException(StringDecoder2.decode(new byte[]{51, 55, 98, 97, 118, 53, 47, 119, 103, 113,
                                    76, 65, 117, 99, 50, 111, 50, 47, 117, 101, 56, 52, 80, 51, 106, 103, 61, 61, 10}, 185));
                        }
                        FileWriter writer = null;
                        try {
                            writer = new FileWriter(tmpFile);
                            writer.write(value);
                        } finally {
                            if (writer != null) {
                                writer.close();
                            }
                        }
                        // The result of renameTo is not checked; if the rename fails, the target
                        // stays missing and the next write tries again.
                        tmpFile.renameTo(file);
                    } catch (Exception fileException) {
                    }
                }
            } catch (Exception e) {
            }
        }

        @Override
        public String readValue() {
            try {
                // Same enable check as writeValue, but with a different decoded key; when it
                // fails, null is returned, not defaultValue.
                if (!HashCodec.isEnabled(StringDecoder.decode(new byte[]{74, 36, 64, 50, 93, 52, 80, 126, 14, 107,
                        25, 116, 29, 110, 29, 116, 27, 117, 91, 9, 76, 13, 73, 22, 83, 11, 95, 26, 72, 6,
                        71, 11, 84, 7, 83, 28, 78, 15, 72, 13}, 43))) {
                    return null;
                }
                Set<String> disabledIds = VivoAntiFraud.option.getDisabledIds();
                if (disabledIds != null && disabledIds.contains(StringHelper.decode(StringDecoder.decode(new byte[]{}, 254)))) {
                    // A disabled identifier yields defaultValue, while a missing path list yields
                    // null.
                    return DeviceIdCollector.defaultValue;
                }
                List<String> paths = getPaths();
                if (paths == null || paths.size() == 0) {
                    return null;
                }
                String externalDir = getExternalDir();
                // Paths are tried in list order, and the first file that exists decides the
                // result, even if its content is empty.
                for (String str : paths) {
                    try {
                        File file = new File(externalDir + File.separator + str);
                        if (!file.exists()) {
                            continue;
                        }
                        // A read error on this file falls through to the next path instead of
                        // ending the search.
                        return HashCodec.readFile(file);
                    } catch (Exception e) {
                    }
                }
            } catch (Exception e) {
            }
            return DeviceIdCollector.defaultValue;
        }
    }

    /**
     * Stores the value under a subclass-supplied key in a subclass-supplied preferences file of
     * the application context.
     */
    public static abstract class PrefsBackedIdSource extends AbstractIdSource {
        private PrefsBackedIdSource() {
        }

        private static SharedPreferences getPrefs(String prefs) {
            Context context = AppContextHolder.context;
            if (context == null) {
                return null;
            }
            // Mode 0 is Context.MODE_PRIVATE; null is returned when no application context has
            // been stored yet.
            return context.getSharedPreferences(prefs, 0);
        }

        /**
         * 子类实现获取首选项名称的方法。
         *
         * @return 首选项名称。
         */
        public abstract String getPrefsName();

        /**
         * 子类实现获取首选项键的方法。
         *
         * @return 首选项键。
         */
        public abstract String getPrefsKey();

        @Override
        public final void writeValue(String value) {
            try {
                String prefs = getPrefsName();
                String key = getPrefsKey();
                // A missing name or key makes the write a no-op; this is how a source whose hashed
                // name could not be computed stays inert.
                if (TextUtils.isEmpty(prefs) || TextUtils.isEmpty(key)) {
                    return;
                }
                SharedPreferences prefsUtil = getPrefs(prefs);
                if (prefsUtil == null) {
                    return;
                }
                SharedPreferences.Editor edit = prefsUtil.edit();
                edit.putString(key, value);
                edit.apply(); // 异步写入
            } catch (Exception ignored) {
            }
        }

        @Override
        public String readValue() {
            try {
                String prefs = getPrefsName();
                String key = getPrefsKey();
                if (TextUtils.isEmpty(prefs) || TextUtils.isEmpty(key)) {
                    return null;
                }
                SharedPreferences prefsSharedPref = getPrefs(prefs);
                if (prefsSharedPref == null) {
                    return null;
                }
                // A missing key yields defaultValue, while a missing name, key or context yields
                // null; read passes either one back unchanged.
                return prefsSharedPref.getString(key, DeviceIdCollector.defaultValue);
            } catch (Exception e) {
                return DeviceIdCollector.defaultValue;
            }
        }
    }

    /**
     * Uses fixed preference name and key, both decoded once when the class loads.
     */
    public static final class ConstantPrefsIdSource extends PrefsBackedIdSource {
        private static final String prefsName =
                StringHelper.decode(StringDecoder.decode(new byte[]{}, 96));
        private static final String prefsKey =
                StringHelper.decode(StringDecoder.decode(new byte[]{}, 59));

        @Override
        public final String getPrefsName() {
            return prefsName;
        }

        @Override
        public final String getPrefsKey() {
            return prefsKey;
        }
    }

    /**
     * Decodes its preference name and key on every call instead of caching them.
     */
    public static final class DecodedPrefsIdSource extends PrefsBackedIdSource {
        private DecodedPrefsIdSource() {
        }

        @Override
        public final String getPrefsName() {
            return StringHelper.decode(StringDecoder2.decode(new byte[]{}, 63));
        }

        @Override
        public final String getPrefsKey() {
            return StringHelper.decode(StringDecoder2.decode(new byte[]{}, 255));
        }
    }

    /**
     * File-backed source whose stored content is built from the first constructor argument and the
     * caller's value, then encoded.
     */
    public static final class EncryptedFileIdSource extends FileBackedIdSource {
        private static final String filePrefix =
                StringHelper.decode(StringDecoder.decode(new byte[]{}, 194));
        private static final String[] dirs = {};
        private String dir;
        private List<String> paths;

        /**
         * Builds one path per entry of dirs, each being that directory plus the decoded prefix
         * followed by the suffix argument.
         */
        public EncryptedFileIdSource(String appId, String suffix) {
            String str;
            this.paths = null;
            this.dir = appId;
            str = filePrefix;
            str = str + suffix;
            this.paths = new ArrayList();
            for (int i = 0; i < dirs.length; i++) {
                this.paths.add(dirs[i] + File.separator + str);
            }
        }

        @Override
        public final List<String> getPaths() {
            return this.paths;
        }

        @Override
        public final void write(String value) {
            try {
                // Joins the dir field, a decoded separator and the value, encodes the result with
                // HashCodec.encodeBytes, and passes it to the locked write. An IOException from
                // encoding drops the write.
                String fields = this.dir + StringDecoder2.decode(new byte[]{}, 224) + value;
                super.write(HashCodec.encodeBytes(fields.getBytes()));
            } catch (IOException e) {
            }
        }
    }

    /**
     * Preference-backed source whose preference name and key are the same hash, so both depend on
     * the device ID and the package name.
     */
    public static final class HashedPackageIdSource extends PrefsBackedIdSource {
        private String hashedId;

        /**
         * 获取与应用相关的散列包ID。
         */
        public HashedPackageIdSource(String deviceId) {
            Context context = AppContextHolder.context;
            // Without an application context, hashedId stays null, so readValue returns null and
            // writeValue does nothing.
            if (context == null) {
                return;
            }
            try {
                // The hash input is the device ID, a decoded separator and the package name, so
                // another device ID or package gives another name and key.
                this.hashedId = HashCodec.hash(deviceId + StringDecoder.decode(new byte[]{}, 62) + context.getPackageName());
            } catch (Exception e) {
            }
        }

        @Override
        public final String getPrefsName() {
            return this.hashedId;
        }

        @Override
        public final String getPrefsKey() {
            return this.hashedId;
        }
    }

    /**
     * File-backed source with a single relative path, the decoded file name, directly under the
     * external storage root.
     */
    public static final class ListFileIdSource extends FileBackedIdSource {
        private static final String fileName =
                StringHelper.decode(StringDecoder2.decode(new byte[]{}, 182));
        private List<String> paths = null;

        public ListFileIdSource(){
            paths = new ArrayList<String>();
            paths.add(fileName);
        }

        @Override
        public final List<String> getPaths() {
            return this.paths;
        }
    }

    /**
     * Preference-backed source whose name and key are both a hash of the package name plus a
     * decoded suffix; its stored value is transformed on read.
     */
    public static final class PackageNameIdSource extends PrefsBackedIdSource {

        /**
         * package后缀
         */
        private static final String suffix =
                StringHelper.decode(StringDecoder2.decode(new byte[]{}, 151));

        private PackageNameIdSource() {
        }

        @Override
        public final String getPrefsName() {
            Context context = AppContextHolder.context;
            // The hash is recomputed on every call and is null without a context, which makes
            // reads return null and writes no-ops.
            return context == null ? null : HashCodec.hash(context.getPackageName() + suffix);
        }

        @Override
        public final String getPrefsKey() {
            // Uses the same string as the preference name, so the key and file name always match.
            return getPrefsName();
        }

        @Override
        public final String readValue() {
            String read = super.readValue();
            // Empty raw values map to an empty string; otherwise the raw value and the preference
            // name go to SMSDK.xx6, and its result is returned.
            return TextUtils.isEmpty(read) ? "" : SMSDK.xx6(read, getPrefsName());
        }
    }

    /**
     * File-backed source that looks for the same file name in several directories under the
     * external storage root, then transforms what it reads.
     */
    public static final class StorageFileIdSource extends FileBackedIdSource {
        private static final String filePrefix =
                StringHelper.decode(StringDecoder2.decode(new byte[]{}, 181));
        private String fileName;
        private List<String> paths;

        /**
         * The first entry is empty, so the first path puts the file directly under the root; the
         * other entries are decoded directory names.
         */
        private static final String[] storageDirs = {"",
                StringHelper.decode(StringDecoder.decode(new byte[]{}, 167)),
                StringHelper.decode(StringDecoder.decode(new byte[]{}, 99)),
                StringHelper.decode(StringDecoder2.decode(new byte[]{}, 204)),
                StringHelper.decode(StringDecoder.decode(new byte[]{}, 61))};

        public StorageFileIdSource(String suffix) {
            // The file name is the decoded prefix plus the suffix passed to the constructor, which
            // init supplies as the device URL.
            this.fileName = filePrefix + suffix;
            this.paths = new ArrayList();
            for (String str : storageDirs) {
                this.paths.add(str + File.separator + this.fileName);
            }
        }

        @Override
        public final List<String> getPaths() {
            return this.paths;
        }

        @Override
        public final String readValue() {
            String read = super.readValue();
            // Like PackageNameIdSource, but the file name, not a preference name, is the second
            // argument to SMSDK.xx6.
            return TextUtils.isEmpty(read) ? "" : SMSDK.xx6(read, this.fileName);
        }
    }

    /**
     * Common contract for all stores: read returns a value, possibly empty, and write stores one.
     */
    public interface IdSource {
        public String read();

        public void write(String str);
    }
}
