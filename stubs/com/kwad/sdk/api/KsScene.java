// Stand-in for the Kuaishou (KS) ad SDK: an ad request's description.
package com.kwad.sdk.api;

public class KsScene {

    private final long posId;
    private final String bidResponse;

    private KsScene(Builder builder) {
        posId = builder.posId;
        bidResponse = builder.bidResponse;
    }

    public long getPosId() {
        return posId;
    }

    public String getBidResponseV2() {
        return bidResponse;
    }

    public static class Builder {
        private final long posId;
        private String bidResponse;

        public Builder(long posId) {
            this.posId = posId;
        }

        public Builder setBidResponseV2(String bidResponse) {
            this.bidResponse = bidResponse;
            return this;
        }

        public KsScene build() {
            return new KsScene(this);
        }
    }
}
