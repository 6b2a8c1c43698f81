/*
 * A DexClassLoader that can send class lookups to a second loader, set through setParentLoader
 * after construction. Names with a fixed prefix go straight to that loader, while other names try
 * the normal dex lookup first and fall back to it on any failure.
 */
package com.vivo.unionsdk.client.load;

import android.text.TextUtils;

import com.vivo.unionsdk.utils.LOG;

import app.security.crypto.strings.codec.StringDecoder;
import app.security.crypto.strings.codec.StringDecoder2;

import dalvik.system.DexClassLoader;

public class DelegatingClassLoader extends DexClassLoader {
    /**
     * Separate from the parent given to the constructor; null until setParentLoader is called, and
     * while null the prefix routing is skipped.
     */
    private ClassLoader parentLoader;

    public DelegatingClassLoader(String dexPath, String optimizedDirectory, String librarySearchPath, ClassLoader parent) {
        super(dexPath, optimizedDirectory, librarySearchPath, parent);
    }

    public void setParentLoader(ClassLoader parentLoader) {
        this.parentLoader = parentLoader;
    }

    @Override
    public Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        // Classes with the shared prefix always come from the delegate loader
        if (this.parentLoader != null && !TextUtils.isEmpty(name) && name.startsWith(StringDecoder2.decryptWithKey(new byte[] {}, 229))) {
            // The resolve flag is not passed on; the one-argument overload is used.
            return this.parentLoader.loadClass(name);
        }
        try {
            return super.loadClass(name, resolve);
        } catch (Throwable th) {
            // Any Throwable, not only ClassNotFoundException, sends the lookup to the second
            // loader.
            String message = StringDecoder2.decryptWithKey(new byte[] {}, 139) + name;
            LOG.d(StringDecoder.decode(new byte[] {}, 14), message);
            return this.parentLoader.loadClass(name);
        }
    }
}
