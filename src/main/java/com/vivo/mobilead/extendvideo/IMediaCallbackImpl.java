/*
 * Supplies empty bodies for every IMediaCallback method, so a subclass that overrides only
 * onProgress still satisfies the interface, and any event it leaves alone is dropped.
 */
package com.vivo.mobilead.extendvideo;

/**
 * An {@link IMediaCallback} that hears nothing: its users override the events they need.
 */
public class IMediaCallbackImpl implements IMediaCallback {

    @Override
    public void onRenderedFirstFrame() {
    }

    @Override
    public void netWorkReceiver(int netWorkConnect) {
    }

    @Override
    public void onVideoStart() {
    }

    @Override
    public void onVideoPrepared() {
    }

    @Override
    public void onVideoResume() {
    }

    @Override
    public void onVideoPause() {
    }

    @Override
    public void onVideoCompletion() {
    }

    /**
     * Playback errors are dropped here as well; a subclass that has to react to them must override
     * this.
     */
    @Override
    public void onVideoError(int extra, int what, String msg) {
    }

    @Override
    public void onProgress(long currentPosition, long duration) {
    }
}
