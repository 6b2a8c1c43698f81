/*
 * Keeps one process-wide list of ComponentHandler instances that callers append to and then
 * initialize in insertion order.
 */
package com.vivo.unionsdk.plugin.component;

import android.content.Context;

import com.vivo.unionsdk.dynamic.stability.CrashReporter;
import com.vivo.unionsdk.utils.LOG;

import java.util.ArrayList;
import java.util.List;

import app.security.crypto.strings.codec.StringDecoder2;

public class ComponentRegistry {

    /**
     * The list is never cleared or deduplicated, and getComponents returns it directly, so callers
     * see and can change the live list.
     */
    private List<ComponentHandler> components = new ArrayList<>();

    public static class SingletonHolder {
        /**
         * The JVM creates INSTANCE when SingletonHolder is first initialized, which happens on the
         * first getInstance call.
         */
        private static final ComponentRegistry INSTANCE = new ComponentRegistry();

        public static ComponentRegistry getInstance() {
            return INSTANCE;
        }
    }


    public static ComponentRegistry getInstance() {
        return ComponentRegistry.SingletonHolder.getInstance();
    }

    public List<ComponentHandler> getComponents() {
        return components;
    }

    private ComponentRegistry() { }

    public void addComponent(ComponentHandler handler) {
        components.add(handler);
    }

    public void initComponents(Context context) {
        for(ComponentHandler handler : components) {
            try {
                handler.initComponent(context);
            } catch (Throwable e) {
                LOG.e(StringDecoder2.decryptWithKey(new byte[]{}, 117),
                        StringDecoder2.decryptWithKey(new byte[]{}, 171), e);
                CrashReporter.getInstance().report(e, false);
            }
        }
    }
}
