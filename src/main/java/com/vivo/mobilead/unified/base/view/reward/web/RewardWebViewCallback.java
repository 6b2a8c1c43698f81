package com.vivo.mobilead.unified.base.view.reward.web;

import com.vivo.mobilead.model.Constants;

/**
 * Hears the web page of a reward video's end (the ad's H5 page): its errors, its end of loading, its clicks and
 * its progress.
 */
public interface RewardWebViewCallback {
    void onError();

    void onFinish(String url);

    void onClick(int clickArea, boolean closePage, Constants.TriggerAction action);

    void onProgress();
}
