/*
 * Copies native libraries out of a plugin APK into a target directory for the best ABI this app
 * can use. extractLibs creates the directory. It then gets an ordered ABI list from
 * findSupportedAbis, which reads the host app's own APK and the device's ABI list. extractForAbis
 * opens the plugin APK once and tries each ABI in turn through extractEntries, stopping at the
 * first one that reports success.
 */
package com.vivo.unionsdk.client.plugin;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.LOG;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import app.security.crypto.strings.codec.StringDecoder;
import app.security.crypto.strings.codec.StringDecoder2;

public class ApkLibExtractor {
    /**
     * mkdirs is not checked; a directory that cannot be created shows up later as a copy failure.
     */
    public static void extractLibs(Context context, String apkPath, String libDir) throws IOException {
        File file = new File(libDir);
        file.mkdirs();
        extractForAbis(apkPath, file, findSupportedAbis(context));
    }

    /**
     * If no ABI reports success, this returns quietly with nothing logged. The zip is closed by
     * try-with-resources on every path.
     */
    private static void extractForAbis(String apkPath, File destDir, ArrayList<String> abis) throws IOException {
        try (ZipFile zipFile = new ZipFile(apkPath)) {
            Iterator<String> it = abis.iterator();
            while (it.hasNext()) {
                String abi = it.next();
                if (extractEntries(zipFile, abi, destDir)) {
                    LOG.d(StringDecoder.decode(new byte[] {}, 165), StringDecoder2.decryptWithKey(new byte[] {}, 31) + abi);
                    return;
                }
            }
        }
    }

    // ABIs present both in the host APK and on the device, in device preference order
    private static ArrayList<String> findSupportedAbis(Context context) throws IOException {
        ArrayList<String> apkAbis = new ArrayList<>();
        // ABI names come from the host app's APK (sourceDir), not from the plugin APK at apkPath
        // that extraction later reads.
        try (ZipFile zipFile = new ZipFile(context.getApplicationInfo().sourceDir)) {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                if (name.startsWith(StringDecoder2.decryptWithKey(new byte[] {}, 194)) && name.endsWith(StringDecoder2.decryptWithKey(new byte[] {}, 58))) {
                    String[] split = name.split(StringDecoder.decode(new byte[] {}, 202));
                    // Only names that split into exactly three parts count, with the middle part
                    // taken as the ABI; the contains check keeps each ABI once however many
                    // libraries it has.
                    if (split.length == 3 && !apkAbis.contains(split[1])) {
                        apkAbis.add(split[1]);
                    }
                }
            }
        }
        LOG.d(StringDecoder2.decryptWithKey(new byte[] {}, 44), StringDecoder.decode(new byte[] {}, 229) + apkAbis);
        ArrayList<String> deviceAbis = new ArrayList<>();
        // API 21 and later report a full ordered list; older devices give at most two ABIs, and an
        // empty CPU_ABI2 is left out.
        if (Build.VERSION.SDK_INT >= 21) {
            deviceAbis.addAll(Arrays.asList(Build.SUPPORTED_ABIS));
        } else {
            deviceAbis.add(Build.CPU_ABI);
            String cpuAbi2 = Build.CPU_ABI2;
            if (!TextUtils.isEmpty(cpuAbi2)) {
                deviceAbis.add(cpuAbi2);
            }
        }
        LOG.d(StringDecoder2.decryptWithKey(new byte[] {}, 159), StringDecoder2.decryptWithKey(new byte[] {}, 169) + deviceAbis);
        ArrayList<String> supportedAbis = new ArrayList<>();
        Iterator<String> it = deviceAbis.iterator();
        while (it.hasNext()) {
            String abi = it.next();
            if (apkAbis.contains(abi)) {
                supportedAbis.add(abi);
            }
        }
        // When nothing overlaps, a single fixed fallback ABI is returned, so the list handed to
        // extractForAbis is never empty.
        if (supportedAbis.isEmpty()) {
            supportedAbis.add(StringDecoder.decode(new byte[] {}, 72));
        }
        LOG.d(StringDecoder2.decryptWithKey(new byte[] {}, 159), StringDecoder2.decryptWithKey(new byte[] {}, 243) + supportedAbis);
        return supportedAbis;
    }

    /**
     * Returns true when libraries for the ABI were copied, and also when the scan did not end
     * inside the matching-prefix region. Returns false only when that region was reached but
     * nothing matched this ABI, which lets the caller try the next ABI.
     */
    private static boolean extractEntries(ZipFile zipFile, String abi, File destDir) throws IOException {
        LOG.d(StringDecoder.decode(new byte[] {}, 226), StringDecoder2.decryptWithKey(new byte[] {}, 153) + abi);
        String prefix = StringDecoder2.decryptWithKey(new byte[] {}, 172) + abi + StringDecoder.decode(new byte[] {}, 46);
        Enumeration<? extends ZipEntry> entries = zipFile.entries();
        boolean extracted = false;
        // Only the null check is used here, to mark the first copied file for this ABI; the array
        // is never passed to the copy.
        byte[] buffer = null;
        boolean inLibs = false;
        // Entries are scanned by first letter: only names starting with 'l' are of interest
        while (entries.hasMoreElements()) {
            ZipEntry entry = entries.nextElement();
            String name = entry.getName();
            // Names starting below 'l' fall through untouched and leave inLibs as it was; names
            // above 'l' are skipped.
            if (name.charAt(0) >= 'l') {
                if (name.charAt(0) > 'l') {
                    continue;
                } else if (inLibs || name.startsWith(StringDecoder2.decryptWithKey(new byte[] {}, 171))) {
                    if (name.endsWith(StringDecoder.decode(new byte[] {}, 119)) && name.startsWith(prefix)) {
                        if (buffer == null) {
                            LOG.d(StringDecoder.decode(new byte[] {}, 245), StringDecoder.decode(new byte[] {}, 201) + abi);
                            buffer = new byte[8192];
                            extracted = true;
                        }
                        // lastIndexOf(47) finds the last '/', so only the file name is kept and
                        // every library lands flat in destDir; equal names from different folders
                        // overwrite each other.
                        File outFile = new File(destDir, name.substring(name.lastIndexOf(47) + 1));
                        LOG.d(StringDecoder.decode(new byte[] {}, 163), StringDecoder.decode(new byte[] {}, 47) + entry.getName() + StringDecoder.decode(new byte[] {}, 76) + abi);
                        FileUtils.copyToFile(zipFile.getInputStream(entry), outFile, true);
                    }
                    inLibs = true;
                } else {
                    // An 'l' name outside the region resets the flag, so the result below depends
                    // on the last 'l' entry in zip order.
                    inLibs = false;
                }
            }
        }
        // For example, with no 'l' entries at all, inLibs stays false and true is returned even
        // though nothing was copied.
        if (!inLibs) {
            LOG.d(StringDecoder2.decryptWithKey(new byte[] {}, 186), StringDecoder.decode(new byte[] {}, 17));
            return true;
        }
        return extracted;
    }
}
