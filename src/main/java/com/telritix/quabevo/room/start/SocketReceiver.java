/*
 * Registers one handler per socket message class and hands them to the message layer through the
 * Provider contract, which asks getReceivers for the list stored under a message's class. The
 * constructor must finish before lookups give complete results, since handlers is filled only
 * there. Handlers share state: the RoomManager room data, which several read and some write (gift
 * points, identification, message state, take-mic mode); the lastInviteTime field, shared by the
 * two Ludo invite notices; and SharedPreferences counters that limit the room invite and coin push
 * dialogs. Output goes out as EventBus2 events, app broadcasts or dialogs.
 */
package com.telritix.quabevo.room.start;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;

import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.ActivityUtils;
import com.dynamicload.framework.context.AppContextHolder;
import com.quabevo.activitylib.RoomActivityManager;
import com.dordeno.vivashow.library.commonutils.ToastUtils;
import com.dordeno.vivashow.library.commonutils.SpUtils;
import com.telritix.quabevo.common.ActivityTracker;
import com.telritix.quabevo.common.EventBus2;
import com.telritix.quabevo.common.JsonUtils;
import com.telritix.quabevo.common.base.BaseDialogBindingFragment;
import com.telritix.quabevo.common.stats.Analytics;
import com.telritix.quabevo.common.user.AppConfig;
import com.telritix.quabevo.common.user.RegisterBean;
import com.telritix.quabevo.common.user.ChatTipConfig;
import com.telritix.quabevo.common.user.UserInfoBean;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.common.util.ThreadUtils;
import com.telritix.quabevo.message.api.MessageReceiver;
import com.telritix.quabevo.message.parser.Provider;
import com.telritix.quabevo.message.pojo.AnnouncementMessage;
import com.telritix.quabevo.message.pojo.ApplyQueueRefreshMsg;
import com.telritix.quabevo.message.pojo.BanCanceled;
import com.telritix.quabevo.message.pojo.BossPickEndMsg;
import com.telritix.quabevo.message.pojo.BossPickInfo;
import com.telritix.quabevo.message.pojo.BossPickTimeMsg;
import com.telritix.quabevo.message.pojo.BoxLevleMessage;
import com.telritix.quabevo.message.pojo.BoxResultDetailMsg;
import com.telritix.quabevo.message.pojo.CalLowestEvent;
import com.telritix.quabevo.message.pojo.CalPointsMessage;
import com.telritix.quabevo.message.pojo.ChatResMessage;
import com.telritix.quabevo.message.pojo.CleanChatMsg;
import com.telritix.quabevo.message.pojo.CloseMic;
import com.telritix.quabevo.message.pojo.ComFloatBean;
import com.telritix.quabevo.message.pojo.ComFlostBeanExtraInfoBean;
import com.telritix.quabevo.message.pojo.CpHomeUnlockMessage;
import com.telritix.quabevo.message.pojo.EmbraceWheat;
import com.telritix.quabevo.message.pojo.EnterRoom;
import com.telritix.quabevo.message.pojo.EnterRoomInvite;
import com.telritix.quabevo.message.pojo.ExitRoom;
import com.telritix.quabevo.message.pojo.GiftBox98Msg;
import com.telritix.quabevo.message.pojo.GiftMessage;
import com.telritix.quabevo.message.pojo.GuideFlowMessage;
import com.telritix.quabevo.message.pojo.GuideSendGiftMessage;
import com.telritix.quabevo.message.pojo.KickedRoom;
import com.telritix.quabevo.message.pojo.LeftWheat;
import com.telritix.quabevo.message.pojo.LeftWheatByAnchor;
import com.telritix.quabevo.message.pojo.LockedWheat;
import com.telritix.quabevo.message.pojo.LockedWheatCancel;
import com.telritix.quabevo.message.pojo.LowestBattleMsg;
import com.telritix.quabevo.message.pojo.LuckyCoinsInfo;
import com.telritix.quabevo.message.pojo.LuckyCoinsResult;
import com.telritix.quabevo.message.pojo.LudoBuyMsg;
import com.telritix.quabevo.message.pojo.LudoChannelMsg;
import com.telritix.quabevo.message.pojo.LudoChatMsg;
import com.telritix.quabevo.message.pojo.LudoInviteMsg;
import com.telritix.quabevo.message.pojo.LudoKickOutMsg;
import com.telritix.quabevo.message.pojo.LudoMatchBean;
import com.telritix.quabevo.message.pojo.LudoMatchMsg;
import com.telritix.quabevo.message.pojo.LudoPlayerMsg;
import com.telritix.quabevo.message.pojo.LudoRobotMsg;
import com.telritix.quabevo.message.pojo.MatchCoinsMsg;
import com.telritix.quabevo.message.pojo.MicSortListChanged;
import com.telritix.quabevo.message.pojo.NewApplyMsg;
import com.telritix.quabevo.message.pojo.NewUserRewardBean;
import com.telritix.quabevo.message.pojo.OnWheat;
import com.telritix.quabevo.message.pojo.OneComandMsg;
import com.telritix.quabevo.message.pojo.PartyGuideMsg;
import com.telritix.quabevo.message.pojo.PkInfoMessage;
import com.telritix.quabevo.message.pojo.PointLudoMsg;
import com.telritix.quabevo.message.pojo.PointPartyMsg;
import com.telritix.quabevo.message.pojo.PublicMsg;
import com.telritix.quabevo.message.pojo.RandomPartyTipsMsg;
import com.telritix.quabevo.message.pojo.RoomAnchorSkillMsg;
import com.telritix.quabevo.message.pojo.RoomGuideEnterMsg;
import com.telritix.quabevo.message.pojo.RoomInviteClose;
import com.telritix.quabevo.message.pojo.RoomInviteStart;
import com.telritix.quabevo.message.pojo.RoomPkInfoMsg;
import com.telritix.quabevo.message.pojo.RoomPkInviteMsg;
import com.telritix.quabevo.message.pojo.RoomPkRefuseInviteMsg;
import com.telritix.quabevo.message.pojo.RoomTeamGameMsg;
import com.telritix.quabevo.message.pojo.RoomTypeChangeMsg;
import com.telritix.quabevo.message.pojo.RoomWithdrawMsg;
import com.telritix.quabevo.message.pojo.SecretChatApply;
import com.telritix.quabevo.message.pojo.SecretChatCancel;
import com.telritix.quabevo.message.pojo.SecretChatHangUp;
import com.telritix.quabevo.message.pojo.SecretChatPay;
import com.telritix.quabevo.message.pojo.SecretChatPickMeTime;
import com.telritix.quabevo.message.pojo.SecretChatRechargeTip;
import com.telritix.quabevo.message.pojo.SecretChatRefuse;
import com.telritix.quabevo.message.pojo.SecretEndMsg;
import com.telritix.quabevo.message.pojo.SwitchCaLMessage;
import com.telritix.quabevo.message.pojo.SystemMessage;
import com.telritix.quabevo.message.pojo.TakeMicModeChangeMsg;
import com.telritix.quabevo.message.pojo.ThemePushInfo;
import com.telritix.quabevo.message.pojo.UpdateGameInfoBean;
import com.telritix.quabevo.message.pojo.UserInfoChange;
import com.telritix.quabevo.message.pojo.UserLevelChanged;
import com.telritix.quabevo.message.pojo.UserListChanged;
import com.telritix.quabevo.message.pojo.UserRoleChange;
import com.telritix.quabevo.message.pojo.UserScoreChanged;
import com.telritix.quabevo.room.RoomNavigator;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.couple.CpHomeUnlockDialog;
import com.telritix.quabevo.room.event.MsgRoomMicroList;
import com.telritix.quabevo.room.h5.CommonWebPage;
import com.telritix.quabevo.room.helper.RegisterHelper;
import com.telritix.quabevo.room.home.DialogRoleChange;
import com.telritix.quabevo.room.home.NewUserRewardDialog;
import com.telritix.quabevo.room.pk.PkMessageTexts;
import com.telritix.quabevo.room.rook_pk.PkEndDialog;
import com.telritix.quabevo.room.room.RoomStateManager;
import com.telritix.quabevo.room.room.RoomManager;
import com.telritix.quabevo.room.room.data.Ao.SecretRoomAO;
import com.telritix.quabevo.room.room.data.MicroBean;
import com.telritix.quabevo.room.room.data.RoomTakeMicEvent;
import com.telritix.quabevo.room.room.data.RoomRepository;
import com.telritix.quabevo.room.room.floatscreen.FloatQueue;
import com.telritix.quabevo.room.room.game.LudoEvent;
import com.telritix.quabevo.room.room.main.RoomActivity;
import com.telritix.quabevo.room.room.secret.SecretChatWaitDialog;
import com.telritix.quabevo.room.utils.ActivityLists;
import com.telritix.quabevo.room.utils.SpKeys;
import com.telritix.quabevo.room.widget.CoinsPushFemaleDialog;
import com.telritix.quabevo.room.widget.EnterRoomInviteNotify;
import com.telritix.quabevo.room.widget.LudoRobotDialog;
import com.telritix.quabevo.room.widget.PartyGuideDialog;
import com.telritix.quabevo.room.widget.SecretEndNotify;
import com.telritix.quabevo.room.widget.dialog.RoomGuideDialog2;
import com.telritix.service.game.GameService;
import com.telritix.service.locator.ServiceLocator;
import com.telritix.service.room.RoomService;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.cocos2dx.javascript.bean.InvitePlayerBean;
import org.cocos2dx.javascript.ui.LudoActivity;
import org.cocos2dx.javascript.ui.LudoDetailsActivity;
import org.cocos2dx.javascript.weight.InvitePlayerNotify;


/**
 * Socket message receiver for the room module. The constructor fills the handler map by message
 * class. Most handlers either forward the message on EventBus2 or turn it into a ChatResMessage
 * for the room chat. Anything that opens a dialog or reads the activity stack for UI is posted to
 * the main thread through ThreadUtils. Handlers that post nothing there run on whichever
 * thread delivers the message.
 */
public class SocketReceiver implements Provider {
    public static String TAG = "SocketReceiver";
    /**
     * Lookup is by the exact Class object the caller passes. Each registration below calls put
     * with a one-element list, and HashMap.put replaces any earlier list for the same class, so a
     * second registration for a class would replace the first rather than add to it.
     */
    public Map<Class, List<MessageHandler>> handlers = new HashMap<>();

    /**
     * Registers all handlers in a fixed order. registerRoomInviteHandlers has no call of its own
     * here; it runs at the end of registerLudoInviteHandlers. Only MicSortListChanged and
     * UserListChanged are registered inline instead of through a helper.
     */
    public SocketReceiver() {
        registerMicHandlers();
        registerLockedWheatHandlers();
        registerOneCommandHandlers();
        registerAnchorWheatHandlers();
        handlers.put(MicSortListChanged.class, registerHandlerList(new MessageHandler<MicSortListChanged>() {
            @Override
            public void onMessage(MicSortListChanged changed) {

                // The comparison and both posts run inside the posted runnable, so the seat list
                // is read on the main thread when the runnable runs, not when the message arrives.
                ThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        // Refresh the take-mic state when the sorted list and the seats disagree about the local user
                        String uid = UserSession.getUserId();
                        boolean activeUser = false;
                        // Stops at the first entry whose user id equals the local id. Entries with
                        // a null user id are skipped, never matched.
                        for (MicSortListChanged.MicSort sort : changed.getMaiList()) {
                            if (sort.getUserId() != null && sort.getUserId().equals(uid)) {
                                activeUser = true;
                                break;
                            }
                        }
                        boolean embraceUser = false;
                        for (MicroBean model : RoomManager.getInstance().getRoomData().getMicroSeats()) {
                            // Empty seats carry no userInfo and are skipped, so they can never
                            // count as the local user's seat.
                            if (model.userInfo == null)
                                continue;
                            if (model.userInfo.userId != null && model.userInfo.userId.equals(uid)) {
                                embraceUser = true;
                                break;
                            }
                        }
                        // Example: the local user appears in getMaiList but sits in no seat, so
                        // activeUser is true and embraceUser false; they differ, and
                        // RoomTakeMicEvent(2) is posted before the list itself. When both are true
                        // or both false, only the list is forwarded.
                        if (embraceUser != activeUser) {
                            EventBus2.getDefault().post(new RoomTakeMicEvent(2));
                        }
                        EventBus2.getDefault().post(changed);
                    }
                });
            }
        }));
        handlers.put(UserListChanged.class, registerHandlerList(new MessageHandler<UserListChanged>() {
            @Override
            public void onMessage(UserListChanged changed) {
                // No filtering or thread switch: the list change goes to subscribers on the thread
                // that delivered it.
                EventBus2.getDefault().post(changed);

            }
        }));
        // The remaining helpers each add their own keys. registerNoHandlers adds none.
        registerRoomEntryHandlers();
        registerChatHandlers();
        registerGiftHandler();
        registerUserChangeHandlers();
        registerLuckyCoinHandlers();
        registerUserInfoHandler();
        registerThemePushHandler();
        registerBoxLevelHandler();
        registerPkInfoHandler();
        registerCalPointsHandlers();
        registerCpHomeUnlockHandler();
        registerLudoMatchHandlers();
        registerLudoInviteHandlers();
        registerTeamGameHandlers();
        registerLudoNoticeHandlers();
        registerPartyHandlers();
        registerMatchCoinsHandler();
        registerRandomPartyTipsHandler();
        registerLudoChatHandler();
        registerCleanChatHandler();
        registerTakeMicModeHandler();
        registerNewApplyHandler();
        registerApplyQueueHandler();
        registerRoomPkHandlers();
        registerBoxResultHandler();
        registerSecretChatHandlers();
        registerOneCommandHandler();
        registerPublicMsgHandler();
        registerNoHandlers();
        registerFloatBeanHandler();
        registerHighestBattleHandler();
        registerLudoBuyHandler();
        registerRoomStateHandlers();
        registerLudoRobotHandler();
        registerNewUserRewardHandler();
        registerUserRoleHandler();
    }


    /**
     * An empty or null id is never treated as the current room, even when the current room id is
     * also empty. Otherwise the result is plain string equality with RoomManager's current room
     * id.
     */
    public final boolean isCurrentRoom(String roomId) {
        if (TextUtils.isEmpty(roomId)) {
            return false;
        }
        return TextUtils.equals(roomId, RoomManager.getInstance().getCurrentRoomId());
    }

    /**
     * Builds the gift-box chat line for msgType 2406 gifts. It copies the same sender, receiver
     * and reward fields as appendGiftChat, plus totalBlindBoxNum and the everyoneList reference,
     * under MSY_TYPE_GIFT_BOX. A gift with showOnScreen false returns before the chat line is
     * posted and before the receive-gift analytics event.
     */
    public final void appendGiftChatFull(GiftMessage giftMessage) {
        if (!giftMessage.showOnScreen) {
            return;
        }
        // A fresh ChatResMessage per gift; everyoneList and badges are assigned by reference from
        // the GiftMessage, not copied element by element.
        ChatResMessage message = new ChatResMessage();
        message.setMsgType(ChatResMessage.MSY_TYPE_GIFT_BOX);
        message.setRoomId(giftMessage.getRoomId());
        message.setAvater(giftMessage.getSenderHeadImg());
        message.setUserId(giftMessage.getSenderUserId());
        message.setUserName(giftMessage.getSenderNickName());
        message.setGenderFlag(giftMessage.getGenderFlag());
        message.setAge(giftMessage.getAge());
        message.setIdentification(giftMessage.getIdentification());
        message.setStarResource(giftMessage.getStarResource());
        message.setSendGiftSerialNum(giftMessage.getSendGiftSerialNum());
        message.setSendType(giftMessage.getSendType());
        message.setReceiverNickName(giftMessage.getReceiverNickName());
        message.setGoodsNum(giftMessage.getGoodsNum());
        message.setGoodsImgUrl(giftMessage.getGoodsImgUrl());
        message.setTotalReward(giftMessage.getTotalReward());
        message.setTotalRebate(giftMessage.getTotalRebate());
        message.setTotalScore(giftMessage.getTotalScore());
        message.setUserMark(giftMessage.getUserMark());
        message.setTotalBlindBoxNum(giftMessage.totalBlindBoxNum);
        message.everyoneList = giftMessage.everyoneList;
        message.setNobleLevel(giftMessage.getNobleLevel());
        message.setBubbleUrl(giftMessage.bubbleNinePatch);
        message.badges = giftMessage.badges;
        // The chat line is posted before the analytics event, and reportGiftReceived is reached
        // only for gifts that were shown on screen.
        EventBus2.getDefault().post(message);
        reportGiftReceived();
    }

    public final void checkReceiverNames(GiftMessage msg) {
        if (msg != null && msg.getReceiverNameList() != null) {
            for (String receiverName : msg.getReceiverNameList()) {

            }
        }
    }


    /**
     * Builds the ordinary gift chat line (MSY_TYPE_GIFT) for msgType 2400 gifts. Unlike
     * appendGiftChatFull it does not carry totalBlindBoxNum or everyoneList. Gifts with
     * showOnScreen false produce no chat line and no analytics event, although the raw GiftMessage
     * was already forwarded by the caller.
     */
    public final void appendGiftChat(GiftMessage giftMessage) {
        if (!giftMessage.showOnScreen) {
            return;
        }
        ChatResMessage message = new ChatResMessage();
        message.setMsgType(ChatResMessage.MSY_TYPE_GIFT);
        message.setRoomId(giftMessage.getRoomId());
        message.setAvater(giftMessage.getSenderHeadImg());
        message.setUserId(giftMessage.getSenderUserId());
        message.setUserName(giftMessage.getSenderNickName());
        message.setGenderFlag(giftMessage.getGenderFlag());
        message.setAge(giftMessage.getAge());
        message.setIdentification(giftMessage.getIdentification());
        message.setStarResource(giftMessage.getStarResource());
        message.setSendGiftSerialNum(giftMessage.getSendGiftSerialNum());
        message.setSendType(giftMessage.getSendType());
        message.setReceiverNickName(giftMessage.getReceiverNickName());
        message.setGoodsNum(giftMessage.getGoodsNum());
        message.setGoodsImgUrl(giftMessage.getGoodsImgUrl());
        message.setTotalReward(giftMessage.getTotalReward());
        message.setTotalRebate(giftMessage.getTotalRebate());
        message.setTotalScore(giftMessage.getTotalScore());
        message.setUserMark(giftMessage.getUserMark());
        message.setUserMark(giftMessage.getUserMark());
        message.setNobleLevel(giftMessage.getNobleLevel());
        message.setBubbleUrl(giftMessage.bubbleNinePatch);
        message.badges = giftMessage.badges;
        EventBus2.getDefault().post(message);
        reportGiftReceived();
    }


    /**
     * Invite notices for gathering in a room, plus the start and close events, which are forwarded
     * unchanged.
     */
    public final void registerRoomInviteHandlers() {
        handlers.put(EnterRoomInvite.class, registerHandlerList(new MessageHandler<EnterRoomInvite>() {
            @Override
            public void onMessage(EnterRoomInvite invite) {
                ThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        // The receive event is logged for every non-null invite, before any
                        // filter, while the exposure event further down is logged only when the
                        // notice is actually built.
                        if (invite != null) {
                            HashMap<String, String> map_total = new HashMap<>();
                            map_total.put("from", "gather");
                            Analytics.getInstance().onKVEvent(AppContextHolder.getContext(), "Quabevo_push_receive", map_total);
                            Activity currentActivity = ActivityTracker.getInstance().getCurrentActivity();
                            // No notice when no activity is tracked or the current screen's simple
                            // class name is LudoDetailsActivity.
                            if (currentActivity == null || TextUtils.equals(currentActivity.getClass().getSimpleName(), "LudoDetailsActivity")) {
                                return;
                            }
                            boolean inRoom = ActivityTracker.getInstance().hasActivityOfClasses(Collections.singletonList(RoomActivity.class));
                            boolean inLudoDetails = ActivityTracker.getInstance().hasActivityOfClasses(Collections.singletonList(LudoDetailsActivity.class));
                            boolean inLudo = ActivityTracker.getInstance().hasActivityOfClasses(Collections.singletonList(LudoActivity.class));
                            // The notice is also held back while a room, Ludo detail or Ludo
                            // screen exists anywhere in the tracked stack, not only when it is on
                            // top.
                            if (!inLudoDetails && !inRoom && !inLudo) {
                                long lastTime = SpUtils.getLong(AppContextHolder.getContext(), "enterRoomInviteTime", 0L);
                                // Elapsed minutes use integer division. Example: 299999 ms since
                                // the stored time gives 299 s and then 4 min, which is under 5, so
                                // the invite is dropped; 300000 ms gives exactly 5 and the invite
                                // passes. With no stored time the default 0 makes the gap huge, so
                                // the first invite passes.
                                if ((System.currentTimeMillis() - lastTime) / 1000L / 60L < 5L) {
                                    return;
                                }
                                // The time is stored only when the notice is about to be built, so
                                // dropped invites do not push the five-minute window forward. It
                                // lives in SharedPreferences and so outlasts this object.
                                SpUtils.putLong(AppContextHolder.getContext(), "enterRoomInviteTime", System.currentTimeMillis());
                                HashMap<String, String> exposureMap = new HashMap<>();
                                exposureMap.put("from", "gather");
                                Analytics.getInstance().onKVEvent(AppContextHolder.getContext(), "Quabevo_push_exposure", exposureMap);
                                // The notice object is constructed for its side effect; its
                                // reference is not kept.
                                new EnterRoomInviteNotify(invite);
                            }
                        }
                    }
                });
            }
        }));
        handlers.put(RoomInviteStart.class, registerHandlerList(new MessageHandler<RoomInviteStart>() {
            @Override
            public void onMessage(RoomInviteStart message) {
                EventBus2.getDefault().post(message);
            }
        }));
        handlers.put(RoomInviteClose.class, registerHandlerList(new MessageHandler<RoomInviteClose>() {
            @Override
            public void onMessage(RoomInviteClose message) {
                EventBus2.getDefault().post(message);
            }
        }));
    }


    /**
     * In-memory time of the last Ludo notice, shared by the LudoInviteMsg and LudoMatchMsg
     * handlers, so one notice of either kind blocks both for five minutes. It starts at 0, so the
     * first notice after start-up passes.
     */
    public long lastInviteTime;
    public final void registerLudoInviteHandlers() {
        handlers.put(LudoInviteMsg.class, registerHandlerList(new MessageHandler<LudoInviteMsg>() {
            @Override
            public void onMessage(LudoInviteMsg invite) {
                if (invite == null) {
                    return;
                }
                // Logged for every non-null invite, before any filter.
                Analytics.getInstance().logEvent("Ludo_push_receive", "from", "stranger");
                // Any screen from ActivityLists.getAllowedActivities present in the tracked stack
                // suppresses the notice.
                List<Class> classes = ActivityLists.getAllowedActivities();
                if (ActivityTracker.getInstance().hasActivityOfClasses(classes)) {
                    return;
                }

                // An invite sent by the local user never notifies that same user.
                if (TextUtils.equals(invite.getInviterUserId(), UserSession.getUserId())) {
                    return;
                }

                // 5 * 60 * 1000 = 300000 ms. The check and the stamp both run inside the posted
                // runnable on the main thread, when the notice is actually built. Messages
                // dropped by the filters above do not restart the window.
                ThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        // If a notice was built at time T, a message arriving at T+300000 ms is
                        // still dropped because the test is less-than-or-equal; one at T+300001 ms
                        // passes.
                        if (System.currentTimeMillis() - lastInviteTime <= 5 * 60 * 1000) {
                            return;
                        }
                        lastInviteTime = System.currentTimeMillis();
                        InvitePlayerBean inviteData = new InvitePlayerBean();
                        inviteData.setNickName(invite.getInviterNickName());
                        inviteData.setHeadImage(invite.getInviterHeadImg());
                        // Invite type 1 marks a personal invite with a game record and invite
                        // record id; the match notice below uses type 2 with a category instead.
                        inviteData.setInviteType(1);
                        inviteData.setGameRecord(invite.getGameRecord());
                        inviteData.setInviteRecordId(invite.getInviteRecordId());
                        new InvitePlayerNotify(inviteData);

                        Analytics.getInstance().logEvent("Ludo_push_exposure", "from", "stranger");
                    }
                });
            }
        }));
        registerRoomInviteHandlers();
    }

    public final void registerLudoNoticeHandlers() {
        // A kick-out goes both to EventBus2 subscribers and, as a global broadcast with the
        // message class name as action and extra "ludoKickOutMsg", to broadcast receivers. A
        // receiver must use that exact action and extra key.
        handlers.put(LudoKickOutMsg.class, registerHandlerList(new MessageHandler<LudoKickOutMsg>() {
            @Override
            public void onMessage(LudoKickOutMsg ludoKickOutMsg) {
                EventBus2.getDefault().post(ludoKickOutMsg);
                Intent mIntent = new Intent("com.telritix.quabevo.message.pojo.LudoKickOutMsg");
                mIntent.putExtra("ludoKickOutMsg", ludoKickOutMsg);
                AppContextHolder.getContext().sendBroadcast(mIntent);
            }
        }));

        // Channel messages go out only as a broadcast, with extra key "LudoChannelMsg", and are
        // not posted on EventBus2.
        handlers.put(LudoChannelMsg.class, registerHandlerList(new MessageHandler<LudoChannelMsg>() {
            @Override
            public void onMessage(LudoChannelMsg ludoKickOutMsg) {
                Intent mIntent = new Intent("com.telritix.quabevo.message.pojo.LudoChannelMsg");
                mIntent.putExtra("LudoChannelMsg", ludoKickOutMsg);
                AppContextHolder.getContext().sendBroadcast(mIntent);
            }
        }));
    }

    public final void registerLudoMatchHandlers() {
        handlers.put(LudoMatchMsg.class, registerHandlerList(new MessageHandler<LudoMatchMsg>() {
            @Override
            public void onMessage(LudoMatchMsg match) {
                if (match == null) {
                    return;
                }
                // Logged for each non-null match, before the screen filter and the five-minute
                // window.
                Analytics.getInstance().logEvent("Ludo_push_receive", "from", "match");
                List<Class> classes = ActivityLists.getAllowedActivities();
                if (ActivityTracker.getInstance().hasActivityOfClasses(classes)) {
                    return;
                }

                // If the local user is one of the matched users, the notice is skipped; with a
                // null users list no one is excluded.
                List<LudoMatchMsg.UsersBean> users = match.users;
                if (users != null) {
                    for (LudoMatchMsg.UsersBean usersBean : users) {
                        if (TextUtils.equals(usersBean.userId, UserSession.getUserId())) {
                            return;
                        }
                    }
                }

                ThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        // The same lastInviteTime window as the invite handler: a match notice
                        // within 300000 ms of any earlier Ludo notice is dropped.
                        if (System.currentTimeMillis() - lastInviteTime <= 5 * 60 * 1000) {
                            return;
                        }
                        lastInviteTime = System.currentTimeMillis();
                        InvitePlayerBean inviteData = new InvitePlayerBean();
                        inviteData.setNickName(match.username);
                        inviteData.setHeadImage(match.avatarUrl);
                        inviteData.setInviteType(2);
                        inviteData.setCategory(match.category);
                        new InvitePlayerNotify(inviteData);

                        Analytics.getInstance().logEvent("Ludo_push_exposure", "from", "match");
                    }
                });
            }
        }));

        // Mode 5 is turned into a LudoEvent of type 6 with no payload; every other game mode
        // forwards the LudoMatchBean itself.
        handlers.put(LudoMatchBean.class, registerHandlerList(new MessageHandler<LudoMatchBean>() {
            @Override
            public void onMessage(LudoMatchBean match) {
                if (match == null) {
                    return;
                }

                // Game mode 5 is not forwarded as a match. It becomes a LudoEvent of type
                // 6 instead.
                if (match.getGameMode() == 5) {
                    LudoEvent bean = new LudoEvent();
                    bean.setType(6);
                    EventBus2.getDefault().post(bean);
                } else {
                    EventBus2.getDefault().post(match);
                }
            }
        }));
    }

    public final void registerTeamGameHandlers() {
        handlers.put(LudoPlayerMsg.class, registerHandlerList(new MessageHandler<LudoPlayerMsg>() {
            @Override
            public void onMessage(LudoPlayerMsg invite) {
                EventBus2.getDefault().post(invite);
            }
        }));

        // Turns team game notices into system chat lines carrying the toast text and game
        // sub-category. Sub-type 1 maps to action type 2 and sub-type 2 to action type 3; any
        // other sub-type, or a null message, produces nothing.
        handlers.put(RoomTeamGameMsg.class, registerHandlerList(new MessageHandler<RoomTeamGameMsg>() {
            @Override
            public void onMessage(RoomTeamGameMsg room) {
                if (room != null) {
                    if (room.getSubMsgType() == 1) {
                        ChatResMessage message = new ChatResMessage();
                        message.setRoomId(room.getVoiceRoomId());
                        message.setContent(room.getToast());
                        message.setMsgType(ChatResMessage.MSY_SYSTEM_MSG);
                        message.setGameSubCategory(room.getSubCategory());
                        message.setActionType(2);
                        EventBus2.getDefault().post(message);
                    } else if (room.getSubMsgType() == 2) {
                        ChatResMessage message = new ChatResMessage();
                        message.setRoomId(room.getVoiceRoomId());
                        message.setContent(room.getToast());
                        message.setMsgType(ChatResMessage.MSY_SYSTEM_MSG);
                        message.setGameSubCategory(room.getSubCategory());
                        message.setActionType(3);
                        EventBus2.getDefault().post(message);
                    }
                }
            }
        }));
    }

    /**
     * Seat events driven by the host (removal by anchor, being placed on a seat) are forwarded
     * unchanged on the delivering thread.
     */
    public final void registerAnchorWheatHandlers() {
        handlers.put(LeftWheatByAnchor.class, registerHandlerList(new MessageHandler<LeftWheatByAnchor>() {
            @Override
            public void onMessage(LeftWheatByAnchor left) {
                EventBus2.getDefault().post(left);
            }
        }));
        handlers.put(EmbraceWheat.class, registerHandlerList(new MessageHandler<EmbraceWheat>() {
            @Override
            public void onMessage(EmbraceWheat ewheat) {
                EventBus2.getDefault().post(ewheat);
            }
        }));

    }

    /**
     * Seat lock and unlock events are forwarded unchanged; subscribers get them on the delivering
     * thread.
     */
    public final void registerLockedWheatHandlers() {
        handlers.put(LockedWheatCancel.class, registerHandlerList(new MessageHandler<LockedWheatCancel>() {
            @Override
            public void onMessage(LockedWheatCancel lwheatCancel) {
                EventBus2.getDefault().post(lwheatCancel);
            }
        }));

        handlers.put(LockedWheat.class, registerHandlerList(new MessageHandler<LockedWheat>() {
            @Override
            public void onMessage(LockedWheat lwheat) {
                EventBus2.getDefault().post(lwheat);
            }
        }));

    }

    /**
     * Mic close and ban-lift events are forwarded unchanged.
     */
    public final void registerMicHandlers() {
        handlers.put(CloseMic.class, registerHandlerList(new MessageHandler<CloseMic>() {
            @Override
            public void onMessage(CloseMic close) {
                EventBus2.getDefault().post(close);
            }
        }));

        handlers.put(BanCanceled.class, registerHandlerList(new MessageHandler<BanCanceled>() {
            @Override
            public void onMessage(BanCanceled canceled) {
                EventBus2.getDefault().post(canceled);
            }
        }));

    }

    /**
     * Joining and leaving a seat are forwarded unchanged.
     */
    public final void registerOneCommandHandlers() {
        handlers.put(OnWheat.class, registerHandlerList(new MessageHandler<OnWheat>() {
            @Override
            public void onMessage(OnWheat onwheat) {
                EventBus2.getDefault().post(onwheat);
            }
        }));
        handlers.put(LeftWheat.class, registerHandlerList(new MessageHandler<LeftWheat>() {
            @Override
            public void onMessage(LeftWheat leftWhat) {
                EventBus2.getDefault().post(leftWhat);
            }
        }));

    }

    public final void registerPartyHandlers() {
        handlers.put(PartyGuideMsg.class, registerHandlerList(new MessageHandler<PartyGuideMsg>() {
            @Override
            public void onMessage(PartyGuideMsg msg) {
                // The stack check runs on the delivering thread; only the dialog is posted to the
                // main thread, where the current activity is read again.
                if (ActivityTracker.getInstance().hasActivityOfClasses(ActivityLists.getAllowedActivities())) {
                    return;
                }
                ThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        Activity mActivity = ActivityTracker.getInstance().getCurrentActivity();
                        // Mode 1 opens the party guide with no payload; PointLudoMsg below uses
                        // mode 2 and passes its message.
                        new PartyGuideDialog(mActivity, 1, null).show();
                    }
                });
            }
        }));
        handlers.put(PointLudoMsg.class, registerHandlerList(new MessageHandler<PointLudoMsg>() {
            @Override
            public void onMessage(PointLudoMsg msg) {
                if (ActivityTracker.getInstance().hasActivityOfClasses(ActivityLists.getAllowedActivities())) {
                    return;
                }
                ThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        Activity mActivity = ActivityTracker.getInstance().getCurrentActivity();
                        new PartyGuideDialog(mActivity, 2, msg).show();
                    }
                });
            }
        }));
        handlers.put(PointPartyMsg.class, registerHandlerList(new MessageHandler<PointPartyMsg>() {
            @Override
            public void onMessage(PointPartyMsg msg) {
                // Runs without a thread switch. It acts only while the current activity is a live
                // screen whose simple class name is RoomActivity.
                Activity mActivity = ActivityTracker.getInstance().getCurrentActivity();
                if (mActivity == null || !TextUtils.equals(mActivity.getClass().getSimpleName(), "RoomActivity") || mActivity.isDestroyed() || mActivity.isFinishing()) {
                    return;
                }

                RoomStateManager roomData = RoomManager.getInstance().getRoomData();
                // Only the room owner who currently holds a seat triggers the auto-start; the
                // event is the bare string "autoStartParty", so subscribers must listen for String
                // events.
                if (roomData != null && roomData.isOwner()) {
                    int order = roomData.findSeatNoByUserId(UserSession.getUserId());
                    // findSeatNoByUserId returns -1 when the user has no seat.
                    if (order != -1) {
                        EventBus2.getDefault().post("autoStartParty");
                    }
                }
            }
        }));
    }

    /**
     * Logs the receive-gift event with an empty parameter map; called only after a gift chat line
     * is posted.
     */
    public final void reportGiftReceived() {
        HashMap<String, String> hashMap = new HashMap<>();
        Analytics.getInstance().onKVEvent(AppContextHolder.getContext(), "Quabevo_receive_gift", hashMap);
    }

    public final void registerChatHandlers() {
        handlers.put(ChatResMessage.class, registerHandlerList(new MessageHandler<ChatResMessage>() {
            @Override
            public void onMessage(ChatResMessage msg) {
                // Only message types in ss reach the chat. The mention event is logged
                // only when the local user's id is among otherPeople.
                if (ChatResMessage.ss.contains(msg.getMsgType())) {
                    EventBus2.getDefault().post(msg);

                    // The local id here comes from the saved register bean rather than
                    // UserSession.getUserId, and the event carries the current room id read at
                    // this moment.
                    if (msg.getOtherPeople() != null && msg.getOtherPeople().contains(UserSession.getRegisterBean(AppContextHolder.getContext()).userInfo.userId)) {
                        HashMap<String, String> map_total = new HashMap<>();
                        map_total.put("roomid", RoomManager.getInstance().getCurrentRoomId());
                        Analytics.getInstance().onKVEvent(AppContextHolder.getContext(), "Quabevo_at_people_was", map_total);
                    }
                }
            }
        }));

        handlers.put(AnnouncementMessage.class, registerHandlerList(new MessageHandler<AnnouncementMessage>() {
            @Override
            public void onMessage(AnnouncementMessage msg) {
                if (msg == null) {
                    return;
                }
                // Announcements become chat lines of type MSY_TYPE_ANNOUNCEMENT holding the
                // announcement text and room id.
                ChatResMessage message = new ChatResMessage();
                message.setMsgType(ChatResMessage.MSY_TYPE_ANNOUNCEMENT);
                message.setContent(msg.getAnnouncement());
                message.setRoomId(msg.getRoomId());
                EventBus2.getDefault().post(message);
            }
        }));
        handlers.put(SystemMessage.class, registerHandlerList(new MessageHandler<SystemMessage>() {
            @Override
            public void onMessage(SystemMessage msg) {
                ChatResMessage message = new ChatResMessage();
                message.setMsgType(ChatResMessage.MSY_TYPE_SYSTEM);
                message.setContent(msg.getContent());
                message.setRoomId(msg.getRoomId());
                // The chat line is built for every system message but posted only when
                // isShowContent is true.
                if (msg.isShowContent()) {
                    EventBus2.getDefault().post(message);
                }
            }
        }));
        handlers.put(GuideSendGiftMessage.class, registerHandlerList(new MessageHandler<GuideSendGiftMessage>() {
            @Override
            public void onMessage(GuideSendGiftMessage msg) {
                // The guide line keeps the room user's id, nickname and avatar so the chat can
                // show who is meant.
                ChatResMessage message = new ChatResMessage();
                message.setMsgType(ChatResMessage.MSY_GUIDE_SEND_GIFT);
                message.setContent(msg.getGuideContent());
                message.setRoomId(msg.getRoomId());
                message.setNickName(msg.getNickName());
                message.setAvater(msg.getHeadImg());
                message.setUserId(msg.getRoomUserId());
                EventBus2.getDefault().post(message);
            }
        }));

        handlers.put(GuideFlowMessage.class, registerHandlerList(new MessageHandler<GuideFlowMessage>() {
            @Override
            public void onMessage(GuideFlowMessage msg) {
                // Posted only when room data exists and its identification is 0; with any other
                // identification the guide flow line is dropped.
                if (RoomManager.getInstance().getRoomData()!=null&& RoomManager.getInstance().getRoomData().getIdentification()==0) {
                    ChatResMessage message = new ChatResMessage();
                    message.setMsgType(ChatResMessage.MSY_GUIDE_FLOW);
                    message.setContent(msg.getGuideContent());
                    message.setRoomId(msg.getRoomId());
                    message.setNickName(msg.getNickName());
                    message.setAvater(msg.getHeadImg());
                    message.setUserId(msg.getRoomUserId());
                    EventBus2.getDefault().post(message);
                }
            }
        }));
    }


    public final void registerRoomPkHandlers() {
        handlers.put(RoomPkInviteMsg.class, registerHandlerList(new MessageHandler<RoomPkInviteMsg>() {
            @Override
            public void onMessage(RoomPkInviteMsg msg) {
                // A PK invite reaches subscribers only when room data exists, the local user owns
                // the room and the invite's roomId equals the current room id.
                if(msg!=null&&RoomManager.getInstance().getRoomData()!=null){
                    if (RoomManager.getInstance().getRoomData().isOwner()){
                        if(TextUtils.equals(msg.roomId,RoomManager.getInstance().getCurrentRoomId())){
                            EventBus2.getDefault().post(msg);
                        }
                    }
                }
            }
        }));
        handlers.put(RoomPkInfoMsg.class, registerHandlerList(new MessageHandler<RoomPkInfoMsg>() {
            @Override
            public void onMessage(RoomPkInfoMsg msg) {
                if(msg!=null){
                    // The local receive time is written into the message before it is forwarded,
                    // so subscribers see it on the same object.
                    msg.startLocalTime=System.currentTimeMillis();
                    EventBus2.getDefault().post(msg);
                    // Type 2322 additionally opens the PK end dialog, after the message has been
                    // forwarded.
                    if (msg.msgType == 2322) {
                        showPkEndDialog(msg);
                    }

                }
            }
        }));
        handlers.put(RoomPkRefuseInviteMsg.class, registerHandlerList(new MessageHandler<RoomPkRefuseInviteMsg>() {
            @Override
            public void onMessage(RoomPkRefuseInviteMsg msg) {
                if(msg!=null){
                    EventBus2.getDefault().post(msg);
                }
            }
        }));

    }

    public final void registerRoomEntryHandlers() {
        handlers.put(EnterRoom.class, registerHandlerList(new MessageHandler<EnterRoom>() {
            @Override
            public void onMessage(EnterRoom enterRoom) {
                // Room entry is posted sticky, while exit and kick events below use plain post.
                EventBus2.getDefault().postSticky(enterRoom);
            }
        }));
        handlers.put(ExitRoom.class, registerHandlerList(new MessageHandler<ExitRoom>() {
            @Override
            public void onMessage(ExitRoom exitRoom) {
                EventBus2.getDefault().post(exitRoom);
            }
        }));
        // KickedRoom has its own key but is forwarded the same way as ExitRoom.
        handlers.put(KickedRoom.class, registerHandlerList(new MessageHandler<KickedRoom>() {
            @Override
            public void onMessage(KickedRoom exitRoom) {
                EventBus2.getDefault().post(exitRoom);
            }
        }));

    }

    public final void registerRoomStateHandlers() {
        handlers.put(RoomTypeChangeMsg.class, registerHandlerList(new MessageHandler<RoomTypeChangeMsg>() {
            @Override
            public void onMessage(RoomTypeChangeMsg msg) {
                if (msg != null) {
                    EventBus2.getDefault().post(msg);
                }
            }
        }));
        handlers.put(RoomAnchorSkillMsg.class, registerHandlerList(new MessageHandler<RoomAnchorSkillMsg>() {
            @Override
            public void onMessage(RoomAnchorSkillMsg msg) {
                if (msg != null) {
                    EventBus2.getDefault().post(msg);
                }
            }
        }));

        // The guide dialog waits 1500 ms and then uses whatever activity is on top at that moment,
        // giving up if it is missing, finishing or destroyed.
        handlers.put(RoomGuideEnterMsg.class, registerHandlerList(new MessageHandler<RoomGuideEnterMsg>() {
            @Override
            public void onMessage(RoomGuideEnterMsg msg) {
                if (msg != null) {
                    ThreadUtils.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Activity activity = ActivityTracker.getInstance().getTopActivity();
                            if (activity==null||activity.isFinishing()||activity.isDestroyed()){
                                return;
                            }
                            new RoomGuideDialog2(activity, msg).show();
                        }
                    }, 1500);
                }
            }
        }));


        // The three Boss pick messages share one rule: null messages and those for a room other
        // than the current one are dropped, the rest are forwarded.
        handlers.put(BossPickInfo.class, registerHandlerList(new MessageHandler<BossPickInfo>() {
            @Override
            public void onMessage(BossPickInfo msg) {
                if (msg != null) {
                    if(!TextUtils.equals(msg.getRoomId(), RoomManager.getInstance().getCurrentRoomId())){
                        return;
                    }
                    EventBus2.getDefault().post(msg);
                }
            }
        }));

        handlers.put(BossPickTimeMsg.class, registerHandlerList(new MessageHandler<BossPickTimeMsg>() {
            @Override
            public void onMessage(BossPickTimeMsg msg) {
                if (msg != null) {
                    if(!TextUtils.equals(msg.getRoomId(), RoomManager.getInstance().getCurrentRoomId())){
                        return;
                    }
                    EventBus2.getDefault().post(msg);
                }
            }
        }));

        handlers.put(BossPickEndMsg.class, registerHandlerList(new MessageHandler<BossPickEndMsg>() {
            @Override
            public void onMessage(BossPickEndMsg msg) {
                if (msg != null) {
                    if(!TextUtils.equals(msg.getRoomId(), RoomManager.getInstance().getCurrentRoomId())){
                        return;
                    }
                    EventBus2.getDefault().post(msg);
                }
            }
        }));

        handlers.put(RoomWithdrawMsg.class, registerHandlerList(new MessageHandler<RoomWithdrawMsg>() {
            @Override
            public void onMessage(RoomWithdrawMsg msg) {
                if (msg != null) {
                    // Withdraw messages are posted sticky.
                    EventBus2.getDefault().postSticky(msg);
                }
            }
        }));
    }

    public final void registerSecretChatHandlers() {
        handlers.put(SecretEndMsg.class, registerHandlerList(new MessageHandler<SecretEndMsg>() {
            @Override
            public void onMessage(final SecretEndMsg msg) {
                if (msg == null) {
                    return;
                }
                // The end notice waits 1000 ms and is shown only to users for whom
                // UserSession.isAnchor is false at that time.
                ThreadUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        boolean isAnchor = UserSession.isAnchor();
                        if (!isAnchor) {
                            new SecretEndNotify(msg);
                        }
                    }

                }, 1000);
            }
        }));
        handlers.put(SecretChatApply.class, registerHandlerList(new MessageHandler<SecretChatApply>() {
            @Override
            public void onMessage(SecretChatApply msg) {
                // Ignored unless secret chat is switched on in AppConfig.
                if (msg!=null&&AppConfig.isSecretChatOpen()) {
                    ThreadUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            Activity mActivity = ActivityTracker.getInstance().getCurrentActivity();
                            if (mActivity == null) {
                                return;
                            }
                            try {
                                String className = mActivity.getClass().getSimpleName();
                                // No request is handled while the current screen is one of these
                                // by simple class name; matching by name means a renamed class
                                // would no longer be excluded.
                                if (TextUtils.equals(className, "LudoDetailsActivity")
                                        || TextUtils.equals(className, "LudoActivity")
                                        || TextUtils.equals(className, "FillUserInfoActivity")
                                        || TextUtils.equals(className, "GameLudoActivity")
                                        || TextUtils.equals(className, "RoomSecretActivity")
                                        || TextUtils.equals(className, "RoomLoadingActivity")
                                        || TextUtils.equals(className, "PrivateLudoActivity")) {
                                    return;
                                }
                            } catch (Exception e) {

                            }
                            // While a call is in progress nothing is opened, but the exposure
                            // event at the end is still logged.
                            if (!RoomManager.isInCall(mActivity)) {
                                // Category 2 or a direct-connect request skips the waiting dialog:
                                // the user leaves the current room first and the secret room opens
                                // after the server confirms.
                                if (msg.getCategory() == 2 || msg.isDirectConnect()) {
                                    // createChatRoomAo(3) is called on the room data before
                                    // leaveRoom is given that room data's room info request.
                                    RoomManager.getInstance().getRoomData().createChatRoomAo(3);
                                    RoomManager.getInstance().leaveRoom(mActivity, RoomManager.getInstance().getRoomData().getRoomInfoRequest());

                                    SecretRoomAO roomAO = new SecretRoomAO();
                                    roomAO.userId = UserSession.getUserId();
                                    roomAO.uid = UserSession.getUid();
                                    roomAO.cname=msg.getCname();
                                    roomAO.category=msg.getCategory();
                                    roomAO.targetAppId=msg.getFromAppId();
                                    roomAO.targetUid=String.valueOf(msg.getFromUid());
                                    roomAO.targetUserId=msg.getFromUserId();
                                    // leaveRoomId is set only if a current room id is still
                                    // present after the leaveRoom call above.
                                    if ( !TextUtils.isEmpty(RoomManager.getInstance().getCurrentRoomId())) {
                                        roomAO.leaveRoomId = RoomManager.getInstance().getCurrentRoomId();
                                    }

                                    RoomRepository.getInstance().leaveSecretRoom(roomAO, new RetrofitCallback<Map>() {
                                        @Override
                                        public void onFinish() {
                                            super.onFinish();
                                        }

                                        // The secret room opens only on success, with a peer built
                                        // from the sender's fields and imChatStatus set to 1; on
                                        // failure nothing else runs here.
                                        @Override
                                        public void onSuccess(Map response) {
                                            UserInfoBean userInfoBean = new UserInfoBean();
                                            userInfoBean.headImg = msg.getHeadImg();
                                            userInfoBean.nickname = msg.getNickname();
                                            userInfoBean.userId = msg.getFromUserId();
                                            userInfoBean.appId = msg.getFromAppId();
                                            userInfoBean.id = msg.getFromUid();
                                            userInfoBean.imChatStatus = 1;
                                            RoomNavigator.openRoomSecretFromActivity(mActivity, msg.getCname(), msg.getToken(), msg.getCategory(), userInfoBean);
                                        }
                                    });

                                } else {
                                    // Otherwise the waiting dialog is anchored to the bottom of
                                    // the current activity's decor view.
                                    new SecretChatWaitDialog(mActivity, msg).showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                                }

                            }

                            // Logged with the request category for each request that reaches this
                            // point, whichever branch ran.
                            HashMap<String, String> map_total = new HashMap<>();
                            map_total.put("category", String.valueOf(msg.getCategory()));
                            Analytics.getInstance().onKVEvent(AppContextHolder.getContext(), "Quabevo_1v1chat_exposure", map_total);

                        }
                    });
                }
            }
        }));

        // The pay, refuse, cancel, hang-up and pick-me-time events of secret chat are forwarded
        // unchanged on the delivering thread.
        handlers.put(SecretChatPay.class, registerHandlerList(new MessageHandler<SecretChatPay>() {
            @Override
            public void onMessage(SecretChatPay msg) {
                EventBus2.getDefault().post(msg);
            }
        }));

        handlers.put(SecretChatRefuse.class, registerHandlerList(new MessageHandler<SecretChatRefuse>() {
            @Override
            public void onMessage(SecretChatRefuse msg) {
                EventBus2.getDefault().post(msg);
            }
        }));

        handlers.put(SecretChatCancel.class, registerHandlerList(new MessageHandler<SecretChatCancel>() {
            @Override
            public void onMessage(SecretChatCancel msg) {
                EventBus2.getDefault().post(msg);
            }
        }));

        handlers.put(SecretChatHangUp.class, registerHandlerList(new MessageHandler<SecretChatHangUp>() {
            @Override
            public void onMessage(SecretChatHangUp msg) {
                EventBus2.getDefault().post(msg);
            }
        }));

        handlers.put(SecretChatPickMeTime.class, registerHandlerList(new MessageHandler<SecretChatPickMeTime>() {
            @Override
            public void onMessage(SecretChatPickMeTime msg) {
                EventBus2.getDefault().post(msg);
            }
        }));

        handlers.put(SecretChatRechargeTip.class, registerHandlerList(new MessageHandler<SecretChatRechargeTip>() {
            @Override
            public void onMessage(SecretChatRechargeTip msg) {
                // The recharge tip is posted sticky, unlike the other secret chat events.
                EventBus2.getDefault().postSticky(msg);
            }
        }));

    }

    public final void registerUserChangeHandlers() {
        handlers.put(UserScoreChanged.class, registerHandlerList(new MessageHandler<UserScoreChanged>() {
            @Override
            public void onMessage(UserScoreChanged scr) {
                // Forwards the change, then does a read-modify-write of the whole saved register
                // bean to store the new star resource.
                EventBus2.getDefault().post(scr);
                RegisterBean bean = UserSession.getRegisterBean(AppContextHolder.getContext());
                bean.userInfo.starResource = scr.getStarResource();
                UserSession.saveRegisterBean(AppContextHolder.getContext(), bean);
            }
        }));
        handlers.put(UserLevelChanged.class, registerHandlerList(new MessageHandler<UserLevelChanged>() {
            @Override
            public void onMessage(UserLevelChanged level) {
                // Same pattern as the score handler, storing the new grade as userGrade.
                EventBus2.getDefault().post(level);
                RegisterBean bean = UserSession.getRegisterBean(AppContextHolder.getContext());
                bean.userInfo.userGrade = level.getGrade();
                UserSession.saveRegisterBean(AppContextHolder.getContext(), bean);
            }
        }));
    }

    public final void registerCalPointsHandlers() {
        handlers.put(SwitchCaLMessage.class, registerHandlerList(new MessageHandler<SwitchCaLMessage>() {
            @Override
            public void onMessage(SwitchCaLMessage message) {
                // Acts only when the message's room id equals the room bean's id. The counter
                // state and remaining seconds go to RoomActivityManager before the seats are
                // touched.
                if (message!=null&& TextUtils.equals(message.getRoomId(), RoomManager.getInstance().getRoomData().getRoomBean().roomId)) {
                    RoomActivityManager.getInstance().updateCounterState(message.getLeftSeconds(),message.getState());
                    CopyOnWriteArrayList<MicroBean> list = RoomManager.getInstance().getRoomData().getMicroSeats();
                    // State 0 resets every seat's gift points to 0 and posts CalLowestEvent with
                    // kind 0 and the message's users.
                    if(message.getState()==0){
                        for (MicroBean microModel : list) {
                            microModel.giftPoints = 0;
                        }
                        EventBus2.getDefault().post(new CalLowestEvent(0,message.getUsers()));
                    }
                    // The seat list goes out for every matching message with code 6; the state-0
                    // reset, when it applies, has already happened.
                    EventBus2.getDefault().post(new MsgRoomMicroList(list, 6));
                }
            }
        }));
    
        handlers.put(CalPointsMessage.class, registerHandlerList(new MessageHandler<CalPointsMessage>() {
            @Override
            public void onMessage(CalPointsMessage msg) {
                // Copies each user's gift points onto the seat with the same user id; seats with
                // no matching user keep their old value.
                if (TextUtils.equals(msg.getRoomId(), RoomManager.getInstance().getRoomData().getRoomBean().roomId)) {
                    CopyOnWriteArrayList<MicroBean> list = RoomManager.getInstance().getRoomData().getMicroSeats();
                    List<CalPointsMessage.UsersBean> users=msg.getUsers();
                    for (MicroBean model : list) {
                        // Example: seats hold users A and B and the message lists only B with 120
                        // points; B's seat becomes 120, A's is unchanged, and the list is posted
                        // with code 7.
                        for (CalPointsMessage.UsersBean user : users) {
                            if(TextUtils.equals(model.userId,user.getUserId())){
                                model.giftPoints =user.getGiftPoints();
                                break;
                            }
                        }
                    }
                    EventBus2.getDefault().post(new MsgRoomMicroList(list, 7));
                }
            }
        }));
    }

    public final void registerLuckyCoinHandlers() {
        handlers.put(UpdateGameInfoBean.class,registerHandlerList(new MessageHandler<UpdateGameInfoBean>() {
            @Override
            public void onMessage(UpdateGameInfoBean obj) {
                if(obj==null){
                    return;
                }
                // The numeric room id is turned into a string before comparison with the current
                // room id.
                if(!isCurrentRoom(String.valueOf(obj.getRoomId()))){
                    return;
                }
                // The room screen hands it to the activity manager (RoomActivity.luckyWheelUpdate).
                EventBus2.getDefault().post(obj);
            }
        }));
        handlers.put(LuckyCoinsInfo.class,registerHandlerList(new MessageHandler<LuckyCoinsInfo>() {
            @Override
            public void onMessage(LuckyCoinsInfo obj) {
                if(obj==null){
                    return;
                }
                if(!isCurrentRoom(String.valueOf(obj.roomId))){
                    return;
                }
                EventBus2.getDefault().post(obj);
            }
        }));
        handlers.put(LuckyCoinsResult.class,registerHandlerList(new MessageHandler<LuckyCoinsResult>() {
            @Override
            public void onMessage(LuckyCoinsResult obj) {
                if(obj==null){
                    return;
                }
                if(!isCurrentRoom(String.valueOf(obj.getRoomId()))){
                    return;
                }
                // Lucky coin results reach the chat as a whole JSON copy of the result in the
                // content field, under MSY_LUCKY_COINS.
                ChatResMessage chat=new ChatResMessage();
                chat.setMsgType(ChatResMessage.MSY_LUCKY_COINS);
                chat.setContent(JsonUtils.toJson(obj));
                chat.setRoomId(String.valueOf(obj.getRoomId()));
                EventBus2.getDefault().post(chat);
            }
        }));

    }

    /**
     * Returns a new ArrayList holding the given handlers in argument order. Each caller in this
     * file passes one handler, so each map entry holds a one-element list.
     */
    public final List<MessageHandler> registerHandlerList(MessageHandler... handlers) {
        if (this.handlers.get(handlers) != null) {
            return this.handlers.get(handlers);
        }
        List<MessageHandler> hanlderList = new ArrayList<MessageHandler>();
        Collections.addAll(hanlderList, handlers);
        return hanlderList;
    }

    public final void showPkEndDialog(RoomPkInfoMsg msg) {
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                Activity mActivity = ActivityTracker.getInstance().getCurrentActivity();
                // The end dialog appears only if the current activity is a RoomActivity by simple
                // class name and is not finishing.
                if (mActivity==null||mActivity.isFinishing()||!mActivity.getClass().getSimpleName().equals("RoomActivity")){
                    return;
                }
                new PkEndDialog(mActivity, msg).show();
            }
        });
    }

    @Deprecated
    public final void registerGiftBox98Handler() {
        handlers.put(GiftBox98Msg.class, registerHandlerList(new MessageHandler<GiftBox98Msg>() {
            @Override
            public void onMessage(GiftBox98Msg giftBox98) {
            }
        }));
    }

    public final void registerGiftHandler() {
        handlers.put(GiftMessage.class, registerHandlerList(new MessageHandler<GiftMessage>() {
            @Override
            public void onMessage(GiftMessage giftMessage) {
                // Gifts are handled only while room data exists and the message room id equals the
                // room info request's id.
                RoomStateManager roomData = RoomManager.getInstance().getRoomData();
                if (roomData != null) {
                    if (TextUtils.equals(roomData.getRoomInfoRequest().roomId, giftMessage.getRoomId())) {
                        // Type 2400 forwards the gift, adds a normal gift chat line and logs the
                        // gift exposure event; type 2406 forwards and adds the gift-box line.
                        // Other types are dropped.
                        if (giftMessage.getMsgType() == 2400) {
                            EventBus2.getDefault().post(giftMessage);
                            appendGiftChat(giftMessage);
                            HashMap<String, String> map_total = new HashMap<>();
                            map_total.put("roomid", giftMessage.getRoomId());
                            Analytics.getInstance().onKVEvent(AppContextHolder.getContext(), "Quabevo_room_gift_explore", map_total);
                        } else if (giftMessage.getMsgType() == 2406) {
                            EventBus2.getDefault().post(giftMessage);
                            appendGiftChatFull(giftMessage);
                        }
                    }
                }
            }
        }));

    }

    public final void registerHighestBattleHandler() {
        handlers.put(LowestBattleMsg.class, registerHandlerList(new MessageHandler<LowestBattleMsg>() {
            @Override
            public void onMessage(LowestBattleMsg msg) {
                // Same flow as the SwitchCaLMessage handler, with the room id taken from public
                // fields. State 0 clears the seat gift points and posts CalLowestEvent with kind
                // 1, and the seat list goes out with code 5.
                if (msg!=null&&TextUtils.equals(msg.roomId, RoomManager.getInstance().getRoomData().getRoomBean().roomId)) {
                    int state=msg.state;
                    CopyOnWriteArrayList<MicroBean> list = RoomManager.getInstance().getRoomData().getMicroSeats();
                    RoomActivityManager.getInstance().updateCounterState(msg.leftSeconds,msg.state);
                   if(state==0){
                       for (MicroBean microModel : list) {
                           microModel.giftPoints = 0;
                       }
                       EventBus2.getDefault().post(new CalLowestEvent(1,msg.users));
                   }
                    EventBus2.getDefault().post(new MsgRoomMicroList(list, 5));
                }
            }
        }));
    }

    public final void registerLudoRobotHandler() {
        handlers.put(LudoRobotMsg.class, registerHandlerList(new MessageHandler<LudoRobotMsg>() {
            @Override
            public void onMessage(LudoRobotMsg group) {
                if (group == null) {
                    return;
                }
                // Waits 400 ms, then shows the robot dialog on whatever activity is on top, unless
                // it is missing, finishing or destroyed.
                ThreadUtils.postDelayed(()->{
                    Activity activity = ActivityTracker.getInstance().getTopActivity();
                    if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                        return;
                    }
                    new LudoRobotDialog(activity, group).show();
                }, 400);
            }
        }));
    }

    public final void registerLudoBuyHandler() {
        handlers.put(LudoBuyMsg.class, registerHandlerList(new MessageHandler<LudoBuyMsg>() {
            @Override
            public void onMessage(LudoBuyMsg msg) {
                if (msg != null) {
                    // The dialog is left to GameService, found through ServiceLocator, with the
                    // total days and expiry time.
                    ServiceLocator.getService(GameService.class).showLudoBuyDialog(msg.totalDays, msg.expireTime);
                }
            }
        }));
    }

    public final void registerLudoChatHandler() {
        handlers.put(LudoChatMsg.class, registerHandlerList(new MessageHandler<LudoChatMsg>() {
            @Override
            public void onMessage(LudoChatMsg ludoKickOutMsg) {
                // Ludo chat goes out only as a broadcast, action named after the message class and
                // extra key "ludoChatMsg".
                Intent mIntent = new Intent("com.telritix.quabevo.message.pojo.LudoChatMsg");
                mIntent.putExtra("ludoChatMsg", ludoKickOutMsg);
                AppContextHolder.getContext().sendBroadcast(mIntent);
            }
        }));
    }
    public final void registerNewUserRewardHandler() {
        handlers.put(NewUserRewardBean.class, registerHandlerList(new MessageHandler<NewUserRewardBean>() {
            @Override
            public void onMessage(NewUserRewardBean bean) {
                if (bean == null) {
                    return;
                }
                // The activity is read and checked on the delivering thread; the dialog later uses
                // that same activity object without checking it again.
                Activity activity = ActivityTracker.getInstance().getTopActivity();
                if (!ActivityUtils.isActivityAlive(activity)) {
                    return;
                }
                ThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        new NewUserRewardDialog(activity, bean).show();
                    }
                });
            }
        }));
    }

    public final void registerOneCommandHandler() {
        handlers.put(OneComandMsg.class, registerHandlerList(new MessageHandler<OneComandMsg>() {
            @Override
            public void onMessage(OneComandMsg msg) {
                if (msg != null) {
                    // The command text becomes a system chat line, with the numeric room id turned
                    // into a string.
                    ChatResMessage message = new ChatResMessage();
                    message.setRoomId(String.valueOf(msg.roomId));
                    message.setMsgType(ChatResMessage.MSY_SYSTEM_MSG);
                    message.setContent(msg.content);
                    EventBus2.getDefault().post(message);
                }
            }
        }));
    }

    public final void registerPkInfoHandler() {
        handlers.put(PkInfoMessage.class, registerHandlerList(new MessageHandler<PkInfoMessage>() {
            @Override
            public void onMessage(PkInfoMessage obj) {
                if(obj==null){
                    return;
                }
                if(!isCurrentRoom(String.valueOf(obj.getRoomId()))){
                    return;
                }
                EventBus2.getDefault().post(obj);

                ChatResMessage chat=null;
                // The raw message is always forwarded. Only types 3109 and 3107 also add a chat
                // line. For 3109 the server description is used when present, otherwise text built
                // by PkMessageTexts.
                if(obj.getMsgType()== 3109){
                    chat=new ChatResMessage();
                    chat.setRoomId(String.valueOf(obj.getRoomId()));
                    chat.setMsgType(ChatResMessage.MSY_SYSTEM_MSG);
                    chat.setContent(obj.getDesc()!=null?obj.getDesc():PkMessageTexts.buildResultMessage(obj));
                }else if(obj.getMsgType()== 3107){
                    chat=new ChatResMessage();
                    chat.setRoomId(String.valueOf(obj.getRoomId()));
                    chat.setMsgType(ChatResMessage.MSY_SYSTEM_MSG);
                    chat.setContent(PkMessageTexts.buildCreatedMessage(obj));
                }
                if(null!=chat){
                    EventBus2.getDefault().post(chat);
                }

            }
        }));

    }
    public final void registerPublicMsgHandler() {
        handlers.put(PublicMsg.class, registerHandlerList(new MessageHandler<PublicMsg>() {
            @Override
            public void onMessage(PublicMsg obj) {

                if(obj!=null){
                    // Without room data the message is ignored and the state is not stored.
                    RoomStateManager roomAo=RoomManager.getInstance().getRoomData();
                    if(roomAo==null){
                        return;
                    }
                    // The new message state is written into the room bean first; the chat line
                    // then follows that stored value.
                    roomAo.getRoomBean().messageState = obj.messageState;
                    // Example: messageState 0 posts the "opened" text; any other value, such as 1,
                    // posts the "disabled" text with setClean(true).
                    if(roomAo.getRoomBean().messageState==0){
                        ChatResMessage chat=new ChatResMessage();
                        chat.setRoomId(String.valueOf(obj.roomId));
                        chat.setMsgType(ChatResMessage.MSY_SYSTEM_MSG);
                        chat.setContent(AppContextHolder.getContext().getString(R.string.str_public_msg_are_opened));
                        EventBus2.getDefault().post(chat);
                    }else{
                        ChatResMessage chat=new ChatResMessage();
                        chat.setRoomId(String.valueOf(obj.roomId));
                        chat.setMsgType(ChatResMessage.MSY_SYSTEM_MSG);
                        chat.setContent(AppContextHolder.getContext().getString(R.string.str_public_msg_are_disable));
                        chat.setClean(true);
                        EventBus2.getDefault().post(chat);
                    }
                }

            }
        }));

    }


    @Override
    public boolean valid() {
        // Always reports this provider as usable.
        return true;
    }

    @Override
    public List<MessageReceiver> getReceivers(Class cls) {
        // Returns the list stored for that exact class, or null when the class was never
        // registered, since HashMap.get returns null on a miss.
        return (List) handlers.get(cls);
    }

    /**
     * A receiver whose handling method is named onMessage.
     */
    public interface MessageHandler<T> extends MessageReceiver<T> {
        /**
         * Each anonymous handler implements only this method.
         */
        void onMessage(T t);

        /**
         * Lets every MessageHandler serve as a MessageReceiver: the dispatcher calls onReceive and
         * it forwards to onMessage.
         */
        @Override
        default void onReceive(T t) {
            onMessage(t);
        }
    }

    public final void registerApplyQueueHandler() {
        handlers.put(ApplyQueueRefreshMsg.class, registerHandlerList(new MessageHandler<ApplyQueueRefreshMsg>() {
            @Override
            public void onMessage(ApplyQueueRefreshMsg obj) {

                ThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the main thread. The event is posted only when the queue belongs
                        // to the current room and a live RoomActivity is the current activity.
                        if(TextUtils.equals(obj.getRoomId(),RoomManager.getInstance().getRoomData().getRoomBean().roomId)){
                            Activity mActivity= ActivityTracker.getInstance().getCurrentActivity();
                            if (!(mActivity instanceof RoomActivity)||mActivity.isDestroyed()||mActivity.isFinishing()){
                                return;
                            }
                            // The same take-mic refresh event that the MicSortListChanged handler
                            // sends when the seat and sorted lists disagree.
                            EventBus2.getDefault().post(new RoomTakeMicEvent(2));
                        }
                    }
                });

            }
        }));

    }

    public final void registerCpHomeUnlockHandler() {
        handlers.put(CpHomeUnlockMessage.class, registerHandlerList(new MessageHandler<CpHomeUnlockMessage>() {
            @Override
            public void onMessage(CpHomeUnlockMessage obj) {
                // The flag is read here on the delivering thread but only written inside the
                // posted runnable, after the dialog is shown.
                boolean hasShowCpHomeWelcomeView = SpUtils.getBoolean(AppContextHolder.getContext(), "has_show_cp_home", false);
                if(hasShowCpHomeWelcomeView) return;
                ThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        Activity mActivity= ActivityTracker.getInstance().getCurrentActivity();
                        if (mActivity==null||mActivity.isFinishing()){
                            return;
                        }
                        new CpHomeUnlockDialog(mActivity, obj).show();
                        // After this the preference flag stops later unlock messages before they
                        // reach the main thread.
                        SpUtils.putBoolean(mActivity, "has_show_cp_home", true);
                        EventBus2.getDefault().post(obj);
                        Analytics.getInstance().logEvent("Quabevo_CPhome_unlock", "type", "0");
                    }
                });

            }
        }));
    }

    public final void registerThemePushHandler() {
        handlers.put(ThemePushInfo.class, registerHandlerList(new MessageHandler<ThemePushInfo>() {
            @Override
            public void onMessage(ThemePushInfo obj) {
                EventBus2.getDefault().post(obj);
            }
        }));

    }

    public final void registerNoHandlers() {

    }

    public final void registerUserInfoHandler() {
        handlers.put(UserInfoChange.class, registerHandlerList(new MessageHandler<UserInfoChange>() {
            @Override
            public void onMessage(UserInfoChange msg) {
                if (msg!=null&&!isCurrentRoom(String.valueOf(msg.roomId))){
                    return;
                }
                // Identification is written both to the room data and to RoomActivityManager's
                // user info before the bare "userInfoChange" string event goes out.
                RoomManager.getInstance().getRoomData().setIdentification(msg.identification);
                RoomActivityManager.getInstance().getUserInfo().identification=msg.identification;
                EventBus2.getDefault().post("userInfoChange");

            }
        }));
    }

    public final void registerNewApplyHandler() {
        handlers.put(NewApplyMsg.class, registerHandlerList(new MessageHandler<NewApplyMsg>() {
            @Override
            public void onMessage(NewApplyMsg msg) {

                String roomId = msg.getRoomId();
                // Applies only to the current room, and only while the top activity is a live
                // RoomActivity and the room is in the foreground.
                if (TextUtils.equals(roomId, RoomManager.getInstance().getCurrentRoomId())) {

                    Activity mActivity = ActivityTracker.getInstance().getTopActivity();
                    if (mActivity == null || !TextUtils.equals(mActivity.getClass().getSimpleName(), "RoomActivity") || mActivity.isDestroyed() || mActivity.isFinishing()) {
                        return;
                    }
                    if( !RoomManager.isRoomForeground(AppContextHolder.getContext())){
                        return;
                    }
                    RoomStateManager roomAo=RoomManager.getInstance().getRoomData();
                    if(roomAo==null){
                        return;
                    }
                    // The applicant state is set to 1 before the chat line is built.
                    RoomActivityManager.getInstance().setApplyerState(1);
                    ChatResMessage chat=new ChatResMessage();
                    chat.setRoomId(String.valueOf(roomId));
                    chat.setUserId(msg.getUserId());
                    chat.setMsgType(ChatResMessage.MSY_SYSTEM_MSG);
                    String content;
                    // Admins and the owner get an actionable line: action type 4, the seat type as
                    // tips type, and the nickname and request on separate lines. Other users get
                    // the same text on one line with no action.
                    if(roomAo.isAdminOrOwner()){
                        chat.setActionType(4);
                        chat.setTipsType(msg.getSeatType());
                        // Example: an admin receiving a boss request from nickname X gets
                        // "X\napply Badshah Seat" in colour #FFD41A with the boss drawable; a
                        // normal request gives "X\napply Normal Seat" with no colour set.
                        if(msg.isBossApply()){
                            chat.setContentColor("#FFD41A");
                            chat.setActionDrawableId(R.drawable.shape_12r_boss_on);
                            content=msg.getNickName()+"\napply Badshah Seat";
                        }else{
                            content=msg.getNickName()+"\napply Normal Seat";
                        }

                    }else{
                        if(msg.isBossApply()){
                            chat.setContentColor("#FFD41A");
                            chat.setActionDrawableId(R.drawable.shape_12r_boss_on);
                            content=msg.getNickName()+" apply Badshah Seat";
                        }else{
                            content=msg.getNickName()+" apply Normal Seat";
                        }
                    }
                    chat.setContent(content);
                    EventBus2.getDefault().post(chat);
                }
            }
        }));
    }

    public final void registerRandomPartyTipsHandler() {
        handlers.put(RandomPartyTipsMsg.class, registerHandlerList(new MessageHandler<RandomPartyTipsMsg>() {
            @Override
            public void onMessage(RandomPartyTipsMsg msg) {
                ThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        Activity mActivity = ActivityTracker.getInstance().getCurrentActivity();
                        if (!TextUtils.equals(mActivity.getClass().getSimpleName(),"RoomActivity") || mActivity.isDestroyed() || mActivity.isFinishing()) {
                            return;
                        }
                        // The text is left in the static ChatTipConfig, and the "sendTips" event
                        // carries no payload. Subscribers read it from there.
                        ChatTipConfig.tipsTitle=msg.text;
                        EventBus2.getDefault().post("sendTips");
                    }
                });
            }
        }));
    }

    public final void registerTakeMicModeHandler() {
        handlers.put(TakeMicModeChangeMsg.class, registerHandlerList(new MessageHandler<TakeMicModeChangeMsg>() {
            @Override
            public void onMessage(TakeMicModeChangeMsg msg) {
                ThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        if(TextUtils.equals(msg.getRoomId(),RoomManager.getInstance().getRoomData().getRoomBean().roomId)){
                            // The new mode is stored on the room data before the screen check, so
                            // it is kept even when RoomActivity is not current; only the
                            // "changeTakeMicMode" event depends on the check.
                            RoomManager.getInstance().getRoomData().setActivityStatus(msg.getTakeMicMode());
                            Activity mActivity = ActivityTracker.getInstance().getCurrentActivity();
                            if (!TextUtils.equals(mActivity.getClass().getSimpleName(),"RoomActivity") || mActivity.isDestroyed() || mActivity.isFinishing()) {
                                return;
                            }
                            EventBus2.getDefault().post("changeTakeMicMode");
                        }
                    }
                });
            }
        }));
    }

    public final void registerBoxResultHandler() {
        handlers.put(BoxResultDetailMsg.class, registerHandlerList(new MessageHandler<BoxResultDetailMsg>() {
            @Override
            public void onMessage(BoxResultDetailMsg msg) {
                // Runs on the delivering thread. Results for another room, or arriving while
                // RoomActivity is not the live current activity, are dropped.
                if(!TextUtils.equals(msg.getRoomId(),RoomManager.getInstance().getRoomData().getRoomBean().roomId)){
                    return;
                }
                Activity mActivity = ActivityTracker.getInstance().getCurrentActivity();
                 if (!TextUtils.equals(mActivity.getClass().getSimpleName(),"RoomActivity") || mActivity.isDestroyed() || mActivity.isFinishing()) {
                    return;
                }
                EventBus2.getDefault().post(msg);
            }
        }));
    }

    public final void registerBoxLevelHandler() {
        handlers.put(BoxLevleMessage.class, registerHandlerList(new MessageHandler<BoxLevleMessage>() {
            @Override
            public void onMessage(BoxLevleMessage msg) {
                // Levels for any room other than the current one are dropped before forwarding.
                if(msg!=null&&!isCurrentRoom(String.valueOf(msg.roomId))){
                    return;
                }
                EventBus2.getDefault().post(msg);
            }
        }));
    }
    public final void registerUserRoleHandler() {
        handlers.put(UserRoleChange.class, registerHandlerList(new MessageHandler<UserRoleChange>() {
            @Override
            public void onMessage(UserRoleChange msg) {
                if (msg == null) {
                    return;
                } else {
                    ThreadUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            int newRole = -1;
                            // Becoming a family member for the first time selects dialog role 0;
                            // -1 means no dialog.
                            if (!UserSession.isFamilyMember() && msg.isFamily()) {
                                newRole = 0;
                            }

                            // A first-time anchor role is appended to the saved roles and
                            // announced as "become_anchor", and the method returns, so a message
                            // that also grants family shows no family dialog.
                            if (!UserSession.isAnchor() && msg.isAnchor()) {
                                UserSession.appendRole(AppContextHolder.getContext(), String.valueOf(msg.newRole));
                                EventBus2.getDefault().post("become_anchor");
                                return;
                            }

                            if (newRole == -1) {
                                return;
                            }
                            final BaseDialogBindingFragment dialog = DialogRoleChange.Companion.newInstance(newRole);
                            final Activity activity = ActivityTracker.getInstance().getTopActivity();
                            // The role dialog is shown only when the top activity is a
                            // FragmentActivity; otherwise it is built and dropped.
                            if (activity instanceof FragmentActivity) {
                                dialog.show(((FragmentActivity) activity).getSupportFragmentManager(), "DialogRoleChange");
                            }
                        }
                    });
                }
            }
        }));
    }

    public final void registerCleanChatHandler() {
        handlers.put(CleanChatMsg.class, registerHandlerList(new MessageHandler<CleanChatMsg>() {
            @Override
            public void onMessage(CleanChatMsg msg) {
                if (msg == null) {
                    return;
                }
                ThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the main thread and ignores clears for other rooms.
                        if (!msg.getRoomId().equals(RoomManager.getInstance().getRoomData().getRoomBean().roomId)) {
                            return;
                        }
                        // The user who cleared the chat also gets a success toast.
                        if (msg.getUserId() != null && UserSession.getUserId().equals(msg.getUserId())) {
                            ToastUtils.show(R.string.str_success);
                        }
                        ChatResMessage message = new ChatResMessage();
                        message.setRoomId(String.valueOf(msg.getRoomId()));
                        message.setMsgType(ChatResMessage.MSY_SYSTEM_MSG);
                        // The line names the user who cleared the chat and is marked
                        // setClean(true).
                        message.setContent(AppContextHolder.getContext().getString(R.string.str_cleared_the_chat_message, msg.getUsername()));
                        message.setClean(true);
                        EventBus2.getDefault().post(message);
                    }
                });
            }
        }));
    }

    public final void registerMatchCoinsHandler() {
        handlers.put(MatchCoinsMsg.class, registerHandlerList(new MessageHandler<MatchCoinsMsg>() {
            @Override
            public void onMessage(MatchCoinsMsg msg) {
                if (msg == null) {
                    return;
                }

                // Show type 3 is held back by the list that excludes room screens, so it can
                // appear inside a room; other show types use the allowed-activity list.
                if (msg.getMsgShowType() == 3) {
                    List<Class> classes = ActivityLists.getActivitiesWithoutRoom();
                    if (ActivityTracker.getInstance().hasActivityOfClasses(classes)) {
                        return;
                    }
                } else {
                    List<Class> classes = ActivityLists.getAllowedActivities();
                    if (ActivityTracker.getInstance().hasActivityOfClasses(classes)) {
                        return;
                    }
                }
                ThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        // Two limits apply: a lifetime count under a key from SpKeys, capped at
                        // 10, and a 30-minute window capped at 3 dialogs.
                        final String univercalPreTag = SpKeys.getCoinsPushCountKey();
                        int rejectnum = SpUtils.getInt(AppContextHolder.getContext(), univercalPreTag, 0);
                        if (rejectnum >= 10) {
                            return;
                        }
                        // Incremented only in memory here; it is saved only when a dialog is
                        // actually shown.
                        rejectnum++;
                        final String timeTag = "CoinsPushFemaleDialog_time";
                        final String countTag = "CoinsPushFemaleDialog_30min";
                        long time = SpUtils.getLong(AppContextHolder.getContext(), timeTag, 0);
                        int count = SpUtils.getInt(AppContextHolder.getContext(), countTag, 0);
                        // Example: window start T, count 1. Messages at T+10 min and T+20 min
                        // raise the count to 2 and 3; one at T+25 min sees 3 and is dropped; one
                        // at T+31 min restarts the window with count 1.
                        if (System.currentTimeMillis() - time < 30 * 60 * 1000) {

                            if (count >= 3) {
                                return;
                            } else {
                                count++;
                                SpUtils.putInt(AppContextHolder.getContext(), countTag, count);
                            }
                        } else {
                            // A new window begins now and counts this message as the first.
                            SpUtils.putLong(AppContextHolder.getContext(), timeTag, System.currentTimeMillis());
                            SpUtils.putInt(AppContextHolder.getContext(), countTag, 1);
                        }
                        Activity mActivity = ActivityTracker.getInstance().getCurrentActivity();

                        // Only beInviterSex 0 shows the dialog and saves the lifetime count; other
                        // values return after the 30-minute counter was already updated.
                        if (msg.getBeInviterSex() == 0) {
                            SpUtils.putInt(AppContextHolder.getContext(), univercalPreTag, rejectnum);
                            new CoinsPushFemaleDialog(mActivity, msg).show();
                        }
                    }
                });
            }
        }));
    }

    public final void registerFloatBeanHandler() {
        handlers.put(ComFloatBean.class, registerHandlerList(new MessageHandler<ComFloatBean>() {
            @Override
            public void onMessage(ComFloatBean bean) {
                // Without a top activity the count is 0 and the banner is dropped.
                int count= ActivityTracker.getInstance().getTopActivity() == null ? 0 : 1;
                if (count < 1) {
                    return;
                }

                // Nothing is queued before a user id is stored.
                if (!UserSession.hasUserId(AppContextHolder.getContext())) {
                    return;
                }

                Activity activity = ActivityTracker.getInstance().getCurrentActivity();
                String topActivityName = activity.getClass().getSimpleName();
                // Banners are kept off these screens, matched by simple class name.
                if (TextUtils.equals(topActivityName, "LudoDetailsActivity")
                        || TextUtils.equals(topActivityName, "LudoActivity")
                        || TextUtils.equals(topActivityName, "FillUserInfoActivity")
                        || TextUtils.equals(topActivityName, "RoomSecretActivity")
                        || TextUtils.equals(topActivityName, "RoomLoadingActivity")
                        || TextUtils.equals(topActivityName, "PurchaseActivity")
                        || TextUtils.equals(topActivityName, "PrivateLudoActivity")) {
                    return;
                }

                // A web page whose URL contains the configured no-float fragment also blocks the
                // banner.
                if (activity instanceof CommonWebPage) {
                    String pageUrl = ((CommonWebPage) activity).getStrUrl();
                    if (!TextUtils.isEmpty(pageUrl)) {
                        if (pageUrl.contains(AppConfig.getNoFloatUrl())) {
                            return;
                        }
                    }
                }

                if (bean != null) {
                    List<ComFloatBean> list = new ArrayList<>();
                    // One banner per non-empty description. Example: descriptions "a", "" and "b"
                    // give two copies of the bean that differ only in barrageDesc; a list of only
                    // empty strings queues nothing.
                    if (bean.extraInfo != null && bean.extraInfo.barrageDescList != null) {
                        for (int i = 0; i < bean.extraInfo.barrageDescList.size(); i++) {
                            String desc = bean.extraInfo.barrageDescList.get(i);

                            if (!TextUtils.isEmpty(desc)) {
                                final ComFloatBean newBean = new ComFloatBean();

                                newBean.triggerAvatar = bean.triggerAvatar;
                                newBean.showNum = bean.showNum;
                                newBean.imageUrl = bean.imageUrl;
                                newBean.cname = bean.cname;
                                newBean.roomId = bean.roomId;
                                newBean.needPassword = bean.needPassword;
                                newBean.title = bean.title;
                                newBean.desc = bean.desc;
                                newBean.type = bean.type;
                                newBean.gameType = bean.gameType;
                                newBean.extra = bean.extra;

                                // Each copy gets its own extra info object, so the copies do not
                                // share a barrageDesc.
                                ComFlostBeanExtraInfoBean extraInfo = new ComFlostBeanExtraInfoBean();
                                extraInfo.reward = bean.extraInfo.reward;
                                extraInfo.goodsNum = bean.extraInfo.goodsNum;
                                extraInfo.goodsUrl = bean.extraInfo.goodsUrl;
                                extraInfo.nickname = bean.extraInfo.nickname;
                                extraInfo.barrageImageUrl = bean.extraInfo.barrageImageUrl;
                                extraInfo.barrageDesc = desc;
                                extraInfo.styleType = bean.extraInfo.styleType;

                                newBean.extraInfo = extraInfo;

                                list.add(newBean);
                            }
                        }
                    } else {
                        // Without a description list the original bean is queued as is.
                        list.add(bean);
                    }
                    // Every banner built from this message is handed to FloatQueue in one call.
                    FloatQueue.getInstance().addAll(list);
                }
            }
        }));

    }
}
