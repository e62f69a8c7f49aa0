/*
 * Activity-service implementation that opens recharge and gem-box UI. The three recharge methods
 * differ only in the room id and exit-animation flag they pass: each fetches recharge info through
 * RoomApi.getRechargeInfo and, on success, hands the result to showRechargeDialog, which shows a
 * RechargeDialog only while the activity is still alive. openGemBox shows a GemBoxPopView
 * directly, with no request.
 */
package com.quabevo.activitylib._apis;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import api.RoomApi;

import com.quabevo.activitylib.R;
import com.quabevo.activitylib.gembox.GemBoxPopView;
import com.quabevo.activitylib.recharge.RechargeBean;
import com.telritix.quabevo.common.user.BaseAo;
import com.telritix.service.activity.IActivityService;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import dialog.RechargeDialog;

import r2.d_2;

@d_2(path = "/activity/ActivityServiceIml")
public class ActivityServiceIml implements IActivityService {

    public ActivityServiceIml() {

    }

    @Override
    public void openRecharge(Activity activity) {
        // Only success is overridden here; the dialog gets an empty room id and no animated exit.
        RoomApi.getRechargeInfo(new BaseAo(), new RetrofitCallback<RechargeBean>() {
            @Override
            public void onSuccess(RechargeBean rechargeBean) {
                showRechargeDialog(activity, rechargeBean, "", false);
            }
        });
    }

    @Override
    public void openRechargeAnimated(Activity activity, boolean isAnimExit) {
        RoomApi.getRechargeInfo(new BaseAo(), new RetrofitCallback<RechargeBean>() {
            @Override
            public void onSuccess(RechargeBean rechargeBean) {
                showRechargeDialog(activity ,rechargeBean, "", isAnimExit);
            }
        });
    }

    @Override
    public void openRechargeInRoom(Activity activity, String roomId) {
        RoomApi.getRechargeInfo(new BaseAo(), new RetrofitCallback<RechargeBean>() {
            @Override
            public void onSuccess(RechargeBean rechargeBean) {
                showRechargeDialog(activity,rechargeBean,roomId, false);
            }
        });
    }

    @Override
    public void openGemBox(Activity activity,String roomId) {
        GemBoxPopView gemBoxPopView = new GemBoxPopView(activity, roomId);
        gemBoxPopView.show();
    }

    @Override
    public void init(Context context) {

    }

    /**
     * Runs inside the request callback, which can arrive after the activity has finished or been
     * destroyed; such an activity gets no dialog.
     */
    private void showRechargeDialog(Activity activity, RechargeBean bean, String roomId,boolean isAnimExit) {

        if (bean != null) {
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            // The room id and exit flag are written onto the fetched bean so RechargeDialog reads
            // them from it.
            bean.setRoomId(roomId);
            bean.setAnimExit(isAnimExit);
            RechargeDialog rechargeDialog = new RechargeDialog(activity, bean);
            rechargeDialog.show();
        } else {
            Toast.makeText(activity, activity.getString(R.string.str_recharge_already),
                    Toast.LENGTH_SHORT).show();
        }
    }
}
