/*
 * Responds to authorization callbacks for the message socket through one shared instance. Being
 * kicked and having an invalid token are handled the same way: the SocketManager pulse is stopped
 * and the login screen is opened with the app context. Authorization success posts a ResultStatus
 * carrying CODE_OTHER on the default EventBus.
 */
package com.telritix.quabevo.room.room.connection.status;

import android.os.Handler;
import android.util.Log;

import com.dynamicload.framework.context.AppContextHolder;
import com.telritix.quabevo.message.api.AuthListener;
import com.telritix.quabevo.message.api.AuthStatusCallback;
import com.telritix.quabevo.message.connection.SocketManager;
import com.telritix.quabevo.room.RoomNavigator;
import com.telritix.quabevo.room.event.ResultStatus;

import org.greenrobot.eventbus.EventBus;

public class TokenStatusListener implements AuthListener {

    private static String TAG = "SocketStatus";
    private static TokenStatusListener instance;

    public static TokenStatusListener getInstance() {
        if (instance == null) {
            instance = new TokenStatusListener();
        }
        return instance;
    }

    Handler handler;

    private TokenStatusListener() {

    }

    @Override
    public void onKicked() {
        Log.i(TAG, "onTokenIncorrect:");
        SocketManager.getInstance().stopPulse();
        RoomNavigator.openLogin(AppContextHolder.getContext());

    }

    @Override
    public void onSuccess(String s) {
        Log.i(TAG, "onSocket:onSuccess");
        // 20000: socket authorization succeeded
        EventBus.getDefault().post(new ResultStatus(ResultStatus.CODE_OTHER));
    }

    @Override
    public void onTokenInvalid() {
        Log.i(TAG, "onTokenInvalid:");
        SocketManager.getInstance().stopPulse();
        RoomNavigator.openLogin(AppContextHolder.getContext());

    }

    @Override
    public void onError(AuthStatusCallback.ErrorCode s) {
        // Errors are only logged: nothing is posted and the pulse is not stopped.
        Log.i(TAG, "onError:" + s);
    }
}
