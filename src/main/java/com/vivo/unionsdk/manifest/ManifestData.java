/*
 * Parsers fill the lists through the add methods; the list getters return the live lists, not
 * copies. Several getter names differ from the list they return: excluded components are the
 * activities, forbidden components the receivers, required services the providers and forbidden
 * services the services. The map getters build a new name-keyed map on every call.
 */
package com.vivo.unionsdk.manifest;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * A manifest, either the one the integration is expected to have (read from the SDK's asset by ManifestParser)
 * or the app's own (read by ManifestReader); ConfigChecker compares the two.
 */
public class ManifestData {
    private final ArrayList<ComponentInfo> components = new ArrayList<>();
    private final ArrayList<ComponentInfo> activities = new ArrayList<>();
    /**
     * Returned by getForbiddenComponents and getForbiddenComponentMap.
     */
    private final ArrayList<ComponentInfo> receivers = new ArrayList<>();
    /**
     * Returned as the forbidden services and also merged into getServiceMap.
     */
    private final ArrayList<ComponentInfo2> services = new ArrayList<>();
    /**
     * Returned as the required services and merged into getServiceMap after the services.
     */
    private final ArrayList<ComponentInfo2> providers = new ArrayList<>();
    private final ArrayList<ExpectedExtra> metaDataItems = new ArrayList<>();
    private final ArrayList<String> permissions = new ArrayList<>();
    private final ArrayList<String> features = new ArrayList<>();
    private final ArrayList<String> libraries = new ArrayList<>();
    private final ArrayList<String> layoutNames = new ArrayList<>();
    private final ArrayList<String> drawableNames = new ArrayList<>();
    private final ArrayList<String> valueNames = new ArrayList<>();
    /**
     * Never null: it starts empty and setMetaData swaps a null bundle for an empty one, so
     * getMetaData callers need no null check.
     */
    private Bundle metaData = new Bundle();

    public void addComponent(ComponentInfo info) { components.add(info); }
    public void addActivity(ComponentInfo info) { activities.add(info); }
    public void addReceiver(ComponentInfo info) { receivers.add(info); }
    public void addService(ComponentInfo2 info) { services.add(info); }
    public void addProvider(ComponentInfo2 info) { providers.add(info); }
    public void addMetaData(ExpectedExtra extra) { metaDataItems.add(extra); }
    public void addPermission(String permission) { permissions.add(permission); }
    public void addFeature(String feature) { features.add(feature); }
    public void addLibrary(String library) { libraries.add(library); }
    public void setMetaData(Bundle bundle) { metaData = bundle == null ? new Bundle() : bundle; }
    public Bundle getMetaData() { return metaData; }
    public ArrayList<ExpectedExtra> getMetaDataItems() { return metaDataItems; }

    /** Activities that must be declared. */
    public ArrayList<ComponentInfo> getComponents() { return components; }
    /** Activities that must not be declared (expected manifest), or the declared ones (app manifest). */
    public ArrayList<ComponentInfo> getExcludedComponents() { return activities; }
    public ArrayList<ComponentInfo> getForbiddenComponents() { return receivers; }
    public ArrayList<ComponentInfo2> getRequiredServices() { return providers; }
    public ArrayList<ComponentInfo2> getForbiddenServices() { return services; }
    /**
     * A new map on each call; if two entries share a name, the later one in the list wins.
     */
    public Map<String, ComponentInfo> getComponentMap() { return byName(activities); }
    public Map<String, ComponentInfo> getForbiddenComponentMap() { return byName(receivers); }
    public Map<String, ComponentInfo2> getForbiddenServiceMap() { return byName(services); }

    /**
     * Providers go in after services, so on a name clash, e.g. "a" in both, the provider entry is
     * kept.
     */
    public Map<String, ComponentInfo2> getServiceMap() {
        Map<String, ComponentInfo2> map = byName(services);
        map.putAll(byName(providers));
        return map;
    }

    /**
     * No add method fills these; callers add to the returned live lists directly.
     */
    public ArrayList<String> getLayoutNames() { return layoutNames; }
    public ArrayList<String> getDrawableNames() { return drawableNames; }
    public ArrayList<String> getValueNames() { return valueNames; }

    /**
     * The bound requires ComponentInfo to extend ComponentInfo2, since its lists are passed here.
     */
    private static <T extends ComponentInfo2> Map<String, T> byName(ArrayList<T> list) {
        Map<String, T> map = new HashMap<>();
        for (T item : list) {
            map.put(item.getName(), item);
        }
        return map;
    }
}
