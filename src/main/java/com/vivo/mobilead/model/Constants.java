package com.vivo.mobilead.model;

/**
 * Kinds of ad events and of user actions that trigger a click.
 */
public class Constants {

    public enum AdEventType {
        SHOW, CLICK, STARTPLAY, PLAYEND
    }

    public enum TriggerAction {
        CLICK(0), SHAKE(1), SLIDE(2), WIPE(3);

        private final int type;

        TriggerAction(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }
}
