package app.sdk.core.api.registry.rules;

/**
 * Decides whether an ad provider's placement may be shown.
 */
public interface AdRuleSet {
    boolean isAllowed(String providerType);

    boolean check(boolean isAllowed, String providerType, String message);
}
