/*
 * A started, unbound service that does no work of its own in the code here. startCocosService
 * starts it with an explicit intent, and onStartCommand returns START_STICKY so the system may
 * recreate it after killing its process. The application calls startCocosService at launch and
 * again whenever its restart broadcast arrives. createForegroundNotification can promote it to the
 * foreground with a notification on a silent channel.
 */
package com.telritix.quabevo;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

/**
 * 用于拉起 cocos 游戏进程的服务
 */

public class LaucnCocosProcessService extends Service {

    private static final String TAG = "LaunchWVService";

    /**
     * A null context is ignored and any Throwable from startService is swallowed, so callers such
     * as Application.onCreate never crash here; on API 26 and later, a start while the app is in
     * the background throws IllegalStateException.
     */
    public static void startCocosService(Context context) {
        if (context == null) {
            return;
        }
        try {
            Intent intent = new Intent(context, LaucnCocosProcessService.class);
            context.startService(intent);
        } catch (Throwable e) {
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    private void createForegroundNotification() {
        // The channel id is the application id plus '.room'; IMPORTANCE_NONE makes a channel whose
        // notifications are not shown.
        String id = BuildConfig.APPLICATION_ID + ".room";
        String name = "gameService";
        int importance = NotificationManager.IMPORTANCE_NONE;

        NotificationChannel mChannel = new NotificationChannel(id, name, importance);
        mChannel.enableLights(true);
        mChannel.setImportance(importance);
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.createNotificationChannel(mChannel);

        NotificationCompat.Builder builder1 = new NotificationCompat.Builder(this, id);
        builder1
                .setSmallIcon(R.drawable.notification_small_new)
                .setContentTitle("Wafa")
                .setContentText(getResources().getString(R.string.str_you_are_in_chat_game))
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setOngoing(false)
                .setSound((Uri) null)
                .setDefaults(Notification.DEFAULT_ALL);

        // Uses notification id 2; startForeground rejects an id of 0.
        startForeground(2, builder1.build());
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind to this service.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
