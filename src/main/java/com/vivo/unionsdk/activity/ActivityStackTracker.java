/*
 * Builds on the recorder to track which recorded activity is in front, and turns lifecycle changes
 * into numbered states pushed to the LoginStateNotifier singleton. A resumed activity whose class
 * passes AppFilter becomes the foreground id, and any other resumed activity becomes the
 * background id; getCurrentActivity prefers the first and falls back to the second.
 * restoreActivities merges an earlier map and subscribes this tracker, and event 2 in
 * onStateChanged unsubscribes it and replays states 3 and 4.
 */
package com.vivo.unionsdk.activity;

import android.app.Activity;
import android.util.SparseArray;

import com.vivo.unionsdk.AppFilter;
import com.vivo.unionsdk.account.state.ActivityStateListener;
import com.vivo.unionsdk.account.state.LoginStateNotifier;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.utils.LOG;

import app.security.crypto.strings.decoder.StringDecoder;
import app.security.crypto.strings.decoder.StringDecoder2;

/**
 * <p>
 * 实现获取当前前台Activity等信息
 * </p>
 */
public class ActivityStackTracker extends ActivityRecorder implements ActivityStateListener {

    /**
     * Hash codes of the latest allowed and disallowed resumed activities, zero until set; they are
     * not cleared on destroy, so a lookup can find no entry and return null.
     */
    private int foregroundActivityId;
    private int backgroundActivityId;

    /**
     * Keys already recorded keep their current entry; among new keys in resumed state 3, the last
     * in iteration order becomes the foreground id.
     */
    public void restoreActivities(SparseArray<ActivityInfo> activities) {
        for (int i = 0; i < activities.size(); i++) {
            int key = activities.keyAt(i);
            String message = StringDecoder.decode(new byte[]{}, 244) + key;
            LOG.d(StringDecoder2.decode(new byte[]{}, 231), message);
            if (this.activities.get(key) == null) {
                this.activities.put(key, activities.valueAt(i));
                if (activities.valueAt(i).mState == 3) {
                    foregroundActivityId = key;
                }
            }
        }
        LoginStateNotifier.getInstance().addListener(this);
    }

    public Activity getCurrentActivity() {
        ActivityInfo activityInfo = activities.get(foregroundActivityId);
        String message = StringDecoder.decode(new byte[]{}, 25) + foregroundActivityId +
                StringDecoder2.decode(new byte[]{}, 89) + activityInfo;
        LOG.d(StringDecoder2.decode(new byte[]{}, 154), message);
        if (activityInfo != null) {
            return activityInfo.mActivity;
        }
        ActivityInfo background = this.activities.get(backgroundActivityId);
        return background != null ? background.mActivity : null;
    }

    @Override
    public void onActivityStateChanged(Activity activity, int state) {
        int hashCode = activity.hashCode();
        boolean becomeForeground = false;
        boolean becomeAllBackground = false;
        boolean enterOverlay = false;

        // Checked before super records this event, so an empty map here means this is the first
        // event seen while nothing is recorded, and state 3 is pushed below.
        if (activities.size() == 0) {
            becomeForeground = true;
        }

        if (state == 3) {
            if (AppFilter.isAllowed(activity.getClass().getCanonicalName())) {
                LOG.d(StringDecoder2.decode(new byte[]{}, 145), StringDecoder.decode(new byte[]{}, 10));
                foregroundActivityId = hashCode;
            } else {
                LOG.d(StringDecoder.decode(new byte[]{}, 203), StringDecoder.decode(new byte[]{}, 115));
                backgroundActivityId = hashCode;
            }
        } else {
            // Only events of the current foreground activity count: stopped (5) marks the app as
            // wholly in the background, and paused (4) marks it as covered.
            if (foregroundActivityId == hashCode && state == 5) {
                LOG.d(StringDecoder.decode(new byte[]{}, 73), StringDecoder2.decode(new byte[]{}, 54));
                becomeAllBackground = true;
            } else if (foregroundActivityId == hashCode && state == 4) {
                LOG.d(StringDecoder2.decode(new byte[]{}, 26), StringDecoder2.decode(new byte[]{}, 144));
                enterOverlay = true;
            }
        }

        String message = StringDecoder.decode(new byte[]{}, 240) + hashCode + StringDecoder2.decode(new byte[]{}, 240) + state;
        LOG.i(StringDecoder.decode(new byte[]{}, 124), message);

        // The base class updates the map here, so the size check at the end sees this event's
        // effect; a destroy of the only entry leaves size 0 and pushes 6 last.
        super.onActivityStateChanged(activity, state);
        // While the notifier reports state 1, no state is pushed, although the map and ids above
        // were already updated.
        if (LoginStateNotifier.getInstance().getState() == 1) {
            return;
        }

        if (becomeForeground) {
            LoginStateNotifier.getInstance().setState(3);
        }

        if (becomeAllBackground) {
            LoginStateNotifier.getInstance().setState(7);
        }

        // One event can push several states in order. For example, the first event pushes 3, and
        // if it is also a pause of the foreground activity, 5 follows.
        if (enterOverlay) {
            LoginStateNotifier.getInstance().setState(5);
        } else if (state == 3) {

            if (AppFilter.isAllowed(activity.getClass().getCanonicalName())) {
                LoginStateNotifier.getInstance().setState(4);
            }

        }

        if (activities.size() == 0) {
            LoginStateNotifier.getInstance().setState(6);
        }
    }

    @Override
    public void onStateChanged(int event) {
        switch (event) {
            // Unsubscribes first, then pushes 3 if anything is recorded and 4 if the foreground id
            // still has an entry, so both can be pushed in that order.
            case 2:
                LoginStateNotifier.getInstance().removeListener(this);

                // 重新同步当前Activity状态
                if (activities.size() > 0) {
                    LoginStateNotifier.getInstance().setState(3);
                }

                if (activities.get(foregroundActivityId) != null) {
                    LoginStateNotifier.getInstance().setState(4);
                }
                break;
            default:
                break;
        }
    }
}
