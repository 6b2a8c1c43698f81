/*
 * Shows a video ad in a dialog 260dp wide: a black rounded frame holds a 150dp-tall video over a
 * white title. play() sets the prepared, completion and error listeners before it sets the video
 * URI, so playback starts only once the player is prepared. Once the video starts, a
 * self-reposting tick reports progress to the media callback each second while the video plays.
 * Completion, error and dismiss cancel the tick, and dismiss also stops playback.
 */
package com.vivo.mobilead.unified.interstitial;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.vivo.ad.interstitial.BaseInterstitialDialog;
import com.vivo.ad.interstitial.SimpleAdInfo;
import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.ad.model.Video;
import com.vivo.mobilead.extendvideo.IMediaCallbackImpl;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.view.area.AdRoundCornerView;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ReportUtil;

/**
 * The video interstitial in a dialog: the ad's video over its title, in the base dialog's frame; {@link #play}
 * starts the video, whose start, progress, completion and errors go to the media callback, and a tap on the ad goes
 * to the click listener.
 */
public class UnifiedInterstitialVideoDialog extends BaseInterstitialDialog {

    /**
     * Gap between progress reports, in milliseconds.
     */
    private static final long TICK_MILLIS = 1000;

    private VideoView videoView;
    private TextView titleView;

    /**
     * Reposts itself only while the view exists, the video is playing and a callback is set; once
     * any check fails the chain ends, and nothing here restarts it except a new prepare.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (videoView != null && videoView.isPlaying() && mMediaCallback != null) {
                mMediaCallback.onProgress(videoView.getCurrentPosition(), videoView.getDuration());
                videoView.postDelayed(this, TICK_MILLIS);
            }
        }
    };

    public UnifiedInterstitialVideoDialog(Context context, ADItemData adItemData, NormalAppInfo appInfo,
                                          SimpleAdInfo simpleAdInfo, String sourceAppend,
                                          OnADWidgetItemClickListener listener, IMediaCallbackImpl mediaCallback,
                                          int version) {
        super(context, adItemData, appInfo, simpleAdInfo, sourceAppend, listener, mediaCallback, version);
        // The width is 260dp converted to pixels for this screen, and the height wraps the
        // content.
        setContentView(superRootView, new ViewGroup.LayoutParams(DensityUtils.dp2px(getContext(), 260),
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void createAdView() {
        mADParentView = new AdRoundCornerView(getContext());
        mADParentView.setBackgroundColor(Color.BLACK);
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        videoView = new VideoView(getContext());
        // -1 is MATCH_PARENT: the video spans the frame's width and is 150dp tall; the title under
        // it wraps its text (-2).
        content.addView(videoView, new LinearLayout.LayoutParams(-1, DensityUtils.dp2px(getContext(), 150)));
        titleView = new TextView(getContext());
        titleView.setTextColor(Color.WHITE);
        content.addView(titleView, new LinearLayout.LayoutParams(-1, -2));
        mADParentView.addView(content, new ViewGroup.LayoutParams(-1, -2));
        mRootView.addView(mADParentView, new LinearLayout.LayoutParams(-1, -2));
        // Touches anywhere on the video-and-title column go to a ClickRecorder built with the
        // dialog's click listener.
        content.setOnTouchListener(new UnifiedInterstitialDialog.ClickRecorder(mOnADWidgetClickListener));
    }

    @Override
    public void initData() {
        // A missing ad or video leaves the title empty rather than failing.
        Video video = adItemData == null ? null : adItemData.getVideo();
        titleView.setText(video == null ? "" : video.getTitle());
    }

    /** Starts the ad's video; its start is reported under the ad's source and report type. */
    public void play(final String sourceAppend, final String reportAdType) {
        // Without a video no listener is set, nothing plays and no start is reported.
        Video video = adItemData == null ? null : adItemData.getVideo();
        if (video == null) {
            return;
        }
        // Set before setVideoURI below, so the prepared event cannot arrive before a listener
        // exists.
        videoView.setOnPreparedListener(mp -> {
            videoView.start();
            ReportUtil.reportVideoStartPlay(adItemData, sourceAppend, reportAdType,
                    String.valueOf(ParserField.MediaSource.VIVO));
            if (mMediaCallback != null) {
                mMediaCallback.onVideoStart();
            }
            // Posting runs the first progress report on the next UI pass; each later one follows
            // TICK_MILLIS after the last.
            videoView.post(tick);
        });
        videoView.setOnCompletionListener(mp -> {
            videoView.removeCallbacks(tick);
            if (mMediaCallback != null) {
                mMediaCallback.onVideoCompletion();
            }
        });
        videoView.setOnErrorListener((mp, what, extra) -> {
            videoView.removeCallbacks(tick);
            if (mMediaCallback != null) {
                mMediaCallback.onVideoError(extra, what, "video error " + what);
            }
            // Returning true marks the error as handled, so VideoView neither shows its own error
            // dialog nor calls the completion listener.
            return true;
        });
        videoView.setVideoURI(Uri.parse(video.getVideoUrl()));
    }

    @Override
    public void dismiss() {
        // Cancels the tick and stops playback before the base dialog closes, so no progress is
        // reported for a dismissed dialog.
        if (videoView != null) {
            videoView.removeCallbacks(tick);
            videoView.stopPlayback();
        }
        super.dismiss();
    }
}
