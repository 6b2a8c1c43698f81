/*
 * Describes a video ad's end card, which is filled after the video ends. An implementation hands
 * back its root view through getView and is filled piece by piece from the ad's data, images and
 * texts. The background, the button and the close control each take their own listener.
 */
package com.vivo.ad.video.video;

import android.graphics.Bitmap;
import android.view.View;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;

import java.io.File;

/**
 * A video ad's end card, filled from the ad after the video ends.
 */
public interface IFullEndView {
    /**
     * The view the caller places on screen; the setters below fill this same view.
     */
    View getView();

    void setAdTag(String first, String second, String third);

    void setAppElement(ADItemData adItemData, boolean flag, String text);

    void setAppSize(long appSize);

    void setBg(Bitmap bitmap);

    void setBgClick(OnADWidgetItemClickListener listener);

    void setBtnClick(OnADWidgetItemClickListener listener);

    void setBtnText(ADItemData adItemData);

    void setCloseClick(View.OnClickListener listener);

    void setDesc(String desc);

    void setDownloadCount(String downloadCount);

    void setIcon(Bitmap bitmap);

    void setIconGif(byte[] gif, File file);

    void setScore(float score);

    void setScoreState(boolean show);

    void setTitle(String title);

    void setVideoEndViewECommerce(ADItemData adItemData, String text);
}
