/*
 * Collects a click's details in public fields, filled through chained setters that each return
 * this, so one expression can build the whole record, as defaultInit does. Fields not set keep
 * Java's defaults (0, false, null), except triggerAction, which starts as CLICK. Nothing is
 * checked or derived here; values are stored as given.
 */
package com.vivo.mobilead.model;

import android.view.View;

/**
 * Where and how an ad was clicked, carried from the view to the click handling and the click report.
 */
public class Analysis {

    /**
     * Screen position of the touch, as Android's raw coordinates. x and y hold the position within
     * the view.
     */
    public int rawX;
    public int rawY;
    public int x;
    public int y;
    public int area;
    public int scene;
    public int btnClickArea;
    public int clickResponse;
    public int interfaceVersion;
    public int renderType;
    public int position;
    public int direction;
    public int dfrom;
    /**
     * Gesture measures kept unrounded as doubles. They stay 0.0 when nothing sets them, e.g. for a
     * record built by defaultInit.
     */
    public double speed;
    public double angle;
    public double distance;
    /**
     * Filled by setBtnClick, whose name differs from the field's.
     */
    public boolean isBtnClick;
    public boolean autoDownload;
    public boolean storeParam;
    public String adType;
    public String sourceAppend;
    public BackUrlInfo backUrlInfo;
    /**
     * Holds the view itself, so an Analysis kept after the click also keeps that view reachable.
     */
    public View nativeView;
    /**
     * Starts as CLICK so a record built without setTriggerAction counts as a plain click. Passing
     * null to the setter stores null.
     */
    public Constants.TriggerAction triggerAction = Constants.TriggerAction.CLICK;

    public Analysis setRawX(int rawX) {
        this.rawX = rawX;
        return this;
    }

    public Analysis setRawY(int rawY) {
        this.rawY = rawY;
        return this;
    }

    public Analysis setX(int x) {
        this.x = x;
        return this;
    }

    public Analysis setY(int y) {
        this.y = y;
        return this;
    }

    public Analysis setArea(int area) {
        this.area = area;
        return this;
    }

    public Analysis setScene(int scene) {
        this.scene = scene;
        return this;
    }

    public Analysis setBtnClickArea(int btnClickArea) {
        this.btnClickArea = btnClickArea;
        return this;
    }

    public Analysis setClickResponse(int clickResponse) {
        this.clickResponse = clickResponse;
        return this;
    }

    public Analysis setInterfaceVersion(int interfaceVersion) {
        this.interfaceVersion = interfaceVersion;
        return this;
    }

    public Analysis setRenderType(int renderType) {
        this.renderType = renderType;
        return this;
    }

    public Analysis setPosition(int position) {
        this.position = position;
        return this;
    }

    public Analysis setDirection(int direction) {
        this.direction = direction;
        return this;
    }

    public Analysis setDfrom(int dfrom) {
        this.dfrom = dfrom;
        return this;
    }

    public Analysis setSpeed(double speed) {
        this.speed = speed;
        return this;
    }

    public Analysis setAngle(double angle) {
        this.angle = angle;
        return this;
    }

    public Analysis setDistance(double distance) {
        this.distance = distance;
        return this;
    }

    public Analysis setBtnClick(boolean btnClick) {
        this.isBtnClick = btnClick;
        return this;
    }

    public Analysis setAutoDownload(boolean autoDownload) {
        this.autoDownload = autoDownload;
        return this;
    }

    public Analysis setStoreParam(boolean storeParam) {
        this.storeParam = storeParam;
        return this;
    }

    public Analysis setAdType(String adType) {
        this.adType = adType;
        return this;
    }

    public Analysis setSourceAppend(String sourceAppend) {
        this.sourceAppend = sourceAppend;
        return this;
    }

    public Analysis setBackUrlInfo(BackUrlInfo backUrlInfo) {
        this.backUrlInfo = backUrlInfo;
        return this;
    }

    /**
     * Named setNative, it fills nativeView.
     */
    public Analysis setNative(View nativeView) {
        this.nativeView = nativeView;
        return this;
    }

    public Analysis setTriggerAction(Constants.TriggerAction triggerAction) {
        this.triggerAction = triggerAction;
        return this;
    }

    /** A click at the given screen and view coordinates. */
    public static Analysis defaultInit(int rawX, int rawY, int x, int y, boolean btnClick, Constants.TriggerAction triggerAction) {
        // Sets only the six given values, and every other field keeps its default. For example,
        // defaultInit(500, 900, 40, 20, false, SHAKE) gives area 0, adType null and triggerAction
        // SHAKE.
        return new Analysis().setRawX(rawX).setRawY(rawY).setX(x).setY(y).setBtnClick(btnClick).setTriggerAction(triggerAction);
    }
}
