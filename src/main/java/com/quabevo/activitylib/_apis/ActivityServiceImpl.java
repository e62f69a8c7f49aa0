/*
 * Fetches the first-recharge configuration and, once it arrives, opens a RechargeDialog for it;
 * openActivityUrl instead opens a GemBoxDialog for a given URL. Three entry points issue the same
 * request and differ only in the room id and exit-animation flag they pass to showRecharge.
 * Nothing appears until the asynchronous onSuccess runs, so the activity may have closed by then.
 */
package com.quabevo.activitylib._apis;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.quabevo.activitylib.R;
import com.quabevo.activitylib.net.ActivityRequests;
import com.quabevo.activitylib.gembox.GemBoxDialog;
import com.quabevo.activitylib.recharge.RechargeBean;
import com.quabevo.activitylib.recharge.RechargeDialog;
import com.telritix.quabevo.common.user.BaseAo;
import com.telritix.service.activity.IActivityService;
import com.vidstatus.mobile.common.service.RetrofitCallback;

public class ActivityServiceImpl implements IActivityService {
    /**
     * Empty: the other methods need no prior setup.
     */
    @Override
    public void init(Context context) {

    }


    @Override
    public void showActivityCenter(Activity activity) {
        // The BaseAo passed here is not read by queryFirstChargeConfig2, which builds its own
        // payload from the session user id.
        ActivityRequests.queryFirstChargeConfig2(new BaseAo(), new RetrofitCallback<RechargeBean>() {
            @Override
            public void onSuccess(RechargeBean data) {
                showRecharge(activity, data, "", false);
            }
        });

    }

    @Override
    public void setActivityVisible(Activity activity, boolean isAnimExit) {
        ActivityRequests.queryFirstChargeConfig2(new BaseAo(), new RetrofitCallback<RechargeBean>() {
            @Override
            public void onSuccess(RechargeBean data) {
                showRecharge(activity, data, "", isAnimExit);
            }
        });
    }

    @Override
    public void showActivityDialog(Activity activity, String roomId) {
        ActivityRequests.queryFirstChargeConfig2(new BaseAo(), new RetrofitCallback<RechargeBean>() {
            @Override
            public void onSuccess(RechargeBean data) {
                showRecharge(activity, data, roomId, false);
            }
        });
    }

    @Override
    public void openActivityUrl(Activity activity, String url) {
        new GemBoxDialog(activity, url).show();
    }

    private void showRecharge(Activity activity, RechargeBean bean, String roomId, boolean isAnimExit) {
        // A null bean means no dialog; the str_recharge_already message is toasted instead.
        if (bean != null) {
            // Showing a dialog on a finishing or destroyed activity can fail, and the callback may
            // arrive late, so the state is checked first.
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                // The room id and animation flag reach the dialog inside the bean itself,
                // overwriting whatever the response held.
                bean.setRoomId(roomId);
                bean.setAnimExit(isAnimExit);
                new RechargeDialog(activity, bean).show();
            }
        } else {
            Toast.makeText(activity, activity.getString(R.string.str_recharge_already), Toast.LENGTH_SHORT).show();
        }
    }
}
