package app.ads.sdk.config.manager;

/** What changed in the ad config. */
public enum ChangeType {
    adPosId
}
