package app.ads.sdk.config.manager;

/** When the ad config changed. */
public enum ChangeState {
    timer
}
