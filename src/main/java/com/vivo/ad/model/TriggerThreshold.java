/*
 * Holds the thresholds that make a shake, slide or wipe count as a click. The defaults are set in
 * field initialisers, so both constructors start from them. The JSON constructor replaces only the
 * keys that are present. The speed scale factor is never read from JSON and changes only through
 * setModulus, which getConvertedSpeed multiplies in.
 */
package com.vivo.ad.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * How hard a shake, slide or wipe must be to count as a click; speeds scale with the screen (modulus).
 */
public class TriggerThreshold implements Serializable {

    /**
     * These initial values apply to the no-argument constructor. They are also the fallbacks when
     * JSON keys are missing, because the JSON constructor passes each current field value as the
     * default.
     */
    private float speed = 10;
    private float angle = 15;
    private float distance = 10;
    private float speedBack = 5;
    private float angleBack = 5;
    /**
     * Both sampling intervals default to 500 and are read as longs.
     */
    private long speedSamplingInterval = 500;
    private long angleSamplingInterval = 500;
    /**
     * Starts at 1, so getConvertedSpeed returns the plain speed until setModulus is called.
     */
    private float modulus = 1f;

    public TriggerThreshold() {
    }

    public TriggerThreshold(JSONObject json) {
        // optDouble also falls back to the default when the value is not numeric. For example
        // "speed":"fast" keeps 10.
        speed = (float) json.optDouble("speed", speed);
        angle = (float) json.optDouble("angle", angle);
        distance = (float) json.optDouble("distance", distance);
        speedBack = (float) json.optDouble("speedBack", speedBack);
        angleBack = (float) json.optDouble("angleBack", angleBack);
        speedSamplingInterval = json.optLong("speedSamplingInterval", speedSamplingInterval);
        angleSamplingInterval = json.optLong("angleSamplingInterval", angleSamplingInterval);
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    /** The speed threshold scaled to this screen. */
    public double getConvertedSpeed() {
        // The float product is widened to double. With speed 10 and modulus 1.5 it returns 15.0. A
        // modulus of 0 gives 0, whatever the speed.
        return speed * modulus;
    }

    public float getAngle() {
        return angle;
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public float getSpeedBack() {
        return speedBack;
    }

    public void setSpeedBack(float speedBack) {
        this.speedBack = speedBack;
    }

    public float getAngleBack() {
        return angleBack;
    }

    public void setAngleBack(float angleBack) {
        this.angleBack = angleBack;
    }

    public long getSpeedSamplingInterval() {
        return speedSamplingInterval;
    }

    public void setSpeedSamplingInterval(long speedSamplingInterval) {
        this.speedSamplingInterval = speedSamplingInterval;
    }

    public long getAngleSamplingInterval() {
        return angleSamplingInterval;
    }

    public void setAngleSamplingInterval(long angleSamplingInterval) {
        this.angleSamplingInterval = angleSamplingInterval;
    }

    public void setModulus(float modulus) {
        this.modulus = modulus;
    }
}
