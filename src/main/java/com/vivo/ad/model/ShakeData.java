/*
 * Records one shake that clicked an ad. The configured thresholds are copied from the button when
 * the object is built. The measured sensor values are added later through setters. Both sets of
 * values are kept so they can be compared or reported together.
 */
package com.vivo.ad.model;

/**
 * A shake that clicked an ad: the button's configured thresholds and what the sensors measured.
 */
public class ShakeData {

    private final boolean shakeType;
    private final double cfgSpeed;
    private final double cfgAngle;
    /**
     * Both sensor values stay 0 until their setters are called, so a 0 can also mean nothing was
     * measured.
     */
    private double sensorSpeed;
    private double sensorAngle;

    /**
     * A null button or a button without a threshold gives shakeType false and both configured
     * values 0. A non-shake button with a threshold still copies its values.
     */
    public ShakeData(ActiveButton activeButton) {
        shakeType = activeButton != null && activeButton.isShakeType();
        TriggerThreshold threshold = activeButton == null ? null : activeButton.getTriggerThreshold();
        cfgSpeed = threshold == null ? 0 : threshold.getSpeed();
        cfgAngle = threshold == null ? 0 : threshold.getAngle();
    }

    public boolean isShakeType() {
        return shakeType;
    }

    public double getCfgSpeed() {
        return cfgSpeed;
    }

    public double getCfgAngle() {
        return cfgAngle;
    }

    public double getSensorSpeed() {
        return sensorSpeed;
    }

    public void setSensorSpeed(double sensorSpeed) {
        this.sensorSpeed = sensorSpeed;
    }

    public double getSensorAngle() {
        return sensorAngle;
    }

    public void setSensorAngle(double sensorAngle) {
        this.sensorAngle = sensorAngle;
    }
}
