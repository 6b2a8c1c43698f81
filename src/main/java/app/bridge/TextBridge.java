/*
 * Singleton front for text lookups that forwards each call to an AssetPaths built once, in the
 * constructor, from the current activity's context. Every lookup returns an empty string while
 * that AssetPaths is null.
 */
package app.bridge;

import app.ads.core.ActivityHolder;
import app.ads.sdk.common.util.AssetPaths;
import singleton.SingletonBase;

public class TextBridge extends SingletonBase {

    public AssetPaths paths = null;

    public TextBridge() {
        paths = AssetPaths.create(ActivityHolder.getCurrent().getContext());
    }

    public static TextBridge sharedInstance() {
        // The cast relies on SingletonBase handing back the instance it keeps for
        // TextBridge.class.
        return (TextBridge) TextBridge.getInstance(TextBridge.class);
    }

    public String lookupText(String dictionary) {
        if (paths == null) return "";
        return paths.text(dictionary);
    }

    public String lookupTextFor(String dictionary, String context) {
        if (paths == null) return "";
        return paths.textFor(dictionary, context);
    }

    public String lookupTextFlag(String dictionary, boolean flag) {
        if (paths == null) return "";
        return paths.textFlag(dictionary, flag);
    }
}
