/*
 * Turns socket connection callbacks into ResultStatus events on the default EventBus, and reports
 * disconnects and failed connects as analytics key-value events. Callers share one instance
 * obtained from getInstance. Consecutive connection failures are counted in preferences under the
 * key count_onSocketConnectionFailed. Each failure adds one to that count and attaches the new
 * total to both the posted event and the analytics parameters. A successful connection resets the
 * count to zero.
 */
package com.telritix.quabevo.room.room.connection.status;

import android.util.Log;

import com.dynamicload.framework.context.AppContextHolder;
import com.dordeno.vivashow.library.commonutils.PreferenceUtils;
import com.telritix.quabevo.common.stats.Analytics;
import com.telritix.quabevo.message.api.ConnectionCallback;
import com.telritix.quabevo.room.event.ResultStatus;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class SocketEventListener implements ConnectionCallback {
    private static SocketEventListener instance;
    private String TAG = "SocketStatus";

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static SocketEventListener getInstance() {
        if (instance == null) {
            instance = new SocketEventListener();
        }
        return instance;
    }

    private SocketEventListener() {

    }

    @Override
    public void onDisconnected(Exception reason) {
        Log.i(TAG, "onSocketDisConnected: ");
        // 10002: socket disconnected
        EventBus.getDefault().post(new ResultStatus(ResultStatus.CODE_FAILED, reason));

        // A null exception is recorded as the text "null", so the analytics map always carries a
        // reason entry.
        String value = reason == null ? "null" : reason.getMessage();
        HashMap<String, String> params = new HashMap<>();
        params.put("reason", value);
        Analytics.getInstance().onKVEvent(AppContextHolder.getContext(), "quabevo_socket_disconnected", params);
    }

    @Override
    public void onConnectionSuccess() {
        Log.i(TAG, "onSocketConnected: ");
        // 10001: socket connected
        EventBus.getDefault().post(new ResultStatus(ResultStatus.CODE_SUCCESS));
        // Resetting to zero means the next run of failures counts again from 1.
        PreferenceUtils.putInt(AppContextHolder.getContext(), "count_onSocketConnectionFailed", 0);
    }

    @Override
    public void onConnectionFailed(Exception reason) {
        Log.i(TAG, "onSocketConnectionFailed: ");
        // Read, increment, write back: with 2 stored, this posts count 3 and stores 3, so the
        // count grows across app restarts until a success clears it.
        int count = PreferenceUtils.getInt(AppContextHolder.getContext(), "count_onSocketConnectionFailed", 0);
        PreferenceUtils.putInt(AppContextHolder.getContext(), "count_onSocketConnectionFailed", ++count);
        // 10003: socket connection failed
        ResultStatus event = new ResultStatus(ResultStatus.CODE_TIMEOUT);
        event.setCount(count);
        EventBus.getDefault().post(event);

        String value = reason == null ? "null" : reason.getMessage();
        HashMap<String, String> params = new HashMap<>();
        params.put("reason", value);
        params.put("count", String.valueOf(count));
        Analytics.getInstance().onKVEvent(AppContextHolder.getContext(), "quabevo_socket_connection_failed", params);
    }

    @Override
    public void onConnectionClosed() {
        Log.i(TAG, "onSocketStartReconnect: ");
        // 10004: socket starts reconnecting
        EventBus.getDefault().post(new ResultStatus(ResultStatus.CODE_CANCELLED));
    }
}
