package com.vivo.mobilead.util.download.image.model;

import android.graphics.Bitmap;

import com.vivo.mobilead.model.VivoAdError;

import java.io.File;

/**
 * An image-load listener that ignores what its subclass does not override.
 */
public class SimpleImageLoadLoadListener implements ImageLoadLoadListener {

    @Override
    public void onSuccess(String url, Bitmap bitmap) {
    }

    @Override
    public void onSuccess(String url, byte[] data, File file) {
    }

    @Override
    public void onFail(VivoAdError error) {
    }
}
