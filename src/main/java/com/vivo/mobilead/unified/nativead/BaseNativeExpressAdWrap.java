/*
 * Turns a native express load of the SDK's own ad into a view and events for the host. loadAd
 * requests one ad through the inherited loader, which then calls onFailed or onMaterialSuccess. On
 * success createView builds a frame with an image or icon, a title and a close mark, stamps the
 * ready time, and hands the view to the host listener and, when set, to the round's extend
 * callback. After that, attaching the view, clicking its content and clicking its close mark drive
 * onShow, onClick and onAdClose. The ADMarkInfo flags on the ad data keep the show report and the
 * third-party click report to once per ad.
 */
package com.vivo.mobilead.unified.nativead;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdMaterial;
import com.vivo.mobilead.listener.IExtendCallback;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.BaseAdWrap;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.util.JumpUtil;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ResponseBean;
import com.vivo.mobilead.util.ThirdReportUtil;

import java.util.Map;

/**
 * The native express format's side of an ad round: the SDK's own template ad comes from the ad server and, once its
 * material is loaded, is laid out in a {@link VivoNativeExpressView} (its image, or its icon, over its title, with a
 * close mark) that reports show when attached, click and close. Inside a round the result also goes to the round's
 * filter.
 */
public class BaseNativeExpressAdWrap extends BaseAdWrap {

    public UnifiedVivoNativeExpressAdListener nativeExpressListener;

    public BaseNativeExpressAdWrap(Context context, AdParams adParams, UnifiedVivoNativeExpressAdListener listener) {
        super(context, adParams);
        this.nativeExpressListener = listener;
    }

    @Override
    public int getAdType() {
        // 5 is the type code this class reports for native express; getReportAdType sends the same
        // number as text.
        return 5;
    }

    @Override
    public String getReportAdType() {
        return String.valueOf(getAdType());
    }

    @Override
    public void loadAd() {
        loadAd(null);
    }

    /** Requests the position's ads with the networks' bidding tokens (or none). */
    public void loadAd(Map<String, String> sdkTokens) {
        // The inherited loader gets the fixed arguments 1, 1, -1 and true; sdkTokens may be null,
        // which is what loadAd() passes.
        loadAd(1, 1, -1, true, sdkTokens);
    }

    @Override
    public void onFailed(AdError error) {
        super.onFailed(error);
        // The callback is read into a local once, so the null check and the call see the same
        // object. When a round callback is set, the failure goes only to it, as a failed
        // ResponseBean carrying the error's id, token, priority, code and message. The host
        // listener hears onAdFailed only when no round callback is set.
        IExtendCallback callback = extendCallback;
        if (callback != null) {
            callback.onAdLoad(new ResponseBean().setMediaSource(ParserField.MediaSource.VIVO).setSuccess(false)
                    .setId(error.getADID()).setToken(error.getToken()).setShowPriority(error.getShowPriority())
                    .setCode(error.getErrorCode()).setError(error.getErrorMsg()));
        } else if (nativeExpressListener != null) {
            nativeExpressListener.onAdFailed(new VivoAdError(error.getErrorCode(), error.getErrorMsg()));
        }
    }

    @Override
    public void onMaterialSuccess(ADItemData adItemData) {
        super.onMaterialSuccess(adItemData);
        // The view is fully built, with its click, close and attach listeners, before either
        // listener hears of the ad, and the ready time is stamped just after building.
        VivoNativeExpressView view = createView(adItemData);
        setAdReadyTime(System.currentTimeMillis());
        if (nativeExpressListener != null) {
            nativeExpressListener.onAdReady(view);
        }
        // Unlike onFailed, success goes to both the host listener and the round callback when both
        // are set; the ResponseBean carries the ad's id, token, show priority and request id.
        IExtendCallback callback = extendCallback;
        if (callback != null) {
            callback.onAdLoad(new ResponseBean().setMediaSource(ParserField.MediaSource.VIVO).setSuccess(true)
                    .setId(adItemData.getAdId()).setToken(adItemData.getToken())
                    .setShowPriority(adItemData.getShowPriority()).setReqId(adItemData.getRequestID()));
        }
    }

    /**
     * Builds the template view: a white vertical column with the image (if one could be loaded)
     * over the title, and a close mark pinned top-right over it. The listeners wired here capture
     * both this view and this ad data, so each view reports for its own ad.
     */
    private VivoNativeExpressView createView(final ADItemData data) {
        final VivoNativeExpressView view = new VivoNativeExpressView(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        AdMaterial material = data.getAdMaterial();
        // Takes the first material image. It falls back to the icon URL when the material is null
        // or its image list is null or empty, so a material with no images but an icon shows the
        // icon above the title.
        String imageUrl = material != null && material.getImageUrls() != null && !material.getImageUrls().isEmpty()
                ? material.getImageUrls().get(0) : AdItemDataUtil.getIconUrl(data);
        // When no bitmap comes back for the URL, no image row is added and only the title shows.
        Bitmap bitmap = MaterialHelper.from().getBitmap(imageUrl);
        if (bitmap != null) {
            ImageView image = new ImageView(context);
            image.setAdjustViewBounds(true);
            image.setImageBitmap(bitmap);
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, giving full width with the height taken
            // from the bitmap, which adjustViewBounds keeps in proportion.
            content.addView(image, new LinearLayout.LayoutParams(-1, -2));
        }
        TextView title = new TextView(context);
        title.setTextColor(Color.BLACK);
        // With no material the title is empty text rather than null.
        title.setText(material == null ? "" : material.getTitle());
        content.addView(title, new LinearLayout.LayoutParams(-1, -2));
        view.addView(content, new FrameLayout.LayoutParams(-1, -2));
        TextView close = new TextView(context);
        close.setText("×");
        close.setTextColor(Color.DKGRAY);
        // Closing removes the view from whatever ViewGroup holds it before telling the host, so
        // onAdClose names a view that is already off screen; a view with no parent is only
        // reported.
        close.setOnClickListener(v -> {
            if (view.getParent() instanceof android.view.ViewGroup) {
                ((android.view.ViewGroup) view.getParent()).removeView(view);
            }
            if (nativeExpressListener != null) {
                nativeExpressListener.onAdClose(view);
            }
        });
        view.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.END | Gravity.TOP));
        // Only the content column is clickable, so a tap on the close mark does not count as an ad
        // click.
        content.setOnClickListener(v -> onClick(view, data));
        // Each attach to a window counts as a show attempt; the view may attach more than once,
        // and onShow's flag stops repeat reports.
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                onShow(view, data);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        return view;
    }

    private void onShow(VivoNativeExpressView view, ADItemData data) {
        // The show is reported only when the ad has ADMarkInfo that is not yet marked. With no
        // ADMarkInfo nothing is reported and the host never hears onAdShow. The flag is set before
        // reporting, so a second attach returns early.
        if (data.getADMarkInfo() == null || data.getADMarkInfo().isReportShow()) {
            return;
        }
        data.getADMarkInfo().setReportShow(true);
        int[] location = new int[2];
        // The view's on-screen position and size at attach time go into the show report.
        view.getLocationOnScreen(location);
        ReportUtil.reportAdShow(data, view.getWidth(), view.getHeight(), location[0], location[1], getReportAdType(),
                adParams.getSourceAppend(), 1);
        ThirdReportUtil.reportAdThirdPartyEvent(data, Constants.AdEventType.SHOW, adParams.getSourceAppend());
        if (nativeExpressListener != null) {
            nativeExpressListener.onAdShow(view);
        }
    }

    private void onClick(VivoNativeExpressView view, ADItemData data) {
        // Builds the click's analysis from the request's source, back-URL info and render type.
        // JumpUtil acts on the click, and its response is stored back into the same analysis
        // before the click report.
        Analysis analysis = new Analysis().setSourceAppend(adParams.getSourceAppend())
                .setAdType(getReportAdType())
                .setBackUrlInfo(adParams.getBackUrlInfo())
                .setInterfaceVersion(1)
                .setRenderType(renderType);
        analysis.setClickResponse(JumpUtil.dealClick(context, data, analysis));
        // The first-party click report runs on every click; only the third-party click is limited
        // to the first one, by the ADMarkInfo flag.
        ReportUtil.reportAdClick(data, analysis);
        if (data.getADMarkInfo() != null && !data.getADMarkInfo().isReportClick()) {
            data.getADMarkInfo().setReportClick(true);
            ThirdReportUtil.reportAdThirdPartyEvent(data, Constants.AdEventType.CLICK, adParams.getSourceAppend());
        }
        if (nativeExpressListener != null) {
            nativeExpressListener.onAdClick(view);
        }
    }
}
