// Stand-in for the VirtualView template engine's ViewCache (the data expressions of a template); the engine is not in the repository.
package com.vivo.advv.vaf.virtualview.core;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The attributes of a template's nodes whose values are data expressions, with their kind (0 int, 1 float,
 * 2 text); binding data sets each on its node.
 */
public class ViewCache {
    private final List<ViewBase> mViews = new ArrayList<>();
    private final List<int[]> mKeys = new ArrayList<>();
    private final List<String> mExpressions = new ArrayList<>();

    public void put(ViewBase view, int key, String expression, int type) {
        mViews.add(view);
        mKeys.add(new int[]{key, type});
        mExpressions.add(expression);
    }

    public void bind(JSONObject data) {
        for (int i = 0; i < mViews.size(); i++) {
            Object value = data;
            String path = mExpressions.get(i);
            for (String part : path.substring(2, path.length() - 1).split("\\.")) {
                value = value instanceof JSONObject ? ((JSONObject) value).opt(part) : null;
            }
            if (value == null) {
                continue;
            }
            int key = mKeys.get(i)[0];
            int type = mKeys.get(i)[1];
            try {
                if (type == 0) {
                    mViews.get(i).setAttribute(key, Integer.parseInt(value.toString()));
                } else if (type == 1) {
                    mViews.get(i).setAttribute(key, Float.parseFloat(value.toString()));
                } else {
                    mViews.get(i).setAttribute(key, value.toString());
                }
            } catch (NumberFormatException e) {
                // a value of the wrong kind leaves the attribute as it was
            }
        }
    }
}
