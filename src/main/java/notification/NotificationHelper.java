/*
 * Builds and posts download notifications and keeps two maps per tag: one from the tag to its
 * notification id and one to its finished file. showNotification derives the id from the tag's
 * hash, builds either a custom-layout progress notification or a plain one, and keeps that builder
 * in a field. updateProgress and showDownloadComplete then change the stored builder or layout and
 * repost under the id recorded for the tag. So a notification must be shown for a tag before its
 * progress or completion is reported. cancelByTag and getDownloadFile look up the same tag entries
 * afterwards.
 */
package notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.jh.bjhcr.vivo.R;
import com.receiver.FileActionReceiver;

import java.io.File;
import java.util.HashMap;

import app.security.crypto.DecryptionKt;
import app.security.crypto.text.codec.StringDecoder;

public class NotificationHelper {

    public HashMap<String, String> notificationTags;//存放通知对应的key
    public HashMap<String, File> downloadFiles;//存放已下载文件对应key
    /**
     * Only buildProgressNotification assigns this within the class; once it is set, progress and
     * completion updates edit this layout instead of the builder's text and bar.
     */
    public RemoteViews remoteViews;
    public Context context;

    public Notification notification;
    /**
     * The builder from the last showNotification call; every later update and repost works on it,
     * whichever tag it was built for.
     */
    public NotificationCompat.Builder builder;
    public NotificationManager notificationManager;

    public int iconRes = R.drawable.dri;

    public static NotificationHelper sInstance;

    /**
     * The first caller's context is kept; contexts passed to later calls are ignored once the
     * instance exists.
     */
    public static NotificationHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new NotificationHelper(context);
        }
        return sInstance;
    }

    public NotificationHelper(Context context) {
        notificationManager = (NotificationManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 0X4E));
        this.context = context;
        notificationTags = new HashMap<>();
        downloadFiles = new HashMap<>();
    }

    /**
     * 显示通知
     * 
     * @param title 标题
     * @param text 内容
     * @param tag 用于取消通知或者找到下载后的文件
     * @param downloadId 下载任务id
     * @param showType 通知类型，取值：
     *        2 进度通知；
     *        3 沿用上一次创建的通知；
     *        其它值 普通通知
     */
    public void showNotification(String title, String text, String tag, int downloadId, int showType) {
        if (TextUtils.isEmpty(tag))
            return;
        // Equal tags always give the same id, so showing a tag again replaces its earlier
        // notification.
        int notificationId = toNotificationId(tag);
        notificationTags.put(tag, String.valueOf(notificationId));

        // Type 3 builds nothing and reposts the previously stored builder under the new id; if no
        // builder was ever built, builder.build() below throws.
        if (showType == 2) {
            builder = buildProgressNotification(context, notificationId, title, text, tag, iconRes, downloadId);
        } else if (showType != 3) {
            builder = buildNormalNotification(context, notificationId, title, text, tag, iconRes, downloadId);
        }

        notification = builder.build();
        // Cancelling before notify removes any notification already posted under this id, so the
        // new one is posted fresh rather than updated in place.
        cancelNotification(notificationId);
        notificationManager.notify(notificationId, notification);
    }

    /**
     * 显示下载完成通知，需先调用{@link NotificationHelper#showNotification(String, String, String, int, int)}
     * 才能显示
     * 
     * @param downloadFile 下载后的文件
     * @param tag 下载文件tag
     */
    public void showDownloadComplete(File downloadFile, String tag) {
        if (notificationManager != null && builder != null) {
            // The custom layout hides the progress bar, shows the text view and fills the bar to
            // 100 of 100; without a layout, the builder's own text and bar are set instead.
            if (remoteViews != null) {
                remoteViews.setViewVisibility(R.id.obs, View.GONE);
                remoteViews.setTextViewText(R.id.cmv, StringDecoder.decode(new byte[]{}, 0X6f));
                remoteViews.setViewVisibility(R.id.f8r, View.VISIBLE);
                remoteViews.setProgressBar(R.id.obs, 100, 100, false);
            } else {
                builder.setContentText(DecryptionKt.decryptWithKey(new byte[]{}, 0X4e));
                builder.setProgress(100, 100, false);
            }
            // This fallback id is used when the tag was never shown; if the resulting id is empty
            // nothing is reposted, but the file is still recorded below.
            String id = StringDecoder.decode(new byte[]{}, 0XE1);
            if (notificationTags != null && !TextUtils.isEmpty(tag) && notificationTags.containsKey(tag)) {
                id = notificationTags.get(tag);
            }
            if (!TextUtils.isEmpty(id)) {
                notificationManager.notify(Integer.parseInt(id), builder.build());
            }
            // Recording the file here is what makes getDownloadFile return it for this tag.
            downloadFiles.put(tag, downloadFile);
        }
    }

    /**
     * 变更下载进度
     * 
     * @param progress 下载进度
     * @param tag 下载文件tag
     */
    public void updateProgress(int progress, String tag) {
        if (notificationManager != null && builder != null) {
            // For example, progress 40 shows the bar at 40 of 100 and hides the text view; the
            // else branch also writes the number followed by a suffix into the content text.
            if (remoteViews != null) {
                remoteViews.setViewVisibility(R.id.obs, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.f8r, View.GONE);
                remoteViews.setProgressBar(R.id.obs, 100, progress, false);
            } else {
                builder.setContentText(progress + DecryptionKt.decryptWithKey(new byte[]{}, 0xaf));
                builder.setProgress(100, progress, false);
                // At 100 or more the progress text is replaced by a fixed completion text, while
                // the bar stays set to the given value.
                if (progress >= 100) {
                    builder.setContentText(StringDecoder.decode(new byte[]{}, 
						0xc));
                }
            }
            // Tags that were never shown have no id, so the update is silently skipped.
            String id = notificationTags.get(tag);
            if (!TextUtils.isEmpty(id)) {
                notificationManager.notify(Integer.parseInt(id), builder.build());
            }
        }
    }

    /**
     * 取消通知
     * 
     * @param notificationId 通知的唯一id
     */
    public void cancelNotification(int notificationId) {
        if (null != notificationManager) {
            notificationManager.cancel(notificationId);
            // The map is keyed by tag, so this removes an entry only when some tag happens to
            // equal the id's decimal text.
            notificationTags.remove(String.valueOf(notificationId));
        }
    }

    /**
     * 根据tag取消通知，并移除已下载文件
     * 
     * @param tag 文件对应的TAG
     */
    public void cancelByTag(String tag) {
        if (null != notificationManager) {
            String id = notificationTags.get(tag);
            if (!TextUtils.isEmpty(id)) {
                notificationManager.cancel(Integer.parseInt(id));
                // The entry is removed by the id string, not by the tag.
                notificationTags.remove(id);
            }
            // The file is forgotten even when no notification id was found for the tag.
            downloadFiles.remove(tag);
        }
    }

    /**
     * 根据下载文件tag,返回已下载文件
     * 
     * @param tag
     * @return 已下载好的文件
     */
    public File getDownloadFile(String tag) {
        return downloadFiles.get(tag);
    }

    /**
     * 创建进度通知栏
     *
     * @param context 上下文
     * @param notificationId 通知栏id
     * @param title 通知栏标题
     * @param text 通知栏内容
     * @param tag 下载文件的id
     * @param ico 图标
     * @param downloadId 下载id
     */
    public final NotificationCompat.Builder buildProgressNotification(Context context, int notificationId, String title,
                                                                 String text, String tag, int ico, int downloadId) {
        // Each call makes a new layout and replaces the field, so earlier progress notifications
        // stop receiving layout updates.
        remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_style);
        remoteViews.setImageViewResource(R.id.i30, ico);
        remoteViews.setTextViewText(R.id.cmv, title);
        remoteViews.setTextViewText(R.id.f8r, text);

        // The receiver's broadcast carries the download id, notification id and tag as extras.
        final Intent intent = new Intent(context, FileActionReceiver.class);
        intent.setAction(StringDecoder.decode(new byte[]{}, 0X2d));
        intent.putExtra(StringDecoder.decode(new byte[]{}, 0X76), downloadId);
        intent.putExtra(DecryptionKt.decryptWithKey(new byte[]{}, 0X70), notificationId);
        intent.putExtra(StringDecoder.decode(new byte[]{}, 0X83), tag);
        // Using the notification id as request code keeps each notification's PendingIntent
        // separate, so FLAG_UPDATE_CURRENT only replaces extras for the same id.
        PendingIntent pendingIntent =
                PendingIntent.getBroadcast(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // On Android 8.0 and later each notification gets its own silent, vibration-free channel,
        // named by its id in decimal; earlier versions ignore channels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(String.valueOf(notificationId), title, NotificationManager.IMPORTANCE_MIN);
            channel.setDescription(text);
            channel.enableVibration(false);
            channel.setSound(null, null);
            channel.setVibrationPattern(null);

            notificationManager.createNotificationChannel(channel);
        }
        // Ongoing keeps the notification from being swiped away, while auto-cancel removes it when
        // its content intent is tapped.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, String.valueOf(notificationId))
                .setContentTitle(title)
                .setContentText(text)
                .setSmallIcon(ico)
                .setWhen(System.currentTimeMillis())
                .setChannelId(String.valueOf(notificationId))
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), ico))
                .setContentIntent(pendingIntent)
                .setPriority(android.app.Notification.PRIORITY_LOW)
                .setCustomContentView(remoteViews)
                .setContent(remoteViews)
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setOngoing(true)
                .setAutoCancel(true);
        return builder;
    }

    /**
     * 创建可点击的通知栏
     *
     * @param context        上下文
     * @param notificationId 通知栏id
     * @param title          通知栏标题
     * @param text           通知栏内容
     * @param tag            下载文件的id
     * @param ico            图标
     * @param downloadId     下载id
     */
    public final NotificationCompat.Builder buildNormalNotification(Context context, int notificationId, String title,
                                                               String text, String tag, int ico, int downloadId) {
        // Same extras as the progress notification's broadcast, under a different action.
        Intent buttonIntent = new Intent(context, FileActionReceiver.class);
        buttonIntent.setAction(StringDecoder.decode(new byte[]{}, 0XA4));
        buttonIntent.putExtra(StringDecoder.decode(new byte[]{}, 0XE9), downloadId);
        buttonIntent.putExtra(DecryptionKt.decryptWithKey(new byte[]{}, 0XFB), notificationId);
        buttonIntent.putExtra(DecryptionKt.decryptWithKey(new byte[]{}, 0XC9), tag);
        PendingIntent pendingIntent =
                PendingIntent.getBroadcast(context, notificationId, buttonIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(String.valueOf(notificationId), title, NotificationManager.IMPORTANCE_MIN);
            channel.setDescription(text);
            channel.enableVibration(false);
            channel.setSound(null, null);
            channel.setVibrationPattern(null);

            notificationManager.createNotificationChannel(channel);
        }
        // Unlike the progress builder this one has no custom layout and only alerts on its first
        // post, so reposts with new progress stay silent.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, String.valueOf(notificationId))
                .setContentTitle(title)
                .setContentText(text)
                .setSmallIcon(ico)
                .setWhen(System.currentTimeMillis())
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), ico))
                .setContentIntent(pendingIntent)
                .setPriority(android.app.Notification.PRIORITY_LOW)
                .setDefaults(8)
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setAutoCancel(true);
        return builder;
    }

    /**
     * For example, "A" hashes to 65, and "AB" gives 65 << 4 = 1040, plus 66 = 1106.
     */
    public final int toNotificationId(String tag) {
        long hash = computeHash(tag.getBytes());
        long mask = 0L;
        hash &= ~mask;
        // The hash always stays below 2^28, so this cast keeps the value intact and the id is
        // never negative.
        int id = (int) hash;
        return id;
    }

    // ELF 哈希：逐字节累加，并把超出 28 位的高位折回低位
    public long computeHash(byte[] k) {
        long h = 0;
        int n = k.length;
        for (int i = 0; i < n; i += 1) {
            // Each byte is read unsigned, so bytes of non-ASCII characters add 128 to 255 rather
            // than a negative value.
            h = (h << 4) + (k[i] & 0xff);
            // g holds any bits at position 28 and above; XORing g back cancels them after first
            // folding them into the low bits.
            long g = h & ~0xFFFFFFFL;
            if (g != 0) {
                h = h ^ (g >> 24);
                h = h ^ g;
            }
        }

        return h;
    }
}
