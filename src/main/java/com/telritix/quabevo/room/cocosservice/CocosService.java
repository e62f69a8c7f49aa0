/*
 * Keeps a foreground service running and hands each binder client the same CocosAidlInterface
 * stub, through which the other side reports room and game events. Each start command first puts
 * the service in the foreground, using a notification channel on Android O and later. The stub
 * turns incoming calls into app actions: a kick closes PrivateLudoActivity and later shows the
 * message, an exit pauses the room through RoomService, and status and join results are posted on
 * the default EventBus.
 */
package com.telritix.quabevo.room.cocosservice;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.dynamicload.framework.context.AppContextHolder;
import com.telritix.quabevo.common.ActivityTracker;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.common.util.ThreadUtils;
import com.telritix.quabevo.room.CocosAidlInterface;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.home.data.RoomRef;
import com.telritix.service.locator.ServiceLocator;
import com.telritix.service.room.RoomService;

import org.cocos2dx.javascript.dialog.LudoKickTipsDialog;
import org.cocos2dx.javascript.ui.PrivateLudoActivity;
import org.greenrobot.eventbus.EventBus;

public class CocosService extends Service {

    /**
     * Every bind, whatever the intent, gets the one stub held in the callback field, so all
     * clients share a single binder object.
     */
    @Override public IBinder onBind(Intent intent) {
        return callback;
    }

    @Override public int onStartCommand(Intent intent, int flags, int startId) {
        // startForeground runs on every start command, not only the first; before O no channel
        // exists, so a bare Notification with id 1 is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createForegroundNotification();
        } else {
            startForeground(1, new Notification());
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * The channel id string must be the same in the NotificationChannel and the builder, since the
     * builder finds its channel by that id.
     */
    private void createForegroundNotification() {
        NotificationChannel channel = new NotificationChannel("com.telritix.quabevo.room",
                "gameService", NotificationManager.IMPORTANCE_NONE);
        channel.enableLights(true);
        channel.setImportance(NotificationManager.IMPORTANCE_NONE);
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Creating a channel whose id already exists does not fail, so repeating this on each
        // start command is allowed.
        manager.createNotificationChannel(channel);
        startForeground(10000,
                new NotificationCompat.Builder(this, "com.telritix.quabevo.room")
                        .setSmallIcon(R.drawable.notification_small_new)
                        .setContentTitle("Wafa")
                        .setContentText(getResources().getString(R.string.str_you_are_in_chat_game))
                        .setPriority(NotificationCompat.PRIORITY_MAX)
                        .setOngoing(false)
                        .setSound(null)
                        .setDefaults(Notification.DEFAULT_ALL)
                        .build());
    }

    /**
     * Calls from another process run on the binder thread pool, not on the main thread.
     */
    CocosAidlInterface.Stub callback = new CocosAidlInterface.Stub() {

        @Override public void onIntEvent(int i) throws RemoteException {

        }

        @Override public void onEvent(int eventType, long count, boolean flag, float ratio,
                double dValue, String extra) throws RemoteException {

        }

        @Override public void onGameLoaded() throws RemoteException {

        }

        @Override public void onGameStarted() throws RemoteException {

        }

        @Override public void onGameFinished() throws RemoteException {

        }

        @Override public void onFlagChanged(boolean flag) throws RemoteException {

        }

        @Override public void onStringEvent(String event) throws RemoteException {

        }

        @Override public void onKicked(final String msg) throws RemoteException {
            // The private game screen is closed first, even when there is no message to show.
            ActivityTracker.getInstance().finishActivityOfClass(PrivateLudoActivity.class);
            if (TextUtils.isEmpty(msg)) return;
            // The top activity is read when the delayed task runs one second later, not when the
            // kick arrives; with no top activity the message falls back to a short toast.
            ThreadUtils.runDelayed(new Runnable() {
                @Override public void run() {
                    Activity activity = ActivityTracker.getInstance().getTopActivity();
                    if (activity != null) {
                        new LudoKickTipsDialog(activity, msg).show();
                    } else {
                        Toast.makeText(AppContextHolder.getContext(), msg, Toast.LENGTH_SHORT)
                                .show();
                    }
                }
            }, 1000);
        }

        @Override public String getUserId() throws RemoteException {
            return UserSession.loadRegisterBean(
                        AppContextHolder.getContext()).userInfo.userId;
        }

        @Override public void onExitRoom() throws RemoteException {
            Activity act = ActivityTracker.getInstance().getLastActivity();
            // Returns early when no activity is tracked or it is already closing, since
            // onRoomPaused is handed that activity.
            if (act == null || act.isFinishing()) return;
            ServiceLocator.getService(RoomService.class).onRoomPaused(act);
        }

        @Override public void onRoomStatus(int status,String message) throws RemoteException {
            // Only status 0 maps to RoomRef kind 2; any other status, negatives included, maps to
            // kind 4.
            if (status == 0) {
                EventBus.getDefault().post(new RoomRef(message, 2));
            } else {
                EventBus.getDefault().post(new RoomRef(message, 4));
            }
        }

        @Override public void onJoinResult(boolean success, int type,String message) throws RemoteException {
            // Type 0 selects the classic events and any other type the private ones; for example,
            // success false with type 5 posts RoomRef(message, 3), while success true posts only a
            // plain string and drops the message.
            if (type == 0) {
                if (success) {
                    EventBus.getDefault().post("startClassicLudoAgain");
                } else {
                    EventBus.getDefault().post(new RoomRef(message, 1));
                }
            } else {
                if (success) {
                    EventBus.getDefault().post("startPrivateLudoAgain");
                } else {
                    EventBus.getDefault().post(new RoomRef(message, 3));
                }
            }
        }
    };
}
