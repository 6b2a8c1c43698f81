/*
 * A command carrying an x and y, a full-screen flag and a position, all as text, e.g. true is
 * stored as "true".
 */
package com.vivo.unionsdk.cmd;

public class ShowAssitViewCommand extends BaseCommand {
    public void setCommandParams(int x, int y, boolean fullScreen, String position) {
        put("x", String.valueOf(x));
        put("y", String.valueOf(y));
        put("fullScreen", String.valueOf(fullScreen));
        put("position", String.valueOf(position));
    }
}
