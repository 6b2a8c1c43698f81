package app.cdkey.bridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.Toast;

import com.jh.bjhcr.vivo.R;

import org.json.JSONObject;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import app.ads.core.AdSdkManager;
import app.cdkey.ui.CdKeyDialog;
import app.cdkey.ui.CdKeyManager;
import app.core.PluginRegistry;
import app.core.marker.MarkerCallback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The CD-key service's worker: once started it is the bridge that {@link CdKeyManager} reaches. It shows the
 * key dialog, sends a key to the CD-key server (address: the system property {@link #SERVER_PROPERTY}, else the
 * plug-in's {@code server} setting) and hands the server's answer to {@link CdKeyManager#showMessage}.
 */
public class CdKeyWorker implements CdKeyDialog.UseCdKeyCallback {
    public static final String TAG = "CdKeyWorker";
    public static final String SERVER_PROPERTY = "cdkey.server";
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final OkHttpClient client = new OkHttpClient.Builder().callTimeout(15, TimeUnit.SECONDS).build();
    private Context context;
    private String message;
    private CdKeyDialog dialog;

    public void start() {
        PluginRegistry.cdKeyBridge = this;
    }

    // The game asks for a key: the message (the player's data) goes to the server with the key.
    public void start(Context context, String message) {
        this.context = context;
        this.message = message;
    }

    // Shows the key dialog after delay ms; the marker tags the pending show.
    public void schedule(int delay, MarkerCallback marker) {
        handler.postAtTime(this::showDialog, marker, SystemClock.uptimeMillis() + delay);
    }

    private void showDialog() {
        dialog = new CdKeyDialog(context, android.R.style.Theme_Dialog);
        dialog.setCallback(this);
        dialog.show();
    }

    @Override
    public void startUseCDKey(String cdKey) {
        Context app = AdSdkManager.getInstance().getContext();
        if (!CdKeyCore.isValidKey(cdKey)) {
            CdKeyManager.getInstance().showMessage(false, app.getString(R.string.cdkey_invalid));
            return;
        }
        executor.execute(() -> {
            boolean success = false;
            String answer;
            try {
                answer = redeem(cdKey);
                JSONObject json = new JSONObject(answer);
                success = json.optInt("code", -1) == 0;
                answer = json.optString("msg", answer);
            } catch (Exception e) {
                CdKeyCore.logError(e, 0, "redeem failed", TAG);
                answer = app.getString(R.string.cdkey_network_error);
            }
            boolean result = success;
            String text = answer;
            handler.post(() -> CdKeyManager.getInstance().showMessage(result, text));
        });
    }

    private String redeem(String cdKey) throws Exception {
        String server = System.getProperty(SERVER_PROPERTY, CdKeyCore.getServer());
        FormBody.Builder form = new FormBody.Builder()
                .add("cdkey", cdKey)
                .add("package", AdSdkManager.getInstance().getContext().getPackageName());
        if (message != null) {
            form.add("message", message);
        }
        Request request = new Request.Builder().url(server).post(form.build()).build();
        try (Response response = client.newCall(request).execute()) {
            return response.body().string();
        }
    }

    public void showMessage(boolean success, String text) {
        Toast.makeText(AdSdkManager.getInstance().getContext(), text, Toast.LENGTH_LONG).show();
        if (success && dialog != null) {
            dialog.dismiss();
        }
    }
}
