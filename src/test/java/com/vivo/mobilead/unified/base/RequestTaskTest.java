/*
 * Checks that an ad request which cannot be encrypted fails with the client cipher error code and
 * still carries the request id it was built with. The callback may arrive on another thread. A
 * latch joins the test with it, and a one-slot array carries the error out.
 */
package com.vivo.mobilead.unified.base;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.mobilead.manager.VivoAdHelperAccess;
import com.vivo.mobilead.unified.base.callback.RequestCallback;
import com.vivo.mobilead.unified.base.config.Error;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestTaskTest {

    @Test
    public void aRequestThatCannotBeEncryptedIsNotSent() throws Exception {
        VivoAdHelperAccess.init(RuntimeEnvironment.getApplication(), "media-1");
        // Either callback counts it down, so the wait also ends on success. A success leaves
        // error[0] null, and the assertion below then throws a NullPointerException.
        final CountDownLatch done = new CountDownLatch(1);
        final AdError[] error = new AdError[1];
        RequestTask.build().setPosId("pos-1").setAdType(2).setRequestId("req-1").setRequestTimeout(5000)
                .setUiThreadCallback(false)
                .setRequestCallback(new RequestCallback() {
                    @Override
                    public void onSuccess(List<ADItemData> adItemDataList, long leftTime) {
                        done.countDown();
                    }

                    @Override
                    public void onFailed(AdError adError) {
                        error[0] = adError;
                        done.countDown();
                    }
                }).run();
        // The test runs on Robolectric's main looper, so blocking in await would keep tasks posted
        // there from running. They are drained first.
        ShadowLooper.idleMainLooper();
        // The boolean result is ignored, so a ten-second timeout also surfaces as a null error
        // below.
        done.await(10, TimeUnit.SECONDS);
        assertEquals(Error.ClientAdErrorCode.CIPER_ERROR, error[0].getErrorCode());
        assertEquals("req-1", error[0].getRequestId());
    }
}
