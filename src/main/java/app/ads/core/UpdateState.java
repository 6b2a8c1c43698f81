package app.ads.core;

/** The state a stage of the SDK's start has reached. */
public enum UpdateState {
    DONE
}
