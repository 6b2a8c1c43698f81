/*
 * Application subclass that passes the base context, then the created application, to AdInfo at
 * the two earliest points of the Android lifecycle.
 */
package app.ads.core;

import android.app.Application;
import android.content.Context;

public class ReportApplication extends Application {
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        AdInfo.initBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AdInfo.initApplication(this);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }
}
