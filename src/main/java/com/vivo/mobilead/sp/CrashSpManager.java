/*
 * Keeps one lazily created, process-wide wrapper around a private SharedPreferences file for
 * crash-related string values. The file is opened only if the ad helper already holds a Context
 * when the instance is first built. Otherwise the reference stays null for the life of the
 * singleton, every method does nothing, and getValue returns an empty string. Writes use commit,
 * so they block the calling thread until stored.
 */
package com.vivo.mobilead.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.vivo.mobilead.manager.VivoAdHelper;

import app.security.crypto.StringDecoder;

public class CrashSpManager {
    private SharedPreferences crashSp;
    /**
     * volatile lets the double-checked locking in getInstance hand a fully built instance to other
     * threads.
     */
    private static volatile CrashSpManager instance;
    private static final String SPNAME = null;

    private CrashSpManager() {
        if(VivoAdHelper.from().getContext() != null) {
            crashSp = VivoAdHelper.from().getContext().getSharedPreferences(StringDecoder.decode(new byte[] {}, 47), Context.MODE_PRIVATE);
        }
    }

    public static CrashSpManager getInstance() {
        if(instance == null) {
            synchronized(CrashSpManager.class) {
                if(instance == null) {
                    instance = new CrashSpManager();
                }
            }
        }
        return instance;
    }

    public void deleteErrorInfo() {
        if(crashSp == null) {
            return;
        }
        String expection = crashSp.getString(
                StringDecoder.decode(new byte[] {}, 142), "");
        // Clears by writing an empty string rather than removing the key, and only when the stored
        // value is non-empty.
        if(!TextUtils.isEmpty(expection)) {
            crashSp.edit().putString(
                    StringDecoder.decode(new byte[] {}, 229), "")
                    .commit();
        }
    }

    public String getValue(String key) {
        if(crashSp == null) {
            return "";
        }
        String value = crashSp.getString(key, "");
        return value;
    }

    public void putSp(String key, String value) {
        if(crashSp == null) {
            return;
        }
        crashSp.edit().putString(key, value).commit();
    }

}
