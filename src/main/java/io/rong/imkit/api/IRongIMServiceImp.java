package io.rong.imkit.api;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.ProcessUtils;
import com.dynamicload.framework.context.AppContextHolder;
import com.dordeno.vivashow.library.commonutils.PreferenceUtils;
import com.dordeno.vivashow.library.commonutils.ToastUtils;
import com.telritix.quabevo.common.ActivityTracker;
import com.telritix.quabevo.common.user.AppConfig;
import com.telritix.quabevo.common.stats.Analytics;
import com.telritix.quabevo.common.JsonUtils;
import com.telritix.quabevo.common.SoundPlayer;
import com.telritix.quabevo.common.stats.Analytics;
import com.telritix.quabevo.common.user.RegisterBean;
import com.telritix.quabevo.common.user.UserInfoBean;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.common.util.ThreadUtils;
import com.telritix.service.data.EventBusBaseData;
import com.telritix.service.data.ResultCallback;
import com.telritix.service.game.GameService;
import com.telritix.service.locator.ServiceLocator;
import com.telritix.service.rongim.AddFriendMsg;
import com.telritix.service.rongim.CpStateChange;
import com.telritix.service.rongim.IRongIMService;
import com.telritix.service.rongim.RongImTokenConfig;
import com.telritix.service.room.RoomService;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import io.rong.imkit.R;
import io.rong.imkit.RongIM;
import io.rong.imkit.bean.AnchorReplyAo;
import io.rong.imkit.bean.GameAo;
import io.rong.imkit.bean.GameAo2;
import io.rong.imkit.bean.GiftBean;
import io.rong.imkit.bean.LudoGameBean;
import io.rong.imkit.bean.LudoInviteContentBean;
import io.rong.imkit.bean.LudoMatchBean2;
import io.rong.imkit.bean.QueryMsgPioneerAo;
import io.rong.imkit.bean.QueryMsgPioneerBean;
import io.rong.imkit.bean.RobotMessageBean;
import io.rong.imkit.bean.UserEditAo;
import io.rong.imkit.custommessage.AuditFailedMessage;
import io.rong.imkit.custommessage.CpSuitorMsg;
import io.rong.imkit.custommessage.FamilyApplyMsg;
import io.rong.imkit.custommessage.FirstRechargeItemMessage;
import io.rong.imkit.custommessage.FirstRechargeMessage;
import io.rong.imkit.custommessage.FriendNotifyMsg;
import io.rong.imkit.custommessage.GiftMsgSender;
import io.rong.imkit.custommessage.GiftMsgSender2;
import io.rong.imkit.custommessage.IMGiftMessage;
import io.rong.imkit.custommessage.IMLinkMessage;
import io.rong.imkit.custommessage.IMPayMessage;
import io.rong.imkit.custommessage.InvitationFriendsMsg;
import io.rong.imkit.custommessage.InviteMsg;
import io.rong.imkit.custommessage.LiveMessage;
import io.rong.imkit.custommessage.LudoInviteFriendsMsg;
import io.rong.imkit.custommessage.NewAnchorMsg;
import io.rong.imkit.custommessage.NobleChangeMessage;
import io.rong.imkit.custommessage.OfficialRoomMsg;
import io.rong.imkit.custommessage.PrivateChat;
import io.rong.imkit.custommessage.RobotLinkMsg;
import io.rong.imkit.custommessage.RobotMessage;
import io.rong.imkit.custommessage.RoomLudoInviteFriendsMsg;
import io.rong.imkit.custommessage.TipMessage;
import io.rong.imkit.custommessage.UnRechargeTipMessage;
import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imkit.mention.RongMentionManager;
import io.rong.imkit.provider.AuditFailedMessageProvider;
import io.rong.imkit.provider.CpSuitorMessageItemProvider;
import io.rong.imkit.provider.FamilyApplyItemProvider;
import io.rong.imkit.provider.FirstRechargeMessageItemProvider;
import io.rong.imkit.provider.FriendInviteRoomMessageItemProvider;
import io.rong.imkit.provider.GiftMessageItemProvider;
import io.rong.imkit.provider.GiftSenderMessageItemProvider;
import io.rong.imkit.widget.provider.HandshakeMessageItemProvider;
import io.rong.imkit.provider.HistoryDividerMessageProvider;
import io.rong.imkit.widget.provider.ImageMessageItemProvider;
import io.rong.imkit.widget.provider.InfoNotificationMsgItemProvider;
import io.rong.imkit.provider.LudoInviteItemProvider;
import io.rong.imkit.provider.MyPrivateConversationProvider;
import io.rong.imkit.provider.OfficalRoomItemProvider;
import io.rong.imkit.provider.PicH5Provider;
import io.rong.imkit.provider.PrivateChatMessageItemProvider;
import io.rong.imkit.provider.RecallMessageItemProvider;
import io.rong.imkit.provider.RoomLudoInviteItemProvider;
import io.rong.imkit.provider.ShortConversationProvider;
import io.rong.imkit.provider.TextMessageItemProvider;
import io.rong.imkit.provider.TipProvider;
import io.rong.imkit.provider.UnRechargeTipProvider;
import io.rong.imkit.widget.provider.UnknownMessageItemProvider;
import io.rong.imkit.widget.provider.VoiceMessageItemProvider;
import io.rong.imkit.rongim.NewSubConversationListFragment;
import io.rong.imkit.rongim.ShortConversationFragment;
import io.rong.imkit.unuiprovider.FirstRechargeMessageProvider;
import io.rong.imkit.unuiprovider.FriendNotifyMsgProvider;
import io.rong.imkit.unuiprovider.IMPayMessageProvider;
import io.rong.imkit.unuiprovider.ImRobotLinkMessageProvider;
import io.rong.imkit.unuiprovider.NobleChangeMessageProvider;
import io.rong.imkit.unuiprovider.RongCustomMessageManager;
import io.rong.imkit.unuiprovider.UnUIGiftMsgReceiverProvider;
import io.rong.imkit.unuiprovider.UnUIGiftMsgSenderProvider;
import io.rong.imkit.utilities.LangUtils;
import io.rong.imkit.widget.AddFriendNotify;
import io.rong.imkit.widget.InviteRoomNotify;
import io.rong.imkit.widget.RoomLudoInviteNotify;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MentionedInfo;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stateful service object: hadInit, mConversationListFragment and mConnectTime live on the
 * instance, so callers should keep using the one instance that ServiceLocator hands out.
 */
public class IRongIMServiceImp implements IRongIMService {

    /**
     * Set to true only at the end of the synchronized block in init, after every registration has
     * run, and read only under that lock.
     */
    private boolean hadInit = false;
    public static String TAG = "IRongIMServiceImp";
    public static final String systemId = "88888888";

    /**
     * Replaced on every getConversationListFragment call and read by notifyDataChange, which
     * refreshes whichever list fragment was created last.
     */
    public NewSubConversationListFragment mConversationListFragment;

    /**
     * Forces US English for both push language and system locale, the same two LangUtils calls
     * that init makes, then returns the context LangUtils builds for that configuration. Any
     * exception is printed and null is returned, so callers must handle a null context.
     */
    public static Context initLang(Context context) {
        try {
            LangUtils.setPushLanguage(context, RongIMClient.PushLanguage.EN_US);
            LangUtils.setSystemLocale(new Locale("en", "US"));
            Context ctx = LangUtils.getConfigurationContext(context);
            return ctx;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void init(Context context) {
        // init does nothing unless ProcessUtils.getCurrentProcessName() equals this package name. In that case hadInit stays
        // false, so a later call runs the check again.
        if (!TextUtils.equals(ProcessUtils.getCurrentProcessName(), "com.telritix.quabevo")) {
            return;
        }
        // hadInit is tested and set under this lock, so concurrent init calls on this instance
        // register the SDK types and providers only once.
        synchronized (IRongIMServiceImp.class) {
            if (!hadInit) {
                // RongIM.init must run first, because the lines after it go through
                // RongIM.getInstance() and register against the initialised SDK. The app key comes
                // from AppConfig, and attaching user info makes sent messages carry the sender's
                // profile.
                RongIM.init(context, AppConfig.getRongyunKey());
                RongIM.getInstance().setMessageAttachedUserInfo(true);
                // Renderers are registered first, then the custom content classes, then the non-UI
                // handlers. The locale is forced last, and only then is hadInit set.
                registerIMProvider(context);
                registerIMMessage();
                registerUnUIProvider();
                LangUtils.setPushLanguage(context, RongIMClient.PushLanguage.EN_US);
                LangUtils.setSystemLocale(new Locale("en", "US"));
                hadInit = true;
            }
        }
    }


    /**
     * Adds seven handlers to RongCustomMessageManager. receiverListener hands every incoming
     * message to that manager through getDate, so these handlers see messages without drawing
     * anything in a chat.
     */
    private void registerUnUIProvider() {
        RongCustomMessageManager.register(new UnUIGiftMsgSenderProvider());
        RongCustomMessageManager.register(new FriendNotifyMsgProvider());
        RongCustomMessageManager.register(new FirstRechargeMessageProvider());
        RongCustomMessageManager.register(new IMPayMessageProvider());
        RongCustomMessageManager.register(new NobleChangeMessageProvider());
        RongCustomMessageManager.register(new UnUIGiftMsgReceiverProvider());
        RongCustomMessageManager.register(new ImRobotLinkMessageProvider());
    }

    /**
     * Installed by connection. Each handler below tests the content class with instanceof and
     * ignores any other type, so a message acts in at most the handler for its own class. The
     * analytics event and the ringtone still fire for every message, whatever its type.
     */
    RongIMClient.OnReceiveMessageListener receiverListener = new RongIMClient.OnReceiveMessageListener() {
        @Override
        public boolean onReceived(Message message, int i) {
            RongCustomMessageManager.getDate(message);
            ludoInviteFriend(message);
            roomLudoInviteFriend(message);
            inviteFriend(message);
            privateChat(message);
            cpMsg(message);
            addFriendMsg(message);
            newAnchorMsg(message);

            Analytics.getInstance().onKVEvent(AppContextHolder.getContext(), "Quabevo_IM_Received", new HashMap<>());
            SoundPlayer.getInstance().playRingtone();
            return false;
        }
    };

    /**
     * Reacts only when the skills feature is open, the app is the India build and the current user
     * is female; in any other case the message is ignored.
     */
    private void newAnchorMsg(Message message) {
        if (message.getContent() instanceof NewAnchorMsg) {
            if (AppConfig.isMySkillsOpen() && AppConfig.isIndiaApp()) {
                if (UserSession.isFemale()) {
                    NewAnchorMsg newAnchorMsg = (NewAnchorMsg) message.getContent();
                    JSONObject jsonObject = null;
                    try {
                        // optString returns an empty string for a missing key, so the pop-up can
                        // receive "". If the extra is not valid JSON, the exception is printed and
                        // no pop-up, role change or event happens.
                        jsonObject = new JSONObject(newAnchorMsg.getExtra());
                        String newAnchorPopMsg = jsonObject.optString("newAnchorPopMsg");
                        ServiceLocator.getService(RoomService.class).showNewAnchorPopup(newAnchorPopMsg);
                        // The role is appended and "become_anchor" is posted only after the pop-up
                        // call, so listeners that react to the event already see the new role in
                        // UserSession.
                        UserSession.appendRole(AppContextHolder.getContext(), "3");
                        EventBus.getDefault().post("become_anchor");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Caches name and avatar for both parties named in the extra JSON, so both sides of the chat
     * show a profile even before the user-info provider resolves them. Missing keys come through
     * as empty strings, and setUserInfoProvider turns an empty headImg into a null avatar.
     */
    private void privateChat(Message message) {
        if (message.getContent() instanceof PrivateChat) {
            try {
                PrivateChat privateChat1 = (PrivateChat) message.getContent();
                JSONObject jsonObject = new JSONObject(privateChat1.getExtra());
                String toHeadImg = jsonObject.optString("toHeadImg");
                String toUid = jsonObject.optString("toUid");
                String toNickname = jsonObject.optString("toNickname");
                String fromNickname = jsonObject.optString("fromNickname");
                String fromHeadImg = jsonObject.optString("fromHeadImg");
                String fromUid = jsonObject.optString("fromUid");
                ServiceLocator.getService(IRongIMService.class).setUserInfoProvider(toUid, toNickname, toHeadImg);
                ServiceLocator.getService(IRongIMService.class).setUserInfoProvider(fromUid, fromNickname, fromHeadImg);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Parses the extra into a LudoInviteContentBean; a null bean means nothing happens. Unlike
     * ludoInviteFriend, no analytics or profile caching happens before the two early returns.
     */
    private void roomLudoInviteFriend(Message message) {
        if (message.getContent() instanceof RoomLudoInviteFriendsMsg) {
            RoomLudoInviteFriendsMsg msg = (RoomLudoInviteFriendsMsg) message.getContent();
            String msgExtra = msg.getExtra();
            final LudoInviteContentBean bean = JsonUtils.fromJson(msgExtra, LudoInviteContentBean.class);
            if (bean != null) {
                //不是在游戏房间
                if (ActivityTracker.getInstance().hasActivityOfClasses(ServiceLocator.getService(RoomService.class).getRoomClasses(1))) {
                    // Returns when ActivityTracker holds any activity of the classes RoomService
                    // lists for room type 1, so the pop-up is suppressed while such a room screen
                    // is open.
                    return;
                }

                //自己不能邀自己
                if (TextUtils.equals(bean.getInviterUserId(), UserSession.getUserId())) {
                    // Invites whose inviterUserId equals the current user id are dropped, so the
                    // sender never sees their own invite.
                    return;
                }
                // The notify object is built on the UI thread, because the receive listener may be
                // called from another thread.
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new RoomLudoInviteNotify(bean);
                    }
                });
            }
        }
    }

    /**
     * The analytics event and the inviter profile cache run before the early-return checks, so
     * both happen even when the pop-up is suppressed. The cache is keyed by getInviterUid, while
     * the self check compares getInviterUserId.
     */
    private void ludoInviteFriend(Message message) {
        if (message.getContent() instanceof LudoInviteFriendsMsg) {
            LudoInviteFriendsMsg msg = (LudoInviteFriendsMsg) message.getContent();
            String msgExtra = msg.getExtra();
            final LudoInviteContentBean bean = JsonUtils.fromJson(msgExtra, LudoInviteContentBean.class);
            if (bean != null) {
                Analytics.getInstance().logEvent("Ludo_push_receive", "from", "friends");
                ServiceLocator.getService(IRongIMService.class).setUserInfoProvider(String.valueOf(bean.getInviterUid()), bean.getInviterNickName(), bean.getInviterHeadImg());
                //不是在游戏房间
                if (ActivityTracker.getInstance().hasActivityOfClasses(ServiceLocator.getService(RoomService.class).getRoomClasses(1))) {
                    return;
                }
                //自己不能邀自己
                if (TextUtils.equals(bean.getInviterUserId(), UserSession.getUserId())) {
                    return;
                }
                //弹强弹
                ServiceLocator.getService(GameService.class).showInviteFriendNotify(bean.getInviterNickName(), bean.getInviterHeadImg(),
                        bean.getPlayerMode(), bean.getGameRecord(), bean.getInviteRecordId());
            }
        }
    }

    /**
     * Both branches cache the sender profile under sendUId. Only when sendUserId differs from the
     * current user is the analytics event logged and the room-invite pop-up offered, so the user's
     * own invites echoed back never show a pop-up.
     */
    private void inviteFriend(Message message) {
        if (message.getContent() instanceof InvitationFriendsMsg) {

            InvitationFriendsMsg msg = (InvitationFriendsMsg) message.getContent();
            String msgExtra = msg.getExtra();
            try {
                JSONObject jsonObject = new JSONObject(msgExtra);
                String nickName = jsonObject.optString("nickName");
                String headImg = jsonObject.optString("headImg");
                String sendUId = jsonObject.optString("sendUId");
                String targetUid = jsonObject.optString("targetUid");
                String sendUserId = jsonObject.optString("sendUserId");
                if (TextUtils.equals(sendUserId, UserSession.getUserId())) {
                    ServiceLocator.getService(IRongIMService.class).setUserInfoProvider(sendUId, nickName, headImg);
                } else {
                    Analytics.getInstance().logEvent("Quabevo_push_receive", "from", "invite");
                    dealInviteNotify(jsonObject);
                    ServiceLocator.getService(IRongIMService.class).setUserInfoProvider(sendUId, nickName, headImg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * notifyType 1 or 2 only posts "refreshFriends" so friend lists reload. Type 3 also shows the
     * add-friend pop-up and logs a receive event, and any other value, or an extra that parses to
     * null, is ignored. For example notifyType 3 leads to dealWithAddFriendNotify plus one receive
     * event.
     */
    private void addFriendMsg(Message message) {
        if (message.getContent() instanceof FriendNotifyMsg) {
            FriendNotifyMsg friendNotifyMsg = (FriendNotifyMsg) message.getContent();
            final AddFriendMsg addFriendMsg = JsonUtils.fromJson(friendNotifyMsg.getExtra(), AddFriendMsg.class);
            if (addFriendMsg != null) {
                int type = addFriendMsg.getNotifyType();
                switch (type) {
                    case 1:
                    case 2:
                        EventBus.getDefault().post("refreshFriends");
                        break;
                    case 3:
                        dealWithAddFriendNotify(addFriendMsg);
                        HashMap<String, String> extra = new HashMap<>();
                        extra.put("from", "addfriend");
                        Analytics.getInstance().onKVEvent(AppContextHolder.getContext(), "Quabevo_push_receive", extra);
                        break;
                }
            }
        }
    }


    /**
     * The extra string is passed on unparsed inside CpStateChange for EventBus subscribers. The
     * specialIdA profile is cached first, so the conversation shows the team name and logo.
     */
    private void cpMsg(Message message) {
        if (message.getContent() instanceof CpSuitorMsg) {
            CpSuitorMsg cpSuitorMsg = (CpSuitorMsg) message.getContent();
            String extra = cpSuitorMsg.getExtra();
            ServiceLocator.getService(IRongIMService.class).setUserInfoProvider(AppConfig.specialIdA, AppConfig.teamName, AppConfig.logoUrl);
            EventBus.getDefault().post(new CpStateChange(extra));
        }
    }

    /**
     * Logs the exposure event and builds AddFriendNotify on the UI thread; the caller has already
     * parsed the message into addFriendMsg.
     */
    private void dealWithAddFriendNotify(final AddFriendMsg addFriendMsg) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> extra = new HashMap<>();
                extra.put("from", "addfriend");
                Analytics.getInstance().onKVEvent(AppContextHolder.getContext(), "Quabevo_push_exposure", extra);
                new AddFriendNotify(addFriendMsg);
            }
        });
    }
    /**
     * Suppresses the room-invite pop-up when there is no top activity or when its simple class
     * name is LudoDetailsActivity or LudoActivity. The match is on the name string, so renaming
     * either activity quietly stops the suppression.
     */
    private void dealInviteNotify(final JSONObject jsonObject) {
        Activity activity = ActivityTracker.getInstance().getTopActivity();
        if (activity == null) {
            return;
        }
        String name = activity.getClass().getSimpleName();
        if (TextUtils.equals(name, "LudoDetailsActivity")) {
            return;
        }
        if (TextUtils.equals(name, "LudoActivity")) {
            return;
        }
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> extra = new HashMap<>();
                extra.put("from", "invite");
                Analytics.getInstance().onKVEvent(AppContextHolder.getContext(), "Quabevo_push_exposure", extra);
                new InviteRoomNotify(jsonObject);
            }
        });
    }

    /**
     * Registers 24 custom content classes so the SDK can encode and decode them, and init calls it
     * only after RongIM.init. A single try wraps every call, so an exception on one class skips
     * the classes listed after it, and the error is only printed.
     */
    private void registerIMMessage() {
        try {
            RongIMClient.registerMessageType(IMLinkMessage.class);
            RongIMClient.registerMessageType(LiveMessage.class);
            RongIMClient.registerMessageType(FriendNotifyMsg.class);
            RongIMClient.registerMessageType(IMPayMessage.class);
            RongIMClient.registerMessageType(NobleChangeMessage.class);
            RongIMClient.registerMessageType(RobotMessage.class);
            RongIMClient.registerMessageType(TipMessage.class);
            RongIMClient.registerMessageType(UnRechargeTipMessage.class);
            RongIMClient.registerMessageType(IMGiftMessage.class);
            RongIMClient.registerMessageType(CpSuitorMsg.class);
            RongIMClient.registerMessageType(PrivateChat.class);
            RongIMClient.registerMessageType(InvitationFriendsMsg.class);
            RongIMClient.registerMessageType(LudoInviteFriendsMsg.class);
            RongIMClient.registerMessageType(RoomLudoInviteFriendsMsg.class);
            RongIMClient.registerMessageType(FirstRechargeMessage.class);
            RongIMClient.registerMessageType(GiftMsgSender.class);
            RongIMClient.registerMessageType(GiftMsgSender2.class);
            RongIMClient.registerMessageType(InviteMsg.class);
            RongIMClient.registerMessageType(FirstRechargeItemMessage.class);
            RongIMClient.registerMessageType(RobotLinkMsg.class);
            RongIMClient.registerMessageType(AuditFailedMessage.class);
            RongIMClient.registerMessageType(NewAnchorMsg.class);
            RongIMClient.registerMessageType(OfficialRoomMsg.class);
            RongIMClient.registerMessageType(FamilyApplyMsg.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Message providers decide how each content type is drawn as a chat row, and the two
     * conversation templates draw rows in the conversation lists. Only the voice provider needs
     * the context.
     */
    private void registerIMProvider(Context context) {
        registerMessageTemplate(new TextMessageItemProvider());
        registerMessageTemplate(new VoiceMessageItemProvider(context));
        registerMessageTemplate(new InfoNotificationMsgItemProvider());
        registerMessageTemplate(new HandshakeMessageItemProvider());
        registerMessageTemplate(new RecallMessageItemProvider());
        registerMessageTemplate(new UnknownMessageItemProvider());
        registerMessageTemplate(new HistoryDividerMessageProvider());
        registerMessageTemplate(new ImageMessageItemProvider());
        registerMessageTemplate(new TipProvider());
        registerMessageTemplate(new UnRechargeTipProvider());
        registerMessageTemplate(new GiftMessageItemProvider());
        registerMessageTemplate(new GiftSenderMessageItemProvider());
        registerMessageTemplate(new CpSuitorMessageItemProvider());
        registerMessageTemplate(new FriendInviteRoomMessageItemProvider());
        registerMessageTemplate(new LudoInviteItemProvider());
        registerMessageTemplate(new RoomLudoInviteItemProvider());
        registerMessageTemplate(new PicH5Provider());
        registerMessageTemplate(new PrivateChatMessageItemProvider());
        registerMessageTemplate(new FirstRechargeMessageItemProvider());
        registerMessageTemplate(new AuditFailedMessageProvider());
        registerMessageTemplate(new OfficalRoomItemProvider());
        registerMessageTemplate(new FamilyApplyItemProvider());
        RongIM.getInstance().registerConversationTemplate(new MyPrivateConversationProvider());
        RongIM.getInstance().registerConversationTemplate(new ShortConversationProvider());
    }

    /**
     * Public pass-through to the static RongIM.registerMessageTemplate, also used by
     * registerIMProvider for every message provider.
     */
    public void registerMessageTemplate(IContainerItemProvider.MessageProvider provider) {
        RongIM.registerMessageTemplate(provider);
    }

    /**
     * Requires a saved RegisterBean with userInfo; without one it returns before connecting,
     * caching the profile or attaching receiverListener.
     */
    @Override
    public void connection(String token) {
        RegisterBean registerBean = UserSession.loadRegisterBean(AppContextHolder.getContext());

        if (registerBean == null || registerBean.userInfo == null) {
            return;
        }

        // A null headImg leaves photoUri null, and any parse exception is printed, so the current
        // user is then set without an avatar.
        Uri photoUri = null;
        try {
            String photo0 = registerBean.userInfo.headImg;
            if (photo0 != null) {
                photoUri = Uri.parse(photo0);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        UserInfo userInfo = new UserInfo(String.valueOf(registerBean.userInfo.id),
                registerBean.userInfo.nickname, photoUri);
        // The connect callback runs later. On success it stamps mConnectTime and installs the
        // user-info provider. On error it stores an empty token under RongImTokenConfig.TOKEN_KEY,
        // as clear does.
        RongIM.connect(token, 0, new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String s) {
                mConnectTime = System.currentTimeMillis();
                applyUserInfo();
            }

            @Override
            public void onError(RongIMClient.ConnectionErrorCode connectionErrorCode) {
                PreferenceUtils.putString(AppContextHolder.getContext(), RongImTokenConfig.TOKEN_KEY, "");
            }

            @Override
            public void onDatabaseOpened(RongIMClient.DatabaseOpenStatus databaseOpenStatus) {

            }
        });

        // Everything from here runs right after connect is requested, without waiting for its
        // result, so the profile cache, the current user and the listener are set even if the
        // connection later fails.
        setUserInfoProvider(String.valueOf(registerBean.userInfo.id), registerBean.userInfo.nickname, registerBean.userInfo.headImg);

        RongIM.getInstance().setCurrentUserInfo(userInfo);

        RongIM.getInstance().refreshUserInfoCache(userInfo);

        // The receive listener is attached only here, so incoming messages reach the per-type
        // handlers only after connection has been called.
        RongIM.setOnReceiveMessageListener(receiverListener);

    }

    /**
     * Installed only after a successful connect. Lookups are resolved in this order: the fixed
     * specialIdA profile, then friend JSON from RoomService, then an asynchronous backend query.
     * The true flag asks the SDK to cache the returned entries.
     */
    private void applyUserInfo() {
        RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
            @Override
            public UserInfo getUserInfo(String userId) {
                if (TextUtils.equals(userId, AppConfig.specialIdA)) {
                    return new UserInfo(AppConfig.specialIdA, AppConfig.teamName, Uri.parse(AppConfig.logoUrl));
                }

                // The friend JSON must hold nickName and headImg keys. A parse error is printed
                // and falls through to the network query rather than returning.
                String usersInfo = ServiceLocator.getService(RoomService.class).getFriendJson(userId);
                if (!TextUtils.isEmpty(usersInfo)) {
                    try {
                        JSONObject jsonObject = new JSONObject(usersInfo);
                        return new UserInfo(userId, jsonObject.optString("nickName"), Uri.parse(jsonObject.optString("headImg")));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                UserEditAo userEditAo = new UserEditAo();
                userEditAo.vsId = userId;
                // For an id that is neither special nor a friend, the first lookup returns null.
                // When the query succeeds, refreshUserInfoCache stores the nickname and the
                // avatar, or null when headImg is empty, and later lookups use that entry.
                IMKitNetworkProxy.queryUserVsid(userEditAo, new RetrofitCallback<UserInfoBean>() {
                    @Override
                    public void onSuccess(UserInfoBean userInfoBean) {
                        if (userInfoBean != null) {
                            // A null or empty headImg leaves the avatar unset.
                            RongIM.getInstance().refreshUserInfoCache(new UserInfo(userId, userInfoBean.nickname, TextUtils.isEmpty(userInfoBean.headImg) ? null : Uri.parse(userInfoBean.headImg)));
                        }
                    }
                });
                // Null tells the SDK the profile is not known yet. The entry arrives later through
                // the refresh in the callback above, and a failed or null response leaves it
                // unset.
                return null;
            }
        }, true);
    }


    /**
     * Sets the given user as the current SDK user and refreshes its cache entry. Unlike
     * setUserInfoProvider, an empty headImg is still parsed into a Uri rather than mapped to null,
     * and headImg must not be null because Uri.parse rejects null.
     */
    @Override
    public void refreshUserInfo(String userId, String name, String headImg) {
        final UserInfo userInfo = new UserInfo(userId, name, Uri.parse(headImg));
        RongIM.getInstance().setCurrentUserInfo(userInfo);
        RongIM.getInstance().refreshUserInfoCache(userInfo);
    }

    /**
     * Opens the SDK's private conversation screen with targetId and a title, then logs an
     * analytics event carrying the other user's id under "OtherID".
     */
    @Override
    public void startConversation(Activity activity, String targetId, String name) {
        RongIM.getInstance().startConversation(activity, Conversation.ConversationType.PRIVATE, targetId, name);
        HashMap<String, String> extra = new HashMap<>();
        extra.put("OtherID", targetId);
        Analytics.getInstance().onKVEvent(AppContextHolder.getContext(), "Page_Quabevo_IM_Relation_Connect", extra);
    }

    /**
     * Empties the stored token before logging out of the SDK. An exception from either step is
     * printed and not rethrown.
     */
    @Override
    public void clear() {
        try {
            PreferenceUtils.putString(AppContextHolder.getContext(), RongImTokenConfig.TOKEN_KEY, "");
            RongIM.getInstance().logout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Needs a saved RegisterBean, which is read before the try, so only failures inside the
     * request building are caught. An empty angleAppId falls back to this app's id, and the
     * server's reply is ignored.
     */
    @Override
    public void userReadAngleMessage(String msgId, String angleUserId, String angleAppId) {
        RegisterBean registerBean = UserSession.loadRegisterBean(AppContextHolder.getContext());
        UserInfoBean userInfoBean = registerBean.userInfo;
        try {
            RobotMessageBean robotMessageBean = new RobotMessageBean();
            if (com.alibaba.android.arouter.utils.TextUtils.isEmpty(angleAppId)) {
                robotMessageBean.angleAppId = AppConfig.getAppId();
            } else {
                robotMessageBean.angleAppId = angleAppId;
            }
            robotMessageBean.angleUserId = angleUserId;
            robotMessageBean.msgId = msgId;
            robotMessageBean.appId = userInfoBean.appId;
            robotMessageBean.userId = userInfoBean.userId;
            IMKitNetworkProxy.userReadAngleMessage(robotMessageBean, new RetrofitCallback<Object>() {
                @Override
                public void onSuccess(Object o) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Anchors never send this report. For everyone else the request carries the current user, the
     * target and messageCount. Only error code 3002083 reaches listener.onFails; success and every
     * other error are not reported back.
     */
    @Override
    public void notifyAnchorReply(boolean isAnchor, String targetUserId, String targetAppId, int messageCount, ResultCallback listener) {

        if (isAnchor) {
            return;
        }
        AnchorReplyAo anchorReplyAo = new AnchorReplyAo();
        anchorReplyAo.targetAppId = targetAppId;
        anchorReplyAo.userId = UserSession.getUserId();
        anchorReplyAo.targetUserId = targetUserId;
        anchorReplyAo.messageCount = messageCount;
        IMKitNetworkProxy.notifyAnchorReply(anchorReplyAo, new RetrofitCallback<Object>() {
            @Override
            public void onError(int code, String message) {
                if (code == 3002083) {
                    listener.onFails(message);
                }
            }

            @Override
            public void onSuccess(Object o) {

            }
        });
    }

    /**
     * Called directly and, through ServiceLocator, by the receive handlers and the insert methods
     * to label conversations before a message is written.
     */
    @Override
    public void setUserInfoProvider(String userId, String name, String headImg) {
        // Caches the user's name and avatar, so chats and the conversation list show them.
        RongIM.getInstance().refreshUserInfoCache(new UserInfo(userId, name, TextUtils.isEmpty(headImg) ? null : Uri.parse(headImg)));
    }

    /**
     * Works only after getConversationListFragment has stored a fragment, and it refreshes the
     * most recently created one.
     */
    @Override
    public void notifyDataChange() {
        mConversationListFragment.refresh();
    }

    /**
     * Writes a text message only to the local store of the private conversation with targetId;
     * insertOutgoingMessage and insertIncomingMessage do not send anything. isMe picks the
     * direction, and an incoming message is attributed to targetId as sender. Any pending mention
     * from RongMentionManager is attached, and failures are ignored by the empty callbacks.
     */
    @Override
    public void insertTextMessage(boolean isMe, String targetId, String content) {
        TextMessage textMessage = TextMessage.obtain(content);
        MentionedInfo mentionedInfo = RongMentionManager.getInstance().onSendButtonClick();
        if (mentionedInfo != null) {
            textMessage.setMentionedInfo(mentionedInfo);
        }
        Message myMessage = Message.obtain(targetId, Conversation.ConversationType.PRIVATE, textMessage);
        myMessage.setSentStatus(Message.SentStatus.RECEIVED);
        myMessage.setMessageDirection(Message.MessageDirection.RECEIVE);
        myMessage.setMessageId(1);

        myMessage.setSentTime(System.currentTimeMillis());
        Message.ReceivedStatus receivedStatus = new Message.ReceivedStatus(2);
        if (isMe) {
            RongIM.getInstance().insertOutgoingMessage(Conversation.ConversationType.PRIVATE, targetId, Message.SentStatus.SENT, textMessage, System.currentTimeMillis(), new RongIMClient.ResultCallback<Message>() {
                @Override
                public void onSuccess(Message message) {

                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {

                }
            });
        } else {
            RongIM.getInstance().insertIncomingMessage(Conversation.ConversationType.PRIVATE, targetId, targetId, receivedStatus, textMessage, new RongIMClient.ResultCallback<Message>() {
                @Override
                public void onSuccess(Message message) {

                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {

                }
            });
        }

    }

    /**
     * Caches the target's name and avatar, then always stores the text as a sent outgoing message,
     * whoever wrote it, so the line appears on the current user's side. ver is not read.
     */
    @Override
    public void insertChatUpTextMessage(String targetId, String ver, String content, String headImg, String name) {
        TextMessage textMessage = TextMessage.obtain(content);
        ServiceLocator.getService(IRongIMService.class).setUserInfoProvider(targetId, name, headImg);
        MentionedInfo mentionedInfo = RongMentionManager.getInstance().onSendButtonClick();
        if (mentionedInfo != null) {
            textMessage.setMentionedInfo(mentionedInfo);
        }

        Message myMessage = Message.obtain(targetId, Conversation.ConversationType.PRIVATE, textMessage);
        myMessage.setSentStatus(Message.SentStatus.RECEIVED);
        myMessage.setMessageDirection(Message.MessageDirection.RECEIVE);
        myMessage.setMessageId(1);
        myMessage.setSentTime(System.currentTimeMillis());
        Message.ReceivedStatus receivedStatus = new Message.ReceivedStatus(2);
        //都设为自己的
        RongIM.getInstance().insertOutgoingMessage(Conversation.ConversationType.PRIVATE, targetId, Message.SentStatus.SENT, textMessage, System.currentTimeMillis(), new RongIMClient.ResultCallback<Message>() {
            @Override
            public void onSuccess(Message message) {

            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }

    /**
     * Needs a saved RegisterBean and content that parses into a GiftBean. The raw content is
     * stored as the GiftMsgSender2 extra for the gift renderers. For example, with own userId "A"
     * and senderUserId "A", it is stored as outgoing and the receiver's name and avatar label
     * toUserId; otherwise it is incoming and the sender's profile is used.
     */
    @Override
    public void insertGiftMessage(String toUserId, String content) {
        RegisterBean registerBean = UserSession.loadRegisterBean(AppContextHolder.getContext());
        String userId = registerBean.userInfo.userId;
        boolean isMe = false;
        GiftBean giftBean = JsonUtils.fromJson(content, GiftBean.class);
        if (userId.equals(giftBean.senderUserId)) {
            isMe = true;
            ServiceLocator.getService(IRongIMService.class).setUserInfoProvider(toUserId, giftBean.receiverNickName, giftBean.receiverHeadImg);
        } else {
            ServiceLocator.getService(IRongIMService.class).setUserInfoProvider(toUserId, giftBean.senderNickName, giftBean.senderHeadImg);
        }
        GiftMsgSender2 textMessage = new GiftMsgSender2();
        textMessage.setExtra(content);
        MentionedInfo mentionedInfo = RongMentionManager.getInstance().onSendButtonClick();
        if (mentionedInfo != null) {
            textMessage.setMentionedInfo(mentionedInfo);
        }
        Message myMessage = Message.obtain(toUserId, Conversation.ConversationType.PRIVATE, textMessage);
        myMessage.setSentStatus(Message.SentStatus.RECEIVED);
        myMessage.setMessageDirection(Message.MessageDirection.RECEIVE);
        myMessage.setMessageId(1);
        myMessage.setSentTime(System.currentTimeMillis());
        Message.ReceivedStatus receivedStatus = new Message.ReceivedStatus(8);
        if (isMe) {
            RongIM.getInstance().insertOutgoingMessage(Conversation.ConversationType.PRIVATE, toUserId, Message.SentStatus.SENT, textMessage, System.currentTimeMillis(), new RongIMClient.ResultCallback<Message>() {
                @Override
                public void onSuccess(Message message) {

                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {

                }
            });
        } else {
            RongIM.getInstance().insertIncomingMessage(Conversation.ConversationType.PRIVATE, toUserId, toUserId, receivedStatus, textMessage, new RongIMClient.ResultCallback<Message>() {
                @Override
                public void onSuccess(Message message) {

                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {

                }
            });
        }

    }

    /**
     * Makes the private conversation with userId show in the chat list (after a gift sent outside
     * a chat): a conversation lists once it holds a message, so a tip line saying a gift was sent opens it.
     */
    public void addConversation(String userId, String appId) {
        TipMessage tipMessage = new TipMessage();
        tipMessage.setContent(AppContextHolder.getContext().getString(R.string.im_gift_sent_tip));
        // A null callback means the result of the insert is not reported.
        RongIM.getInstance().insertOutgoingMessage(Conversation.ConversationType.PRIVATE, userId, Message.SentStatus.SENT, tipMessage, System.currentTimeMillis(), null);
    }

    /**
     * Always stored as an incoming message from toUserId. The FirstRechargeItemMessage gets no
     * content here, so its renderer supplies what is shown.
     */
    @Override
    public void insertFirstRechargeMessage(String toUserId) {
        FirstRechargeItemMessage textMessage = new FirstRechargeItemMessage();
        MentionedInfo mentionedInfo = RongMentionManager.getInstance().onSendButtonClick();
        if (mentionedInfo != null) {
            textMessage.setMentionedInfo(mentionedInfo);
        }
        Message myMessage = Message.obtain(toUserId, Conversation.ConversationType.PRIVATE, textMessage);
        myMessage.setSentStatus(Message.SentStatus.RECEIVED);
        myMessage.setMessageDirection(Message.MessageDirection.RECEIVE);
        myMessage.setMessageId(1);
        myMessage.setSentTime(System.currentTimeMillis());
        Message.ReceivedStatus receivedStatus = new Message.ReceivedStatus(8);
        RongIM.getInstance().insertIncomingMessage(Conversation.ConversationType.PRIVATE, toUserId, toUserId, receivedStatus, textMessage, new RongIMClient.ResultCallback<Message>() {
            @Override
            public void onSuccess(Message message) {

            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }

    /**
     * Wall-clock milliseconds of the last successful connect, set in the connect callback; it
     * stays 0 until a connect succeeds.
     */
    public long mConnectTime;

    /**
     * Turns each unread-count change into an EventBus event keyed IMNUMCHANGE with the count as a
     * string. For example, a count of 5 posts map {"num": "5"}.
     */
    public IUnReadMessageObserver iUnReadMessageObserver = new IUnReadMessageObserver() {
        @Override
        public void onCountChanged(int i) {
            EventBusBaseData eventBusBaseData = new EventBusBaseData();
            eventBusBaseData.KEY = EventBusBaseData.IMNUMCHANGE;
            eventBusBaseData.map = new HashMap<>();
            eventBusBaseData.map.put("num", String.valueOf(i));
            EventBus.getDefault().post(eventBusBaseData);
        }
    };

    /**
     * Counts unread messages in private, customer-service and system conversations only.
     */
    @Override
    public void addUnReadMessageCountChangedObserver() {

        RongIM.getInstance().addUnReadMessageCountChangedObserver(iUnReadMessageObserver, Conversation.ConversationType.PRIVATE, Conversation.ConversationType.CUSTOMER_SERVICE, Conversation.ConversationType.SYSTEM);
    }

    /**
     * Removes the same observer instance that the add call registered, so add and remove must be
     * called on this same service object.
     */
    @Override
    public void removeUnReadMessageCountChangedObserver() {
        RongIM.getInstance().removeUnReadMessageCountChangedObserver(iUnReadMessageObserver);
    }

    @Override
    public Fragment getConversationListFragment() {
        mConversationListFragment = new NewSubConversationListFragment();
        Uri uri = Uri.parse("rong://" + AppContextHolder.getContext().getApplicationInfo().packageName).buildUpon()
                .appendPath("conversationlist")
                .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false") //设置私聊会话是否聚合显示
                .appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "false")//群组
                .appendQueryParameter(Conversation.ConversationType.PUBLIC_SERVICE.getName(), "false")//公共服务号

                .appendQueryParameter(Conversation.ConversationType.APP_PUBLIC_SERVICE.getName(), "false")//订阅号
                .appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "true")//系统通知
                .build();
        mConversationListFragment.setUri(uri);
        return mConversationListFragment;
    }

    /**
     * Builds the same conversation-list URI as getConversationListFragment, but the fragment is
     * not stored, so notifyDataChange never refreshes it.
     */
    @Override
    public Fragment getShortConversationFragment() {
        ShortConversationFragment conversationListFragment = new ShortConversationFragment();
        Uri uri = Uri.parse("rong://" + AppContextHolder.getContext().getApplicationInfo().packageName).buildUpon()
                .appendPath("conversationlist")
                .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false") //设置私聊会话是否聚合显示
                .appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "false")//群组
                .appendQueryParameter(Conversation.ConversationType.PUBLIC_SERVICE.getName(), "false")//公共服务号

                .appendQueryParameter(Conversation.ConversationType.APP_PUBLIC_SERVICE.getName(), "false")//订阅号
                .appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "true")//系统通知
                .build();
        conversationListFragment.setUri(uri);
        return conversationListFragment;
    }

    /**
     * Asks the backend whether the one given user is in a Ludo game, with the current user as
     * requester. A null or empty result does nothing. For the first result, an empty gameRecordId
     * opens the Ludo home, and otherwise the user enters that game as a spectator.
     */
    @Override
    public void queryUsersInLudoByUserId(final String appId, final String userId) {
        GameAo2 gameAo2 = new GameAo2();
        gameAo2.userId = UserSession.getUserId();
        List<GameAo2.userInfo> userInfoList = new ArrayList<>();
        GameAo2.userInfo userInfo = new GameAo2.userInfo();
        userInfo.appId = appId;
        userInfo.userId = userId;
        userInfoList.add(userInfo);
        gameAo2.userIds = userInfoList;
        //在游戏内
        IMKitNetworkProxy.queryUsersInLudoByUserId(gameAo2, new RetrofitCallback<List<LudoMatchBean2>>() {
            @Override
            public void onSuccess(final List<LudoMatchBean2> ludoMatchBean2s) {
                if (ludoMatchBean2s != null && ludoMatchBean2s.size() > 0) {
                    final LudoMatchBean2 ludoMatchBean2 = ludoMatchBean2s.get(0);
                    // The activity is taken when the response arrives and reused inside the
                    // enterGame callback, so the sideline view opens on the activity that was last
                    // tracked at that moment.
                    Activity activity = ActivityTracker.getInstance().getLastActivity();
                    if (activity == null) {
                        return;
                    }
                    if (TextUtils.isEmpty(ludoMatchBean2.gameRecordId)) {
                        ServiceLocator.getService(RoomService.class).openLudoHome(activity);

                    } else {
                        GameAo gameAo = new GameAo();
                        gameAo.gameRecordId = ludoMatchBean2.gameRecordId;
                        // enterGame needs the saved session token, so a saved RegisterBean is
                        // required on this path.
                        gameAo.token = UserSession.loadRegisterBean(AppContextHolder.getContext()).token;
                        gameAo.userId = UserSession.getUserId();
                        gameAo.friendUid = ludoMatchBean2.uid;


                        IMKitNetworkProxy.enterGame(gameAo, new RetrofitCallback<LudoGameBean>() {
                            @Override
                            public void onSuccess(LudoGameBean bean) {
                                if (activity == null) {
                                    return;
                                }
                                // Room id, voice token, server ip and game mode all come from the
                                // enterGame response and go straight to GameService.
                                ServiceLocator.getService(GameService.class).startSideLinesView(
                                        activity, bean.gameRoomId, bean.agoraToken, bean.ip, bean.gameMode
                                );

                            }

                            @Override
                            public void onError(int code, String msg) {
                                super.onError(code, msg);
                                // An enterGame failure shows the server's message as a short toast
                                // after the default handling.
                                Toast.makeText(AppContextHolder.getContext(), msg, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            }

            @Override
            public void onNoNetWork() {
                super.onNoNetWork();
                ToastUtils.show(R.string.str_network_error);
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                ToastUtils.showToast(AppContextHolder.getContext(), msg, Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Stores a PrivateChat content built from continueStartTime, as outgoing when isMe is true and
     * otherwise as incoming from targetId. A pending mention is attached, and insert results are
     * ignored.
     */
    @Override
    public void insertRobotLinkMessage(boolean isMe, String targetId, int continueStartTime) {
        PrivateChat textMessage = new PrivateChat(continueStartTime);

        MentionedInfo mentionedInfo = RongMentionManager.getInstance().onSendButtonClick();
        if (mentionedInfo != null) {
            textMessage.setMentionedInfo(mentionedInfo);
        }
        Message myMessage = Message.obtain(targetId, Conversation.ConversationType.PRIVATE, textMessage);
        myMessage.setMessageId(1);
        myMessage.setSentTime(System.currentTimeMillis());
        Message.ReceivedStatus receivedStatus = new Message.ReceivedStatus(8);
        if (isMe) {
            RongIM.getInstance().insertOutgoingMessage(Conversation.ConversationType.PRIVATE, targetId, Message.SentStatus.SENT, textMessage, System.currentTimeMillis(), new RongIMClient.ResultCallback<Message>() {
                @Override
                public void onSuccess(Message message) {
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                }
            });
        } else {
            RongIM.getInstance().insertIncomingMessage(Conversation.ConversationType.PRIVATE, targetId, targetId, receivedStatus, textMessage, new RongIMClient.ResultCallback<Message>() {
                @Override
                public void onSuccess(Message message) {
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                }
            });
        }
    }

    /**
     * Needs a saved RegisterBean. It sends the current user's numeric id as senderUid, with
     * isSendMsg set to true, and an empty receiverAppId falls back to this app's id. A successful
     * reply is ignored, and an error shows the server message as a toast.
     */
    @Override
    public void setSecretMsgPioneer(String receiveUserId, String receiverAppId) {
        RegisterBean registerBean = UserSession.loadRegisterBean(AppContextHolder.getContext());
        UserInfoBean userInfoBean = registerBean.userInfo;
        QueryMsgPioneerAo enableChatAo = new QueryMsgPioneerAo();
        enableChatAo.isSendMsg = true;
        enableChatAo.senderUid = userInfoBean.id + "";
        enableChatAo.receiveUserId = receiveUserId;

        if (TextUtils.isEmpty(receiverAppId)) {
            enableChatAo.receiveAppId = AppConfig.getAppId();
        } else {
            enableChatAo.receiveAppId = receiverAppId;
        }

        IMKitNetworkProxy.querySecretMsgPioneer(enableChatAo, new RetrofitCallback<QueryMsgPioneerBean>() {
            @Override
            public void onSuccess(QueryMsgPioneerBean queryMsgPioneerBean) {

            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                ToastUtils.showToast(AppContextHolder.getContext(), msg, Toast.LENGTH_SHORT);
            }
        });
    }
}
