/*
 * Wraps VIVO account login through one shared instance. login registers a VIVO account callback
 * that caches the open ID and forwards login, cancel and logout events to both the listener passed
 * in and the stored listener field. addCallback queues one-shot listeners, and publishResult hands
 * them the cached open ID, falling back to a stored string when none is cached. initSdk tells the
 * VIVO SDK that privacy was agreed, once, after the activity holder reports agreement.
 */
package account.vivo;

import android.app.Activity;
import android.content.Context;

import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.concurrent.CopyOnWriteArrayList;

import app.sdk.core.ads.common.ActivityHolder;
import app.callback.account.LoginListener;
import app.callback.account.StringResultListener;
import app.util.BackgroundExecutor;
import app.util.Logger;
import app.util.MmkvStore;
import app.security.crypto.text.codec.StringCipher;
import app.security.crypto.text.codec.StringDecoder;

/**
 * VIVO account manager.
 */
public class AccountManager {

    public static AccountManager instance;

    public String cachedAccount;

    public LoginListener listener;

    public boolean privacyAgreed;

    public CopyOnWriteArrayList<StringResultListener> callbacks = new CopyOnWriteArrayList<>();

    public static AccountManager getInstance() {
        // Creates the instance on the first call and returns that same object on later calls.
        if (instance == null) {
            synchronized (AccountManager.class) {
                instance = new AccountManager();
            }
        }
        return instance;
    }

    public static AccountInfo passThrough(AccountInfo accountInfo) {
        return accountInfo;
    }

    /**
     * Add result callback.
     *
     * @param callback The result callback.
     */
    public void addCallback(StringResultListener callback) {
        // Duplicate registrations are ignored, so a listener is in the list once and receives a
        // single result.
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }

        // Publish right away when the stored flag is set, otherwise after a delay.
        if (MmkvStore.getBoolean(StringDecoder.decode(new byte[]{}, 91), false)) {
            publishResult(cachedAccount);
        } else {
            // Without the flag, the result is published from the background executor after 2000
            // ms, using the value cachedAccount holds at that time rather than when the callback
            // was added.
            BackgroundExecutor.postDelayed(new Runnable() {
                @Override
                public void run() {
                    publishResult(cachedAccount);
                }
            }, 2000L);
        }
    }

    /**
     * Set cached open id.
     *
     * @param openId Open ID.
     */
    public void setCachedAccount(String openId) {
        cachedAccount = openId;
    }

    public void publishResult(String openId) {
        cachedAccount = openId;
        // A null or empty open ID falls back to the string stored under a decoded key, with empty
        // as the default, so listeners may still receive an empty string.
        if (cachedAccount == null || cachedAccount.isEmpty()) {
            cachedAccount = MmkvStore.getString(StringCipher.decode(new byte[]{}, 67), "");
        }

        if (callbacks == null) {
            return;
        }

        // The loop runs over a snapshot of the copy-on-write list, so removing entries inside it
        // skips or repeats none; each listener is removed after one call, null entries included.
        for (StringResultListener callback : callbacks) {
            if (callback != null) {
                callback.onResult(cachedAccount);
            }
            callbacks.remove(callback);
        }
    }

    /**
     * Login to VIVO.
     *
     * @param activity  The UI context.
     * @param listener  The result listener.
     */
    public void login(Activity activity, LoginListener listener) {
        Logger.logWarn(StringCipher.decode(new byte[]{}, 46), StringCipher.decode(new byte[]{}, 61));

        VivoUnionSDK.registerAccountCallback(activity, new VivoAccountCallback() {
            @Override
            public void onVivoAccountLogin(String openId, String userName, String authToken) {
                String tip = StringDecoder.decode(new byte[]{}, 250) + userName;
                Logger.logWarn(StringCipher.decode(new byte[]{}, 238), tip);
                AccountInfo accountInfo = new AccountInfo();
                accountInfo.setUserName(userName);
                accountInfo.setAuthToken(authToken);
                accountInfo.setOpenId(openId);
                passThrough(accountInfo);
                // Caching the open ID here lets later addCallback calls pass it to publishResult
                // and on to their listeners.
                setCachedAccount(openId);

                // Callback
                if (listener != null) {
                    // The listener argument is notified first, then the field listener; both fire
                    // when both are set, even if they are the same object.
                    listener.onVivoAccountLogin(openId, userName, authToken);
                }
                if (AccountManager.this.listener != null) {
                    AccountManager.this.listener.onVivoAccountLogin(openId, userName, authToken);
                }
            }

            @Override
            public void onVivoAccountLoginCancel() {
                Logger.logInfo(StringDecoder.decode(new byte[]{}, 171), StringCipher.decode(new byte[]{}, 171));
                if (listener != null) {
                    listener.onVivoAccountLoginCancel();
                }
                if (AccountManager.this.listener != null) {
                    AccountManager.this.listener.onVivoAccountLoginCancel();
                }
            }

            @Override
            public void onVivoAccountLogout(int reason) {
                String tip = StringCipher.decode(new byte[]{}, 133) + reason;
                Logger.logInfo(StringCipher.decode(new byte[]{}, 105), tip);
                if (listener != null) {
                    listener.onVivoAccountLogout(reason);
                }
                if (AccountManager.this.listener != null) {
                    AccountManager.this.listener.onVivoAccountLogout(reason);
                }
            }
        });
    }



    public void initSdk(Context context) {
        // Once privacy has been reported to the SDK, later calls only log and return.
        if (privacyAgreed) {
            Logger.logWarn(StringCipher.decode(new byte[]{}, 140), StringCipher.decode(new byte[]{}, 154));

            return;
        }

        ActivityHolder holder = ActivityHolder.getInstance();
        boolean isAgreed = holder.isAgreed();
        String tip = StringCipher.decode(new byte[]{}, 124) + isAgreed;
        Logger.logWarn(StringDecoder.decode(new byte[]{}, 116), tip);

        // Without agreement nothing is reported and privacyAgreed stays false, so the next call
        // asks the holder again.
        if (isAgreed) {
            Logger.logWarn(StringDecoder.decode(new byte[]{}, 28), StringDecoder.decode(new byte[]{}, 166));
            privacyAgreed = true;
            VivoUnionSDK.onPrivacyAgreed(context);
        }
    }
}
