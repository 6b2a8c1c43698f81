/*
 * Encrypts and decrypts strings with a symmetric cipher whose algorithm and transformation names
 * are produced at runtime by the decoder helpers. Both directions derive a 16-byte key from a
 * string through toKeyBytes and reuse those same bytes as the IV, so encrypt and decrypt must be
 * given the same key string. encryptBase64 and decryptBase64 wrap the byte methods with
 * single-line Base64 text and turn failures into an empty string.
 */
package app.util;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.security.crypto.DecryptionKt;
import app.security.crypto.StringDecoder;

public class AesUtil {

    /**
     * Used both to turn keys into bytes and to encode plaintext, so changing it changes the
     * derived key for any non-ASCII key.
     */
    public static Charset charset = Charset.forName(DecryptionKt.decryptWithKey(new byte[]{}, 0x1F)); // 编码

    static {
        StringDecoder.decode(new byte[]{}, 0x12);
        DecryptionKt.decryptWithKey(new byte[]{}, 0x04);
    }

    public static byte[] encrypt(String content, String key) {
        byte[] raw = null;

        try {
            // A null key throws here; the catch below turns that into a null result.
            raw = toKeyBytes(key);
            SecretKeySpec skeySpec = new SecretKeySpec(raw, StringDecoder.decode(new byte[]{}, 0xFA));
            Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, 0x39));
            // The key bytes double as the IV, so the transformation must accept a 16-byte IV.
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec(raw));
            byte[] encrypted = cipher.doFinal(content.getBytes(charset));
            return encrypted;
        } catch (Throwable e) {
            // Any failure, such as a null content, a bad key or a cipher error, is printed and
            // ends in a null return that callers must check.
            e.printStackTrace();
        }
        return null;
    }

    public static String encryptBase64(String content, String key) {
        byte[] b = encrypt(content, key);
        // NO_WRAP keeps the output free of line breaks, matching the flag that decryptBase64
        // decodes with.
        if (b != null)
            return new String(Base64.encode(b, Base64.NO_WRAP));
        else
            return "";
    }

    public static String decryptBase64(String content, String key) {
        // Null or empty input returns "" before any decoding is attempted.
        if (TextUtils.isEmpty(content))
            return "";
        try {
            String decodes = "";
            // Malformed Base64 throws IllegalArgumentException, which the catch below turns into
            // "".
            byte[] b = Base64.decode(content.getBytes(), Base64.NO_WRAP);
            if (b != null) {
                byte[] deced = decrypt(b, key);
                if (deced != null)
                    decodes = new String(deced);
            }
            return decodes;
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Truncates or pads the key to exactly 16 bytes: "abc" gives 'a','b','c' followed by thirteen
     * bytes of 48 (ASCII '0'), and keys sharing their first 16 bytes yield the same key.
     */
    public static byte[] toKeyBytes(String key) {
        byte[] k = key.getBytes(charset);
        byte[] raw = new byte[16];
        for (int i = 0; i < 16; i++) {
            if (k.length > i) {
                raw[i] = k[i];
            } else {
                raw[i] = 48;
            }
        }
        return raw;
    }

    public static byte[] decrypt(byte[] content, String key) {
        byte[] raw = null;
        try {
            raw = toKeyBytes(key);
            SecretKeySpec skeySpec = new SecretKeySpec(raw, DecryptionKt.decryptWithKey(new byte[]{}, 0x95));
            Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, 0xB6));

            // Uses the same key-as-IV scheme as encrypt, so ciphertext only decrypts with the key
            // string it was made with.
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, new IvParameterSpec(raw));
            byte[] decrypted = cipher.doFinal(content);
            return decrypted;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

}
