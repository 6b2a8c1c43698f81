package app.ads.sdk.common.util;

import android.content.Context;

import app.util.AssetUtils;

/**
 * Resolves the names of the app's asset files: a name stands for its asset when the assets hold it.
 */
public final class AssetPaths {
    private final Context context;

    private AssetPaths(Context context) {
        this.context = context;
    }

    public static AssetPaths create(Context context) {
        return new AssetPaths(context);
    }

    public static AssetPaths getInstance(Context context) {
        return create(context);
    }

    public String text(String name) {
        return textFor(name, "");
    }

    public String textFor(String name, String fallback) {
        return AssetUtils.existsInAssets(name, context) ? name : fallback;
    }

    // the asset path of a bundled file, or "" when the assets lack it
    public String resolve(String name) {
        return text(name);
    }

    // With the flag set, a name that the assets lack stands for itself.
    public String textFlag(String name, boolean flag) {
        return textFor(name, flag ? name : "");
    }
}
