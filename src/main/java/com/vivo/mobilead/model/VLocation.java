package com.vivo.mobilead.model;

/**
 * A location the host hands to the SDK instead of letting it read one.
 */
public class VLocation {

    private final double lng;
    private final double lat;

    public VLocation(double lng, double lat) {
        this.lng = lng;
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public double getLat() {
        return lat;
    }
}
