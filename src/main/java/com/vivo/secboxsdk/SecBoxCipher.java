/*
 * Encrypts and decrypts data for the SDK and wraps the ciphertext in transport formats. aesEncrypt
 * builds a packet: a fresh random IV, AES ciphertext from native code, and the AES key itself
 * RSA-encrypted. aesDecrypt checks a packet's framing, parses it and hands the body and IV to
 * native AES decryption with the caller's key. The map, JSON and URL helpers serialise their
 * input, send it through aesEncrypt, and return the URL-safe Base64 result in the shape the caller
 * expects. Most public methods log each failure and turn it into a SecBoxCipherException with a
 * numeric code.
 */
package com.vivo.secboxsdk;

import android.text.TextUtils;
import android.util.Base64;

import app.security.crypto.StringDecoder;
import app.security.crypto.StringDecoder2;
import com.vivo.secboxsdk.util.HashUtils;
import com.vivo.secboxsdk.util.LogHelper;
import com.vivo.secboxsdk.util.PluginStep;
import com.vivo.secboxsdk.jni.SecBoxNative;
import com.vivo.secboxsdk.protocol.ByteUtils;
import com.vivo.secboxsdk.protocol.CryptoHeader;
import com.vivo.secboxsdk.protocol.CryptoPacket;
import com.vivo.secboxsdk.protocol.PacketParser;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SecBoxCipher {
    /**
     * Base64 variant shared by every encode and decode here: URL-safe alphabet, no '=' padding and
     * no line breaks, so output can go straight into a URL or header; decoding must use the same
     * flags.
     */
    public static final int BASE64_FLAG = Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE;
    /**
     * Single shared instance, created lazily by getInstance; the class holds no other per-instance
     * state.
     */
    private static SecBoxCipher secBoxCipher;
    public static final String TAG = StringDecoder2.decodeString(new byte[]{}, 174);

    /**
     * Validates the packet framing before any decryption. Empty data or key gives code -1; fewer
     * than 12 bytes gives -20, so the 2-byte read at offset 10 stays in bounds. A wrong field
     * value gives -21 with that value in the message, a missing header or key token gives -20, and
     * a missing body gives -23. For example, an 11-byte input fails with -20 before the field is
     * read.
     */
    private byte[] aesDecryptImpl(byte[] data, byte[] key) throws SecBoxCipherException {
        if (HashUtils.isEmpty(data) || HashUtils.isEmpty(key)) {
            throw new SecBoxCipherException(StringDecoder2.decodeString(new byte[]{}, 90), -1);
        }
        byte[] fieldBytes = new byte[2];
        if (data.length < 12) {
            throw new SecBoxCipherException(StringDecoder.decode(new byte[]{}, 95), -20);
        }
        // the two-byte field at offset 10 must hold the value 500
        System.arraycopy(data, 10, fieldBytes, 0, fieldBytes.length);
        int fieldValue = ByteUtils.toInt(fieldBytes);
        if (fieldValue != 500) {
            StringBuilder sb = new StringBuilder(StringDecoder.decode(new byte[]{}, 127));
            sb.append(fieldValue);
            sb.append(StringDecoder2.decodeString(new byte[]{}, 241));
            throw new SecBoxCipherException(sb.toString(), -21);
        }
        // Header and body are only parsed after the raw length and field checks pass, so
        // PacketParser never sees input shorter than 12 bytes.
        PacketParser packetParser = new PacketParser(data);
        CryptoHeader header = packetParser.getHeader();
        if (header == null) {
            LogHelper.error(StringDecoder.decode(new byte[]{}, 0), StringDecoder2.decodeString(new byte[]{}, 84));
            throw new SecBoxCipherException(StringDecoder2.decodeString(new byte[]{}, 49), -20);
        }
        String keyToken = header.getKeyToken();
        if (TextUtils.isEmpty(keyToken)) {
            LogHelper.error(StringDecoder.decode(new byte[]{}, 20), StringDecoder2.decodeString(new byte[]{}, 127));
            throw new SecBoxCipherException(StringDecoder2.decodeString(new byte[]{}, 144), -20);
        }
        byte[] body = packetParser.getBody();
        if (body == null) {
            LogHelper.error(StringDecoder.decode(new byte[]{}, 3), StringDecoder.decode(new byte[]{}, 18));
            throw new SecBoxCipherException(StringDecoder2.decodeString(new byte[]{}, 36), -23);
        }
        // Only the packet data and IV reach native decryption; the key token, version, type, tag
        // and extra are parsed but the key used is the one the caller passed in.
        CryptoPacket cryptoPacket = new CryptoPacket(keyToken, header.getKeyVersion(), header.getEncryptType(), body, packetParser.getNonce(), packetParser.getSalt());
        cryptoPacket.setIv(packetParser.getIv());
        cryptoPacket.setTag(packetParser.getTag());
        cryptoPacket.setExtra(packetParser.getExtra());
        return SecBoxNative.aesDecrypt(cryptoPacket.getData(), key, cryptoPacket.getIv());
    }

    private byte[] aesEncryptImpl(byte[] data, byte[] key) throws SecBoxCipherException {
        // A new 16-byte IV comes from SecureRandom on every call, so encrypting the same data
        // twice gives different packets.
        byte[] iv = generateRandom(16);
        byte[] encrypted = SecBoxNative.aesEncrypt(data, key, iv);
        // The symmetric key travels inside the packet in RSA-encrypted form, so the receiver can
        // recover it without the sender sharing it separately.
        byte[] encryptedKey = SecBoxNative.rsaEncrypt(key);
        // Version 1 and type 19 are fixed for every packet built here. The IV and encrypted key
        // sit in the argument positions that aesDecryptImpl fills from the parser's nonce and
        // salt.
        return new CryptoPacket(StringDecoder.decode(new byte[]{}, 44), 1, 19, encrypted, iv, encryptedKey).toBytes();
    }

    /**
     * Double-checked locking: the unsynchronised null test skips the lock once the instance
     * exists, and the second test inside the lock stops two threads that both saw null from each
     * building one.
     */
    public static SecBoxCipher getInstance() {
        if (secBoxCipher == null) {
            synchronized (SecBoxCipher.class) {
                if (secBoxCipher == null) {
                    secBoxCipher = new SecBoxCipher();
                }
            }
        }
        return secBoxCipher;
    }

    public static String getSdkName() {
        return StringDecoder.decode(new byte[]{}, 202);
    }

    /**
     * Constant SDK version number; it is not tied to the packet version written in aesEncryptImpl.
     */
    public static int getSdkVersion() {
        return 1;
    }

    /**
     * Encrypts a JSON string as a whole, without parsing it, and returns a one-entry map holding
     * the URL-safe Base64 ciphertext. Empty input gives -19 and an empty ciphertext gives null. A
     * failing charset gives -26, cipher errors are logged and rethrown unchanged, and anything
     * else is wrapped as -1000.
     */
    private Map<String, String> json2SecurityMap(String json, byte[] key) throws SecBoxCipherException {
        if (TextUtils.isEmpty(json)) {
            throw new SecBoxCipherException(StringDecoder.decode(new byte[]{}, 215), -19);
        }
        try {
            byte[] encrypted = aesEncrypt(json.getBytes(StringDecoder.decode(new byte[]{}, 183)), key);
            if (encrypted == null || encrypted.length == 0) {
                return null;
            }
            HashMap hashMap = new HashMap();
            hashMap.put(StringDecoder.decode(new byte[]{}, 246), Base64.encodeToString(encrypted, BASE64_FLAG));
            return hashMap;
        } catch (UnsupportedEncodingException e) {
            LogHelper.error(StringDecoder.decode(new byte[]{}, 192), new StringBuilder(StringDecoder.decode(new byte[]{}, 85)).append(e.getMessage()).toString());
            throw new SecBoxCipherException(e.getMessage(), e, -26);
        } catch (SecBoxCipherException e) {
            LogHelper.error(StringDecoder2.decodeString(new byte[]{}, 101), new StringBuilder(StringDecoder2.decodeString(new byte[]{}, 68)).append(e.getMessage()).toString());
            throw e;
        } catch (Throwable th) {
            LogHelper.error(StringDecoder2.decodeString(new byte[]{}, 67), new StringBuilder(StringDecoder.decode(new byte[]{}, 126)).append(th.getMessage()).toString());
            throw new SecBoxCipherException(th.getMessage(), th, -1000);
        }
    }

    /**
     * Serialises a flat string map into a JSON object. When sorted is true, keys are added in
     * natural String order; otherwise they follow the map's own iteration order. On JSONException
     * the error is logged and an empty string is returned instead of throwing.
     */
    private String map2Json(Map<String, String> map, boolean sorted) {
        try {
            ArrayList arrayList = new ArrayList(map.keySet());
            if (sorted) {
                Collections.sort(arrayList);
            }
            JSONObject jSONObject = new JSONObject();
            for (int i = 0; i < arrayList.size(); i++) {
                String key = (String) arrayList.get(i);
                jSONObject.put(key, map.get(key));
            }
            return jSONObject.toString();
        } catch (JSONException e) {
            LogHelper.error(StringDecoder2.decodeString(new byte[]{}, 171), new StringBuilder(StringDecoder.decode(new byte[]{}, 190)).append(e.getMessage()).toString(), e);
            return "";
        }
    }

    /**
     * Empty or null input is rejected with code -1 instead of hashing zero bytes.
     */
    private String sha256Impl(byte[] data) throws SecBoxCipherException {
        if (!HashUtils.isEmpty(data)) {
            return HashUtils.digest(data);
        }
        throw new SecBoxCipherException(StringDecoder.decode(new byte[]{}, 123), -1);
    }

    /**
     * Same flow as json2SecurityMap, but it first flattens the map to one string with
     * PluginStep.encode. A null or empty map gives -19, and an empty ciphertext gives null rather
     * than an exception.
     */
    private Map<String, String> toSecurityMapImpl(Map<String, String> map, byte[] key) throws SecBoxCipherException {
        if (map == null || map.size() == 0) {
            throw new SecBoxCipherException(StringDecoder.decode(new byte[]{}, 177), -19);
        } else {
            try {
                byte[] encrypted = aesEncrypt(PluginStep.encode(map).getBytes(StringDecoder2.decodeString(new byte[]{}, 12)), key);
                if (encrypted == null || encrypted.length == 0) {
                    return null;
                }
                HashMap hashMap = new HashMap();
                hashMap.put(StringDecoder2.decodeString(new byte[]{}, 52), Base64.encodeToString(encrypted, BASE64_FLAG));
                return hashMap;
            } catch (UnsupportedEncodingException e) {
                LogHelper.error(StringDecoder.decode(new byte[]{}, 237), new StringBuilder(StringDecoder.decode(new byte[]{}, 227)).append(e.getMessage()).toString());
                throw new SecBoxCipherException(e.getMessage(), e, -26);
            } catch (SecBoxCipherException e) {
                LogHelper.error(StringDecoder2.decodeString(new byte[]{}, 17), new StringBuilder(StringDecoder2.decodeString(new byte[]{}, 139)).append(e.getMessage()).toString());
                throw e;
            } catch (Throwable th) {
                LogHelper.error(StringDecoder.decode(new byte[]{}, 146), new StringBuilder(StringDecoder2.decodeString(new byte[]{}, 214)).append(th.getMessage()).toString());
                throw new SecBoxCipherException(th.getMessage(), th, -1000);
            }
        }
    }

    /**
     * Splits a URL into its base and its parameters, encrypts the re-encoded parameters, and
     * formats the base with the Base64 ciphertext. An empty URL gives -1. A URL without the
     * marker, or one whose base or parameters come out empty, gives -19.
     */
    private String toSecurityUrlImpl(String url, byte[] key) throws SecBoxCipherException {
        if (TextUtils.isEmpty(url)) {
            throw new SecBoxCipherException(StringDecoder2.decodeString(new byte[]{}, 158), -1);
        }
        // Split limit 2 yields at most two pieces, and only the first is kept. Everything after
        // the first match, including later separators, is left to PluginStep.decode below.
        String baseUrl = (TextUtils.isEmpty(url) || !url.contains(StringDecoder2.decodeString(new byte[]{}, 62))) ? null : url.split(StringDecoder2.decodeString(new byte[]{}, 169), 2)[0];
        if (TextUtils.isEmpty(baseUrl)) {
            throw new SecBoxCipherException(StringDecoder.decode(new byte[]{}, 198), -19);
        }
        Map<String, String> params = PluginStep.decode(url);
        if (params == null || params.size() == 0) {
            throw new SecBoxCipherException(StringDecoder.decode(new byte[]{}, 165), -19);
        }
        try {
            byte[] encrypted = aesEncrypt(PluginStep.encode(params).getBytes(StringDecoder2.decodeString(new byte[]{}, 59)), key);
            // An empty ciphertext yields an empty string rather than an exception.
            return (encrypted == null || encrypted.length == 0) ? "" : String.format(StringDecoder2.decodeString(new byte[]{}, 112), baseUrl, Base64.encodeToString(encrypted, BASE64_FLAG));
        } catch (UnsupportedEncodingException e) {
            LogHelper.error(StringDecoder2.decodeString(new byte[]{}, 151), new StringBuilder(StringDecoder2.decodeString(new byte[]{}, 136)).append(e.getMessage()).toString());
            throw new SecBoxCipherException(e.getMessage(), e, -26);
        } catch (SecBoxCipherException e) {
            LogHelper.error(StringDecoder.decode(new byte[]{}, 6), new StringBuilder(StringDecoder.decode(new byte[]{}, 106)).append(e.getMessage()).toString());
            throw e;
        } catch (Throwable th) {
            LogHelper.error(StringDecoder.decode(new byte[]{}, 184), new StringBuilder(StringDecoder.decode(new byte[]{}, 183)).append(th.getMessage()).toString());
            throw new SecBoxCipherException(th.getMessage(), th, -1000);
        }
    }

    /**
     * Public entry point for decryption. SecBoxCipherException codes from aesDecryptImpl pass
     * through unchanged, while any other failure, such as a runtime error from the parser or
     * native call, becomes code -1000.
     */
    public byte[] aesDecrypt(byte[] data, byte[] key) throws SecBoxCipherException {
        try {
            return aesDecryptImpl(data, key);
        } catch (SecBoxCipherException e) {
            LogHelper.error(StringDecoder2.decodeString(new byte[]{}, 169), new StringBuilder(StringDecoder2.decodeString(new byte[]{}, 107)).append(e.getMessage()).toString());
            throw e;
        } catch (Throwable th) {
            LogHelper.error(StringDecoder.decode(new byte[]{}, 125), new StringBuilder(StringDecoder.decode(new byte[]{}, 112)).append(th.getMessage()).toString());
            throw new SecBoxCipherException(th.getMessage(), th, -1000);
        }
    }

    /**
     * Reverses aesEncryptToString: URL-safe Base64 decode, then packet decryption, then bytes to
     * String with the platform default charset. Both ends must use the same charset for text to
     * round-trip.
     */
    public String aesDecryptFromString(String text, byte[] key) throws SecBoxCipherException {
        try {
            return new String(aesDecrypt(base64URLSafeDecode(text), key));
        } catch (SecBoxCipherException e) {
            LogHelper.error(StringDecoder.decode(new byte[]{}, 225), new StringBuilder(StringDecoder2.decodeString(new byte[]{}, 71)).append(e.getMessage()).toString());
            throw e;
        } catch (Throwable th) {
            LogHelper.error(StringDecoder.decode(new byte[]{}, 46), new StringBuilder(StringDecoder.decode(new byte[]{}, 214)).append(th.getMessage()).toString());
            throw new SecBoxCipherException(th.getMessage(), th, -1000);
        }
    }

    /**
     * Input is checked here, before aesEncryptImpl, so an empty payload or key fails with -1 and
     * never reaches native code.
     */
    public byte[] aesEncrypt(byte[] data, byte[] key) throws SecBoxCipherException {
        if (HashUtils.isEmpty(data) || HashUtils.isEmpty(key)) {
            throw new SecBoxCipherException(StringDecoder2.decodeString(new byte[]{}, 164), -1);
        }
        try {
            return aesEncryptImpl(data, key);
        } catch (SecBoxCipherException e) {
            LogHelper.error(StringDecoder.decode(new byte[]{}, 196), new StringBuilder(StringDecoder2.decodeString(new byte[]{}, 34)).append(e.getMessage()).toString());
            throw e;
        } catch (Throwable th) {
            LogHelper.error(StringDecoder.decode(new byte[]{}, 247), new StringBuilder(StringDecoder2.decodeString(new byte[]{}, 188)).append(th.getMessage()).toString());
            throw new SecBoxCipherException(th.getMessage(), th, -1000);
        }
    }

    /**
     * Text is turned into bytes with the platform default charset. The packet from aesEncrypt is
     * then Base64-encoded with BASE64_FLAG, so aesDecryptFromString can reverse it.
     */
    public String aesEncryptToString(String text, byte[] key) throws SecBoxCipherException {
        try {
            return base64URLSafeEncode(aesEncrypt(text.getBytes(), key));
        } catch (SecBoxCipherException e) {
            LogHelper.error(StringDecoder2.decodeString(new byte[]{}, 36), new StringBuilder(StringDecoder.decode(new byte[]{}, 152)).append(e.getMessage()).toString());
            throw e;
        } catch (Throwable th) {
            LogHelper.error(StringDecoder.decode(new byte[]{}, 90), new StringBuilder(StringDecoder2.decodeString(new byte[]{}, 242)).append(th.getMessage()).toString());
            throw new SecBoxCipherException(th.getMessage(), th, -1000);
        }
    }

    /**
     * Empty text throws -1 inside the try; the SecBoxCipherException clause logs it and rethrows
     * it unchanged. Malformed Base64 makes Base64.decode throw, which reaches the Throwable clause
     * and becomes -17 with a fixed message, without the original exception as cause.
     */
    public byte[] base64URLSafeDecode(String text) throws SecBoxCipherException {
        try {
            if (!HashUtils.isEmpty(text)) {
                return Base64.decode(text, BASE64_FLAG);
            }
            throw new SecBoxCipherException(StringDecoder2.decodeString(new byte[]{}, 70), -1);
        } catch (SecBoxCipherException e) {
            LogHelper.error(StringDecoder2.decodeString(new byte[]{}, 87), new StringBuilder(StringDecoder.decode(new byte[]{}, 185)).append(e.getMessage()).toString());
            throw e;
        } catch (Throwable th) {
            LogHelper.error(StringDecoder.decode(new byte[]{}, 233), new StringBuilder(StringDecoder.decode(new byte[]{}, 225)).append(th.getMessage()).toString());
            throw new SecBoxCipherException(StringDecoder2.decodeString(new byte[]{}, 129), -17);
        }
    }

    /**
     * Rejects empty input with -1, so the method never returns an empty string for a successful
     * call.
     */
    public String base64URLSafeEncode(byte[] data) throws SecBoxCipherException {
        try {
            if (!HashUtils.isEmpty(data)) {
                return Base64.encodeToString(data, BASE64_FLAG);
            }
            throw new SecBoxCipherException(StringDecoder.decode(new byte[]{}, 97), -1);
        } catch (SecBoxCipherException e) {
            LogHelper.error(StringDecoder2.decodeString(new byte[]{}, 205), new StringBuilder(StringDecoder2.decodeString(new byte[]{}, 56)).append(e.getMessage()).toString());
            throw e;
        } catch (Throwable th) {
            LogHelper.error(StringDecoder.decode(new byte[]{}, 156), new StringBuilder(StringDecoder.decode(new byte[]{}, 33)).append(th.getMessage()).toString());
            throw new SecBoxCipherException(th.getMessage(), th, -1000);
        }
    }

    /**
     * Same as aesDecryptFromString; server responses use the string format that aesEncryptToString
     * produces.
     */
    public String decryptResponse(String response, byte[] key) throws SecBoxCipherException {
        return aesDecryptFromString(response, key);
    }

    /**
     * 16 random bytes, a 128-bit AES key, drawn from the same generator used for IVs.
     */
    public byte[] generateAdvRandomKey() throws SecBoxCipherException {
        return generateRandom(16);
    }

    /**
     * A zero or negative length gives code -2 with the bad length in the message. Each call
     * creates its own SecureRandom instead of sharing one.
     */
    public byte[] generateRandom(int length) throws SecBoxCipherException {
        if (length <= 0) {
            StringBuilder sb = new StringBuilder(StringDecoder.decode(new byte[]{}, 18));
            sb.append(String.valueOf(length));
            throw new SecBoxCipherException(sb.toString(), -2);
        }
        SecureRandom secureRandom = new SecureRandom();
        byte[] bytes = new byte[length];
        secureRandom.nextBytes(bytes);
        return bytes;
    }

    public String sha256(byte[] data) throws SecBoxCipherException {
        try {
            return sha256Impl(data);
        } catch (SecBoxCipherException e) {
            LogHelper.error(StringDecoder2.decodeString(new byte[]{}, 105), new StringBuilder(StringDecoder.decode(new byte[]{}, 200)).append(e.getMessage()).toString());
            throw e;
        } catch (Throwable th) {
            LogHelper.error(StringDecoder.decode(new byte[]{}, 147), new StringBuilder(StringDecoder2.decodeString(new byte[]{}, 164)).append(th.getMessage()).toString());
            throw new SecBoxCipherException(th.getMessage(), th, -1000);
        }
    }

    /**
     * Encrypts the map through toSecurityMap, then writes the resulting entries as name,
     * separator, value. A second separator goes between entries but not after the last one.
     * Because toSecurityMapImpl returns a single entry, the loop runs once and takes only the
     * last-entry branch, giving name, separator and ciphertext with nothing trailing.
     */
    public byte[] toSecurityBytes(Map<String, String> map, byte[] key) throws SecBoxCipherException {
        if (map == null || map.size() == 0) {
            throw new SecBoxCipherException(StringDecoder.decode(new byte[]{}, 207), -19);
        }
        try {
            Map<String, String> securityMap = toSecurityMap(map, key);
            // Keys are copied to a list so the index can spot the last entry; the order is
            // whatever the HashMap yields.
            ArrayList arrayList = new ArrayList(securityMap.keySet());
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < arrayList.size(); i++) {
                String name = (String) arrayList.get(i);
                String value = securityMap.get(name);
                if (i == arrayList.size() - 1) {
                    sb.append(name);
                    sb.append(StringDecoder2.decodeString(new byte[]{}, 124));
                    sb.append(value);
                } else {
                    sb.append(name);
                    sb.append(StringDecoder2.decodeString(new byte[]{}, 164));
                    sb.append(value);
                    sb.append(StringDecoder2.decodeString(new byte[]{}, 144));
                }
            }
            return sb.toString().getBytes();
        } catch (SecBoxCipherException e) {
            LogHelper.error(StringDecoder2.decodeString(new byte[]{}, 15), new StringBuilder(StringDecoder2.decodeString(new byte[]{}, 211)).append(e.getMessage()).toString());
            throw e;
        } catch (Throwable th) {
            LogHelper.error(StringDecoder.decode(new byte[]{}, 171), new StringBuilder(StringDecoder2.decodeString(new byte[]{}, 154)).append(th.getMessage()).toString());
            throw new SecBoxCipherException(th.getMessage(), th, -1000);
        }
    }

    /**
     * Returns the encrypted one-entry map as a JSON string, keys unsorted. When encryption gives
     * no ciphertext it logs the fact and returns null rather than throwing.
     */
    public String toSecurityJson(String json, byte[] key) throws SecBoxCipherException {
        Map<String, String> securityMap = json2SecurityMap(json, key);
        if (securityMap != null) {
            return map2Json(securityMap, false);
        }
        LogHelper.error(StringDecoder2.decodeString(new byte[]{}, 206), StringDecoder.decode(new byte[]{}, 249));
        return null;
    }

    /**
     * Public wrapper; validation, logging and error codes all come from toSecurityMapImpl.
     */
    public Map<String, String> toSecurityMap(Map<String, String> map, byte[] key) throws SecBoxCipherException {
        return toSecurityMapImpl(map, key);
    }

    /**
     * Public wrapper; splitting, encryption and error codes all come from toSecurityUrlImpl.
     */
    public String toSecurityUrl(String url, byte[] key) throws SecBoxCipherException {
        return toSecurityUrlImpl(url, key);
    }
}
