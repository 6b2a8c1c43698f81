package com.pay.channel.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.plugin.pay.base.PayPluginBase;

import app.device.info.GiftOrderBridge;
import sdk.core.pay.common.FeeInfo;
import sdk.core.pay.common.PayOrder;

/**
 * A pay channel: the plugin manager ({@link GiftOrderBridge}) inits it with the game's activity, hands it the
 * activity's events and the game's orders, and gets each order's result back through {@link #onPayFinish}.
 */
public abstract class PayHandler extends PayPluginBase {
    protected boolean mIsInited;
    protected FeeInfo mFeeInfo;

    @Override
    public void attachBaseContext(Application application, Context base) {
    }

    @Override
    public void onCreate(Application application) {
    }

    public boolean isInited() {
        return mIsInited;
    }

    // Loads the channel's price list from the asset that getFeeInfoFileName names.
    public boolean initFeeInfo(Context context) {
        mFeeInfo = FeeInfo.load(context, getFeeInfoFileName());
        return mFeeInfo != null;
    }

    public void onPayFinish(PayOrder order) {
        GiftOrderBridge.getInstance().onPayFinish(order);
    }

    public abstract boolean init(Context context);

    public abstract void pay(Activity activity, PayOrder order);

    public abstract int getPayAttribute();

    public abstract String getFeeInfoFileName();

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onPause(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void reportUserGameInfo(String roleId, String roleName, int roleLevel, String zoneId, String zoneName,
            String partyName, int vipLevel, int balance, String extra) {
    }
}
