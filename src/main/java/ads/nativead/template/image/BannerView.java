/*
 * Builds a banner ad view from three children stacked in one root frame: a content frame for the
 * ad image or view, and a plain view and a text view drawn over it. initViews creates the
 * children, sets their ids and passes those ids to a LayoutHolder.Builder. bindData reads a JSON
 * config, sizes the banner to the box enclosing all three rectangles and places each child inside
 * that box. addContent and addImage fill the content frame. bindData uses the fields that
 * initViews creates, so initViews must run first.
 */
package ads.nativead.template.image;

import app.common.base.text.codec.ByteArrayDecoder;
import app.common.base.text.codec.ByteArrayStringDecoder;
import app.configloader.Logger;
import app.ui.holder.AdTemplateBase;
import app.ui.holder.LayoutHolder;
import app.ui.holder.callback.BannerTemplate;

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

import com.jh.bjhcr.vivo.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BannerView extends BannerTemplate {
    /**
     * Each view stays null until initViews creates it, and the other methods use these fields
     * without null checks.
     */
    public View dividerView;
    public FrameLayout contentFrame;
    public TextView titleView;
    public LinearLayout infoLayout;
    public FrameLayout rootFrame;

    public BannerView(@NonNull Context context, AdTemplateBase adTemplateBase) {
        super(context, adTemplateBase);
        Logger.log(ByteArrayStringDecoder.decode(new byte[]{}, 170),
                ByteArrayStringDecoder.decode(new byte[]{}, 84) + adTemplateBase);
    }

    @Override
    public String getTemplateName() {
        return ByteArrayDecoder.decode(new byte[]{}, 156);
    }

    /**
     * Nothing after a failing step in the try runs: invalid JSON or an unparsable color prints the
     * exception and leaves the children's layout params as they were. The info layout is still
     * attached afterwards, and the method returns true either way.
     */
    @Override
    public boolean bindData() {
        try {
            String source = ConfigSource.load(ByteArrayStringDecoder.decode(new byte[]{}, 99));
            JSONObject rootJson = new JSONObject(source);
            Logger.log(ByteArrayDecoder.decode(new byte[]{}, 251),
                    ByteArrayStringDecoder.decode(new byte[]{}, 79) + source);
            JSONObject styleJson = rootJson.optJSONObject(ByteArrayDecoder.decode(new byte[]{}, 223));
            JSONArray jsonArray = rootJson.optJSONArray(ByteArrayStringDecoder.decode(new byte[]{}, 126));
            // Sizes and positions are applied only when the array has at least one element and the
            // style object exists. Element 0 gives the divider rectangle, optional element 1 gives
            // the title rectangle, and styleJson gives the content rectangle.
            if (jsonArray != null && jsonArray.length() > 0 && styleJson != null) {
                JSONObject dividerJson = jsonArray.optJSONObject(0);
                JSONObject titleJson = null;
                if (jsonArray.length() > 1) {
                    titleJson = jsonArray.optJSONObject(1);
                    if (titleJson != null) {
                        String titleColor = titleJson.optString(ByteArrayStringDecoder.decode(new byte[]{}, 228));
                        // The color string must be non-empty and contain the decoded marker.
                        // Color.parseColor throws IllegalArgumentException for input it cannot
                        // parse, and the catch below handles that.
                        if (!TextUtils.isEmpty(titleColor) && titleColor.contains(ByteArrayStringDecoder.decode(new byte[]{}, 31))) {
                            titleView.setBackgroundColor(Color.parseColor(titleColor));
                        }
                    }
                }
                String dividerColor = dividerJson.optString(ByteArrayDecoder.decode(new byte[]{}, 206));
                if (!TextUtils.isEmpty(dividerColor) && dividerColor.contains(ByteArrayStringDecoder.decode(new byte[]{}, 48))) {
                    dividerView.setBackgroundColor(Color.parseColor(dividerColor));
                }
                // optInt yields 0 for a missing or non-numeric key, so an absent coordinate or
                // size becomes 0.
                int dividerX = dividerJson.optInt(ByteArrayDecoder.decode(new byte[]{}, 102));
                int dividerY = dividerJson.optInt(ByteArrayStringDecoder.decode(new byte[]{}, 123));
                int dividerW = dividerJson.optInt(ByteArrayDecoder.decode(new byte[]{}, 199));
                int dividerH = dividerJson.optInt(ByteArrayDecoder.decode(new byte[]{}, 19));
                int dividerRight = dividerX + dividerW;
                int dividerBottom = dividerY + dividerH;
                // Without a second element the title copies the divider rectangle, so it changes
                // nothing in the min/max union below.
                int titleX = dividerX;
                int titleY = dividerY;
                int titleW = dividerW;
                int titleH = dividerH;
                int titleRight = dividerRight;
                int titleBottom = dividerBottom;
                if (titleJson != null) {
                    titleX = titleJson.optInt(ByteArrayDecoder.decode(new byte[]{}, 172));
                    titleY = titleJson.optInt(ByteArrayDecoder.decode(new byte[]{}, 63));
                    titleW = titleJson.optInt(ByteArrayDecoder.decode(new byte[]{}, 190));
                    titleH = titleJson.optInt(ByteArrayDecoder.decode(new byte[]{}, 167));
                    titleRight = titleX + titleW;
                    titleBottom = titleY + titleH;
                }
                int contentX = styleJson.optInt(ByteArrayDecoder.decode(new byte[]{}, 161));
                int contentY = styleJson.optInt(ByteArrayStringDecoder.decode(new byte[]{}, 65));
                int contentW = styleJson.optInt(ByteArrayDecoder.decode(new byte[]{}, 195));
                int contentH = styleJson.optInt(ByteArrayDecoder.decode(new byte[]{}, 164));

                // The banner box is the union of the three rectangles. Example: divider
                // (10,20,100,5) ends at (110,25), title (0,0,50,20) ends at (50,20) and content
                // (5,30,200,100) ends at (205,130), giving imageX 0, imageY 0, imageW 205 and
                // imageH 130.
                int imageX = Math.min(Math.min(dividerX, titleX), contentX);
                int imageY = Math.min(Math.min(dividerY, titleY), contentY);
                int imageW = (Math.max(Math.max(dividerRight, titleRight), contentX + contentW) - imageX);
                int imageH = (Math.max(Math.max(dividerBottom, titleBottom), contentY + contentH) - imageY);

                LayoutParams lp = new LayoutParams(imageW, imageH);
                lp.topMargin = imageY;
                lp.leftMargin = imageX;

                setLayoutParams(lp);

                // Each child's margins are its origin minus the union origin. In the example, the
                // divider gets topMargin 20 and leftMargin 10, and the content frame gets 30 and
                // 5.
                LayoutParams divider = new LayoutParams(dividerW, dividerH);
                divider.topMargin = dividerY - imageY;
                divider.leftMargin = dividerX - imageX;
                dividerView.setLayoutParams(divider);

                LayoutParams title = new LayoutParams(titleW, titleH);
                title.topMargin = titleY - imageY;
                title.leftMargin = titleX - imageX;
                titleView.setLayoutParams(title);

                LayoutParams image = new LayoutParams(contentW, contentH);
                image.topMargin = contentY - imageY;
                image.leftMargin = contentX - imageX;
                contentFrame.setLayoutParams(image);
            }
        } catch (JSONException | IllegalArgumentException e) {
            e.printStackTrace();
        }

        // This runs even after a parse failure. A second call would add infoLayout again while it
        // already has a parent, which Android rejects, so bindData runs once per instance.
        LayoutParams infoParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        infoParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        contentFrame.addView(infoLayout, infoParams);
        attachInfoView(infoLayout);

        // rootFrame and infoLayout are not added to the inherited registeredViews.
        registeredViews.add(dividerView);
        registeredViews.add(contentFrame);
        registeredViews.add(titleView);

        return true;
    }


    /**
     * The content frame is added first, so the divider and title draw above it. The builder
     * receives the title as text id, the content frame as frame id and the info layout as layout
     * id; the divider's id is not passed.
     */
    @Override
    public void initViews() {
        contentFrame = new FrameLayout(getContext());
        dividerView = new View(getContext());
        titleView = new TextView(getContext());

        rootFrame = new FrameLayout(getContext());

        infoLayout = new LinearLayout(getContext());
        infoLayout.setOrientation(LinearLayout.HORIZONTAL);

        rootFrame.addView(contentFrame);
        rootFrame.addView(dividerView);
        rootFrame.addView(titleView);

        addView(rootFrame, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        contentFrame.setId(R.id.u5a);
        dividerView.setId(R.id.qwb);
        titleView.setId(R.id.aw9);

        dividerView.setBackgroundColor(Color.TRANSPARENT);
        titleView.setBackgroundColor(Color.TRANSPARENT);

        infoLayout.setId(R.id.qmr);


        LayoutHolder.Builder builder = new LayoutHolder.Builder(rootFrame)
                .setTextId(R.id.aw9)
                .setFrameId(R.id.u5a)
                .setLayoutId(R.id.qmr);
        // The builder is kept in the inherited layoutBuilder field, and build() is not called
        // here.
        layoutBuilder = builder;
    }

    /**
     * The view fills the content frame. If it is added after bindData, it draws over infoLayout,
     * because FrameLayout draws later children on top.
     */
    @Override
    public void addContent(View contentView) {
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        contentFrame.addView(contentView, lp);
    }

    /**
     * FIT_CENTER keeps the bitmap's aspect ratio inside the frame. Each call adds another
     * ImageView with the same id instead of replacing the previous one.
     */
    @Override
    public void addImage(Bitmap bitmap) {
        ImageView contentView = new ImageView(getContext());
        contentView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        contentView.setId(R.id.qgo);
        contentView.setImageBitmap(bitmap);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        contentFrame.addView(contentView, lp);
    }


}
