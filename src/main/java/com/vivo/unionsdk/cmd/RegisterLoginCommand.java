/*
 * A command carrying the package name, open id, icon URL and display name of a login; each null
 * argument is stored as the text "null".
 */
package com.vivo.unionsdk.cmd;

public class RegisterLoginCommand extends BaseCommand {
    public void setCommandParams(String packageName, String openId, String iconUrl, String displayName) {
        put("packageName", String.valueOf(packageName));
        put("openId", String.valueOf(openId));
        put("iconUrl", String.valueOf(iconUrl));
        put("displayName", String.valueOf(displayName));
    }
}
