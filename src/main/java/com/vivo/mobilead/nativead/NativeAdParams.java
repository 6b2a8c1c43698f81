/*
 * Holds the host's request settings, built once through Builder and read by the network wraps. All
 * fields are final, so a built object never changes.
 */
package com.vivo.mobilead.nativead;

/**
 * The host's settings of a self-rendered native ad request: the position, how many ads, the floor price, whether
 * the privacy and permission links show, and the WeChat app id for mini-program ads.
 */
public class NativeAdParams {

    private final String positionId;
    private final int adCount;
    private final int floorPrice;
    private final boolean usePrivacyAndPermission;
    private final String wxAppId;

    private NativeAdParams(Builder builder) {
        positionId = builder.positionId;
        adCount = builder.adCount;
        floorPrice = builder.floorPrice;
        usePrivacyAndPermission = builder.usePrivacyAndPermission;
        wxAppId = builder.wxAppId;
    }

    public String getPositionId() {
        return positionId;
    }

    public int getAdCount() {
        return adCount;
    }

    public int getFloorPrice() {
        return floorPrice;
    }

    public boolean getmIsUsePrivacyAndPermission() {
        return usePrivacyAndPermission;
    }

    public String getWxAppId() {
        return wxAppId;
    }

    public static class Builder {
        private final String positionId;
        private int adCount = 1;
        /**
         * The floor price stays -1 unless setFloorPrice is called.
         */
        private int floorPrice = -1;
        private boolean usePrivacyAndPermission;
        private String wxAppId;

        /**
         * The position id is the only required value and is not checked here. The wraps fail their
         * own load on a null or empty id.
         */
        public Builder(String positionId) {
            this.positionId = positionId;
        }

        public Builder setAdCount(int adCount) {
            // Values below 1 are raised to 1: 0 or -5 become 1, while 3 stays 3.
            this.adCount = Math.max(1, adCount);
            return this;
        }

        public Builder setFloorPrice(int floorPrice) {
            this.floorPrice = floorPrice;
            return this;
        }

        public Builder setUsePrivacyAndPermission(boolean use) {
            this.usePrivacyAndPermission = use;
            return this;
        }

        public Builder setWxAppId(String wxAppId) {
            this.wxAppId = wxAppId;
            return this;
        }

        public NativeAdParams build() {
            // Values are copied at build time, so changing the builder afterwards leaves a built
            // object as it was.
            return new NativeAdParams(this);
        }
    }
}
