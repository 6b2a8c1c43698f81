package com.vivo.mobilead.model;

/**
 * The SDK's error as the image loader reports it: message first, then code.
 */
public class VivoAdError extends com.vivo.mobilead.unified.base.VivoAdError {

    public VivoAdError(String msg, int code) {
        super(code, msg);
    }
}
