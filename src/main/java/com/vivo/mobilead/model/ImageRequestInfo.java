package com.vivo.mobilead.model;

import android.graphics.Bitmap;

import java.io.File;

/**
 * The result of loading one image: the picture, a GIF's file or bytes, or the error.
 */
public class ImageRequestInfo {

    public VivoAdError adError;
    public Bitmap bitmap;
    public File gifFile;
    public byte[] gifData;
}
