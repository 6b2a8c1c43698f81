/*
 * Decides whether a URL may receive web cookies by checking its scheme prefix and then whether its
 * parsed host ends with one of two fixed domains. isAllowedUrl filters by prefix and builds the
 * domain list. matchesDomainList then replaces characters that java.net.URI would reject, using
 * the charReplacements table, parses the host and compares suffixes. The static initializer fills
 * the table once, and the code only reads it afterwards.
 */
package com.vivo.unionsdk.sign;

import android.text.TextUtils;

import com.vivo.unionsdk.utils.LOG;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;

import app.security.crypto.StringDecoder;
import app.security.crypto.StringDecoder2;

public final class UrlChecker {
    /**
     * Maps each character that would make the URI constructor throw to the text spliced in its
     * place; map keys are unique, so each character has exactly one replacement.
     */
    private static final HashMap<Character, String> charReplacements = new HashMap<>();

    static {
        charReplacements.put('|', StringDecoder2.decode(new byte[]{}, 5));
        charReplacements.put('>', StringDecoder.decode(new byte[]{}, 182));
        charReplacements.put('<', StringDecoder2.decode(new byte[]{}, 97));
        charReplacements.put('%', StringDecoder2.decode(new byte[]{}, 149));
        charReplacements.put('{', StringDecoder2.decode(new byte[]{}, 216));
        charReplacements.put('}', StringDecoder.decode(new byte[]{}, 141));
        charReplacements.put('^', StringDecoder2.decode(new byte[]{}, 2));
        charReplacements.put('`', StringDecoder2.decode(new byte[]{}, 125));
        charReplacements.put(' ', StringDecoder.decode(new byte[]{}, 240));
        charReplacements.put('"', StringDecoder.decode(new byte[]{}, 74));
    }

    /**
     * Returns false when the URL lacks the required prefix or parses without a host, and throws
     * URISyntaxException if the escaped URL still fails to parse. Each domain gets a fixed prefix
     * if it lacks one, and the host gets a prefix prepended, before the endsWith test.
     */
    public static boolean matchesDomainList(String url, ArrayList<String> domainList) throws URISyntaxException {
        if (!url.startsWith(StringDecoder2.decode(new byte[]{}, 114))) {
            return false;
        }
        // Escaping must come before parsing, because a space, quote, brace or similar character
        // makes the URI constructor throw.
        url = encodeSpecialChars(url);
        URI uri = new URI(url);
        String host = uri.getHost();
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        // The host matches when it ends with one of the listed domains
        String subUrl = StringDecoder2.decode(new byte[]{}, 191) + host;
        for (String domain : domainList) {
            if (!domain.startsWith(StringDecoder2.decode(new byte[]{}, 101))) {
                domain = StringDecoder.decode(new byte[]{}, 93) + domain;
            }
            if (subUrl.endsWith(domain)) {
                // A matched domain shorter than two characters is skipped, and the loop keeps
                // looking at the remaining entries.
                if (domain.length() < 2) {
                    continue;
                }
                return true;
            }
        }
        return false;
    }

    // Replaces characters found in charReplacements so the URL can be parsed by URI
    private static String encodeSpecialChars(String uri) {
        StringBuilder conv = new StringBuilder();
        for (int i = 0; i < uri.length(); i++) {
            char c = uri.charAt(i);
            // Characters absent from the table are copied unchanged, so an input containing none
            // of them comes back equal to itself.
            if (charReplacements.containsKey(c)) {
                conv.append(charReplacements.get(c));
            } else {
                conv.append(c);
            }
        }
        return conv.toString();
    }

    /**
     * Returns false for null or empty input, for URLs starting with neither accepted prefix, and
     * when parsing fails; a parse exception is logged rather than thrown.
     */
    public static boolean isAllowedUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (!url.startsWith(StringDecoder2.decode(new byte[]{}, 201))
                && !url.startsWith(StringDecoder.decode(new byte[]{}, 55))) {
            return false;
        }
        // A new two-entry domain list is built on each call and handed to matchesDomainList.
        ArrayList<String> list = new ArrayList<>();
        list.add(StringDecoder.decode(new byte[]{}, 72));
        list.add(StringDecoder.decode(new byte[]{}, 122));
        try {
            return matchesDomainList(url, list);
        } catch (Exception e) {
            LOG.e(StringDecoder2.decode(new byte[]{}, 183), StringDecoder.decode(new byte[]{}, 255), e);
        }
        return false;
    }

}
