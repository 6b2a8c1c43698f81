// Stand-in for the Pangle (TT) ad SDK: an ad request's description.
package com.bytedance.sdk.openadsdk;

public final class AdSlot {

    private final String codeId;
    private final String bidAdm;
    private final int adCount;

    private AdSlot(Builder builder) {
        codeId = builder.codeId;
        bidAdm = builder.bidAdm;
        adCount = builder.adCount;
    }

    public String getCodeId() {
        return codeId;
    }

    public String getBidAdm() {
        return bidAdm;
    }

    public int getAdCount() {
        return adCount;
    }

    public static final class Builder {
        private String codeId;
        private String bidAdm;
        private int adCount = 1;

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        /**
         * This setter and the size, orientation and autoplay setters below drop their values in
         * this stub, while the real AdSlot keeps them for the ad request.
         */
        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        public Builder setAdCount(int adCount) {
            this.adCount = Math.max(1, adCount);
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public Builder setIsAutoPlay(boolean autoPlay) {
            return this;
        }

        public Builder withBid(String bidAdm) {
            this.bidAdm = bidAdm;
            return this;
        }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
