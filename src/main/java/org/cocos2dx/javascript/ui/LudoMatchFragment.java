/*
 * Runs the Ludo matchmaking waiting screen: it shows the local player's avatar in a 2- or 4-seat
 * layout and starts a 45-second counter, then waits for a LudoMatchBean event on the EventBus. If
 * a match event arrives first, the counter is disposed, opponents fill the empty seats, diamond
 * icons fly to the target image, and LudoDetailsActivity is launched. If the counter finishes
 * first, the server is asked whether the user already has a game; if not, the match is cancelled
 * as a timeout. The host context must be a LudoActivity, because the code casts mContext to it to
 * read the player mode, switch fragments or finish.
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

import com.opensource.svgaplayer.SVGAImageView;
import com.telritix.quabevo.common.stats.Analytics;
import com.telritix.quabevo.common.LayoutUtils;
import com.telritix.quabevo.common.base.BaseFragment;
import com.telritix.quabevo.common.gift.GiftPlayer;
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

import org.cocos2dx.javascript.ProcessUtil;
import org.cocos2dx.javascript.R;
import org.cocos2dx.javascript.bean.GameAo;
import org.cocos2dx.javascript.bean.ListBetBean;
import org.cocos2dx.javascript.bean.LudoGameBean;
import org.cocos2dx.javascript.http.GameHttpHelper;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LudoMatchFragment extends BaseFragment {
    public static final String TAG = "LudoMatchFragment";

    private static final String PARAM_LUDO_GAME_MODE = "ludo_game_mode";
    private static final String PARAM_BET_BEAN = "list_bet_bean";

    /**
     * Read from the arguments in afterInject; it picks the layout, the seat slots and the player
     * count (2 or 4) sent when cancelling, and any other value falls into the 4-seat branch of
     * matchReadyAnim.
     */
    private int gameMode;       //游戏模式 1：2人模式 2：4人模式

    private RelativeLayout rl_root;
    private ImageView iv_target;

    private LinearLayout ll_2;
    private LinearLayout ll_4;

    private RelativeLayout rl_loading_layout;
    private ImageView iv_loading;
    private Disposable disposable;
    private TextView tv_loading;
    private TextView tv_desc;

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

    /**
     * Set to true when a match event is handled and back to false just before LudoDetailsActivity
     * is launched, so the host can see that a launch is pending.
     */
    private boolean matchReady;     // 是否比赛准备成功
    public boolean isMatchReady() {
        return matchReady;
    }

    /**
     * Packs the mode and bet into the fragment arguments, where the framework keeps them across
     * recreation; afterInject reads them back only if the keys are present.
     */
    public static Fragment newInstance(int gameMode, ListBetBean listBetBean) {
        LudoMatchFragment mLudoMatchFragment = new LudoMatchFragment();
        Bundle mBundle = new Bundle();
        mBundle.putInt(PARAM_LUDO_GAME_MODE, gameMode);
        mBundle.putSerializable(PARAM_BET_BEAN, listBetBean);
        mLudoMatchFragment.setArguments(mBundle);
        return mLudoMatchFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ludo_match;
    }

    @Override
    protected void afterInject(View rootView) {
        super.afterInject(rootView);

        // The isRegistered guard keeps a second afterInject call from registering twice, which
        // EventBus rejects.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(LudoMatchFragment.this);
        }

        Bundle mBundle = getArguments();
        if (mBundle != null && mBundle.containsKey(PARAM_LUDO_GAME_MODE)) {
            gameMode = mBundle.getInt(PARAM_LUDO_GAME_MODE);
        }
        if (mBundle != null && mBundle.containsKey(PARAM_BET_BEAN)) {
            listBetBean = (ListBetBean) mBundle.getSerializable(PARAM_BET_BEAN);
        }

        rl_root = (RelativeLayout) rootView.findViewById(R.id.ludo_match_root);
        iv_target = (ImageView) rootView.findViewById(R.id.ludo_match_target);

        ll_2 = (LinearLayout) rootView.findViewById(R.id.ludo_mode_2_layout);
        ll_4 = (LinearLayout) rootView.findViewById(R.id.ludo_mode_4_layout);

        rl_loading_layout = (RelativeLayout) rootView.findViewById(R.id.ludo_match_loading_layout);
        iv_loading = (ImageView) rootView.findViewById(R.id.ludo_match_loading);
        tv_loading = (TextView) rootView.findViewById(R.id.ludo_match_loading_text);
        tv_desc = (TextView) rootView.findViewById(R.id.ludo_match_desc);

        iv_mode2_1 = (ImageView) rootView.findViewById(R.id.ludo_match_mode2_avatar1);
        iv_mode2_2 = (ImageView) rootView.findViewById(R.id.ludo_match_mode2_avatar2);
        tv_mode2_1 = (TextView) rootView.findViewById(R.id.ludo_match_mode2_name1);
        tv_mode2_2 = (TextView) rootView.findViewById(R.id.ludo_match_mode2_name2);

        iv_mode4_1 = (ImageView) rootView.findViewById(R.id.ludo_match_mode4_avatar1);
        iv_mode4_2 = (ImageView) rootView.findViewById(R.id.ludo_match_mode4_avatar2);
        iv_mode4_3 = (ImageView) rootView.findViewById(R.id.ludo_match_mode4_avatar3);
        iv_mode4_4 = (ImageView) rootView.findViewById(R.id.ludo_match_mode4_avatar4);
        tv_mode4_1 = (TextView) rootView.findViewById(R.id.ludo_match_mode4_name1);
        tv_mode4_2 = (TextView) rootView.findViewById(R.id.ludo_match_mode4_name2);
        tv_mode4_3 = (TextView) rootView.findViewById(R.id.ludo_match_mode4_name3);
        tv_mode4_4 = (TextView) rootView.findViewById(R.id.ludo_match_mode4_name4);

        refreshUI();

        startMatch();
    }

    /**
     * Each of the 10 scheduled runs, at 0, 200, ... 1800 ms, sends one icon from every occupied
     * seat; with joinNum 3 in 4-seat mode that is seats 1 to 3, so 30 icons in all. Seats are
     * filled in order, so joinNum is treated as the number of leading occupied slots.
     */
    private void matchReadyAnim(int joinNum) {
        for (int i = 0; i < 10; i++) {
            ThreadUtils.runDelayed(new Runnable() {
                @Override
                public void run() {
                    if (gameMode == 1) {
                        if (joinNum > 0) {
                            move(iv_mode2_1);
                        }
                        if (joinNum > 1) {
                            move(iv_mode2_2);
                        }
                    } else {
                        if (joinNum > 0) {
                            move(iv_mode4_1);
                        }
                        if (joinNum > 1) {
                            move(iv_mode4_2);
                        }
                        if (joinNum > 2) {
                            move(iv_mode4_3);
                        }
                        if (joinNum > 3) {
                            move(iv_mode4_4);
                        }
                    }
                }
            }, i * 200);
        }
    }

    /**
     * Creates a temporary 80x80 diamond in the root layout and animates it from a point a third of
     * the way into the seat avatar to a point a third of the way into the target, over 800 ms.
     */
    private void move(ImageView startView) {
        final ImageView imageView = new ImageView(mContext);
        imageView.setImageResource(R.drawable.purchase_dimond_icon);
        rl_root.addView(imageView, 80, 80);

        // All positions are made relative to rl_root by subtracting its screen position, because
        // the icon's translation is applied inside that layout.
        int[] root_location = new int[2];
        rl_root.getLocationOnScreen(root_location);
        int[] start_location = new int[2];
        startView.getLocationOnScreen(start_location);
        int[] end_location = new int[2];
        iv_target.getLocationOnScreen(end_location);

        final float startX = start_location[0] - root_location[0] + startView.getWidth() / 3;
        final float startY = start_location[1] - root_location[1] + startView.getWidth() / 3;
        final float endX = end_location[0] - root_location[0] + iv_target.getWidth() / 3;
        final float endY = end_location[1] - root_location[1] + iv_target.getHeight() / 3;
        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);

        final DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        animator.setDuration(800);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();
                if (LayoutUtils.isRtlLayout(mContext)) {
                    // In right-to-left layouts the X translation is shifted by the screen width
                    // minus the 80-pixel icon width; the Y path is the same in both directions.
                    imageView.setTranslationX((startX + (endX - startX) * fraction) - metrics.widthPixels + 80.0f);
                } else {
                    imageView.setTranslationX((startX + (endX - startX) * fraction));
                }
                imageView.setTranslationY((startY + (endY - startY) * fraction));
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                rl_root.removeView(imageView);
                flashTarget();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    private void flashTarget() {
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.ludo_match_flash);
        LinearInterpolator lin = new LinearInterpolator();
        animation.setInterpolator(lin);
        iv_target.startAnimation(animation);
    }

    private ListBetBean listBetBean;

    /**
     * Spins the loading image and starts the countdown; the countdown is the only thing that leads
     * to queryExistGame when no match event arrives.
     */
    private void startMatch() {
        startAnim(iv_loading, R.anim.ludo_match_loading);
        initLoadingCount();
    }

    /**
     * Callback for cancelMatch; it is called only when there is no bet or the server confirms the
     * cancel, never on a request error.
     */
    public interface CancleMatchListener {
        void cancelSuccess();
    }

    /**
     * reason 0 用户取消匹配，   1 超时
     */
    public void cancelMatch(int reason, final CancleMatchListener cancleMatchListener) {
        // Without a bet there is nothing to cancel on the server, so the listener is told of
        // success at once and no request or analytics event is sent.
        if (listBetBean == null) {
            if (cancleMatchListener != null) {
                cancleMatchListener.cancelSuccess();
            }
            return;
        }

        GameAo bean = new GameAo();
        bean.userId = UserSession.getUserId();
        bean.uid = UserSession.getUId();
        bean.gameType = 0;
        bean.gameMode = 0;
        bean.playerMode = 0;
        // The seat count is derived from gameMode: 1 gives 2 players, anything else gives 4.
        bean.gamePeopleNum = gameMode == 1 ? 2 : 4;
        bean.betAmountConfigId = listBetBean.getId();
        bean.betAmount = listBetBean.getBetAmount();
        bean.token = UserSession.loadRegisterBean(mContext).token;
        // On success the caller's listener runs; on error only a toast with the server message is
        // shown, so callers that leave the screen in cancelSuccess stay on the match screen.
        GameHttpHelper.cancelMatching(bean, new RetrofitCallback<LudoGameBean>() {
            @Override
            public void onSuccess(LudoGameBean ludoGameBean) {
                if (cancleMatchListener != null) {
                    cancleMatchListener.cancelSuccess();
                }
            }

            @Override
            public void onError(int errcode, String message) {
                super.onError(errcode, message);
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
            }
        });

        // Both events are logged once the request has been issued, whatever its outcome; a player
        // mode of 3 is reported as "heart" and any other as "classic".
        Analytics.getInstance().logEvent("Quabevo_ludo_match_failed", "type", ((LudoActivity) mContext).getPlayerMode() == 3 ? "heart" : "classic",
                "from", reason == 0 ? "selfCancel" : "timeOut");
        Analytics.getInstance().logEvent("Ludo_match_cancel",
                "Ludo_mode", gameMode == 1 ? "classic2" : "classic4",
                "Ludo_bets", String.valueOf(listBetBean.getBetAmount()),
                "cancelReason", reason == 0 ? "selfCancel" : "timeOut");
    }

    /**
     * 匹配倒计时，计数结束后查询对局
     */
    private void initLoadingCount() {

        if (disposable != null) {
            disposable = null;
        }
        // Emits 0 to 45, one per second starting at once, so the label goes from "0s" to "45s" and
        // completion comes right after the 45 tick. Values are sent to the main thread before the
        // views are touched; dropped ticks under backpressure only skip a label update.
        disposable = Flowable.intervalRange(0, 46, 0, 1, TimeUnit.SECONDS)
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        tv_loading.setText((aLong) + "s");
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        // Reached only if the subscription was not disposed first; onEventArrive
                        // and onDestroy dispose it, which stops this query.
                        queryExistGame();
                    }
                }).subscribe();

    }

    /**
     *  查询当前用户有无对局中的房间
     */
    private void queryExistGame(){
        // Only the user id is sent; the server decides whether an unfinished game room exists for
        // that user.
        GameAo game = new GameAo();
        game.userId = UserSession.getUserId();
        GameHttpHelper.queryUserCurGame(game, new RetrofitCallback<LudoGameBean>() {
            @Override
            public void onSuccess(LudoGameBean bean) {
                // A room counts as usable only when its room id, token and ip are all non-null; if
                // any is missing the timeout cancel path below is taken instead.
                if (bean != null && bean.gameRoomId != null && bean.agoraToken != null && bean.ip != null) {
                    LudoDetailsActivity.createActivity(mContext, bean);
                    // After the details screen is opened, the host switches back to fragment 0 two
                    // seconds later instead of finishing.
                    ThreadUtils.runDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ((LudoActivity) mContext).commitFragment(0, 0, null);
                        }
                    },2000);
                }else {
                    // Reason 1 marks the cancel as a timeout; the toast and the switch to fragment
                    // 0 happen only if the cancel succeeds.
                    cancelMatch(1, new CancleMatchListener() {
                        @Override
                        public void cancelSuccess() {
                            Toast.makeText(mContext, ProcessUtil.getMatchOutMsg(mContext), Toast.LENGTH_SHORT).show();
                            ((LudoActivity)mContext).commitFragment(0,0,null);
                        }
                    });
                }
            }
            @Override
            public void onError(int errcode, String message) {
                super.onError(errcode, message);
                // A failed query is handled like an empty result: the match is cancelled as a
                // timeout.
                cancelMatch(1, new CancleMatchListener() {
                    @Override
                    public void cancelSuccess() {
                        Toast.makeText(mContext, ProcessUtil.getMatchOutMsg(mContext), Toast.LENGTH_SHORT).show();
                        ((LudoActivity)mContext).commitFragment(0,0,null);
                    }
                });
            }
        });
    }

    /**
     * 匹配成功
     */
    private synchronized void matchReady(final String token, final String channelId, final String ip, final int matchCount,
                                         final int gameMode, final int micOpe) {
        // synchronized makes concurrent calls run one after another; matchReady stays true until
        // the game screen is launched.
        matchReady = true;
        iv_loading.clearAnimation();
        rl_loading_layout.setVisibility(View.GONE);

        // In player mode 3 the game opens at once and micOpe is passed on; the other modes play
        // the icon animation for 3000 ms first and do not set micOpe. In both cases the host
        // activity is finished two seconds after the launch.
        if (((LudoActivity) mContext).getPlayerMode() == 3) {
            matchReady = false;
            LudoGameBean bean = new LudoGameBean();
            bean.roomId = channelId;
            bean.agoraToken = token;
            bean.ip = ip;
            bean.identity = 0;
            bean.gameMode = gameMode;
            bean.micOpe = micOpe;
            LudoDetailsActivity.createActivity(mContext, bean);
            ThreadUtils.runDelayed(new Runnable() {
                @Override
                public void run() {
                    ((LudoActivity) mContext).finish();
                }
            }, 2000);
        } else {
            // The 3000 ms delay below covers the icon animation, whose last flight starts at 1800
            // ms and lands at 2600 ms.
            matchReadyAnim(matchCount);

            ThreadUtils.runDelayed(new Runnable() {
                @Override
                public void run() {
                    matchReady = false;
                    LudoGameBean ludoGameBean = new LudoGameBean();
                    ludoGameBean.roomId = channelId;
                    ludoGameBean.agoraToken = token;
                    ludoGameBean.ip = ip;
                    ludoGameBean.identity = 0;
                    ludoGameBean.gameMode = gameMode;
                    LudoDetailsActivity.createActivity(mContext, ludoGameBean);
                    ThreadUtils.runDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ((LudoActivity) mContext).finish();
                        }
                    }, 2000);
                }
            }, 3000);
        }

        if (((LudoActivity) mContext).getPlayerMode() == 3) {
            Analytics.getInstance().logEvent("Quabevo_ludo_match_success", "from", "heart");
        } else {
            Analytics.getInstance().logEvent("Quabevo_ludo_match_success", "from", "classic");
        }
    }


    private void refreshUI() {
        // With no stored session or user info the method returns before showing the loading
        // layout, so the screen keeps the visibility defined in the layout file.
        RegisterBean registerBean = UserSession.loadRegisterBean(mContext);
        if (registerBean == null || registerBean.userInfo == null) {
            return;
        }

        // Slot 1 of either layout always shows the local user; opponents are placed in the later
        // slots by onEventArrive.
        if (gameMode == 1) {        // 2人模式
            ll_2.setVisibility(View.VISIBLE);
            ll_4.setVisibility(View.GONE);

            ImageLoadUtils.loadCircleImageWithSize(iv_mode2_1, registerBean.userInfo.headImg, 0);
            tv_mode2_1.setText(registerBean.userInfo.nickname);

            tv_desc.setText("Matching in process\nPlease be patient");

            // Only the 2-seat mode plays the connection SVGA animation from the app assets.
            SVGAImageView svgaImageView = rootView.findViewById(R.id.svgaImageView);
            GiftPlayer.loadAssetsImage(mContext, "ludo_2_connection.svga", svgaImageView);
        } else if(gameMode ==2) {
            ll_2.setVisibility(View.GONE);
            ll_4.setVisibility(View.VISIBLE);

            ImageLoadUtils.loadCircleImageWithSize(iv_mode4_1, registerBean.userInfo.headImg, 0);
            tv_mode4_1.setText(registerBean.userInfo.nickname);

            tv_desc.setText(mContext.getString(R.string.str_looking_for_other_players));
        }
        // Reached for any gameMode once session info exists, though only modes 1 and 2 change
        // which seat layout is visible.
        rl_loading_layout.setVisibility(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventArrive(LudoMatchBean bean) {
        int matchCount; // 已匹配的人数
        List<LudoMatchBean.JoinPlayerBean> users;
        if(bean != null) {
            users = bean.getUsers();
            if (users != null && users.size() != 0) {
                // The counter is disposed before matchReady so its completion cannot also run
                // queryExistGame and cancel a match that has just succeeded.
                if (this.disposable != null && !this.disposable.isDisposed()) {
                    this.disposable.dispose();
                    this.disposable = null;
                }
                // The count includes every listed user, the local one too, so a full 4-seat match
                // animates all four seats.
                matchCount = users.size();
                matchReady(bean.getAgoraToken(), bean.getGameRoomId(), bean.getIp(), matchCount, bean.getGameMode(), bean.getMicOpe());
            } else {
                return;
            }
        } else{
            return;
        }

        // Opponent seats are filled after matchReady has started, using the fragment's gameMode
        // field rather than the mode carried in the event.
        if (gameMode == 1) {        // 2人模式
            // The local user is skipped by comparing user ids, and only the first other user is
            // shown in seat 2.
            for (LudoMatchBean.JoinPlayerBean user : users) {
                if (TextUtils.equals(user.userId, UserSession.getUserId())) {
                    continue;
                }
                ImageLoadUtils.loadCircleImageWithSize(iv_mode2_2, user.headImg, 0);
                tv_mode2_2.setText(user.nickname != null ? user.nickname : "");
                break;
            }
        } else if (gameMode == 2) {         // 4人模式
            // Other users fill seats 2, 3 and 4 in list order; a fourth or later opponent has no
            // seat and is not shown.
            List<LudoMatchBean.JoinPlayerBean> joinPlayerBeanList = new ArrayList<>();
            for (LudoMatchBean.JoinPlayerBean user : users) {
                if (TextUtils.equals(user.userId, UserSession.getUserId())) {
                    continue;
                }
                joinPlayerBeanList.add(user);
            }
            for (int u = 0; u < joinPlayerBeanList.size(); u++) {
                LudoMatchBean.JoinPlayerBean user = joinPlayerBeanList.get(u);
                if (u == 0) {
                    ImageLoadUtils.loadCircleImageWithSize(iv_mode4_2, user.headImg, 0);
                    tv_mode4_2.setText(user.nickname != null ? user.nickname : "");
                } else if (u == 1) {
                    ImageLoadUtils.loadCircleImageWithSize(iv_mode4_3, user.headImg, 0);
                    tv_mode4_3.setText(user.nickname != null ? user.nickname : "");
                } else if (u == 2) {
                    ImageLoadUtils.loadCircleImageWithSize(iv_mode4_4, user.headImg, 0);
                    tv_mode4_4.setText(user.nickname != null ? user.nickname : "");
                }
            }
        }
    }

    /**
     * Runs the loading animation at a steady speed; the linear interpolator replaces any easing
     * set in the animation resource.
     */
    private void startAnim(View view, int anim) {
        Animation animation = AnimationUtils.loadAnimation(mContext, anim);
        LinearInterpolator lin = new LinearInterpolator();
        animation.setInterpolator(lin);
        view.startAnimation(animation);
    }

    /**
     * Unregisters from the bus and stops the counter so neither a late match event nor the
     * countdown's end touches this fragment after it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(LudoMatchFragment.this);
        if (this.disposable != null) {
            this.disposable.dispose();
            this.disposable = null;
        }
    }
}
