/*
 * Stacks a full-screen video, an overlay for the cover or end card, a time-left label top left and
 * a close mark top right; the light component, bottom banner and feedback tag are added by later
 * calls. setData must come first, because start, the preview, the banner, the tag and the end card
 * read adItemData, and the banner and tag use it without a null check. Once the video is prepared
 * it starts and a one-second tick reports progress and updates the seconds left. The started,
 * paused and lastPosition fields keep the position readable after pause, completion or the end
 * card. Taps on the video, the button and the end card reach the callback as clicks, each with an
 * Analysis of where it landed.
 */
package com.vivo.mobilead.unified.interstitial.video;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdMaterial;
import com.vivo.ad.model.StyleData;
import com.vivo.ad.model.Video;
import com.vivo.ad.view.PrivacyPermissionDialog;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.unified.base.callback.LightComponentsListener;
import com.vivo.mobilead.unified.base.view.reward.web.LightComponentsWebView;
import com.vivo.mobilead.util.AdItemDataUtil;

/**
 * The player of a video interstitial: the ad's video (or, off Wi-Fi, its cover with a play mark first) with a
 * close mark and a time left, the bottom banner with the ad's button, the feedback tag, the H5 light component over
 * the video, and the end card after the video. Its events go to the {@link InterstitialMediaCallback}.
 */
public class InterstitialPlayer extends FrameLayout {

    /** The player's events. */
    public interface InterstitialMediaCallback {
        void onVideoPrepared();

        void onVideoStart();

        void onRenderedFirstFrame();

        void onProgress(long progress, long duration);

        void timeTick(int currentPosition);

        void netWorkReceiver(int type);

        void onAdClick(View view, Analysis analysis, boolean isButtonArea, boolean isVideo);

        void onAdClose();

        void onVideoPause();

        void onVideoResume();

        void onVideoError(int what, int extra, String msg);

        void onVideoCompletion();
    }

    /**
     * Gap between ticks, in milliseconds.
     */
    private static final long TICK_MILLIS = 1000;

    private final Activity activity;
    private final String sourceAppend;
    private final VideoView videoView;
    private final TextView timeView;
    private final FrameLayout overlay;
    private ADItemData adItemData;
    private InterstitialMediaCallback callback;
    private LightComponentsListener lightComponentsListener;
    private LightComponentsWebView lightComponents;
    private DialogInterface.OnShowListener feedBackShowListener;
    private DialogInterface.OnDismissListener feedBackDismissListener;
    /**
     * While true, taps on the video are dropped instead of being reported as ad clicks.
     */
    private boolean intercept;
    /**
     * True from prepare until completion, error, the end card or destroy; the tick runs only while
     * it is true.
     */
    private boolean started;
    private boolean paused;
    /**
     * Last known position in milliseconds, returned while the video is not started.
     */
    private int lastPosition;
    /**
     * Shared by all three touch handlers: the position of the latest ACTION_DOWN, sent as the
     * click's local x and y.
     */
    private float downX;
    private float downY;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Returns without reposting, so the chain ends until prepare or onResume posts it
            // again.
            if (!started || callback == null) {
                return;
            }
            int position = videoView.getCurrentPosition();
            int duration = videoView.getDuration();
            lastPosition = position;
            callback.onProgress(position, duration);
            // Whole seconds played, e.g. 12,345 ms gives 12.
            callback.timeTick(position / 1000);
            // Skipped while the duration is unknown (VideoView reports -1 before prepare).
            // Example: duration 30,000 and position 12,345 leave 17,655 ms, shown as 17; Math.max
            // keeps the label from going below 0.
            if (duration > 0) {
                timeView.setText(String.valueOf(Math.max(0, (duration - position) / 1000)));
            }
            postDelayed(this, TICK_MILLIS);
        }
    };

    public InterstitialPlayer(Activity activity, String sourceAppend) {
        super(activity);
        this.activity = activity;
        this.sourceAppend = sourceAppend;
        setBackgroundColor(Color.BLACK);
        videoView = new VideoView(activity);
        addView(videoView, new LayoutParams(-1, -1, Gravity.CENTER));
        overlay = new FrameLayout(activity);
        // Added after the video, so the cover or end card placed in it covers the video; the time
        // label and close mark are added later and stay above it.
        addView(overlay, new LayoutParams(-1, -1));
        timeView = new TextView(activity);
        timeView.setTextColor(Color.WHITE);
        addView(timeView, new LayoutParams(-2, -2, Gravity.START | Gravity.TOP));
        TextView close = new TextView(activity);
        close.setText("×");
        close.setTextColor(Color.WHITE);
        close.setTextSize(24);
        // Only reports the close; removing the player or ending the screen is left to the
        // callback.
        close.setOnClickListener(v -> {
            if (callback != null) {
                callback.onAdClose();
            }
        });
        addView(close, new LayoutParams(-2, -2, Gravity.END | Gravity.TOP));
        // Consumes every event by returning true; any ACTION_UP counts as a tap unless intercept
        // is set.
        videoView.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                downX = event.getX();
                downY = event.getY();
            } else if (event.getAction() == MotionEvent.ACTION_UP && !intercept) {
                click(v, event, false, true);
            }
            return true;
        });
    }

    private void click(View view, MotionEvent event, boolean isButtonArea, boolean isVideo) {
        if (callback == null) {
            return;
        }
        Analysis analysis = new Analysis();
        // Raw screen coordinates come from the up event, while x and y are the local coordinates
        // saved on the down event.
        if (event != null) {
            analysis.setRawX((int) event.getRawX()).setRawY((int) event.getRawY())
                    .setX((int) downX).setY((int) downY);
        }
        // The click area is 2 for the button and 1 for any other part.
        analysis.btnClickArea = isButtonArea ? 2 : 1;
        callback.onAdClick(view, analysis, isButtonArea, isVideo);
    }

    public void setData(ADItemData adItemData) {
        this.adItemData = adItemData;
        StyleData styleData = adItemData.getStyleData();
        // A light component is built only when the style carries a non-empty H5 widget URL. It
        // stays hidden until showLightComponentsWebView and sits above the children added before
        // it.
        if (styleData != null && !TextUtils.isEmpty(styleData.getH5WidgetUrl())) {
            lightComponents = new LightComponentsWebView(activity);
            lightComponents.setLightComponentsListener(lightComponentsListener);
            lightComponents.setData(adItemData, sourceAppend);
            lightComponents.setVisibility(GONE);
            addView(lightComponents, new LayoutParams(-1, -1));
        }
    }

    public void setCallback(InterstitialMediaCallback callback) {
        this.callback = callback;
    }

    public void setLightComponentsListener(LightComponentsListener listener) {
        // Kept, so a component built later by setData receives it; a component that already exists
        // gets it now.
        lightComponentsListener = listener;
        if (lightComponents != null) {
            lightComponents.setLightComponentsListener(listener);
        }
    }

    public View getLightInteractiveComponents() {
        return lightComponents;
    }

    public void showLightComponentsWebView() {
        if (lightComponents != null) {
            lightComponents.setVisibility(VISIBLE);
            // Raises it above the banner and tag, which may have been added after it.
            lightComponents.bringToFront();
        }
    }

    public void destroyLightComponentsWebView() {
        if (lightComponents != null) {
            removeView(lightComponents);
            lightComponents.destroy();
            lightComponents = null;
        }
        // Clears intercept, so taps on the video count as ad clicks again after the component is
        // gone.
        intercept = false;
    }

    /** While true, taps on the video are the light component's, not the ad's. */
    public void interceptAction(boolean intercept) {
        this.intercept = intercept;
    }

    /** Shows the ad's cover with a play mark; a tap starts the video (used off Wi-Fi). */
    public void showPreViews() {
        Video video = adItemData == null ? null : adItemData.getVideo();
        // The cover is the bitmap MaterialHelper holds for the preview URL; a null bitmap leaves
        // the image empty, but the play mark still works.
        Bitmap cover = video == null ? null : MaterialHelper.from().getBitmap(video.getPreviewImgUrl());
        final FrameLayout preview = new FrameLayout(activity);
        ImageView image = new ImageView(activity);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setImageBitmap(cover);
        preview.addView(image, new LayoutParams(-1, -1));
        TextView play = new TextView(activity);
        play.setText("▶");
        play.setTextColor(Color.WHITE);
        play.setTextSize(48);
        preview.addView(play, new LayoutParams(-2, -2, Gravity.CENTER));
        preview.setOnClickListener(v -> {
            // Removes the preview before starting, so the video is visible under the overlay.
            overlay.removeView(preview);
            start();
        });
        overlay.addView(preview, new LayoutParams(-1, -1));
    }

    public void start() {
        Video video = adItemData == null ? null : adItemData.getVideo();
        // A missing video or empty URL is reported as an error with what and extra both 0, and
        // nothing is prepared.
        if (video == null || TextUtils.isEmpty(video.getVideoUrl())) {
            if (callback != null) {
                callback.onVideoError(0, 0, "no video");
            }
            return;
        }
        // Listeners are set before setVideoURI, so no player event is missed.
        videoView.setOnPreparedListener(mp -> {
            if (callback != null) {
                callback.onVideoPrepared();
            }
            videoView.start();
            // Set after start so the tick posted below passes its started check.
            started = true;
            if (callback != null) {
                callback.onVideoStart();
                callback.onRenderedFirstFrame();
            }
            // Clearing first keeps a repeated prepare from running two tick chains at once.
            removeCallbacks(tick);
            post(tick);
        });
        videoView.setOnCompletionListener(mp -> {
            started = false;
            removeCallbacks(tick);
            // Saved so getCurrentPosition reports the full length once the video has ended.
            lastPosition = videoView.getDuration();
            if (callback != null) {
                callback.onVideoCompletion();
            }
        });
        videoView.setOnErrorListener((MediaPlayer mp, int what, int extra) -> {
            started = false;
            removeCallbacks(tick);
            if (callback != null) {
                callback.onVideoError(what, extra, "video error " + what);
            }
            // True marks the error handled, so VideoView shows no dialog and skips the completion
            // listener.
            return true;
        });
        videoView.setVideoURI(Uri.parse(video.getVideoUrl()));
    }

    public int getCurrentPosition() {
        // While started, even if paused, the live position is returned; otherwise the saved one,
        // which after completion equals the duration.
        return started ? videoView.getCurrentPosition() : lastPosition;
    }

    public int getDuration() {
        return videoView.getDuration();
    }

    /** The video's layout that the reports carry: 1 a portrait video, 2 a landscape one. */
    public int getMaterialStyle() {
        Video video = adItemData == null ? null : adItemData.getVideo();
        // A video taller than it is wide (e.g. 720×1280) gives 1; equal sides or no video give 2.
        return video != null && video.getHeight() > video.getWidth() ? 1 : 2;
    }

    public void onPause() {
        // Acts only on a started video that is not already paused, so repeated calls report one
        // pause.
        if (started && !paused) {
            paused = true;
            // The position is saved before pausing, and the tick is stopped so no progress is
            // reported while paused.
            lastPosition = videoView.getCurrentPosition();
            videoView.pause();
            removeCallbacks(tick);
            if (callback != null) {
                callback.onVideoPause();
            }
        }
    }

    public void onResume() {
        // Resumes only a pause made by onPause, and reposts the tick that onPause removed.
        if (started && paused) {
            paused = false;
            videoView.start();
            post(tick);
            if (callback != null) {
                callback.onVideoResume();
            }
        }
    }

    /**
     * Ends the started state before the rest, so a tick that is already queued returns at once.
     */
    public void onDestroy() {
        started = false;
        removeCallbacks(tick);
        videoView.stopPlayback();
        destroyLightComponentsWebView();
    }

    public void showBackPressedToast() {
        Toast.makeText(activity, "Close the ad with its \u00d7 mark", Toast.LENGTH_SHORT).show();
    }

    /** The banner under the video: the ad's title and its button; an app ad also links its privacy and permissions. */
    public void showBottomBanner(String btnStyle, final PrivacyPermissionDialog.OnDialogListener dialogListener,
                                 final String sourceAppend) {
        LinearLayout banner = new LinearLayout(activity);
        banner.setOrientation(LinearLayout.HORIZONTAL);
        banner.setGravity(Gravity.CENTER_VERTICAL);
        // White at alpha 0xcc, i.e. 204 of 255, about 80% opaque.
        banner.setBackgroundColor(Color.argb(0xcc, 0xff, 0xff, 0xff));
        TextView title = new TextView(activity);
        title.setTextColor(Color.BLACK);
        Video video = adItemData.getVideo();
        title.setText(video == null ? "" : video.getTitle());
        // Weight 1 with zero width lets the title take whatever width the privacy mark and button
        // leave.
        banner.addView(title, new LinearLayout.LayoutParams(0, -2, 1));
        // Only app ads get the privacy mark; each tap opens a new dialog wired to the given
        // listener.
        if (adItemData.isAppAd()) {
            TextView privacy = new TextView(activity);
            privacy.setTextColor(Color.DKGRAY);
            privacy.setText("ⓘ");
            privacy.setOnClickListener(v -> {
                PrivacyPermissionDialog dialog = new PrivacyPermissionDialog(activity, adItemData, sourceAppend);
                dialog.setDialogListener(dialogListener);
                dialog.show(0);
            });
            banner.addView(privacy, new LinearLayout.LayoutParams(-2, -2));
        }
        banner.addView(button(), new LinearLayout.LayoutParams(-2, -2));
        addView(banner, new LayoutParams(-1, -2, Gravity.BOTTOM));
    }

    /**
     * Builds a new button on each call; the banner and end card each get their own, and both
     * report taps as button-area, non-video clicks without checking intercept.
     */
    private TextView button() {
        TextView button = new TextView(activity);
        button.setText(AdItemDataUtil.getBtnText(activity, adItemData));
        button.setTextColor(Color.WHITE);
        button.setBackgroundColor(Color.rgb(0x41, 0x5f, 0xff));
        button.setGravity(Gravity.CENTER);
        button.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                downX = event.getX();
                downY = event.getY();
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                click(v, event, true, false);
            }
            return true;
        });
        return button;
    }

    public void setFeedBackShowListener(DialogInterface.OnShowListener listener) {
        // Attached to every feedback dialog when it opens; any pausing of the video is done by
        // these listeners, not by this class.
        feedBackShowListener = listener;
    }

    public void setFeedBackDismissListener(DialogInterface.OnDismissListener listener) {
        feedBackDismissListener = listener;
    }

    /** The ad tag with its feedback entry: a tap pauses the video while the feedback shows. */
    public void showFeedbackTagNew() {
        TextView tag = new TextView(activity);
        tag.setTextColor(Color.WHITE);
        // The ad text is used when the tag is empty.
        tag.setText(TextUtils.isEmpty(adItemData.getTag()) ? adItemData.getAdText() : adItemData.getTag());
        tag.setOnClickListener(v -> {
            // With no feedback entries a tap does nothing.
            if (adItemData.getFeedbacks() == null || adItemData.getFeedbacks().isEmpty()) {
                return;
            }
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity);
            CharSequence[] items = new CharSequence[adItemData.getFeedbacks().size()];
            for (int i = 0; i < items.length; i++) {
                items[i] = String.valueOf(adItemData.getFeedbacks().get(i));
            }
            // Each entry is shown as its String.valueOf text; the items get no click handler.
            android.app.AlertDialog dialog = builder.setItems(items, null).create();
            dialog.setOnShowListener(feedBackShowListener);
            dialog.setOnDismissListener(feedBackDismissListener);
            dialog.show();
        });
        addView(tag, new LayoutParams(-2, -2, Gravity.START | Gravity.BOTTOM));
    }

    /** The end card after the video: its cover, icon, title, description, score and downloads, and its button. */
    public void showEndView(Bitmap cover, Bitmap icon, String title, String desc, float score, String downloadTimes,
                            ADItemData adItemData, String adLogo, String adText, String tag, boolean clickable,
                            boolean autoDownload, boolean btnAutoDownload, String iconUrl) {
        // Stops the ticks and hides the video and time label; playback itself is not stopped here.
        started = false;
        removeCallbacks(tick);
        videoView.setVisibility(GONE);
        timeView.setVisibility(GONE);
        LinearLayout card = new LinearLayout(activity);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setGravity(Gravity.CENTER);
        card.setBackgroundColor(Color.WHITE);
        if (cover != null) {
            ImageView coverView = new ImageView(activity);
            coverView.setAdjustViewBounds(true);
            coverView.setImageBitmap(cover);
            card.addView(coverView, new LinearLayout.LayoutParams(-1, -2));
        }
        if (icon != null) {
            ImageView iconView = new ImageView(activity);
            iconView.setImageBitmap(icon);
            card.addView(iconView, new LinearLayout.LayoutParams(-2, -2));
        }
        AdMaterial material = adItemData.getAdMaterial();
        TextView titleView = new TextView(activity);
        titleView.setTextColor(Color.BLACK);
        // An empty title falls back to the material's title, or to empty when there is no
        // material.
        titleView.setText(!TextUtils.isEmpty(title) ? title : material == null ? "" : material.getTitle());
        card.addView(titleView);
        TextView descView = new TextView(activity);
        descView.setTextColor(Color.DKGRAY);
        StringBuilder text = new StringBuilder(desc == null ? "" : desc);
        // The score is added only when positive, e.g. 4.5 appends a new line with "4.5 ★"; a
        // non-empty download count follows after two spaces.
        if (score > 0) {
            text.append('\n').append(score).append(" ★");
        }
        if (!TextUtils.isEmpty(downloadTimes)) {
            text.append("  ").append(downloadTimes);
        }
        descView.setText(text);
        card.addView(descView);
        card.addView(button(), new LinearLayout.LayoutParams(-2, -2));
        // The card reports taps only when clickable; they count as non-button, non-video clicks.
        if (clickable) {
            card.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    downX = event.getX();
                    downY = event.getY();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    click(v, event, false, false);
                }
                return true;
            });
        }
        // Clearing the overlay first keeps a leftover preview from covering the card.
        overlay.removeAllViews();
        overlay.addView(card, new LayoutParams(-1, -1));
    }
}
