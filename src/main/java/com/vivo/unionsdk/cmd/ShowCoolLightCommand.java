/*
 * A command carrying one integer level as its decimal text.
 */
package com.vivo.unionsdk.cmd;

public class ShowCoolLightCommand extends BaseCommand {
    public void setLevel(int level) {
        put("level", String.valueOf(level));
    }
}
