/*
 * Accumulates foreground time in whole seconds between onResume and onPause, measured with
 * DeviceInfo2 uptime, and writes the running totals to PrefsStore. Each onPause adds the elapsed
 * seconds to the session and total counters. It also adds them to the today counter when the
 * stored last date equals today, and to the recent counter when the stored last-active time lies
 * within the past 24 hours. onStop simply delegates to onPause.
 */
package app.events;

import com.autostart.DeviceInfo2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.util.PrefsStore;
import app.security.crypto.DecryptionKt;
import app.security.crypto.StringDecoder;

/**
 * 会话时间统计器
 * <p>
 * 追踪应用前后台切换，计算总时间/今日时间/最近时间
 * 计时基于 DeviceInfo2.getUptimeMillis()
 */
public class SessionTimer {

    public long sessionSeconds;
    public long totalSeconds;
    public long todaySeconds;
    public long recentSeconds;
    public long resumeTimestamp;

    public void onStart() {
    }

    public void onDestroy() {
    }

    public void onResume() {
        resumeTimestamp = DeviceInfo2.getUptimeMillis();
    }

    public void onPause() {
        // A zero timestamp means onResume has not run yet, so nothing is counted.
        if (resumeTimestamp > 0) {
            long now = DeviceInfo2.getUptimeMillis();
            // Integer division drops partial seconds: 2500 ms adds 2, and anything under 1000 ms
            // adds nothing.
            long elapsed = (now - resumeTimestamp) / 1000;
            if (elapsed > 0) {
                sessionSeconds += elapsed;
                totalSeconds += elapsed;
                PrefsStore.putLong(StringDecoder.decode(new byte[]{}, 97), totalSeconds);
                if (isToday()) {
                    todaySeconds += elapsed;
                    PrefsStore.putLong(StringDecoder.decode(new byte[]{}, 219), todaySeconds);
                }
                if (isRecentlyActive()) {
                    recentSeconds += elapsed;
                    PrefsStore.putLong(StringDecoder.decode(new byte[]{}, 124), recentSeconds);
                }
            }
            // Restarting the interval here keeps a second onPause without a resume from counting
            // the same time twice.
            resumeTimestamp = DeviceInfo2.getUptimeMillis();
        }
    }

    public void onStop() {
        onPause();
    }

    public boolean isToday() {
        String lastDate = PrefsStore.getString(DecryptionKt.decryptWithKey(new byte[]{}, 203), "");
        String today = currentDateString();
        return lastDate.equals(today);
    }

    public boolean isRecentlyActive() {
        long lastActiveTime = PrefsStore.getLong(DecryptionKt.decryptWithKey(new byte[]{}, 222), 0);
        long now = System.currentTimeMillis();
        long diff = now - lastActiveTime;
        // 86400000 ms is 24 hours; the default of 0 gives a huge diff and a future stored time
        // gives a negative one, so both return false.
        return diff > 0 && diff <= 86400000;
    }

    public final String currentDateString() {
        SimpleDateFormat sdf = new SimpleDateFormat(DecryptionKt.decryptWithKey(new byte[]{}, 104), Locale.CHINA);
        return sdf.format(new Date(System.currentTimeMillis()));
    }
}
