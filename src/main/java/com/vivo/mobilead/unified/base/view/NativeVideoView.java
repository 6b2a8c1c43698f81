/*
 * Wraps a full-size VideoView and turns its player events and the host's start, pause and release
 * calls into MediaListener callbacks. Playback begins once setVideoUrl has set a video and the
 * view is attached; whichever of the two happens last calls start. The started flag tells the
 * first start, reported as onVideoStart, from later ones, reported as onVideoPlay.
 */
package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;

/**
 * The host's place for a native ad's video: the ad's response hands it the video when the view is registered, and
 * the host starts, pauses and releases it; the playback's events go to the media listener.
 */
public class NativeVideoView extends FrameLayout {

    private final VideoView videoView;
    private MediaListener mediaListener;
    private boolean hasVideo;
    /**
     * False until the first start after construction or release; it chooses between onVideoStart
     * and onVideoPlay.
     */
    private boolean started;

    public NativeVideoView(Context context) {
        super(context);
        videoView = new VideoView(context);
        addView(videoView, new FrameLayout.LayoutParams(-1, -1, Gravity.CENTER));
        videoView.setOnPreparedListener(mp -> {
            if (mediaListener != null) {
                mediaListener.onVideoCached();
            }
        });
        videoView.setOnCompletionListener(mp -> {
            if (mediaListener != null) {
                mediaListener.onVideoCompletion();
            }
        });
        videoView.setOnErrorListener((mp, what, extra) -> {
            if (mediaListener != null) {
                mediaListener.onVideoError(new VivoAdError(what, "video error " + what + "/" + extra));
            }
            // Returning true marks the error as handled, so the VideoView shows no error dialog of
            // its own and does not go on to fire the completion listener.
            return true;
        });
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    /** The ad's video, which starts at once when the view is on screen. */
    public void setVideoUrl(String url) {
        // An empty or null url is dropped, and any earlier video and hasVideo stay as they were.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        videoView.setVideoURI(Uri.parse(url));
        hasVideo = true;
        if (isAttachedToWindow()) {
            start();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Covers a url set before attachment; the started check keeps a re-attach from restarting
        // a video that already ran.
        if (hasVideo && !started) {
            start();
        }
    }

    public void start() {
        if (!hasVideo) {
            return;
        }
        videoView.start();
        if (mediaListener != null) {
            if (started) {
                mediaListener.onVideoPlay();
            } else {
                mediaListener.onVideoStart();
            }
        }
        started = true;
    }

    public void pause() {
        // Pausing a video that is not playing does nothing and sends no onVideoPause.
        if (videoView.isPlaying()) {
            videoView.pause();
            if (mediaListener != null) {
                mediaListener.onVideoPause();
            }
        }
    }

    public void release() {
        videoView.stopPlayback();
        // hasVideo stays true, so a later attach or start plays again and reports onVideoStart
        // once more.
        started = false;
    }
}
