/*
 * Adds a theme resource value and a growing list of intent filters to the base component record;
 * the manifest reader fills both, and toString prints them with the inherited name.
 */
package com.vivo.unionsdk.manifest;

import android.content.IntentFilter;

import java.util.ArrayList;

import app.security.crypto.strings.codec.StringDecoder;

public class ComponentInfo extends ComponentInfo2 {
    private ArrayList<IntentFilter> intentFilters = new ArrayList<>();
    private int theme;

    public ComponentInfo(String str) {
        super(str);
    }

    public void setTheme(int i) {
        this.theme = i;
    }

    public ArrayList<IntentFilter> getIntentFilters() {
        return this.intentFilters;
    }

    public int getTheme() {
        return this.theme;
    }

    @Override
    public String toString() {
        return StringDecoder.decode(new byte[]{}, 197) + getName() + StringDecoder.decode(new byte[]{}, 198) + this.intentFilters + StringDecoder.decode(new byte[]{}, 244);
    }

    public void addIntentFilter(IntentFilter intentFilter) {
        // Null filters are dropped, so this method never puts a null into the list.
        if (intentFilter != null) {
            this.intentFilters.add(intentFilter);
        }
    }
}
