package com.vivo.mobilead.unified.base.callback;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;

import java.util.List;

/**
 * The answer to an ad request: the valid ads with the time left of the request's budget, or why there is none.
 */
public interface RequestCallback {

    void onSuccess(List<ADItemData> adItemDataList, long leftTime);

    void onFailed(AdError error);
}
