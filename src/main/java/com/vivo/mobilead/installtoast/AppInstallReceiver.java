/*
 * Handles package broadcasts. For the one action it checks, it takes the package name from the
 * intent's data URI and passes it to the shared InstallToastHelper, which decides whether to show
 * a toast.
 */
package com.vivo.mobilead.installtoast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class AppInstallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction() != null && intent.getAction().equals(app.security.crypto.StringDecoder.decode(new byte[]{}, 254))) {
            Uri uri = intent.getData();
            if (uri != null) {
                // The scheme-specific part of the data URI is used as the package name.
                String packageName = uri.getSchemeSpecificPart();
                InstallToastHelper.from().show(packageName);
            }
        }
    }


}
