/*
 * Shows one download-progress notification for ads through a single shared instance. init must run
 * first to store the context and the system notification service; until then showNotification
 * returns without doing anything. Each showNotification call lazily sets up a silent channel
 * (Android O and later) and a reusable builder, picks a large icon, and reposts under one fixed id
 * so the notification updates in place, while cancel removes it.
 */
package com.vivo.mobilead.download;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import com.jh.bjhcr.vivo.R;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.util.AssetsTool;

import app.security.crypto.strings.decoder.StringCipher;
import app.security.crypto.strings.decoder.StringDecoder;

public class AdNotificaitonManager {

    private static final String NOTIFICATION_COMMON_CHANNEL_ID = null;
    private static final String NOTIFICATION_SUSPEND_CHANNEL_ID = null;
    /**
     * Shared by notify and cancel, so every progress update replaces the same notification instead
     * of adding another.
     */
    private static final int NOTIFICATION_ID = 11;

    private static volatile AdNotificaitonManager mInstance;
    private NotificationManager mNotificationManager;
    private NotificationChannel mNotificationChannel;
    private Notification.Builder mBuilder;

    private Context mContext;
    private Bitmap mBitmap;
    private String mIconUrl;

    private AdNotificaitonManager() {}

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, the inner
     * check stops two racing threads from each creating one, and volatile publishes the finished
     * object to other threads.
     */
    public static AdNotificaitonManager from() {
        if (mInstance == null) {
            synchronized (AdNotificaitonManager.class) {
                if (mInstance == null) {
                    mInstance = new AdNotificaitonManager();
                }
            }
        }

        return mInstance;
    }

    public void cancel() {
        if(mNotificationManager != null) {
            mNotificationManager.cancel(NOTIFICATION_ID);
        }
    }

    /**
     * Calling init again replaces the context and manager, but a channel or builder already made
     * is kept.
     */
    public void init(Context context) {
        mNotificationManager = (NotificationManager) context.getSystemService(StringCipher.decode(new byte[]{}, 254));
        this.mContext = context;
    }

    public void showNotification(float info, String iconUrl) {

        if (mNotificationManager == null || mContext == null) {
            return;
        }

        int sdk_version = Build.VERSION.SDK_INT;
        if (sdk_version >= Build.VERSION_CODES.O) {
            // Created only once, so later progress updates do not register the channel again.
            if (mNotificationChannel == null) {
                mNotificationChannel = new NotificationChannel(StringCipher.decode(new byte[]{}, 172), StringDecoder.decode(new byte[]{}, 119), NotificationManager.IMPORTANCE_DEFAULT);
                String description = StringDecoder.decode(new byte[]{}, 136);
                mNotificationChannel.setDescription(description);
                mNotificationChannel.enableLights(false);
                //创建渠道的震动开关
                mNotificationChannel.enableVibration(false);
                //设置渠道的声音
                mNotificationChannel.setSound(null, null);

                mNotificationManager.createNotificationChannel(mNotificationChannel);
            }
        }
        // Built once and reused; later calls only change the title, progress and possibly the
        // large icon.
        if (mBuilder == null) {
            if (sdk_version >= Build.VERSION_CODES.O) {
                mBuilder = new Notification.Builder(mContext, StringCipher.decode(new byte[]{}, 93));
            } else {
                mBuilder = new Notification.Builder(mContext);
            }
            mBuilder.setAutoCancel(false)
                    .setOngoing(false)
                    .setSmallIcon(R.drawable.vivo_module_ad_download)
                    .setPriority(Notification.PRIORITY_DEFAULT);
        }

        // Reloads only for a non-empty URL that differs from the cached one; passing the same URL
        // twice reuses the stored bitmap, and an empty URL keeps the previous one.
        if (!TextUtils.isEmpty(iconUrl) && !iconUrl.equals(mIconUrl)) {
            mIconUrl = iconUrl;
            mBitmap = MaterialHelper.from().getBitmap(mIconUrl);
        }

        // When nothing is cached, retries the helper for the stored URL, then falls back to a
        // bundled asset.
        if (mBitmap == null) {
            mBitmap = MaterialHelper.from().getBitmap(mIconUrl);
            if (mBitmap == null) {
                mBitmap = AssetsTool.getBitmap(mContext, StringDecoder.decode(new byte[]{}, 47));
            }
            mBuilder.setLargeIcon(mBitmap);
        }

        if (mBuilder != null && mNotificationManager != null) {
            // info is truncated to an int, so 42.7 shows as 42 both in the title and against the
            // fixed maximum of 100.
            mBuilder.setContentTitle(StringDecoder.decode(new byte[]{}, 136) + (int) info + StringCipher.decode(new byte[]{}, 95));
            mBuilder.setProgress(100, (int) info, false);
            mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
        }
    }
}
