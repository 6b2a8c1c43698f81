package com.vivo.ad.model;

/**
 * One ad network's slot behind an ad position: lower priority wins, equal priorities share by showFactor.
 */
public class PositionUnit {

    public int sourceType;
    public String posId;
    public int priority;
    public float showFactor;

    public PositionUnit(int sourceType, String posId, int priority, float showFactor) {
        this.sourceType = sourceType;
        this.posId = posId;
        this.priority = priority;
        this.showFactor = showFactor;
    }
}
