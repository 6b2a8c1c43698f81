/*
 * Hashes a string's bytes with a MessageDigest and returns the digest as lowercase hex, two
 * characters per byte.
 */
package com.vivo.mobilead.net;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import encoded.strings.runtime.text.decoder.StringDecoder;

/**
 * MD5加密方式
 */
public class MD5Utils {

    /**
     * @param origin 需要加密的内容
     * @return 加密后的内容
     */
    public final static String MD5(String origin) throws NoSuchAlgorithmException {
        char j[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
        try {
            // Uses the platform default charset, so the bytes hashed depend on that default.
            byte[] strTemp = origin.getBytes();
            MessageDigest mdTemp = MessageDigest.getInstance(StringDecoder.decode(new byte[]{-104, -36, -23}, 213));
            mdTemp.update(strTemp);
            byte a[] = mdTemp.digest();
            int k = 0;
            int l = a.length;
            char chs[] = new char[l * 2];

            for (int i = 0; i < l; i++) {
                byte b = a[i];
                // High nibble first; the shift sign-extends a negative byte, but & 15 keeps only
                // four bits, so byte -91 (0xA5) gives 'A' then '5'.
                chs[k++] = j[b >>> 4 & 15];
                chs[k++] = j[b & 15];
            }
            // The table is uppercase, so lowercasing here turns "A5" into "a5".
            return new String(chs).toLowerCase();
        }catch (Exception e) {
            throw e;
        }
    }
}
