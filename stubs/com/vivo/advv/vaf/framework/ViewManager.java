// Stand-in for the VirtualView template engine's ViewManager (templates, node builders, units); the engine is not in the repository.
package com.vivo.advv.vaf.framework;

import android.view.View;

import com.vivo.advv.vaf.virtualview.core.Container;
import com.vivo.advv.vaf.virtualview.core.Layout;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.advv.vaf.virtualview.loader.StringLoader;
import com.vivo.advv.vaf.virtualview.util.VVLog;
import com.vivo.advv.vaf.virtualview.view.image.NativeImage;
import com.vivo.advv.vaf.virtualview.view.line.NativeLine;
import com.vivo.advv.vaf.virtualview.view.text.NativeText;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps the loaded templates by their type and the builders of the node kinds that the app adds, and renders a
 * template into a {@link Container}. The stand-in's template is JSON: a node is an object whose {@code view} is
 * {@code layout}, {@code text}, {@code image}, {@code line} or the id of a registered builder, whose
 * {@code children} are nodes, and whose other entries are its attributes by name; the root also has a {@code type}.
 */
public class ViewManager {
    private static final String TAG = "ViewManager";
    private final VafContext mContext;
    private final Map<Integer, ViewBase.IBuilder> mBuilders = new HashMap<>();
    private final Map<String, JSONObject> mTemplates = new HashMap<>();

    public ViewManager(VafContext context) {
        mContext = context;
    }

    public void registerBuilder(int id, ViewBase.IBuilder builder) {
        mBuilders.put(id, builder);
    }

    /** Loads a template; its type, or null when it is none. */
    public String loadTemplate(byte[] template) {
        try {
            JSONObject root = new JSONObject(new String(template, StandardCharsets.UTF_8));
            String type = root.getString("type");
            mTemplates.put(type, root);
            return type;
        } catch (Exception e) {
            VVLog.e(TAG, "not a template: " + e.getMessage());
            return null;
        }
    }

    /** A new view of the loaded template of that type, or null. */
    public View getContainer(String type) {
        JSONObject template = type == null ? null : mTemplates.get(type);
        ViewBase root = template == null ? null : build(template, new ViewCache());
        return root == null ? null : new Container(mContext, root);
    }

    /** Relative pixels: 750 of them are the screen's width. */
    public int rp2px(double rp) {
        return (int) (rp * mContext.forViewConstruction().getResources().getDisplayMetrics().widthPixels / 750);
    }

    private ViewBase build(JSONObject node, ViewCache cache) {
        Object kind = node.opt("view");
        ViewBase view;
        if (kind instanceof Number) {
            ViewBase.IBuilder builder = mBuilders.get(((Number) kind).intValue());
            view = builder == null ? null : builder.build(mContext, cache);
        } else if ("layout".equals(kind)) {
            view = new Layout(mContext, cache);
        } else if ("text".equals(kind)) {
            view = new NativeText(mContext, cache);
        } else if ("image".equals(kind)) {
            view = new NativeImage(mContext, cache);
        } else if ("line".equals(kind)) {
            view = new NativeLine(mContext, cache);
        } else {
            view = null;
        }
        if (view == null) {
            VVLog.e(TAG, "no node kind " + kind);
            return null;
        }
        StringLoader loader = mContext.getStringLoader();
        for (Iterator<String> keys = node.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = node.opt(key);
            int id = loader.getStringId(key, false);
            if (value instanceof Integer || value instanceof Long) {
                view.setAttribute(id, ((Number) value).intValue());
            } else if (value instanceof Number) {
                view.setAttribute(id, ((Number) value).floatValue());
            } else if (value instanceof Boolean) {
                view.setAttribute(id, (Boolean) value ? 1 : 0);
            } else if (value instanceof String) {
                view.setAttribute(id, (String) value);
            }
        }
        view.onParseValueFinished(1f);
        JSONArray children = node.optJSONArray("children");
        for (int i = 0; children != null && i < children.length(); i++) {
            ViewBase child = build(children.optJSONObject(i), cache);
            if (child != null) {
                view.addChild(child);
            }
        }
        return view;
    }
}
