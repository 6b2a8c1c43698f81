/*
 * Shows a grid of ad items in a dialog over an activity, closes or finishes that activity on exit
 * and back actions, and reports item clicks and the exposure of the grid. The constructor sets up
 * a transparent window with no title and creates an empty ExitFloatView. render must be called
 * next: it stores the items, listener and ready time, fills and attaches the view, and wires the
 * view's exit, back, item-click and exposure callbacks. Clicked items are registered with
 * PartAppStoreNofityHandler, and dismiss passes every stored item to part2Global. Listener events
 * are posted to the UI thread through MainHandlerManager.
 */
package com.vivo.mobilead.unified.exitFloat;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.GridView;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdMaterial;
import com.vivo.ad.model.Video;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.AppStoreBroadcast;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.view.exitfloat.ExitFloatView;
import com.vivo.mobilead.util.JsonUtil;
import com.vivo.mobilead.util.JumpUtil;
import com.vivo.mobilead.util.MainHandlerManager;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.appstore.AppStoreNotifyCallback;
import com.vivo.mobilead.util.appstore.AppStoreNotifyData;
import com.vivo.mobilead.util.appstore.PartAppStoreNofityHandler;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.security.crypto.strings.decode.StringDecoder;
import app.security.crypto.strings.decode.StringDecoder2;

public class ExitFloatDialog extends Dialog {
    private ExitFloatView mExitFloatView;
    /**
     * Owner activity: the exit button and the back key finish it, and click dispatch and app-store
     * jumps use it as their context.
     */
    private Activity mActivity;

    /**
     * The list given to render; click positions and grid child indexes both index into it, and
     * dismiss walks it.
     */
    private List<ADItemData> mAdItemDatas;
    private UnifiedVivoExitAdListener mAdListener;
    /**
     * Set by render and passed unchanged as the last argument of the show report.
     */
    private long mReadyTime;

    public ExitFloatDialog(@NonNull Activity context) {
        super(context);
        mActivity = context;
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        setOwnerActivity(context);
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setFeatureDrawableAlpha(0, 0);
        // The feature request has to come before any content is set; render calls setContentView
        // later, so this order holds.
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);

        // The view is created empty and holds no items until render fills it.
        mExitFloatView = new ExitFloatView(context);

    }

    public void render(final List<ADItemData> adItemDatas, UnifiedVivoExitAdListener listener, long readyTime) {
        mAdListener = listener;
        mAdItemDatas = adItemDatas;
        mReadyTime = readyTime;
        mExitFloatView.render(adItemDatas);
        // Content is attached only here, so a dialog shown without render has no ad view.
        setContentView(mExitFloatView);
        mExitFloatView.setOnExitClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The exit button dismisses the dialog and then finishes the activity; if the
                // activity is missing or already finishing, it does nothing.
                if (mActivity == null || mActivity.isFinishing()) {

                } else {
                    ExitFloatDialog.this.dismiss();
                    mActivity.finish();
                }
            }
        });
        mExitFloatView.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button closes only the dialog and leaves the activity running.
                if (mActivity == null || mActivity.isFinishing()) {

                } else {
                    ExitFloatDialog.this.dismiss();
                }
            }
        });
        mExitFloatView.setOnADWidgetItemClickListener(new OnADWidgetItemClickListener() {
            @Override
            public void onClick(View view, final Analysis analysis) {
                // analysis.position is the zero-based index of the tapped item; the listener later
                // receives position + 1, so the first item is reported as 1.
                if (adItemDatas != null && analysis != null && adItemDatas.size() >= analysis.position) {
                    final ADItemData adItemData = mAdItemDatas.get(analysis.position);
                    if (adItemData == null) {
                        return;
                    }
                    // Each click registers a new callback that sends this item's app-store
                    // notifications to handlerJump with the owner activity.
                    PartAppStoreNofityHandler.register(adItemData, new ExtraAppStoreNotifyCallback(adItemData));
                    analysis.setAutoDownload(false).setAdType(StringDecoder.decode(new byte[]{},182)).setInterfaceVersion(0).setRenderType(4);
                    // The jump is dispatched and its result stored on analysis before either click
                    // report runs, so both reports carry that result.
                    analysis.setClickResponse(JumpUtil.dealClick(mActivity, adItemData, analysis));
                    ReportUtil.reportAdClick(adItemData, analysis);
                    // Click coordinates fill the first four coordinate slots and -999 fills the
                    // last four; the show report in getMsgAndReportThird uses the opposite
                    // pattern.
                    ReportUtil.reportAdThirdPartyEvent(adItemData, Constants.AdEventType.CLICK, analysis.rawX, analysis.rawY, analysis.x, analysis.y, -999, -999, -999, -999, "", analysis.triggerAction);
                    MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            if (mAdListener != null) {
                                mAdListener.onAdClick(analysis.position + 1);
                            }
                        }
                    });
                }
            }
        });

        mExitFloatView.setExposureListener(new ExitFloatView.ExposureListener() {
            @Override
            public void onExposure(GridView gridView) {
                // A single exposure sends one third-party show report per paired item, then one
                // show report carrying the JSON array of all their fields.
                String s = getMsgAndReportThird(gridView, mAdItemDatas);
                ReportUtil.reportAdShow(s, StringDecoder2.decodeString(new byte[]{}, 186), 0, ParserField.MediaSource.VIVO.intValue(), 4, 43, mReadyTime);
                MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        if (mAdListener != null) {
                            mAdListener.onAdShow();
                        }
                    }
                });
                AppStoreBroadcast.send();

            }
        });
        // Only the first back-key event, with repeat count 0, finishes the activity; returning
        // false lets the dialog also handle the key as usual.
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getRepeatCount() == 0) {
                    if (mActivity != null) {
                        mActivity.finish();
                    }
                }
                return false;
            }
        });
    }

    /**
     * The i-th grid child is paired with the i-th item, and children past the end of the list are
     * skipped. With 3 children and 2 items, at most 2 objects are built. The result is "" for a
     * null or empty list and a JSON array string otherwise; objects that got no fields are left
     * out.
     */
    private String getMsgAndReportThird(GridView gridView, List<ADItemData> adItemDatas) {
        String json = "";
        if (adItemDatas == null || adItemDatas.isEmpty()) {
            return json;
        }
        int childCount = gridView.getChildCount();
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < childCount; i++) {
            if (i >= adItemDatas.size()) {
                continue;
            }
            ADItemData adItemData = adItemDatas.get(i);

            View view = gridView.getChildAt(i);

            JSONObject extra = new JSONObject();

            if (!TextUtils.isEmpty(adItemData.getToken())) {
                JsonUtil.put(extra, StringDecoder2.decodeString(new byte[]{},243), adItemData.getToken());
            }
            if (!TextUtils.isEmpty(adItemData.getAdId())) {
                JsonUtil.put(extra, StringDecoder.decode(new byte[]{},216), adItemData.getAdId());
            }
            if (!TextUtils.isEmpty(adItemData.getDspId() + "")) {
                JsonUtil.put(extra, StringDecoder.decode(new byte[]{},197), adItemData.getDspId() + "");
            }

            // The material uuid is taken first and then replaced by the video id when a video
            // exists, so for an item that has both, the video id is sent.
            String tagId = "";
            AdMaterial adMaterial = adItemData.getAdMaterial();
            Video video = adItemData.getVideo();
            if (adMaterial != null) {
                tagId = adMaterial.getUuid();
            }
            if (video != null) {
                tagId = video.getVideoId();
            }
            if (!TextUtils.isEmpty(tagId)) {
                JsonUtil.put(extra, StringDecoder2.decodeString(new byte[]{},12), tagId);
            }

            // All four values stay 0 when there is no child view at i, and then no bound keys are
            // added.
            int rawX = 0;
            int rawY = 0;
            int x = 0;
            int y = 0;
            if (view != null) {
                // left and top go into rawX and rawY, and right and bottom go into x and y, so x
                // and y give the far corner of the view, not its size.
                Rect rect = getBounds(view);
                rawX = rect.left;
                rawY = rect.top;
                x = rect.right;
                y = rect.bottom;

                JsonUtil.put(extra, StringDecoder.decode(new byte[]{},121), rawX + "");
                JsonUtil.put(extra, StringDecoder2.decodeString(new byte[]{},28), rawY + "");
                JsonUtil.put(extra, StringDecoder2.decodeString(new byte[]{},222), x + "");
                JsonUtil.put(extra, StringDecoder2.decodeString(new byte[]{},197), y + "");
            }

            // This report is sent for every paired item, even when extra is empty and the item is
            // left out of the array.
            ReportUtil.reportAdThirdPartyEvent(adItemData, Constants.AdEventType.SHOW, -999, -999, -999, -999, rawX, rawY, x, y, "", null);
            if (extra.length() > 0) {
                jsonArray.put(extra);
            }
        }
        try {
            json = jsonArray.toString();
        } catch(Exception e) {}
        return json;
    }

    /**
     * Builds the view's rectangle in screen coordinates; a 200x100 view at screen (40, 300) gives
     * Rect(40, 300, 240, 400).
     */
    private Rect getBounds(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        int width = view.getWidth();
        int height = view.getHeight();
        return new Rect(x, y, x + width, y + height);
    }


    @Override
    public void show() {
        // Any exception thrown while showing the window is swallowed, so a failed show returns
        // without signalling the caller.
        try {
            super.show();
        } catch (Exception e) {
        }
    }

    @Override
    public void dismiss() {
        try {
            // If super.dismiss throws, the part2Global loop is skipped.
            super.dismiss();
            if (mAdItemDatas != null && mAdItemDatas.size() > 0) {
                // Every stored item goes to part2Global, whether it was clicked or not.
                for(ADItemData itemData : mAdItemDatas) {
                    PartAppStoreNofityHandler.part2Global(itemData);
                }
            }
        } catch (Exception e) {
        }

    }

    /**
     * An inner class, so it reads mActivity from the enclosing dialog each time a notification
     * arrives.
     */
    public class ExtraAppStoreNotifyCallback implements AppStoreNotifyCallback {
        private ADItemData adItemData;

        public ExtraAppStoreNotifyCallback(ADItemData adItemData) {
            this.adItemData = adItemData;
        }

        @Override
        public void onAppStoreNotifyData(AppStoreNotifyData data) {
            PartAppStoreNofityHandler.handlerJump(data, adItemData, mActivity);
        }
    }
}
