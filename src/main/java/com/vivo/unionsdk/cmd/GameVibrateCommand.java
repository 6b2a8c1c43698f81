/*
 * A command carrying one vibration effect id, stored as its decimal text.
 */
package com.vivo.unionsdk.cmd;

public class GameVibrateCommand extends BaseCommand {
    public void setEffectID(int effectId) {
        put("effectId", String.valueOf(effectId));
    }
}
