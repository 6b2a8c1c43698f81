/*
 * Turns a manifest-style XML stream into a ManifestData object by walking the parser's start tags
 * in one pass. Each tag name is compared against decoded constants, and the match decides which
 * collection of ManifestData receives the entry. Component tags set the current component, and
 * each intent-filter tag then sets the current IntentFilter. Action, category and data tags that
 * follow add to that filter. The method closes the stream itself, and any parse error ends the
 * walk but still returns what was gathered so far.
 */
package com.vivo.unionsdk.manifest;

import android.content.Context;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Xml;

import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

import app.security.crypto.strings.decoder.StringDecoder;
import app.security.crypto.strings.decoder.StringDecoder2;

public class ManifestParser {
    public static ManifestData parseManifest(final Context context, final InputStream in) {
        // A null stream is the only case that yields null; every other path returns a
        // ManifestData, possibly partly filled.
        if (in == null) return null;
        final ManifestData data = new ManifestData();

        try {
            final XmlPullParser xml = Xml.newPullParser();
            // The input encoding is passed as a decoded constant rather than left to the parser to
            // detect.
            xml.setInput(in, StringDecoder2.decode(new byte[]{}, 144));
            int eventType = xml.getEventType();

            // The last component and intent filter stay current for the nested tags that follow them
            ComponentInfo2 info = null;
            IntentFilter filter = null;

            while (eventType != XmlPullParser.END_DOCUMENT) {
                final String name = xml.getName();

                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if (StringDecoder2.decode(new byte[]{}, 214).equals(name)) {
                            String _name = xml.getAttributeValue(null, StringDecoder.decode(new byte[]{}, 139));
                            if (!TextUtils.isEmpty(_name)) {
                                final String packageName = context.getPackageName();
                                // Occurrences of a decoded placeholder in the name are replaced
                                // with the running app's package name, so one declaration can
                                // match any host package.
                                _name = _name.replace(StringDecoder2.decode(new byte[]{}, 79), packageName);
                            }
                            final ComponentInfo activeInfo = new ComponentInfo(_name);
                            // When Helpers.stringToBoolean returns false for this attribute, with
                            // true as its second argument, the component goes to the activity list
                            // and gets no theme. Otherwise it goes to the general component list
                            // with a resolved theme.
                            if (!Helpers.stringToBoolean(xml.getAttributeValue(null, StringDecoder.decode(new byte[]{}, 95)), true)) {
                                data.addActivity(activeInfo);
                            } else {
                                data.addComponent(activeInfo);
                                int theme = 0;
                                String themeAttr = xml.getAttributeValue(null, StringDecoder2.decode(new byte[]{}, 128));
                                if (!TextUtils.isEmpty(themeAttr)) {
                                    // Keeps only the text after the last separator. For example, a
                                    // separator at index 6 of a 10-character value leaves
                                    // characters 7 to 9. If there is no separator, lastIndexOf
                                    // gives -1 and the whole value is kept.
                                    themeAttr = themeAttr.substring(themeAttr.lastIndexOf(StringDecoder.decode(new byte[]{}, 74)) + 1, themeAttr.length());
                                    if (!TextUtils.isEmpty(themeAttr)) {
                                        // getIdentifier returns 0 when no resource matches, so an
                                        // unknown theme name ends up the same as an absent
                                        // attribute.
                                        theme = context.getResources().getIdentifier(themeAttr, StringDecoder.decode(new byte[]{}, 110), StringDecoder.decode(new byte[]{}, 3));
                                    }
                                }
                                activeInfo.setTheme(theme);
                            }
                            info = activeInfo;
                        } else if (StringDecoder.decode(new byte[]{}, 98).equals(name)) {
                            final String receiverName = xml.getAttributeValue(null, StringDecoder.decode(new byte[]{}, 168));
                            // The receiver becomes the current component even when it is not
                            // added, so its nested filters are still built but not stored in
                            // ManifestData.
                            info = new ComponentInfo(receiverName);
                            if (!Helpers.stringToBoolean(xml.getAttributeValue(null, StringDecoder2.decode(new byte[]{}, 243)), true)) {
                                data.addReceiver((ComponentInfo) info);
                            }
                        } else if (StringDecoder2.decode(new byte[]{}, 231).equals(name)) {
                            final String serviceName = xml.getAttributeValue(null, StringDecoder2.decode(new byte[]{}, 6));
                            info = new ComponentInfo(serviceName);
                            if (!Helpers.stringToBoolean(xml.getAttributeValue(null, StringDecoder2.decode(new byte[]{}, 111)), true)) {
                                data.addService(info);
                            }
                        } else if (StringDecoder.decode(new byte[]{}, 138).equals(name)) {
                            // The new filter is attached to the current component before its
                            // action, category and data children are read. Later additions
                            // therefore show up on the stored component.
                            final IntentFilter intentFilter = new IntentFilter();
                            ((ComponentInfo) info).addIntentFilter(intentFilter);
                            filter = intentFilter;
                        } else if (StringDecoder2.decode(new byte[]{}, 241).equals(name)) {
                            final String actionName = xml.getAttributeValue(null, StringDecoder.decode(new byte[]{}, 33));
                            filter.addAction(actionName);
                        } else if (StringDecoder.decode(new byte[]{}, 177).equals(name)) {
                            final String category = xml.getAttributeValue(null, StringDecoder2.decode(new byte[]{}, 36));
                            filter.addCategory(category);
                        } else if (StringDecoder.decode(new byte[]{}, 171).equals(name)) {
                            final String scheme = xml.getAttributeValue(null, StringDecoder.decode(new byte[]{}, 186));
                            if (!TextUtils.isEmpty(scheme)) {
                                final String packageName = context.getPackageName();
                                // The same package-name placeholder substitution used for
                                // component names is applied to the scheme.
                                filter.addDataScheme(scheme.replace(StringDecoder2.decode(new byte[]{}, 39), packageName));
                            }
                            final String host = xml.getAttributeValue(null, StringDecoder2.decode(new byte[]{}, 30));
                            if (!TextUtils.isEmpty(host)) {
                                // A null port in addDataAuthority matches the host on any port.
                                filter.addDataAuthority(host, null);
                            }
                            final String path = xml.getAttributeValue(null, StringDecoder.decode(new byte[]{}, 87));
                            if (!TextUtils.isEmpty(path)) {
                                // Flag 0 is PatternMatcher.PATTERN_LITERAL, so the path must match
                                // exactly.
                                filter.addDataPath(path, 0);
                            }

                        } else if (StringDecoder2.decode(new byte[]{}, 166).equals(name)) {
                            final String providerName = xml.getAttributeValue(null, StringDecoder2.decode(new byte[]{}, 19));
                            info = new ComponentInfo(providerName);
                            // Unlike the other component branches, providers are added
                            // unconditionally, with no boolean attribute check.
                            data.addProvider(info);
                        } else if (StringDecoder2.decode(new byte[]{}, 55).equals(name)) {
                            final String _name = xml.getAttributeValue(null, StringDecoder.decode(new byte[]{}, 65));
                            String _value = xml.getAttributeValue(null, StringDecoder2.decode(new byte[]{}, 237));
                            // For one specific metadata name the declared value is replaced by a
                            // fixed decoded value before it is stored.
                            if (StringDecoder2.decode(new byte[]{}, 148).equals(_name)) {
                                _value = StringDecoder2.decode(new byte[]{}, 66);
                            }
                            data.addMetaData(new ExpectedExtra(_name, _value));
                        } else if (StringDecoder.decode(new byte[]{}, 120).equals(name)) {
                            if (!Helpers.stringToBoolean(xml.getAttributeValue(null, StringDecoder2.decode(new byte[]{}, 45)), true)) {
                                data.addPermission(xml.getAttributeValue(null, StringDecoder.decode(new byte[]{}, 45)));
                            }
                        } else if (StringDecoder.decode(new byte[]{}, 237).equals(name)) {
                            if (!Helpers.stringToBoolean(xml.getAttributeValue(null, StringDecoder2.decode(new byte[]{}, 245)), true)) {
                                data.addFeature(xml.getAttributeValue(null, StringDecoder.decode(new byte[]{}, 194)));
                            }
                        } else if (StringDecoder.decode(new byte[]{}, 51).equals(name)) {
                            if (!Helpers.stringToBoolean(xml.getAttributeValue(null, StringDecoder.decode(new byte[]{}, 197)), true)) {
                                data.addLibrary(xml.getAttributeValue(null, StringDecoder.decode(new byte[]{}, 38)));
                            }
                        }
                        // Only START_TAG events do any work; text and end-tag events just advance
                        // the parser.
                        break;
                }

                eventType = xml.next();
            }
        } catch (final Exception e) {
            // Any exception, including one raised inside a branch, stops parsing here. It is only
            // logged, and the partly filled data is still returned.
            LOG.d(StringDecoder.decode(new byte[]{}, 181), StringDecoder2.decode(new byte[]{}, 103), e);
        } finally {
            // This is always true at this point because null was rejected earlier. The method
            // takes ownership of the stream and closes it whether parsing succeeded or not.
            if (in != null) {
                try {
                    in.close();
                } catch (final IOException ignored) {
                }
            }
        }

        // Callers cannot tell a complete parse from one cut short by an error, because both paths
        // return this same object.
        return data;
    }
}
