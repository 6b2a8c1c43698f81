// Stand-in for the Kuaishou (KS) ad SDK: an image of a native ad.
package com.kwad.sdk.api;

public interface KsImage {
    int getWidth();

    int getHeight();

    String getImageUrl();
}
