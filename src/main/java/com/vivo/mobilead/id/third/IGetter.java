package com.vivo.mobilead.id.third;

/**
 * Told the device's advertising id once it is read, or why it could not be.
 */
public interface IGetter {

    void onOAIDGetComplete(String result);

    void onOAIDGetError(Exception error);
}
