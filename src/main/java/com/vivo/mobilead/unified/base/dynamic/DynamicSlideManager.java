package com.vivo.mobilead.unified.base.dynamic;

import android.annotation.SuppressLint;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.ad.model.ADItemData;
import com.vivo.advv.Utils;
import com.vivo.advv.vaf.virtualview.core.ViewBase;

import java.util.ArrayList;
import java.util.List;

/**
 * The slide of a template ad's slide button (NAnim) over its slide area: it follows the finger on the area's view
 * and reports a slide at least as long as the threshold (pixels) to the interaction listener.
 */
public class DynamicSlideManager implements View.OnTouchListener {
    private final List<Pair<Float, Float>> mTrack = new ArrayList<>();
    private final ViewBase mViewBase;
    private final ADItemData mAdItemData;
    private DynamicInteractionListener mInteractionListener;
    private boolean mAutoDownload;
    private String mClickArea;
    private int mType;
    private float mDistanceThreshold = Utils.dp2px(10);

    public DynamicSlideManager(ViewBase viewBase, View realView, ADItemData adItemData) {
        mViewBase = viewBase;
        mAdItemData = adItemData;
    }

    public void setAutoDownload(boolean autoDownload) {
        mAutoDownload = autoDownload;
    }

    public void setClickArea(String clickArea) {
        mClickArea = clickArea;
    }

    public void setType(int type) {
        mType = type;
    }

    public void setDistanceThreshold(float distanceThreshold) {
        mDistanceThreshold = distanceThreshold;
    }

    public void setInteractionListener(DynamicInteractionListener listener) {
        mInteractionListener = listener;
    }

    public void clearCoordinateArray() {
        mTrack.clear();
    }

    public void addCoordinateArray(Pair<Float, Float> coordinate) {
        mTrack.add(coordinate);
    }

    /** The farthest the finger got from where it went down. */
    public double getCurrentMaxSlideDistance() {
        double max = 0;
        for (Pair<Float, Float> point : mTrack) {
            Pair<Float, Float> start = mTrack.get(0);
            max = Math.max(max, Math.hypot(point.first - start.first, point.second - start.second));
        }
        return max;
    }

    public boolean isSlideDistanceReached(double distance) {
        return distance >= mDistanceThreshold;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            clearCoordinateArray();
        }
        addCoordinateArray(new Pair<>(event.getRawX(), event.getRawY()));
        if (event.getAction() == MotionEvent.ACTION_UP && mAdItemData != null) {
            double distance = getCurrentMaxSlideDistance();
            if (isSlideDistanceReached(distance) && mInteractionListener != null) {
                int scene = mType == 1 || mType == 2 ? 1 : -1;
                mInteractionListener.onSlide(mViewBase, mAutoDownload, mClickArea, scene, distance,
                        (int) event.getRawX(), (int) event.getRawY(), (int) event.getX(), (int) event.getY());
            }
        }
        return true;
    }
}
