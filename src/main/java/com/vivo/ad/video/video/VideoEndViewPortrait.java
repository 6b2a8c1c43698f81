package com.vivo.ad.video.video;

import android.content.Context;

/**
 * The app card of the portrait-style end card shown over a landscape video.
 */
public class VideoEndViewPortrait extends VideoEndView {

    public VideoEndViewPortrait(Context context) {
        super(context);
    }
}
