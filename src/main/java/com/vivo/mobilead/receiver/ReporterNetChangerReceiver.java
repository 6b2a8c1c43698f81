/*
 * Listens for network changes so that pending reports can be retried. The first broadcast arriving
 * while PrivacyHelper reports a connect type other than 0 unregisters the listener through
 * ReportManager and starts the retry.
 */
package com.vivo.mobilead.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.mobilead.manager.ReportManager;
import com.vivo.mobilead.util.PrivacyHelper;
import com.vivo.mobilead.util.VADLog;

import app.security.crypto.text.codec.StringDecoder;
import app.security.crypto.text.codec.StringDecoder2;

public class ReporterNetChangerReceiver extends BroadcastReceiver {

    /**
     * Set once the retry has been started; later broadcasts delivered to this same instance are
     * ignored.
     */
    private boolean mHasDeal = false;

    private static final String TAG = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        VADLog.i(StringDecoder2.decryptWithKey(new byte[]{}, 70), StringDecoder.decode(new byte[]{}, 193));
        if(mHasDeal){
            VADLog.w(StringDecoder2.decryptWithKey(new byte[]{}, 196), StringDecoder.decode(new byte[]{}, 95));
            return;
        }
        if(PrivacyHelper.from().getVivoConnectType() != 0){
            VADLog.i(StringDecoder2.decryptWithKey(new byte[]{}, 64), StringDecoder2.decryptWithKey(new byte[]{}, 212));
            // Setting the flag before unregistering keeps a second broadcast from starting another
            // retry.
            mHasDeal = true;
            ReportManager.getInstance().unRegisterReporterNetworkChangeListener();
            ReportManager.getInstance().beginToRetryReporter();
        }
    }
}
