package adsdk.core.platform.tools.rules;

import app.ads.core.AdInfo;
import app.sdk.core.api.registry.rules.AdRuleSet;

/**
 * Holds the placement rules: the {@link AdRuleSet} service that the service registry lists.
 */
public final class RuleHolder {
    public static AdRuleSet ruleSet = find();

    private RuleHolder() {
    }

    private static AdRuleSet find() {
        for (Object service : AdInfo.getServices()) {
            if (service instanceof AdRuleSet) {
                return (AdRuleSet) service;
            }
        }
        return null;
    }
}
