/*
 * Puts a transparent touch layer the size of the parent over an ad whose action button is of the
 * slide type, and decides when the finger lifts whether the gesture was a slide or a tap.
 * addSlideLayerIfNeed replaces any earlier layer with a new one and hands the new layer to the
 * action view manager as its ISlideManager. Each touch sequence starts a fresh track on down and
 * adds every event's raw screen point. On up it measures the farthest point from the first in dp:
 * reaching the threshold reports onSlide, and otherwise the tap goes to the parent as a click.
 */
package com.vivo.mobilead.unified.base.view.splash;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.ActiveButton;
import com.vivo.ad.model.TriggerThreshold;
import com.vivo.ad.view.VivoActionViewManager;
import com.vivo.mobilead.model.Analysis;

import java.util.ArrayList;
import java.util.List;

/**
 * The slide layer of an ad whose action button is a slide: a transparent layer over the ad that follows the
 * finger and reports a slide as long as the button's threshold (dp) to the InteractionListener. The action
 * button measures its own slides through the same layer.
 */
public class SlideManager {
    /**
     * Slide length in dp used when the button has no trigger threshold or a threshold that is not
     * positive.
     */
    private static final float DEFAULT_DISTANCE_DP = 10;

    /** Adds the slide layer over the parent (in place of the one with prevId) when the ad needs one; its id, else prevId. */
    public static int addSlideLayerIfNeed(InteractionListener listener, int prevId, ADItemData adItemData, Context context,
                                          ViewGroup parent, VivoActionViewManager actionViewManager) {
        // Without an ad, a slide-type button or a parent, nothing changes and the caller's prevId
        // comes back, so repeated calls for a non-slide ad keep the id they already had.
        ActiveButton activeButton = adItemData == null ? null : adItemData.getActiveButton();
        if (activeButton == null || !activeButton.isSlideType() || parent == null) {
            return prevId;
        }
        // -1 marks that no layer was added before; otherwise the old layer is removed first, so
        // these calls leave at most one slide layer in the parent.
        View previous = prevId == -1 ? null : parent.findViewById(prevId);
        if (previous != null) {
            parent.removeView(previous);
        }
        SlideLayer layer = new SlideLayer(context, listener, activeButton);
        // A generated id lets the next call find and replace this layer.
        layer.setId(View.generateViewId());
        // Added last at match-parent size, so it lies over the parent's earlier children and gets
        // touches before them.
        parent.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (actionViewManager != null) {
            actionViewManager.setSlideManager(layer);
        }
        return layer.getId();
    }

    private static class SlideLayer extends View implements ISlideManager {
        /**
         * Raw screen points of the current touch sequence, with the down point first; each
         * ACTION_DOWN resets it.
         */
        private final List<Pair<Float, Float>> mTrack = new ArrayList<>();
        private final InteractionListener mListener;
        private final ActiveButton mActiveButton;

        SlideLayer(Context context, InteractionListener listener, ActiveButton activeButton) {
            super(context);
            mListener = listener;
            mActiveButton = activeButton;
        }

        @Override
        public void clearCoordinateArray() {
            mTrack.clear();
        }

        @Override
        public void addCoordinateArray(Pair<Float, Float> coordinate) {
            mTrack.add(coordinate);
        }

        /** The farthest the finger got from where it went down, in dp. */
        @Override
        public double getCurrentMaxSlideDistance(ActiveButton activeButton) {
            // No points means no slide, so the distance is 0.
            if (mTrack.isEmpty()) {
                return 0;
            }
            // Takes the largest straight-line pixel distance from the first point to any point and
            // divides it by density to get dp; e.g. a farthest point 60 px right and 80 px down is
            // 100 px, which at density 2.5 is 40 dp.
            Pair<Float, Float> start = mTrack.get(0);
            double max = 0;
            for (Pair<Float, Float> point : mTrack) {
                max = Math.max(max, Math.hypot(point.first - start.first, point.second - start.second));
            }
            return max / getResources().getDisplayMetrics().density;
        }

        @Override
        public boolean isSlideDistanceReached(double distance) {
            TriggerThreshold threshold = mActiveButton.getTriggerThreshold();
            // Threshold in dp; e.g. a missing or zero threshold falls back to 10 dp, so a 40 dp
            // slide passes and a 9 dp one does not.
            float needed = threshold == null || threshold.getDistance() <= 0 ? DEFAULT_DISTANCE_DP : threshold.getDistance();
            return distance >= needed;
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // A new gesture drops the points of the previous one.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                clearCoordinateArray();
            }
            // Every event adds its point, the down and the up included, so the lift point counts
            // toward the distance.
            addCoordinateArray(new Pair<>(event.getRawX(), event.getRawY()));
            if (event.getAction() == MotionEvent.ACTION_UP) {
                double distance = getCurrentMaxSlideDistance(mActiveButton);
                // A lift short of the threshold counts as a tap: the parent view gets a click and
                // no slide is reported.
                if (isSlideDistanceReached(distance)) {
                    if (mListener != null) {
                        // Button types 1 and 2 report direction 1, and every other type reports
                        // -1.
                        int direction = mActiveButton.getType() == 1 || mActiveButton.getType() == 2 ? 1 : -1;
                        // The analysis carries the dp distance, the up event's raw screen point
                        // and its point within this layer.
                        mListener.onSlide(this, new Analysis().setDirection(direction).setDistance(distance)
                                .setRawX((int) event.getRawX()).setRawY((int) event.getRawY())
                                .setX((int) event.getX()).setY((int) event.getY()).setNative(this));
                    }
                } else if (getParent() instanceof View) {
                    ((View) getParent()).performClick();
                }
            }
            // Consuming every event keeps the whole gesture, the up included, coming to this
            // layer.
            return true;
        }
    }
}
