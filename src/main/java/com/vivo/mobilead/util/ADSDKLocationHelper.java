/*
 * Keeps the device's last known location for ad requests and reports it as one string. A single
 * shared instance is created when the nested holder class is first used, and `getInstance` returns
 * it. `init` must run before `getLocationInfo` gives real coordinates. Until then, or when no
 * location is found, both coordinates read as 0.0. `init` only reads the last cached fix from the
 * enabled providers and never asks for a new one.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import java.util.List;

import app.security.crypto.text.codec.StringDecoder;
import app.security.crypto.text.codec.StringDecoder2;

public class ADSDKLocationHelper {

    private static final String TAG = null;

    /**
     * Written only by `init` and read by the two coordinate getters. It stays null until a
     * provider returns a cached fix.
     */
    private Location mLocation;

    private ADSDKLocationHelper() {

    }

    /**
     * The instance lives in a static field of the nested holder, so it is built the first time
     * that class loads and not when this class loads.
     */
    public static ADSDKLocationHelper getInstance() {
        return ADSDKLocationHelperVivoAdManager.INSTANCE;
    }

    /**
     * Returns 0.0 when no location is stored, and so does `getLongitude`, so callers cannot tell a
     * missing fix from a real zero.
     */
    private double getLatitude() {
        if (null != mLocation) {
            return mLocation.getLatitude();
        } else {
            return 0.0;
        }
    }

    private double getLongitude() {
        if (null != mLocation) {
            return mLocation.getLongitude();
        } else {
            return 0.0;
        }
    }

    /**
     * Longitude comes first, then a decoded string, then latitude, each number in `double`'s
     * default string form, for example "0.0" for both when there is no fix.
     */
    public String getLocationInfo() {
        return getLongitude() + StringDecoder.decode(new byte[]{}, 43) + getLatitude();
    }

    public void init(Context context) {
        try {
            // Gives up early only when both permission checks fail. Holding either permission is
            // enough to go on.
            if (null != context
                    && context.checkSelfPermission(StringDecoder.decode(new byte[]{}, 124)) != PackageManager.PERMISSION_GRANTED
                    && context.checkSelfPermission(StringDecoder2.decode(new byte[]{}, 141)) != PackageManager.PERMISSION_GRANTED) {
                return;
            }

            LocationManager locationManager = (LocationManager) context.getSystemService(StringDecoder2.decode(new byte[]{}, 134));
            if (null == locationManager) {
                return;
            }
            // Passing true asks for the enabled providers only, so switched-off sources are never
            // read.
            List<String> providers = locationManager.getProviders(true);
            if (providers == null || providers.isEmpty()) {
                return;
            }
            // The first decoded provider wins when it is enabled. The second is tried only when
            // the first is absent. If neither is enabled, `mLocation` keeps any earlier value.
            if (providers.contains(StringDecoder2.decode(new byte[]{}, 84))) {
                // `getLastKnownLocation` can return null when there is no cached fix, which sets
                // `mLocation` back to null.
                mLocation = locationManager.getLastKnownLocation(StringDecoder.decode(new byte[]{}, 25));
            } else if (providers.contains(StringDecoder.decode(new byte[]{}, 151))) {
                mLocation = locationManager.getLastKnownLocation(StringDecoder2.decode(new byte[]{}, 149));
            }
        } catch (Exception e) {
            // Any failure, such as a `SecurityException` from the location service, is logged and
            // swallowed, so `init` never throws.
            VOpenLog.w(StringDecoder2.decode(new byte[]{}, 6), "" + e.getMessage());
        }
    }

    public static class ADSDKLocationHelperVivoAdManager {

        private static final ADSDKLocationHelper INSTANCE = new ADSDKLocationHelper();

        private ADSDKLocationHelperVivoAdManager() {
        }
    }
}
