/*
 * Wraps one ad's data for the exit float; the reference is fixed at construction and returned as
 * given.
 */
package com.vivo.mobilead.unified.exitFloat;

import com.vivo.ad.model.ADItemData;

/**
 * One ad of the exit float.
 */
public class ExitFloatItemInfo {

    private final ADItemData adItemData;

    public ExitFloatItemInfo(ADItemData adItemData) {
        this.adItemData = adItemData;
    }

    public ADItemData getAdItemData() {
        return adItemData;
    }
}
