/*
 * Sends one broadcast, restricted to a single package and given a fixed action, through the
 * context held by VivoAdHelper.
 */
package com.vivo.mobilead.nnative;

import android.content.Context;
import android.content.Intent;

import com.vivo.mobilead.manager.VivoAdHelper;

import app.security.crypto.text.codec.StringDecoder;

public class AppStoreBroadcast {
    public AppStoreBroadcast() {
    }

    public static void send() {
        Context context = VivoAdHelper.from().getContext();
        // With no context there is no way to send, so the call silently does nothing.
        if (context == null) {
            return;
        }

        Intent intent = new Intent();
        intent.setPackage(StringDecoder.decode(new byte[]{}, 235));
        intent.setAction(StringDecoder.decode(new byte[]{}, 97));
        context.sendBroadcast(intent);
    }
}
