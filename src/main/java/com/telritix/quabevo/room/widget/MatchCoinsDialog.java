/*
 * Pop-up offering a coin match that logs an exposure event and plays a ringtone once its views are
 * set up, then waits for a tap. Close dismisses it. Play sends an agree-to-pay request built from
 * the stored MatchCoinsMsg and the current session. The request's callbacks open the game screen
 * on success, show the error text on failure, and dismiss the dialog when the request finishes.
 */
package com.telritix.quabevo.room.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telritix.quabevo.common.SoundPlayer;
import com.telritix.quabevo.common.stats.Analytics;
import com.telritix.quabevo.common.user.AppConfig;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.common.widget.BaseDialog2;
import com.telritix.quabevo.message.pojo.MatchCoinsMsg;
import com.telritix.quabevo.room.R;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import org.cocos2dx.javascript.bean.GameAo;
import org.cocos2dx.javascript.bean.LudoGameBean;
import org.cocos2dx.javascript.http.GameHttpHelper;
import org.cocos2dx.javascript.ui.LudoDetailsActivity;

public class MatchCoinsDialog extends BaseDialog2 implements View.OnClickListener {

    /**
     * Supplies the game record and invite record ids; when it is null, play does nothing and the
     * dialog stays open.
     */
    private MatchCoinsMsg coinsMsg;

    public MatchCoinsDialog(Context context, MatchCoinsMsg coinsMsg) {
        super(context);
        this.coinsMsg = coinsMsg;
    }

    @Override
    protected void afterInject() {
        TextView play = findViewById(R.id.match_coins_play);
        ImageView close = findViewById(R.id.match_coins_close);
        play.setOnClickListener(this);
        close.setOnClickListener(this);
        Analytics.getInstance().logEvent("Ludo_luckycoins_push_exposure");
        SoundPlayer.getInstance().playRingtone();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_match_coins;
    }

    @Override
    public void onClick(View v) {
        // Both views share this listener, so the view id decides the action.
        int id = v.getId();
        if (id == R.id.match_coins_close) {
            dismiss();
        } else if (id == R.id.match_coins_play) {
            agreePayInviteAndPlay();
        }
    }

    private void agreePayInviteAndPlay() {
        if (coinsMsg == null) return;
        GameAo gameAo = new GameAo();
        gameAo.appId = AppConfig.getAppId();
        gameAo.userId = UserSession.getUserId();
        // The token comes from the registered account bean, loaded through the dialog's context.
        gameAo.token = UserSession.loadRegisterBean(mContext).token;
        gameAo.gameRecordId = coinsMsg.getGameRecord();
        gameAo.inviteRecordId = coinsMsg.getInviteRecordId();
        GameHttpHelper.agreePayInvite(gameAo, new RetrofitCallback<LudoGameBean>() {
            @Override
            public void onSuccess(LudoGameBean ludoGameBean) {
                // A success with a null body opens nothing and logs no click event.
                if (ludoGameBean != null) {
                    LudoDetailsActivity.createActivity(mContext, ludoGameBean);
                    Analytics.getInstance().logEvent("Ludo_luckycoins_push_click", "status", "success");
                }
            }

            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                Analytics.getInstance().logEvent("Ludo_luckycoins_push_click", "status", "failed");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Dismissal is left to onFinish and is kept apart from the success and error paths
                // above.
                dismiss();
            }
        });
    }
}
