package sdk.core.pay.login.vivo;

import android.app.Activity;
import android.content.Context;

import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import app.callback.account.LoginListener;
import app.device.info.GiftOrderBridge;
import sdk.core.base.app.context.AppContext;
import sdk.res.strings.codec.decode.TextDecoder;

/**
 * Starts the channel's account SDK with the pay plugin's app id once the player agreed to the privacy terms, and hands
 * its login results to a listener.
 */
public class VivoSdkManager {
    private static final VivoSdkManager INSTANCE = new VivoSdkManager();
    private String channelInfo;

    public static VivoSdkManager getInstance() {
        return INSTANCE;
    }

    public void init(final Context context) {
        // the same config key that the pay adapter reads its app id under
        final String appId = GiftOrderBridge.getInstance().getConfig(TextDecoder.decode(new byte[]{}, 205));
        AppContext.getInstance().setPrivacyListener(new AppContext.PrivacyListener() {
            @Override
            public void onResult(int result) {
                VivoConfigInfo config = new VivoConfigInfo();
                config.setPassPrivacy(true);
                VivoUnionSDK.initSdk(context, appId, false, config);
            }
        });
    }

    public void registerAccountCallback(Activity activity, final LoginListener listener) {
        VivoUnionSDK.registerAccountCallback(activity, new VivoAccountCallback() {
            // the SDK hands openId, token and nickname; the listener reads name, openId and token
            @Override
            public void onVivoAccountLogin(String openId, String authToken, String name) {
                listener.onVivoAccountLogin(name, openId, authToken);
            }

            @Override
            public void onVivoAccountLogout(int reason) {
                listener.onVivoAccountLogout(reason);
            }

            @Override
            public void onVivoAccountLoginCancel() {
                listener.onVivoAccountLoginCancel();
            }
        });
    }

    public void setChannelInfo(String channelInfo) {
        this.channelInfo = channelInfo;
    }

    public String getChannelInfo() {
        return channelInfo;
    }
}
