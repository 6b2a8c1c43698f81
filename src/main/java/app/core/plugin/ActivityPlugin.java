/*
 * Plugin lifecycle extended with callbacks for activity results and newly delivered intents.
 */
package app.core.plugin;

import android.app.Activity;
import android.content.Intent;

public interface ActivityPlugin extends PluginLifecycle {
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
    void onNewIntent(Intent intent);
}
