package com.vivo.unionsdk.manifest;

/** A meta-data entry the integration must declare, with its value. */
public class ExpectedExtra extends ComponentInfo2 {
    private final String value;

    public ExpectedExtra(String key, String value) {
        super(key);
        this.value = value;
    }

    public String getKey() {
        return getName();
    }

    public String getValue() {
        return value;
    }
}
