package com.vivo.mobilead.unified.base.dynamic.view;

import android.annotation.SuppressLint;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import com.vivo.advv.Utils;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.mobilead.extendvideo.IMediaCallback;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.video.VideoProxyManager;

/**
 * A template node that plays the ad's video (attribute {@code src}, bound from the ad's data) through the SDK's
 * video cache, over its cover ({@code preview}) until the first frame. It reports its playback to the
 * {@link IMediaCallback}, with the position once a second.
 */
public class MediaArea extends NativeViewBase {
    private static final String TAG = "MediaArea";
    private static final long TICK_MILLIS = 1000;
    private final FrameLayout mLayout;
    private final VideoView mVideoView;
    private final ImageView mPreview;
    private final int mSrcId;
    private String mSrc;
    private IMediaCallback mMediaCallback;
    private MediaPlayer mPlayer;
    private boolean mPrepared;
    private boolean mPlayWhenReady;
    private boolean mPlaying;
    private boolean mMute;
    private boolean mNeedLooper;
    private boolean mEnableStuckSwitch;
    private boolean mTouchIntercept = true;
    private long mPrepareTime;
    private long mStartPlayDuration;
    private long mLastCurrentPosition;
    private long mSeekTo;
    private String mPuuid;
    private String mReqId;
    private int mVideoWidth;
    private int mVideoHeight;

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
            mLayout.postDelayed(this, TICK_MILLIS);
        }
    };

    @SuppressLint("ClickableViewAccessibility")
    public MediaArea(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        mLayout = new FrameLayout(context.forViewConstruction());
        mVideoView = new VideoView(context.forViewConstruction());
        mLayout.addView(mVideoView, new FrameLayout.LayoutParams(-1, -1, Gravity.CENTER));
        mPreview = new ImageView(context.forViewConstruction());
        mPreview.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mLayout.addView(mPreview, new FrameLayout.LayoutParams(-1, -1));
        mVideoView.setOnTouchListener((view, event) -> mTouchIntercept);
        __mNative = mLayout;
        mSrcId = context.getStringLoader().getStringId("src", false);
    }

    public static class Builder implements IBuilder {
        public static final int VIEW_ID = 8001;

        @Override
        public ViewBase build(VafContext context, ViewCache cache) {
            return new MediaArea(context, cache);
        }
    }

    @Override
    public boolean setAttribute(int key, String value) {
        if (key != mSrcId) {
            return super.setAttribute(key, value);
        }
        if (Utils.isEL(value)) {
            mViewCache.put(this, key, value, 2);
        } else {
            mSrc = value;
        }
        return true;
    }

    public void setMediaCallback(IMediaCallback mediaCallback) {
        mMediaCallback = mediaCallback;
    }

    public void prepare() {
        prepare(0);
    }

    /** Loads the video, to play from that position (ms). */
    public void prepare(long position) {
        mSeekTo = position;
        mPrepared = false;
        if (TextUtils.isEmpty(mSrc)) {
            if (mMediaCallback != null) {
                mMediaCallback.onVideoError(0, 0, "no video");
            }
            return;
        }
        mPrepareTime = SystemClock.elapsedRealtime();
        mVideoView.setOnPreparedListener(player -> {
            mPlayer = player;
            mPrepared = true;
            player.setLooping(mNeedLooper);
            setMute(mMute);
            if (mSeekTo > 0) {
                mVideoView.seekTo((int) mSeekTo);
            }
            if (mMediaCallback != null) {
                mMediaCallback.onVideoPrepared();
            }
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
            return true;
        });
        String proxyUrl = VideoProxyManager.from().getProxyUrl(mSrc);
        mVideoView.setVideoURI(Uri.parse(TextUtils.isEmpty(proxyUrl) ? mSrc : proxyUrl));
    }

    public void start() {
        mPlayWhenReady = true;
        if (mPrepared && !mPlaying) {
            play();
        }
    }

    private void play() {
        mVideoView.start();
        mPlaying = true;
        mStartPlayDuration = SystemClock.elapsedRealtime() - mPrepareTime;
        if (mMediaCallback != null) {
            mMediaCallback.onVideoStart();
            mMediaCallback.onRenderedFirstFrame();
        }
        mLayout.removeCallbacks(mTick);
        mLayout.post(mTick);
    }

    public void pause() {
        if (mPlaying) {
            mLastCurrentPosition = mVideoView.getCurrentPosition();
            mVideoView.pause();
            stopTicks();
            if (mMediaCallback != null) {
                mMediaCallback.onVideoPause();
            }
        }
    }

    public void resume() {
        if (mPrepared && mPlayWhenReady && !mPlaying) {
            mVideoView.start();
            mPlaying = true;
            mLayout.post(mTick);
            if (mMediaCallback != null) {
                mMediaCallback.onVideoResume();
            }
        }
    }

    public void release() {
        stopTicks();
        mPrepared = false;
        mPlayer = null;
        mVideoView.stopPlayback();
    }

    private void stopTicks() {
        mPlaying = false;
        mLayout.removeCallbacks(mTick);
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

    public void hidePreview() {
        mPreview.setVisibility(android.view.View.GONE);
    }

    /** Notes where a video that stopped moving stuck, when the stuck check is on. */
    public void recordStuckTime() {
        if (mEnableStuckSwitch) {
            VADLog.w(TAG, "video " + mReqId + " of " + mPuuid + " stuck at " + mLastCurrentPosition + " ms, "
                    + mVideoWidth + "x" + mVideoHeight);
        }
    }

    public void setEnableStuckSwitch(boolean enableStuckSwitch) {
        mEnableStuckSwitch = enableStuckSwitch;
    }

    public void setMute(boolean mute) {
        mMute = mute;
        if (mPlayer != null) {
            float volume = mute ? 0f : 1f;
            mPlayer.setVolume(volume, volume);
        }
    }

    public void setNeedLooper(boolean needLooper) {
        mNeedLooper = needLooper;
    }

    /** Whether touches on the video stop there (true) or pass to the views under it. */
    public void setOnTouchListenerIntercept(boolean intercept) {
        mTouchIntercept = intercept;
    }

    public void setPuuid(String puuid) {
        mPuuid = puuid;
    }

    public void setReqId(String reqId) {
        mReqId = reqId;
    }

    public void setVideoWidth(int videoWidth) {
        mVideoWidth = videoWidth;
    }

    public void setVideoHeight(int videoHeight) {
        mVideoHeight = videoHeight;
    }
}
