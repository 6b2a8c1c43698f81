package com.vivo.unionsdk.dynamic.client.hook;

import android.content.Context;

import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

/** Runs the client's init once its hooks are in place; the built-in client needs none, so it runs at once. */
public class HookInstaller {
    public static void install(Context context, String hooks, SafetyTask onInstalled) {
        ThreadUtils.runOnUiThread(onInstalled);
    }
}
