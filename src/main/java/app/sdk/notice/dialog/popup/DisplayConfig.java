package app.sdk.notice.dialog.popup;

/**
 * One scene of the remote notices: its name, text, subtitle, priority (the order: highest first), how often it
 * shows (1001 the first time only, 1002 once a day, 1003 up to its count), its count and its button's mode
 * (1 leaves the game, 2 shows the next notice).
 */
public class DisplayConfig {
    private String key;
    private String message;
    private String subtitle;
    private int priority;
    private int type;
    private int count;
    private int buttonMode;

    public void setKey(String name) {
        this.key = name;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setButtonMode(int buttonMode) {
        this.buttonMode = buttonMode;
    }

    public int getPriority() {
        return priority;
    }

    public String getKey() {
        return key;
    }

    public int getType() {
        return type;
    }

    public int getCount() {
        return count;
    }

    public String getMessage() {
        return message;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getButtonMode() {
        return buttonMode;
    }
}
