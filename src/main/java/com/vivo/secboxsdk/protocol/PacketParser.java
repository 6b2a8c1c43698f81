/*
 * Splits a packet in the CryptoPacket layout back into header, nonce, salt and body, all inside
 * the constructor. Every field stays null when the packet is null, shorter than 12 bytes or lacks
 * the magic. Each part is read only if the one before it was read, so a part that overruns the end
 * nulls itself and all later parts. getIv returns the nonce, while getTag and getExtra always
 * return null.
 */
package com.vivo.secboxsdk.protocol;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Reads a cipher packet written by CryptoPacket; a part that is missing or cut short reads as null.
 */
public class PacketParser {

    private CryptoHeader header;
    private byte[] nonce;
    private byte[] salt;
    private byte[] body;

    public PacketParser(byte[] packet) {
        // 12 bytes is the fixed header; a shorter packet or a wrong magic leaves every getter
        // returning null.
        if (packet == null || packet.length < 12 || ByteUtils.toInt(Arrays.copyOfRange(packet, 0, 2)) != CryptoPacket.MAGIC) {
            return;
        }
        int keyVersion = ByteUtils.toInt(Arrays.copyOfRange(packet, 2, 4));
        int encryptType = ByteUtils.toInt(Arrays.copyOfRange(packet, 4, 6));
        int tokenLength = ByteUtils.toInt(Arrays.copyOfRange(packet, 6, 8));
        // The token starts after the reserved and protocol fields at offsets 8 to 11, which are
        // not checked.
        int pos = 12;
        // A token length that runs past the end leaves the header null, along with every later
        // part.
        if (pos + tokenLength > packet.length) {
            return;
        }
        header = new CryptoHeader(new String(packet, pos, tokenLength, StandardCharsets.UTF_8), keyVersion, encryptType);
        pos += tokenLength;
        nonce = read(packet, pos, 2);
        // Skips the 2-byte length and the nonce bytes; a 5-byte token at offset 12 and an 8-byte
        // nonce put the salt length at 12+5+2+8 = 27.
        pos += nonce == null ? 0 : 2 + nonce.length;
        salt = nonce == null ? null : read(packet, pos, 2);
        pos += salt == null ? 0 : 2 + salt.length;
        body = salt == null ? null : read(packet, pos, 4);
    }

    /**
     * Reads a big-endian length of lengthSize bytes at pos and returns the bytes after it; it
     * returns null if either the length field or the content runs past the array's end.
     */
    private static byte[] read(byte[] packet, int pos, int lengthSize) {
        if (pos + lengthSize > packet.length) {
            return null;
        }
        int length = ByteUtils.toInt(Arrays.copyOfRange(packet, pos, pos + lengthSize));
        int start = pos + lengthSize;
        // A negative length can only come from a 4-byte body length with its top bit set; a length
        // of 0 gives an empty array, not null.
        return length < 0 || start + length > packet.length ? null : Arrays.copyOfRange(packet, start, start + length);
    }

    public CryptoHeader getHeader() {
        return header;
    }

    public byte[] getBody() {
        return body;
    }

    public byte[] getNonce() {
        return nonce;
    }

    public byte[] getSalt() {
        return salt;
    }

    public byte[] getIv() {
        return nonce;
    }

    public byte[] getTag() {
        return null;
    }

    public byte[] getExtra() {
        return null;
    }
}
