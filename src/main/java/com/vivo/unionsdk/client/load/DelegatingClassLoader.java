package com.vivo.unionsdk.client.load;

import android.text.TextUtils;

import com.vivo.unionsdk.utils.LOG;

import app.security.crypto.strings.codec.StringDecoder;
import app.security.crypto.strings.codec.StringDecoder2;

import dalvik.system.DexClassLoader;

public class DelegatingClassLoader extends DexClassLoader {
    private ClassLoader parentLoader;

    public DelegatingClassLoader(String str, String str2, String str3, ClassLoader classLoader) {
        super(str, str2, str3, classLoader);
    }

    public void setParentLoader(ClassLoader classLoader) {
        this.parentLoader = classLoader;
    }

    @Override
    public Class<?> loadClass(String str, boolean z) throws ClassNotFoundException {
        // Classes with the shared prefix always come from the delegate loader
        if (this.parentLoader != null && !TextUtils.isEmpty(str) && str.startsWith(StringDecoder2.decryptWithKey(new byte[] {}, 229))) {
            return this.parentLoader.loadClass(str);
        }
        try {
            return super.loadClass(str, z);
        } catch (Throwable th) {
            String str2 = StringDecoder2.decryptWithKey(new byte[] {}, 139) + str;
            LOG.d(StringDecoder.decode(new byte[] {}, 14), str2);
            return this.parentLoader.loadClass(str);
        }
    }
}
