/*
 * Foreground service that keeps the chat-room session marked as running. It shows a persistent
 * low-importance notification from onCreate until onDestroy cancels it. createChannel must run
 * before showForegroundNotification, because on Android 8.0 and above a notification posted to an
 * unregistered channel is not displayed.
 */
package com.telritix.quabevo.room.room;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.telritix.quabevo.room.R;

import androidx.core.app.NotificationCompat;

public class ForegroundNotificationService extends Service {
    public static final String CHANNEL_ID = "room_foreground_id";
    public static final String CHANNEL_NAME = "wafa room";

    public static final int CHANNEL_IMPORTANCE = NotificationManager.IMPORTANCE_LOW;   //通知的重要程度,低：没有提示音没有通知的横幅,但会在状态栏显示
    //中：有提示音,但没有弹窗
    //                                                                          高，有提示音，且有弹窗
    public static final int NOTIFICATION_FLAG = 16;

    public static final int FOREGROUND_NOTIFICATION_ID = 0xc000;

    /**
     * Set in onCreate and reused in onDestroy to cancel the notification by the same id.
     */
    public NotificationManager notificationManager;

    @Override
    public IBinder onBind(Intent intent) {
        // A start-only service; binding is not supported.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        createChannel();
        showForegroundNotification();
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        notificationManager.cancel(FOREGROUND_NOTIFICATION_ID);
    }

    /**
     *  针对8.0系统使用
     */
    public final void createChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { // 8.0及以上 创建一个渠道
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    CHANNEL_NAME, CHANNEL_IMPORTANCE);
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            // Creating a channel whose id already exists does not duplicate it, so repeated
            // onCreate calls keep a single channel.
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * 显示前台Notification 以标识前台服务
     */
    public final void showForegroundNotification() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID);
        builder.setContentTitle("Wafa");
        builder.setContentText(getString(R.string.str_you_are_in_chat_room));
        builder.setSmallIcon(R.drawable.notification_small_new);
        notificationManager.notify(FOREGROUND_NOTIFICATION_ID, builder.build());
        // startForeground ties the service to this notification id, the same id that onDestroy
        // cancels.
        startForeground(FOREGROUND_NOTIFICATION_ID, builder.build());
    }
}
