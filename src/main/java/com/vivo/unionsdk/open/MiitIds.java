package com.vivo.unionsdk.open;

import android.content.Context;

import com.vivo.unionsdk.utils.Device;

/** The device ids that the MIIT rules allow an app to read. */
public class MiitIds {
    public static IdInfo getDeviceAvalidIds(Context context) {
        return Device.getDeviceAvalidIds(context);
    }
}
