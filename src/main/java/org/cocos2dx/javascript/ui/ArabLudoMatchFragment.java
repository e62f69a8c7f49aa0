/*
 * Runs the waiting screen of a ludo matchmaking round. afterInject reads the game mode and bet
 * from the arguments, binds the views, and puts the user's own avatar in slot 1. It then starts a
 * spinner and a 30-step countdown held in disposable. If a LudoMatchBean with players arrives on
 * EventBus first, the countdown is disposed and opponents are filled into the remaining slots.
 * Three seconds later LudoDetailsActivity opens and the host activity finishes two seconds after
 * that. If the countdown finishes first, queryExistGame either opens the game the server reports
 * or cancels the match with the timeout reason and closes.
 */
package org.cocos2dx.javascript.ui;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.dordeno.vivashow.library.commonutils.ToastUtils;
import com.telritix.quabevo.common.stats.Analytics;
import com.telritix.quabevo.common.LayoutUtils;
import com.telritix.quabevo.common.stats.Analytics;
import com.telritix.quabevo.common.user.RegisterBean;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.common.util.ImageLoadUtils;
import com.telritix.quabevo.common.util.ThreadUtils;
import com.telritix.quabevo.message.pojo.LudoMatchBean;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.javascript.R;
import org.cocos2dx.javascript.bean.GameAo;
import org.cocos2dx.javascript.bean.ListBetBean;
import org.cocos2dx.javascript.bean.LudoGameBean;
import org.cocos2dx.javascript.http.GameHttpHelper;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ArabLudoMatchFragment extends LudoModeBaseFragment {

    public static final String TAG = "ArabLudoMatchFragment";

    /**
     * Parent of the flying icons created in move. Their translations are measured from this view's
     * screen position.
     */
    private RelativeLayout rl_root;
    /**
     * Destination of every flying icon, and the view that flashes when one arrives.
     */
    private ImageView iv_target;
    private ImageView iv_target1;

    private ImageView iv_mode;

    private LinearLayout ll_2_layout;
    private LinearLayout ll_4_layout;
    private RelativeLayout rl_loading_layout;
    private RelativeLayout rl_count_layout;

    private ImageView iv_loading;
    private TextView tv_loading;
    private TextView tv_count;

    private ImageView iv_mode2_1;
    private ImageView iv_mode2_2;

    private TextView tv_mode2_1;
    private TextView tv_mode2_2;

    private ImageView iv_mode4_1;
    private ImageView iv_mode4_2;
    private ImageView iv_mode4_3;
    private ImageView iv_mode4_4;

    private TextView tv_mode4_1;
    private TextView tv_mode4_2;
    private TextView tv_mode4_3;
    private TextView tv_mode4_4;

    private TextView tv_rank1_num;

    private LinearLayout ll_rank1_layout;
    private LinearLayout ll_rank2_layout;

    /**
     * Mode 1 uses the two-player slots, rank 950 and a people count of 2. Mode 2 uses the
     * four-player slots and rank 1300. Any other value, including 0 when the argument is absent,
     * gets neither branch in refreshUI and a people count of 4 in cancelMatch.
     */
    private int gameMode;

    /**
     * Stays null when the argument is missing. cancelMatch then reports success without a server
     * call.
     */
    private ListBetBean listBetBean;

    /**
     * The two bundle keys must match the ones afterInject reads, or the fields keep their
     * defaults.
     */
    public static Fragment newInstance(int gameMode, ListBetBean listBetBean) {
        ArabLudoMatchFragment fragment = new ArabLudoMatchFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("ludo_game_mode", gameMode);
        bundle.putSerializable("list_bet_bean", listBetBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_ludo_match_arab;
    }

    @Override
    protected void afterInject(View rootView) {
        super.afterInject(rootView);

        // EventBus rejects registering the same subscriber twice, so afterInject checks first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        Bundle arguments = getArguments();

        if (arguments != null && arguments.containsKey("ludo_game_mode")) {
            gameMode = arguments.getInt("ludo_game_mode");
        }

        if (arguments != null && arguments.containsKey("list_bet_bean")) {
            this.listBetBean = (ListBetBean) arguments.getSerializable("list_bet_bean");
        }

        rl_root = rootView.findViewById(R.id.ludo_match_root);

        iv_target = rootView.findViewById(R.id.ludo_match_target);
        iv_target1 = rootView.findViewById(R.id.ludo_match_target_1);

        iv_mode = rootView.findViewById(R.id.ludo_match_mode);

        ll_2_layout = rootView.findViewById(R.id.ludo_match_2_layout);
        ll_4_layout = rootView.findViewById(R.id.ludo_match_4_layout);
        rl_loading_layout = rootView.findViewById(R.id.ludo_match_loading_layout);
        rl_count_layout = rootView.findViewById(R.id.ludo_match_count_layout);
        iv_loading = rootView.findViewById(R.id.ludo_match_loading);
        tv_loading = rootView.findViewById(R.id.ludo_match_loading_text);
        tv_count = rootView.findViewById(R.id.ludo_match_count);

        iv_mode2_1 = rootView.findViewById(R.id.ludo_match_mode2_avatar1);
        iv_mode2_2 = rootView.findViewById(R.id.ludo_match_mode2_avatar2);
        tv_mode2_1 = rootView.findViewById(R.id.ludo_match_mode2_name1);
        tv_mode2_2 = rootView.findViewById(R.id.ludo_match_mode2_name2);

        iv_mode4_1 = rootView.findViewById(R.id.ludo_match_mode4_avatar1);
        iv_mode4_2 = rootView.findViewById(R.id.ludo_match_mode4_avatar2);
        iv_mode4_3 = rootView.findViewById(R.id.ludo_match_mode4_avatar3);
        iv_mode4_4 = rootView.findViewById(R.id.ludo_match_mode4_avatar4);
        tv_mode4_1 = rootView.findViewById(R.id.ludo_match_mode4_name1);
        tv_mode4_2 = rootView.findViewById(R.id.ludo_match_mode4_name2);
        tv_mode4_3 = rootView.findViewById(R.id.ludo_match_mode4_name3);
        tv_mode4_4 = rootView.findViewById(R.id.ludo_match_mode4_name4);

        tv_rank1_num = rootView.findViewById(R.id.rank_1_num);

        ll_rank1_layout = rootView.findViewById(R.id.rank_1_layout);
        ll_rank2_layout = rootView.findViewById(R.id.rank_2_layout);

        // refreshUI must run after the views are bound. It makes the loading layout visible, and
        // startMatchUI then animates it.
        refreshUI();

        startMatchUI();
    }

    /**
     * Ignored here; the bet comes only from the list_bet_bean argument.
     */
    @Override
    public void setCurrentBet(ListBetBean listBetBean) {

    }

    /**
     * True only between a match event and the delayed launch in matchReady.
     */
    public boolean isMatchReady() {
        return matchReady;
    }

    /**
     * Invoked only on a successful cancel. On a server error the caller gets a toast and no
     * callback.
     */
    public interface CancleMatchListener {
        void cancelSuccess();
    }

    /**
     * Schedules 10 waves 200 ms apart, at 0, 200, through 1800 ms. Each wave flies one icon from
     * each occupied avatar slot. With usersSize 3 in four-player mode, slots 1 to 3 each emit 10
     * icons and slot 4 emits none.
     */
    private void matchReadyAnim(int usersSize) {
        for (int i = 0; i < 10; i++) {
            ThreadUtils.runDelayed(new Runnable() {
                @Override
                public void run() {
                    if (gameMode == 1) {
                        if (usersSize > 0) {
                            move(iv_mode2_1);
                        }
                        if (usersSize > 1) {
                            move(iv_mode2_2);
                        }
                    } else {
                        if (usersSize > 0) {
                            move(iv_mode4_1);
                        }
                        if (usersSize > 1) {
                            move(iv_mode4_2);
                        }
                        if (usersSize > 2) {
                            move(iv_mode4_3);
                        }
                        if (usersSize > 3) {
                            move(iv_mode4_4);
                        }
                    }
                }
            }, i * 200);
        }
    }

    /**
     * Adds an 80-pixel icon to rl_root and animates it over 800 ms from the source avatar to
     * iv_target. Both ends are converted to rl_root-relative coordinates by subtracting the root's
     * screen position.
     */
    private void move(final ImageView view) {
        final ImageView imageView = new ImageView(mContext);
        imageView.setImageResource(R.drawable.purchase_dimond_icon);
        int size = 80;
        rl_root.addView(imageView, size, size);

        int[] position = new int[2];
        rl_root.getLocationOnScreen(position);

        //开始位置
        int[] start_location = new int[2];
        view.getLocationOnScreen(start_location);//获取开始位置控件坐标
        // For example, a view at screen x 300 with width 90, inside a root at x 0, starts at 300 +
        // 30 = 330.
        final float startX = start_location[0] - position[0] + view.getWidth() / 3;
        final float startY = start_location[1] - position[1] + view.getWidth() / 3;

        //结束位置
        int[] end_location = new int[2];
        iv_target.getLocationOnScreen(end_location);//获取结束位置控件坐标
        final float endX = end_location[0] - position[0] + iv_target.getWidth() / 3;
        final float endY = end_location[1] - position[1] + iv_target.getHeight() / 3;

        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        final DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        valueAnimator.setDuration(800);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float progress = (float) valueAnimator.getAnimatedValue();
                // In RTL the offset is shifted by subtracting the screen width and adding back the
                // icon size. The endpoints themselves are the same as in LTR.
                if (LayoutUtils.isRtlLayout(mContext)) {
                    imageView.setTranslationX(startX + (endX - startX) * progress - dm.widthPixels + size);
                } else {
                    imageView.setTranslationX(startX + (endX - startX) * progress);
                }
                imageView.setTranslationY(startY + (endY - startY) * progress);
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Each icon removes itself when it lands, so the root does not collect views.
                // Every landing restarts the flash on the target.
                rl_root.removeView(imageView);
                flashTarget();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        valueAnimator.start();
    }

    private void flashTarget() {
        Animation flashAnim = AnimationUtils.loadAnimation(mContext, R.anim.ludo_match_flash);
        LinearInterpolator linearInterpolator = new LinearInterpolator();
        flashAnim.setInterpolator(linearInterpolator);
        iv_target.startAnimation(flashAnim);
    }

    private void startMatchUI() {
        startAnim(iv_loading, R.anim.ludo_match_loading);
        initLoadingCount();
    }

    /**
     * cancelReason 0 is logged as selfCancel and any other value as timeOut. The request carries
     * game type, mode and player mode as 0, the people count from gameMode, and the bet id and
     * amount. It also sends the token from the stored RegisterBean.
     */
    public void cancelMatch(final int cancelReason, final CancleMatchListener matchListener) {
        // With no bet there is nothing to cancel on the server, so success is reported at once and
        // no analytics are sent.
        if (listBetBean == null) {
            if (matchListener != null) {
                matchListener.cancelSuccess();
            }
            return;
        }
        GameAo gameAo = new GameAo();
        gameAo.userId = UserSession.getUserId();
        gameAo.uid = UserSession.getUId();
        gameAo.gameType = 0;
        gameAo.gameMode = 0;
        gameAo.playerMode = 0;
        //获取游戏人数，1v1为2人 1v1v1v1为4人
        gameAo.gamePeopleNum = gameMode == 1 ? 2 : 4;
        gameAo.betAmountConfigId = listBetBean.getId();
        gameAo.betAmount = listBetBean.getBetAmount();
        RegisterBean registerBean = UserSession.loadRegisterBean(mContext);
        gameAo.token = registerBean.token;
        GameHttpHelper.cancelMatching(gameAo, new RetrofitCallback<LudoGameBean>() {
            @Override
            public void onSuccess(LudoGameBean bean) {
                if (matchListener != null) {
                    matchListener.cancelSuccess();
                }
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                // Only a toast shows the error. Because the listener is not called, the timeout
                // path leaves the activity open.
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        });

        // Both events are logged right after the request is sent, before its result is known.
        Analytics.getInstance().logEvent("Quabevo_ludo_match_failed", "type", "classic", "from", cancelReason == 0 ? "selfCancel" : "timeOut");
        Analytics.getInstance().logEvent("Ludo_match_cancel",
                "Ludo_mode", gameMode == 1 ? "classic2" : "classic4",
                "Ludo_bets", String.valueOf(listBetBean.getBetAmount()),
                "cancelReason", cancelReason == 0 ? "selfCancel" : "timeOut");
    }

    private Disposable disposable;

    private void initLoadingCount() {
        // An earlier subscription is disposed before the field is cleared; onEventArrive and
        // onDestroy dispose it too.
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
        // intervalRange emits 0 through 29, the first at once and then one each second. The
        // complete callback therefore fires about 29 seconds in. onBackpressureDrop discards ticks
        // the main thread cannot take in time.
        disposable = Flowable.intervalRange(0, 30, 0, 1, TimeUnit.SECONDS)
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // A tick of 0 shows "30s" and a tick of 29 shows "1s", so the label never
                        // reaches 0.
                        tv_loading.setText((30 - aLong) + "s");
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        queryExistGame();
                    }
                })
                .subscribe();
    }

    /**
     * Set when a match event is handled and cleared just before the delayed game launch.
     */
    private boolean matchReady = false;

    //匹配时间到的时候，如果仍然没匹配到对手，查询是否已经加入游戏房间，加入过则直接跳转；没有加入则取消匹配，退出游戏
    private void queryExistGame() {
        GameAo gameAo = new GameAo();
        gameAo.userId = UserSession.getUserId();
        GameHttpHelper.queryUserCurGame(gameAo, new RetrofitCallback<LudoGameBean>() {
            @Override
            public void onSuccess(LudoGameBean bean) {
                // Any of room id, token or ip missing counts as no game. A network error cancels
                // the same way.
                if (bean == null || bean.gameRoomId == null || bean.agoraToken == null || bean.ip == null) {
                    cancelMatch();
                    return;
                }
                LudoDetailsActivity.createActivity(mContext, bean);
                // The game screen is opened first and the host activity is finished 2 seconds
                // later. The null check covers the fragment detaching in that gap.
                ThreadUtils.runDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }
                }, 2000);
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                cancelMatch();
            }
        });
    }

    /**
     * Uses reason 1, so it is logged as timeOut. On success it toasts and closes the host
     * activity.
     */
    private void cancelMatch() {
        cancelMatch(1, new CancleMatchListener() {
            @Override
            public void cancelSuccess() {
                ToastUtils.show(R.string.str_everybody_is_at_party_go_with_them);
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
    }

    /**
     * Hides the spinner, then waits 3 seconds before launching with identity 0, as a seated
     * player. The gameMode parameter comes from the event and hides the field inside this method.
     */
    private synchronized void matchReady(final String agoraToken, final String gameRoomId, final String ip, final int gameMode, final int micOpe) {
        matchReady = true;

        iv_loading.clearAnimation();
        rl_loading_layout.setVisibility(View.GONE);

        ThreadUtils.runDelayed(new Runnable() {
            @Override
            public void run() {
                // Cleared before the launch, so isMatchReady is false again once
                // LudoDetailsActivity is started.
                matchReady = false;
                LudoGameBean bean = new LudoGameBean();
                bean.roomId = gameRoomId;
                bean.agoraToken = agoraToken;
                bean.ip = ip;
                bean.identity = 0;
                bean.gameMode = gameMode;
                bean.micOpe = micOpe;
                LudoDetailsActivity.createActivity(mContext, bean);
                ThreadUtils.runDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }
                }, 2000);
            }
        }, 3000);
    }

    /**
     * Returns before showing the loading layout when there is no stored user info. Both player
     * layouts are set GONE in the two handled modes. The user's own avatar and name are still
     * written into slot 1 of the matching layout.
     */
    private void refreshUI() {
        RegisterBean registerBean = UserSession.loadRegisterBean(mContext);
        if (registerBean == null || registerBean.userInfo == null) {
            return;
        }

        if (gameMode == 1) {
            ll_2_layout.setVisibility(View.GONE);
            ll_4_layout.setVisibility(View.GONE);
            ll_rank1_layout.setVisibility(View.VISIBLE);
            ll_rank2_layout.setVisibility(View.GONE);

            // Fixed value for two-player mode; mode 2 shows 1300.
            tv_rank1_num.setText(String.valueOf(950));

            ImageLoadUtils.loadCircleImageWithSize(iv_mode2_1, registerBean.userInfo.headImg, 0);
            tv_mode2_1.setText(registerBean.userInfo.nickname);

        } else if (gameMode == 2) {
            ll_2_layout.setVisibility(View.GONE);
            ll_4_layout.setVisibility(View.GONE);

            ll_rank1_layout.setVisibility(View.VISIBLE);
            ll_rank2_layout.setVisibility(View.VISIBLE);

            tv_rank1_num.setText(String.valueOf(1300));

            ImageLoadUtils.loadCircleImageWithSize(iv_mode4_1, registerBean.userInfo.headImg, 0);
            tv_mode4_1.setText(registerBean.userInfo.nickname);
        }

        rl_loading_layout.setVisibility(View.VISIBLE);
    }

    /**
     * Empty or null player lists are ignored, so the countdown keeps running. Otherwise the
     * countdown is stopped, which stops queryExistGame from also firing, and the launch is
     * scheduled. The user's own id is skipped while opponents are filled into slots.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventArrive(LudoMatchBean ludoMatchBean) {
        if (ludoMatchBean == null) return;

        List<LudoMatchBean.JoinPlayerBean> users = ludoMatchBean.getUsers();
        if (users == null || users.size() == 0) {
            return;
        }

        // Disposal happens before matchReady is scheduled, so a countdown completing in the same
        // moment cannot start a second query.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }

        matchReady(ludoMatchBean.getAgoraToken(), ludoMatchBean.getGameRoomId(), ludoMatchBean.getIp(), ludoMatchBean.getGameMode(), ludoMatchBean.getMicOpe());

        // Two-player mode shows only the first other player in slot 2.
        if (gameMode == 1) {
            for (LudoMatchBean.JoinPlayerBean playerBean : users) {
                if (TextUtils.equals(playerBean.userId, UserSession.getUserId())) {
                    continue;
                }

                ImageLoadUtils.loadCircleImageWithSize(iv_mode2_2, playerBean.headImg, 0);
                tv_mode2_2.setText(playerBean.nickname != null ? playerBean.nickname : "");
                break;
            }
        } else if (gameMode == 2) {
            // Four-player mode keeps list order. With users [me, A, B, C], A goes to slot 2, B to
            // slot 3 and C to slot 4. A fifth entry would get no slot.
            List<LudoMatchBean.JoinPlayerBean> joinPlayerBeans = new ArrayList<>();
            for (LudoMatchBean.JoinPlayerBean playerBean : users) {
                if (TextUtils.equals(playerBean.userId, UserSession.getUserId())) {
                    continue;
                }

                joinPlayerBeans.add(playerBean);
            }

            for (int i = 0; i < joinPlayerBeans.size(); i++) {
                LudoMatchBean.JoinPlayerBean playerBean = joinPlayerBeans.get(i);
                if (i == 0) {
                    ImageLoadUtils.loadCircleImageWithSize(iv_mode4_2, playerBean.headImg, 0);
                    tv_mode4_2.setText(playerBean.nickname != null ? playerBean.nickname : "");
                } else if (i == 1) {
                    ImageLoadUtils.loadCircleImageWithSize(iv_mode4_3, playerBean.headImg, 0);
                    tv_mode4_3.setText(playerBean.nickname != null ? playerBean.nickname : "");
                } else if (i == 2) {
                    ImageLoadUtils.loadCircleImageWithSize(iv_mode4_4, playerBean.headImg, 0);
                    tv_mode4_4.setText(playerBean.nickname != null ? playerBean.nickname : "");
                }
            }
        }
    }

    /**
     * The linear interpolator keeps the loaded animation at a steady rate.
     */
    private void startAnim(View view, int animRes) {
        Animation animation = AnimationUtils.loadAnimation(mContext, animRes);
        LinearInterpolator linearInterpolator = new LinearInterpolator();
        animation.setInterpolator(linearInterpolator);
        view.startAnimation(animation);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops further match events from touching released views.
        EventBus.getDefault().unregister(this);

        // Disposing here stops the countdown from calling queryExistGame after the fragment is
        // destroyed.
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventArrive(String msg) {
        if (msg == null) {
            return;
        }

        // Any other string, such as "ludo_buy_success" from GameServiceImpl, falls through the
        // switch and is ignored.
        switch (msg) {
            case "startLudoGameAgain":
                startMatch();
                break;
        }
    }

}
