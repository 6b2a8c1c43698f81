/*
 * Options for loading an ad at one position, built through Builder, whose defaults match the
 * fields' own. Those defaults are orientation 1, floor price -1, express width and height -1,
 * fetch timeout 3000 and ad count 1; the rest start as zero, false or null. AdParams offers no
 * setters, so a built object keeps its values. The builder can go on to build more objects.
 */
package com.vivo.mobilead.unified.base;

import com.vivo.mobilead.model.BackUrlInfo;

/**
 * What the host asks for when it loads an ad at one position.
 */
public class AdParams {

    /**
     * Fixed by the Builder's constructor, which has no setter for it and does no null check.
     */
    private final String positionId;
    private String sourceAppend;
    private int splashOrientation = 1;
    /**
     * BaseAdWrap.loadAd uses this only when its own floor price argument is below 0. For example,
     * loadAd(type, style, -1, true) falls back here and, with no setFloorPrice call, sends -1 on.
     */
    private int floorPrice = -1;
    private int videoPolicy;
    private String wxAppId;
    private int nativeExpressWidth = -1;
    private int nativeExpressHegiht = -1;
    private int refreshIntervalSeconds;
    private int fetchTimeout = 3000;
    private int adCount = 1;
    private boolean mIsUsePrivacyAndPermission;
    private BackUrlInfo backUrlInfo;

    /**
     * Copies each builder field once, so later changes to the builder do not reach this object.
     */
    private AdParams(Builder builder) {
        positionId = builder.positionId;
        sourceAppend = builder.sourceAppend;
        splashOrientation = builder.splashOrientation;
        floorPrice = builder.floorPrice;
        videoPolicy = builder.videoPolicy;
        wxAppId = builder.wxAppId;
        nativeExpressWidth = builder.nativeExpressWidth;
        nativeExpressHegiht = builder.nativeExpressHegiht;
        refreshIntervalSeconds = builder.refreshIntervalSeconds;
        fetchTimeout = builder.fetchTimeout;
        adCount = builder.adCount;
        mIsUsePrivacyAndPermission = builder.isUsePrivacyAndPermission;
        backUrlInfo = builder.backUrlInfo;
    }

    public String getPositionId() {
        return positionId;
    }

    public String getSourceAppend() {
        return sourceAppend;
    }

    public int getSplashOrientation() {
        return splashOrientation;
    }

    public int getFloorPrice() {
        return floorPrice;
    }

    public int getVideoPolicy() {
        return videoPolicy;
    }

    public String getWxAppId() {
        return wxAppId;
    }

    public int getNativeExpressWidth() {
        return nativeExpressWidth;
    }

    public int getNativeExpressHegiht() {
        return nativeExpressHegiht;
    }

    public int getRefreshIntervalSeconds() {
        return refreshIntervalSeconds;
    }

    public int getFetchTimeout() {
        return fetchTimeout;
    }

    public int getAdCount() {
        return adCount;
    }

    public boolean getmIsUsePrivacyAndPermission() {
        return mIsUsePrivacyAndPermission;
    }

    public BackUrlInfo getBackUrlInfo() {
        return backUrlInfo;
    }

    /**
     * Only the position id is required; every setter returns this for chaining.
     */
    public static class Builder {
        private final String positionId;
        private String sourceAppend;
        private int splashOrientation = 1;
        private int floorPrice = -1;
        private int videoPolicy;
        private String wxAppId;
        private int nativeExpressWidth = -1;
        private int nativeExpressHegiht = -1;
        private int refreshIntervalSeconds;
        private int fetchTimeout = 3000;
        private int adCount = 1;
        private boolean isUsePrivacyAndPermission;
        private BackUrlInfo backUrlInfo;

        /**
         * The position id cannot be changed after this point.
         */
        public Builder(String positionId) {
            this.positionId = positionId;
        }

        public Builder setSourceAppend(String sourceAppend) {
            this.sourceAppend = sourceAppend;
            return this;
        }

        public Builder setSplashOrientation(int splashOrientation) {
            this.splashOrientation = splashOrientation;
            return this;
        }

        public Builder setFloorPrice(int floorPrice) {
            this.floorPrice = floorPrice;
            return this;
        }

        public Builder setVideoPolicy(int videoPolicy) {
            this.videoPolicy = videoPolicy;
            return this;
        }

        public Builder setWxAppid(String wxAppId) {
            this.wxAppId = wxAppId;
            return this;
        }

        public Builder setNativeExpressWidth(int nativeExpressWidth) {
            this.nativeExpressWidth = nativeExpressWidth;
            return this;
        }

        public Builder setNativeExpressHegiht(int nativeExpressHegiht) {
            this.nativeExpressHegiht = nativeExpressHegiht;
            return this;
        }

        public Builder setRefreshIntervalSeconds(int refreshIntervalSeconds) {
            this.refreshIntervalSeconds = refreshIntervalSeconds;
            return this;
        }

        public Builder setFetchTimeout(int fetchTimeout) {
            this.fetchTimeout = fetchTimeout;
            return this;
        }

        public Builder setAdCount(int adCount) {
            this.adCount = adCount;
            return this;
        }

        public Builder setUsePrivacyAndPermission(boolean use) {
            this.isUsePrivacyAndPermission = use;
            return this;
        }

        public Builder setBackUrlInfo(BackUrlInfo backUrlInfo) {
            this.backUrlInfo = backUrlInfo;
            return this;
        }

        /**
         * Each call makes a separate AdParams from the builder's current values.
         */
        public AdParams build() {
            return new AdParams(this);
        }
    }
}
