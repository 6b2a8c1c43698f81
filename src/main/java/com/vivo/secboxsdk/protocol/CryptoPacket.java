/*
 * Builds the byte form of a cipher packet from a key token, key version, encrypt type, data, nonce
 * and salt. Null inputs become empty, so toBytes() writes a length for every part. toBytes() emits
 * the fixed 12-byte header, then the length-prefixed token, nonce, salt and data, and PacketParser
 * reads that layout back. The iv, tag and extra values are held beside the packet but are not
 * written into its bytes.
 */
package com.vivo.secboxsdk.protocol;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * A cipher packet. Layout: magic(2) keyVersion(2) encryptType(2) tokenLength(2) reserved(2) protocol 500(2),
 * then the key token, the nonce and the salt (each with a 2-byte length) and the data (4-byte length).
 */
public class CryptoPacket {

    /**
     * Written as the first two bytes; PacketParser rejects any packet that does not start with it.
     */
    static final int MAGIC = 0x5342;
    static final int PROTOCOL = 500;

    private final String keyToken;
    private final int keyVersion;
    private final int encryptType;
    private final byte[] data;
    private final byte[] nonce;
    private final byte[] salt;
    private byte[] iv;
    private byte[] tag;
    private byte[] extra;

    public CryptoPacket(String keyToken, int keyVersion, int encryptType, byte[] data, byte[] nonce, byte[] salt) {
        // An empty token is written with a token length of 0 and no token bytes.
        this.keyToken = keyToken == null ? "" : keyToken;
        this.keyVersion = keyVersion;
        this.encryptType = encryptType;
        this.data = data == null ? new byte[0] : data;
        this.nonce = nonce == null ? new byte[0] : nonce;
        this.salt = salt == null ? new byte[0] : salt;
    }

    public byte[] getData() {
        return data;
    }

    /** The initialisation vector: the one set, else the nonce. */
    public byte[] getIv() {
        // Falls back to the nonce, so a packet without setIv still yields an IV; the nonce is
        // never null, because the constructor replaces null with an empty array.
        return iv != null ? iv : nonce;
    }

    public void setIv(byte[] iv) {
        this.iv = iv;
    }

    public byte[] getTag() {
        return tag;
    }

    public void setTag(byte[] tag) {
        this.tag = tag;
    }

    public byte[] getExtra() {
        return extra;
    }

    public void setExtra(byte[] extra) {
        this.extra = extra;
    }

    /**
     * For example, an empty token, nonce and salt with 3 data bytes give 12 + 2 + 2 + 4 + 3 = 23
     * bytes.
     */
    public byte[] toBytes() {
        byte[] token = keyToken.getBytes(StandardCharsets.UTF_8);
        // ByteArrayOutputStream's write(byte[], int, int) throws no IOException, so the method
        // needs no handling for it.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(ByteUtils.toBytes(MAGIC, 2), 0, 2);
        out.write(ByteUtils.toBytes(keyVersion, 2), 0, 2);
        out.write(ByteUtils.toBytes(encryptType, 2), 0, 2);
        // Each 2-byte field holds 0 to 65535, because ByteUtils.toBytes drops any higher bits.
        out.write(ByteUtils.toBytes(token.length, 2), 0, 2);
        // The reserved field is always zero; the parser skips it by starting the token at offset
        // 12.
        out.write(ByteUtils.toBytes(0, 2), 0, 2);
        out.write(ByteUtils.toBytes(PROTOCOL, 2), 0, 2);
        out.write(token, 0, token.length);
        out.write(ByteUtils.toBytes(nonce.length, 2), 0, 2);
        out.write(nonce, 0, nonce.length);
        out.write(ByteUtils.toBytes(salt.length, 2), 0, 2);
        out.write(salt, 0, salt.length);
        // The data length takes 4 bytes, unlike the 2-byte nonce and salt lengths.
        out.write(ByteUtils.toBytes(data.length, 4), 0, 4);
        out.write(data, 0, data.length);
        return out.toByteArray();
    }
}
