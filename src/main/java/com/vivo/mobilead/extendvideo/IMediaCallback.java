package com.vivo.mobilead.extendvideo;

/**
 * Hears an ad video's playback: its first frame, the network, start, prepare, resume, pause, end, errors and progress.
 */
public interface IMediaCallback {

    void onRenderedFirstFrame();

    void netWorkReceiver(int netWorkConnect);

    void onVideoStart();

    void onVideoPrepared();

    void onVideoResume();

    void onVideoPause();

    void onVideoCompletion();

    void onVideoError(int extra, int what, String msg);

    void onProgress(long currentPosition, long duration);
}
