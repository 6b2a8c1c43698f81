/*
 * A command carrying a delay and a position as text; a null position is stored as "null".
 */
package com.vivo.unionsdk.cmd;

public class HideAssitViewCommand extends BaseCommand {
    public void setCommandParams(long delay, String position) {
        put("delay", String.valueOf(delay));
        put("position", String.valueOf(position));
    }
}
