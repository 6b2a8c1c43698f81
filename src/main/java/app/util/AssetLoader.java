package app.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Reads the app's config assets: the texts of the files in an asset folder (or of one asset file), read once.
 */
public final class AssetLoader {
    private static final HashMap<String, List<String>> cache = new HashMap<>();
    // how the last entries read were stored: 3 as plain markup, 1 encoded (the reader decodes them)
    private static int loadMode = 3;

    public static synchronized List<String> readCachedAssets(Context context, String path) throws IOException {
        List<String> texts = cache.get(path);
        if (texts != null) {
            return texts;
        }
        texts = new ArrayList<>();
        if (path != null && !path.isEmpty()) {
            String[] names = context.getAssets().list(path);
            if (names == null || names.length == 0) {
                texts.add(read(context, path));
            } else {
                for (String name : names) {
                    texts.add(read(context, path + "/" + name));
                }
            }
        }
        cache.put(path, texts);
        return texts;
    }

    // the texts of the asset file (or folder) name in folder, as readCachedAssets gives them
    public static List<String> loadEntries(Context context, String folder, String name) throws IOException {
        List<String> entries = readCachedAssets(context, folder + name);
        loadMode = entries.isEmpty() || entries.get(0).trim().startsWith("<") ? 3 : 1;
        return entries;
    }

    public static int getLoadMode() {
        return loadMode;
    }

    private static String read(Context context, String file) throws IOException {
        try (InputStream in = context.getAssets().open(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
