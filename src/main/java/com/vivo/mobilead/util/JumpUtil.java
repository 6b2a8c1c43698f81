package com.vivo.mobilead.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.Deeplink;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.mobilead.model.Analysis;

/**
 * Carries out an ad's click: its deeplink, else its installed app, else its page (an app ad's page is its download
 * page). The result is the click response that the click report carries.
 */
public class JumpUtil {

    public static final int RESPONSE_NONE = 0;
    public static final int RESPONSE_DEEPLINK = 1;
    public static final int RESPONSE_OPEN_APP = 2;
    public static final int RESPONSE_WEB = 3;
    public static final int RESPONSE_DOWNLOAD_PAGE = 4;

    /** Lets the view that shows the ad open the ad's page itself (in its own web view). */
    public interface JumpListener {

        /** Whether the view opened the page in place of the default page; isClickJump tells a click from a deeplink's fallback. */
        boolean jumpWeb(ADItemData itemData, boolean isClickJump);

        /** Opens the page of an ad whose click always goes to its page. */
        void globalJumpWeb(ADItemData itemData);
    }

    public static int dealClick(Context context, ADItemData data, Analysis analysis) {
        return dealClick(context, data, analysis, null);
    }

    public static int dealClick(Context context, ADItemData data, Analysis analysis, JumpListener listener) {
        if (context == null || data == null) {
            return RESPONSE_NONE;
        }
        Deeplink deeplink = data.getNormalDeeplink();
        if (deeplink != null && deeplink.getStatus() == 1 && start(context, deeplink.getUrl())) {
            return RESPONSE_DEEPLINK;
        }
        NormalAppInfo appInfo = data.getNormalAppInfo();
        if (appInfo != null && CommonHelper.isAppInstalled(context, appInfo.getAppPackage())
                && CommonHelper.activeOpenApp(appInfo.getAppPackage())) {
            return RESPONSE_OPEN_APP;
        }
        if (listener != null && listener.jumpWeb(data, true)) {
            return RESPONSE_WEB;
        }
        if (data.isAppAd() && appInfo != null) {
            return start(context, appInfo.getDownloadUrl()) ? RESPONSE_DOWNLOAD_PAGE : RESPONSE_NONE;
        }
        if (listener != null) {
            listener.globalJumpWeb(data);
            return RESPONSE_WEB;
        }
        return start(context, data.getLinkUrl()) ? RESPONSE_WEB : RESPONSE_NONE;
    }

    /** Views the url with the app that takes it; false when there is none. */
    static boolean start(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            VADLog.d(JumpUtil.class.getSimpleName(), e.getMessage(), e);
            return false;
        }
    }
}
