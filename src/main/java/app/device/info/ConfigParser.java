/*
 * Loads XML text from the app's private files, or else from the bundled assets, and fills two
 * stores. Repeated block elements become Entry records in a list, and other elements that hold
 * text directly become name-to-text pairs in a map. parse must run before the lookups return
 * anything. Each call appends to the same list and map rather than replacing them, and keeps the
 * last raw text read. Lookups scan the list in order and skip null items.
 */
package app.device.info;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

import app.security.crypto.DecryptionKt;
import app.security.crypto.StringDecoder;

public class ConfigParser {

    /**
     * Filled by parse with trimmed text keyed by element name; a repeated name keeps the last
     * value.
     */
    public HashMap<String, String> attributes = new HashMap<String, String>();

    /**
     * One parsed block; a field keeps its default when the block lacks the matching child element.
     */
    public static class Entry {
        public int level;
        public int row;
        public String title = "";
        public String content = "";
        public float weight = 0;

        public void setLevel(int level) {
            this.level = level;
        }

        public int getLevel() {
            return level;
        }

        public int getRow() {
            return row;
        }

        public void setRow(int row) {
            this.row = row;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setWeight(float weight) {
            this.weight = weight;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getContent() {
            return content;
        }

        /**
         * Joins every field, weight included, between fixed decoded labels into one string.
         */
        public String describe() {
            return DecryptionKt.decrypt(new byte[0], 130) + level
                    + DecryptionKt.decrypt(new byte[0], 172) + row
                    + StringDecoder.decode(new byte[0], 160) + title
                    + StringDecoder.decode(new byte[0], 231) + content
                    + DecryptionKt.decrypt(new byte[0], 133)
                    + weight
                    + DecryptionKt.decrypt(new byte[0], 217);
        }
    }

    public List<Entry> entries = new ArrayList<>();
    public String rawXml = null;

    /**
     * Returns null, not an empty list, when no entry has the level, so callers must check for
     * null; matches keep list order.
     */
    public List<Entry> getEntriesByLevel(int level) {
        List<Entry> result = null;
        for (Entry entry : entries) {
            if (entry != null && entry.getLevel() == level) {
                if (result == null) {
                    result = new ArrayList<>();
                }
                result.add(entry);
            }
        }
        return result;
    }

    public String getRawXml() {
        return rawXml;
    }

    /**
     * Returns the first entry matching both level and row, or null; any later duplicate is never
     * returned.
     */
    public Entry findEntry(int level, int row) {
        for (Entry e : entries) {
            if (e != null && e.getLevel() == level && e.getRow() == row) {
                return e;
            }
        }
        return null;
    }

    public Entry findFirstByLevel(int level) {
        for (Entry e : entries) {
            if (e != null && e.getLevel() == level) {
                return e;
            }
        }
        return null;
    }

    public List<Entry> getEntries() {
        return entries;
    }

    // Reads the app's private file first and falls back to the bundled asset of the same name.
    public final String readTextFile(Context ctx, String fileName) {
        // Sizes each buffer from available() and fills it with one read call, then decodes it with
        // the platform default charset. Any IOException on the private file, including a missing
        // file, triggers the asset attempt; null means both failed.
        try {
            FileInputStream fis = ctx.openFileInput(fileName);
            int available = fis.available();
            byte[] buffer = new byte[available];
            fis.read(buffer);
            fis.close();
            return new String(buffer);
        } catch (IOException e) {
            try {
                InputStream asset = ctx.getAssets().open(fileName);
                int available = asset.available();
                byte[] buffer = new byte[available];
                asset.read(buffer);
                asset.close();
                return new String(buffer);
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        return null;
    }

    public void parse(Context ctx, String fileName) {
        XmlPullParser xpp;
        int type;
        try {
            xpp = Xml.newPullParser();
            String xml = readTextFile(ctx, fileName);
            // Leaves both stores and rawXml unchanged when neither source can be read.
            if (xml == null) return;
            this.rawXml = xml;

            xpp.setInput(new StringReader(xml));
            type = xpp.getEventType();
        } catch (Exception e) {
            Log.e(StringDecoder.decode(new byte[0], 1), e.toString());
            return;
        }
        try {
            while (type != XmlPullParser.END_DOCUMENT) {
                if (type != XmlPullParser.START_TAG) {
                    type = xpp.next();
                    continue;
                }
                // Moves the parser one step past the start tag, so from here type holds the event
                // right after it, which the branches below inspect.
                String name = xpp.getName();
                type = xpp.next();
                if (StringDecoder.decode(new byte[0], 124).equals(name)) {
                    // This element's text is not stored, and its children are still visited by the
                    // loop as usual.
                    continue;
                }
                if (DecryptionKt.decrypt(new byte[0], 107).equals(name)) {
                    // collect the fields of one entry until its closing tag
                    Entry current = null;
                    while (type != XmlPullParser.END_DOCUMENT) {
                        if (type == XmlPullParser.START_TAG) {
                            String tag = xpp.getName();
                            if (xpp.next() == XmlPullParser.TEXT) {
                                String text = xpp.getText();
                                if (text != null) {
                                    text = text.trim();
                                    // Creates the entry on the first child that carries text, so a
                                    // block with no text children adds nothing; child tags not
                                    // listed below still create it.
                                    if (current == null) current = new Entry();
                                    if (DecryptionKt.decrypt(new byte[0], 154).equals(tag)) {
                                        // A non-numeric level, row or weight throws into the outer
                                        // catch, which logs it and ends the whole parse, keeping
                                        // entries added before it.
                                        current.setLevel(Integer.parseInt(text));
                                    } else if (StringDecoder.decode(new byte[0], 164).equals(tag)) {
                                        current.setRow(Integer.parseInt(text));
                                    } else if (StringDecoder.decode(new byte[0], 123).equals(tag)) {
                                        current.setTitle(text);
                                    } else if (DecryptionKt.decrypt(new byte[0], 226).equals(tag)) {
                                        current.setContent(text);
                                    } else if (StringDecoder.decode(new byte[0], 42).equals(tag)) {
                                        current.setWeight(Float.parseFloat(text));
                                    }
                                }
                            }
                        } else if (type == XmlPullParser.END_TAG
                                && DecryptionKt.decrypt(new byte[0], 185).equals(xpp.getName())) {
                            // After break, the outer loop sees this end tag and steps past it.
                            if (current != null) entries.add(current);
                            break;
                        }
                        type = xpp.next();
                    }
                    continue;
                }
                // any other element: keep its text as a named value
                if (type == XmlPullParser.TEXT) {
                    String text = xpp.getText();
                    if (text != null) {
                        text = text.trim();
                        attributes.put(name, text);
                    }
                }
            }
        } catch (Exception e) {
            Log.e(StringDecoder.decode(new byte[0], 1), e.toString());
        }
    }

    public int getEntryCount() {
        return entries.size();
    }

}
