/*
 * Wraps another MediaListener and relays each video event to it. Every override checks that a
 * delegate has been set, then calls the same method on it inside a try block, and logs any
 * Exception through VOpenLog instead of letting it reach whoever raised the event. The delegate
 * can be set by setMediaListener or by writing the public field directly, and may be swapped or
 * cleared between events.
 */
package com.vivo.mobilead.unified.base.callback;

import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.VOpenLog;

import app.security.crypto.text.codec.StringDecoder;
import app.security.crypto.text.codec.StringDecoder2;

public class MediaListenerImpl implements MediaListener {

    private static final String TAG = null;
    /**
     * Delegate that receives the relayed events; while it is null, each event is dropped at the
     * null check.
     */
    public MediaListener mediaListener;

    @Override
    public void onVideoStart() {
        try {
            if (mediaListener != null) {
                mediaListener.onVideoStart();
            }
        } catch (Exception e) {
            // Concatenating with an empty string yields the text null when the exception has no
            // message, so the log call always gets a non-null string.
            VOpenLog.d(StringDecoder2.decode(new byte[]{}, 200), "" + e.getMessage());
        }

    }

    @Override
    public void onVideoPlay() {
        try {
            if (mediaListener != null) {
                mediaListener.onVideoPlay();
            }
        } catch (Exception e) {
            VOpenLog.d(StringDecoder.decode(new byte[]{}, 211), "" + e.getMessage());
        }
    }

    @Override
    public void onVideoPause() {
        try {
            if (mediaListener != null) {
                mediaListener.onVideoPause();
            }
        } catch (Exception e) {
            VOpenLog.d(StringDecoder2.decode(new byte[]{}, 30), "" + e.getMessage());
        }
    }

    @Override
    public void onVideoError(VivoAdError vivoAdError) {
        try {
            if (mediaListener != null) {
                mediaListener.onVideoError(vivoAdError);
            }
        } catch (Exception e) {
            VOpenLog.d(StringDecoder2.decode(new byte[]{}, 37), "" + e.getMessage());
        }
    }

    @Override
    public void onVideoCompletion() {
        try {
            if (mediaListener != null) {
                mediaListener.onVideoCompletion();
            }
        } catch (Exception e) {
            VOpenLog.d(StringDecoder2.decode(new byte[]{}, 191), "" + e.getMessage());
        }
    }

    @Override
    public void onVideoCached() {
        try {
            if (mediaListener != null) {
                mediaListener.onVideoCached();
            }
        } catch (Exception e) {
            VOpenLog.d(StringDecoder2.decode(new byte[]{}, 139), "" + e.getMessage());
        }
    }

    public void setMediaListener(MediaListener callback) {
        this.mediaListener = callback;
    }

    public void onProgress(long allDuration, long currentPosition) {

    }

}
