/*
 * Feeds AdItemDataParser JSON answers shaped like the server's and checks what comes back. A code
 * of 1 with a data array yields one ADItemData per ad, with its video, show priorities and style
 * data filled in. A code other than 1 raises DataLoadError carrying that code. A code of 1 with no
 * data raises DataLoadError with the parser's own code. The two constructor ints are passed as
 * each case needs them.
 */
package com.vivo.mobilead.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import android.app.Application;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.net.DataLoadError;
import com.vivo.mobilead.unified.exitFloat.UnifiedVivoExitFloadAdManager;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.security.crypto.text.codec.StringDecoder;
import app.security.crypto.text.codec.StringDecoder2;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdItemDataParserTest {

    // the answer's hidden field names, as the server and the parser share them
    private static final String CODE = StringDecoder2.decryptWithKey(new byte[]{}, 192);
    /**
     * These keys are static, so every test writes its answers under the same keys.
     */
    private static final String MSG = StringDecoder.decode(new byte[]{}, 220);
    private static final String DATA = StringDecoder2.decryptWithKey(new byte[]{}, 137);

    @Test
    @SuppressWarnings("unchecked")
    public void theServersAdsBecomeItemData() throws Exception {
        JSONObject ad = new JSONObject().put("adId", "ad-7").put("positionId", "pos-1").put("adType", 2)
                .put("adStyle", 1).put("linkUrl", "https://example.org/landing").put("token", "tk")
                .put("showPriority", new JSONArray().put(1).put(2))
                .put("video", new JSONObject().put("videoId", "v1").put("videoUrl", "https://example.org/v.mp4"))
                .put("styleData", new JSONObject().put(StringDecoder2.decode(new byte[]{}, 162), 2));
        JSONObject answer = new JSONObject().put(CODE, 1).put(MSG, "").put(DATA, new JSONArray().put(ad));

        // doParseData returns Object, hence the unchecked cast to the list that it builds for a
        // successful answer.
        List<ADItemData> ads = (List<ADItemData>) new AdItemDataParser(2, 0).doParseData(answer);

        assertEquals(1, ads.size());
        ADItemData item = ads.get(0);
        assertEquals("ad-7", item.getAdId());
        assertEquals(2, item.getAdType());
        // The ad's adStyle of 1 comes back as the item's sub code.
        assertEquals(1, item.getSubCode());
        assertEquals(2, item.getShowPriority()[1]);
        assertEquals("https://example.org/v.mp4", item.getVideo().getVideoUrl());
        // The showStyleType of 2 was written into styleData under its decoded key above.
        assertEquals(2, item.getStyleData().getShowStyleType());
    }

    @Test
    public void aRefusalOrAnEmptyAnswerIsAnError() throws Exception {
        try {
            // The answer's code 20240401 is not 1, so the parser throws with that same code;
            // afterwards the exit-float manager reports that it has no ad.
            new AdItemDataParser(5, 43).doParseData(new JSONObject().put(CODE, 20240401).put(MSG, "none"));
            fail();
        } catch (DataLoadError e) {
            assertEquals(20240401, e.getErrorCode());
            assertFalse(UnifiedVivoExitFloadAdManager.from().isHasAd());
        }
        try {
            // Code 1 without the data array still fails, but with the parser's own code 402121
            // instead of a code from the answer.
            new AdItemDataParser(2, 0).doParseData(new JSONObject().put(CODE, 1));
            fail();
        } catch (DataLoadError e) {
            assertEquals(402121, e.getErrorCode());
        }
    }
}
