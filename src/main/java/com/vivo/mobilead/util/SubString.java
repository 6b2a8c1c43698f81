/*
 * Truncates strings to a display width in which characters count as half or whole units, and
 * measures that width. getSubString first compares the limit with the width from length. It then
 * walks the characters itself, using a byte-length test rather than the code-point test that
 * length uses.
 */
package com.vivo.mobilead.util;

import android.text.TextUtils;

import app.security.crypto.StringDecoder;

public class SubString {
    private static final String ENCODE = null;

    /**
     * 按显示长度截取字符串
     * 例如：中文字符长度为1，英文字符长度为0.5
     *
     * @param s
     * @param maxLength 最大长度
     * @return
     */
    public static String getSubString(String s, int maxLength) {
        try {
            // Null or empty input, or a limit below 1, yields an empty string instead of an
            // exception.
            if (TextUtils.isEmpty(s) || maxLength < 1) {
                return "";
            }
            // The whole string comes back only when the limit is strictly above the rounded-up
            // width. For example, "ab中" has width 2, so maxLength 2 still runs the loop below.
            if (maxLength > length(s)) {
                return s;
            }
            double i = 0;
            StringBuffer buffer = new StringBuffer();
            for (char c : s.toCharArray()) {
                //中文字符长度为1，英文字符长度为0.5
                i += String.valueOf(c).getBytes(StringDecoder.decode(new byte[]{}, 96)).length != 3 ? 0.5 : 1;
                if (i <= maxLength) {
                    buffer.append(c);
                } else {
                    return buffer.toString();
                }
            }
            return buffer.toString();
        } catch (Exception e) {
            e.printStackTrace();
            if (s.length() > maxLength) {
                return s.substring(0, maxLength);
            } else {
                return s;
            }
        }
    }

    private static boolean isLetter(char c) {
        int k = 0x80;
        // True only for chars below 0x80, since integer division by 0x80 is then zero.
        return c / k == 0 ? true : false;
    }

    /**
     * 得到一个字符串的长度,显示的长度,一个汉字或日韩文长度为1,英文字符长度为0.5
     *
     * @param s 需要得到长度的字符串
     * @return 得到的字符串长度
     */
    public static double length(String s) {
        if (s == null) return 0;
        char[] c = s.toCharArray();
        double len = 0;
        for (int i = 0, l = c.length; i < l; i++) {
            len += isLetter(c[i]) ? 0.5 : 1;
        }
        // Rounding up makes a single ASCII character, with width 0.5, report 1.
        return Math.ceil(len);
    }
}
