/*
 * Base for the Ludo mode screens: it loads the bet setting, starts matchmaking and restarts a
 * match when the game page asks for a replay. afterInject registers with EventBus and calls
 * queryListBet, which either reuses the bet cached on the host LudoActivity or fetches the list
 * from the server and hands the first entry to the subclass's setCurrentBet. startMatch reads the
 * bet and match parameters from the host activity, may ask for confirmation first, then the
 * private overload posts the match request and routes the reply. The host must be a LudoActivity,
 * because every step casts mContext to it.
 */
package org.cocos2dx.javascript.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.dordeno.vivashow.library.commonutils.PreferenceUtils;
import com.telritix.quabevo.common.base.BaseActivity;
import com.telritix.quabevo.common.base.BaseFragment;
import com.telritix.quabevo.common.stats.Analytics;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.common.widget.NewTipsDialog;
import com.telritix.service.PageSource;
import com.telritix.service.room.RoomService;
import com.telritix.service.locator.ServiceLocator;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import java.util.List;

import org.cocos2dx.javascript.R;
import org.cocos2dx.javascript.bean.GameAo;
import org.cocos2dx.javascript.bean.ListBetBean;
import org.cocos2dx.javascript.bean.LudoGameBean;
import org.cocos2dx.javascript.http.GameHttpHelper;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class LudoModeBaseFragment extends BaseFragment {
    public static final String TAG = "LudoModeBaseFragment";

    @Override
    protected int getLayoutId() {
        return getLayout();
    }

    @Override
    protected void afterInject(View rootView) {
        super.afterInject(rootView);
        // EventBus rejects a second registration of the same subscriber, so the check keeps a
        // repeated afterInject from failing; onDestroy undoes this registration.
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this))
            org.greenrobot.eventbus.EventBus.getDefault().register(this);

        // Runs before a subclass's own afterInject code, so setCurrentBet may be called before
        // that subclass has bound its views.
        queryListBet();
    }

    public abstract int getLayout();


    /**
     * Receives the string posted by LudoWebInterface when the game page asks for a replay, and
     * starts a fresh match on the main thread; any other string is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventArrive(String event) {
        if (event == null) return;
        switch (event) {
            case "startLudoGameAgain":
                startMatch();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    //查询当前赌金配置
    protected void queryListBet() {

        // A bet already cached on the host activity is shown at once and no request is sent.
        if (((LudoActivity) mContext).getListBetBean() != null) {
            setCurrentBet(((LudoActivity) mContext).getListBetBean());
            return;
        }

        // The list request always uses gameType 0 and playerMode 0, whatever mode the user picked.
        GameAo gameAo = new GameAo();
        gameAo.userId = UserSession.getUserId();
        gameAo.gameType = 0;
        gameAo.playerMode = 0;
        GameHttpHelper.listBetConfig(gameAo, new RetrofitCallback<List<ListBetBean>>() {
            @Override
            public void onSuccess(List<ListBetBean> listBetBeans) {
                // A null or empty list leaves the screen unchanged and starts nothing; otherwise
                // the first entry becomes the displayed bet.
                if (listBetBeans != null && listBetBeans.size() > 0) {
                    setCurrentBet(listBetBeans.get(0));
                    // The list is stored, and an automatic match started, only while the host
                    // activity is alive, since the callback can arrive after it has closed.
                    if (mContext != null && !((LudoActivity) mContext).isFinishing() && !((LudoActivity) mContext).isDestroyed()) {
                        ((LudoActivity) mContext).setListBetBeanList(listBetBeans);
                        if (((LudoActivity) mContext).isAutoStartMatch()) {
                            startMatch();
                        }
                    }
                }
            }
        });
    }

    protected void startMatch() {
        final ListBetBean betBean = ((LudoActivity) mContext).getListBetBean();
        // With no bet loaded yet, the bet is requested and this call ends; the match starts later
        // only if the activity's auto-start flag is set when the reply arrives.
        if (betBean == null) {
            queryListBet();
            return;
        }
        final GameAo gameAo = ((LudoActivity) mContext).getInitMatchParams();
        if (gameAo == null) {
            return;
        }

        // Mode 3 asks for confirmation first, unless the user has ticked the do-not-remind box.
        // The title includes the match cost from RoomService, and isFemale chooses between the two
        // title strings.
        if (gameAo.playerMode == 3 && !PreferenceUtils.getBoolean(mContext, "spend_coins_match", false)) {
            new NewTipsDialog.NewTipsDialogBuilder(mContext)
                    .setTitle(mContext.getString(UserSession.isFemale() ? R.string.str_spend_coins_to_match_boy : R.string.str_spend_coins_to_match_girl
                            , ServiceLocator.getService(RoomService.class).getMatchCoinCost()))
                    .setShowClose(true)
                    .setCheckBox(true, mContext.getString(R.string.str_do_not_remind_me_again), new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // The preference is written as soon as the box is toggled, so it is
                            // kept even when the user then presses cancel.
                            PreferenceUtils.putBoolean(mContext, "spend_coins_match", isChecked);
                        }
                    })
                    .setCancel(mContext.getString(R.string.str_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setConfirm(mContext.getString(R.string.str_play), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            startMatch(betBean, gameAo);
                        }
                    }).create().show();
            return;
        }
        startMatch(betBean, gameAo);
    }

    private void startMatch(final ListBetBean betBean, final GameAo gameAo) {

        // No request is sent when the host activity is finishing or destroyed.
        if (mContext instanceof BaseActivity) {
            BaseActivity mActivity = (BaseActivity) mContext;
            if (mActivity.isFinishing() || mActivity.isDestroyed()) {
                return;
            }
        }
        //等待框提示中
        ((BaseActivity) mContext).showWaitLoading();

        // The wait indicator shown just above is dismissed in onFinish, which runs after either
        // onSuccess or onError.
        GameHttpHelper.initMatching(gameAo, new RetrofitCallback<LudoGameBean>() {
            @Override
            public void onSuccess(LudoGameBean ludoGameBean) {
                // If the reply lacks the room id, token or ip, the game starts from the activity
                // instead. Mode 3 then passes 1 and every other mode passes the shared
                // LudoActivity.currentMode (for example 2). A complete reply opens
                // LudoDetailsActivity.
                if (ludoGameBean == null || ludoGameBean.gameRoomId == null || ludoGameBean.agoraToken == null || ludoGameBean.ip == null) {
                    ((LudoActivity) mContext).startGame((gameAo.playerMode == 3 ? 1 : LudoActivity.currentMode), betBean);
                } else {
                    LudoDetailsActivity.createActivity(mContext, ludoGameBean);
                }

                // The event's "from" value follows the activity's getPlayerMode, not the gameAo
                // sent in the request.
                if (((LudoActivity) mContext).getPlayerMode() == 3) {
                    Analytics.getInstance().logEvent("Quabevo_ludo_init_match_success", "from","heart");
                } else {
                    Analytics.getInstance().logEvent("Quabevo_ludo_init_match_success", "from","classic");
                }
            }


            @Override
            public void onError(int statusCode, String msg) {
                super.onError(statusCode, msg);
                // Each known status code has its own handling. 30130033 opens the purchase popup
                // with payFrom FROM_GAME. 30130005 shows a dialog whose OK button opens the pay
                // page with payFrom FROM_GAME_HOME. Every other code shows the server message as a
                // toast.
                if (statusCode == 30130033) {
                    PageSource.payFrom = "FROM_GAME";
                    ServiceLocator.getService(RoomService.class).showPurchasePopup(mContext);
                } else if (statusCode == 30130005) {
                    NewTipsDialog dialog = new NewTipsDialog.NewTipsDialogBuilder(mContext)
                            .setContent(mContext.getString(R.string.str_insufficient_diamonds))
                            .setShowClose(true)
                            .setConfirm(mContext.getString(R.string.str_ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    PageSource.payFrom = "FROM_GAME_HOME";
                                    ServiceLocator.getService(RoomService.class).openPayPage((Activity) mContext, 1);
                                }
                            }).create();
                    // The dialog is built either way but shown only while the activity is still
                    // alive.
                    if (!((Activity) mContext).isFinishing() && !((Activity) mContext).isDestroyed()) {
                        dialog.show();
                    }
                } else if (statusCode == 30130026){
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                ((BaseActivity) mContext).disMissWaitLoading();
            }
        });
    }

    /**
     * Called with the selected bet, possibly before the subclass has bound its views.
     */
    public abstract void setCurrentBet(ListBetBean betBean);
}
