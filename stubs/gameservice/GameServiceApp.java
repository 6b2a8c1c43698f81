// Stand-in for the game-service app (absent here): the package that the SDK looks for and the service it binds. It keeps
// what the SDK sends, answers through the client's doCommandCallback, and never verifies a game.
package gameservice;

import android.content.ComponentName;
import android.os.IBinder;
import android.os.RemoteException;

import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.plugin.aidl.IAccountCallBack;
import com.vivo.plugin.aidl.IClient;
import com.vivo.plugin.aidl.IPayAndRechargeCallBack;
import com.vivo.plugin.aidl.ISinglePayCallBack;

import org.json.JSONObject;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The host installs the app under {@link #packageName()} with {@link #VERSION_CODE} and hands this binder to whoever
 * binds {@link #service()}. A verify request is answered with a refusal ({@link #REFUSED} unless {@link #refuseWith}
 * names another, never 0, the code of a verified game) through the verify result command (50202); {@link #send}
 * sends any other command, such as the pay info (50203).
 */
public class GameServiceApp extends ExecuteServiceAIDL.Stub {
    /** A version that speaks the client protocol (600 and up). */
    public static final int VERSION_CODE = 700;
    /** Refusals: the game is not verified; the game must pay to be verified. */
    public static final int REFUSED = -1;
    public static final int PAY_TO_VERIFY = -500;
    private static final int VERIFY_RESULT = 50202;
    private final List<String> received = new CopyOnWriteArrayList<>();
    private int refusal = REFUSED;
    private IClient client;

    /** How the next verify requests are refused; 0, the code of a verified game, is not taken. */
    public void refuseWith(int code) {
        if (code == 0) {
            throw new IllegalArgumentException("the service app verifies no game");
        }
        refusal = code;
    }

    /** The package name under which the SDK looks the app up. */
    public static String packageName() {
        return app.security.crypto.strings.decoder.StringDecoder.decode(new byte[]{}, 73);
    }

    /** The service that the SDK binds. */
    public static ComponentName service() {
        return new ComponentName(app.security.crypto.text.decode.StringDecoder.decode(new byte[]{}, 166),
                app.security.crypto.text.decode.StringDecoder2.decode(new byte[]{}, 204));
    }

    /** What the SDK sent, in order: the registrations by name, the commands by their key and arguments. */
    public List<String> received() {
        return Collections.unmodifiableList(received);
    }

    public void send(int command, Map<String, String> params) throws RemoteException {
        client.doCommandCallback(command, new JSONObject(params).toString());
    }

    @Override
    public void registerCallBack(String packageName, IAccountCallBack account, IPayAndRechargeCallBack pay, int orientation,
            ISinglePayCallBack singlePay) {
        received.add("registerCallBack " + packageName);
    }

    @Override
    public void registerClient(IClient client, String packageName, String appKey, int clientType, int sdkVersion) {
        this.client = client;
        received.add("registerClient " + packageName);
    }

    @Override
    public void registerProcessDeath(IBinder token, String packageName) {
        received.add("registerProcessDeath " + packageName);
    }

    @Override
    public void doCommand(String commandKey, String jsonArg, String packageName, int sdkVersion) throws RemoteException {
        received.add(commandKey + jsonArg);
        if ("VerifyRequest".equals(commandKey)) {
            send(VERIFY_RESULT, Collections.singletonMap(
                    app.security.crypto.strings.decode.StringDecoder.decode(new byte[]{}, 8), String.valueOf(refusal)));
        }
    }

    // the app has every ability that the SDK asks about
    @Override
    public boolean checkApkAbility(String ability, String arg1, String arg2) {
        return true;
    }
}
