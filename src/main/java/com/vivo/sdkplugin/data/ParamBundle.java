/*
 * Holds a set of nullable string fields and a tag list that describe a plugin or module, and moves
 * them into and out of a flat string map under decoded keys. writeToMap adds only non-empty
 * fields. fillFromMap sets only the fields whose map values are non-empty, so it merges into
 * whatever the target bundle already holds. The tag list travels as one joined string, built by
 * joinTags and split apart by splitTags. The resolved getters ask PluginRegistry for a module
 * registered under pluginKey and prefer its values over the bundle's own.
 */
package com.vivo.sdkplugin.data;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Map;

import app.app.app.crypto.crypto.StringDecoder;
import app.app.app.crypto.crypto.StringDecoder2;

public class ParamBundle {
    /**
     * Every field is public and starts as null. PluginParams reads these fields directly and
     * reuses several of them for account data.
     */
    public String packageName = null;
    public String pluginKey = null;
    public String appKey = null;
    public String versionName = null;
    public String moduleName = null;
    public String displayName = null;
    public String imageUrl = null;
    public String sdkVersion = null;
    public String sourceTag = null;
    public String channel = null;
    public String callbackUrl = null;
    /**
     * Sent as a single string: joinTags builds it in writeToMap and splitTags rebuilds the list in
     * fillFromMap.
     */
    public ArrayList<String> tagList = null;
    public String extraData = null;

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String getModuleName() {
        return this.moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public String getExtraData() {
        return this.extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    // Prefers the module name of the registered plugin, if there is one
    public String getResolvedModuleName() {
        // The registry's module map is keyed by the package name of each registered PluginParams,
        // and here it is looked up with this bundle's pluginKey.
        if (!TextUtils.isEmpty(this.pluginKey)) {
            PluginParams params = PluginRegistry.getInstance().getModule(this.pluginKey);
            if (params != null) {
                String name = params.getModuleName();
                if (!TextUtils.isEmpty(name)) {
                    return name;
                }
            }
        }
        // Also reached when a module is registered but its module name is empty.
        return this.moduleName;
    }

    /**
     * Follows the same rule for imageUrl: the registered module's non-empty value wins, otherwise
     * this bundle's own field is returned.
     */
    public String getResolvedImageUrl() {
        if (!TextUtils.isEmpty(this.pluginKey)) {
            PluginParams params = PluginRegistry.getInstance().getModule(this.pluginKey);
            if (params != null && !TextUtils.isEmpty(params.imageUrl)) {
                return params.imageUrl;
            }
        }
        return this.imageUrl;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPluginKey() {
        return this.pluginKey;
    }

    public void setPluginKey(String pluginKey) {
        this.pluginKey = pluginKey;
    }

    public void setTagList(ArrayList<String> tagList) {
        this.tagList = tagList;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setDisplayName(String displayName) {
        // Empty values are ignored, so an existing display name can't be cleared this way. The
        // other setters accept null and empty values.
        if (TextUtils.isEmpty(displayName)) {
            return;
        }
        this.displayName = displayName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    /**
     * The map must be non-null. Empty fields add no entry, and a put replaces any value the map
     * already holds under the same key.
     */
    public void writeToMap(Map<String, String> params) {
        if (!TextUtils.isEmpty(this.packageName)) {
            params.put(StringDecoder2.decode(new byte[]{}, 20), this.packageName);
        }
        if (!TextUtils.isEmpty(this.pluginKey)) {
            params.put(StringDecoder2.decode(new byte[]{}, 251), this.pluginKey);
        }
        if (!TextUtils.isEmpty(this.appKey)) {
            params.put(StringDecoder.decode(new byte[]{}, 44), this.appKey);
        }
        if (!TextUtils.isEmpty(this.versionName)) {
            params.put(StringDecoder2.decode(new byte[]{}, 149), this.versionName);
        }
        if (!TextUtils.isEmpty(this.moduleName)) {
            params.put(StringDecoder.decode(new byte[]{}, 22), this.moduleName);
        }
        if (!TextUtils.isEmpty(this.displayName)) {
            params.put(StringDecoder2.decode(new byte[]{}, 197), this.displayName);
        }
        if (!TextUtils.isEmpty(this.imageUrl)) {
            params.put(StringDecoder2.decode(new byte[]{}, 32), this.imageUrl);
        }
        if (!TextUtils.isEmpty(this.sdkVersion)) {
            params.put(StringDecoder2.decode(new byte[]{}, 192), this.sdkVersion);
        }
        if (!TextUtils.isEmpty(this.sourceTag)) {
            params.put(StringDecoder2.decode(new byte[]{}, 4), this.sourceTag);
        }
        if (!TextUtils.isEmpty(this.channel)) {
            params.put(StringDecoder2.decode(new byte[]{}, 81), this.channel);
        }
        if (!TextUtils.isEmpty(this.callbackUrl)) {
            params.put(StringDecoder2.decode(new byte[]{}, 80), this.callbackUrl);
        }
        // joinTags returns null for a null or empty list, and an empty string when every tag is
        // empty, so in both cases no tag entry is written.
        String serializedTags = joinTags(this.tagList);
        if (!TextUtils.isEmpty(serializedTags)) {
            params.put(StringDecoder.decode(new byte[]{}, 74), serializedTags);
        }
        if (!TextUtils.isEmpty(this.extraData)) {
            params.put(StringDecoder.decode(new byte[]{}, 185), this.extraData);
        }
    }

    /**
     * A null or empty map leaves outBundle unchanged. Otherwise outBundle must be non-null, and
     * fields without a non-empty value in the map keep their previous values.
     */
    public static void fillFromMap(Map<String, String> params, ParamBundle outBundle) {
        if (params != null && params.size() > 0) {
            String pkgName = params.get(StringDecoder2.decode(new byte[]{}, 168));
            if (!TextUtils.isEmpty(pkgName)) {
                outBundle.setPackageName(pkgName);
            }
            String identityTag = params.get(StringDecoder2.decode(new byte[]{}, 215));
            if (!TextUtils.isEmpty(identityTag)) {
                outBundle.setPluginKey(identityTag);
            }
            String appId = params.get(StringDecoder2.decode(new byte[]{}, 130));
            if (!TextUtils.isEmpty(appId)) {
                outBundle.setAppKey(appId);
            }
            String versionCode = params.get(StringDecoder.decode(new byte[]{}, 65));
            if (!TextUtils.isEmpty(versionCode)) {
                outBundle.setVersionName(versionCode);
            }
            String moduleId = params.get(StringDecoder2.decode(new byte[]{}, 159));
            if (!TextUtils.isEmpty(moduleId)) {
                outBundle.setModuleName(moduleId);
            }
            String moduleLabel = params.get(StringDecoder2.decode(new byte[]{}, 9));
            if (!TextUtils.isEmpty(moduleLabel)) {
                // setDisplayName would also ignore an empty value, so this check and the setter
                // agree.
                outBundle.setDisplayName(moduleLabel);
            }
            String icon = params.get(StringDecoder2.decode(new byte[]{}, 165));
            if (!TextUtils.isEmpty(icon)) {
                outBundle.setImageUrl(icon);
            }
            // Stored as sdkVersion even though the local is named versionCode2.
            String versionCode2 = params.get(StringDecoder.decode(new byte[]{}, 174));
            if (!TextUtils.isEmpty(versionCode2)) {
                outBundle.setSdkVersion(versionCode2);
            }
            String funcTag = params.get(StringDecoder2.decode(new byte[]{}, 226));
            if (!TextUtils.isEmpty(funcTag)) {
                outBundle.setSourceTag(funcTag);
            }
            String channel = params.get(StringDecoder2.decode(new byte[]{}, 110));
            if (!TextUtils.isEmpty(channel)) {
                outBundle.setChannel(channel);
            }
            String callback = params.get(StringDecoder2.decode(new byte[]{}, 144));
            if (!TextUtils.isEmpty(callback)) {
                outBundle.setCallbackUrl(callback);
            }
            String keyStr = params.get(StringDecoder2.decode(new byte[]{}, 148));
            if (!TextUtils.isEmpty(keyStr)) {
                // Empty pieces are dropped, and the tag list is replaced only when at least one
                // tag remains.
                ArrayList<String> keyArray = splitTags(keyStr);
                if (keyArray != null && keyArray.size() > 0) {
                    outBundle.setTagList(keyArray);
                }
            }
            String extra = params.get(StringDecoder.decode(new byte[]{}, 40));
            if (!TextUtils.isEmpty(extra)) {
                outBundle.setExtraData(extra);
            }
        }
    }

    /**
     * Each non-empty tag is followed by the separator, including the last one. For example, ["a",
     * "", "b"] becomes a, separator, b, separator, and the empty tag is skipped.
     */
    private static String joinTags(ArrayList<String> tagList) {
        if (tagList != null && tagList.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (String tag : tagList) {
                if (!TextUtils.isEmpty(tag)) {
                    sb.append(tag);
                    sb.append(StringDecoder2.decode(new byte[]{}, 201));
                }
            }
            return sb.toString();
        }
        return null;
    }

    private static ArrayList<String> splitTags(String content) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        ArrayList<String> list = new ArrayList<>();
        // String.split treats its argument as a regular expression and drops trailing empty
        // strings. Any empty pieces left over are skipped by the loop.
        String[] keys = content.split(StringDecoder2.decode(new byte[]{}, 35));
        if (keys != null && keys.length > 0) {
            for (String key : keys) {
                if (!TextUtils.isEmpty(key)) {
                    list.add(key);
                }
            }
        }
        // Can be an empty list when the content holds only separators, which is why fillFromMap
        // checks the size.
        return list;
    }
}
