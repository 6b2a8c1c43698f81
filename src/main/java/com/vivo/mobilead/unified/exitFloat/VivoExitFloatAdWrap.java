/*
 * Requests exit-float ads from the SDK's own server unless the shared manager says the server has
 * none, keeps the whole returned list and shows it once in a dialog. onSuccess stores the list,
 * makes its first ad the wrap's own ad and token, stamps the ready time and tells the host. showAd
 * then marks the wrap as shown, which makes isValid false, and reports the dialog's dismissal to
 * the host as a close.
 */
package com.vivo.mobilead.unified.exitFloat;

import android.app.Activity;
import android.content.Context;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's own exit float: the ad server's recommended apps (render style 43), shown in an {@link ExitFloatDialog}
 * over the activity; closing the dialog ends the ad.
 */
public class VivoExitFloatAdWrap extends BaseExitFloatAdWrap {

    /** The exit float's render style in the ad request. */
    private static final int RENDER_STYLE = 43;

    private final List<ADItemData> adItemDataList = new ArrayList<>();
    private long readyTime;
    private boolean shown;

    public VivoExitFloatAdWrap(Context context, AdParams adParams, UnifiedVivoExitAdListener listener) {
        super(context, adParams, listener);
    }

    @Override
    public void loadAd() {
        // When the flag is cleared no request is made; the failure goes through onFailed, so the
        // host hears it too.
        if (!UnifiedVivoExitFloadAdManager.from().isHasAd()) {
            onFailed(new AdError(40218, "the server has no exit float ad", reqId, null, null));
            return;
        }
        loadAd(1, RENDER_STYLE);
    }

    @Override
    public void onSuccess(List<ADItemData> list, long leftTime) {
        // Replaces any earlier list, so a second successful load shows only the newest ads.
        adItemDataList.clear();
        adItemDataList.addAll(list);
        adItemData = list.get(0);
        token = adItemData.getToken();
        // The same ready time goes to the base wrap and to the dialog.
        readyTime = System.currentTimeMillis();
        setAdReadyTime(readyTime);
        if (exitAdListener != null) {
            exitAdListener.onAdReady();
        }
    }

    @Override
    public void onFailed(AdError error) {
        super.onFailed(error);
        if (exitAdListener != null) {
            exitAdListener.onAdFailed(new VivoAdError(error.getErrorCode(), error.getErrorMsg()));
        }
    }

    @Override
    public boolean isValid() {
        // True only between a load that returned ads and the first show.
        return !shown && !adItemDataList.isEmpty();
    }

    @Override
    public void showAd(Activity activity) {
        // A finishing activity cannot host the dialog, so the show is skipped and the ads stay
        // valid for another activity.
        if (!isValid() || activity == null || activity.isFinishing()) {
            return;
        }
        // Set before the dialog is built, so a second call shows nothing.
        shown = true;
        ExitFloatDialog dialog = new ExitFloatDialog(activity);
        dialog.render(adItemDataList, exitAdListener, readyTime);
        dialog.setOnDismissListener(d -> {
            if (exitAdListener != null) {
                exitAdListener.onAdClose();
            }
        });
        dialog.show();
    }
}
