/*
 * Drives the end screen of a reward ad, which shows either a native end card with a blurred
 * background image or a web page. `attach` looks up named nodes in a virtual view tree and keeps
 * references to the close text, install button, rating widgets, tag views and `NWeb` node.
 * `setData` stores the ad and starts building the blurred background in advance. The render
 * methods then fill the widgets, and `showEndCard` or `showWeb` switches between the card and web
 * layers. Each view-based method does nothing while `attach` has not yet found its node, and
 * `showEndCard` dereferences the ad, so `setData` must have run before it.
 */
package com.vivo.mobilead.unified.base.view.reward.web;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.ad.model.Video;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.view.image.NativeImage;
import com.vivo.advv.vaf.virtualview.view.text.NativeText;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.dynamic.view.NInstall;
import com.vivo.mobilead.unified.base.dynamic.view.NRating;
import com.vivo.mobilead.unified.base.dynamic.view.NWeb;
import com.vivo.mobilead.unified.base.view.reward.DynamicRewardAdView;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.DeviceInfo;
import com.vivo.mobilead.util.Fastblur;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.util.download.image.VivoImageloader;
import com.vivo.mobilead.util.download.image.model.SimpleImageLoadLoadListener;

import app.security.crypto.strings.decoder.StringDecoder;
import app.security.crypto.strings.decoder.StringDecoder2;

public class RewardEndManager {

    public static final String TAG = null;

    private Context mContext;

    private NWeb mNWeb;
    private ViewBase mEndLay;
    private ViewBase mEndCardLay;
    public NativeText mClose2NText;

    private NInstall mAdBtn2;
    private NRating mRating2;
    private NativeText mRatingNum2NText;
    private ViewBase mRatingDivider2ViewBase;
    private NativeText mDownloadNum2NText;
    private NativeImage mdownloadIcon2NImage;

    private NativeText mTagText2NText;
    private NativeImage mTag2Image;
    /**
     * Blurred preview image made ahead of time by `fastBlurInner`. `showEndCard` reads it first
     * and falls back to other sources when it is null or recycled.
     */
    private Bitmap blurBitmapGlobal;

    private int interfaceVersion;
    private int renderType;
    private ADItemData mAdItemData;
    private BackUrlInfo backUrlInfo;
    private String sourceAppend;
    private String adReportType;
    private boolean mIsInteract = false;
    private boolean mSmartH5 = false;
    /**
     * The context is used for the orientation checks, the `Activity.isFinishing` check and asset
     * loading.
     */
    public RewardEndManager(Context context) {
        this.mContext = context;
    }

    /**
     * 模糊处理
     */
    private void fastBlurInner(Bitmap bitmap) {

        // A null or recycled bitmap gives no blur, and `showEndCard` then falls back to the cached
        // or asset image. This method reads `mAdItemData`, so it relies on `setData` having stored
        // the ad.
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }

        if (mAdItemData.getNormalAppInfo() == null) {
            return;
        }

        int targetDirection = mAdItemData.getNormalAppInfo().getDirection();
        // A direction of 0 from the app info turns the blur off for this ad.
        if (targetDirection == 0) {
            return;
        }

        // A square or mismatched image counts as different from the screen. For example, a
        // 720x1280 image on a landscape screen fails `width > height`, so it is blurred. A
        // 1000x1000 image fails both comparisons, so it is blurred in either orientation.
        boolean isLandscape = DeviceInfo.isLandscape(mContext);
        boolean sameOrientation;
        if (isLandscape) {
            sameOrientation = bitmap.getWidth() > bitmap.getHeight();
        } else {
            sameOrientation = bitmap.getWidth() < bitmap.getHeight();
        }
        // only blur images whose orientation differs from the screen
        if (sameOrientation) {
            return;
        }

        // The blur finishes through the listener, possibly after this method returns, so
        // `blurBitmapGlobal` may still be empty when `showEndCard` runs.
        Fastblur.fastBlur(bitmap, 1F, 20, new Fastblur.FastBlurListener() {
            @Override
            public void onReady(Bitmap output) {
                // If the hosting activity is finishing, the result is dropped and not kept.
                if (isFinish(mContext)) {
                    return;
                }
                if (output == null || output.isRecycled()) {
                    return;
                } else {
                    blurBitmapGlobal = output;
                }
            }

            @Override
            public void onError() {
                VADLog.e(StringDecoder.adPosId(new byte[]{}, 15), StringDecoder2.timer(new byte[]{}, 87));
            }
        });
    }

    /**
     * A context that is not an `Activity` is never treated as finishing.
     */
    private boolean isFinish(Context context) {
        if (context instanceof Activity) {
            return ((Activity) context).isFinishing();
        }

        return false;
    }

    private void preLoadFastBlur() {
        // Ads with render HTML skip the blur, since their end screen is the web layer.
        if (TextUtils.isEmpty(mAdItemData.getRenderHtml())) {
            preLoadFastBlurImg(mAdItemData);
        }
    }

    private void preLoadFastBlurImg(ADItemData adItemData) {
        int adStyle = adItemData.getAdStyle();
        Video video = adItemData.getVideo();
        if(video == null){
            return;
        }
        String previewImgUrl = video.getPreviewImgUrl();
        // Styles 2, 8 and 12 take the same path; any other style, or an ad without video, gets no
        // blurred image.
        if (adStyle == 2) {
            if (adItemData.getImageLoaderSwitch()) {
                // With the loader switch on, the image loads asynchronously and is blurred in the
                // success callback. Without a success callback, nothing is blurred.
                VivoImageloader.get().loadImage(previewImgUrl, new SimpleImageLoadLoadListener() {
                    @Override
                    public void onSuccess(String url, Bitmap bitmap) {
                        fastBlurInner(bitmap);
                    }
                });
            } else {
                // With the switch off, only the material cache is read, synchronously. A cache
                // miss returns null, which `fastBlurInner` ignores.
                Bitmap cacheImage = MaterialHelper.from().getBitmap(previewImgUrl);
                fastBlurInner(cacheImage);
            }

        } else if (adStyle == 8) {
            if (adItemData.getImageLoaderSwitch()) {
                VivoImageloader.get().loadImage(previewImgUrl, new SimpleImageLoadLoadListener() {
                    @Override
                    public void onSuccess(String url, Bitmap bitmap) {
                        fastBlurInner(bitmap);
                    }
                });
            } else {
                Bitmap cacheImage = MaterialHelper.from().getBitmap(previewImgUrl);
                fastBlurInner(cacheImage);
            }
        } else if (adStyle == 12) {
            if (adItemData.getImageLoaderSwitch()) {
                VivoImageloader.get().loadImage(previewImgUrl, new SimpleImageLoadLoadListener() {
                    @Override
                    public void onSuccess(String url, Bitmap bitmap) {
                        fastBlurInner(bitmap);
                    }
                });
            } else {
                Bitmap cacheImage = MaterialHelper.from().getBitmap(previewImgUrl);
                fastBlurInner(cacheImage);
            }

        }
    }

    public void attach(final DynamicRewardAdView rewardAdView, ViewBase rootView) {

        if (rootView == null) {
            return;
        }

        // Both layers start out with visibility value 0, which differs from the 1 and 2 used by
        // the show and hide methods.
        mEndLay = rootView.findViewBaseByName(StringDecoder.adPosId(new byte[]{}, 0));
        mEndCardLay = rootView.findViewBaseByName(StringDecoder2.timer(new byte[]{}, 171));
        if (mEndLay != null) {
            mEndLay.setVisibility(0);
        }
        if (mEndCardLay != null) {
            mEndCardLay.setVisibility(0);
        }
        ViewBase webNode = rootView.findViewBaseByName(StringDecoder.adPosId(new byte[]{}, 183));
        // The `instanceof` checks keep a field null when its node is absent or has an unexpected
        // type, and every later method tolerates that.
        if (webNode instanceof NWeb) {
            mNWeb = (NWeb) webNode;
        }

        ViewBase tagContainer = rootView.findViewBaseByName(StringDecoder.adPosId(new byte[]{}, 202));
        if (tagContainer != null) {
            ViewBase tagText2 = tagContainer.findViewBaseByName(StringDecoder2.timer(new byte[]{}, 238));
            if (tagText2 instanceof NativeText) {
                mTagText2NText = (NativeText) tagText2;
            }
            ViewBase tagImage2 = tagContainer.findViewBaseByName(StringDecoder2.timer(new byte[]{}, 120));
            if (tagImage2 instanceof NativeImage) {
                mTag2Image = (NativeImage) tagImage2;
            }
            // This sub-node of the tag container is hidden as soon as the view is attached.
            ViewBase infoTag2 = tagContainer.findViewBaseByName(StringDecoder2.timer(new byte[]{}, 168));
            if (infoTag2 != null) {
                infoTag2.setVisibility(2);
            }
        }
        ViewBase close2NText = rootView.findViewBaseByName(StringDecoder2.timer(new byte[]{}, 90));
        if (close2NText instanceof NativeText) {
            final NativeText close2 = (NativeText) close2NText;
            mClose2NText = close2;
            final View nativeView = close2.getNativeView();
            if (nativeView != null) {
                // The listener is installed on the native view, so it only exists if the virtual
                // node already has one at attach time.
                nativeView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        // Whether the close text reacts is read on every event, so it follows
                        // later changes to its clickable flags.
                        boolean changeClose = close2.isClickable() || close2.isClick2();
                        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                            // Consuming ACTION_DOWN is what lets Android deliver the matching
                            // ACTION_UP to this listener. When the close is not clickable, false
                            // is returned and the touch passes on.
                            if (changeClose) {
                                return true;
                            }
                        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                            if (changeClose) {
                                // The close action fires on finger-up, not on press.
                                if (rewardAdView != null) {
                                    rewardAdView.endClose();
                                }
                                return true;
                            }
                        }
                        return false;
                    }
                });
            }
            // A fallback label is set only when the template supplied no text.
            if (com.vivo.advv.TextUtils.isEmpty(close2.getText())) {
                close2.setText(StringDecoder2.timer(new byte[]{}, 231));
            }
        }

        ViewBase installToBtnId = rootView.findViewBaseByName(StringDecoder2.timer(new byte[]{}, 22));
        if (installToBtnId instanceof NInstall) {
            mAdBtn2 = (NInstall) installToBtnId;
        }
        ViewBase ratingId = rootView.findViewBaseByName(StringDecoder.adPosId(new byte[]{}, 10));
        if (ratingId instanceof NRating) {
            mRating2 = (NRating) ratingId;
        }
        ViewBase ratingNumId = rootView.findViewBaseByName(StringDecoder2.timer(new byte[]{}, 165));
        if (ratingNumId instanceof NativeText) {
            mRatingNum2NText = (NativeText) ratingNumId;
        }
        ViewBase downloadNumId = rootView.findViewBaseByName(StringDecoder2.timer(new byte[]{}, 54));
        if (downloadNumId instanceof NativeText) {
            mDownloadNum2NText = (NativeText) downloadNumId;
        }
        ViewBase dIcon4 = rootView.findViewBaseByName(StringDecoder2.timer(new byte[]{}, 91));
        if (dIcon4 instanceof NativeImage) {
            mdownloadIcon2NImage = (NativeImage) dIcon4;
        }
        ViewBase ratingDividerId = rootView.findViewBaseByName(StringDecoder2.timer(new byte[]{}, 37));
        // The divider is kept without a type check, since it is only ever hidden.
        mRatingDivider2ViewBase = ratingDividerId;
    }

    public void destroy() {
        // Only the web node holds resources released here; the other widgets are left as they are.
        if (mNWeb != null) {
            mNWeb.destroy();
        }
    }

    public void hide() {
        if (mEndLay != null) {
            // Only the outer end layer is hidden; the card and web layers keep their own
            // visibility.
            mEndLay.setVisibility(2);
        }
    }

    public void hideClose() {
        if (mClose2NText != null) {
            mClose2NText.setVisibility(2);
        }
    }

    public boolean isCloseShown() {
        // True only when the close text exists and has visibility value 1, the value `showClose`
        // sets.
        return mClose2NText != null && mClose2NText.getVisibility() == 1;
    }

    public boolean isEndShown() {
        return mEndLay != null && mEndLay.getVisibility() == 1;
    }

    public void pause() {
        if (mNWeb != null) {
            mNWeb.pause();
        }
    }

    public void renderAdBtn() {
        // 装按钮
        if (mAdBtn2 != null) {
            // 按钮文案
            mAdBtn2.setText(mAdItemData);
        }
    }

    public void renderRatingAndDownloadNum(Context context) {
        if (mAdItemData == null) {
            return;
        }
        NormalAppInfo normalAppInfo = mAdItemData.getNormalAppInfo();
        if (normalAppInfo != null) {
            // The rating is clamped to the range 4 to 5. A score of 3.2 shows 4.0 stars and the
            // text "4.0", while 4.6 shows "4.6" and 7 shows "5.0".
            float rating = 4;
            if (normalAppInfo != null) {
                float score = normalAppInfo.getScore();
                if (score < 4) {
                    score = 4;
                }
                if (score > 5) {
                    score = 5;
                }
                rating = score;
            }
            if (mRating2 != null) {
                mRating2.setRating(rating);
            }
            // The rating and download texts are written only when empty, so any text in the
            // template takes priority.
            if (mRatingNum2NText != null && com.vivo.advv.TextUtils.isEmpty(mRatingNum2NText.getText())) {
                mRatingNum2NText.setText(rating + "");
            }
            if (mDownloadNum2NText != null && com.vivo.advv.TextUtils.isEmpty(mDownloadNum2NText.getText())) {
                String downloadCount = normalAppInfo.getDownloadCount();
                // An empty download count leaves the text empty; otherwise the count gets a fixed
                // suffix.
                if (!com.vivo.advv.TextUtils.isEmpty(downloadCount)) {
                    mDownloadNum2NText.setText(downloadCount + StringDecoder.adPosId(new byte[]{}, 41));
                }
            }
            if (mdownloadIcon2NImage != null && com.vivo.advv.TextUtils.isEmpty(mdownloadIcon2NImage.getSrc())) {
                Drawable drawable = AssetsTool.getDrawable(context, StringDecoder.adPosId(new byte[]{}, 229));
                mdownloadIcon2NImage.setImageDrawable(drawable, true);
            }
        } else {
            // Without app info, the rating, rating text, divider, download text and download icon
            // are all hidden.
            if (mRating2 != null) {
                mRating2.setVisibility(2);
            }
            if (mRatingNum2NText != null) {
                mRatingNum2NText.setVisibility(2);
            }
            if (mRatingDivider2ViewBase != null) {
                mRatingDivider2ViewBase.setVisibility(2);
            }
            if (mDownloadNum2NText != null) {
                mDownloadNum2NText.setVisibility(2);
            }
            if (mdownloadIcon2NImage != null) {
                mdownloadIcon2NImage.setVisibility(2);
            }
        }
    }

    public void renderTag(String corner, Bitmap bitmap) {
        // Given a bitmap, the tag image shows it; given null, the tag image is hidden.
        if (bitmap != null) {
            if (mTag2Image != null) {
                mTag2Image.setBitmap(bitmap);
            }
        } else {
            if (mTag2Image != null) {
                mTag2Image.setVisibility(2);
            }
        }
        // An empty corner string leaves the existing tag text untouched.
        if (mTagText2NText != null && !TextUtils.isEmpty(corner)) {
            mTagText2NText.setText(corner);
        }
    }

    public void renderWeb() {
        if (mNWeb != null) {
            // Forwards the values stored by `setData`, so calling this before `setData` passes
            // nulls and zeros.
            mNWeb.setData(mAdItemData, sourceAppend, backUrlInfo, interfaceVersion, renderType);
        }
    }

    public void resume() {
        if (mNWeb != null) {
            mNWeb.resume();
        }
    }

    public void setData(ADItemData data, String sourceAppend, BackUrlInfo backUrlInfo,
                        int interfaceVersion, int renderType) {
        // Also reads the report type from the ad, so a null `data` throws here.
        this.mAdItemData = data;
        this.mAdItemData = data;
        this.backUrlInfo = backUrlInfo;
        this.sourceAppend = sourceAppend;
        this.adReportType = data.getAdReportType();
        this.interfaceVersion = interfaceVersion;
        this.renderType = renderType;

        // Starts the blur early, so the image is more likely to be ready when `showEndCard` is
        // called.
        preLoadFastBlur();
    }

    public void setFrom(int from) {
        if (mNWeb != null) {
            mNWeb.setFrom(from);
        }
    }

    public void setInteract(boolean interact) {
        // The flag is stored even when no web node is attached; only the web node acts on it.
        this.mIsInteract = interact;
        if (mNWeb != null) {
            mNWeb.setInteract(interact);
        }
    }

    public void setMute(boolean mute) {
        if (mNWeb != null) {
            mNWeb.setMute(mute);
        }
    }

    public void setRewardWebViewCallback(RewardWebViewCallback rewardWebViewCallback) {
        if (mNWeb != null) {
            mNWeb.setWebCallback(rewardWebViewCallback);
        }
    }

    public void setSmartH5(boolean smartH5) {
        // Like `setInteract`, this stores the flag and forwards it only to an attached web node.
        this.mSmartH5 = smartH5;
        if (mNWeb != null) {
            mNWeb.setSmartH5(smartH5);
        }
    }

    public void showClose() {
        if (mClose2NText != null) {
            mClose2NText.setVisibility(1);
        }
    }

    public void showEndCard() {
        if (mEndLay != null) {
            mEndLay.setVisibility(1);
        }
        if (mEndCardLay != null) {
            mEndCardLay.setVisibility(1);
        }

        // The card and web layers are mutually exclusive, and `showWeb` reverses these three
        // settings.
        if (mNWeb != null) {
            mNWeb.setVisibility(2);
        }

        Video video = mAdItemData.getVideo();
        String previewImgUrl = "";
        if (video == null) {
            previewImgUrl = "";
        } else {
            previewImgUrl = video.getPreviewImgUrl();
        }
        // The background image is chosen in order: the pre-blurred image, then the cached preview
        // image, then a bundled asset. If all three are missing, the card shows without a
        // background.
        Bitmap gaussBitmap = blurBitmapGlobal;
        if (gaussBitmap == null || gaussBitmap.isRecycled()) {
            if (!TextUtils.isEmpty(previewImgUrl)) {
                gaussBitmap = MaterialHelper.from().getBitmap(previewImgUrl);
            } else {
                gaussBitmap = null;
            }
            if(gaussBitmap == null) {
                gaussBitmap = AssetsTool.getBitmap(mContext, StringDecoder.adPosId(new byte[]{}, 144));
            }
        }
        if (gaussBitmap == null) {
            return;
        }
        Paint shaderPaint = null;
        if (DeviceInfo.isLandscape(mContext)) {
            // An image whose shape does not match the screen is tiled with a repeating shader. For
            // example, a 720x1280 image on a landscape screen is tiled, and a 1280x720 image on a
            // portrait screen is tiled too. A square image is tiled in both orientations.
            if (gaussBitmap.getHeight() >= gaussBitmap.getWidth()) {
                shaderPaint = new Paint();
                shaderPaint.setShader(new BitmapShader(gaussBitmap, BitmapShader.TileMode.REPEAT, BitmapShader.TileMode.REPEAT));
            }
        } else {
            if (gaussBitmap.getHeight() <= gaussBitmap.getWidth()) {
                shaderPaint = new Paint();
                shaderPaint.setShader(new BitmapShader(gaussBitmap, BitmapShader.TileMode.REPEAT, BitmapShader.TileMode.REPEAT));
            }
        }
        if (mEndCardLay != null) {
            if (shaderPaint != null) {
                mEndCardLay.setShaderPaint(shaderPaint);
            } else {
                // An image whose shape matches the screen is set directly as the background,
                // without tiling.
                mEndCardLay.setBackgroundImg(gaussBitmap);
            }
        }
    }

    public void showWeb() {
        if (mEndLay != null) {
            mEndLay.setVisibility(1);
        }
        if (mEndCardLay != null) {
            mEndCardLay.setVisibility(2);
        }

        if (mNWeb != null) {
            mNWeb.setVisibility(1);
            // The web node's preload flag is cleared as the page is shown, and only after that is
            // the page notified that it is on display.
            mNWeb.setPreloadFlag(0);

            mNWeb.notifyPageDisplay();
        }
    }
}
