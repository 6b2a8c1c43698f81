/*
 * Exposes static entry points that forward ad loading, showing, caching and reporting calls to the
 * AdManager singleton and to the loader from AccountListener. Results come back to callers as 1/0
 * ints, strings or a string map. Most methods are one-line delegations. The ones with logic are
 * reportAdDelayed, which posts work to a background executor; openActivity, which starts an
 * overlay screen; handleResponse, which parses a JSON message to look up a cached request; and
 * checkPlacement, which consults the static RuleHolder.ruleSet. No state is kept in this class.
 */
package com.velmetro;

import android.content.Intent;
import android.os.Looper;

import com.overlayui.OverlayActivity;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.ads.core.ActivityHolder;
import app.util.AdEventReporter;
import app.util.Logger;
import app.sdk.core.api.registry.rules.AdRuleSet;
import adsdk.core.ads.manager.AdManager;
import ads.platform.base.SettingsStore;
import ads.platform.core.base.AccountListener;
import app.ads.platform.base.AdRequest;
import adsdk.support.text.codec.strings.StringDecoder;
import adsdk.support.text.codec.strings.StringDecoder2;
import app.util.BackgroundExecutor;
import adsdk.core.platform.tools.rules.RuleHolder;

public final class AdCacheBridge {

  public static void setShown(String key) {
    AdManager.getInstance().setShown(key);
  }

  public static void reportAdDelayed(final String adId) {
    // The delay is 100 ms when adId contains the decoded marker, otherwise 0, so the task runs as
    // soon as the executor allows.
    int delayedTime = adId.contains(StringDecoder2.decode(new byte[]{}, 3)) ? 100 : 0;
    BackgroundExecutor.postDelayed(new Runnable() {
      @Override
      public void run() {
        List<AdRequest> list = AdManager.getInstance().getAdList(adId);
        // A null or empty list skips the report, and only the first request's ad id is reported.
        if (list != null && list.size() > 0) {
          AdEventReporter.reportIsHasAdEvent(ActivityHolder.getInstance().getContext(), list.get(0).getAdId());
        }
        // Runs whether or not a report was sent, so the id is always marked delayed once the task
        // runs.
        AdManager.getInstance().markDelayed(adId);
      }
    }, delayedTime);
  }

  public static void reportClick(String adId) {
    AdManager.getInstance().reportClick(adId);
  }

  public static boolean isMainThread() {
    // Compares the main looper's thread with the caller's thread, so this is true only on the
    // Android main thread.
    return Looper.getMainLooper().getThread() == Thread.currentThread();
  }

  public static void initSdk() {
    AccountListener.getLoaderInstance().init();
  }

  public static void loadAd(final String providerType, boolean ignoreSleep) {
    // Same as loadAdWithPriority with priority 0.
    AdManager.getInstance().loadAd(providerType, ignoreSleep, 0);
  }

  public static void loadAdWithPriority(final String providerType, boolean ignoreSleep, int priority) {
    AdManager.getInstance().loadAd(providerType, ignoreSleep, priority);
  }

  public static void openActivity(final String providerType) {
    Logger.logWarn(StringDecoder.decode(new byte[]{}, 253), StringDecoder.decode(new byte[]{}, 59) + providerType);
    Intent intent = new Intent(ActivityHolder.getInstance().getContext(), OverlayActivity.class);
    intent.putExtra(StringDecoder.decode(new byte[]{}, 89), providerType);
    // Both the intent's context and the activity that starts it come from ActivityHolder, so an
    // activity must be held there before this is called.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    ActivityHolder.getInstance().getActivity().startActivity(intent);
  }

  // screen size of the current context, as strings
  public static HashMap<String, String> getStatsMap() {
    app.util.AdInfo size = app.util.DeviceInfo2.getScreenSize(ActivityHolder.getInstance().getContext());
    HashMap<String, String> map = new HashMap<>();
    map.put(StringDecoder.decode(new byte[]{}, 250), String.valueOf(size.getWidth()));
    map.put(StringDecoder2.decode(new byte[]{}, 199), String.valueOf(size.getHeight()));
    return map;
  }

  public static int queryCount(int key) {
    AdRequest request = AdManager.getInstance().getAdInfo(key);
    // Returns 0 when no request is cached for the key; otherwise returns the request's count for
    // that same key.
    return request != null ? request.countFor(key) : 0;
  }

  public static int getCacheSize() {
    return AdManager.getInstance().getCacheSize();
  }

  // 1 when the settings loaded for the key allow showing, else 0
  public static int showIfReady(String key) {
    // A new store is made on every call. Returns 0 both when loading fails and when canShow
    // rejects, so callers cannot tell the two apart.
    SettingsStore settingsStore = new SettingsStore();
    if (settingsStore.load(key)) {
      return AdManager.getInstance().canShow(settingsStore) ? 1 : 0;
    }
    return 0;
  }

  public static void flushAll() {
    AdManager.getInstance().flushAll();
  }

  public static void releaseAll() {
    AdManager.getInstance().releaseAll();
  }

  public static void removeCache(String key) {
    AdManager.getInstance().removeCache(key);
  }

  public static void setLimits(int adType, int sdkType) {
    AccountListener.getLoaderInstance().dispatchAdState(adType, sdkType);
  }

  public static void handleResponse(final int type, final String mess) {
    // replaceAll treats both decoded strings as regular expressions and removes every match before
    // parsing.
    String msg = mess.replaceAll(StringDecoder2.decode(new byte[]{}, 12), "").replaceAll(StringDecoder.decode(new byte[]{}, 152), "");
    Logger.logInfo(StringDecoder.decode(new byte[]{}, 81), StringDecoder2.decode(new byte[]{}, 248) + type + StringDecoder2.decode(new byte[]{}, 6) + msg);

    AdRequest adInfo = null;
    try {
      JSONObject jsonObject = new JSONObject(msg);
      if (jsonObject.has(StringDecoder.decode(new byte[]{}, 106))) {
        // The cached request is looked up only when the JSON has the tested field; its id is read
        // as a string and converted to an integer.
        adInfo = AdManager.getInstance().getAdInfo(Integer.valueOf(jsonObject.getString(StringDecoder.decode(new byte[]{}, 24))));
      }
    } catch (JSONException e) {
      // On invalid JSON adInfo stays null, so the cleaned message is forwarded unchanged.
      e.printStackTrace();
    }
    // When a request was found, its JSON form replaces the message sent on.
    msg = adInfo != null ? adInfo.toJson() : msg;

    AccountListener.getLoaderInstance().handleResult(type, msg, adInfo);
  }

  // 1 when the current rule set accepts the placement, else 0
  public static int checkPlacement(final String providerType, String message) {
    AdRuleSet ruleSet = RuleHolder.ruleSet;
    if (ruleSet != null) {
      // The allow result is passed into check, so check makes the final decision. With no rule set
      // the answer is 0.
      boolean isAllowed = ruleSet.isAllowed(providerType);
      boolean isValid = RuleHolder.ruleSet.check(isAllowed, providerType, message);
      return isValid ? 1 : 0;
    }
    return 0;
  }

  public static void evict(String key) {
    AdManager.getInstance().evict(key);
  }

  public static void setPriority(final String key, int priority) {
    AdManager.getInstance().setPriority(key, priority);
  }

  public static void removeEntry(String key) {
    AdManager.getInstance().removeEntry(key);
  }

  public static int getStatus(int state) {
    return AdManager.getInstance().getStatus(state);
  }

  /**
   * Empty body, so the call has no effect.
   */
  public static void ignoreEvent(String event, String args) {
  }

  /**
   * Empty body, so the argument is discarded.
   */
  public static void ignoreCode(int param) {
  }
}
