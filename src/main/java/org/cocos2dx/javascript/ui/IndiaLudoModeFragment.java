/*
 * Lets the player pick between the classic and heart Ludo modes, shows the bet for the chosen mode
 * and the coin balance, and may open a reward popup. The fragment does not keep the chosen mode
 * itself. selectIndiaMode writes it into the hosting LudoActivity, and later checks (the bet text
 * and the reward callback) read it back from there, so the activity's playerMode is the shared
 * state. The bet arrives separately through setCurrentBet and is cached, so a mode switch can show
 * it again. The start button hands off to the inherited startMatch.
 */
package org.cocos2dx.javascript.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.telritix.quabevo.common.JsonUtils;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.service.locator.ServiceLocator;
import com.telritix.service.room.RoomService;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import java.util.List;

import org.cocos2dx.javascript.R;
import org.cocos2dx.javascript.bean.ActivityExtraBean;
import org.cocos2dx.javascript.bean.ActivityJoinBean;
import org.cocos2dx.javascript.bean.GameAo;
import org.cocos2dx.javascript.bean.ListBetBean;
import org.cocos2dx.javascript.http.GameHttpHelper;

public class IndiaLudoModeFragment extends LudoModeBaseFragment implements View.OnClickListener {

    public final static String TAG = IndiaLudoModeFragment.class.getSimpleName();

    /**
     * Player-mode codes stored in LudoActivity.playerMode. The activity sends the same value as
     * the match's playerMode and builds a two-player game when the value is 3.
     */
    private static final int CLASSIC_MODE = 0;

    private static final int HEART_MODE = 3;

    public static Fragment newInstance() {
        IndiaLudoModeFragment modeFragment = new IndiaLudoModeFragment();
        return modeFragment;
    }

    private TextView tv_start;
    private TextView tv_classic;
    private TextView tv_heart;

    private ImageView iv_reduce;

    private ImageView iv_add;

    private TextView tv_betNum;
    private TextView tv_coins;
    private LinearLayout ll_heart_mode;
    private TextView tv_classic_mode;
    /**
     * The last bet passed to setCurrentBet. It stays null until then, and classic mode leaves the
     * bet text untouched while it is null.
     */
    private ListBetBean listBetBean;
    private LinearLayout ll_layout;

    @Override
    public int getLayout() {
        return R.layout.fragment_india_ludo_mode;
    }

    @Override
    protected void afterInject(View rootView) {
        tv_classic_mode = rootView.findViewById(R.id.india_mode_select_classic);
        ll_heart_mode = rootView.findViewById(R.id.india_mode_select_heart);
        tv_classic = rootView.findViewById(R.id.india_mode_classic);
        tv_heart = rootView.findViewById(R.id.india_mode_heart);
        tv_betNum = rootView.findViewById(R.id.india_mode_bet_num);
        tv_start = rootView.findViewById(R.id.india_mode_game_start);
        iv_add = rootView.findViewById(R.id.ludo_game_reduce);
        iv_reduce = rootView.findViewById(R.id.ludo_game_add);
        tv_coins = rootView.findViewById(R.id.india_mode_coins);
        TextView bottomTxt = rootView.findViewById(R.id.tv_mode_select_bottom);
        ll_layout = rootView.findViewById(R.id.tv_mode_select_bottom_layout);
        // The bottom hint text is chosen by the user's gender. Its container, ll_layout, is only
        // visible in heart mode.
        if (UserSession.isFemale()) {
            bottomTxt.setText(mContext.getString(R.string.str_help_you_boy));
        } else {
            bottomTxt.setText(mContext.getString(R.string.str_help_you_girl));
        }
        initListener();
        // Restores the mode the activity already holds (from its launch intent, 0 by default), so
        // reopening the page keeps the earlier choice.
        selectIndiaMode(((LudoActivity) mContext).getPlayerMode());
        tv_coins.setText(String.valueOf(ServiceLocator.getService(RoomService.class).getCoins()));
        super.afterInject(rootView);
        // The reward lookup runs last, after the views are bound, because its callback may open a
        // dialog on this context.
        queryDailyDiamonds();
    }

    /**
     * Joins activity type 102 for this user and, on success, shows a LudoRewardDialog for the
     * first matching award in the JSON extra. If the response, the extra, the parsed bean or the
     * award list is null, or no award matches, nothing is shown.
     */
    private void queryDailyDiamonds() {
        GameAo gameAo = new GameAo();
        gameAo.userId = UserSession.getUserId();
        gameAo.activityType = 102;
        GameHttpHelper.joinActivity(gameAo, new RetrofitCallback<ActivityExtraBean>() {
            @Override
            public void onSuccess(ActivityExtraBean data) {
                // Nothing is shown once the activity is closing. The mode is checked again here,
                // because the user may have switched modes while the request was in flight.
                if (((LudoActivity) mContext).isFinishing() || ((LudoActivity) mContext).isDestroyed()
                        || ((LudoActivity) mContext).getPlayerMode() == HEART_MODE) {
                    return;
                }
                if (data != null && data.extra != null) {
                    // extra is a JSON string, so it is parsed separately into ActivityJoinBean.
                    ActivityJoinBean joinBean = JsonUtils.fromJson(data.extra, ActivityJoinBean.class);
                    if (joinBean != null) {
                        List<ActivityJoinBean.ReceivedAwardsBean> receivedAwards = joinBean.receivedAwards;
                        if (receivedAwards != null) {
                            // Show the first award of goods type 12 only
                            for (ActivityJoinBean.ReceivedAwardsBean awardsBean : receivedAwards) {
                                if (awardsBean.goodsType == 12) {
                                    LudoRewardDialog dialog = new LudoRewardDialog(mContext, awardsBean.goodsUrl, awardsBean.goodsNum);
                                    dialog.show();
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * One listener serves all five views, and onClick tells them apart by view id.
     */
    private void initListener() {
        tv_classic.setOnClickListener(this);
        tv_heart.setOnClickListener(this);
        tv_start.setOnClickListener(this);
        iv_add.setOnClickListener(this);
        iv_reduce.setOnClickListener(this);
    }

    /**
     * Stores the mode in the activity first, then switches the panels. Classic shows its label and
     * hides the heart panel and the bottom layout. Heart does the reverse and sets the bet to 0.
     * Any other value only updates the activity and leaves the views as they were.
     */
    private void selectIndiaMode(int mode) {
        ((LudoActivity) mContext).setPlayerMode(mode);
        if (mode == CLASSIC_MODE) {
            ll_heart_mode.setVisibility(View.INVISIBLE);
            tv_classic_mode.setVisibility(View.VISIBLE);
            ll_layout.setVisibility(View.INVISIBLE);
            // The bet may not have arrived yet. setCurrentBet fills it in when it does.
            if (listBetBean != null)
                tv_betNum.setText(String.valueOf(listBetBean.getBetAmount()));
        } else if (mode == HEART_MODE) {
            ll_heart_mode.setVisibility(View.VISIBLE);
            tv_classic_mode.setVisibility(View.INVISIBLE);
            ll_layout.setVisibility(View.VISIBLE);
            tv_betNum.setText("0");
        }
    }

    @Override
    public void setCurrentBet(ListBetBean listBetBean) {
        this.listBetBean = listBetBean;
        if (tv_betNum != null) {
            if (((LudoActivity) mContext).getPlayerMode() == CLASSIC_MODE) {
                tv_betNum.setText(String.valueOf(listBetBean.getBetAmount()));
            } else {
                tv_betNum.setText("0");
            }
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.india_mode_classic) {
            selectIndiaMode(CLASSIC_MODE);
        } else if (viewId == R.id.india_mode_heart) {
            selectIndiaMode(HEART_MODE);
        } else if (viewId == R.id.india_mode_game_start) {
            // startMatch is inherited from LudoModeBaseFragment.
            startMatch();
        } else if (viewId == R.id.ludo_game_reduce) {
            // Both bet-step buttons only show a coming-soon toast.
            Toast.makeText(mContext, getString(R.string.str_coming_soon), Toast.LENGTH_SHORT).show();
        } else if (viewId == R.id.ludo_game_add) {
            Toast.makeText(mContext, getString(R.string.str_coming_soon), Toast.LENGTH_SHORT).show();
        }
    }

}
