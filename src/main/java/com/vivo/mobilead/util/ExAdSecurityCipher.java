/*
 * Encrypts and decrypts strings through one lazily created shared instance that holds a single
 * Cipher, obtained by a decoded transformation name. A caller turns a passphrase into key bytes
 * with buildKeyBytes, which hashes the passphrase plus a decoded suffix to lowercase hex, and
 * passes those bytes to encryptString or decryptString. Both text methods go through docrypt,
 * which re-initialises the shared Cipher with the key and ivBytes before every doFinal. Failures
 * on these paths return an empty string instead of throwing.
 */
package com.vivo.mobilead.util;

import android.text.TextUtils;
import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.security.crypto.text.decoding.StringDecoder;
import app.security.crypto.text.decoding.StringDecoder2;

public class ExAdSecurityCipher {
    private static final String TAG = "ExAdSecurityCipher";
    /**
     * Stays null if the constructor could not obtain it; docrypt then throws, and the text methods
     * return an empty string.
     */
    private Cipher cipher;

    /**
     * The same sixteen-byte vector is used by every docrypt call, so encryption and decryption
     * always agree on it.
     */
    private static byte[] ivBytes = new byte[]{(byte) 0, (byte) 1, (byte) 2, (byte) 3, (byte) 4, (byte) 5, (byte) 6, (byte) 7, (byte) 8, (byte) 9, (byte) 10, (byte) 11, (byte) 12, (byte) 13, (byte) 14, (byte) 15};
    private static final String AES_ENCRYPT_KEY = StringDecoder.decode(new byte[]{}, 86);
    private static final String FALLBACK_AES_ENCRYPT_KEY = StringDecoder
            .decode(new byte[]{}, 144);

    private ExAdSecurityCipher() {
        try {
            this.cipher = Cipher.getInstance(
                    StringDecoder2.decode(new byte[]{}, 45));
        } catch (NoSuchAlgorithmException exception) {
            VADLog.e(TAG, "" + exception.getMessage());
        } catch (NoSuchPaddingException exception2) {
            VADLog.e(TAG, "" + exception2.getMessage());
        } catch (Exception e) {
            VADLog.e(TAG, "" + e.getMessage());
        }
    }

    /**
     * The holder's static field is created on first access to the holder class, so the Cipher
     * lookup runs once, on first use.
     */
    public static ExAdSecurityCipher from() {
        return ExAdSecurityCipherHolder.INSTANCE;
    }

    /**
     * Returns a random key of n bits from the decoded algorithm name, Base64-encoded with default
     * flags.
     */
    private String generateKey(int n) throws Exception {
        KeyGenerator keyGenerator = KeyGenerator.getInstance(
                StringDecoder.decode(new byte[]{}, 179));
        keyGenerator.init(n, new SecureRandom());
        return Base64.encodeToString(keyGenerator.generateKey()
                .getEncoded(), 0);
    }

    /**
     * Prints a fresh 256-bit key and its hex digest, then encrypts and decrypts a decoded string
     * with key bytes built from the current time in milliseconds.
     */
    private void main(String[] stringArray) {
        String string2;
        String string3;
        String object;
        String string = null;
        try {
            string = this.generateKey(256);
        } catch (Exception exception) {
        }

        System.out.println(string);
        System.out.println(this.md5(string));
        object = StringDecoder2.decode(new byte[]{}, 226);
        string2 = "" + System.currentTimeMillis();
        string3 = this.encryptString(object, this.buildKeyBytes(string2));
        System.out.println(string3);
        object = this.decryptString(string3, this.buildKeyBytes(string2));
        System.out.println(object);
    }

    private byte[] decrypt(byte[] byArray, byte[] byArray2) throws Exception {
        byArray = this.docrypt(byArray, byArray2, 2);
        return byArray;
    }

    /**
     * n is the Cipher mode: 1 from encrypt, 2 from decrypt. Because one Cipher object serves both
     * directions, init must precede each doFinal.
     */
    private byte[] docrypt(byte[] byArray, byte[] keyBytes, int n) throws Exception {
        SecretKeySpec keySpec = new SecretKeySpec(keyBytes, StringDecoder.decode(new byte[]{}, 91));
        IvParameterSpec ivSpec = new IvParameterSpec(ivBytes);
        this.cipher.init(n, keySpec, ivSpec);
        return this.cipher.doFinal(byArray);
    }

    private byte[] encrypt(byte[] byArray, byte[] byArray2) throws Exception {
        byArray = this.docrypt(byArray, byArray2, 1);
        return byArray;
    }

    /**
     * Hashes the platform-default bytes of the string with the algorithm named by the decoded
     * array and returns the digest as lowercase hex, two characters per byte.
     */
    private final String md5(String string) {
        char[] cArray = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        try {
            byte[] bytes = string.getBytes();
            byte[] byArray = new byte[5];
            int n2 = 0;
            byArray[0] = (byte)85;
            byArray[1] = (byte)120;
            byArray[2] = (byte)99;
            byArray[3] = (byte)105;
            byArray[4] = (byte)10;
            MessageDigest messageDigest = MessageDigest.getInstance(StringDecoder2.decode(byArray, 30));
            messageDigest.update(bytes);
            byte[] digest = messageDigest.digest();
            int length = digest.length;
            char[] hexChars = new char[length * 2];
            int n = 0;
            // Two hex characters per digest byte, high nibble first
            for (; n2 < length; n2++) {
                byte by = digest[n2];
                int n4 = n + 1;
                // A digest byte of 0xA7 is -89; on the sign-extended int, >>> 4 then & 15 gives 10
                // ('A'), and & 15 alone gives 7, so the pair is "A7", lowered to "a7" at the end.
                hexChars[n] = cArray[by >>> 4 & 15];
                n = n4 + 1;
                hexChars[n4] = cArray[by & 15];
            }
            return new String(hexChars).toLowerCase();
        } catch (Exception exception) {
            // Any failure, including a null argument, gives an empty string, which buildKeyBytes
            // checks for.
            return "";
        }
    }

    /**
     * The key bytes are the hex digest text itself, not the raw digest, so their length is twice
     * the digest length.
     */
    public byte[] buildKeyBytes(String object) {
        String string = object + StringDecoder2.decode(new byte[]{}, 194);
        // An empty digest means hashing failed; a decoded fallback string then supplies the key
        // bytes.
        if (TextUtils.isEmpty(object = this.md5(string))) {
            object = StringDecoder2.decode(new byte[]{}, 235);
        }
        return object.getBytes();
    }

    /**
     * Passphrase overload: derives key bytes the same way encryptString's callers must for the
     * round trip to match.
     */
    public String decryptString(String string, String string2) {
        return this.decryptString(string, this.buildKeyBytes(string2));
    }

    public String decryptString(String string, byte[] byArray) {
        try {
            // Malformed Base64, a wrong key or any decryption failure ends in the catch and
            // returns an empty string.
            byte[] decrypted = this.decrypt(Base64.decode(string, 0), byArray);
            return new String(decrypted, StringDecoder.decode(new byte[]{}, 109));
        } catch (Exception exception) {
            return "";
        }
    }

    public String encryptString(String string, byte[] byArray) {
        try {
            // The plaintext is encoded with a decoded charset name before encryption; the
            // ciphertext is returned Base64-encoded with default flags.
            byte[] bytes = string.getBytes(StringDecoder.decode(new byte[]{}, 237));
            return Base64.encodeToString(this.encrypt(bytes, byArray), 0);
        } catch (Exception exception) {
            return "";
        }
    }

    public static class ExAdSecurityCipherHolder {
        private static final ExAdSecurityCipher INSTANCE = new ExAdSecurityCipher();

        private ExAdSecurityCipherHolder() {
        }
    }
}
