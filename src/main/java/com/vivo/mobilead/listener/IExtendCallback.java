package com.vivo.mobilead.listener;

import com.vivo.mobilead.util.ResponseBean;

/**
 * Hears each ad network's answer within a round.
 */
public interface IExtendCallback {

    void onAdLoad(ResponseBean responseBean);
}
