package com.vivo.mobilead.unified.base;

import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.StyleData;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.framework.ViewManager;
import com.vivo.advv.vaf.virtualview.core.IContainer;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.DynamicInfo;
import com.vivo.mobilead.unified.base.dynamic.DynamicViewFactory;
import com.vivo.mobilead.util.ReportUtil;

import java.util.Collections;
import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches an ad's dynamic style, the template of the screen's orientation (the other one's when the ad has none for
 * it, which then does not match), into the material cache, and renders it; the reward video's screen shows the ad
 * in the rendered view. Null when the ad has no style or its template cannot be had or rendered.
 */
public class StyleRequestTask implements Callable<DynamicInfo> {

    private static final long DOWNLOAD_TIMEOUT = 5000;

    private ADItemData adItemData;
    private int orientation = Configuration.ORIENTATION_PORTRAIT;

    public static StyleRequestTask build() {
        return new StyleRequestTask();
    }

    public StyleRequestTask setAdItemData(ADItemData adItemData) {
        this.adItemData = adItemData;
        return this;
    }

    public StyleRequestTask setOrientation(int orientation) {
        this.orientation = orientation;
        return this;
    }

    @Override
    public DynamicInfo call() {
        StyleData styleData = adItemData == null ? null : adItemData.getStyleData();
        if (styleData == null) {
            return null;
        }
        int direction = orientation == Configuration.ORIENTATION_LANDSCAPE ? StyleData.LANDSCAPE : StyleData.PORTRAIT;
        styleData.setStyleDirection(direction);
        if (TextUtils.isEmpty(styleData.getUrl())) {
            styleData.setStyleDirection(direction == StyleData.PORTRAIT ? StyleData.LANDSCAPE : StyleData.PORTRAIT);
            styleData.setDirectionMatch(false);
        }
        String url = styleData.getUrl();
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String adStyle = String.valueOf(adItemData.getAdStyle());
        long start = System.currentTimeMillis();
        if (!MaterialHelper.from().isMaterialDownload(url)) {
            MaterialRequestTask.build().setAdItemData(adItemData).setMaterialUrls(Collections.singletonList(url))
                    .setRequestMdTimeout(DOWNLOAD_TIMEOUT).setUiThreadCallback(false).run();
        }
        byte[] template = MaterialHelper.from().getBytes(url);
        ReportUtil.reportStyleDownload(adStyle, adItemData, template == null ? 0 : 1,
                (int) (System.currentTimeMillis() - start), template == null ? url : "");
        if (template == null) {
            return null;
        }
        start = System.currentTimeMillis();
        DynamicInfo dynamicInfo = render(template, styleData.getViewType());
        styleData.setLoadSuccess(dynamicInfo != null);
        ReportUtil.reportStyleLoad(adStyle, adItemData, dynamicInfo == null ? 0 : 1,
                (int) (System.currentTimeMillis() - start), dynamicInfo == null ? styleData.getViewType() : "");
        return dynamicInfo;
    }

    /**
     * Renders the template through the engine, with the SDK's own node kinds, into a view of the style's type, and
     * binds the ad's data to it.
     */
    private DynamicInfo render(byte[] template, String viewType) {
        VafContext vafContext = DynamicViewFactory.createVafContext(VivoAdHelper.from().getContext());
        ViewManager viewManager = vafContext.getViewManager();
        viewManager.loadTemplate(template);
        View view = viewManager.getContainer(viewType);
        if (!(view instanceof IContainer)) {
            return null;
        }
        try {
            ((IContainer) view).getVirtualView().setVData(new JSONObject(adItemData.getSource()));
        } catch (JSONException e) {
            return null;
        }
        return new DynamicInfo(vafContext, view);
    }
}
