/*
 * Holds the host's settings in final fields and can only be built through Builder, whose setters
 * chain. build copies the builder's three values into a new config.
 */
package com.vivo.mobilead.model;

/**
 * The host's configuration of the ad SDK: its media id, debug mode and privacy controller.
 */
public class VAdConfig {

    private final String mediaId;
    private final boolean debug;
    private final VCustomController customController;

    private VAdConfig(Builder builder) {
        mediaId = builder.mediaId;
        debug = builder.debug;
        customController = builder.customController;
    }

    public String getMediaId() {
        return mediaId;
    }

    public boolean isDebug() {
        return debug;
    }

    /**
     * Null when the builder got no controller; init passes it as is to PrivacyHelper.
     */
    public VCustomController getCustomController() {
        return customController;
    }

    /**
     * build checks nothing: a missing media id stays null and is only caught by
     * VivoAdManager.init, which reports INIT_ERROR. debug defaults to false and the controller to
     * null.
     */
    public static class Builder {
        private String mediaId;
        private boolean debug;
        private VCustomController customController;

        public Builder setMediaId(String mediaId) {
            this.mediaId = mediaId;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setCustomController(VCustomController customController) {
            this.customController = customController;
            return this;
        }

        public VAdConfig build() {
            return new VAdConfig(this);
        }
    }
}
