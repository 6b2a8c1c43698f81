package com.vivo.mobad;

/**
 * Build switches of the ad SDK.
 */
public final class BuildConfig {

    public static final boolean DEBUG = false;
}
