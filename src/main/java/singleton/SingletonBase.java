/*
 * Keeps one instance per subclass in a shared class-keyed map, creating each instance on first
 * request through its no-argument constructor. getInstance is synchronized, so concurrent first
 * calls create only one instance. If creation fails, null is returned and nothing is stored, so a
 * later call tries again.
 */
package singleton;

import java.util.HashMap;
import java.util.Map;

public abstract class SingletonBase {
    public static final class Registry {
        public static Map<Class<? extends SingletonBase>, SingletonBase> instances = new HashMap<>();

        public static Map getInstances() {
            return instances;
        }
    }

    public static synchronized <E extends SingletonBase> SingletonBase getInstance(
            Class<E> c) {
        if (Registry.getInstances().containsKey(c)) {
            return (SingletonBase) Registry.getInstances().get(c);
        }
        SingletonBase b = null;
        try {
            b = (SingletonBase) c.newInstance();
            Registry.getInstances().put(c, b);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        return b;
    }
}
