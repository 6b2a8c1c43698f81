/*
 * Holds a single shared record of the device's advertising identifiers (OAID and VAID), a support
 * flag and an OAID status code. init stores a context, and update then fills the fields by one of
 * two paths. When isVivoPhone matches, it reads everything synchronously from IdentifierManager.
 * Otherwise, it registers a listener with MdidSdkHelper and also calls DeviceID with iGetter, and
 * these callbacks may write the fields later. Until a path has delivered, the getters return null,
 * false or -1.
 */
package com.vivo.mobilead.id.union;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.vivo.mobilead.id.third.DeviceID;
import com.vivo.mobilead.id.third.IGetter;
import com.vivo.mobilead.id.vivo.IdentifierManager;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import app.security.crypto.text.codec.StringDecoder;
import app.security.crypto.text.codec.StringDecoder2;
import app.logging.Logger;

public class IdUtil {

    //上下文
    private Context context;

    //该设备是否支持
    private boolean isSupport = false;
    /**
     * Stays -1 unless initVivo runs; updateOaidStatus then sets it to 1, 0 or 2.
     */
    private int oaidStatus = -1;

    private String oaid;

    private String vaid;

    /**
     * Volatile so that the double-checked lock in from() never hands out a partly built instance.
     */
    private static volatile IdUtil instance;

    private IdUtil() {
    }

    public static IdUtil from() {
        if (instance == null) {
            synchronized (IdUtil.class) {
                if (instance == null) {
                    instance = new IdUtil();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化时调用
     *
     * @param context 上下文
     */
    public void init(Context context) {
        // A context without an application context is ignored, leaving any earlier context in
        // place; the given context itself is stored, not its application context.
        if (context == null || context.getApplicationContext() == null) {
            return;
        }
        this.context = context;
    }

    /**
     * Every exception is swallowed, so callers cannot tell whether any identifier was read.
     */
    public void update(Context context) {
        try {
            // initVivo uses the field set by init rather than this parameter, so init must come
            // first on this path.
            if (isVivoPhone()) {
                initVivo();
            } else {
                try {
                    // If any of these three class lookups fails, the catch below logs, InitSdk is
                    // skipped, and DeviceID is still queried.
                    Class.forName(StringDecoder.decode(new byte[]{}, 190));
                    Class.forName(StringDecoder.decode(new byte[]{}, 76));
                    Class.forName(StringDecoder.decode(new byte[]{}, 210));
                    // The proxy sends every listener method to invoke, whatever its name.
                    MdidSdkHelper.InitSdk(context, true, (IIdentifierListener) Proxy.newProxyInstance(IIdentifierListener.class.getClassLoader(), new Class[]{IIdentifierListener.class}, new InvocationHandler() {
                        private void getData(Object supplier) {
                            if (supplier instanceof IdSupplier) {
                                IdSupplier id = (IdSupplier) supplier;
                                try {
                                    // If getOAID succeeds and getVAID throws, oaid is updated
                                    // while vaid keeps its old value.
                                    oaid = id.getOAID();
                                    vaid = id.getVAID();
                                } catch (Throwable e) {

                                }
                            }
                        }

                        @Override
                        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                            // the supplier is either the only argument or the second one
                            if (args != null) {
                                if (args.length == 1) {
                                    getData(args[0]);
                                } else if (args.length == 2) {
                                    getData(args[1]);
                                }
                            }
                            return null;
                        }
                    }));
                } catch (Throwable e) {
                    Logger.log(StringDecoder.decode(new byte[]{}, 211), StringDecoder2.decodeText(new byte[]{}, 219));
                }
                // Runs whether or not InitSdk succeeded, so both sources may write oaid, and the
                // later write is kept.
                DeviceID.getOAID(context, iGetter);
            }
        } catch (Exception e) {

        }
    }


    /**
     * vivo 手机初始化
     */
    private void initVivo() {
        //该设备是否支持
        isSupport = IdentifierManager.isSupported(context);
        //Open ID
        oaid = IdentifierManager.getOAID(context);
        //VAID
        vaid = IdentifierManager.getVAID(context);

        // Runs after the ids are read, in the same call.
        oaidStatus = updateOaidStatus(context);
    }


    /**
     * 当前是否为 vivo 机型
     */
    private static boolean isVivoPhone() {
        String manufacturer = Build.MANUFACTURER;
        // A null or empty manufacturer counts as no match.
        if (TextUtils.isEmpty(manufacturer)) {
            return false;
        }
        // Lowercasing first makes both checks ignore case.
        return manufacturer.toLowerCase().contains(StringDecoder2.decodeText(new byte[]{}, 206)) ||
                manufacturer.toLowerCase().startsWith(StringDecoder2.decodeText(new byte[]{}, 62));
    }

    private int updateOaidStatus(Context context) {
        try {
            String status = IdentifierManager.getOAIDStatus(context);
            // Calling equals on the constant keeps a null status from throwing; null falls through
            // to 2.
            if (StringDecoder.decode(new byte[]{}, 244).equals(status)) {
                return 1;
            } else if (StringDecoder2.decodeText(new byte[]{}, 106).equals(status)) {
                return 0;
            } else {
                return 2;
            }
        } catch (Exception ignored) {
        }
        // Reached only after an exception, so 2 covers both unknown values and failures.
        return 2;
    }


    public String getOaid() {
        return oaid;
    }

    public String getVaid() {
        return vaid;
    }

    /**
     * 该设备是否支持oaid
     */
    public boolean isSupport() {
        return isSupport;
    }

    /**
     * 获取该手机的oaid 状态
     */
    public int getOaidStatus() {
        // On the non-matching path this stays -1, because only initVivo sets it.
        return oaidStatus;
    }


    /**
     * On error only isSupport is cleared, so an oaid from another source survives.
     */
    private IGetter iGetter = new IGetter() {
        @Override
        public void onOAIDGetComplete(String result) {
            isSupport = true;
            oaid = result;
        }

        @Override
        public void onOAIDGetError(Exception error) {
            isSupport = false;
        }
    };


}
