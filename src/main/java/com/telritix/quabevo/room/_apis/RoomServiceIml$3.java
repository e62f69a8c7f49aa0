/*
 * Handles the reply to a match request sent by matchRoom, which passes in a loading dialog, the
 * host activity, a source string and a mode. On success it closes the dialog, joins the returned
 * room or opens or creates one, and logs events chosen by mode and source. On error it logs a
 * click for the "match" source and then shows an insufficient-coins dialog or a toast. The nested
 * listener handles that dialog's OK button, choosing the purchase page or the first-recharge flow
 * by the user's paid state. onFinish hides the host's wait loading.
 */
package com.telritix.quabevo.room._apis;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import com.dordeno.vivashow.library.commonutils.ToastUtils;
import com.telritix.quabevo.common.base.BaseActivity;
import com.telritix.quabevo.common.bean.RoomBean;
import com.telritix.quabevo.common.user.UserManager;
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

class RoomServiceIml$3 extends RetrofitCallback<RoomBean> {
    private final RoomServiceIml roomService;

    @Override
    public void onSuccess(RoomBean roomBean) {
        // The loading dialog is optional and may be null, so each dismiss is guarded.
        if (dialog != null) {
            dialog.dismiss();
        }
        // Status for analytics: "2" when a room bean came back and was joined, "1" when a room was
        // opened or created instead, both under the caller's source.
        String status = "";
        if (roomBean != null) {
            RoomManager.getInstance().joinRoomFromBeanWithSource(activity, roomBean, from);
            status = "2";
        } else {
            RoomManager.getInstance().openRoomOrCreate(activity, from);
            status = "1";
        }

        // Mode 1 adds a source-specific event: "match" logs the heart-mode success with the
        // status, "push" logs a push click success, and any other source logs nothing extra.
        if (mode == 1) {
            if (from.equals("match")) {
                Analytics.getInstance().logEventWithParam("Quabevo_partymatch_heartmode_success", "status", status);
            } else if (from.equals("push")) {
                Analytics.getInstance().logEvent("Quabevo_partypush_click_success");
            }
        }

        // The first-page match click is logged for the "match" source in every mode, so a mode-1
        // match sends both events.
        if (from.equals("match")) {
            HashMap<String, String> map = new HashMap<>();
            map.put("status", status);
            Analytics.getInstance().logEventWithMap(AppContextHolder.getContext(), "Quabevo_firstpage_match_click", map);
        }
    }

    @Override
    public void onError(int code, String msg) {
        super.onError(code, msg);
        if (from.equals("match")) {
            HashMap<String, String> map = new HashMap<>();
            map.put("status", "1");
            Analytics.getInstance().logEventWithMap(AppContextHolder.getContext(), "Quabevo_firstpage_match_click", map);
        }
        // Error code 103041061 leaves the loading dialog open behind the insufficient-coins
        // dialog; every other error dismisses it before showing the server message as a toast.
        if (code == 103041061) {
            new CommonDialog.Builder(activity).setMessage(activity.getString(R.string.str_insufficient_coins)).setCancelable(true)
                    .setPositiveButton(activity.getString(R.string.str_ok), new PayOrRechargeListener(this)).create().show();
        } else {
            if (dialog != null) {
                dialog.dismiss();
            }
            ToastUtils.show(activity, msg, 0);
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // Only BaseActivity hosts get their wait loading hidden, which matches the check in
        // matchRoom that showed it.
        if (activity instanceof BaseActivity) ((BaseActivity) activity).disMissWaitLoading();
    }

    RoomServiceIml$3(RoomServiceIml roomService, final Dialog dialog, final Activity activity, final String from, final int mode) {
        this.roomService = roomService;
        this.dialog = dialog;
        this.activity = activity;
        this.from = from;
        this.mode = mode;
    }

    private final Dialog dialog;
    private final Activity activity;
    private final String from;
    /**
     * Match mode, filled from the sex argument of matchRoom; 1 enables the extra success events.
     */
    private final int mode;

    /**
     * Same insufficient-coins click handler as in the quick-match callback, bound to this
     * callback's service and activity.
     */
    public static class PayOrRechargeListener implements DialogInterface.OnClickListener {
        private final RoomServiceIml$3 owner;

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            // Sets the static purchase source to "FROM_PARTY" before either flow opens.
            PurchaseSource.source = "FROM_PARTY";
            boolean userIsPay = UserManager.getUser(AppContextHolder.getContext()).userInfo.isPay();
            // Users who have paid before go to the purchase page through the service; others get
            // the first-recharge flow.
            if (userIsPay) {
                owner.roomService.openPurchase(owner.activity);
            } else {
                ServiceLocator.get(IActivityService.class).openFirstRecharge(owner.activity);
            }
        }

        PayOrRechargeListener(RoomServiceIml$3 owner) {
            this.owner = owner;
        }
    }
}
