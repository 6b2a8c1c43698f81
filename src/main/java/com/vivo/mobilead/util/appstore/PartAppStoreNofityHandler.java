package com.vivo.mobilead.util.appstore;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdConfig;
import com.vivo.mobilead.installtoast.InstallToastHelper;

/**
 * An ad page's watch of the app store: a click on the ad registers the page's callback under the ad's store callback
 * id; when the page goes, the watch is dropped, or, where the ad's config asks for it outside the ad page, handed to a
 * global callback that uses the current activity. Once the store reports the app installed, the app is opened.
 */
public class PartAppStoreNofityHandler {

    /** The store's last status: the app is installed. */
    public static final int STATUS_INSTALLED = 3;

    public static void register(ADItemData adItemData, AppStoreNotifyCallback callback) {
        String id = adItemData == null ? null : adItemData.getAppStoreStatusCallbackId();
        if (TextUtils.isEmpty(id) || callback == null) {
            return;
        }
        AppStoreNotifyUtil util = AppStoreNotifyUtil.getInstance();
        if (!util.isObserve(id, callback)) {
            util.observeAppStoreNotify(id, callback);
        }
        util.bindAppStoreNotify(id);
    }

    public static void part2Global(final ADItemData adItemData) {
        String id = adItemData == null ? null : adItemData.getAppStoreStatusCallbackId();
        if (TextUtils.isEmpty(id) || !AppStoreNotifyUtil.getInstance().isHaveObserved(id)) {
            return;
        }
        AppStoreNotifyUtil.getInstance().unBindAppStoreNotify(id);
        AdConfig adConfig = adItemData.getAdConfig();
        if (adConfig != null && adConfig.getNotInAdPage() != 0) {
            register(adItemData, new AppStoreNotifyCallback() {
                @Override
                public void onAppStoreNotifyData(AppStoreNotifyData data) {
                    handlerJump(data, adItemData, InstallToastHelper.from().getActivity());
                }
            });
        }
    }

    /** Opens the ad's app once the store reports it installed, and ends the watch. */
    public static void handlerJump(AppStoreNotifyData data, ADItemData adItemData, Activity activity) {
        if (data == null || data.getStatus() != STATUS_INSTALLED || adItemData == null || adItemData.getNormalAppInfo() == null) {
            return;
        }
        AppStoreNotifyUtil.getInstance().unBindAppStoreNotify(data.getStatusCallbackID());
        Context context = activity;
        if (context == null || activity.isFinishing()) {
            return;
        }
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(adItemData.getNormalAppInfo().getAppPackage());
        if (launch != null) {
            context.startActivity(launch);
        }
    }
}
