/*
 * Loads guard data for the user named in the launching intent and pushes it into GuardActivity.
 * onDataStart reads the extras, then starts loadGuardInfo and shows the avatar. protect posts a
 * score increase and reloads, while sendGift and openGuardList hand off to the activity or the
 * navigator. guardInfo holds the last response, and its score becomes the starting point of the
 * next animated score.
 */
package com.telritix.quabevo.room.supporter;

import android.app.Activity;
import android.text.TextUtils;

import com.telritix.quabevo.common.base.mvp.BasePresenter;
import com.telritix.quabevo.common.stats.Analytics;
import com.telritix.quabevo.common.user.AppConfig;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.room.RoomNavigator;
import com.telritix.quabevo.room.room.data.MemberBean;
import com.telritix.quabevo.room.supporter.bean.GuardAo;
import com.telritix.quabevo.room.supporter.bean.GuardInfoBean;
import com.vidstatus.mobile.common.service.RetrofitCallback;

/**
 * Description:守护presenter
 */
public class GuardPresent extends BasePresenter {
    public static final String TAG = "GuardPresent";
    /**
     * Set from intent extras in onDataStart. userId is the guarded user for requests, and uid is
     * the gift target and the id that the activity's gift events are filtered by.
     */
    String appId;
    String userId;
    String userAvatar;
    String userName;
    String uid;
    private GuardInfoBean guardInfo;
    /**
     * The score from the previous response, used as the animation start value.
     */
    private int guardScore; //守护分值

    @Override
    public Object getModel() {
        return createModel();
    }

    public SupporterPresenter createModel() {
        return new SupporterPresenter();
    }

    @Override
    public void onDataStart() {
        appId = getIntent().getStringExtra("appId");
        userId = getIntent().getStringExtra("userId");
        userAvatar = getIntent().getStringExtra("userAvatar");
        userName = getIntent().getStringExtra("userName");
        uid = getIntent().getStringExtra("uid");
        loadGuardInfo(false);
        if (mIView != null) {
            ((GuardActivity) mIView).loadAvatar(userAvatar);
        }
    }

    /**
     * Each request carries the current user's id, the guarded app id (falling back to AppConfig's
     * when the extra is null) and the guarded userId. On success, the old score is saved before
     * guardInfo is replaced: for example, old 50 and new 60 animates 50 to 60. On the first load
     * guardScore stays 0 and needAnim is false, so the score is set directly.
     */
    public void loadGuardInfo(boolean needAnim) {
        GuardAo guardAo = new GuardAo();
        guardAo.userId = UserSession.getUserId();
        guardAo.beGuardAppId = (appId == null ? AppConfig.getAppId() : appId);
        guardAo.beGuardUserId = userId;

        SupporterHttp.queryGuardInfo(guardAo, new RetrofitCallback<GuardInfoBean>() {
            @Override
            public void onSuccess(final GuardInfoBean guardInfoBean) {
                if (guardInfoBean != null) {
                    if (guardInfo != null && guardInfo.getGuardScoreResult() != null) {
                        guardScore = guardInfo.getGuardScoreResult().getGuardScore();
                    }
                    guardInfo = guardInfoBean;

                    if (mIView != null) {
                        ((GuardActivity) mIView).showGuardList(guardInfoBean.getGuardList());
                        ((GuardActivity) mIView).showRecentGifts(guardInfoBean.getSendGiftList());
                        ((GuardActivity) mIView).updateProtectState(guardInfoBean.getGuardTodayResult().isGuardResult());
                        ((GuardActivity) mIView).showGuardScore(guardInfoBean.getGuardScoreResult(), needAnim, guardScore);
                    }
                }
            }
        });
    }

    /**
     * The analytics event is logged on every call, whatever the request's outcome. A non-null
     * result reloads the page with animation and marks the activity for refresh on exit.
     */
    public void protect() {
        GuardAo guardAo = new GuardAo();
        guardAo.userId = UserSession.getUserId();
        guardAo.beGuardAppId = (appId == null ? AppConfig.getAppId() : appId);
        guardAo.beGuardUserId = userId;

        SupporterHttp.addGuardScore(guardAo, new RetrofitCallback<GuardInfoBean.GuardScoreResultBean>() {
            @Override
            public void onSuccess(GuardInfoBean.GuardScoreResultBean guardScoreResultBean) {
                if (guardScoreResultBean != null) {
                    loadGuardInfo(true);
                    if (mIView != null) {
                        ((GuardActivity) mIView).needRefresh = true;
                    }
                }
            }
        });
        Analytics.getInstance().logEvent("Quabevo_guard_protect");
    }

    /**
     * Creates an empty bean on first access, so callers always get a non-null value.
     */
    public GuardInfoBean getGuardInfo() {
        if (guardInfo == null) {
            guardInfo = new GuardInfoBean();
        }
        return guardInfo;
    }

    /**
     * Opens the gift dialog targeted at uid rather than userId.
     */
    public void sendGift() {
        MemberBean memberBean = new MemberBean();
        memberBean.userId = userId;
        memberBean.userName = userName;
        if (mIView != null) {
            ((GuardActivity) mIView).showGiftDialog(uid);
        }
    }

    /**
     * Does nothing when userId is empty; the view is cast to Activity so that it can start the
     * ranking screen.
     */
    public void openGuardList() {
        if (!TextUtils.isEmpty(userId)) {
            RoomNavigator.openGuardList((Activity) mIView, userId);
        }
    }
}
