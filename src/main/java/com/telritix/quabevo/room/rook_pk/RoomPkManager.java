/*
 * Drives a room's PK display and the flow that starts one. Incoming RoomPkInfoMsg updates go
 * through updatePkInfo, which builds a full floating view and a minimized view on the activity's
 * content frame. It drops stale vote counts, posts room system messages and then stops any waiting
 * countdown. The start flow runs from showMatchPopup through the chooser popups into
 * startPkWaiting, whose one-second countdown ends in requestPkState asking the server for the
 * current PK. The static isRunning and currentPkInfo are shared by every instance. The context
 * must be an Activity, and the PK views are shown only for a RoomActivity.
 */
package com.telritix.quabevo.room.rook_pk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dynamicload.framework.context.AppContextHolder;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.telritix.quabevo.common.LayoutUtils;
import com.telritix.quabevo.common.gift.GiftPlayer;
import com.telritix.quabevo.common.stats.Analytics;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.common.util.DisplayUtils;
import com.telritix.quabevo.message.pojo.ChatResMessage;
import com.telritix.quabevo.message.pojo.RoomPkInfoMsg;
import com.telritix.quabevo.message.pojo.RoomPkInviteMsg;
import com.telritix.quabevo.message.pojo.RoomPkRefuseInviteMsg;
import com.telritix.quabevo.message.pojo.RoomPkSwitchMsg;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.event.MicroSpeakMessage;
import com.telritix.quabevo.room.rook_pk.api.RoomPkApi;
import com.telritix.quabevo.room.rook_pk.bean.InvitePkBean;
import com.telritix.quabevo.room.rook_pk.bean.RoomPkAo;
import com.telritix.quabevo.room.rook_pk.bean.RoomPkMatchBean;
import com.telritix.quabevo.room.rook_pk.bean.RoomPkViewTag;
import com.telritix.quabevo.room.rook_pk.ui.ChooseRoomPop;
import com.telritix.quabevo.room.rook_pk.ui.InvitationRoomPop;
import com.telritix.quabevo.room.rook_pk.ui.PkInvitePopup;
import com.telritix.quabevo.room.rook_pk.ui.RoomPkWaitingPop;
import com.telritix.quabevo.room.room.RoomManager;
import com.telritix.quabevo.room.room.main.RoomActivity;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import org.greenrobot.eventbus.EventBus;

import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.Disposable;

public class RoomPkManager {
    public static final String TAG = "h";
    /**
     * Set true once showPkViews has attached the views and reset by dismissPkViews; being static,
     * it reflects whichever instance changed it last.
     */
    public static boolean isRunning;
    /**
     * Snapshot that isPollOutdated compares incoming vote counts against; while it is null no
     * update counts as stale. Cleared by dismissPkViews.
     */
    public static RoomPkInfoMsg currentPkInfo;
    private ViewGroup decorView;
    private Context mContext;
    private RoomDragView dragView;
    private RoomPkTempView tempView;
    private RoomPkInviteView inviteView;
    /**
     * Handle of the running countdown; startCountdown and requestPkState dispose it so two
     * countdowns never tick together.
     */
    private Disposable disposable;
    private PkInvitePopup matchPopup;
    private RoomPkWaitingPop waitingPopup;
    private RoomPkStateListener pkListener;

    public RoomPkManager(Context context, RoomPkStateListener listener) {
        mContext = context;
        pkListener = listener;
        // The context is cast to Activity here, so any other Context throws ClassCastException; PK
        // views go into the content frame, not the whole decor.
        decorView = ((Activity) context).getWindow()
                .getDecorView()
                .findViewById(android.R.id.content);
    }

    public void showPkViews() {
        // Removing first means the views are always rebuilt fresh and a repeat call never adds the
        // same child twice, which addView would reject.
        dismissPkViews();
        if (null == mContext || !(mContext instanceof RoomActivity)) {
            return;
        }
        if (((RoomActivity) mContext).isFinishing()) {
            return;
        }
        if (dragView == null) {
            dragView = new RoomDragView(mContext);
            dragView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // hasPkView looks for this RoomPkViewTag; the minimized view below gets a different
            // tag and is not counted.
            dragView.setTag(new RoomPkViewTag());
            dragView.setOnPkViewListener(new RoomDragView.OnPkViewListener() {
                @Override
                public void close() {
                    // Closing tells EventBus subscribers that the PK display was switched off
                    // before the views are torn down.
                    EventBus.getDefault().post(new RoomPkSwitchMsg(0, null, null));
                    dismissPkViews();
                }

                @Override
                public void onScaleClick() {
                    // The full view and the minimized view swap visibility, so one of them is
                    // visible at a time.
                    tempView.setVisibility(View.VISIBLE);
                    dragView.setVisibility(View.GONE);
                }

                @Override
                public void sendGift() {
                    EventBus.getDefault().post("showRoomChatFragmentGiftPop");
                }
            });
        }
        if (tempView == null) {
            tempView = new RoomPkTempView(mContext);
            tempView.setLayoutParams(new ViewGroup.LayoutParams(DisplayUtils.dpToPx(100),
                    DisplayUtils.dpToPx(50)));
            tempView.setTag(new RoomPkTempTag());
            tempView.setOnHandUpListener(new RoomPkTempView.OnHandUpListener() {
                @Override
                public void handUp() {
                    tempView.setVisibility(View.GONE);
                    dragView.setVisibility(View.VISIBLE);
                }
            });
            // The minimized view starts hidden, so only the full view shows at first.
            tempView.setVisibility(View.GONE);
        }
        decorView.addView(dragView);
        decorView.addView(tempView);

        dragView.setTranslationX(0);
        // Shifting right by one halves the height, so both views start halfway down; on a 2000 px
        // tall screen they sit at 1000 px.
        dragView.setTranslationY(DisplayUtils.getScreenHeight(mContext) >> 1);
        // In right-to-left layouts the minimized view is moved the same distance the other way.
        // Left-to-right example: width 1080 px, and 120 dp at density 3 is 360 px, giving x = 720.
        if (LayoutUtils.isRtlLayout(AppContextHolder.getContext())) {
            tempView.setTranslationX((-DisplayUtils.getScreenWidth(mContext))+ DisplayUtils.dpToPx(120));
        } else {
            tempView.setTranslationX((DisplayUtils.getScreenWidth(mContext)) - DisplayUtils.dpToPx(120));
        }
        tempView.setTranslationY(DisplayUtils.getScreenHeight(mContext) >> 1);
        isRunning = true;
    }

    public void dismissPkViews() {
        try {
            if (decorView != null && dragView != null) {
                decorView.removeView(dragView);
                dragView = null;
            }
            if (decorView != null && tempView != null) {
                decorView.removeView(tempView);
                tempView = null;
            }
            if (decorView != null && inviteView != null) {
                decorView.removeView(inviteView);
                inviteView.clearInfo();
                inviteView = null;
            }
            // The shared flags reset only when a content frame exists; any exception from removing
            // views is printed and swallowed so callers carry on.
            if (decorView != null) {
                isRunning = false;
                currentPkInfo = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //显示VS的动画
    public void showVsAnimation() {
        if (null == mContext || !(mContext instanceof RoomActivity)) {
            return;
        }
        if (((RoomActivity) mContext).isFinishing()) {
            return;
        }
        // A new full-screen SVGA view plays the asset once and removes itself in onFinished, so
        // repeated calls each add and drop their own view.
        SVGAImageView vsView = new SVGAImageView(mContext);
        vsView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        decorView.addView(vsView);
        vsView.setLoops(1);
        vsView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        vsView.setCallback(new SVGACallback() {
            @Override
            public void onPause() {

            }

            @Override
            public void onFinished() {
                if (decorView != null && vsView != null) {
                    decorView.removeView(vsView);
                }
            }

            @Override
            public void onStep(int i, double v) {

            }

            @Override
            public void onRepeat() {

            }
        });
        GiftPlayer.loadAssetsImage(mContext, "vsbig.svga", vsView);

    }

    public void updatePkInfo(RoomPkInfoMsg msg) {
        if (msg == null) {
            return;
        }
        // Views may have been dismissed; an update rebuilds them, which also sets isRunning back
        // to true.
        if (dragView == null || tempView == null) {
            showPkViews();
        }
        RoomPkInfoMsg.RoomPkBean selfBean =
                msg.getSelfRoomBean(RoomManager.getInstance().getCurrentRoomId());
        RoomPkInfoMsg.RoomPkBean otherBean =
                msg.getOtherRoomBean(RoomManager.getInstance().getCurrentRoomId());
        // For this message type, an update whose vote counts are lower than the stored snapshot is
        // dropped, so a late delivery cannot roll the score back.
        if (msg.msgType == 2323) {
            if (null != selfBean && null != otherBean
                    && isPollOutdated(selfBean.poll, otherBean.poll)) {
                return;
            }
        }
        // The first branch does nothing. The second plays the VS animation and posts the start
        // string to this room. The third posts the message's red packet toast when the own side's
        // state is 1 or 3 and the toast is non-empty.
        if (msg.msgType == 2321 && msg.state == 10) {

        } else if (msg.msgType == 2321 && msg.state == 20) {
            showVsAnimation();
            //pk开始了,给自己房间发一条消息
            if (null != selfBean) {
                sendRoomMessage(String.valueOf(selfBean.roomId),
                        mContext.getString(R.string.str_freedom_fire_party));
            }
        } else if (msg.msgType == 2322
                && null != selfBean
                && (selfBean.state == 1 || selfBean.state == 3)
                && !TextUtils.isEmpty(msg.redPacketToast)) {
            //给自己房间发一条消息
            sendRoomMessage(String.valueOf(selfBean.roomId), msg.redPacketToast);
        }
        // Both views get the same message so whichever one the user switches to is current.
        if (null != dragView) {
            dragView.setRoomPkInfoMsg(msg);
        }
        if (null != tempView) {
            tempView.setRoomPkInfoMsg(msg);
        }
        if (null != dragView) {
            dragView.startCountdown(msg.state);
        }
        // Flag 0 stops the waiting countdown and closes the waiting popup once a PK update
        // arrives.
        requestPkState(0);
    }

    /**
     * 比较票数
     */
    private boolean isPollOutdated(long selfPoll,long otherPoll) {
        // True when the stored snapshot has more votes for either side than the incoming counts.
        // Example: stored self 120 and other 80, incoming self 100 and other 90; 120 > 100, so the
        // update is stale. Returns false when the snapshot or either bean is missing.
        if (currentPkInfo == null) {
            return false;
        }
        RoomPkInfoMsg.RoomPkBean selfBean =
                currentPkInfo.getSelfRoomBean(RoomManager.getInstance()
                        .getCurrentRoomId());
        RoomPkInfoMsg.RoomPkBean otherBean =
                currentPkInfo.getOtherRoomBean(RoomManager.getInstance()
                        .getCurrentRoomId());
        if (null == selfBean || null == otherBean) {
            return false;
        }
        return selfBean.poll > selfPoll || otherBean.poll > otherPoll;
    }

    /**
     * 给房间发送系统消息
     * @param roomId
     * @param content
     */
    private void sendRoomMessage(String roomId,String content) {
        // The content goes out as a system ChatResMessage on the EventBus for ChatResMessage
        // subscribers; a null room id posts nothing.
        if (roomId != null) {
            ChatResMessage chatRes = new ChatResMessage();
            chatRes.setRoomId(roomId);
            chatRes.setContent(content);
            chatRes.setMsgType(ChatResMessage.MSY_SYSTEM_MSG);//pk信息msg
            EventBus.getDefault().post(chatRes);
        }
    }

    public boolean hasPkView() {
        // Without dragView this returns false even if an invite view is attached.
        if (dragView == null) {
            return false;
        }
        if (decorView == null) {
            return false;
        }
        boolean has = false;
        // Any child carrying a RoomPkViewTag counts, which covers the full view and the invite
        // view but not the minimized view.
        for (int i = 0; i < decorView.getChildCount(); i++) {
            Object tag = decorView.getChildAt(i).getTag();
            if (tag instanceof RoomPkViewTag) {
                has = true;
            }
        }
        return has;
    }

    /**
     * @param message 麦位的音量
     */
    public void microSpeak(MicroSpeakMessage message) {
        if (null == dragView) {
            return;
        }
        if (null == dragView.getRoomPkInfoMsg()) {
            return;
        }
        // Volume is shown only while RoomManager reports being in another voice room and the PK
        // state is 20 or 30; otherwise the view is left unchanged.
        if (!RoomManager.getInstance().isInOtherVoiceRoom()) {
            return;
        }
        if ((dragView.getRoomPkInfoMsg().state != 20)
                && (dragView.getRoomPkInfoMsg().state != 30)) {
            return;
        }
        // Only the first entry of speakCounts is used. Its key decides through hasMicPosition
        // which side the speaker is on, and its value is the volume.
        if (message.speakCounts != null && message.speakCounts.size() > 0) {
            boolean isMine = RoomManager.getInstance().hasMicPosition(message.speakCounts.keyAt(0));
            int volume = message.speakCounts.valueAt(0);
            dragView.setVolume(isMine,volume);
        }
    }

    public static boolean isCrossHostPkActive() {
        // Cross-host PK needs both the running flag and a snapshot whose crossHostSwitch equals 1.
        if(!isRunning){
            return false;
        }
        if(currentPkInfo == null){
            return false;
        }
        return currentPkInfo.crossHostSwitch ==1;
    }

    public void showMatchPopup() {
        // If a waiting popup exists and reports it is animating, that popup is shown again instead
        // of a new chooser.
        if (waitingPopup != null && Boolean.TRUE.equals(waitingPopup.getAnimate())) {
            waitingPopup.showAtLocation(((Activity) mContext).getWindow().getDecorView(),
                    Gravity.BOTTOM, 0, 0);
        } else {
            if (matchPopup != null) {
                matchPopup = null;
            }
            // A new chooser is built on each call; the callbacks below read the matchPopup field,
            // so they dismiss whichever chooser is current.
            matchPopup = new PkInvitePopup(mContext);
            matchPopup.setListener(new PkInvitePopup.PkInviteListener() {
                @Override
                public void onConfirm(long roomId, int mode) {
                    showInvitePopup(roomId, mode);
                }

                @Override
                public void onInvitationOpened() {
                    InvitationRoomPop pop = new InvitationRoomPop(mContext);
                    pop.setListener(new PkInvitationListener() {
                        @Override
                        public void agreeInvitation(RoomPkInfoMsg roomPkInfoMsg) {
                            // Agreeing to an incoming invitation here only closes the chooser.
                            matchPopup.dismiss();
                        }
                    });
                    pop.showAtLocation(((Activity) mContext).getWindow().getDecorView(),
                            Gravity.BOTTOM, 0, 0);
                }

                @Override
                public void onMatched(RoomPkMatchBean bean) {
                    matchPopup.dismiss();
                    // A successful match goes straight into waiting with only the match bean set.
                    startPkWaiting(null, bean);
                    Analytics.getInstance().logEvent("Quabevo_roompkmatch_click");
                }
            });
            matchPopup.refreshTabPoint();
            matchPopup.showAtLocation(((Activity) mContext).getWindow().getDecorView(),
                    Gravity.BOTTOM, 0, 0);
        }
    }

    private void showInvitePopup(long roomId, int mode) {
        // The room chooser is shown before its listener is attached. Choosing an invite closes the
        // chooser popup and starts waiting with only the invite bean.
        ChooseRoomPop roomPop = new ChooseRoomPop(mContext, roomId, mode);
        roomPop.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.BOTTOM, 0,
                0);
        roomPop.setListener(new PkChooseListener() {

            @Override
            public void onMatchChosen(RoomPkMatchBean bean) {

            }

            @Override
            public void onInviteChosen(InvitePkBean bean) {
                matchPopup.dismiss();
                startPkWaiting(bean, null);
                Analytics.getInstance().logEvent("Quabevo_inviteroompk_click");
            }

            @Override
            public void onCancel() {
                matchPopup.dismiss();
            }
        });
    }

    public void startPkWaiting(InvitePkBean inviteBean, RoomPkMatchBean matchBean) {
        // The countdown length in seconds is the bean's expireTime in milliseconds divided by
        // 1000, plus one; it is 31 when neither bean is given. Example: 30000 gives 31, so ticks
        // show 30s down to 0s before completion.
        final long expireTime;
        if (inviteBean != null) {
            expireTime = inviteBean.expireTime / 1000 + 1;
        } else if (matchBean != null) {
            expireTime = matchBean.expireTime / 1000 + 1;
        } else {
            expireTime = 31;
        }
        // Listener states: 0 at start with "start time", 1 on each tick with the seconds left, and
        // 2 from requestPkState when waiting stops.
        pkListener.onPkStateChanged(0, "start time");
        startCountdown(expireTime, new OnPkCountListener() {
            @Override
            public void timeInterval(long time) {
                // The popup is created after the countdown is started, so each tick checks it for
                // null before writing the time.
                if (waitingPopup != null && waitingPopup.getTimeView() != null) {
                    waitingPopup.setTimeText(time + "s");
                }
                pkListener.onPkStateChanged(1, time + "s");
            }

            @Override
            public void complete() {
                // When the countdown runs out, flag 1 asks the server whether a PK began and shows
                // the timeout view if none came back.
                requestPkState(1);
            }
        });
        waitingPopup = new RoomPkWaitingPop(mContext, inviteBean, matchBean);
        waitingPopup.setListener(new RoomPkWaitingPop.PkWaitingListener() {
            @Override
            public void onPkConfirmed(long roomId, int mode) {
                // A room id of 0 or a mode of -1 reopens the general chooser; otherwise the room
                // chooser opens for that room and mode.
                if (roomId == 0 || mode == -1) {
                    showMatchPopup();
                } else {
                    showInvitePopup(roomId, mode);
                }
            }

            @Override
            public void onInviteCancelled() {
                // Cancelling sends flag 2 or 3; these stop the countdown and query the server but
                // never show the timeout view.
                requestPkState(2);
            }

            @Override
            public void onMatchCancelled() {
                requestPkState(3);
            }
        });
        waitingPopup.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.BOTTOM,
                0, 0);
    }

    private void startCountdown(long expireTime, OnPkCountListener listener) {
        // Disposing the previous subscription first keeps one countdown alive; a disposed
        // countdown never reaches complete.
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
        // intervalRange emits 1 through expireTime, the first at once and then one per second, so
        // expireTime minus each value counts the seconds left down to 0. Late ticks are dropped,
        // and delivery is on the main thread, so the listener may touch views.
        disposable = io.reactivex.Flowable.intervalRange(1, expireTime, 0, 1, TimeUnit.SECONDS)
                .onBackpressureDrop()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnNext(new io.reactivex.functions.Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        listener.timeInterval(expireTime - aLong);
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

    private void requestPkState(final int flag) {
        // Whatever the flag, every call reports state 2 and stops both this countdown and the
        // popup's own countdown.
        pkListener.onPkStateChanged(2, null);
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
        if (waitingPopup != null) {
            waitingPopup.finishCountdown();
        }
        // Flag 0 only closes and forgets the waiting popup; no server request is made.
        if (flag == 0) {
            if (waitingPopup != null) {
                waitingPopup.dismiss();
                waitingPopup = null;
            }
            return;
        }
        if (flag == 1 || flag == 2 || flag == 3) {
            final RoomPkAo ao = new RoomPkAo();
            ao.roomId = RoomManager.getInstance().getCurrentRoomId();
            ao.userId = UserSession.getUserId();
            // The query sends the current room and user. A returned PK is stamped with the local
            // receive time and posted on the EventBus. A null result or an error re-shows the
            // popup with its timeout view, but only for flag 1.
            RoomPkApi.queryPkInfo(ao, new RetrofitCallback<RoomPkInfoMsg>() {
                @Override
                public void onSuccess(RoomPkInfoMsg result) {
                    if (result != null) {
                        //记录本地时间
                        result.startLocalTime = System.currentTimeMillis();
                        EventBus.getDefault().post(result);
                    } else if (flag == 1) {
                        if (waitingPopup != null) {
                            waitingPopup.showTimeout();
                            waitingPopup.showAtLocation(((Activity) mContext).getWindow()
                                    .getDecorView(), Gravity.BOTTOM, 0, 0);
                        }
                    }
                }

                @Override
                public void onError(int errorCode, String errorDesc) {
                    super.onError(errorCode, errorDesc);
                    if (flag == 1) {
                        if (waitingPopup != null) {
                            waitingPopup.showTimeout();
                            waitingPopup.showAtLocation(((Activity) mContext).getWindow()
                                    .getDecorView(), Gravity.BOTTOM, 0, 0);
                        }
                    }
                }
            });
        }
    }


    public void onInviteRefused(RoomPkRefuseInviteMsg msg) {
    }

    public void showInvite(RoomPkInviteMsg msg) {
        // An invite is ignored while a PK view is on screen; otherwise any earlier invite view is
        // replaced.
        if (hasPkView()) {
            return;
        }

        hideInviteView();

        inviteView = new RoomPkInviteView(mContext);
        inviteView.setRoomPkInviteMsg(msg);
        inviteView.setOnPkInviteListener(new RoomPkInviteView.OnPkInviteListener() {
            @Override
            public void agree(boolean ignoreClose) {
                hideInviteView();
            }
        });
        inviteView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DisplayUtils.dpToPx(68)));

        // Tagged like the full view so hasPkView treats a shown invite as a PK view.
        inviteView.setTag(new RoomPkViewTag());
        decorView.addView(inviteView);
        inviteView.setTranslationX(0);
        // The 68 dp bar is placed 70 dp plus the action bar height above the screen bottom, then
        // slid in by startTranslateShow. Example: height 2000 px, 70 dp = 210 px and an action bar
        // of 168 px give y = 1622.
        inviteView.setTranslationY(DisplayUtils.getScreenHeight(mContext)
                - DisplayUtils.dpToPx(70)
                - DisplayUtils.getActionBarHeight(mContext));
        PkUtilsKt.startTranslateShow(mContext, inviteView);
    }

    private void hideInviteView() {
        // Removing, clearing and dropping the reference together leaves no invite view for the
        // next showInvite; exceptions are printed and ignored.
        try {
            if (decorView != null
                    && inviteView != null) {
                decorView.removeView(inviteView);
                inviteView.clearInfo();
                inviteView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
