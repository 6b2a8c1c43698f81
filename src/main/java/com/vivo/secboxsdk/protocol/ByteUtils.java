/*
 * Converts between ints and fixed-length big-endian byte arrays for packet fields.
 */
package com.vivo.secboxsdk.protocol;

/**
 * Big-endian integers inside cipher packets.
 */
public class ByteUtils {

    public static int toInt(byte[] bytes) {
        int value = 0;
        for (byte b : bytes) {
            // Shifts the earlier bytes up, and masking stops sign extension; for example {0x53,
            // 0x42} gives 0x5342.
            value = (value << 8) | (b & 0xff);
        }
        return value;
    }

    public static byte[] toBytes(int value, int length) {
        byte[] bytes = new byte[length];
        for (int i = length - 1; i >= 0; i--) {
            bytes[i] = (byte) value;
            // Fills from the last byte back, dropping bits above length*8; 500 in 2 bytes gives
            // {0x01, 0xF4}.
            value >>>= 8;
        }
        return bytes;
    }
}
