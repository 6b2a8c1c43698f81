package com.vivo.mobilead.unified.base.callback;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;

/**
 * The answer to pre-fetching an ad's images.
 */
public interface MaterialRequestCallback {

    void onMaterialSuccess(ADItemData adItemData);

    void onMaterialFailed(AdError error);
}
