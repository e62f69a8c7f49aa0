/*
 * Shows an invite prompt for a coin ludo game with play and close buttons, and logs two exposure
 * events when it is set up. Play sends an accept request built from the app id, the session's user
 * id and token, and the record ids carried in the message. A non-null reply opens the ludo details
 * screen, an error shows the server message as a toast, and the finish callback closes the dialog.
 */
package com.telritix.quabevo.room.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telritix.quabevo.common.user.AppConfig;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.common.widget.BaseDialog;
import com.telritix.quabevo.message.pojo.MatchCoinsMsg;
import com.telritix.quabevo.room.R;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import androidx.annotation.NonNull;

import org.cocos2dx.javascript.bean.GameAo;
import org.cocos2dx.javascript.bean.LudoGameBean;
import org.cocos2dx.javascript.http.GameHttpHelper;
import org.cocos2dx.javascript.ui.LudoDetailsActivity;

import com.telritix.quabevo.common.stats.Analytics;

/**
 * 女主播：金币场ludo推送
 */
public class CoinsPushFemaleDialog extends BaseDialog implements View.OnClickListener {

    public MatchCoinsMsg matchCoinsMsg;

    public CoinsPushFemaleDialog(@NonNull Context context, MatchCoinsMsg matchCoinsMsg) {
        super(context);
        this.matchCoinsMsg = matchCoinsMsg;
    }

    @Override
    public void afterInject() {
        TextView textView = findViewById(R.id.match_coins_play);
        ImageView imageView = findViewById(R.id.match_coins_close);
        textView.setOnClickListener(this);
        imageView.setOnClickListener(this);
        Analytics.getInstance().logEvent("Ludo_luckycoins_push_exposure");
        Analytics.getInstance().logEvent("push_shown");
    }

    public final void agreePayInvite() {
        // With no message there is nothing to accept, so the tap is ignored and the dialog stays
        // open.
        if (matchCoinsMsg == null) {
            return;
        }
        GameAo gameAo = new GameAo();
        gameAo.appId = AppConfig.getAppId();
        gameAo.userId = UserSession.getUserId();
        gameAo.token = UserSession.getRegisterBean(mContext).token;
        gameAo.gameRecordId = matchCoinsMsg.getGameRecord();
        gameAo.inviteRecordId = matchCoinsMsg.getInviteRecordId();
        GameHttpHelper.agreePayInvite(gameAo, new RetrofitCallback<LudoGameBean>() {
            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
                // The server's error text is shown as is, and the click is logged as failed.
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                Analytics.getInstance().logEvent("Ludo_luckycoins_push_click", "status", "failed");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The dialog is closed only from this finish callback, never in onSuccess or
                // onError.
                dismiss();
            }

            @Override
            public void onSuccess(LudoGameBean data) {
                // A null body neither opens the game nor logs a success.
                if (data != null) {
                    LudoDetailsActivity.createActivity(mContext, data);
                    Analytics.getInstance().logEvent("Ludo_luckycoins_push_click", "status", "success");
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_match_coins;
    }

    @Override
    public void onClick(View view) {
        // Only the close icon and the play text have this listener, both set in afterInject.
        int id = view.getId();
        if (id == R.id.match_coins_close) {
            dismiss();
        } else if (id == R.id.match_coins_play) {
            agreePayInvite();
        }
    }
}
