/*
 * Hosts a Lottie animation inside a virtual-view template and turns the template's attributes into
 * shake, slide or click triggers for an ad's interactive button. Parsing feeds values through the
 * setAttribute overloads into fields. onParseValueFinished then packs those fields into an
 * ActiveButton with a TriggerThreshold, starts a one-time background fetch of the button resource
 * when it is not yet cached, and builds a ShakeManager for shake types. setAnimationRes is meant
 * to run afterwards: it loads the animation from local storage, attaches the shake listener and a
 * touch listener that reports slides or clicks to the DynamicInteractionListener, and, for slide
 * types, wires a DynamicSlideManager onto the container's native view.
 */
package com.vivo.mobilead.unified.base.dynamic.view;

import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.ActiveButton;
import com.vivo.ad.model.AreaSize;
import com.vivo.ad.model.TriggerThreshold;
import com.vivo.ad.view.CustomLottieAnimationView;
import com.vivo.ad.view.ShakeListenerImpl;
import com.vivo.ad.view.ShakeManager;
import com.vivo.advv.TextUtils;
import com.vivo.advv.Utils;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.advv.vaf.virtualview.loader.StringLoader;
import com.vivo.mobilead.lottie.TextDelegate;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.net.ActiveButtonStyleRequest;
import com.vivo.mobilead.net.AdHttpExecutor;
import com.vivo.mobilead.net.DataLoadError;
import com.vivo.mobilead.unified.base.dynamic.DynamicInteractionListener;
import com.vivo.mobilead.unified.base.dynamic.DynamicSlideManager;
import com.vivo.mobilead.unified.base.dynamic.util.DynamicStyleUtil;
import com.vivo.mobilead.util.WorkerThread;
import com.vivo.mobilead.util.thread.SafeRunnable;

import app.app.app.crypto.crypto.StringDecoder;
import app.app.app.crypto.crypto.StringDecoder2;

public class NAnim extends NativeViewBase {
    public static final String TAG = null;
    private CustomLottieAnimationView mAnimationView;
    private DynamicInteractionListener mInteractionListener;
    private ADItemData mADItemData;
    /**
     * Stays -1 until the template supplies a type through the int setter; isHandType, isShakeType,
     * isSlideType and allowClick all judge this value through ActiveButton helpers.
     */
    private int mAnimType = -1;
    /**
     * The fields ending in Id hold attribute keys resolved once in the constructor; each
     * setAttribute overload compares the incoming key against them.
     */
    private int mAnimTypeId;
    private int mUrlId;
    private String mUrl;
    private int mAngleSamplingIntervalId;
    /**
     * Defaults below apply when the template omits a value; they all pass through TriggerThreshold
     * in onParseValueFinished before reaching the ShakeManager.
     */
    private long mAngleSamplingInterval = 500;
    private int mSpeedSamplingIntervalId;
    private long mSpeedSamplingInterval = 500;
    private int mSpeedThresholdId;
    private float mSpeedThreshold = 10;
    private int mAngleThresholdId;
    private float mAngleThreshold = 15;
    private int mClickZoneId;
    /**
     * Stays null when the template gives no click zone, and then the touch handler accepts a tap
     * anywhere in the view.
     */
    private AreaSize mClickZone;

    private int mDistanceId;
    /**
     * Stored in pixels once set: a float value goes through Utils.dp2px, a PX value is kept
     * unchanged and an RP value goes through rp2px; the default of 10 is used without conversion.
     */
    private float mDistance = 10;
    private int mAngleBackId;
    private float mAngleBack = 5;
    private int mSpeedBackId;
    private float mSpeedBack = 5;

    private ShakeManager mShakeManager;
    private ActiveButton mActiveButton;
    /**
     * Created only in setAnimationRes for slide types that have a container, so it stays null
     * otherwise and getMaxSlideDistance returns 0.
     */
    private DynamicSlideManager mSlideManager;

    public NAnim(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        mAnimationView = new CustomLottieAnimationView(context.forViewConstruction());
        // Registers the Lottie view as this node's native view, so the framework lays out and
        // draws it.
        __mNative = mAnimationView;
        StringLoader loader = context.getStringLoader();
        // The false flag is passed on every lookup; the resulting ids are fixed for the life of
        // this instance.
        mAnimTypeId = loader.getStringId(StringDecoder2.timer(new byte[]{}, 175), false);
        mUrlId = loader.getStringId(StringDecoder2.timer(new byte[]{}, 82), false);
        mAngleSamplingIntervalId = loader.getStringId(StringDecoder.decode(new byte[]{}, 127), false);
        mSpeedSamplingIntervalId = loader.getStringId(StringDecoder2.timer(new byte[]{}, 42), false);
        mSpeedThresholdId = loader.getStringId(StringDecoder2.timer(new byte[]{}, 243), false);
        mAngleThresholdId = loader.getStringId(StringDecoder.decode(new byte[]{}, 240), false);
        mDistanceId = loader.getStringId(StringDecoder2.timer(new byte[]{}, 254), false);
        mClickZoneId = loader.getStringId(StringDecoder2.timer(new byte[]{}, 34), false);
        mAngleBackId = loader.getStringId(StringDecoder2.timer(new byte[]{}, 143), false);
        mSpeedBackId = loader.getStringId(StringDecoder2.timer(new byte[]{}, 197), false);
    }

    public static class Builder implements IBuilder {
        public static final int VIEW_ID = 8006;

        @Override
        public ViewBase build(VafContext context, ViewCache cache) {
            return new NAnim(context, cache);
        }
    }

    public String getUrl() {
        return mUrl;
    }

    private int getAnimType() {
        return mAnimType;
    }

    public void pauseAnimation() {
        mAnimationView.pauseAnimation();
    }

    public void resumeAnimation() {
        mAnimationView.resumeAnimation();
    }

    public void release() {
        mAnimationView.release();
    }

    /**
     * Guards the resource fetch in onParseValueFinished so that each instance starts at most one
     * request, however often parsing finishes.
     */
    private boolean isDownload;

    public boolean isHandType() {
        return ActiveButton.isHandType(mAnimType);
    }

    public boolean isShakeType() {
        return ActiveButton.isShakeType(mAnimType);
    }

    public boolean isSlideType() {
        return ActiveButton.isSlideType(mAnimType);
    }

    public double getMaxSlideDistance() {
        if (mSlideManager != null) {
            return mSlideManager.getCurrentMaxSlideDistance();
        }
        return 0;
    }

    /**
     * The cast truncates, so a peak of 12.9 is reported as 12; getMaxAngle does the same.
     */
    public int getMaxSpeed() {
        if (mShakeManager != null) {
            return (int) mShakeManager.getMaxSpeed();
        }
        return 0;
    }

    public int getMaxAngle() {
        if (mShakeManager != null) {
            return (int) mShakeManager.getMaxAngle();
        }
        return 0;
    }

    @Override
    public void onParseValueFinished(float scaleFactor) {
        // Everything below reads the field mScaleFactor rather than the scaleFactor parameter.
        super.onParseValueFinished(scaleFactor);
        ActiveButton activeButton = new ActiveButton();
        activeButton.setType(mAnimType);
        activeButton.setUrl(mUrl);
        if (mClickZone != null) {
            // Scales the zone object in place; the converted position and size it then returns are
            // what the touch handler compares taps against.
            mClickZone.setModules(mScaleFactor);
            activeButton.setClickArea(mClickZone);
        }
        TriggerThreshold triggerThreshold = new TriggerThreshold();
        // The modulus is set before the thresholds, and the shake setup below asks this object for
        // the converted speed rather than the raw value.
        triggerThreshold.setModulus(mScaleFactor);
        triggerThreshold.setAngle(mAngleThreshold);
        triggerThreshold.setAngleSamplingInterval(mAngleSamplingInterval);
        triggerThreshold.setSpeed(mSpeedThreshold);
        triggerThreshold.setSpeedSamplingInterval(mSpeedSamplingInterval);
        triggerThreshold.setDistance(mDistance);
        triggerThreshold.setAngleBack(mAngleBack);
        triggerThreshold.setSpeedBack(mSpeedBack);
        activeButton.setTriggerThreshold(triggerThreshold);
        mActiveButton = activeButton;
        if (!isDownload) {
            isDownload = true;
            WorkerThread.runOnWorkerThread(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    // Reads the field when the task runs, not when it was queued, so a later parse
                    // that replaced mActiveButton is the one whose URL is fetched.
                    ActiveButton btn = mActiveButton;
                    if (btn == null) {
                        return;
                    }
                    String url = btn.getUrl();
                    boolean needDownload = false;
                    if (btn != null && !TextUtils.isEmpty(url)) {
                        // A download is needed only when the URL is non-empty and MaterialHelper
                        // does not already report that action-button resource as downloaded.
                        needDownload = !MaterialHelper.from().isActionButtonDownload(url);
                    }
                    if (!needDownload) {
                        return;
                    }
                    ActiveButtonStyleRequest request = new ActiveButtonStyleRequest(url, null);
                    AdHttpExecutor executor = new AdHttpExecutor(request);
                    // The response is not read here and a DataLoadError is swallowed, so a failed
                    // fetch leaves no trace in this view.
                    try {
                        executor.doRequest();
                    } catch (DataLoadError e) {
                        // download failures are ignored
                    }
                }
            });
        }
        // The Lottie view gets its type before any ShakeManager is attached to it.
        mAnimationView.setType(activeButton.getType());
        if (isShakeType()) {
            // A fresh ShakeManager is created each time parsing finishes for a shake type, and it
            // replaces the one held by the Lottie view.
            mShakeManager = new ShakeManager(mContext.forViewConstruction());
            mShakeManager.setAngleSamplingInterval(triggerThreshold.getAngleSamplingInterval());
            mShakeManager.setSpeedSamplingInterval(triggerThreshold.getSpeedSamplingInterval());
            mShakeManager.setSpeedThreshold(triggerThreshold.getConvertedSpeed());
            mShakeManager.setAngleThreshold(triggerThreshold.getAngle());
            mShakeManager.setBackAngleThreshold(triggerThreshold.getAngleBack());
            mShakeManager.setBackSpeedThreshold(triggerThreshold.getSpeedBack());
            mAnimationView.setShakeManager(mShakeManager);
        }
    }

    /**
     * The touch handler reads this field on every event, but the shake listener and the slide
     * manager receive its value when setAnimationRes runs, so it should be set before that call.
     */
    public void setInteractionListener(DynamicInteractionListener listener) {
        this.mInteractionListener = listener;
    }

    @Override
    public boolean setAttribute(final int key, final String value) {
        // The base class gets first claim on every key; only keys it rejects reach the checks
        // below.
        boolean result = super.setAttribute(key, value);
        if (result) {
            return true;
        }
        // For numeric keys, a string is stored only when it is an expression, queued in the view
        // cache for later resolution. A literal string is accepted but leaves the field unchanged,
        // because the int and float overloads are the ones that set these fields.
        if (key == mAnimTypeId) {
            if (Utils.isEL(value)) {
                // The last argument lines up with the overload that carries the value: 0 for keys
                // the int setter handles, 1 for those the float setter handles, and 2 for the URL,
                // which is a string.
                mViewCache.put(this, mAnimTypeId, value, 0);
            }
            return true;
        }
        if (key == mUrlId) {
            if (Utils.isEL(value)) {
                mViewCache.put(this, mUrlId, value, 2);
            } else {
                // The URL is the only key in this overload whose literal value is stored directly.
                this.mUrl = value;
            }
            return true;
        }
        if (key == mAngleSamplingIntervalId) {
            if (Utils.isEL(value)) {
                mViewCache.put(this, mAngleSamplingIntervalId, value, 0);
            }
            return true;
        }
        if (key == mSpeedSamplingIntervalId) {
            if (Utils.isEL(value)) {
                mViewCache.put(this, mSpeedSamplingIntervalId, value, 0);
            }
            return true;
        }
        if (key == mSpeedThresholdId) {
            if (Utils.isEL(value)) {
                mViewCache.put(this, mSpeedThresholdId, value, 1);
            }
            return true;
        }
        if (key == mAngleThresholdId) {
            if (Utils.isEL(value)) {
                mViewCache.put(this, mAngleThresholdId, value, 1);
            }
            return true;
        }
        if (key == mClickZoneId) {
            // The zone is parsed straight away through DynamicStyleUtil, with no expression check.
            // Returning false means the caller sees the key as unhandled even though it was
            // stored.
            mClickZone = toAreaZone(value);
            return false;
        }

        if (key == mAngleBackId) {
            if (Utils.isEL(value)) {
                mViewCache.put(this, mAngleBackId, value, 1);
            }
            return true;
        }
        if (key == mSpeedBackId) {
            if (Utils.isEL(value)) {
                mViewCache.put(this, mSpeedBackId, value, 1);
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setAttribute(final int key, final int value) {
        boolean result = super.setAttribute(key, value);
        if (result) {
            return true;
        }
        if (key == mAnimTypeId) {
            // An int setter exists only for the type and the two sampling intervals; the intervals
            // are widened to long.
            mAnimType = value;
            return true;
        }
        if (key == mAngleSamplingIntervalId) {
            mAngleSamplingInterval = value;
            return true;
        }
        if (key == mSpeedSamplingIntervalId) {
            mSpeedSamplingInterval = value;
            return true;
        }
        return false;
    }

    @Override
    public boolean setAttribute(final int key, final float value) {
        boolean result = super.setAttribute(key, value);
        if (result) {
            return true;
        }
        if (key == mSpeedThresholdId) {
            mSpeedThreshold = value;
            return true;
        }
        if (key == mAngleThresholdId) {
            mAngleThreshold = value;
            return true;
        }
        if (key == mDistanceId) {
            // Only the distance is unit-converted in this overload; the speed and angle values are
            // stored as given.
            mDistance = Utils.dp2px(value);
            return true;
        }
        if (key == mSpeedBackId) {
            mSpeedBack = value;
            return true;
        }
        if (key == mAngleBackId) {
            mAngleBack = value;
            return true;
        }
        return false;
    }

    @Override
    public boolean setPXAttribute(final int key, final int value) {
        boolean result = super.setPXAttribute(key, value);
        if (result) {
            return true;
        }
        if (key == mDistanceId) {
            // A PX value is already in pixels and is stored without conversion.
            mDistance = value;
            return true;
        }
        return false;
    }

    @Override
    public boolean setRPAttribute(int key, int value) {
        boolean result = super.setRPAttribute(key, value);
        if (result) {
            return true;
        }
        if (key == mDistanceId) {
            // Both RP overloads convert only the distance key; each leaves every other key to the
            // base class.
            mDistance = rp2px(value);
            return true;
        }
        return false;
    }

    @Override
    public boolean setRPAttribute(int key, float value) {
        boolean result = super.setRPAttribute(key, value);
        if (result) {
            return true;
        }
        if (key == mDistanceId) {
            mDistance = rp2px(value);
            return true;
        }
        return false;
    }

    private AreaSize toAreaZone(String data) {
        return DynamicStyleUtil.toAreaSize(mContext, data);
    }

    /**
     * Decides, by animation type, whether a short tap in the touch handler becomes a click report.
     */
    public boolean allowClick() {
        return ActiveButton.allowClick(mAnimType);
    }

    /**
     * Expects onParseValueFinished to have run, since it relies on mUrl, mActiveButton and
     * mShakeManager. A null ad item is stored and the method returns with nothing wired.
     */
    public void setAnimationRes(ADItemData adItemData, ViewBase container) {
        try {
            this.mADItemData = adItemData;
            if (adItemData == null) {
                return;
            }
            // Plays the copy of the resource that MaterialHelper maps from mUrl, which may be the
            // file the background fetch wrote.
            mAnimationView.setAnimationFromLocal(MaterialHelper.from().getActiveButtonPath(mContext.forViewConstruction(),
                    mUrl), mUrl);
            // Type 7 plays once; every other type, and the case with no parsed button, loops.
            if (mActiveButton != null && mActiveButton.getType() == 7) {
                mAnimationView.loop(false);
            } else {
                mAnimationView.loop(true);
            }
            if (mShakeManager != null) {
                // Only shake types have a ShakeManager, so only they get a shake listener.
                mShakeManager.setOnShakeListener(new ShakeListenerImpl(mContext.forViewConstruction(), mShakeManager, mAnimationView, null, this, mInteractionListener, false));
            }
            // The text delegate is installed with text caching turned on.
            TextDelegate textDelegate = new TextDelegate(mAnimationView);
            mAnimationView.setTextDelegate(textDelegate);
            textDelegate.setCacheText(true);

            mAnimationView.setOnTouchListener(new View.OnTouchListener() {
                // These start coordinates belong to this listener and persist between events, so
                // an UP event measures from the last DOWN.
                private float startRawX, startRawY;

                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    // Returning false leaves the event unconsumed by this listener, so type 5, and
                    // type 3 on ads whose type is not 2, record no slide path and report nothing.
                    if (getAnimType() == 5 || (getAnimType() == 3 && adItemData.getAdType() != 2)) {
                        return false;
                    }
                    // A new gesture clears the slide manager's path and seeds it with the start
                    // point.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        startRawX = event.getRawX();
                        startRawY = event.getRawY();
                        if (mSlideManager != null) {
                            mSlideManager.clearCoordinateArray();
                            mSlideManager.addCoordinateArray(new Pair(startRawX, startRawY));
                        }
                    }
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        final float endRawX = event.getRawX();
                        float endRawY = event.getRawY();
                        if (mSlideManager != null) {
                            mSlideManager.addCoordinateArray(new Pair(endRawX, endRawY));
                        }
                        // Straight-line travel from DOWN to UP. For example, (100,200) to
                        // (103,204) gives 5 and is treated as a tap, while (100,200) to (130,240)
                        // gives 50, which exceeds 24 and is treated as a slide.
                        double distance = java.lang.Math.sqrt(Math.pow(endRawX - startRawX, 2) + Math.pow(endRawY - startRawY, 2));
                        if (distance > 24) {
                            // A long move on a non-slide type is consumed with no report, so a
                            // drag never turns into a click.
                            if (!isSlideType()) {
                                return true;
                            }
                            if (mSlideManager != null) {
                                double slideDistance = mSlideManager.getCurrentMaxSlideDistance();
                                if (mSlideManager.isSlideDistanceReached(slideDistance)) {
                                    // Scene 1 is reported for types 1 and 2; any other slide type
                                    // reports -1.
                                    int scene = (getAnimType() == 1 || getAnimType() == 2) ? 1 : -1;
                                    if (mInteractionListener != null) {
                                        mInteractionListener.onSlide(NAnim.this, isAutoDL(), DynamicStyleUtil.getClickArea(NAnim.this),
                                                scene,
                                                slideDistance,
                                                (int) event.getRawX(),
                                                (int) event.getRawY(),
                                                (int) event.getX(),
                                                (int) event.getY());
                                    }
                                    return true;
                                }
                            }
                            // A slide shorter than the manager's threshold is consumed silently
                            // and is not treated as a click.
                            return true;
                        }
                        if (!allowClick()) {
                            return true;
                        }
                        if (mClickZone != null) {
                            float x = event.getX();
                            float y = event.getY();
                            // A tap counts only when it lies inside both the scaled zone and the
                            // measured view. For example, with the zone at (10,20), size 50x30 and
                            // a 100x100 view, (30,40) passes but (70,40) fails because 70 exceeds
                            // 10+50.
                            if (!(y >= mClickZone.getConvertedPosY() && y <= getComMeasuredHeight()
                                    && y <= (mClickZone.getConvertedHeight() + mClickZone.getConvertedPosY())
                                    && x >= mClickZone.getConvertedPosX() && x <= getComMeasuredWidth()
                                    && x <= (mClickZone.getConvertedWidth() + mClickZone.getConvertedPosX()))) {
                                return true;
                            }
                        }
                        if (mInteractionListener != null) {
                            mInteractionListener.onClick(NAnim.this,
                                    isAutoDL(),
                                    DynamicStyleUtil.getClickArea(NAnim.this),
                                    (int) event.getRawX(),
                                    (int) event.getRawY(),
                                    (int) event.getX(),
                                    (int) event.getY());
                        }
                    } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        // Move points extend the path that the slide manager measures its maximum
                        // distance from.
                        float endRawX = event.getRawX();
                        float endRawY = event.getRawY();
                        if (mSlideManager != null) {
                            mSlideManager.addCoordinateArray(new Pair(endRawX, endRawY));
                        }
                    }
                    // DOWN, MOVE and any other action not handled above all end here as consumed.
                    return true;
                }
            });

            // Slide detection runs on the container's native view, which covers more than the
            // animation's own bounds.
            if (isSlideType()) {
                if (container != null) {
                    View realView = container.getNativeView();
                    DynamicSlideManager dynamicSlideManager = new DynamicSlideManager(this, realView, adItemData);
                    dynamicSlideManager.setAutoDownload(isAutoDL());
                    dynamicSlideManager.setClickArea(DynamicStyleUtil.getClickArea(this));
                    dynamicSlideManager.setType(mAnimType);
                    if (mActiveButton != null) {
                        TriggerThreshold triggerThreshold = mActiveButton.getTriggerThreshold();
                        if (triggerThreshold != null) {
                            // The distance threshold is multiplied by mScaleFactor before it
                            // reaches the slide manager.
                            dynamicSlideManager.setDistanceThreshold(triggerThreshold.getDistance() * mScaleFactor);
                        }
                    }
                    if (realView != null) {
                        // From here on, the container's touches go to the slide manager instead of
                        // any earlier listener.
                        realView.setOnTouchListener(dynamicSlideManager);
                    }
                    dynamicSlideManager.setInteractionListener(mInteractionListener);
                    this.mSlideManager = dynamicSlideManager;
                } else {
                    // With no container, a slide type applies visibility value 2 to itself, the
                    // same value the failure path uses.
                    setVisibility(2);
                }
            }
            // Only slide types use the container, so every other type sets visibility value 2 on
            // it.
            if (!isSlideType() && container != null) {
                container.setVisibility(2);
            }
            // Set only when every earlier step completed without throwing.
            adItemData.setNewActiveButton(true);
        } catch (Exception e) {
            // Any exception while wiring sets visibility value 2 on the container when present and
            // always on this view.
            if (container != null) {
                container.setVisibility(2);
            }
            setVisibility(2);
        }
    }
}
