/*
 * Handles the reply to a quick-match request and always logs a first-page match click with a
 * status. On success it joins the returned room or, if no room comes back, opens or creates one.
 * On error it may still open a room, then shows an insufficient-coins dialog or a toast. The
 * nested listener handles the dialog's OK button and picks the purchase page or the first-recharge
 * flow by whether the user has paid before. onFinish hides the wait loading that quickMatch showed
 * before sending the request.
 */
package com.telritix.quabevo.room._apis;

import android.app.Activity;
import android.content.DialogInterface;

import com.dordeno.vivashow.library.commonutils.ToastUtils;
import com.telritix.quabevo.common.base.BaseActivity;
import com.telritix.quabevo.common.bean.RoomBean;
import com.telritix.quabevo.common.user.UserManager;
import com.telritix.quabevo.common.user.UserState;
import com.telritix.quabevo.common.widget.CommonDialog;
import com.telritix.quabevo.room.room.RoomManager;
import com.telritix.service.activity.IActivityService;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import java.util.HashMap;

import k5.AppContextHolder;

import org.cocos2dx.javascript.R;

import vg.PurchaseSource;

import ve.Analytics;

import xg.ServiceLocator;

class RoomServiceIml$2 extends RetrofitCallback<RoomBean> {
    /**
     * Kept so the dialog listener can open the purchase page through the service that started the
     * match.
     */
    private final RoomServiceIml roomService;

    @Override
    public void onSuccess(RoomBean roomBean) {
        // Status sent with the analytics event: "2" when a room bean came back and was joined, "1"
        // when a room was opened or created instead.
        String status = "";
        if (roomBean != null) {
            RoomManager.getInstance().joinRoomFromBeanWithSource(activity, roomBean, "match");
            status = "2";
        } else {
            RoomManager.getInstance().openRoomOrCreate(activity, "match");
            status = "1";
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("status", status);
        Analytics.getInstance().logEventWithMap(AppContextHolder.getContext(), "Quabevo_firstpage_match_click", map);
    }

    @Override
    public void onError(int code, String msg) {
        super.onError(code, msg);
        // When the user state is not active, a failed match still falls back to opening or
        // creating a room under the "match" source, as an empty success reply does.
        if (!UserState.isActive()) {
            RoomManager.getInstance().openRoomOrCreate(activity, "match");
        }
        // Status "1" is logged on every error, whether or not a room was opened just above.
        HashMap<String, String> map = new HashMap<>();
        map.put("status", "1");
        Analytics.getInstance().logEventWithMap(AppContextHolder.getContext(), "Quabevo_firstpage_match_click", map);

        // Error code 103041061 shows the insufficient-coins dialog with a way to pay; any other
        // error shows the server message as a toast.
        if (code == 103041061) {
            new CommonDialog.Builder(activity).setMessage(activity.getString(R.string.str_insufficient_coins)).setCancelable(true)
                    .setPositiveButton(activity.getString(R.string.str_ok), new PayOrRechargeListener(this)).create().show();
        } else {
            ToastUtils.show(activity, msg, 0);
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // Only BaseActivity hosts have the wait loading that quickMatch shows, so other activities
        // are left alone.
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).disMissWaitLoading();
        }
    }

    RoomServiceIml$2(RoomServiceIml roomService, final Activity activity) {
        this.roomService = roomService;
        this.activity = activity;
    }

    /**
     * Host for the room join, dialogs and toasts; the nested listener also reads it through its
     * owner reference.
     */
    private final Activity activity;

    /**
     * Click handler for the insufficient-coins dialog; it holds the callback so it can reach that
     * callback's service and activity.
     */
    public static class PayOrRechargeListener implements DialogInterface.OnClickListener {
        private final RoomServiceIml$2 owner;

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            // Sets the static purchase source to "FROM_PARTY" before either flow opens; the
            // service's purchase pop-ups write the same field.
            PurchaseSource.source = "FROM_PARTY";
            boolean userIsPay = UserManager.getUser(AppContextHolder.getContext()).userInfo.isPay();
            // Users who have paid before go to the regular purchase page; others get the
            // first-recharge flow from the activity service.
            if (userIsPay) {
                owner.roomService.openPurchase(owner.activity);
            } else {
                ServiceLocator.get(IActivityService.class).openFirstRecharge(owner.activity);
            }
        }

        PayOrRechargeListener(RoomServiceIml$2 owner) {
            this.owner = owner;
        }
    }
}
