package ad.nativeexpress.callback;

import android.util.SparseArray;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAd;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAdListener;

import ads.platform.base.AdCallback;
import app.ads.platform.base.AdRequest;
import app.ads.core.ActivityHolder;
import app.util.Logger;
import app.security.crypto.DecryptionKt;
import app.security.crypto.StringDecoder;

public class FloatIconAdManager {
    private static final String TAG = null;
    private SparseArray<UnifiedVivoFloatIconAd> iconAdArray = new SparseArray<>();
    private boolean openADed;
    private boolean canLoadIconAD = true;
    private AdRequest tADParam;
    private UnifiedVivoFloatIconAd unifiedVivoFloatIconAd;

    public FloatIconAdManager() {
    }

    public void clearTimeOutAd(AdRequest closeView) {
        UnifiedVivoFloatIconAd obtainAD = this.iconAdArray.get(closeView.getId());
        if (obtainAD != null) {
            obtainAD.destroy();
            this.iconAdArray.remove(closeView.getId());
        }
    }

    public void closeIconAd(AdRequest closeViewRef) {
        UnifiedVivoFloatIconAd adObj = this.iconAdArray.get(closeViewRef.getId());

        if (adObj == null) {
            closeViewRef.reportError(StringDecoder.decode(new byte[]{}, 23), DecryptionKt.decryptWithKey(new byte[]{}, 62), "", "");
            return;
        }

        closeViewRef.markClosed();

        adObj.destroy();
        this.iconAdArray.remove(closeViewRef.getId());
        if (this.tADParam != null) {
            AdRequest tempEntity = this.tADParam;
            this.tADParam = null;

            loadIconAD(tempEntity);
        }
    }

    public void loadIconAD(AdRequest closeViewRef) {
        if (!this.canLoadIconAD) return;
        AdParams adParams = new AdParams.Builder(closeViewRef.getPosId()).build();
        UnifiedVivoFloatIconAd ad = new UnifiedVivoFloatIconAd(ActivityHolder.getInstance().getActivity(), adParams, new UnifiedVivoFloatIconAdListener() {
            @Override
            public void onAdReady() {
                Logger.logInfo(DecryptionKt.decryptWithKey(new byte[]{}, 222), DecryptionKt.decryptWithKey(new byte[]{}, 238) + closeViewRef.getId());
                FloatIconAdManager.this.canLoadIconAD = false;

                closeViewRef.onLoaded();
                closeViewRef.markLoaded();
            }

            @Override
            public void onAdShow() {
                Logger.logInfo(DecryptionKt.decryptWithKey(new byte[]{}, 213), StringDecoder.decode(new byte[]{}, 137));

                closeViewRef.reportShown();
                closeViewRef.markShown();
            }

            @Override
            public void onAdClick() {
                Logger.logInfo(DecryptionKt.decryptWithKey(new byte[]{}, 50), DecryptionKt.decryptWithKey(new byte[]{}, 217));
                closeViewRef.reportClick();

            }

            @Override
            public void onAdClose() {
                Logger.logInfo(DecryptionKt.decryptWithKey(new byte[]{}, 60), DecryptionKt.decryptWithKey(new byte[]{}, 120));
                FloatIconAdManager.this.openADed = false;
                FloatIconAdManager.this.closeIconAd(closeViewRef);
            }

            @Override
            public void onAdFailed(VivoAdError e) {
                Logger.logInfo(StringDecoder.decode(new byte[]{}, 113), StringDecoder.decode(new byte[]{}, 25) + e.getCode() + DecryptionKt.decryptWithKey(new byte[]{}, 47) + e.getMsg());
                FloatIconAdManager.this.iconAdArray.remove(closeViewRef.getId());
                if (FloatIconAdManager.this.openADed) {
                    closeViewRef.reportShowFailed(e.getCode() + "", e.getMsg());

                    closeViewRef.markClosed();
                } else {
                    closeViewRef.reportLoadFailed(e.getCode() + "", e.getMsg());
                }
            }
        });
        this.iconAdArray.put(closeViewRef.getId(), ad);
        ad.loadAd();
    }

    public void onDestroy() {
        int i = 0;
        while (i < this.iconAdArray.size()) {
            UnifiedVivoFloatIconAd in = this.iconAdArray.valueAt(i);
            if (in != null) {
                in.destroy();
            }
            i++;
        }
        this.iconAdArray.clear();
    }

    public void openIconAd(final AdRequest closeViewRef, AdCallback closeView) {
        UnifiedVivoFloatIconAd in = this.iconAdArray.get(closeViewRef.getId());
        if (closeView == null) {
            closeViewRef.reportError(DecryptionKt.decryptWithKey(new byte[]{}, 124), StringDecoder.decode(new byte[]{}, 126), "", "");
        } else if (closeView.getActivity() == null) {
            closeViewRef.reportError(DecryptionKt.decryptWithKey(new byte[]{}, 89), DecryptionKt.decryptWithKey(new byte[]{}, 1), "", "");
        } else if (in == null) {
            closeViewRef.reportError(StringDecoder.decode(new byte[]{}, 10), StringDecoder.decode(new byte[]{}, 120), "", "");
        } else {
            // Unset size or position values default to -2 (WRAP_CONTENT)
            String width = closeViewRef.getConfig(StringDecoder.decode(new byte[]{}, 250));
            int w2 = -2;
            if (width.length() > 0) {
                w2 = Integer.parseInt(width);
            }

            String height = closeViewRef.getConfig(DecryptionKt.decryptWithKey(new byte[]{}, 142));
            int h2 = -2;
            if (height.length() > 0) {
                h2 = Integer.parseInt(height);
            }
            FrameLayout.LayoutParams rlp = new FrameLayout.LayoutParams(w2, h2);

            String left = closeViewRef.getConfig(DecryptionKt.decryptWithKey(new byte[]{}, 238));

            int l = -2;
            if (left.length() > 0) {
                l = Integer.parseInt(left);
            }

            int l2 = -2;
            String tm = closeViewRef.getConfig(StringDecoder.decode(new byte[]{}, 233));

            if (tm.length() > 0) {
                l2 = Integer.parseInt(tm);
            }
            rlp.setMargins(l, l2, -1, -1);

            Logger.logInfo(DecryptionKt.decryptWithKey(new byte[]{}, 29), DecryptionKt.decryptWithKey(new byte[]{}, 235) + closeViewRef.getType() + StringDecoder.decode(new byte[]{}, 110) + l + StringDecoder.decode(new byte[]{}, 138) + l2 + DecryptionKt.decryptWithKey(new byte[]{}, 77) + w2 + StringDecoder.decode(new byte[]{}, 102) + h2);

            this.openADed = true;

            in.showAd(closeView.getActivity(), l, l2);
        }
    }
}
