package app.sdk.service;

import android.text.TextUtils;
import android.util.Log;

import app.sdk.core.api.registry.rules.AdRuleSet;

/**
 * Allows a placement that names its provider; a refused one is logged with its message.
 */
public class AdRuleSetImpl implements AdRuleSet {
    @Override
    public boolean isAllowed(String providerType) {
        return !TextUtils.isEmpty(providerType);
    }

    @Override
    public boolean check(boolean isAllowed, String providerType, String message) {
        if (!isAllowed) {
            Log.w("AdRuleSet", "placement refused for provider " + providerType + ": " + message);
        }
        return isAllowed;
    }
}
