package com.vivo.ad.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.vivo.ad.model.ADItemData;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.security.crypto.text.decoder.StringDecoder2;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrivacyPermissionDialogTest {

    @Test
    public void theComplianceDialogOpensOnTheAskedTabAndTellsItsListener() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        JSONObject app = new JSONObject().put("developer", "Dev Co").put("versionName", "2.1")
                .put(StringDecoder2.decode(new byte[]{}, 147), "Puzzle").put(StringDecoder2.decode(new byte[]{}, 90), "A puzzle game.");
        ADItemData ad = new ADItemData(new JSONObject().put("adType", 2).put("appInfo", app));
        List<String> events = new ArrayList<>();
        PrivacyPermissionDialog dialog = new PrivacyPermissionDialog(activity, ad, "src");
        dialog.setDialogListener(new PrivacyPermissionDialog.OnDialogListener() {
            @Override
            public void onShow() {
                events.add("show");
            }

            @Override
            public void dismiss() {
                events.add("dismiss");
            }
        });

        dialog.show(2);
        ViewGroup root = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        TextView content = (TextView) ((ScrollView) root.getChildAt(1)).getChildAt(0);
        assertEquals("A puzzle game.", content.getText().toString());
        ((ViewGroup) root.getChildAt(0)).getChildAt(0).performClick();
        assertEquals("Puzzle, version 2.1, by Dev Co.", content.getText().toString());
        root.getChildAt(2).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("show", "dismiss"), events);
    }
}
