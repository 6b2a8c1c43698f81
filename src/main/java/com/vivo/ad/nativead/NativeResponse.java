package com.vivo.ad.nativead;

import android.view.View;

import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;

import java.util.List;

/**
 * One loaded self-rendered native ad, as the host renders it: its texts, icon, images and ad mark, the state of its
 * app, its material mode; and the registration of the host's view, after which the ad reports its show and clicks.
 */
public interface NativeResponse {

    String getTitle();

    String getDesc();

    String getIconUrl();

    List<String> getImgUrl();

    /** The url of the ad mark's image, or empty when the ad brings none. */
    String getAdMarkUrl();

    /** 0: the ad's app is not installed, 1: it is installed, 2: the ad is no app ad. */
    int getAPPStatus();

    /**
     * How the material is laid out: 1 a group of three images, 2 a large image, 3 a small image, 4 a horizontal
     * video, 5 a vertical video, 6 a vertical image; -1 unknown.
     */
    int getMaterialMode();

    /**
     * Registers the host's view of the ad: the container reports the show once it is on screen, and a tap on the
     * click view opens the ad.
     */
    void registerView(VivoNativeAdContainer container, View clickView);

    /** Registers the view of a video ad, whose video plays in the video view. */
    void registerView(VivoNativeAdContainer container, View clickView, NativeVideoView videoView);
}
