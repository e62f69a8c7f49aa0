/*
 * Presenter for the home game tab. onDataStart fires five separate requests: account, daily
 * reward, first-login reward, game list and current game. Each request's callback pushes its
 * result into the HomeGameFragment. If the server reports a current game with room id, token and
 * ip, the Ludo details screen opens directly. The daily reward response also starts a one-second
 * countdown held in a single Disposable, which is replaced on each new response and disposed in
 * onDestroy.
 */
package org.cocos2dx.javascript.present;

import android.widget.Toast;

import com.dynamicload.framework.context.AppContextHolder;
import com.telritix.quabevo.common.base.mvp.BasePresenter;
import com.telritix.quabevo.common.stats.Analytics;
import com.telritix.quabevo.common.JsonUtils;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.common.util.TimeUtils;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.javascript.bean.AccountDetail;
import org.cocos2dx.javascript.bean.ActivityExtraBean;
import org.cocos2dx.javascript.bean.ActivityJoinBean;
import org.cocos2dx.javascript.bean.BaseConfigAo;
import org.cocos2dx.javascript.bean.GameAo;
import org.cocos2dx.javascript.bean.GameListDetailBean;
import org.cocos2dx.javascript.bean.GameListInfoBean;
import org.cocos2dx.javascript.bean.LudoGameBean;
import org.cocos2dx.javascript.bean.PartyConfigBean;
import org.cocos2dx.javascript.http.GameHttpHelper;
import org.cocos2dx.javascript.ui.HomeGameFragment;
import org.cocos2dx.javascript.ui.LudoDetailsActivity;

public class HomeGamePresent extends BasePresenter<Object, HomeGameFragment> {

    public static final String TAG = "HomeGamePresent";

    @Override
    public void onDataStart() {
        // No request waits for another; each callback updates its own part of the view.
        queryAccountInfo();
        queryDailyReward(0);
        queryLoginFirstReward();
        queryGameInfo(0);
        queryExistGame();
    }

    private void queryExistGame() {
        GameAo ao = new GameAo();
        ao.userId = UserSession.getUserId();
        GameHttpHelper.queryUserCurGame(ao, new RetrofitCallback<LudoGameBean>() {
            @Override
            public void onSuccess(LudoGameBean ludoGameBean) {
                // The details screen opens only when room id, token and ip are all present.
                if (ludoGameBean == null || ludoGameBean.gameRoomId == null || ludoGameBean.agoraToken == null || ludoGameBean.ip == null) {
                    return;
                }
                LudoDetailsActivity.createActivity(mIView.getContext(), ludoGameBean);
            }
        });
    }

    /**
     * Collects the game modes of every non-null entry into one flat list for the view. A null or
     * empty response leaves the list unchanged.
     */
    public void queryGameInfo(int type) {
        GameAo ao = new GameAo();
        GameHttpHelper.queryGameInfoList(ao, new RetrofitCallback<List<GameListInfoBean>>() {
            @Override
            public void onSuccess(List<GameListInfoBean> gameInfos) {
                if (gameInfos == null || gameInfos.size() <= 0) {
                    return;
                }
                List<GameListDetailBean> gameListDetailBeans = new ArrayList<>();
                for (GameListInfoBean gameInfo : gameInfos) {
                    if (gameInfo == null || gameInfo.getGameMode() == null) {
                        continue;
                    }
                    gameListDetailBeans.addAll(gameInfo.getGameMode());
                }
                if (mIView != null) {
                    mIView.refreshGameList(gameListDetailBeans);
                }
                if (type == 0) {
                    HomeGameFragment view = mIView;
                }
            }
        });
    }

    public void queryPartyConfig() {
        BaseConfigAo configAo = new BaseConfigAo();
        configAo.userId = UserSession.getUserId();
        GameHttpHelper.queryPartyConfig(configAo, new RetrofitCallback<PartyConfigBean>() {
            @Override
            public void onSuccess(PartyConfigBean partyConfigBean) {
                if (partyConfigBean == null) {
                    return;
                }
                // Only userCount is read from the config.
                int userCount = partyConfigBean.userCount;
                if (mIView != null) {
                    mIView.refreshUserCount(userCount);
                }

            }
        });
    }

    public void queryAccountInfo() {
        GameAo ao = new GameAo();
        ao.userId = UserSession.getUserId();
        // Both categories go in one comma-separated string.
        ao.categorys = "0,6";
        GameHttpHelper.getUserAccountIntgr(ao, new RetrofitCallback<AccountDetail>() {
            @Override
            public void onSuccess(AccountDetail accountDetail) {
                if (accountDetail != null) {
                    mIView.refreshAccountInfo(accountDetail);
                }

            }
        });
    }

    private void queryLoginFirstReward() {
        GameAo ao = new GameAo();
        ao.userId = UserSession.getUserId();
        ao.activityType = 15;//登录活动
        GameHttpHelper.joinActivity(ao, new RetrofitCallback<ActivityExtraBean>() {
            @Override
            public void onSuccess(ActivityExtraBean activityExtraBean) {
                if (activityExtraBean == null || activityExtraBean.extra == null) {
                    return;
                }
                // The reward data arrives as a JSON string inside extra and is parsed here.
                ActivityJoinBean activityJoinBean = JsonUtils.fromJson(activityExtraBean.extra, ActivityJoinBean.class);
                if (activityJoinBean == null) {
                    return;
                }
                List<ActivityJoinBean.ReceivedAwardsBean> receivedAwards = activityJoinBean.receivedAwards;
                if (receivedAwards == null) {
                    return;
                }
                // Only the first award with goodsType 12 is shown, as a one-time reward (flag
                // true); break skips any later match.
                for (ActivityJoinBean.ReceivedAwardsBean receivedAward : receivedAwards) {
                    //钻石类型12
                    if (receivedAward.goodsType == 12) {
                        mIView.showDailyReward(receivedAward, true);
                        Analytics.getInstance().logEvent("Ludo_diamond_once");
                        break;
                    }
                }
            }
        });
    }

    public void queryDailyReward(int type) {
        GameAo ao = new GameAo();
        ao.userId = UserSession.getUserId();
        ao.activityType = 16;//活动参与
        GameAo.ExtraBean extraBean = new GameAo.ExtraBean();
        // type travels as opeType inside the extra JSON; onDataStart passes 0.
        extraBean.opeType = type;
        ao.extra = JsonUtils.toJsonString(extraBean);
        GameHttpHelper.joinActivity(ao, new RetrofitCallback<ActivityExtraBean>() {
            @Override
            public void onSuccess(ActivityExtraBean activityExtraBean) {
                if (activityExtraBean != null && activityExtraBean.extra != null) {
                    ActivityJoinBean activityJoinBean = JsonUtils.fromJson(activityExtraBean.extra, ActivityJoinBean.class);
                    if (activityJoinBean == null) {
                        return;
                    }
                    long countDown = activityJoinBean.countDown;
                    // Two seconds are added before the countdown. A server value of 0 becomes 2,
                    // which dealWithCountDown treats as already finished.
                    dealWithCountDown(countDown + 2);
                    List<ActivityJoinBean.ReceivedAwardsBean> receivedAwards = activityJoinBean.receivedAwards;
                    if (receivedAwards == null) {
                        return;
                    }
                    for (ActivityJoinBean.ReceivedAwardsBean receivedAward : receivedAwards) {
                        //钻石类型12
                        if (receivedAward.goodsType == 12) {
                            mIView.showDailyReward(receivedAward, false);
                            Analytics.getInstance().logEvent("Ludo_diamond_box");
                            break;
                        }
                    }
                } else {
                    // A response with no extra hides the diamond view instead.
                    if (mIView != null) {
                        mIView.dismissDiamond();
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                // The toast uses the app context, so it does not need the fragment.
                Toast.makeText(AppContextHolder.getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Holds the running countdown, so a new one can cancel it and onDestroy can stop it.
     */
    private Disposable disposable;

    /**
     * Values of 2 or less show the finished state at once. Otherwise intervalRange emits 1 to
     * countDown, the first at once and then one per second, and the view shows countDown minus
     * each value. Example: 5 shows 4, 3, 2, 1 and 0 seconds, then completion shows the finished
     * state. onBackpressureDrop drops ticks the main thread cannot keep up with.
     */
    private void dealWithCountDown(long countDown) {
        if (countDown <= 2) {
            mIView.refreshCountInfo("", true);
            return;
        }
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
        disposable = Flowable.intervalRange(1L, countDown, 0L, 1L, TimeUnit.SECONDS)
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        mIView.refreshCountInfo(TimeUtils.formatClockSeconds(countDown - aLong), false);
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        mIView.refreshCountInfo("", true);
                    }
                })
                .subscribe();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The box countdown ends with the tab; it updates the tab's views.
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    public HomeGamePresent getModel() {
        return null;
    }
}
