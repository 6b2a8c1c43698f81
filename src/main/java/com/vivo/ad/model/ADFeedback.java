/*
 * Builds a tree of not-interested reasons from the server's JSON. Each node keeps its id, name and
 * description, and parseList builds its children the same way, recursively, one level per nested
 * children array.
 */
package com.vivo.ad.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A reason the user may give for not wanting an ad; a reason may have finer reasons under it.
 */
public class ADFeedback implements Serializable {

    private final String id;
    private final String name;
    private final String desc;
    private final ArrayList<ADFeedback> children;

    public ADFeedback(JSONObject json) {
        // optString gives an empty string for an absent key, so these three fields are not null.
        id = json.optString("id");
        name = json.optString("name");
        desc = json.optString("desc");
        // A missing children array leaves children null rather than an empty list, so callers of
        // getChildren must check for null.
        children = parseList(json.optJSONArray("children"));
    }

    /**
     * Returns null for a null array; otherwise returns every object entry in order. Entries that
     * are not JSON objects are skipped, so [{...}, 3, {...}] yields two reasons.
     */
    static ArrayList<ADFeedback> parseList(JSONArray array) {
        if (array == null) {
            return null;
        }
        ArrayList<ADFeedback> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                list.add(new ADFeedback(item));
            }
        }
        return list;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public ArrayList<ADFeedback> getChildren() {
        return children;
    }
}
