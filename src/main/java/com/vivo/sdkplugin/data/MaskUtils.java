/*
 * Masks a string for display by keeping a few characters at its ends and putting decoded filler
 * text in between. Values that PatternValidator accepts as a format are split into two parts, and
 * only the first part is shortened. Values it accepts as a code keep fixed positions. All other
 * values are masked by length alone.
 */
package com.vivo.sdkplugin.data;

import android.text.TextUtils;

import app.app.app.crypto.crypto.StringDecoder;
import app.app.app.crypto.crypto.StringDecoder2;
import com.vivo.sdkplugin.validation.PatternValidator;

public class MaskUtils {
    // Hides the middle part of the value, keeping only a few leading and trailing characters
    public static String mask(String originalStr) {
        // Null or empty input gives an empty string rather than null.
        if (TextUtils.isEmpty(originalStr)) {
            return "";
        }
        if (PatternValidator.isValidFormat(originalStr)) {
            // The split pieces are reassembled below, and the second piece is appended unmasked
            // after the shortened first piece.
            String[] numArray = originalStr.split(StringDecoder.decode(new byte[]{}, 34));
            if (numArray[0].length() > 3) {
                // Keeps min(4, length-3) leading characters and the last character of the first
                // piece. For example, an 8-character piece keeps 4 leading characters because
                // 8-3=5 exceeds 4, and a 5-character piece keeps 2. A first piece of 3 or fewer
                // characters leaves the whole value unchanged.
                originalStr = numArray[0].substring(0, numArray[0].length() - 3 > 4 ? 4 : numArray[0].length() - 3) + StringDecoder2.decode(new byte[]{}, 163) + numArray[0].substring(numArray[0].length() - 1) + StringDecoder2.decode(new byte[]{}, 73) + numArray[1];
            }
        } else if (PatternValidator.isValidCode(originalStr)) {
            // The characters at indexes 3 to 6 are replaced by the decoded text, and everything
            // from index 7 on is kept.
            originalStr = originalStr.substring(0, 3) + StringDecoder.decode(new byte[]{}, 6) + originalStr.substring(7);
        } else if (originalStr.length() > 3) {
            // Same length rule as the format branch: a 6-character value keeps 3 leading
            // characters plus its last one.
            originalStr = originalStr.substring(0, originalStr.length() - 3 > 4 ? 4 : originalStr.length() - 3) + StringDecoder2.decode(new byte[]{}, 62) + originalStr.substring(originalStr.length() - 1);
        } else if (originalStr.length() == 3) {
            originalStr = originalStr.substring(0, 1) + StringDecoder2.decode(new byte[]{}, 115) + originalStr.substring(originalStr.length() - 1);
        } else if (originalStr.length() == 2) {
            // The second character is dropped. A single-character value matches no branch and is
            // returned unchanged.
            originalStr = originalStr.substring(0, 1) + StringDecoder2.decode(new byte[]{}, 43);
        }
        return originalStr;
    }
}
