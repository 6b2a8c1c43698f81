/*
 * Reports a numeric result from the command parameters to the game listener of the
 * VivoUnionManager singleton, but only when shouldTrack is true.
 */
package com.vivo.sdkplugin.command;

import android.content.Context;

import com.vivo.unionsdk.account.VivoUnionManager;
import com.vivo.unionsdk.cmd.Callback;
import com.vivo.unionsdk.utils.LOG;

import app.security.crypto.strings.decode.SecondaryStringDecoder;
import app.security.crypto.strings.decode.StringDecoder;

public class ResultCallback extends Callback {
    public ResultCallback() {
        super(50202);
    }

    @Override
    public void doExec(Context context, boolean shouldTrack) {
        if (!shouldTrack) {
            return;
        }
        // 103 when an error escapes, 104 when reading the result fails
        int code = 103;
        try {
            String key = getParam(StringDecoder.decode(new byte[]{}, 56));
            String value = getParam(StringDecoder.decode(new byte[]{}, 8));

            LOG.d(SecondaryStringDecoder.decode(new byte[]{}, 126), SecondaryStringDecoder.decode(new byte[]{}, 237) + key + SecondaryStringDecoder.decode(new byte[]{}, 130) + value);
            // A null or non-numeric value makes Integer.valueOf throw NumberFormatException, so
            // "7" sends 7 while "abc" sends 104.
            code = Integer.valueOf(value);
        } catch (Exception e) {
            code = 104;
            LOG.e(StringDecoder.decode(new byte[]{}, 70), StringDecoder.decode(new byte[]{}, 126) + e);
        } finally {
            // Because this runs in finally, the listener is told once per tracked call, even when
            // something other than an Exception escapes and code is still 103.
            VivoUnionManager.getInstance().notifyGameListener(code);
        }
    }
}
