package app.ads.sdk.config.model;

/** The ad config as the channel adapter reads it: its JSON text. */
public class ActivityProvider {
    private final String json;

    public ActivityProvider(String json) {
        this.json = json;
    }

    public String getJsonString() {
        return json;
    }
}
