/*
 * Holds a single login-state integer and tells registered listeners when it changes, and hands out
 * the current activity from an activity stack tracker. A new listener is replayed, on the UI
 * thread, the steps leading up to the state at the time it was added, while setState notifies
 * every listener directly on the caller's thread.
 */
package com.vivo.unionsdk.account.state;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;

import com.vivo.unionsdk.activity.ActivityStackTracker;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.security.crypto.StringDecoder2;

public class LoginStateNotifier {
  /**
   * Starts at 1, the first state replayed to every new listener.
   */
  private int state = 1;
  private List<ActivityStateListener> listeners = new ArrayList<>();
  private ActivityStackTracker activityTracker = new ActivityStackTracker();

  public static LoginStateNotifier getInstance() {
    return LoginStateNotifier.Holder.getInstance();
  }

  private LoginStateNotifier() {
  }

  public int getState() {
    return this.state;
  }

  private void notifyListenerOnUiThread(final ActivityStateListener listener) {
    // Captured before posting, so the replay reflects the state at the moment the listener was
    // added.
    final int currentState = state;
    ThreadUtils.runOnUiThread(new SafetyTask() {
      @Override
      public void doTask() {
                /*
                 * 按顺序补发当前状态之前的各个状态
                 */
        listener.onStateChanged(1);
        // For example, state 4 replays 1, 2, 3, 4; state 3 or 5 replays 1, 2, 3; state 2 or 6
        // replays 1, 2; any other value replays only 1.
        if (currentState == 2
            || currentState == 6) {
          listener.onStateChanged(2);
        }
        if (currentState == 3 || currentState == 5) {
          listener.onStateChanged(2);
          listener.onStateChanged(3);
        }
        if (currentState == 4) {
          listener.onStateChanged(2);
          listener.onStateChanged(3);
          listener.onStateChanged(4);
        }
      }
    });
  }

  public void init(Context context, SparseArray<ActivityInfo> savedActivities) {
    activityTracker.register(context);
    activityTracker.restoreActivities(savedActivities);
  }

  public Activity getActivity() {
    return this.activityTracker.getCurrentActivity();
  }

  public void addListener(ActivityStateListener listener) {
    // A listener added twice is kept once but still gets a fresh replay.
    if (!this.listeners.contains(listener)) {
      this.listeners.add(listener);
    }
    notifyListenerOnUiThread(listener);
  }

  public void removeListener(ActivityStateListener listener) {
    this.listeners.remove(listener);
  }

  public void setState(int state) {
    // Setting the same value again only logs and notifies nobody.
    if (this.state == state) {
      LOG.d(
              StringDecoder2.decode(new byte[]{}, 224),
              StringDecoder2.decode(new byte[]{}, 193) + state
      );
    } else {
      this.state = state;
      LOG.d(
              StringDecoder2.decode(new byte[]{}, 44),
              StringDecoder2.decode(new byte[]{}, 176) + state
      );
      // Iterating over a copy lets a listener add or remove listeners from inside onStateChanged
      // without breaking the loop.
      Iterator iterator = (new ArrayList(this.listeners)).iterator();

      while (iterator.hasNext()) {
        ActivityStateListener listener = (ActivityStateListener) iterator.next();
        listener.onStateChanged(state);
      }

    }
  }

  /**
   * The instance is built when Holder is first initialised, which happens on the first getInstance
   * call.
   */
  public static class Holder {
    private static final LoginStateNotifier instance = new LoginStateNotifier();

    public static LoginStateNotifier getInstance() {
      return Holder.instance;
    }
  }
}
