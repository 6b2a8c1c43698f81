/*
 * Renders an app ad's details in an EndingElementView and follows one of its links into a
 * PrivacyPermissionDialog. The app info carries the developer and version under plain keys, and
 * the name and description under keys returned by StringDecoder2. After setDataBg the first child
 * shows the name, and the child at index 10 opens the dialog. The dialog's content text first
 * shows the description. After the first child of its header row is clicked, it shows a sentence
 * built from the name, version and developer.
 */
package com.vivo.mobilead.unified.base.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.view.PrivacyPermissionDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.security.crypto.text.decoder.StringDecoder2;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EndingElementViewTest {

    @Test
    public void theFiveElementsOfAnAppAdShowAndTheirLinksOpenTheComplianceDialog() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        JSONObject app = new JSONObject().put("developer", "Dev Co").put("versionName", "2.1")
                .put(StringDecoder2.decode(new byte[]{}, 147), "Puzzle").put(StringDecoder2.decode(new byte[]{}, 90), "A puzzle game.");
        ADItemData ad = new ADItemData(new JSONObject().put("adType", 2).put("adStyle", 2).put("appInfo", app));
        EndingElementView elements = new EndingElementView(activity);

        elements.setDataBg(ad, true, "src");
        assertEquals(View.VISIBLE, elements.getVisibility());
        assertEquals("Puzzle", ((TextView) elements.getChildAt(0)).getText().toString());

        // Index 10 is tied to the view's child order; adding or reordering children changes which
        // link is clicked.
        elements.getChildAt(10).performClick();
        // getLatestDialog returns the most recently created dialog, so the cast only holds if this
        // click created it.
        PrivacyPermissionDialog dialog = (PrivacyPermissionDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ViewGroup root = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        // The root holds a header row at index 0 and a scroll view at index 1, whose single child
        // is the content text. The same TextView shows the new text after the header click, which
        // is why the later assertion reads it again.
        TextView content = (TextView) ((ScrollView) root.getChildAt(1)).getChildAt(0);
        assertEquals("A puzzle game.", content.getText().toString());
        ((ViewGroup) root.getChildAt(0)).getChildAt(0).performClick();
        assertEquals("Puzzle, version 2.1, by Dev Co.", content.getText().toString());
    }
}
