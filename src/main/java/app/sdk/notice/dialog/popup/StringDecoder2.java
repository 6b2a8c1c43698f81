/*
 * Shows a queue of notice dialogs, one at a time, built from a JSON message. showNext parses the
 * message once into configs and a descending id array. It takes the config whose priority matches
 * the head id and drops both from the queue. On the main thread it then checks a display rule kept
 * in preferences before scheduling showDialog one second later. A rule that says "don't show"
 * makes showNext recurse to the next entry, and the dialog's button either ends the app or calls
 * showNext again, so configs, sortedIds and current are shared state across these calls.
 */
package app.sdk.notice.dialog.popup;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jh.bjhcr.vivo.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.sdk.core.ads.common.ActivityHolder;
import app.sdk.core.ads.display.ScreenManager;
import app.util.BackgroundExecutor;
import app.util.MainThreadRunner;
import app.util.PreferenceUtil;
import app.util.Logger;
import app.sdk.core.base.bridge.AdSdkBridge;
import app.sdk.core.base.bridge.callback.EventTracker;
import app.lib.text.codec.strings.StringDecoder;
import app.security.crypto.DecryptionKt;

/**
 * Used through the single instance from getInstance, so parsed state survives between showNext
 * calls.
 */
public class StringDecoder2 {
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    public static StringDecoder2 instance;
    /**
     * Parsed notices, keyed by a string read from each scene entry; showNext removes the shown
     * entry by current.getKey(), and isValid treats an empty map as nothing left to show.
     */
    public HashMap<String, DisplayConfig> configs = new HashMap<>();
    public static String TAG = StringDecoder.decode(new byte[]{}, 116);
    /**
     * Set at the end of parseConfig whatever the outcome, so later calls never parse again, even
     * after an empty or malformed first message.
     */
    public boolean parsed;
    public Dialog dialog;
    public TextView messageView;
    public TextView subtitleView;
    public Button confirmButton;
    public DisplayConfig current;
    /**
     * Ids collected while parsing; showNext replaces it each round with a copy of sortedIds minus
     * its head.
     */
    public List<Integer> idList = new ArrayList<>();
    public static StringDecoder2 getInstance(){
        if (instance == null) {
            instance = new StringDecoder2();
        }
        return instance;
    }
    /**
     * Ids sorted from largest to smallest; index 0 is the next one to show, and each showNext call
     * shortens it by one.
     */
    public Integer[] sortedIds;
    /**
     * Unsorted snapshot of idList taken right after parsing.
     */
    public Object[] rawIds;
    /**
     * Finishes and removes every app task that ActivityManager lists on API 21 and up, then
     * finishes the top activity if it is still running, then ends the process with System.exit(0),
     * so nothing after a call to this runs.
     */
    public final void exitApp(){
        Activity topActivity = ActivityHolder.getInstance().getTopActivity();
        ActivityManager manager = (ActivityManager) topActivity.getSystemService(StringDecoder.decode(new byte[]{}, 232));
        if (Build.VERSION.SDK_INT >= 21){
            List<ActivityManager.AppTask> appTaskList = manager.getAppTasks();
            if (appTaskList != null){
                for (ActivityManager.AppTask task : appTaskList){
                    Logger.logInfo(TAG, DecryptionKt.decryptWithKey(new byte[]{}, 115) + task.getTaskInfo());
                    task.finishAndRemoveTask();
                }
            }
        }
        if(topActivity!=null&&!topActivity.isFinishing()){
            topActivity.finish();
        }
        System.exit(0);
    }
    /**
     *
     * 根据前一个回调展示后续的回调
     *
     **/
    public void showNext(String message){
        // A dialog from the previous round is closed before the next notice is picked.
        if(dialog!=null)dialog.dismiss();
        // Only the first call parses; later calls reuse the remaining configs and sortedIds.
        parseConfig(message);
        // Stops when the message lacks the marker text or no configs remain.
        if(!isValid(message)){
            return;
        }
        int idCount = sortedIds.length;
        if (idCount<=0){
            return;
        }
        // Copies into an ArrayList because the list from Arrays.asList has a fixed size and its
        // remove would throw.
        idList = new ArrayList<>(Arrays.asList(sortedIds));
        // Scans every config for a priority equal to the head id, so with sortedIds [5,3,1] the
        // config with priority 5 is picked; if several match, the last in map order wins, and if
        // none match, current keeps the previous round's config.
        for(Map.Entry<String, DisplayConfig> entry: configs.entrySet()){
            if(entry.getValue().getPriority()==idList.get(0).intValue()){//获取ID最大的对象
                current = entry.getValue();
            }
        }
        Logger.logInfo(TAG, DecryptionKt.decryptWithKey(new byte[]{}, 218)+idList);
        //获取之后后删除对应的值
        idList.remove(0);
        configs.remove(current.getKey());
        sortedIds = toIntegerArray(idList.toArray());
        Logger.logInfo(TAG, StringDecoder.decode(new byte[]{}, 94)+sortedIds);
        if(current==null){
            return;
        }
        Logger.logInfo(TAG, DecryptionKt.decryptWithKey(new byte[]{}, 96) + current.getKey() + DecryptionKt.decryptWithKey(new byte[]{}, 70) + current.getType());
        // The rule check runs on the main thread; each branch either schedules the dialog after
        // 1000 ms or skips straight to the next notice.
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Types other than 1001, 1002 and 1003 show nothing and end the chain for this
                // message.
                switch (current.getType()){
                    case 1001://仅首次展示
                        // Type 1001 keeps a boolean per config key; once it is true, this notice
                        // is skipped and the next one tried.
                        if(!PreferenceUtil.getBoolean(getTag(), DecryptionKt.decryptWithKey(new byte[]{}, 234) + getCurrent(StringDecoder2.this).getKey(),false)){
                            //展示
                            PreferenceUtil.putBoolean(getTag(), DecryptionKt.decryptWithKey(new byte[]{}, 40) + getCurrent(StringDecoder2.this).getKey(), true);
                            // The delayed task reads current through getCurrent when it runs, so
                            // it shows whatever config is current at that moment.
                            BackgroundExecutor.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showDialog(getCurrent(StringDecoder2.this), message);
                                }
                            }, 1000);
                        }else{
                            showNext(message);
                        }
                        break;
                    case 1002: //每日一次
                        // Type 1002 stores the day of the year it last showed, with -1 meaning
                        // never: a stored 45 with today 46 shows, while a stored 46 skips. Since
                        // only the day number is kept, the same day in a later year counts as
                        // already shown.
                        int day = PreferenceUtil.getInt(getTag(), DecryptionKt.decryptWithKey(new byte[]{}, 109) + getCurrent(StringDecoder2.this).getKey(), -1);
                        Calendar calendar = Calendar.getInstance();
                        int today = calendar.get(Calendar.DAY_OF_YEAR);
                        if(day==-1||day!=today){
                            //展示一次
                            PreferenceUtil.putInt(getTag(), StringDecoder.decode(new byte[]{}, 240) + getCurrent(StringDecoder2.this).getKey(), today);
                            Logger.logInfo(getTag(), DecryptionKt.decryptWithKey(new byte[]{}, 109) + PreferenceUtil.getInt(getTag(), StringDecoder.decode(new byte[]{}, 63),0));
                            BackgroundExecutor.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showDialog(getCurrent(StringDecoder2.this), message);
                                }
                            }, 1000);
                        }else {
                            showNext(message);
                        }
                        break;
                    case 1003://多次
                        // Type 1003 counts showings against getCount: with a count of 3 it shows
                        // at stored values 0, 1 and 2, and skips from 3 on. The counter is raised
                        // before the dialog is scheduled.
                        int time = PreferenceUtil.getInt(getTag(), DecryptionKt.decryptWithKey(new byte[]{}, 126) + getCurrent(StringDecoder2.this).getKey(), 0);
                        if(time<getCurrent(StringDecoder2.this).getCount()){
                            PreferenceUtil.putInt(getTag(), DecryptionKt.decryptWithKey(new byte[]{}, 119) + getCurrent(StringDecoder2.this).getKey(), time+1);
                            Logger.logInfo(getTag(), StringDecoder.decode(new byte[]{}, 238) + PreferenceUtil.getInt(getTag(), DecryptionKt.decryptWithKey(new byte[]{}, 188) + getCurrent(StringDecoder2.this).getKey(), 0));
                            BackgroundExecutor.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showDialog(getCurrent(StringDecoder2.this), message);
                                }
                            }, 1000);
                        }else{
                            showNext(message);
                        }
                }
            }
        });
    }
    /**
     *
     * 解析配置
     *
     **/
    public final void parseConfig(String message){
        // One-shot guard; an empty message also marks parsing as done.
        if(parsed)return;
        if(TextUtils.isEmpty(message)){

        }else{
            try {
                JSONObject rootJs = new JSONObject(message);
                String content = rootJs.toString();
                String tg = DecryptionKt.decryptWithKey(new byte[]{73, 85, 52, 112, 81, 67, 53, 103, 68, 51, 115, 83, 99, 82, 81, 61, 10}, 77);
                // Only messages containing the marker text are parsed; otherwise configs stays
                // empty.
                if(content.contains(tg)){
                    JSONObject consent = rootJs.optJSONObject(DecryptionKt.decryptWithKey(new byte[]{}, 44));
                    //解析配置并存储
                    JSONArray array = consent.optJSONArray(DecryptionKt.decryptWithKey(new byte[]{}, 187));
                    Logger.logInfo(TAG, StringDecoder.decode(new byte[]{}, 178)+array.length());
                    for (int i =0;i<array.length();i++){
                        DisplayConfig cfg = new DisplayConfig();
                        JSONObject scene = array.optJSONObject(i);
                        // Each scene entry becomes one DisplayConfig; missing fields fall back to
                        // the defaults passed to optString.
                        String idAndName = scene.optString(StringDecoder.decode(new byte[]{}, 187), StringDecoder.decode(new byte[]{}, 216));

                        cfg.setKey(idAndName);
                        cfg.setMessage(scene.optString(StringDecoder.decode(new byte[]{}, 244),""));
                        cfg.setSubtitle(scene.optString(StringDecoder.decode(new byte[]{}, 21),DecryptionKt.decryptWithKey(new byte[]{}, 69)));
                        // Numeric fields arrive as strings and go through Integer.parseInt, which
                        // throws NumberFormatException on non-numeric text; that is not a
                        // JSONException, so the catch below does not handle it.
                        cfg.setPriority(Integer.parseInt(scene.optString(StringDecoder.decode(new byte[]{}, 32),StringDecoder.decode(new byte[]{}, 60))));
                        int ctp = Integer.parseInt(scene.optString(DecryptionKt.decryptWithKey(new byte[]{}, 201), DecryptionKt.decryptWithKey(new byte[]{}, 135)));
                        cfg.setType(ctp);
                        if(ctp==1003){
                            // The count is read only for type 1003; other types keep
                            // DisplayConfig's own default.
                            cfg.setCount(Integer.parseInt(scene.optString(StringDecoder.decode(new byte[]{}, 226), DecryptionKt.decryptWithKey(new byte[]{}, 239))));
                        }
                        cfg.setButtonMode(Integer.parseInt(scene.optString(DecryptionKt.decryptWithKey(new byte[]{}, 30), DecryptionKt.decryptWithKey(new byte[]{}, 28))));
                        // A repeated map key replaces the earlier config, while idList still gains
                        // a second id.
                        configs.put(scene.optString(StringDecoder.decode(new byte[]{}, 12), DecryptionKt.decryptWithKey(new byte[]{}, 11)), cfg);
                        idList.add(Integer.parseInt(scene.optString(DecryptionKt.decryptWithKey(new byte[]{}, 247), StringDecoder.decode(new byte[]{}, 218))));
                    }
                    rawIds = idList.toArray();
                    sortedIds = toIntegerArray(rawIds);
                    Logger.logInfo(TAG, StringDecoder.decode(new byte[]{}, 168)+rawIds.length+DecryptionKt.decryptWithKey(new byte[]{}, 47)+sortedIds.length);
                    //按从大到小排序
                    for (int i=0;i < sortedIds.length; i++){
                        for(int j = i+1; j< sortedIds.length; j++){
                            if (sortedIds[i] < sortedIds[j])
                            {
                                int t = 0;
                                t = sortedIds[i];
                                sortedIds[i] = sortedIds[j];
                                sortedIds[j] = t;
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                // JSON errors are only printed; parsed is still set below, so the configs gathered
                // so far are all there will be.
                e.printStackTrace();
            }
        }
        parsed = true;
    }
    /**
     * Casts each element to Integer; any other type throws ClassCastException and a null stays
     * null.
     */
    public Integer[] toIntegerArray(Object[] intStringArray) {
        Integer[] myIntegers = new Integer[intStringArray.length];
        for (int i = 0; i < intStringArray.length; i++) {
            myIntegers[i] = (Integer) intStringArray[i];
        }
        return myIntegers;
    }

    /**
     * Builds and shows the notice on the top activity. It returns without showing when there is no
     * activity, when it is finishing or destroyed, or below API 17, where isDestroyed is
     * unavailable.
     */
    public void showDialog(DisplayConfig type,String message){
        Activity activity = ActivityHolder.getInstance().getTopActivity();
        if(activity == null)return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
            if(activity==null|| activity.isFinishing()|| activity.isDestroyed()){
                return;
            }
        }else {
            return;
        }


        // An event carrying the config key is reported before the view is built; reportEvent drops
        // it when no listener is set.
        HashMap<String, String> map = new HashMap<>();
        map.put(StringDecoder.decode(new byte[]{}, 222), type.getKey());
        map.put(StringDecoder.decode(new byte[]{}, 69), StringDecoder.decode(new byte[]{}, 60));
        StringDecoder2.reportEvent(activity, map);

        ScreenManager.getInstance().hideSystemUi(activity);
        dialog = new Dialog(activity, R.style.xa8);

        // Back and outside touches can't close the dialog, so the button is the only way out.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        RelativeLayout dialogView;
        // ScreenManager orientation 0 picks one layout and any other value the other; both must
        // contain the view ids read below.
        if(ScreenManager.getInstance().getOrientation()==0){
            dialogView = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.fhs,null);
        }else{
            dialogView = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.rgx,null);
        }
        messageView = dialogView.findViewById(R.id.iy7);
        subtitleView = dialogView.findViewById(R.id.iq3);
        confirmButton = dialogView.findViewById(R.id.ma2);
        messageView.setText(type.getMessage());
        subtitleView.setText(type.getSubtitle());
        messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
        // Modes 1 and 2 each set their own label; any other mode keeps the layout's label, and its
        // click only closes the dialog.
        if(type.getButtonMode()==1){
            confirmButton.setText(R.string.oce);
        }else if (type.getButtonMode()==2){
            confirmButton.setText(R.string.asd);
        }
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mode 1 ends the process, so the cancel below never runs. Mode 2 calls showNext,
                // which dismisses this dialog; the cancel then acts on the same dialog, because a
                // new one is only created after the one-second delay.
                if(type.getButtonMode()==1){
                    exit(StringDecoder2.this);
                }else if(type.getButtonMode()==2){
                    showNext(message);
                }
                getDialog(StringDecoder2.this).cancel();
            }
        });

        dialog.setContentView(dialogView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Re-lays out the container at full width and wrapped height, centered in the
        // RelativeLayout root.
        LinearLayout llContainer = dialogView.findViewById(R.id.ll_container);

        RelativeLayout.LayoutParams llLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        llLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        llLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        llContainer.setLayoutParams(llLayoutParams);

        dialog.show();
    }
    /**
     * Static accessors let the anonymous listener and runnables reach instance state.
     */
    public static Dialog getDialog(StringDecoder2 notice){
        return notice.dialog;
    }
    public static void exit(StringDecoder2 notice){
        notice.exitApp();
    }
    /**
     * Forwards the event map to AdSdkBridge.listener when one is registered; otherwise the event
     * is dropped.
     */
    public static void reportEvent(Context context, HashMap<String, String> map){
        EventTracker caller = AdSdkBridge.listener;
        if(caller!=null){
            String event = DecryptionKt.decryptWithKey(new byte[]{}, 165);
            caller.track(context, event, map);
        }
    }

    /**
     * Returns true only for non-empty, parseable JSON that contains the marker text while configs
     * still holds entries; a parse failure returns false.
     */
    public boolean isValid(String message){
        if(TextUtils.isEmpty(message)){
            Logger.logWarn(TAG, StringDecoder.decode(new byte[]{}, 225));
            return false;
        }
        boolean ast = false;
        try {
            JSONObject rootJs = new JSONObject(message);
            String content = rootJs.toString();
            String tg = DecryptionKt.decryptWithKey(new byte[]{}, 30);
            // Uses its own marker string, separate from the one parseConfig checks.
            if(!content.contains(tg))return false;
            if(!configs.isEmpty()){
                ast = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ast;
    }
    public static String getTag(){
        return TAG;
    }
    public static DisplayConfig getCurrent(StringDecoder2 notice){
        return notice.current;
    }
}
