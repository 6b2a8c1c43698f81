package app.core.base.registry.provider.key;

/** The key under which the provider registry keeps the sign-in interceptors. */
public interface ServiceKey {
}
