package com.vivo.mobilead.unified;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.ad.model.InteractInfo;
import com.vivo.mobilead.listener.IExtendCallback;
import com.vivo.mobilead.net.AdHttpExecutor;
import com.vivo.mobilead.net.DataLoadError;
import com.vivo.mobilead.net.DataLoadListener;
import com.vivo.mobilead.net.ZkActiveRequest;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.MaterialRequestTask;
import com.vivo.mobilead.unified.base.RequestTask;
import com.vivo.mobilead.unified.base.callback.MaterialRequestCallback;
import com.vivo.mobilead.unified.base.callback.RequestCallback;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.DeviceInfo;
import com.vivo.mobilead.util.PositionHelper;
import com.vivo.mobilead.util.ThirdReportUtil;
import com.vivo.mobilead.util.WorkerThread;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * The base of every ad format's job: it asks the ad server for the position's ads ({@link RequestTask}), takes the
 * first valid one, loads its material ({@link MaterialRequestTask}, or the format's own {@link #materialLoad}) and
 * hands the results to the format's hooks. It keeps the round's ids (request id, token, position uuid) and the
 * bidding price that the host reports back.
 */
public abstract class BaseAdWrap implements RequestCallback {

    public Context context;
    public AdParams adParams;
    public ADItemData adItemData;
    public String reqId;
    public String token;
    public String puuid;
    public int renderType = 1;
    public int renderStyle = 1;
    public int materialType = 1;
    public int biddingPrice;
    public long enableTime;
    public long materialLoadStart;
    public Future<?> styleFuture;
    public HashMap<Integer, String> testMap;
    public long adReadyTime;
    public IExtendCallback extendCallback;

    public BaseAdWrap(Context context, AdParams adParams) {
        this.context = context;
        this.adParams = adParams;
        this.reqId = UUID.randomUUID().toString().replace("-", "");
        this.testMap = PositionHelper.getToast();
    }

    /** The ad type that the request names (banner 3, interstitial 4, float icon 5, reward video 9, …). */
    public abstract int getAdType();

    /** The ad type that the reports name. */
    public abstract String getReportAdType();

    public void loadAd() {
        loadAd(materialType);
    }

    public void loadAd(int materialType) {
        loadAd(materialType, 1);
    }

    public void loadAd(int materialType, int renderStyle) {
        loadAd(materialType, renderStyle, -1, true);
    }

    public void loadAd(int materialType, int renderStyle, int floorPrice, boolean uiThreadCallback) {
        loadAd(materialType, renderStyle, floorPrice, uiThreadCallback, null);
    }

    /**
     * Requests the position's ads within the ad type's round time ({@link PositionHelper#getTimeout}).
     *
     * @param renderStyle the style the ads are rendered in (the format's templates, e.g. 41 an image interstitial)
     * @param floorPrice the request's floor price; below 0 the params' floor price
     * @param uiThreadCallback whether the answer comes on the main thread (else on the request's worker)
     * @param sdkTokens the ad networks' bidding tokens, or null
     */
    public void loadAd(int materialType, int renderStyle, int floorPrice, boolean uiThreadCallback,
                       Map<String, String> sdkTokens) {
        this.materialType = materialType;
        this.renderStyle = renderStyle;
        WorkerThread.runOnWorkerThread(RequestTask.build()
                .setPosId(adParams.getPositionId())
                .setAdType(getAdType())
                .setSourceAppend(adParams.getSourceAppend())
                .setMaterialType(materialType)
                .setRenderType(renderType)
                .setRenderStyle(renderStyle)
                .setFloorPrice(floorPrice < 0 ? adParams.getFloorPrice() : floorPrice)
                .setSdkTokens(sdkTokens)
                .setWxAppid(adParams.getWxAppId())
                .setRequestId(reqId)
                .setRequestTimeout(PositionHelper.getTimeout(getAdType()))
                .setUiThreadCallback(uiThreadCallback)
                .setRequestCallback(this));
    }

    /** Takes an ad that a bidding round already fetched and loads its material. */
    public void doVivoAdLoad(ADItemData data, long timeout) {
        onSuccess(Collections.singletonList(data), timeout);
    }

    @Override
    public void onSuccess(List<ADItemData> adItemDataList, long leftTime) {
        adItemData = adItemDataList.get(0);
        token = adItemData.getToken();
        materialLoadStart = System.currentTimeMillis();
        materialLoad(leftTime);
    }

    @Override
    public void onFailed(AdError error) {
    }

    /**
     * Loads the ad's material within the time left; the result comes to {@link #onMaterialSuccess} or, through
     * {@link #onMaterialFailed}, to {@link #onFailed}.
     *
     * @return whether a load started
     */
    public boolean materialLoad(long materialTimeout) {
        WorkerThread.runOnExecutor(MaterialRequestTask.build()
                .setAdItemData(adItemData)
                .setRequestMdTimeout(materialTimeout)
                .setRequestCallback(new MaterialRequestCallback() {
                    @Override
                    public void onMaterialSuccess(ADItemData data) {
                        BaseAdWrap.this.onMaterialSuccess(data);
                    }

                    @Override
                    public void onMaterialFailed(AdError error) {
                        BaseAdWrap.this.onMaterialFailed(error);
                        onFailed(error);
                    }
                }));
        return true;
    }

    public void onMaterialSuccess(ADItemData adItemData) {
        this.adItemData = adItemData;
        thirdReport();
    }

    public void onMaterialFailed(AdError error) {
    }

    /** Marks the time the ad's material became ready, which the show reports measure from. */
    public void thirdReport() {
        if (adItemData != null) {
            adItemData.setAdReadyTime(System.currentTimeMillis());
        }
    }

    /** Fetches the interactive ad's package when the ad has one; the result comes to the zk hooks. */
    public void downloadActiveView() {
        InteractInfo info = adItemData == null ? null : adItemData.getInteractInfo();
        if (info == null || !info.isZkUrl || TextUtils.isEmpty(info.getInteractUrl())) {
            return;
        }
        final ZkActiveRequest request = new ZkActiveRequest(info.getInteractUrl(), new DataLoadListener() {
            @Override
            public void onDataLoadSucceeded(Object data) {
                ZkActiveRequest.ZkDataLoadResponse response = (ZkActiveRequest.ZkDataLoadResponse) data;
                if (response != null && response.isSuccess) {
                    zkDownLoadSuccess(response);
                } else {
                    zkDownLoadFailed(new DataLoadError(40214, "interact package not stored"));
                }
            }

            @Override
            public void onDataLoadFailed(DataLoadError error) {
                zkDownLoadFailed(error);
            }
        });
        WorkerThread.runOnExecutor(new SafeRunnable() {
            @Override
            public void safelyRun() {
                try {
                    new AdHttpExecutor(request).doRequest(1);
                } catch (DataLoadError e) {
                    zkDownLoadFailed(e);
                }
            }
        });
    }

    public void zkDownLoadSuccess(ZkActiveRequest.ZkDataLoadResponse response) {
    }

    public void zkDownLoadFailed(DataLoadError error) {
    }

    /** Waits for the ad's dynamic style until the material's time is spent; null when there is none. */
    @SuppressWarnings("unchecked")
    public <T> T waitDynamicInfo(boolean wait, Future<?> future, long timeout, long start) {
        if (!wait || future == null) {
            return null;
        }
        try {
            long left = Math.max(1, timeout - (System.currentTimeMillis() - start));
            return (T) future.get(left, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            return null;
        }
    }

    public void reportResponseSuccess(List<ADItemData> adItemDataList) {
        if (adItemDataList != null && !adItemDataList.isEmpty()) {
            token = adItemDataList.get(0).getToken();
        }
    }

    public void callbackBidPriceError() {
    }

    public int getOrientation() {
        return DensityUtils.getOrientation(context);
    }

    public int getScreenWidth() {
        return DeviceInfo.getDeviceWidth();
    }

    public float styleScaleRatio() {
        return 1.0F;
    }

    public boolean isBidding() {
        return false;
    }

    public int getPrice() {
        return adItemData == null ? -3 : adItemData.getPrice();
    }

    public String getPriceLevel() {
        return "";
    }

    /** The host won the ad at this price; showing a bidding ad needs it. */
    public void sendWinNotification(int price) {
        biddingPrice = price;
    }

    public void sendLossNotification(int reason, int winPrice) {
        biddingPrice = 0;
    }

    public void setExtendCallback(IExtendCallback extendCallback) {
        this.extendCallback = extendCallback;
    }

    public void setAdReadyTime(long adReadyTime) {
        this.adReadyTime = adReadyTime;
        if (adItemData != null) {
            adItemData.setAdReadyTime(adReadyTime);
        }
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setReqId(String reqId) {
        this.reqId = reqId;
    }

    public void setPuuid(String puuid) {
        this.puuid = puuid;
    }

    public void destroy() {
    }
}
