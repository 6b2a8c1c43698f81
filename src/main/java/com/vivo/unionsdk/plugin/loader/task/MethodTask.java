/*
 * Wraps a reflected method and its arguments so the call can be queued and later run against
 * whatever target is supplied. invoke runs the call, logs the result and passes any failure to the
 * proxy client's onCrash. One fixed method name is left out of crash reporting.
 */
package com.vivo.unionsdk.plugin.loader.task;

import com.vivo.unionsdk.client.load.SdkManager;
import com.vivo.unionsdk.utils.LOG;

import java.lang.reflect.Method;

import app.security.crypto.strings.codec.StringDecoder;
import app.security.crypto.strings.codec.StringDecoder2;

public class MethodTask {
    private Object[] args;
    private Method method;

    public MethodTask(Method method, Object[] args) {
        this.method = method;
        this.args = args;
    }

    public void invoke(Object target) {
        try {
            // Failures inside the called method arrive wrapped in InvocationTargetException, and
            // that wrapper is what onCrash receives.
            this.method.invoke(target, this.args);
            LOG.d(StringDecoder2.decryptWithKey(new byte[] {}, 255), StringDecoder2.decryptWithKey(new byte[] {}, 189) + this.method.getName());
        } catch (Throwable th) {
            LOG.d(StringDecoder2.decryptWithKey(new byte[] {}, 74), StringDecoder2.decryptWithKey(new byte[] {}, 21) + this.method.getName());
            // A failure of the one method whose name equals this fixed string is logged but not
            // reported as a crash.
            if (!StringDecoder.decode(new byte[] {}, 51).equals(this.method.getName())) {
                SdkManager.getInstance().getProxyClient().onCrash(th);
            }
        }
    }
}
