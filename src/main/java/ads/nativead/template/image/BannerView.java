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

    @Override
    public boolean bindData() {
        try {
            String source = ConfigSource.load(ByteArrayStringDecoder.decode(new byte[]{}, 99));
            JSONObject rootJson = new JSONObject(source);
            Logger.log(ByteArrayDecoder.decode(new byte[]{}, 251),
                    ByteArrayStringDecoder.decode(new byte[]{}, 79) + source);
            JSONObject styleJson = rootJson.optJSONObject(ByteArrayDecoder.decode(new byte[]{}, 223));
            JSONArray jsonArray = rootJson.optJSONArray(ByteArrayStringDecoder.decode(new byte[]{}, 126));
            if (jsonArray != null && jsonArray.length() > 0 && styleJson != null) {
                JSONObject obj1 = jsonArray.optJSONObject(0);
                JSONObject obj2 = null;
                if (jsonArray.length() > 1) {
                    obj2 = jsonArray.optJSONObject(1);
                    if (obj2 != null) {
                        String obj2Color = obj2.optString(ByteArrayStringDecoder.decode(new byte[]{}, 228));
                        if (!TextUtils.isEmpty(obj2Color) && obj2Color.contains(ByteArrayStringDecoder.decode(new byte[]{}, 31))) {
                            titleView.setBackgroundColor(Color.parseColor(obj2Color));
                        }
                    }
                }
                String obj1Color = obj1.optString(ByteArrayDecoder.decode(new byte[]{}, 206));
                if (!TextUtils.isEmpty(obj1Color) && obj1Color.contains(ByteArrayStringDecoder.decode(new byte[]{}, 48))) {
                    dividerView.setBackgroundColor(Color.parseColor(obj1Color));
                }
                int j1 = obj1.optInt(ByteArrayDecoder.decode(new byte[]{}, 102));
                int i1 = obj1.optInt(ByteArrayStringDecoder.decode(new byte[]{}, 123));
                int w1 = obj1.optInt(ByteArrayDecoder.decode(new byte[]{}, 199));
                int h1 = obj1.optInt(ByteArrayDecoder.decode(new byte[]{}, 19));
                int j2 = j1 + w1;
                int i2 = i1 + h1;
                int j3 = j1;
                int i3 = i1;
                int w3 = w1;
                int h3 = h1;
                int j4 = j2;
                int i4 = i2;
                if (obj2 != null) {
                    j3 = obj2.optInt(ByteArrayDecoder.decode(new byte[]{}, 172));
                    i3 = obj2.optInt(ByteArrayDecoder.decode(new byte[]{}, 63));
                    w3 = obj2.optInt(ByteArrayDecoder.decode(new byte[]{}, 190));
                    h3 = obj2.optInt(ByteArrayDecoder.decode(new byte[]{}, 167));
                    j4 = j3 + w3;
                    i4 = i3 + h3;
                }
                int j5 = styleJson.optInt(ByteArrayDecoder.decode(new byte[]{}, 161));
                int i5 = styleJson.optInt(ByteArrayStringDecoder.decode(new byte[]{}, 65));
                int w5 = styleJson.optInt(ByteArrayDecoder.decode(new byte[]{}, 195));
                int h5 = styleJson.optInt(ByteArrayDecoder.decode(new byte[]{}, 164));

                int imageX = Math.min(Math.min(j1, j3), j5);
                int imageY = Math.min(Math.min(i1, i3), i5);
                int imageW = (Math.max(Math.max(j2, j4), j5 + w5) - imageX);
                int imageH = (Math.max(Math.max(i2, i4), i5 + h5) - imageY);

                LayoutParams lp = new LayoutParams(imageW, imageH);
                lp.topMargin = imageY;
                lp.leftMargin = imageX;

                setLayoutParams(lp);

                LayoutParams divider = new LayoutParams(w1, h1);
                divider.topMargin = i1 - imageY;
                divider.leftMargin = j1 - imageX;
                dividerView.setLayoutParams(divider);

                LayoutParams title = new LayoutParams(w3, h3);
                title.topMargin = i3 - imageY;
                title.leftMargin = j3 - imageX;
                titleView.setLayoutParams(title);

                LayoutParams image = new LayoutParams(w5, h5);
                image.topMargin = i5 - imageY;
                image.leftMargin = j5 - imageX;
                contentFrame.setLayoutParams(image);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        LayoutParams fl1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        fl1.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        contentFrame.addView(infoLayout, fl1);
        attachInfoView(infoLayout);

        registeredViews.add(dividerView);
        registeredViews.add(contentFrame);
        registeredViews.add(titleView);

        return true;
    }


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


        LayoutHolder.Builder viewbinder = new LayoutHolder.Builder(rootFrame)
                .setTextId(R.id.aw9)
                .setFrameId(R.id.u5a)
                .setLayoutId(R.id.qmr);
        layoutBuilder = viewbinder;
    }

    @Override
    public void addContent(View contentView) {
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        contentFrame.addView(contentView, lp);
    }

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
