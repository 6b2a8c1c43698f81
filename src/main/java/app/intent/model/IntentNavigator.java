package app.intent.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.browser.BrowserActivity;
import com.cyvalio.WebPageActivity;

import app.util.BackgroundExecutor;
import app.util.Logger;
import singleton.SingletonBase;
import app.security.crypto.DecryptionKt;
import app.security.crypto.StringDecoder;

public class IntentNavigator extends SingletonBase {
    public static IntentNavigator instance() { return (IntentNavigator) getInstance(IntentNavigator.class); }

    public void launchWithExtras(Context ctx, String linkUrl, String tabLabel, String iconUri) {
        if (ctx instanceof Activity) {
            Intent intent = new Intent(ctx, WebPageActivity.class);
            intent.putExtra(DecryptionKt.decryptWithKey(new byte[]{}, 201), linkUrl);
            intent.putExtra(DecryptionKt.decryptWithKey(new byte[]{}, 190), tabLabel);
            intent.putExtra(DecryptionKt.decryptWithKey(new byte[]{}, 134), iconUri);
            ctx.startActivity(intent);
        } else {
            String fragUrl = StringDecoder.decode(new byte[]{}, 234) + linkUrl;
            Logger.logDebug(StringDecoder.decode(new byte[]{}, 115), fragUrl);
        }
    }

    // Starts the browser activity with a payload wrapper, posted as a runnable.
    public void startWithPayload(Context ctx, String payload, String aux) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                 Intent intent = new Intent(ctx, BrowserActivity.class);
                PayloadInfo info = new PayloadInfo();
                info.source = payload;
                info.content = aux;
                intent.putExtra(StringDecoder.decode(new byte[]{}, 239), info);
                ctx.startActivity(intent);
            }
        });
    }
    public void startSimple(Context ctx, String payload) {
        startWithPayload(ctx, payload, null);
    }
}
