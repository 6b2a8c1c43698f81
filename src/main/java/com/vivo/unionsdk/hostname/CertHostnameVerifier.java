/*
 * Checks a TLS peer's hostname against the subject alternative names of its first certificate.
 * verify chooses between two checks by testing the name against ipAddressPattern. An IP address is
 * compared case-insensitively with IP entries. Any other name must be visible ASCII and is
 * lowercased before it is compared with DNS entries under exact or single-wildcard rules. The
 * common name is never consulted, so a certificate without matching alternative names fails.
 * strictMode is fixed at construction and is the only state.
 */
package com.vivo.unionsdk.hostname;

import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;

import app.security.crypto.StringDecoder;
import app.security.crypto.StringDecoder2;

/**
 * VerifyHost
 */
public final class CertHostnameVerifier implements HostnameVerifier {

    /**
     * Compiled once and shared by every instance.
     */
    private static final Pattern ipAddressPattern = Pattern.compile(StringDecoder2.decode(new byte[]{}, 237));
    /**
     * If true, a wildcard pattern must be followed by at least two labels
     * (a pattern such as "*.com" is rejected).
     */
    private final boolean strictMode;

    public CertHostnameVerifier(boolean strictMode) {
        this.strictMode = strictMode;
    }

    /**
     * matches() needs the whole string to fit, so a name with any extra character is checked as a
     * DNS name.
     */
    public static boolean isIpAddress(String hostname) {
        return ipAddressPattern.matcher(hostname).matches();
    }

    private boolean matchIpAddress(String ip, X509Certificate certificate) {
        // Type 7 is the iPAddress general name.
        List<String> subjectAltNames = getSubjectAltNames(certificate, 7);
        for (int i = 0, size = subjectAltNames.size(); i < size; ++i) {
            if (ip.equalsIgnoreCase(subjectAltNames.get(i))) {
                return true;
            }
        }
        return false;
    }

    public boolean verifyHostname(String certHostname, X509Certificate cert) {
        if (isIpAddress(certHostname)) {
            return matchIpAddress(certHostname, cert);
        }

        return matchDnsName(certHostname, cert);
    }

    @Override
    public boolean verify(String s, SSLSession sslSession) {
        try {
            // Index 0 is the peer's own certificate. SSLPeerUnverifiedException is a subclass of
            // SSLException, so an unauthenticated peer yields false.
            X509Certificate certificate = (X509Certificate) sslSession.getPeerCertificates()[0];
            return verifyHostname(s, certificate);
        } catch (SSLException e) {
            return false;
        }
    }

    private boolean matchDnsName(String certHostname, X509Certificate cert) {
        // Names with spaces, control characters or non-ASCII characters are rejected before any
        // comparison.
        if (!isVisibleAscii(certHostname)) {
            return false;
        }
        // Locale.US keeps case mapping independent of the device locale, such as the Turkish
        // dotted and dotless i.
        certHostname = certHostname.toLowerCase(Locale.US);
        // Type 2 is the dNSName general name. The first entry that matches ends the search.
        List<String> subjectAltNames = getSubjectAltNames(cert, 2);
        for (int i = 0, size = subjectAltNames.size(); i < size; ++i) {
            if (matchWildcardHostname(certHostname, subjectAltNames.get(i))) {
                return true;
            }
        }

        return false;
    }

    /**
     * Collects the string values of entries whose type equals type. A certificate with no such
     * extension, or one that fails to parse, gives an empty list.
     */
    private static List<String> getSubjectAltNames(X509Certificate cert, int type) {
        List<String> names = new ArrayList<>();
        try {
            Collection subjectAlternativeNames = cert.getSubjectAlternativeNames();
            if (subjectAlternativeNames == null) {
                return Collections.emptyList();
            }
            Iterator it = subjectAlternativeNames.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                List<?> entry = (List) it.next();
                // Each entry is a list of the Integer type followed by its value. Entries that are
                // too short or null are skipped.
                if (entry != null && entry.size() >= 2) {
                    Integer altNameType = (Integer) entry.get(0);
                    if (altNameType != null && altNameType == type) {
                        String altName = (String) entry.get(1);
                        if (altName != null) {
                            names.add(altName);
                        }
                    }
                }
            }
            return names;
        } catch (CertificateParsingException e) {
            return Collections.emptyList();
        }
    }

    private boolean matchWildcardHostname(String hostName, String cn) {
        if (hostName != null) {
            // A null or empty host, or one with a disallowed first or last part, fails before the
            // pattern is looked at.
            if (hostName.length() != 0 && !hostName.startsWith(StringDecoder2.decode(new byte[]{}, 57)) && !hostName.endsWith(StringDecoder2.decode(new byte[]{}, 117))) {
                if (cn == null || cn.length() == 0 || cn.startsWith(StringDecoder.decode(new byte[]{-82}, 128)) || cn.endsWith(StringDecoder.decode(new byte[]{31, 49}, 49))) {
                    return false;
                }
                // A trailing dot is appended to both names, so "a.com" and "a.com." compare as
                // equal.
                if (!hostName.endsWith(StringDecoder2.decode(new byte[]{}, 251))) {
                    hostName = hostName + (".");
                }

                if (!cn.endsWith(StringDecoder.decode(new byte[]{124}, 82))) {
                    cn = cn + (".");
                }
                // The pattern is checked only after the dot is appended, and is then lowercased to
                // match the already lowercased host.
                if (!isVisibleAscii(cn)) {
                    return false;
                }
                cn = cn.toLowerCase(Locale.US);
                if (!cn.contains(StringDecoder.decode(new byte[]{107}, 65))) {
                    return hostName.equals(cn);
                } else if (cn.startsWith(StringDecoder2.decode(new byte[]{}, 167)) && cn.indexOf(42, 1) == -1) {
                    if (hostName.length() < cn.length()) {
                        return false;
                    } else if (StringDecoder.decode(new byte[]{}, 206).equals(cn)) {
                        return false;
                    } else if (strictMode && cn.substring(2, cn.length() - 1).indexOf(46) < 0) {
                        return false;
                    } else {
                        // With suffix ".example.com.", host "a.example.com." starts the suffix at
                        // 1 with no earlier dot, so it matches. "a.b.example.com." starts it at 3
                        // with a dot at 1, so it fails: the wildcard spans one label only.
                        String suffix = cn.substring(1);
                        if (hostName.endsWith(suffix)) {
                            int suffixStartIndexInHostname = hostName.length() - suffix.length();
                            if (suffixStartIndexInHostname > 0 && hostName.lastIndexOf((int) '.', suffixStartIndexInHostname - 1) != -1) {
                                return false;
                            } else {
                                return true;
                            }
                        } else {
                            return false;
                        }
                    }
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Any character at or below space, or at 127 and above, fails the check. A null name is
     * rejected, while an empty name passes.
     */
    public static boolean isVisibleAscii(String name) {
        if (name == null) {
            return false;
        } else {
            char[] chars = name.toCharArray();
            int length = chars.length;

            for (int index = 0; index < length; ++index) {
                char c = chars[index];
                if (c <= ' ' || c >= 127) {
                    return false;
                }
            }

            return true;
        }
    }
}
