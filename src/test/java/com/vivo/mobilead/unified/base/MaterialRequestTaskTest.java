/*
 * Checks that a material prefetch reports success from the cache when the ad's image is already
 * stored, and reports failure otherwise. Each prefetch builds a one-image ad and runs a
 * MaterialRequestTask with callbacks off the UI thread. Whatever the callback delivers goes into a
 * shared one-slot array, which the test then casts and checks. The two prefetches run in order, so
 * the second result overwrites the first.
 */
package com.vivo.mobilead.unified.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.mobilead.manager.VivoAdHelperAccess;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.unified.base.callback.MaterialRequestCallback;

import java.io.ByteArrayInputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.security.crypto.text.decoder.StringDecoder;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MaterialRequestTaskTest {

    /**
     * Holds the latest callback result: the ADItemData on success or the AdError on failure. The
     * test casts it to the type it expects, so a wrong outcome shows up as a ClassCastException.
     */
    private final Object[] outcome = new Object[1];

    private void prefetch(String imageUrl) throws Exception {
        // the ad's material, under the hidden field name of its image list
        JSONObject material = new JSONObject().put(StringDecoder.decode(new byte[]{}, 78), new JSONArray().put(imageUrl));
        ADItemData ad = new ADItemData(new JSONObject().put("adId", "ad-1").put("adMaterial", material));
        // The test reads outcome as soon as run() returns, with no wait, so its assertions depend
        // on the callback having fired by then.
        MaterialRequestTask.build().setAdItemData(ad).setRequestMdTimeout(5000).setUiThreadCallback(false)
                .setRequestCallback(new MaterialRequestCallback() {
                    @Override
                    public void onMaterialSuccess(ADItemData adItemData) {
                        outcome[0] = adItemData;
                    }

                    @Override
                    public void onMaterialFailed(AdError error) {
                        outcome[0] = error;
                    }
                }).run();
    }

    @Test
    public void cachedImagesAreReadyAndMissingOnesAreFetched() throws Exception {
        VivoAdHelperAccess.init(RuntimeEnvironment.getApplication(), "media-1");
        String cached = "https://cdn.example/ad-1.png";
        // Seeds the cache under the exact URL that the first prefetch asks for, so that request
        // can be answered from stored bytes.
        MaterialHelper.from().putMaterialFile(cached, new ByteArrayInputStream(new byte[]{1, 2, 3}));

        prefetch(cached);
        assertTrue(((ADItemData) outcome[0]).isFromCache());

        // the image is not cached and cannot be fetched here
        prefetch("https://cdn.example/ad-2.png");
        assertEquals(40216, ((AdError) outcome[0]).getErrorCode());
    }
}
