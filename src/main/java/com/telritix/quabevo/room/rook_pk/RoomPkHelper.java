/*
 * Runs the room PK (head-to-head) overlay for one room screen: it builds and removes the floating
 * PK panels, the invite banner, the invite, choose-room and waiting popups, and the VS animation.
 * Each PK info message goes through onPkInfo, which discards stale score updates, stores the
 * message and fans it out to the views. showWaitingPop starts a one-shot countdown; when it ends,
 * or the user cancels or closes, requestPkState asks the server for the current PK state and
 * reposts the answer on EventBus2. The static pkActive and currentPkInfo are shared by every
 * instance and are reset only by removeViews.
 */
package com.telritix.quabevo.room.rook_pk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.telritix.quabevo.common.bean.OpenGiftPopEvent;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.message.pojo.ChatResMessage;
import com.telritix.quabevo.message.pojo.RoomPkInfoMsg;
import com.telritix.quabevo.message.pojo.RoomPkInviteMsg;
import com.telritix.quabevo.message.pojo.RoomPkRefuseInviteMsg;
import com.telritix.quabevo.message.pojo.RoomPkSwitchMsg;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.rook_pk.bean.InvitePkBean;
import com.telritix.quabevo.room.rook_pk.bean.RoomPkAo;
import com.telritix.quabevo.room.rook_pk.bean.RoomPkMatchBean;
import com.telritix.quabevo.room.rook_pk.bean.RoomPkViewTag;
import com.telritix.quabevo.room.rook_pk.ui.ChooseRoomPop;
import com.telritix.quabevo.room.rook_pk.ui.InvitationRoomPop;
import com.telritix.quabevo.room.rook_pk.ui.RoomPkInvitePop;
import com.telritix.quabevo.room.rook_pk.ui.RoomPkWaitingPop;
import com.telritix.quabevo.room.room.RoomManager;
import com.telritix.quabevo.room.room.main.RoomActivity;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import androidx.annotation.NonNull;

import com.telritix.quabevo.common.gift.GiftPlayer;

import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import com.telritix.quabevo.common.util.DisplayUtils;

import com.telritix.quabevo.room.rook_pk.api.RoomPkApi;

import com.dynamicload.framework.context.AppContextHolder;

import com.telritix.quabevo.common.EventBus2;

import com.telritix.quabevo.common.LayoutUtils;

import com.telritix.quabevo.common.stats.Analytics;

import event.VoiceModeEvent;

/**
 * PK 管理类
 */
public class RoomPkHelper{

    private static final String TAG = "RoomPkHelper";
    private Context context;
    private RoomDragView dragView;
    private RoomPkTempView tempView;
    private ViewGroup rootView;
    private RoomPkInviteView inviteView;
    /**
     * Static, so isCrossHostSwitchOn can read it without an instance; set to true at the end of
     * showViews and back to false in removeViews.
     */
    private static boolean pkActive;
    private RoomPkInvitePop invitePop;
    private RoomPkWaitingPop waitingPop;
    /**
     * Last accepted PK message; written only by onPkInfo and cleared by removeViews, which makes
     * it the baseline for the stale check in isPollExceeded.
     */
    private static RoomPkInfoMsg currentPkInfo;
    private RoomPkStateListener stateListener;
    /**
     * Holds at most one waiting countdown; startCountDown and requestPkState dispose it before
     * going on.
     */
    private Disposable countDownDisposable;

    public RoomPkHelper(Context context, RoomPkStateListener stateListener) {
        this.context = context;
        this.stateListener = stateListener;
        // Casts the context to Activity, so a non-Activity context fails here; every overlay view
        // is added to this content frame.
        rootView = ((Activity)context).getWindow().getDecorView().findViewById(android.R.id.content);
    }

    /**
     * True only while the PK overlay is up, a message has been stored and that message has
     * crossHostSwitch equal to 1.
     */
    public static boolean isCrossHostSwitchOn() {
        if (!pkActive) {
            return false;
        }

        if (currentPkInfo == null) {
            return false;
        }

        return currentPkInfo.crossHostSwitch == 1;
    }

    /**
     * Emits 1..time, the first value at once and then one per second, observed on the main thread
     * so the listener can touch views. onTick receives time minus the value: for time 31 the ticks
     * are 30, 29, … 0, and then complete runs.
     */
    private void startCountDown(final long time, final CountDownListener listener) {
        if (countDownDisposable != null) {
            countDownDisposable.dispose();
            countDownDisposable = null;
        }
        countDownDisposable = io.reactivex.Flowable.intervalRange(1, time, 0, 1, TimeUnit.SECONDS)
                .onBackpressureDrop()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnNext(new io.reactivex.functions.Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        listener.onTick(time - aLong);
                    }
                })
                .doOnComplete(new io.reactivex.functions.Action() {
                    @Override
                    public void run() throws Exception {
                        listener.complete();
                    }
                })
                .subscribe();
    }

    /**
     * 显示PK主界面
     */
    public void showViews() {
        // Clears the old views first and also resets pkActive and currentPkInfo, so callers that
        // need currentPkInfo must set it after this call.
        removeViews();
        if (context == null || !(context instanceof RoomActivity)) {
            return;
        }

        if (((RoomActivity) context).isFinishing()) {
            return;
        }

        // After removeViews these fields are normally null, so a fresh panel and a fresh minimized
        // chip are built on each call.
        if (dragView == null) {
            dragView = new RoomDragView(context);
            dragView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // hasPkView finds PK views among the root's children by this tag type.
            dragView.setTag(new RoomPkViewTag());
            dragView.setOnPkViewListener(new RoomDragView.OnPkViewListener() {
                @Override
                public void onMinimize() {
                    // Minimizing only swaps visibility; both views stay attached, and the chip's
                    // hand-up callback swaps them back.
                    tempView.setVisibility(View.VISIBLE);
                    dragView.setVisibility(View.GONE);
                }

                @Override
                public void close() {
                    // Posts a switch message with 0 before tearing the views down.
                    EventBus2.getInstance().post(new RoomPkSwitchMsg(0, null, null));
                    removeViews();
                }

                @Override
                public void onOpenGift() {
                    // Sticky post, so a subscriber that registers later still gets the open-gift
                    // request.
                    EventBus2.getInstance().postSticky(new OpenGiftPopEvent(2));
                }
            });
        }
        if (tempView == null) {
            tempView = new RoomPkTempView(context);
            tempView.setLayoutParams(new ViewGroup.LayoutParams(DisplayUtils.dp2px(100), DisplayUtils.dp2px(50)));
            tempView.setTag(new RoomPkTempTag());
            tempView.setOnHandUpListener(new RoomPkTempView.OnHandUpListener() {
                @Override
                public void onHandUp() {
                    tempView.setVisibility(View.GONE);
                    dragView.setVisibility(View.VISIBLE);
                }
            });
            tempView.setVisibility(View.GONE);
        }

        rootView.addView(dragView);
        rootView.addView(tempView);

        dragView.setTranslationX(0f);
        // Starts the panel at half the screen height, e.g. 1920 px becomes 960 via the shift.
        dragView.setTranslationY(DisplayUtils.getScreenHeight(context) >> 1);
        // Places the 100dp chip 120dp in from the trailing edge. In RTL layouts the translation is
        // negative: a 1080 px screen at density 3 gives 1080 − 360 = 720, or −720 in RTL.
        if (LayoutUtils.isRtl(AppContextHolder.getContext())) {
            tempView.setTranslationX(-DisplayUtils.getScreenWidth(context) + DisplayUtils.dp2px(120));
        } else {
            tempView.setTranslationX(DisplayUtils.getScreenWidth(context) - DisplayUtils.dp2px(120));
        }
        tempView.setTranslationY(DisplayUtils.getScreenHeight(context) >> 1);

        pkActive = true;
    }

    /**
     * Compares the stored message with the incoming scores passed in. It returns true if the
     * stored self score is above tinyPoll or the stored other score is above hugePoll. For
     * example, stored self 500 against incoming 450 gives true, and the incoming update is then
     * discarded. With no stored message or a missing side, it returns false.
     */
    private boolean isPollExceeded(long tinyPoll, long hugePoll) {
        if(currentPkInfo == null){
            return false;
        }

        RoomPkInfoMsg.RoomPkBean selfRoomBean = currentPkInfo.getSelfRoomBean(RoomManager.getInstance().getRoomId());
        RoomPkInfoMsg.RoomPkBean otherRoomBean = currentPkInfo.getOtherRoomBean(RoomManager.getInstance().getRoomId());

        if(selfRoomBean == null || otherRoomBean == null){
            return false;
        }

        if (selfRoomBean.poll > tinyPoll || otherRoomBean.poll > hugePoll) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Always reports state 2 to the listener and stops both the local countdown and the popup's
     * countdown. State 0 only dismisses the waiting popup. State 1 comes from countdown expiry,
     * state 2 from cancel and state 3 from close, and all three query the server.
     */
    private void requestPkState(int state) {
        stateListener.onStateChanged(2, null);
        if (countDownDisposable != null) {
            countDownDisposable.dispose();
            countDownDisposable = null;
        }
        if (waitingPop != null) {
            waitingPop.stopCountDown();
        }
        switch (state) {
            case 0:
                if (waitingPop != null) {
                    waitingPop.dismiss();
                    waitingPop = null;
                }
                break;
            case 1:
            case 2:
            case 3:
                RoomPkAo param = new RoomPkAo();
                param.roomId = RoomManager.getInstance().getRoomId();
                param.userId = UserSession.getUserId();
                RoomPkApi.queryPkInfo(param, new RetrofitCallback<RoomPkInfoMsg>() {

                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        // Only the expiry path reopens the waiting popup in its timeout look;
                        // cancel and close failures show nothing.
                        if (state == 1) {
                            if (waitingPop != null) {
                                waitingPop.showTimeout();
                                waitingPop.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                            }
                        }
                    }

                    @Override
                    public void onSuccess(RoomPkInfoMsg roomPkInfoMsg) {
                        if (roomPkInfoMsg != null) {
                            // Stamps the local arrival time on the message before it is posted to
                            // bus subscribers.
                            roomPkInfoMsg.startLocalTime = System.currentTimeMillis();
                            EventBus2.getInstance().post(roomPkInfoMsg);
                        } else {
                            if (state == 1) {
                                if (waitingPop != null) {
                                    waitingPop.showTimeout();
                                    waitingPop.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                                }
                            }
                        }
                    }
                });
                break;
        }
    }

    /**
     * 显示pk邀请pop
     */
    public void showInvitePop() {
        // While a request is still pending, the existing waiting popup is shown again instead of a
        // new invite popup.
        if (waitingPop != null && waitingPop.isWaiting()) {
            waitingPop.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            return;
        }
        if (invitePop != null) {
            invitePop = null;
        }
        invitePop = new RoomPkInvitePop(context);
        invitePop.setListener(new RoomPkInvitePop.OnInviteListener() {
            @Override
            public void onMatched(RoomPkMatchBean bean) {
                // A match result replaces the invite popup with the waiting popup built from the
                // match bean.
                invitePop.dismiss();
                showWaitingPop(null, bean);
                Analytics.getInstance().logEvent("Quabevo_roompkmatch_click");
            }

            @Override
            public void onInviteRoom() {
                InvitationRoomPop invitationRoomPop = new InvitationRoomPop(context);
                invitationRoomPop.setListener(new PkInviteListener() {
                    @Override
                    public void onInvited(@NonNull RoomPkInfoMsg bean) {
                        // The invite popup closes once the invitation popup reports a sent invite.
                        invitePop.dismiss();
                    }
                });
                invitationRoomPop.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            }

            @Override
            public void onChooseRoom(long hostId, int roomSource) {
                showChooseRoomPop(hostId, roomSource);
            }
        });
        invitePop.refreshTabPoint();
        invitePop.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Opens the room picker for one host. A picked room dismisses the field invitePop and opens
     * the waiting popup with the invite bean; closing the picker also dismisses invitePop.
     */
    private void showChooseRoomPop(long hostId, int roomSource) {
        ChooseRoomPop chooseRoomPop = new ChooseRoomPop(context, hostId, roomSource);
        chooseRoomPop.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        chooseRoomPop.setListener(new RoomPkListener() {
            @Override
            public void onInvite(@NonNull InvitePkBean bean) {
                invitePop.dismiss();
                showWaitingPop(bean, null);
                Analytics.getInstance().logEvent("Quabevo_inviteroompk_click");
            }

            @Override
            public void onMatch(@NonNull RoomPkMatchBean bean) {

            }

            @Override
            public void onClose() {
                invitePop.dismiss();
            }
        });
    }

    private void removeInviteView() {
        // Removes, clears and forgets the banner; exceptions are printed rather than thrown.
        try {
            if (rootView != null && inviteView != null) {
                rootView.removeView(inviteView);
                inviteView.clearInfo();
                inviteView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 移除pk相关的view
     */
    public void removeViews() {
        // The static pkActive and currentPkInfo are reset only when rootView exists.
        try {
            if (rootView != null) {
                if (dragView != null) {
                    rootView.removeView(dragView);
                    dragView = null;
                }
                if (tempView != null) {
                    rootView.removeView(tempView);
                    tempView = null;
                }
                if (inviteView != null) {
                    rootView.removeView(inviteView);
                    inviteView.clearInfo();
                    inviteView = null;
                }

                pkActive = false;
                currentPkInfo = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs a live dragView and at least one root child tagged RoomPkViewTag. The invite banner
     * carries the same tag, so it counts too, but only while dragView exists.
     */
    public boolean hasPkView() {
        if(dragView == null){
            return false;
        }
        if(rootView == null){
            return false;
        }
        for(int i=0;i<rootView.getChildCount();i++){
            if(rootView.getChildAt(i).getTag() instanceof RoomPkViewTag){
                return true;
            }
        }

        return false;
    }

    public void onRefuseInvite(RoomPkRefuseInviteMsg refuseInviteMsg) {
    }

    // 麦克风监听
    public void onMicUpdate(VoiceModeEvent event) {
        // Animates the panel's mic indicator only in PK states 20 or 30 while in the room. The key
        // of micStates' first entry is checked with isHost, and that entry's value is passed on as
        // the mic state.
        if (dragView == null) {
            return;
        }
        if (dragView.getRoomPkInfoMsg() == null) {
            return;
        }
        if (!RoomManager.getInstance().isInRoom()) {
            return;
        }
        if (dragView.getRoomPkInfoMsg().state == 20 || dragView.getRoomPkInfoMsg().state == 30) {
            if (event.micStates != null && event.micStates.size() > 0) {
                boolean isHost = RoomManager.getInstance().isHost(event.micStates.keyAt(0));
                int micState = event.micStates.valueAt(0);
                dragView.startMicroAnimation(isHost, micState);
            }
        }
    }

    /**
     * Builds a type-9000 chat message whose room id is the given id and posts it on EventBus2;
     * callers pass the own room's roomId, and a null id sends nothing.
     */
    private void sendRoomMessage(String hostId, String msg) {
        if (hostId == null) {
            return;
        }
        ChatResMessage message = new ChatResMessage();
        message.setRoomId(hostId);
        message.setContent(msg);
        message.setMsgType(9000);
        EventBus2.getInstance().post(message);
    }

    public void playVsEffect() {
        if (context == null || !(context instanceof RoomActivity)) {
            return;
        }

        if (((RoomActivity) context).isFinishing()) {
            return;
        }

        // Full-screen, single-loop SVGA overlay that removes itself from rootView in onFinished.
        SVGAImageView svgaView = new SVGAImageView(context);
        svgaView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rootView.addView(svgaView);
        svgaView.setLoops(1);
        svgaView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        svgaView.setCallback(new SVGACallback() {
            @Override
            public void onStep(int i, double v) {
            }

            @Override
            public void onPause() {
            }

            @Override
            public void onRepeat() {

            }

            @Override
            public void onFinished() {
                if (rootView != null && svgaView != null) {
                    rootView.removeView(svgaView);
                }
            }
        });
        GiftPlayer.loadAssetsImage(context, "vsbig.svga", svgaView);
    }

    /**
     * Order matters: ensure views, work out the own and other sides from the current room id, drop
     * stale updates, store the message, run type-specific side effects, push to both views,
     * restart the panel countdown, and finally close the waiting popup through requestPkState(0).
     */
    public void onPkInfo(RoomPkInfoMsg pkInfoMsg) {
        if (pkInfoMsg == null) {
            return;
        }

        if(dragView == null || tempView == null){
            // showViews clears currentPkInfo, so it has to run before the store below. If the
            // context is not a RoomActivity the views stay null, and the null checks further down
            // cover that.
            showViews();
        }

        RoomPkInfoMsg.RoomPkBean selfRoomBean = pkInfoMsg.getSelfRoomBean(RoomManager.getInstance().getRoomId());
        RoomPkInfoMsg.RoomPkBean otherRoomBean = pkInfoMsg.getOtherRoomBean(RoomManager.getInstance().getRoomId());

        // Only type 2323 updates are checked for staleness, and only when both sides are present.
        boolean target = pkInfoMsg.msgType == 2323 && selfRoomBean != null && otherRoomBean != null
                && isPollExceeded(selfRoomBean.poll,otherRoomBean.poll);

        if(target){
            return;
        }
        currentPkInfo = pkInfoMsg;

        // Type 2321 with state 20 plays the VS effect and posts a chat line to the own room.
        if (pkInfoMsg.msgType == 2321) {
            if (pkInfoMsg.state == 20) {
                playVsEffect();
                if (selfRoomBean != null) {
                    sendRoomMessage(String.valueOf(selfRoomBean.roomId), context.getString(R.string.str_freedom_fire_party));
                }
            }
        } else if (pkInfoMsg.msgType == 2322) {
            // Type 2322 posts the red packet toast only when the own side's state is 1 or 3 and
            // the toast is non-empty.
            if (selfRoomBean != null && (selfRoomBean.state == 1 || selfRoomBean.state == 3)) {
                if (!TextUtils.isEmpty(pkInfoMsg.redPacketToast)) {
                    sendRoomMessage(String.valueOf(selfRoomBean.roomId), pkInfoMsg.redPacketToast);
                }
            }
        }
        if(dragView != null){
            dragView.setRoomPkInfoMsg(pkInfoMsg);
        }
        if(tempView != null){
            tempView.setRoomPkInfoMsg(pkInfoMsg);
        }
        if(dragView != null){
            dragView.startCountDown(pkInfoMsg.state);
        }
        // Incoming PK info ends any wait, so the waiting popup is dismissed; this also reports
        // state 2 to the listener.
        requestPkState(0);
    }

    /**
     * 显示等待界面pop
     */
    public void showWaitingPop(final InvitePkBean inviteBean, final RoomPkMatchBean matchBean) {
        // The countdown length in seconds is the bean's expireTime divided by 1000, plus one. For
        // example, 30000 gives 31, so the popup shows 30s down to 0s. An invite bean wins over a
        // match bean, and with neither the length is 31.
        long time = 0;
        if (inviteBean != null) {
            time = inviteBean.expireTime / 1000;
            time += 1;
        } else if (matchBean != null) {
            time = matchBean.expireTime / 1000;
            time += 1;
        }
        if(matchBean == null && inviteBean == null){
            time = 31;
        }
        // The listener gets 0 at start, 1 with the remaining text on each tick, and 2 when
        // requestPkState runs.
        stateListener.onStateChanged(0, "start time");
        startCountDown(time, new CountDownListener() {
            @Override
            public void onTick(long left) {
                // The countdown starts before the popup is built below, so each tick null-checks
                // it.
                if (waitingPop != null && waitingPop.getCountDownView() != null) {
                    waitingPop.setCountDownText(left + "s");
                }
                stateListener.onStateChanged(1, left + "s");
            }

            @Override
            public void complete() {
                requestPkState(1);
            }
        });
        waitingPop = new RoomPkWaitingPop(context, inviteBean, matchBean);

        waitingPop.setListener(new RoomPkWaitingPop.PkWaitingListener() {
            @Override
            public void onInviteAgain(long hostId, int roomSource) {
                // A known host with a valid source (not −1) reopens that host's room picker;
                // otherwise the full invite popup opens.
                if (hostId != 0 && roomSource != -1) {
                    showChooseRoomPop(hostId, roomSource);
                } else {
                    showInvitePop();
                }
            }

            @Override
            public void onCancel() {
                requestPkState(2);
            }

            @Override
            public void onClose() {
                requestPkState(3);
            }
        });
        waitingPop.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * 显示界面提示框
     */
    public void showInviteView(final RoomPkInviteMsg pkInviteMsg) {
        // No banner is shown while a PK view is on screen, and any previous banner is replaced.
        if(hasPkView()){
            return;
        }
        removeInviteView();
        inviteView = new RoomPkInviteView(context);
        inviteView.setRoomPkInviteMsg(pkInviteMsg);
        inviteView.setOnPkInviteListener(new RoomPkInviteView.OnPkInviteListener() {
            @Override
            public void onInviteHandled(boolean isAccept) {
                removeInviteView();
            }
        });

        inviteView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dp2px(68)));
        inviteView.setTag(new RoomPkViewTag());
        rootView.addView(inviteView);
        inviteView.setTranslationX(0);
        // Sits 70dp above the bottom, less the navigation bar. For example, 1920 − 210 − 126 =
        // 1584 px at density 3, then the banner animates in.
        inviteView.setTranslationY(DisplayUtils.getScreenHeight(context) - DisplayUtils.dp2px(70) - DisplayUtils.getNavigationBarHeight(context));

        PkUtilsKt.startTranslateShow(context, inviteView);
    }
}
