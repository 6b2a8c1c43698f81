/*
 * Creates ComponentHandler instances from config values whose keys carry a fixed prefix, adds each
 * to the ComponentRegistry singleton, and then initializes every registered handler.
 */
package com.vivo.unionsdk.plugin.component;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.dynamic.stability.CrashReporter;
import com.vivo.unionsdk.utils.LOG;

import java.util.Map;

import app.security.crypto.strings.codec.StringDecoder;
import app.security.crypto.strings.codec.StringDecoder2;

public class ComponentLoader {
    public static void loadComponents(Context context, Map<String, String> configs) {
        for (String key : configs.keySet()) {
            if (!TextUtils.isEmpty(key) && key.startsWith(StringDecoder2.decryptWithKey(new byte[]{}, 9))) {
                String className = configs.get(key);
                if (!TextUtils.isEmpty(className)) {
                    try {
                        // Class.forName resolves through ComponentLoader's own class loader, and
                        // newInstance needs an accessible no-argument constructor.
                        Class<?> clazz = Class.forName(className);
                        ComponentHandler handler = (ComponentHandler) clazz.newInstance();
                        ComponentRegistry.getInstance().addComponent(handler);
                    } catch (Exception e) {
                        // A missing class, a failing constructor or a class that is not a
                        // ComponentHandler is logged and reported, and the loop goes on to the
                        // next key.
                        LOG.e(StringDecoder.decode(new byte[]{}, 194),
                                StringDecoder.decode(new byte[]{}, 107)
                                        + className
                                        + StringDecoder2.decryptWithKey(new byte[]{}, 150),
                                e);
                        CrashReporter.getInstance().report(e, false);
                    }
                }
            }
        }
        // Runs once after the loop, over every handler in the registry, including handlers added
        // by earlier calls.
        ComponentRegistry.getInstance().initComponents(context);
    }
}
