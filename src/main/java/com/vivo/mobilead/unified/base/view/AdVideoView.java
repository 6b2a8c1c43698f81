/*
 * Stacks a VideoView under a cover ImageView and drives them as one player. prepare wires the
 * player's listeners and sets the source. start may come before or after loading, since the
 * prepared listener plays when start was already asked. While playing, a runnable posted on this
 * view reports the position each second and saves it. Pause, completion and error stop that
 * runnable, and the getters answer from the saved values once the video has stopped.
 */
package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import com.vivo.mobilead.extendvideo.IMediaCallback;
import com.vivo.mobilead.video.VideoProxyManager;

/**
 * A video ad's player: the ad's video through the SDK's video cache, over its cover until it plays. It reports its
 * playback to the {@link IMediaCallback}, with the position once a second.
 */
public class AdVideoView extends FrameLayout {
    private static final long TICK_MILLIS = 1000;
    private final VideoView mVideoView;
    private final ImageView mPreview;
    private IMediaCallback mMediaCallback;
    private MediaPlayer mPlayer;
    private boolean mPrepared;
    /**
     * Set by start and never cleared, so a later prepare plays as soon as it has loaded.
     */
    private boolean mPlayWhenReady;
    private boolean mPlaying;
    private boolean mMute;
    private boolean mLooping;
    private long mPrepareTime;
    private long mStartPlayDuration;
    private long mLastCurrentPosition;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (!mPlaying) {
                return;
            }
            mLastCurrentPosition = mVideoView.getCurrentPosition();
            if (mMediaCallback != null) {
                mMediaCallback.onProgress(mLastCurrentPosition, mVideoView.getDuration());
            }
            // Reposts itself only while playing; clearing mPlaying or removing the callback ends
            // the loop.
            postDelayed(this, TICK_MILLIS);
        }
    };

    public AdVideoView(Context context) {
        super(context);
        mVideoView = new VideoView(context);
        addView(mVideoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        mPreview = new ImageView(context);
        mPreview.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Added after the video, so the cover sits on top until hidePreview.
        addView(mPreview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMediaCallback(IMediaCallback mediaCallback) {
        mMediaCallback = mediaCallback;
    }

    public void setPreview(Bitmap cover) {
        mPreview.setImageBitmap(cover);
    }

    public void hidePreview() {
        mPreview.setVisibility(GONE);
    }

    /** Loads the video, to play from that position (ms); an ad without one hears an error. */
    public void prepare(String url, long position) {
        // Cleared first, so a start before the new load waits for it instead of playing at once.
        mPrepared = false;
        if (TextUtils.isEmpty(url)) {
            if (mMediaCallback != null) {
                mMediaCallback.onVideoError(0, 0, "no video");
            }
            return;
        }
        mPrepareTime = SystemClock.elapsedRealtime();
        mVideoView.setOnPreparedListener(player -> {
            mPlayer = player;
            mPrepared = true;
            // Looping and mute were stored before the player existed and are applied now.
            player.setLooping(mLooping);
            setMute(mMute);
            // Only a positive position seeks; 0 plays from the start.
            if (position > 0) {
                mVideoView.seekTo((int) position);
            }
            if (mMediaCallback != null) {
                mMediaCallback.onVideoPrepared();
            }
            // Plays here if start came before loading ended.
            if (mPlayWhenReady) {
                play();
            }
        });
        mVideoView.setOnCompletionListener(player -> {
            stopTicks();
            mLastCurrentPosition = mVideoView.getDuration();
            if (mMediaCallback != null) {
                mMediaCallback.onVideoCompletion();
            }
        });
        mVideoView.setOnErrorListener((player, what, extra) -> {
            stopTicks();
            if (mMediaCallback != null) {
                mMediaCallback.onVideoError(what, extra, "video error " + what);
            }
            // Returning true marks the error as handled, so VideoView shows no dialog of its own.
            return true;
        });
        String proxyUrl = VideoProxyManager.from().getProxyUrl(url);
        // Plays through the cache's proxy address when it gives one, otherwise through the ad's
        // own address.
        mVideoView.setVideoURI(Uri.parse(TextUtils.isEmpty(proxyUrl) ? url : proxyUrl));
    }

    /** Plays the video once it is loaded. */
    public void start() {
        mPlayWhenReady = true;
        if (mPrepared && !mPlaying) {
            play();
        }
    }

    private void play() {
        mVideoView.start();
        mPlaying = true;
        // Time from prepare to play: prepare at 10,000 ms and play at 10,800 ms of uptime give
        // 800.
        mStartPlayDuration = SystemClock.elapsedRealtime() - mPrepareTime;
        if (mMediaCallback != null) {
            mMediaCallback.onVideoStart();
            mMediaCallback.onRenderedFirstFrame();
        }
        // Removing the callback first keeps a single tick loop if play runs twice.
        removeCallbacks(mTick);
        post(mTick);
    }

    public void pause() {
        if (mPlaying) {
            // Saved before pausing, so getCurrentPosition has an answer while the video is
            // stopped.
            mLastCurrentPosition = mVideoView.getCurrentPosition();
            mVideoView.pause();
            stopTicks();
            if (mMediaCallback != null) {
                mMediaCallback.onVideoPause();
            }
        }
    }

    public void resume() {
        // Resumes only a loaded video that start had played and something then stopped; before
        // start it does nothing.
        if (mPrepared && mPlayWhenReady && !mPlaying) {
            mVideoView.start();
            mPlaying = true;
            post(mTick);
            if (mMediaCallback != null) {
                mMediaCallback.onVideoResume();
            }
        }
    }

    public void release() {
        stopTicks();
        mPrepared = false;
        mPlayer = null;
        // After release, start waits for a new prepare, since mPrepared is false.
        mVideoView.stopPlayback();
    }

    private void stopTicks() {
        mPlaying = false;
        removeCallbacks(mTick);
    }

    public int getCurrentPosition() {
        return mPlaying ? mVideoView.getCurrentPosition() : (int) mLastCurrentPosition;
    }

    public int getDuration() {
        return mPrepared ? mVideoView.getDuration() : 0;
    }

    public long getLastCurrentPosition() {
        return mLastCurrentPosition;
    }

    /** How long the video took from loading to playing (ms). */
    public long getStartPlayDuration() {
        return mStartPlayDuration;
    }

    public boolean isMute() {
        return mMute;
    }

    public void setMute(boolean mute) {
        mMute = mute;
        // Before loading there is no player; the stored flag is applied in the prepared listener.
        if (mPlayer != null) {
            float volume = mute ? 0f : 1f;
            mPlayer.setVolume(volume, volume);
        }
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
    }
}
