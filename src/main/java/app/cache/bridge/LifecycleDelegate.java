/*
 * Relays a host activity's lifecycle callbacks into a LifecycleRegistry, which getLifecycle
 * exposes so the host can act as a LifecycleOwner. Alongside each event it notifies
 * BackgroundManager, and onCreate also reports a stage and attaches the activity to SdkManager. On
 * resume and on each new intent, parseDeeplink turns extras and URI query parameters into a string
 * map for AccountListener's loader. The host must call each method from the matching Activity
 * callback, with onCreate first, because that is where SdkManager receives the activity.
 */
package app.cache.bridge;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import java.util.HashMap;
import java.util.Set;

import app.util.Logger;
import gamesdk.core.common.internal.tracking.BackgroundManager;
import app.ads.core.ReportSender;
import gamesdk.core.common.internal.manager.SdkManager;
import ads.platform.core.base.AccountListener;
import gamesdk.base.internal.text.codec.StringDecoder2;
import gamesdk.base.internal.text.codec.StringDecoder;

public class LifecycleDelegate {

    /**
     * Created with the owner passed to the constructor; every lifecycle event from the host is
     * pushed into it.
     */
    public LifecycleRegistry lifecycleRegistry;


    public LifecycleDelegate(LifecycleOwner lifecycleOwner) {
        lifecycleRegistry = new LifecycleRegistry(lifecycleOwner);
    }


    /**
     * 初始化
     */
    public void onCreate(Bundle savedInstanceState, Activity activity) {
        // The registry moves to CREATED before the SDK managers see the activity.
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        BackgroundManager.onCreate(activity);

        //上报
        ReportSender.reportStage(4);

        SdkManager.getInstance().attach(activity);
    }

    public void onRestart() {

    }

    public void onStart() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
        Logger.logWarn(StringDecoder.decode(new byte[]{}, 48), StringDecoder2.decode(new byte[]{}, 177) );
    }

    public void onPause(Activity activity) {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        BackgroundManager.onBackground(activity);
    }

    public void onResume(Activity activity) {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        BackgroundManager.onForeground(activity);
        Logger.logWarn(StringDecoder2.decode(new byte[]{}, 23), StringDecoder.decode(new byte[]{}, 253) );
        // Re-parses the activity's current intent on every resume, so the same deeplink params are
        // delivered again each time the activity resumes.
        parseDeeplink(activity.getIntent());
    }

    public void onStop() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);

    }

    public void onDestroy() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);

    }

    public void onNewIntent(Activity activity, Intent intent) {
        // No registry event here; the new intent is parsed directly rather than read back through
        // activity.getIntent().
        BackgroundManager.onIntent(activity, intent);
        Logger.logWarn(StringDecoder2.decode(new byte[]{}, 243), StringDecoder2.decode(new byte[]{}, 225) + intent);
        parseDeeplink(intent);
    }


    // Collects intent extras and URI query parameters as deeplink params when the intent targets the SDK's activity
    public final void parseDeeplink(Intent intent) {
        if (intent == null) {
            return;
        }
        // Intents without an explicit component are ignored.
        ComponentName componentName = intent.getComponent();
        if (componentName != null) {
            String fullPath = componentName.getClassName();
            String tag = SdkManager.getInstance().getTag();
            // Only intents whose target class name contains the SdkManager tag as a substring are
            // parsed.
            if (fullPath.contains(tag)) {
                Bundle bundle = intent.getExtras();
                // Returning here also skips the URI query parameters, so an intent with a data URI
                // but no extras yields no params.
                if (bundle == null) {
                    return;
                }
                HashMap<String, String> params = new HashMap<String, String>();
                for (String key : bundle.keySet()) {
                    Logger.logWarn(StringDecoder2.decode(new byte[]{}, 22), StringDecoder2.decode(new byte[]{}, 58) + key + StringDecoder2.decode(new byte[]{}, 159) + bundle.get(key));
                    Object value = bundle.get(key);
                    // Keys mapped to null are left out of the map.
                    if (value == null) {
                        continue;
                    }
                    if (value instanceof String) {
                        params.put(key, bundle.getString(key));
                    } else if (value instanceof Long) {
                        params.put(key, String.valueOf(bundle.getLong(key)));
                    } else if (value instanceof Integer) {
                        params.put(key, String.valueOf(bundle.getInt(key)));
                    } else if (value instanceof Boolean) {
                        params.put(key, String.valueOf(bundle.getBoolean(key)));
                    } else {
                        // Any other type falls back to String.valueOf, e.g. a Double 1.5 becomes
                        // "1.5".
                        params.put(key, String.valueOf(bundle.get(key)));
                    }
                }

                Uri uri = intent.getData();

                if (uri != null) {
                    Set<String> queryParameterNames = uri.getQueryParameterNames();
                    for (String paramName : queryParameterNames) {
                        String value = uri.getQueryParameter(paramName);
                        // Query parameters are written after the extras, so they win on a shared
                        // key: extra id=1 with query ?id=2 gives id "2".
                        params.put(paramName, value);
                        Logger.logWarn(StringDecoder2.decode(new byte[]{}, 31), StringDecoder.decode(new byte[]{}, 85) + paramName + StringDecoder.decode(new byte[]{}, 245) + value);
                    }
                }

                // An empty result is not passed on, so params set by an earlier intent are not
                // cleared.
                if (params.size() > 0) {
                    AccountListener.getLoaderInstance().setDeeplinkParams(params);
                }
            }
        }
    }

    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    public void onFocusChanged(boolean focus) {
        // Read only when focus changes; gaining focus with any flag value other than 1 triggers
        // the load timeout check, and losing focus does nothing.
        int hideFlag = AccountListener.getLoaderInstance().getHideAdFlag();
        if (focus && hideFlag != 1) {
            AccountListener.getLoaderInstance().checkLoadTimeout();
        }

    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Only forwarded to BackgroundManager; the registry has no matching event.
        BackgroundManager.onResult(activity, requestCode, resultCode, data);

    }
}
