/*
 * Probes the device for certain files, for a keyword inside a file read from disk and for Build
 * fields equal to reference values, checks two caller-supplied strings, and packs the results into
 * a string of encoded flags. buildFingerprint is the public entry point: it runs each probe in a
 * fixed order and appends one encodeFlag token per result, so the position of a token identifies
 * its check. Each probe method it calls catches its own exceptions and reports false, so a failing
 * probe does not abort the string. Every reference string is computed at call time by
 * StringDecoder or StringDecoder2 from a byte array and an integer key.
 */
package com.vivo.mobilead.antifraud.cellinfo;

import android.os.Build;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

import app.security.crypto.text.decoder.StringDecoder;
import app.security.crypto.text.decoder.StringDecoder2;
import com.vivo.mobilead.antifraud.util.HashCodec;

public final class DeviceEnvironment {
    private static String cachedInfo = "";

    private static final String[] reservedNames = null;

    private static final String[] reservedPaths = null;

    /**
     * hasSuBinary reads only the first two entries.
     */
    private static final String[] suPaths = new String[]{
    };

    /**
     * cpuInfoHasKeyword tests only the first entry.
     */
    private static final String[] cpuInfoKeywords = new String[]{
    };

    /**
     * hasRootFiles reads only the first two entries.
     */
    private static final String[] superuserPaths = new String[]{
    };

    /**
     * isKnownHost compares only the first entry.
     */
    private static final String[] knownHostNames = new String[]{
    };

    // Decodes strings at class load; the results are discarded.
    static {
        StringDecoder.decode(new byte[]{}, 97);
        StringDecoder2.decode(new byte[]{}, 155);
        StringDecoder2.decode(new byte[]{}, 229);
        StringDecoder.decode(new byte[]{}, 61);
        StringDecoder2.decode(new byte[]{}, 1);
        StringDecoder.decode(new byte[]{}, 185);
        StringDecoder2.decode(new byte[]{}, 173);
        StringDecoder2.decode(new byte[]{}, 184);
        StringDecoder.decode(new byte[]{}, 86);
        StringDecoder.decode(new byte[]{}, 5);
        StringDecoder2.decode(new byte[]{}, 105);
        StringDecoder2.decode(new byte[]{}, 105);
        StringDecoder2.decode(new byte[]{}, 41);
        StringDecoder.decode(new byte[]{}, 171);
        StringDecoder.decode(new byte[]{}, 236);
        StringDecoder2.decode(new byte[]{}, 168);
        StringDecoder.decode(new byte[]{}, 36);
    }

    public DeviceEnvironment() {
    }

    /**
     * Emits seven tokens in this order: first two-path probe, file keyword, second two-path probe,
     * a constant false, host-name match, Build match, lowercase match of mode. Consumers decode by
     * position, so reordering or inserting a check shifts every later flag.
     */
    public static String buildFingerprint(String name, String mode) {
        StringBuilder builder = new StringBuilder();
        builder.append(encodeFlag(hasSuBinary()));
        builder.append(encodeFlag(cpuInfoHasKeyword()));
        builder.append(encodeFlag(hasRootFiles()));
        builder.append(encodeFlag(false));
        builder.append(encodeFlag(isKnownHost(name)));
        String board = Build.BOARD;
        String bootloader = Build.BOOTLOADER;
        String brand = Build.BRAND;
        String device = Build.DEVICE;
        String hardware = Build.HARDWARE;
        String model = Build.MODEL;
        String product = Build.PRODUCT;
        // Unlike the probe methods, this inline check has no try/catch, so an exception from a
        // decoder call would reach the caller of buildFingerprint.
        boolean emulatorBuild = StringDecoder2.decode(new byte[]{}, 53).equals(board)
                || StringDecoder2.decode(new byte[]{}, 193).equals(bootloader)
                || StringDecoder2.decode(new byte[]{}, 97).equals(brand)
                || StringDecoder2.decode(new byte[]{}, 220).equals(device)
                || StringDecoder.decode(new byte[]{}, 162).equals(model)
                || StringDecoder.decode(new byte[]{}, 101).equals(product)
                || StringDecoder2.decode(new byte[]{}, 229).equals(hardware);
        builder.append(encodeFlag(emulatorBuild));
        boolean lowerCaseMatch = isLowerCaseMatch(mode);
        return builder.append(encodeFlag(lowerCaseMatch)).toString();
    }

    private static String encodeFlag(boolean flag) {
        // The true token comes from the same decoder call and key that isLowerCaseMatch compares
        // against.
        return flag ? StringDecoder2.decode(new byte[]{}, 94) : StringDecoder.decode(new byte[]{}, 151);
    }

    private static boolean hasSuBinary() {
        try {
            String[] paths = suPaths;
            // An index outside the array throws, and the catch below turns that into false rather
            // than an error.
            for (int index = 0; index < 2; ++index) {
                String path = paths[index];
                if ((new File(path)).exists()) {
                    return true;
                }
            }
        } catch (Exception e) {
        }

        return false;
    }

    private static boolean isKnownHost(String name) {
        try {
            String[] hostNames = knownHostNames;
            // Runs exactly once, for index 0. A null name makes equalsIgnoreCase return false, not
            // throw.
            for (int index = 0; index <= 0; ++index) {
                if (hostNames[0].equalsIgnoreCase(name)) {
                    return true;
                }
            }
        } catch (Exception e) {
        }

        return false;
    }

    private static boolean hasRootFiles() {
        try {
            String[] paths = superuserPaths;
            for (int index = 0; index < 2; ++index) {
                String path = paths[index];
                if ((new File(path)).exists()) {
                    return true;
                }
            }
        } catch (Exception e) {
        }

        return false;
    }

    private static boolean isReservedDevice() {
        return false;
    }

    private static boolean cpuInfoHasKeyword() {
        try {
            File cpuInfo = new File(StringDecoder2.decode(new byte[]{}, 34));
            if (cpuInfo.exists() && cpuInfo.canRead()) {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                FileInputStream stream = null;

                // Labeled block: break search skips the return true and falls through to return
                // false. The plain break inside the while leaves only the loop, so execution
                // reaches return true after the finally block has closed the stream.
                search: {
                    try {
                        stream = new FileInputStream(cpuInfo);
                        byte[] chunk = new byte[1024];
                        // Reads the whole file in 1024-byte chunks. buffer.toString decodes the
                        // bytes with the platform default charset.
                        for (int count; (count = stream.read(chunk)) > 0; ) {
                            buffer.write(chunk, 0, count);
                        }
                        String content = buffer.toString();
                        String[] keywords = cpuInfoKeywords;
                        int index = 0;

                        // Only keywords[0] is tested: on index 0 a match breaks to return true,
                        // otherwise index becomes 1 and the next pass breaks out to return false.
                        while (true) {
                            if (index > 0) {
                                break search;
                            }

                            if (content.contains(keywords[0])) {
                                break;
                            }

                            ++index;
                        }
                    } catch (Exception e) {
                        break search;
                    } finally {
                        // Runs on every path, including when the FileInputStream constructor threw
                        // and stream is still null.
                        HashCodec.closeQuietly(stream);
                    }

                    return true;
                }
            }
        } catch (Throwable e) {
        }

        return false;
    }

    private static boolean isLowerCaseMatch(String mode) {
        try {
            // Lowercasing uses the default locale. A null mode throws NullPointerException, which
            // is caught and yields false.
            return mode.toLowerCase().equals(StringDecoder2.decode(new byte[]{}, 94));
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean isEmulatorBuild() {
        String board = Build.BOARD;
        String bootloader = Build.BOOTLOADER;
        String brand = Build.BRAND;
        String device = Build.DEVICE;
        String hardware = Build.HARDWARE;
        String model = Build.MODEL;
        String product = Build.PRODUCT;
        // True when any of the seven Build fields equals its reference string. The decoder keys
        // here differ from those in buildFingerprint's inline check, so the two sets of reference
        // values need not match.
        return StringDecoder2.decode(new byte[]{}, 194).equals(board)
                || StringDecoder.decode(new byte[]{}, 195).equals(bootloader)
                || StringDecoder.decode(new byte[]{}, 221).equals(brand)
                || StringDecoder2.decode(new byte[]{}, 249).equals(device)
                || StringDecoder.decode(new byte[]{}, 173).equals(model)
                || StringDecoder.decode(new byte[]{}, 81).equals(product)
                || StringDecoder.decode(new byte[]{}, 182).equals(hardware);
    }
}
