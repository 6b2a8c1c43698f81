package app.ads.core;

/** The SDK's start stages that {@link AdSdkManager} reports. */
public enum UpdateType {
    INIT
}
