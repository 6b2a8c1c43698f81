package com.vivo.unionsdk.manifest;

/** A named manifest entry (service, provider, permission). */
public class ComponentInfo2 {
    private final String name;

    public ComponentInfo2(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
