package com.vivo.unionsdk.plugin.loader.task;

import com.vivo.unionsdk.client.load.SdkManager;
import com.vivo.unionsdk.utils.LOG;

import java.lang.reflect.Method;

import app.security.crypto.strings.codec.StringDecoder;
import app.security.crypto.strings.codec.StringDecoder2;

public class MethodTask {
    private Object[] args;
    private Method method;

    public MethodTask(Method method, Object[] objArr) {
        this.method = method;
        this.args = objArr;
    }

    public void invoke(Object obj) {
        try {
            this.method.invoke(obj, this.args);
            String str = StringDecoder2.decryptWithKey(new byte[] {}, 255);
            String str2 = StringDecoder2.decryptWithKey(new byte[] {}, 189) + this.method.getName();
            LOG.d(str, str2);
        } catch (Throwable th) {
            LOG.d(StringDecoder2.decryptWithKey(new byte[] {}, 74), StringDecoder2.decryptWithKey(new byte[] {}, 21) + this.method.getName());
            if (!StringDecoder.decode(new byte[] {}, 51).equals(this.method.getName())) {
                SdkManager.getInstance().getProxyClient().onCrash(th);
            }
        }
    }
}
