/*
 * Checks field values against regular expressions built from the string decoders. Both methods
 * need the whole value to match, not just part of it.
 */
package com.vivo.sdkplugin.validation;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.security.crypto.strings.decode.SecondaryStringDecoder;
import app.security.crypto.strings.decode.StringDecoder;

public class PatternValidator {
    /**
     * 用于判断字段值的数据格式是否合法
     *
     * @param value 字段值
     * @return 格式合法时返回 true
     */
    public static boolean isValidFormat(String value) {
        // Null or empty input, or input without the decoded marker, returns false before any
        // pattern is compiled.
        if (TextUtils.isEmpty(value) || !value.contains(StringDecoder.decode(new byte[]{}, 117))) {
            return false;
        }
        Pattern p = Pattern.compile(StringDecoder.decode(new byte[]{}, 43));
        Matcher m = p.matcher(value);
        return m.matches();
    }

    /**
     * 用于判断字段值是否完整匹配格式
     *
     * @param value 字段值
     * @return 匹配时返回 true
     */
    public static boolean isValidCode(String value) {
        Pattern p = Pattern.compile(SecondaryStringDecoder.decode(new byte[]{}, 163));
        // This method has no empty check, and a null value makes Pattern.matcher throw
        // NullPointerException.
        Matcher m = p.matcher(value);
        return m.matches();
    }
}
