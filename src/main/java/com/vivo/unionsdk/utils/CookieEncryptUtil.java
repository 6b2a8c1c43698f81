/*
 * Seals a cookie line with AES-GCM under a key that the Android key store generates and keeps. The
 * random IV and the ciphertext are stored together as one preference string per account, and
 * decrypt reverses the process. encrypt and decrypt share key(), which creates the key on first
 * use, and prefs(). A separate entry remembers the last account, independent of the cookies.
 */
package com.vivo.unionsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/** Keeps each account's login cookie line AES-encrypted in the app's private preferences, under a key in the key store. */
public class CookieEncryptUtil {
    private static final String PREFS = "unionsdk_cookies";
    private static final String KEY_STORE = "AndroidKeyStore";
    private static final String KEY = "unionsdk_cookie_key";
    private static final String LAST_ACCOUNT = "last_account";

    public static boolean encrypt(Context context, String account, String cookieLine) throws Exception {
        // A 12-byte IV, drawn fresh on each call, so encrypting the same line twice gives two
        // different stored values.
        byte[] iv = new byte[12];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // A 128-bit tag; doFinal appends it to the ciphertext, and decrypt uses the same length.
        cipher.init(Cipher.ENCRYPT_MODE, key(), new GCMParameterSpec(128, iv));
        byte[] sealed = cipher.doFinal(cookieLine.getBytes(StandardCharsets.UTF_8));
        // Stored as base64(iv):base64(ciphertext+tag); NO_WRAP base64 contains no ':', so
        // decrypt's split finds exactly two parts.
        String value = Base64.encodeToString(iv, Base64.NO_WRAP) + ':' + Base64.encodeToString(sealed, Base64.NO_WRAP);
        // commit writes synchronously and reports whether the write succeeded, which becomes the
        // return value; a second call for the same account replaces the stored value.
        return prefs(context).edit().putString("cookie_" + account, value).commit();
    }

    public static String decrypt(Context context, String account) throws Exception {
        String value = prefs(context).getString("cookie_" + account, null);
        // If no cookie is stored for the account, the result is null, not an exception.
        if (value == null) {
            return null;
        }
        String[] parts = value.split(":");
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, key(), new GCMParameterSpec(128, Base64.decode(parts[0], Base64.NO_WRAP)));
        // doFinal checks the tag and throws if the stored value was altered or the key no longer
        // matches, for example after the key-store entry was removed and key() made a new key.
        return new String(cipher.doFinal(Base64.decode(parts[1], Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }

    public static String getLastAccount(Context context) {
        return prefs(context).getString(LAST_ACCOUNT, null);
    }

    public static void updateLastAccount(Context context, String account) {
        // apply writes asynchronously, unlike the commit used for cookies.
        prefs(context).edit().putString(LAST_ACCOUNT, account).apply();
    }

    private static SecretKey key() throws Exception {
        KeyStore store = KeyStore.getInstance(KEY_STORE);
        // The key store must be loaded, here with null parameters, before any alias lookup.
        store.load(null);
        if (!store.containsAlias(KEY)) {
            // the key lives in the system's key store, never beside the cookies; the cipher takes the random IV above
            KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, KEY_STORE);
            generator.init(new KeyGenParameterSpec.Builder(KEY, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                    .setRandomizedEncryptionRequired(false)
                    .build());
            // generateKey stores the new key under the alias, so later calls take the getKey
            // branch.
            return generator.generateKey();
        }
        // Key-store keys are fetched by alias alone, with no password.
        return (SecretKey) store.getKey(KEY, null);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
