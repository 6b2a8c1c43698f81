/*
 * Wraps an AdVideoView as a native template node, so the template engine can place it and set its
 * attributes. The src value is stored and the preview value becomes the cover bitmap; either one,
 * written as an expression, is left in the view cache for binding. Playback calls all pass to the
 * player. prepare uses the stored src, so src must be set before it. The stuck-check fields only
 * feed the warning written by recordStuckTime.
 */
package com.vivo.mobilead.unified.base.dynamic.view;

import android.annotation.SuppressLint;

import com.vivo.advv.Utils;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.mobilead.extendvideo.IMediaCallback;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.unified.base.view.AdVideoView;
import com.vivo.mobilead.util.VADLog;

/**
 * A template node that plays the ad's video (attribute {@code src}, bound from the ad's data) in an
 * {@link AdVideoView}, over its cached cover ({@code preview}) until it plays.
 */
public class MediaArea extends NativeViewBase {
    private static final String TAG = "MediaArea";
    private final AdVideoView mPlayer;
    private final int mSrcId;
    private final int mPreviewId;
    private String mSrc;
    private boolean mEnableStuckSwitch;
    /**
     * True by default, so touches on the video are consumed there unless this is changed.
     */
    private boolean mTouchIntercept = true;
    private String mPuuid;
    private String mReqId;
    private int mVideoWidth;
    private int mVideoHeight;

    @SuppressLint("ClickableViewAccessibility")
    public MediaArea(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        mPlayer = new AdVideoView(context.forViewConstruction());
        // The listener reads the field at each touch, so setOnTouchListenerIntercept takes effect
        // without registering again; true consumes the event, false lets it go on to the player's
        // own handling and its parents.
        mPlayer.setOnTouchListener((view, event) -> mTouchIntercept);
        // The base class treats __mNative as the node's real view.
        __mNative = mPlayer;
        // Attribute keys arrive as ids from the engine's string loader; they are looked up once
        // here and compared in setAttribute.
        mSrcId = context.getStringLoader().getStringId("src", false);
        mPreviewId = context.getStringLoader().getStringId("preview", false);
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
        if (key != mSrcId && key != mPreviewId) {
            return super.setAttribute(key, value);
        }
        // An expression value is stored in the view cache to be evaluated against the data later,
        // instead of being applied now.
        if (Utils.isEL(value)) {
            mViewCache.put(this, key, value, 2);
        } else if (key == mSrcId) {
            mSrc = value;
        } else {
            mPlayer.setPreview(MaterialHelper.from().getBitmap(value));
        }
        // True tells the engine that the src or preview key was handled here.
        return true;
    }

    public void setMediaCallback(IMediaCallback mediaCallback) {
        mPlayer.setMediaCallback(mediaCallback);
    }

    public void prepare() {
        prepare(0);
    }

    /** Loads the video, to play from that position (ms). */
    public void prepare(long position) {
        // With no src set, the player reports a video error instead of loading.
        mPlayer.prepare(mSrc, position);
    }

    public void start() {
        mPlayer.start();
    }

    public void pause() {
        mPlayer.pause();
    }

    public void resume() {
        mPlayer.resume();
    }

    public void release() {
        mPlayer.release();
    }

    public int getCurrentPosition() {
        return mPlayer.getCurrentPosition();
    }

    public int getDuration() {
        return mPlayer.getDuration();
    }

    public long getLastCurrentPosition() {
        return mPlayer.getLastCurrentPosition();
    }

    public long getStartPlayDuration() {
        return mPlayer.getStartPlayDuration();
    }

    public void hidePreview() {
        mPlayer.hidePreview();
    }

    /** Notes where a video that stopped moving stuck, when the stuck check is on. */
    public void recordStuckTime() {
        if (mEnableStuckSwitch) {
            // The position is the last one the player saved, not a live read.
            VADLog.w(TAG, "video " + mReqId + " of " + mPuuid + " stuck at " + mPlayer.getLastCurrentPosition()
                    + " ms, " + mVideoWidth + "x" + mVideoHeight);
        }
    }

    public void setEnableStuckSwitch(boolean enableStuckSwitch) {
        mEnableStuckSwitch = enableStuckSwitch;
    }

    public void setMute(boolean mute) {
        mPlayer.setMute(mute);
    }

    public void setNeedLooper(boolean needLooper) {
        mPlayer.setLooping(needLooper);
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
