/*
 * Shows a banner ad whose background, title and media area are sized and placed from a JSON layout
 * description. initViews builds the child views and gives the presenter a binder that holds their
 * ids. bindJsonLayout reads layout JSON from adInfo, positions each child inside a shared bounding
 * box, then puts the source-and-logo row into the media container and registers the click targets.
 * addImage and addContentView fill that same media container. All of them use fields that only
 * initViews creates, so it has to run first.
 */
package ad.view.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.ads.banner.BannerAdView;
import app.ad.ui.view.AdConfig2;
import app.ad.ui.view.NativeAdWrapper;
import app.security.crypto.DecryptionKt;
import app.security.crypto.strings.codec.StringDecoder;
import app.util.Logger;

import com.jh.bjhcr.vivo.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Banner template built on BannerAdView; the views it builds sit in one rootLayout that is the
 * only direct child added here.
 */
public class BannerView extends BannerAdView {
    /**
     * Media area: holds images, other content views and, once bindJsonLayout runs, contentRow in
     * its bottom-right corner.
     */
    public FrameLayout frameContainer;
    /**
     * Coloured from the first layout entry; added after frameContainer in rootLayout, so it is
     * drawn above the media where the two overlap.
     */
    public View backgroundView;
    public LinearLayout contentRow;
    public TextView titleLabel;
    /**
     * Parent of frameContainer, backgroundView and titleLabel, added to this view at wrap-content
     * size.
     */
    public FrameLayout rootLayout;

    public BannerView(@NonNull Context context, NativeAdWrapper adWrapper) {
        super(context, adWrapper);
        // Logs the wrapper it was created for; the wrapper itself goes to the base constructor.
        Logger.logDebug(
                StringDecoder.decode(new byte[]{}, 26),
                StringDecoder.decode(new byte[]{}, 179) + adWrapper
        );
    }

    @Override
    public void addContentView(View view) {
        // -1 is MATCH_PARENT, so the view fills the media container and is centred in it.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        params.gravity = Gravity.CENTER;
        frameContainer.addView(view, params);
    }

    @Override
    public boolean bindJsonLayout() {
        try {
            String json = adInfo.requestJson(StringDecoder.decode(new byte[]{}, 8));
            JSONObject jsonObject = new JSONObject(json);
            Logger.logDebug(
                    StringDecoder.decode(new byte[]{}, 119),
                    DecryptionKt.decryptWithKey(new byte[]{}, 225) + json
            );
            // The layout is applied only when the snapshot object exists and the array has at
            // least one entry; otherwise the child views keep their default params, but the row
            // and click views are still set up below.
            JSONObject snapshotObject = jsonObject.optJSONObject(StringDecoder.decode(new byte[]{}, 117));
            JSONArray frameAndTextLayoutJsonArray = jsonObject.optJSONArray(StringDecoder.decode(new byte[]{}, 63));
            if (frameAndTextLayoutJsonArray != null && frameAndTextLayoutJsonArray.length() > 0 && snapshotObject != null) {
                JSONObject frameLayoutJsonObject = frameAndTextLayoutJsonArray.optJSONObject(0);
                JSONObject textLayoutJsonObject = null;
                // A second entry is optional and describes the title box.
                if (frameAndTextLayoutJsonArray.length() > 1) {
                    textLayoutJsonObject = frameAndTextLayoutJsonArray.optJSONObject(1);
                    if (textLayoutJsonObject != null) {
                        String titleColorString = textLayoutJsonObject.optString(StringDecoder.decode(new byte[]{}, 107));
                        // The colour is applied only if it contains the required marker;
                        // Color.parseColor throws IllegalArgumentException on an unknown colour,
                        // which is caught below and skips the rest of the layout.
                        if (!TextUtils.isEmpty(titleColorString) && titleColorString.contains(StringDecoder.decode(new byte[]{}, 89))) {
                            titleLabel.setBackgroundColor(Color.parseColor(titleColorString));
                        }
                    }
                }
                String backgroundColorString = frameLayoutJsonObject.optString(StringDecoder.decode(new byte[]{}, 252));
                if (!TextUtils.isEmpty(backgroundColorString) && backgroundColorString.contains(StringDecoder.decode(new byte[]{}, 167))) {
                    backgroundView.setBackgroundColor(Color.parseColor(backgroundColorString));
                }
                // optInt returns 0 for a missing key, so a missing field puts that edge at 0 or
                // makes that size 0.
                int frameLeft = frameLayoutJsonObject.optInt(DecryptionKt.decryptWithKey(new byte[]{}, 107));
                int frameTop = frameLayoutJsonObject.optInt(StringDecoder.decode(new byte[]{}, 51));
                int frameWidth = frameLayoutJsonObject.optInt(StringDecoder.decode(new byte[]{}, 131));
                int frameHeight = frameLayoutJsonObject.optInt(StringDecoder.decode(new byte[]{}, 253));
                // Right and bottom edges are derived from the size, e.g. left 10 and width 100
                // give right 110.
                int frameRight = frameLeft + frameWidth;
                int frameBottom = frameTop + frameHeight;
                int textLeft,
                        textTop,
                        textWidth,
                        textRight,
                        textHeight,
                        textBottom;
                if (textLayoutJsonObject != null) {
                    textLeft = textLayoutJsonObject.optInt(StringDecoder.decode(new byte[]{}, 59));
                    textTop = textLayoutJsonObject.optInt(DecryptionKt.decryptWithKey(new byte[]{}, 101));
                    textWidth = textLayoutJsonObject.optInt(StringDecoder.decode(new byte[]{}, 126));
                    textHeight = textLayoutJsonObject.optInt(DecryptionKt.decryptWithKey(new byte[]{}, 227));
                    textRight = textLeft + textWidth;
                    textBottom = textTop + textHeight;
                } else {
                    // With no title entry the title takes the frame's box, so it does not widen
                    // the bounding box.
                    textLeft = frameLeft;
                    textTop = frameTop;
                    textWidth = frameWidth;
                    textHeight = frameHeight;
                    textRight = frameRight;
                    textBottom = frameBottom;
                }
                int snapshotLeft = snapshotObject.optInt(StringDecoder.decode(new byte[]{}, 128));
                int snapshotTop = snapshotObject.optInt(StringDecoder.decode(new byte[]{}, 173));
                int snapshotWidth = snapshotObject.optInt(StringDecoder.decode(new byte[]{}, 108));
                int snapshotHeight = snapshotObject.optInt(StringDecoder.decode(new byte[]{}, 56));
                int snapshotRight = snapshotLeft + snapshotWidth;
                int snapshotBottom = snapshotTop + snapshotHeight;
                // Bounding box of all three elements; each child is then placed relative to it.
                int finalLeft = Math.min(Math.min(frameLeft, textLeft), snapshotLeft);
                // Example: frame at (10,20) sized 100x50 ends at (110,70); snapshot at (0,30)
                // sized 80x60 ends at (80,90); the box then runs from (0,20) to (110,90), so it is
                // 110 wide and 70 high.
                int finalTop = Math.min(Math.min(frameTop, textTop), snapshotTop);
                int finalRight = Math.max(Math.max(frameRight, textRight), snapshotRight);
                int finalBottom = Math.max(Math.max(frameBottom, textBottom), snapshotBottom);
                int finalWidth = finalRight - finalLeft;
                int finalHeight = finalBottom - finalTop;
                FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(finalWidth, finalHeight);
                // The box's top-left corner becomes this view's margins, so each child can be
                // offset from that corner instead of from the origin.
                rootParams.topMargin = finalTop;
                rootParams.leftMargin = finalLeft;
                setLayoutParams(rootParams);
                FrameLayout.LayoutParams backgroundParams = new FrameLayout.LayoutParams(frameWidth, frameHeight);
                // In the example the background gets left margin 10 and top margin 0, and the
                // media container left 0 and top 10.
                backgroundParams.topMargin = frameTop - finalTop;
                backgroundParams.leftMargin = frameLeft - finalLeft;
                backgroundView.setLayoutParams(backgroundParams);
                FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(textWidth, textHeight);
                titleParams.topMargin = textTop - finalTop;
                titleParams.leftMargin = textLeft - finalLeft;
                titleLabel.setLayoutParams(titleParams);
                FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(snapshotWidth, snapshotHeight);
                containerParams.topMargin = snapshotTop - finalTop;
                containerParams.leftMargin = snapshotLeft - finalLeft;
                frameContainer.setLayoutParams(containerParams);
            }
        } catch (JSONException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        // -2 is WRAP_CONTENT; the row is pinned to the bottom-right of the media container, on top
        // of anything added before it.
        FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(-2, -2);
        contentParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        frameContainer.addView(contentRow, contentParams);
        // The row is only attached here, so before this call it has no parent.
        addSourceAndLogo(contentRow);
        // The three visible areas are the click targets; contentRow is covered because it sits
        // inside frameContainer.
        clickViews.add(backgroundView);
        clickViews.add(frameContainer);
        clickViews.add(titleLabel);
        // Returns true in every case, even when the layout data was missing or failed to parse.
        return true;
    }

    @Override
    public String getTemplateTag() {
        return StringDecoder.decode(new byte[]{}, 128);
    }

    @Override
    public void addImage(Bitmap bitmap) {
        // Each call adds a new ImageView, so repeated calls stack images in the container;
        // FIT_CENTER keeps the aspect ratio.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setId(R.id.a7k);
        imageView.setImageBitmap(bitmap);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        params.gravity = Gravity.CENTER;
        frameContainer.addView(imageView, params);
    }

    @Override
    public void initViews() {
        frameContainer = new FrameLayout(getContext());
        backgroundView = new View(getContext());
        titleLabel = new TextView(getContext());
        rootLayout = new FrameLayout(getContext());
        contentRow = new LinearLayout(getContext());
        contentRow.setOrientation(LinearLayout.HORIZONTAL);
        // Add order sets drawing order: the title is drawn on top, then the background, with the
        // media container at the bottom.
        rootLayout.addView(frameContainer);
        rootLayout.addView(backgroundView);
        rootLayout.addView(titleLabel);
        FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(-2, -2);
        addView(rootLayout, contentParams);
        frameContainer.setId(R.id.ark);
        backgroundView.setId(R.id.g1f);
        titleLabel.setId(R.id.ib3);
        // Both stay transparent unless bindJsonLayout finds a valid colour for them.
        backgroundView.setBackgroundColor(Color.TRANSPARENT);
        titleLabel.setBackgroundColor(Color.TRANSPARENT);
        contentRow.setId(R.id.est);
        // The binder gets the same ids set above for the title, media container and row; the
        // background's id is not given to it.
        AdConfig2.NativeViewBinder nativeViewBinder = new AdConfig2.NativeViewBinder(rootLayout);
        nativeViewBinder.setTitleId(R.id.ib3);
        nativeViewBinder.setFrameId(R.id.ark);
        nativeViewBinder.setContentId(R.id.est);
        this.presenter = nativeViewBinder;
    }
}
