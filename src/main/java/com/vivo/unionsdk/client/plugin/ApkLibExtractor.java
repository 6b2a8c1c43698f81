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
    public static void extractLibs(Context context, String str, String str2) throws IOException {
        File file = new File(str2);
        file.mkdirs();
        extractForAbis(str, file, findSupportedAbis(context));
    }

    private static void extractForAbis(String str, File file, ArrayList<String> arrayList) throws IOException {
        try (ZipFile zipFile = new ZipFile(str)) {
            Iterator<String> it = arrayList.iterator();
            while (it.hasNext()) {
                String next = it.next();
                if (extractEntries(zipFile, next, file)) {
                    LOG.d(StringDecoder.decode(new byte[] {}, 165), StringDecoder2.decryptWithKey(new byte[] {}, 31) + next);
                    return;
                }
            }
        }
    }

    // ABIs present both in the host APK and on the device, in device preference order
    private static ArrayList<String> findSupportedAbis(Context context) throws IOException {
        ArrayList<String> arrayList = new ArrayList<>();
        try (ZipFile zipFile = new ZipFile(context.getApplicationInfo().sourceDir)) {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                if (name.startsWith(StringDecoder2.decryptWithKey(new byte[] {}, 194)) && name.endsWith(StringDecoder2.decryptWithKey(new byte[] {}, 58))) {
                    String[] split = name.split(StringDecoder.decode(new byte[] {}, 202));
                    if (split.length == 3 && !arrayList.contains(split[1])) {
                        arrayList.add(split[1]);
                    }
                }
            }
        }
        LOG.d(StringDecoder2.decryptWithKey(new byte[] {}, 44), StringDecoder.decode(new byte[] {}, 229) + arrayList);
        ArrayList<String> arrayList2 = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= 21) {
            arrayList2.addAll(Arrays.asList(Build.SUPPORTED_ABIS));
        } else {
            arrayList2.add(Build.CPU_ABI);
            String str = Build.CPU_ABI2;
            if (!TextUtils.isEmpty(str)) {
                arrayList2.add(str);
            }
        }
        LOG.d(StringDecoder2.decryptWithKey(new byte[] {}, 159), StringDecoder2.decryptWithKey(new byte[] {}, 169) + arrayList2);
        ArrayList<String> arrayList3 = new ArrayList<>();
        Iterator<String> it = arrayList2.iterator();
        while (it.hasNext()) {
            String str2 = it.next();
            if (arrayList.contains(str2)) {
                arrayList3.add(str2);
            }
        }
        if (arrayList3.isEmpty()) {
            arrayList3.add(StringDecoder.decode(new byte[] {}, 72));
        }
        LOG.d(StringDecoder2.decryptWithKey(new byte[] {}, 159), StringDecoder2.decryptWithKey(new byte[] {}, 243) + arrayList3);
        return arrayList3;
    }

    private static boolean extractEntries(ZipFile zipFile, String str, File file) throws IOException {
        LOG.d(StringDecoder.decode(new byte[] {}, 226), StringDecoder2.decryptWithKey(new byte[] {}, 153) + str);
        String str2 = StringDecoder2.decryptWithKey(new byte[] {}, 172) + str + StringDecoder.decode(new byte[] {}, 46);
        Enumeration<? extends ZipEntry> entries = zipFile.entries();
        boolean z = false;
        byte[] bArr = null;
        boolean z2 = false;
        // Entries are scanned by first letter: only names starting with 'l' are of interest
        while (entries.hasMoreElements()) {
            ZipEntry nextElement = entries.nextElement();
            String name = nextElement.getName();
            if (name.charAt(0) >= 'l') {
                if (name.charAt(0) > 'l') {
                    break;
                } else if (z2 || name.startsWith(StringDecoder2.decryptWithKey(new byte[] {}, 171))) {
                    if (name.endsWith(StringDecoder.decode(new byte[] {}, 119)) && name.startsWith(str2)) {
                        if (bArr == null) {
                            LOG.d(StringDecoder.decode(new byte[] {}, 245), StringDecoder.decode(new byte[] {}, 201) + str);
                            bArr = new byte[8192];
                            z = true;
                        }
                        File file2 = new File(file, name.substring(name.lastIndexOf(47) + 1));
                        LOG.d(StringDecoder.decode(new byte[] {}, 163), StringDecoder.decode(new byte[] {}, 47) + nextElement.getName() + StringDecoder.decode(new byte[] {}, 76) + str);
                        FileUtils.copyToFile(zipFile.getInputStream(nextElement), file2, true);
                    }
                    z2 = true;
                } else {
                    z2 = false;
                }
            }
        }
        if (!z2) {
            LOG.d(StringDecoder2.decryptWithKey(new byte[] {}, 186), StringDecoder.decode(new byte[] {}, 17));
            return true;
        }
        return z;
    }
}
