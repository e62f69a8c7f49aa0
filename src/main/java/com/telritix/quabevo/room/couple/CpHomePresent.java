/*
 * Drives the couple home screen: it fetches one user's couple info into homeInfo, then fetches
 * candidate users, and it also runs the invite, ring and breakup requests. Each request reports
 * back by casting mIView to CoupleHomeActivity or BaseActivity, so the attached view must be that
 * activity. Call order matters. onDataStart reads the userId extra and calls loadHomeInfo, and
 * only a successful load stores homeInfo and then calls loadCpCandidates. onResume also calls
 * loadCpCandidates, which does nothing until homeInfo exists. showHomeInfo, bindRing and divorce
 * read homeInfo, so they rely on it having loaded.
 */
package com.telritix.quabevo.room.couple;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.dordeno.vivashow.library.commonutils.ToastUtils;
import com.telritix.quabevo.common.base.BaseActivity;
import com.telritix.quabevo.common.base.mvp.BasePresenter;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.couple.bean.CheckInviteAo;
import com.telritix.quabevo.room.couple.bean.CpHomeAllUserBean;
import com.telritix.quabevo.room.couple.bean.CpHomeAo;
import com.telritix.quabevo.room.couple.bean.CpHomeInfoBean;
import com.telritix.quabevo.room.couple.bean.CpHomeUserBean;
import com.telritix.quabevo.room.couple.data.CpDivorceAO;
import com.telritix.quabevo.room.couple.data.CpRelationRequest;
import com.telritix.quabevo.room.couple.data.CpSuitorAO;
import com.telritix.quabevo.room.purchase.data.AccountAo;
import com.telritix.quabevo.room.purchase.data.PurchaseRequests;
import com.telritix.quabevo.room.room.PropBean;
import com.telritix.quabevo.room.room.data.PropDetailBean;
import com.telritix.quabevo.room.supporter.SupporterHttp;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CpHomePresent extends BasePresenter {

    public static final String TAG = CpHomePresent.class.getSimpleName();
    /**
     * Holds the user whose couple home is shown, read from the "userId" intent extra. It may be
     * null, in which case candidates are queried for the session user.
     */
    private String userId;
    /**
     * Latest couple info from queryCpInfo. It stays null until the first successful load, and
     * bindRing patches it locally.
     */
    private com.telritix.quabevo.room.couple.bean.CpHomeInfoBean homeInfo;

    /**
     * Returns a fresh CpHomeModel on every call rather than a cached one.
     */
    @Override
    public Object getModel() {
        return createModel();
    }

    public CpHomeModel createModel() {
        return new CpHomeModel();
    }

    @Override
    public void onDataStart() {
        userId = getIntent().getStringExtra("userId");
        loadHomeInfo();

    }

    public CpHomeInfoBean getHomeInfo() {
        return homeInfo;
    }

    /**
     * Shows the wait spinner, asks the server for the couple info of userId (sent as is, even when
     * null), and hides the spinner again in onFinish. A null result leaves homeInfo and the screen
     * unchanged.
     */
    public void loadHomeInfo() {
        if (mIView != null) {
            ((BaseActivity) mIView).showWaitLoading();
        }
        CpHomeAo ao = new CpHomeAo();
        ao.userId = userId;
        SupporterHttp.queryCpInfo(ao, new RetrofitCallback<com.telritix.quabevo.room.couple.bean.CpHomeInfoBean>() {
            @Override
            public void onSuccess(com.telritix.quabevo.room.couple.bean.CpHomeInfoBean result) {
                if (result != null) {
                    homeInfo = result;
                    if (mIView != null) {
                        int cpStatus = result.getCpStatus();
                        ((CoupleHomeActivity) mIView).updateStatus(cpStatus);
                        // Candidates are chained here because loadCpCandidates needs homeInfo's
                        // status. It runs only while a view is attached.
                        loadCpCandidates();
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (mIView != null) {
                    ((CoupleHomeActivity) mIView).disMissWaitLoading();
                }
            }
        });
    }

    /**
     * Builds the candidate list shown under the couple info. It returns at once when homeInfo is
     * missing or its status is 2. Otherwise it queries potential partners and merges two server
     * lists: the invite list, kept only when the status is 0, followed by the might-like list.
     */
    public void loadCpCandidates() {
        if (homeInfo == null) {
            return;
        }
        // Captured here so the callback filters with the status from request time, even if
        // homeInfo is replaced before the reply arrives.
        int cpStatus = homeInfo.getCpStatus();
        if (cpStatus == 2) {
            return;
        }
        CpHomeAo ao = new CpHomeAo();
        ao.userId = userId == null ? UserSession.getUserId() : userId;

        SupporterHttp.queryPotentialCp(ao, new RetrofitCallback<CpHomeAllUserBean>() {
            @Override
            public void onSuccess(CpHomeAllUserBean result) {
                if (result != null) {
                    List<CpHomeUserBean> users = new ArrayList<>();
                    List<CpHomeUserBean> cpUserList = result.inviteCpList;
                    List<CpHomeUserBean> likeUserList = result.mightLikeList;
                    if (cpStatus == 0 && cpUserList != null) {
                        for (int i = 0; i < cpUserList.size(); i++) {
                            CpHomeUserBean bean = cpUserList.get(i);
                            // canInvite marks the group a bean belongs to, and position is its
                            // index inside its own list, not the merged one; the adapter uses both
                            // to place headers and the divider. Example: invite [A, B] and like
                            // [C] give [A(0, true), B(1, true), C(0, false)].
                            bean.canInvite = true;
                            bean.position = i;
                        }
                        users.addAll(cpUserList);
                    }

                    if (likeUserList != null) {
                        for (int i = 0; i < likeUserList.size(); i++) {
                            CpHomeUserBean bean = likeUserList.get(i);
                            bean.canInvite = false;
                            bean.position = i;
                        }
                        users.addAll(likeUserList);
                    }


                    if (mIView != null) {
                        ((CoupleHomeActivity) mIView).showCpUsers(users);
                    }
                }
            }
        });
    }


    /**
     * Asks the server whether the session user may invite the given user. Success passes the bean
     * with a null message. Errors either open a dedicated dialog or pass a message with a null
     * bean, so the view can tell the outcomes apart by which argument is null.
     */
    public void inviteCp(final CpHomeUserBean cpHomeUserBean) {
        CheckInviteAo ao = new CheckInviteAo();
        ao.userId = UserSession.getUserId();
        ao.beSuitorAppId = cpHomeUserBean.appId;
        ao.beSuitorUserId = cpHomeUserBean.userId;
        SupporterHttp.checkInvite(ao, new RetrofitCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                Log.i(TAG, "onSuccess: ");
                if (mIView != null) {
                    ((CoupleHomeActivity) mIView).showInviteResult(null, cpHomeUserBean);
                }
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);

                if (mIView == null) {
                    return;
                }
                // These two codes open their own dialogs with the bean and bypass the message path
                // below.
                if (code == 3021022) {
                    ((CoupleHomeActivity) mIView).showNotFriendDialog(cpHomeUserBean);
                } else if (code == 3021024) {
                    ((CoupleHomeActivity) mIView).showSupportNotEnoughDialog(cpHomeUserBean);
                } else {
                    // Known codes are replaced with localized strings; any other code keeps the
                    // message sent by the server.
                    switch (code) {
                        case 3021021:
                            msg = ((CoupleHomeActivity) mIView).getString(R.string.str_user_marriing);
                            break;
                        case 3021022:
                            msg = ((CoupleHomeActivity) mIView).getString(R.string.str_invite_not_friend);
                            break;
                        case 3021023:
                            msg = ((CoupleHomeActivity) mIView).getString(R.string.str_refuse_in_48);
                            break;
                        case 3021024:
                            msg = ((CoupleHomeActivity) mIView).getString(R.string.str_support_not_enough);
                            break;
                        case 3021025:
                            msg = ((CoupleHomeActivity) mIView).getString(R.string.str_can_not_invite_block);
                            break;
                        case 3021026:
                            msg = ((CoupleHomeActivity) mIView).getString(R.string.str_can_not_invite_blocked);
                            break;
                        case 3021027:
                            msg = ((CoupleHomeActivity) mIView).getString(R.string.str_user_married);
                            break;
                        case 3021028:
                            msg = ((CoupleHomeActivity) mIView).getString(R.string.str_have_sent_invitation);
                            break;
                    }
                    ((CoupleHomeActivity) mIView).showInviteResult(msg, null);

                }
            }
        });
    }

    /**
     * Opens the couple info dialog only when the session user is one of the pair. That means
     * homeInfo's uid equals the session uid, or the lover uid, held as a string, equals it in text
     * form.
     */
    public void showHomeInfo() {
        if (getHomeInfo().getUid() == UserSession.getUId()
                || TextUtils.equals(getHomeInfo().getLoverUid(), String.valueOf(UserSession.getUId()))) {
            ((CoupleHomeActivity) mIView).showCpInfoDialog(homeInfo);
        }
    }

    /**
     * Fetches the session user's account properties with category 3 and queryFlag 0 and offers
     * them as rings. A null result or null propDetails shows the no-ring dialog instead, and
     * errors are shown as a toast with the server message.
     */
    public void loadRingProps() {
        ((CoupleHomeActivity) mIView).showWaitLoading();
        AccountAo ao = new AccountAo();
        ao.category = 3;
        ao.userId = UserSession.loadRegisterBean((Context) mIView).userInfo.userId;
        ao.queryFlag = 0;

        PurchaseRequests.getAccountProperties(ao, new RetrofitCallback<PropBean>() {
            @Override
            public void onSuccess(PropBean result) {
                if (mIView == null) {
                    return;
                }
                if (result != null && result.propDetails != null) {
                    ((CoupleHomeActivity) mIView).showPropDialog(result);
                } else {
                    ((CoupleHomeActivity) mIView).showNoRingDialog();
                }
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                if (mIView != null) {
                    ToastUtils.show((Context) mIView, msg, 0);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (mIView != null) {
                    ((CoupleHomeActivity) mIView).disMissWaitLoading();
                }
            }
        });
    }

    /**
     * Asks the server to put ring ringId on the couple. On success it copies the ring URL, id and
     * effect from propDetailBean into homeInfo, so anything built from homeInfo later, such as
     * ChangeRingDialog, shows the new ring without a reload.
     */
    public void bindRing(final Integer ringId, final PropDetailBean propDetailBean) {
        ((CoupleHomeActivity) mIView).showWaitLoading();
        CpSuitorAO ao = new CpSuitorAO();
        ao.userId = UserSession.loadRegisterBean((Context) mIView).userInfo.userId;
        ao.ringId = ringId;
        CpRelationRequest.replaceRing(ao, new RetrofitCallback<Map>() {
            @Override
            public void onSuccess(Map result) {
                homeInfo.setRingUrl(propDetailBean.propUrl);
                homeInfo.setRingId(ringId);
                homeInfo.setEffect(propDetailBean.propEffect);
                if (mIView != null) {
                    ((CoupleHomeActivity) mIView).showRingPreview(propDetailBean);
                }
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                ToastUtils.show((Context) mIView, msg, 0);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (mIView != null) {
                    ((CoupleHomeActivity) mIView).disMissWaitLoading();
                }
            }
        });
    }


    /**
     * Sends a breakup request against the lover recorded in homeInfo; divorceType is 1 when isPay
     * is true and 0 otherwise.
     */
    public void divorce(final boolean isPay) {
        ((CoupleHomeActivity) mIView).showWaitLoading();
        CpDivorceAO ao = new CpDivorceAO();
        ao.userId = UserSession.loadRegisterBean((Context) mIView).userInfo.userId;
        ao.beDivorceAppId = getHomeInfo().getLoverAppId();
        ao.beDivorceUserId = getHomeInfo().getLoverUserId();
        ao.divorceType = isPay ? 1 : 0;
        CpRelationRequest.divorce(ao, new RetrofitCallback<Map>() {
            @Override
            public void onSuccess(Map result) {
                if (mIView != null) {
                    String msg = ((CoupleHomeActivity) mIView).getString(R.string.str_you_have_broken_up_with_s
                            , getHomeInfo().getLoverNickName());
                    // A paid breakup reports the breakup using the lover's nickname. The other
                    // type only reports that the application was sent.
                    msg = isPay ? msg : ((CoupleHomeActivity) mIView).getString(R.string.str_the_break_up_application_has_been_sent);
                    ((CoupleHomeActivity) mIView).showMessageDialog(msg);
                }
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                ToastUtils.show((Context) mIView, msg, 0);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (mIView != null) {
                    ((CoupleHomeActivity) mIView).disMissWaitLoading();
                }
            }
        });
    }

    /**
     * Refreshes the candidate list on every resume; before the first home info load,
     * loadCpCandidates returns early.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadCpCandidates();
    }
}
