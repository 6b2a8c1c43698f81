package com.vivo.mobilead.util.download.image.model;

import android.graphics.Bitmap;

import com.vivo.mobilead.model.VivoAdError;

import java.io.File;

/**
 * Hears an image load: a picture, a GIF (as bytes or a file), or the failure.
 */
public interface ImageLoadLoadListener {

    void onSuccess(String url, Bitmap bitmap);

    void onSuccess(String url, byte[] data, File file);

    void onFail(VivoAdError error);
}
