package com.vivo.mobilead;

import android.graphics.Bitmap;

import com.vivo.mobilead.db.DBManager;
import com.vivo.mobilead.db.ReportData;
import com.vivo.mobilead.marterial.MaterialHelper;

import org.junit.After;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/** What the ad SDK's ad tests share: the main looper's idling, cached pictures, and the report table's cleaning. */
public abstract class AdSdkTest {

    protected static void idle() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    // a picture of the size in the SDK's material cache, under its address
    protected static void cachePicture(String url, int width, int height) {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        MaterialHelper.from().putMaterialFile(url, new ByteArrayInputStream(png.toByteArray()));
    }

    protected static void deleteReports() {
        for (ReportData data : DBManager.getInstance().getUnSuccReporterRequests()) {
            DBManager.getInstance().deleteReportData(data);
        }
    }

    /** The SDK's report table outlives a test: leave it as it was found. */
    @After
    public void dropTheReports() throws InterruptedException {
        idle();
        deleteReports();
    }
}
