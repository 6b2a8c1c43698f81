package app.ads.core;

import android.text.TextUtils;

import com.autostart.DeviceInfo2;

/**
 * The debug account that the game runs under in the debug panel's account mode; built by {@link AdListener}.
 */
public class AccountListener {
    private final String accountId;

    AccountListener(String accountId) {
        this.accountId = accountId;
    }

    public String getAccountId() {
        return accountId;
    }

    public static class AdListener {
        private boolean enabled;
        private String accountId;

        public void init() {
            enabled = false;
            accountId = null;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        // Takes the saved debug account, or makes one from this installation's id and saves it.
        public void start() {
            if (!enabled) {
                return;
            }
            accountId = DeviceInfo2.getCachedAccountId();
            if (TextUtils.isEmpty(accountId)) {
                accountId = DeviceInfo2.getCachedId();
                DeviceInfo2.saveAccountId(accountId);
            }
        }

        // null unless enabled and started
        public AccountListener build() {
            return TextUtils.isEmpty(accountId) ? null : new AccountListener(accountId);
        }
    }
}
