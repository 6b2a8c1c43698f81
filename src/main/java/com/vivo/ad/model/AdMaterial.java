/*
 * Holds one ad material read from a JSON object: an identifier, a title, a summary, dimensions and
 * two lists of strings. The constructor fills each field once through JsonParserUtil, using a key
 * that StringDecoder or StringDecoder2 builds at run time. The setters can then replace any of
 * these values, and toString joins the four string fields into one line.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import app.security.crypto.text.decoder.StringDecoder;
import app.security.crypto.text.decoder.StringDecoder2;

public class AdMaterial implements Serializable {

    private String uuid;
    private String title;
    private String summary;
    private String dimensions;
    private List<String> imageUrls = new ArrayList<>();
    private List<String> fileUrls = new ArrayList<>();

    public AdMaterial(JSONObject jsonObject) {
        uuid = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 40), jsonObject);
        title = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 151), jsonObject);
        summary = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 127), jsonObject);
        dimensions = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 153), jsonObject);
        // The constructor replaces the ArrayList set at the field declaration with whatever
        // getStringArray returns for this key, and the same happens to fileUrls on the next line.
        imageUrls = JsonParserUtil.getStringArray(StringDecoder.decode(new byte[]{}, 78), jsonObject);
        fileUrls = JsonParserUtil.getStringArray(StringDecoder2.decode(new byte[]{}, 9), jsonObject);
    }

    public String getDimensions() {
        return dimensions;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that changes it also changes this
     * object.
     */
    public List<String> getFileUrls() {
        return fileUrls;
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }

    public String getSummary() {
        return summary;
    }

    public String getTitle() {
        return title;
    }

    public String getUuid() {
        return uuid;
    }

    public void setDimensions(String dimensions) {
        this.dimensions = dimensions;
    }

    public void setFileUrls(List<String> fileUrls) {
        this.fileUrls = fileUrls;
    }

    public void setImageUrls(List<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public String toString() {
        // Only the four string fields are printed, and imageUrls and fileUrls are left out. A
        // quote character follows each value and a closing brace ends the text.
        return StringDecoder.decode(new byte[]{}, 126) + uuid + '\''
                + StringDecoder2.decode(new byte[]{}, 11) + title + '\''
                + StringDecoder.decode(new byte[]{}, 228) + summary + '\''
                + StringDecoder2.decode(new byte[]{}, 3) + dimensions + '\'' + '}';
    }
}
