/*
 * Collects the static fields of a class whose name is decoded at runtime, keeping only fields
 * whose lower-cased names appear in a decoded list string. The result maps each lower-cased name
 * to its value's string form. The class name comes from the 32-byte table written by
 * fillEncodedBytes and passed through two decoders. The isRandom flag picks which list is used
 * and, when true, adds one extra entry read by name. Any exception ends collection, and the map
 * gathered so far is returned.
 */
package com.vivo.mobilead.antifraud.cellinfo;

import java.lang.reflect.Field;
import java.util.HashMap;

import app.security.crypto.StringDecoder;
import app.security.crypto.StringDecoder2;
import com.vivo.mobilead.antifraud.util.ReflectionHelper;
import com.vivo.mobilead.antifraud.util.StringHelper;

public final class FieldReader {
    public static HashMap<String, String> getStaticFields(boolean isRandom) {
        HashMap<String, String> hashMap2 = new HashMap<String, String>();
        try {
            byte[] decodeStat = new byte[32];
            fillEncodedBytes(decodeStat);
            String className = StringHelper.decode(StringDecoder.decode(decodeStat, 244));
            Field[] fields = ReflectionHelper.getDeclaredFields(className);

            String str = "";
            if (isRandom) {
                try {
                    // The extra field is read and stored under separately decoded names, and its
                    // own failures are swallowed so that the main scan still runs.
                    Object randomValue = ReflectionHelper.getStaticFieldValue(className, StringHelper.decode(StringDecoder.decode(new byte[]{}, 27)));
                    if (randomValue != null) {
                        hashMap2.put(StringHelper.decode(StringDecoder.decode(new byte[]{}, 64)), randomValue.toString());
                    }
                }catch (Throwable e) {
                }
                str= StringDecoder.decode(new byte[]{}, 236);
            }
            else
                str = StringDecoder2.decode(new byte[]{}, 51);
            String staticList = StringHelper.decode(str);

            for (Field field : fields) {
                field.setAccessible(true);
                String lowerCase = field.getName().toLowerCase();
                // contains is a substring test on the whole list string, so a field name matches
                // if it appears anywhere in it, not only as a complete entry.
                if (!staticList.contains(lowerCase)) {
                    continue;
                }

                // field.get(null) throws for an instance field, and toString throws on a null
                // value; either exception jumps to the outer catch, which stops the scan and
                // returns partial results.
                hashMap2.put(lowerCase, field.get(null).toString());

            }
        } catch (Exception ex) {
            // do nothing
        }
        return hashMap2;
    }

    /**
     * Writes into the given array in place and returns it; the array needs at least 32 elements,
     * or an ArrayIndexOutOfBoundsException is thrown.
     */
    private static byte[] fillEncodedBytes(byte[] bytes) {
        bytes[0] = -51;
        bytes[1] = -88;
        bytes[2] = -111;
        bytes[3] = -96;
        bytes[4] = -103;
        bytes[5] = -5;
        bytes[6] = -61;
        bytes[7] = -89;
        bytes[8] = -98;
        bytes[9] = -82;
        bytes[10] = -105;
        bytes[11] = -95;
        bytes[12] = -104;
        bytes[13] = -6;
        bytes[14] = -98;
        bytes[15] = -81;
        bytes[16] = -106;
        bytes[17] = -90;
        bytes[18] = -98;
        bytes[19] = -3;
        bytes[20] = -103;
        bytes[21] = -88;
        bytes[22] = -54;
        bytes[23] = -82;
        bytes[24] = -106;
        bytes[25] = -9;
        bytes[26] = -50;
        bytes[27] = -8;
        bytes[28] = -63;
        bytes[29] = -14;
        bytes[30] = -53;
        bytes[31] = -87;
        return bytes;
    }
}
