/*
 * Sets up and drives instant messaging on the RongIM SDK. init configures the client once,
 * registering message types, view providers and handlers. connect then logs in with a token, sets
 * the current user and installs the receive listener. Each received message goes to TokenApi and
 * then through a chain of handle methods; each one checks the content type and then updates user
 * info, posts an EventBus2 event or shows an in-app notice on the main thread. Other methods
 * insert local messages into private conversations, report events through ImApiClient and build
 * conversation-list fragments, so init must come before connect.
 */
package app.renvafen.api;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import analytics.Analytics;
import app.renvafen.bean.AnchorReplyAo;
import app.renvafen.bean.GameAo;
import app.renvafen.bean.GameAo2;
import app.renvafen.bean.GiftBean;
import app.renvafen.bean.LudoGameBean;
import app.renvafen.bean.LudoInviteContentBean;
import app.renvafen.bean.LudoMatchBean2;
import app.renvafen.bean.QueryMsgPioneerAo;
import app.renvafen.bean.QueryMsgPioneerBean;
import app.renvafen.bean.RobotMessageBean;
import app.renvafen.bean.UserEditAo;
import app.renvafen.custommessage.AuditFailedMessage;
import app.renvafen.custommessage.BadgeGetMessage;
import app.renvafen.custommessage.CpSuitorMsg;
import app.renvafen.custommessage.FamilyApplyMsg;
import app.renvafen.custommessage.FamilyInviteMsg;
import app.renvafen.custommessage.FirstRechargeItemMessage;
import app.renvafen.custommessage.FirstRechargeMessage;
import app.renvafen.custommessage.FriendNotifyMsg;
import app.renvafen.custommessage.GiftMsgSender;
import app.renvafen.custommessage.GiftMsgSender2;
import app.renvafen.custommessage.IMGiftMessage;
import app.renvafen.custommessage.IMLinkMessage;
import app.renvafen.custommessage.IMPayMessage;
import app.renvafen.custommessage.InvitationFriendsMsg;
import app.renvafen.custommessage.InviteMsg;
import app.renvafen.custommessage.InviteShareMsg;
import app.renvafen.custommessage.LiveMessage;
import app.renvafen.custommessage.LudoInviteFriendsMsg;
import app.renvafen.custommessage.NewAnchorMsg;
import app.renvafen.custommessage.NobleChangeMessage;
import app.renvafen.custommessage.OfficialRoomMsg;
import app.renvafen.custommessage.PrivateChat;
import app.renvafen.custommessage.RobotLinkMsg;
import app.renvafen.custommessage.RobotMessage;
import app.renvafen.custommessage.RoomLudoInviteFriendsMsg;
import app.renvafen.custommessage.TipMessage;
import app.renvafen.custommessage.UnRechargeTipMessage;
import app.renvafen.provider.BillingHelper;
import app.renvafen.provider.ConversationTemplate1;
import app.renvafen.provider.ConversationTemplate2;
import app.renvafen.provider.GenericMessageProvider;
import app.renvafen.provider.MainThreadUtil;
import app.renvafen.provider.MessageProvider1;
import app.renvafen.provider.MessageProvider2;
import app.renvafen.provider.MessageProvider3;
import app.renvafen.provider.MessageProvider4;
import app.renvafen.provider.MessageProvider5;
import app.renvafen.provider.MessageProvider6;
import app.renvafen.provider.MessageProvider7;
import app.renvafen.provider.MessageProvider8;
import app.renvafen.provider.MessageProvider9;
import app.renvafen.provider.MessageProvider10;
import app.renvafen.provider.MessageProvider11;
import app.renvafen.provider.MessageProvider12;
import app.renvafen.provider.MessageProvider13;
import app.renvafen.provider.MessageProvider14;
import app.renvafen.provider.MessageProvider15;
import app.renvafen.provider.MessageProvider16;
import app.renvafen.provider.MessageProvider17;
import app.renvafen.provider.MessageProvider18;
import app.renvafen.provider.PasswordDialog;
import app.renvafen.provider.PicH5Provider;
import app.renvafen.provider.RoomTipDialog;
import app.renvafen.rongim.NewSubConversationListFragment;
import app.renvafen.rongim.ShortConversationFragment;
import app.renvafen.widget.AddFriendNotify;
import app.renvafen.widget.InviteNotify;
import app.renvafen.widget.LudoInviteNotify;
import app.rong.imkit.R;

import appcore.AppContextHolder;

import callback.AnchorReplyListener;

import com.blankj.utilcode.util.z0_2;
import com.dordeno.vivashow.library.commonutils.SpUtils;
import com.dordeno.vivashow.library.commonutils.ToastUtils;
import com.telritix.quabevo.common.Tracker;
import com.telritix.quabevo.common.user.AppConfig;
import com.telritix.quabevo.common.user.RegisterBean;
import com.telritix.quabevo.common.user.UserInfoBean;
import com.telritix.quabevo.common.user.UserManager;
import com.telritix.service.data.EventBusBaseData;
import com.telritix.service.game.GameService;
import com.telritix.service.rongim.AddFriendMsg;
import com.telritix.service.rongim.CpStateChange;
import com.telritix.service.rongim.IRongIMService;
import com.telritix.service.room.RoomService;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import eventbus.EventBus2;

import extension.CustomExtensionModule;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;
import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imkit.mention.RongMentionManager;
import io.rong.imkit.utilities.LangUtils;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MentionedInfo;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import locator.ServiceLocator;

import msghandler.MessageHandler1;
import msghandler.MessageHandler2;
import msghandler.MessageHandler3;
import msghandler.MessageHandler4;
import msghandler.MessageHandler5;
import msghandler.MessageHandler6;
import msghandler.MessageHandler7;
import msghandler.MessageHandler8;
import msghandler.TokenApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import prefs.PrefKeys;

import router.Route;

import textutil.StringUtils;

import threading.MainThreadScheduler;

import utils.ActivityStack;
import utils.JsonUtils;
import utils.LudoAnalytics;

@Route(path = "/rongim/IRongIMServiceImp")
public class IRongIMServiceImp implements IRongIMService {
    public static final String DEFAULT_USER_ID = "88888888";
    public static String TAG = "IRongIMServiceImp";
    /**
     * Set only by getConversationListFragment and read by refreshConversationList, so it holds
     * whichever list fragment was built most recently.
     */
    public NewSubConversationListFragment conversationListFragment;
    /**
     * Guards init so the SDK setup and all registrations run at most once per instance.
     */
    public boolean initialized = false;
    /**
     * Stamped with the wall-clock time when the connect callback reports success.
     */
    public long connectTime;

    /**
     * Puts a gift message into the private conversation with fromUid, facing the right way for the
     * current user. If the current user's id equals bean.senderUserId, the peer is the receiver:
     * the receiver's name and avatar are recorded and the message is stored as a sent outgoing
     * one. Otherwise the sender's details are recorded and it is stored as incoming from fromUid.
     * For example, with current user "A" and senderUserId "A", the receiver's profile is used and
     * insertOutgoingMessage runs. The raw giftString travels as the message extra.
     */
    @Override
    public void sendGiftMessage(String fromUid,String giftString) {
        boolean flag=false;
        String userId = UserManager.getRegisterBean(AppContextHolder.getContext()).userInfo.userId;
        GiftBean bean = JsonUtils.fromJson(giftString,GiftBean.class);
        if (userId.equals(bean.senderUserId)){
            ServiceLocator.get(IRongIMService.class).updateUserInfo(fromUid,bean.receiverNickName,bean.receiverHeadImg);
            flag=true;
        }else {
            ServiceLocator.get(IRongIMService.class).updateUserInfo(fromUid,bean.senderNickName,bean.senderHeadImg);
            flag=false;
        }
        // The whole JSON string is kept as the extra, so providers that render this type can parse
        // it again.
        GiftMsgSender2 richContentMessage = new GiftMsgSender2();
        richContentMessage.setExtra(giftString);
        // Any pending @-mention from the input area is attached, the same way a typed message
        // would carry it.
        MentionedInfo mentionedInfo = RongMentionManager.getInstance().onSendButtonClick();
        if (mentionedInfo != null) {
            richContentMessage.setMentionedInfo(mentionedInfo);
        }
        Message rcMessage = Message.obtain(fromUid, Conversation.ConversationType.PRIVATE,richContentMessage);
        rcMessage.setSentStatus(Message.SentStatus.RECEIVED);

        //设置消息为接收消息
        rcMessage.setMessageDirection(Message.MessageDirection.RECEIVE);
        rcMessage.setMessageId(1);
        //设置发出时间戳为当前时间
        rcMessage.setSentTime(System.currentTimeMillis());
        // Used only by the incoming branch below, as the read state of the inserted message.
        Message.ReceivedStatus status = new Message.ReceivedStatus(8);
        if (flag){
            // Both inserts write to local storage only, and their callbacks ignore the result, so
            // a failed insert goes unnoticed.
            RongIM.getInstance().insertOutgoingMessage(Conversation.ConversationType.PRIVATE, fromUid, Message.SentStatus.SENT, richContentMessage, System.currentTimeMillis(), new RongIMClient.ResultCallback<Message>() {
                @Override
                public void onSuccess(Message message) {

                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {

                }
            });
        }else{
            RongIM.getInstance().insertIncomingMessage(Conversation.ConversationType.PRIVATE, fromUid, fromUid, status, richContentMessage, new RongIMClient.ResultCallback<Message>() {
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
     * Forces English (US) as both the push language and the system locale, then returns a context
     * wrapped with that configuration. If any step throws, the trace is printed and null is
     * returned, so callers must handle a null context.
     */
    public static Context setLanguageContext(Context context){
        try {
            LangUtils.setPushLanguage(context, RongIMClient.PushLanguage.EN_US);
            LangUtils.setSystemLocale(new Locale("en","US"));
            return LangUtils.getConfigurationContext(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Registers each custom message class with the client so incoming payloads of those types can
     * be decoded. All calls share one try block, so an exception on one class skips every class
     * registered after it.
     */
    public final void registerMessageTypes() {
        try{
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
        RongIMClient.registerMessageType(FamilyInviteMsg.class);
        RongIMClient.registerMessageType(BadgeGetMessage.class);
        RongIMClient.registerMessageType(InviteShareMsg.class);
        }catch (Exception ignored){
            ignored.printStackTrace();
        }
    }

    /**
     * Registers the view templates that render each custom message type in a conversation, then
     * the two conversation templates. Each provider goes through registerMessageProvider, which
     * hands it to RongIM.registerMessageTemplate.
     */
    public final void registerMessageProviders(Context context) {
        registerMessageProvider(new GenericMessageProvider());
        registerMessageProvider(new MessageProvider1(context));
        registerMessageProvider(new MessageProvider2());
        registerMessageProvider(new MessageProvider3());
        registerMessageProvider(new MessageProvider4());
        registerMessageProvider(new MessageProvider5());
        registerMessageProvider(new RoomTipDialog());
        registerMessageProvider(new MessageProvider6());
        registerMessageProvider(new MessageProvider7());
        registerMessageProvider(new MessageProvider8());
        registerMessageProvider(new MessageProvider9());
        registerMessageProvider(new MessageProvider10());
        registerMessageProvider(new MessageProvider11());
        registerMessageProvider(new PasswordDialog());


        registerMessageProvider(new MessageProvider12());
        registerMessageProvider(new MessageProvider13());
        registerMessageProvider(new PicH5Provider());
        registerMessageProvider(new MessageProvider14());
        registerMessageProvider(new BillingHelper());


        registerMessageProvider(new MessageProvider15());

        registerMessageProvider(new MainThreadUtil());


        registerMessageProvider(new MessageProvider16());
        registerMessageProvider(new MessageProvider17());
        registerMessageProvider(new MessageProvider18());



        RongIM.getInstance().registerConversationTemplate(new ConversationTemplate1());
        RongIM.getInstance().registerConversationTemplate(new ConversationTemplate2());
    }

    /**
     * Opens the private conversation screen with targetId and then records an analytics event
     * keyed by the other user's id.
     */
    @Override
    public void startPrivateChat(Activity activity, String targetId, String title){
        RongIM.getInstance().startConversation(activity, Conversation.ConversationType.PRIVATE, targetId, title);
        HashMap<String, String> map = new HashMap<>();
        map.put("OtherID", targetId);
        Analytics.getInstance().trackEvent(AppContextHolder.getContext(), "Page_Quabevo_IM_Relation_Connect", map);
    }

    /**
     * Adds the message handlers that TokenApi.dispatchMessage runs on each received message. The
     * last handler is registered against BadgeGetMessage.class, while the others are registered
     * without a type key.
     */
    public final void registerMessageHandlers() {
        TokenApi.registerHandler(new MessageHandler1());
        TokenApi.registerHandler(new MessageHandler2());
        TokenApi.registerHandler(new MessageHandler3());
        TokenApi.registerHandler(new MessageHandler4());
        TokenApi.registerHandler(new MessageHandler5());
        TokenApi.registerHandler(new MessageHandler6());
        TokenApi.registerHandler(new MessageHandler7());
        TokenApi.registerHandler(BadgeGetMessage.class, new MessageHandler8());
    }

    /**
     * Installed by connect as the client-wide receive listener. Each received message first goes
     * through the TokenApi handlers and then through every handle method in turn. Each handler
     * tests the content type itself and returns when it does not match, so running all of them in
     * sequence is what routes the message. Receive analytics are recorded for every message,
     * whatever its type.
     */
    public RongIMClient.OnReceiveMessageListener receiveMessageListener = new RongIMClient.OnReceiveMessageListener() {
        @Override
        public boolean onReceived(Message message, int i) {
            TokenApi.dispatchMessage(message);
            dispatchLudoInviteFriends(IRongIMServiceImp.this, message);
            dispatchRoomLudoInvite(IRongIMServiceImp.this, message);
            dispatchPrivateChat(IRongIMServiceImp.this, message);
            dispatchCpSuitor(IRongIMServiceImp.this, message);
            dispatchFriendNotify(IRongIMServiceImp.this, message);
            dispatchNewAnchor(IRongIMServiceImp.this, message);
            handleInvitationFriends(message);
            Analytics.getInstance().trackEvent(AppContextHolder.getContext(), "Quabevo_IM_Received", new HashMap<>());
            Tracker.getInstance().onMessageReceived();
            return false;
        }
    };

    /**
     * Reads both parties' ids, nicknames and avatars from the PrivateChat extra JSON and records
     * both profiles. Missing keys become empty strings through optString. Extra text that is not
     * valid JSON is only printed.
     */
    public final void handlePrivateChat(Message message) {
        if (message.getContent() instanceof PrivateChat) {
            try {
                PrivateChat myMessage = (PrivateChat) message.getContent();
                String extra = myMessage.getExtra();
                JSONObject jsonObject = new JSONObject(extra);
                String toHeadImg = jsonObject.optString("toHeadImg");
                String toUid = jsonObject.optString("toUid");
                String toNickname = jsonObject.optString("toNickname");
                String fromNickname = jsonObject.optString("fromNickname");
                String fromHeadImg = jsonObject.optString("fromHeadImg");
                String fromUid = jsonObject.optString("fromUid");
                ServiceLocator.get(IRongIMService.class).updateUserInfo(toUid, toNickname, toHeadImg);
                ServiceLocator.get(IRongIMService.class).updateUserInfo(fromUid, fromNickname, fromHeadImg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reacts to a friend notification by its notifyType. Types 1 and 2 post the "refreshFriends"
     * string event. Type 3 shows the add-friend notice and records a receive event. Any other
     * type, and an extra that parses to null, does nothing.
     */
    public final void handleFriendNotify(Message message){
        if (message.getContent() instanceof FriendNotifyMsg) {
            FriendNotifyMsg myMessage = (FriendNotifyMsg) message.getContent();
            AddFriendMsg addFriendMsg = JsonUtils.fromJson(myMessage.getExtra(), AddFriendMsg.class);
            if (addFriendMsg != null) {
                switch (addFriendMsg.getNotifyType()) {
                    case 1:
                    case 2:
                        EventBus2.getDefault().post("refreshFriends");
                        break;
                    case 3:
                        showAddFriendNotify(addFriendMsg);
                        HashMap<String, String> map = new HashMap<>();
                        map.put("from", "addfriend");
                        Analytics.getInstance().trackEvent(AppContextHolder.getContext(), "Quabevo_push_receive", map);
                        break;
                }
            }
        }
    }

    /**
     * Records the service account's fixed profile so the conversation can show its name and
     * avatar, then broadcasts the raw extra as a CpStateChange event for subscribers to interpret.
     */
    public final void handleCpSuitor(Message message){
        if (message.getContent() instanceof CpSuitorMsg) {
            CpSuitorMsg myMessage = (CpSuitorMsg) message.getContent();
            String extra = myMessage.getExtra();
            ServiceLocator.get(IRongIMService.class).updateUserInfo(AppConfig.SERVICE_USER_ID,AppConfig.SERVICE_USER_NAME,AppConfig.SERVICE_USER_AVATAR);
            EventBus2.getDefault().post(new CpStateChange(extra));
        }
    }

    /**
     * Static bridge used by the receive listener; it only forwards to the instance handler.
     */
    public static void dispatchLudoInviteFriends(IRongIMServiceImp dispatcher, Message message){
        dispatcher.handleLudoInviteFriends(message);
    }

    /**
     * Handles a friend's game invite. The receive event and the inviter's profile are recorded
     * before any suppression check, so even suppressed invites are counted and cached. The notice
     * is then skipped when a room screen is showing or when the inviter id equals the current user
     * id. Otherwise GameService shows it with the mode, record and invite ids taken from the bean.
     */
    public final void handleLudoInviteFriends(Message message){
        if (message.getContent() instanceof LudoInviteFriendsMsg) {
            LudoInviteFriendsMsg myMessage = (LudoInviteFriendsMsg) message.getContent();
            LudoInviteContentBean bean = JsonUtils.fromJson(myMessage.getExtra(), LudoInviteContentBean.class);
            if (bean != null) {
                LudoAnalytics.getInstance().trackEvent("Ludo_push_receive", "from", "friends");
                ServiceLocator.get(IRongIMService.class).updateUserInfo(String.valueOf(bean.getInviterUid()), bean.getInviterNickName(), bean.getInviterHeadImg());
                boolean roomShowing = ActivityStack.getInstance().isRoomShowing(ServiceLocator.get(RoomService.class).getRoomState(1));
                if (roomShowing) {//房间存在 不提示
                    return;
                }
                String inviterUserId = bean.getInviterUserId();
                String userId = UserManager.getUserId();
                if (TextUtils.equals(inviterUserId, userId)) {//自己发的  不提示
                    return;
                }
                ServiceLocator.get(GameService.class).showInviteFriendNotify(bean.getInviterNickName(), bean.getInviterHeadImg(), bean.getPlayerMode(), bean.getGameRecord(), bean.getInviteRecordId());
            }
        }
    }

    /**
     * Static bridge used by the receive listener; it only forwards to the instance handler.
     */
    public static void dispatchRoomLudoInvite(IRongIMServiceImp dispatcher, Message message){
        dispatcher.handleRoomLudoInvite(message);
    }

    /**
     * Same suppression rules as handleLudoInviteFriends: no notice while a room is showing or for
     * the user's own invite. Unlike that method, it records no analytics or profile, and it builds
     * the notice itself on the main thread.
     */
    public final void handleRoomLudoInvite(Message message){
        if (message.getContent() instanceof RoomLudoInviteFriendsMsg) {
            RoomLudoInviteFriendsMsg myMessage = (RoomLudoInviteFriendsMsg) message.getContent();
            LudoInviteContentBean bean = JsonUtils.fromJson(myMessage.getExtra(), LudoInviteContentBean.class);
            if (bean != null) {
                //房间内，不显示
                boolean roomShowing = ActivityStack.getInstance().isRoomShowing(ServiceLocator.get(RoomService.class).getRoomState(1));
                if (roomShowing) {
                    return;
                }
                String inviterUserId = bean.getInviterUserId();
                String userId = UserManager.getUserId();
                if (TextUtils.equals(inviterUserId, userId)) {
                    return;
                }
                // The listener callback may run off the main thread, so the notice view is created
                // through MainThreadScheduler.
                MainThreadScheduler.post(() ->showLudoInviteNotify(bean));
            }
        }
    }

    public static void showLudoInviteNotify(LudoInviteContentBean bean){
        new LudoInviteNotify(bean);
    }

    /**
     * Asks the server to match the current user with one target user, given as a one-element list
     * of appId and appUId. Only the first match in the result is used. An empty gameRecordId means
     * the user joins a room. Otherwise a game start request is made and, on success, the
     * side-lines view opens in the activity that was current when the match returned. An empty or
     * null result list does nothing.
     */
    @Override
    public void matchLudoGame(String appUId, String appId) {
        GameAo2 gameAo2 = new GameAo2();
        gameAo2.userId = UserManager.getUserId();
        List<GameAo2.userInfo> list = new ArrayList<>();
        GameAo2.userInfo userInfo = new GameAo2.userInfo();
        userInfo.appId = appId;
        userInfo.userId = appUId;
        list.add(userInfo);
        gameAo2.userIds = list;
        ImApiClient.matchLudo(gameAo2, new RetrofitCallback<List<LudoMatchBean2>>() {
            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                ToastUtils.show(AppContextHolder.getContext(), msg, 0);
            }

            @Override
            public void onNoNetWork() {
                super.onNoNetWork();
                ToastUtils.show(R.string.str_network_error);
            }

            @Override
            public void onSuccess(List<LudoMatchBean2> ludoMatchBeans) {
                if (ludoMatchBeans != null && ludoMatchBeans.size() > 0) {
                    LudoMatchBean2 ludoMatchBean = ludoMatchBeans.get(0);
                    // Captured once here and reused inside the nested callback, so the game view
                    // opens in this activity even if the user has moved on by then.
                    Activity activity = ActivityStack.getInstance().getCurrentActivity();
                    if (activity == null) {
                        return;
                    }
                    if (TextUtils.isEmpty(ludoMatchBean.gameRecordId)){
                        ServiceLocator.get(RoomService.class).joinRoom(activity);
                    }else {
                        GameAo gameAo = new GameAo();
                        gameAo.gameRecordId = ludoMatchBean.gameRecordId;
                        RegisterBean registerBean = UserManager.getRegisterBean(AppContextHolder.getContext());
                        gameAo.token = registerBean.token;
                        gameAo.userId = UserManager.getUserId();
                        gameAo.friendUid = ludoMatchBean.uid;
                        ImApiClient.startLudoGame(gameAo, new RetrofitCallback<LudoGameBean>() {
                            @Override
                            public void onError(int code, String msg) {
                                super.onError(code, msg);
                                Toast.makeText(AppContextHolder.getContext(), msg, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onSuccess(LudoGameBean ludoGameBean) {
                                if (activity == null) {
                                    return;
                                }
                                ServiceLocator.get(GameService.class).startSideLinesView(activity, ludoGameBean.gameRoomId, ludoGameBean.agoraToken, ludoGameBean.ip, ludoGameBean.gameMode);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Acts only when all three checks pass: the new-anchor popup switch, the anchor feature
     * switch, and the current user being an anchor. It shows the popup text from the extra, stores
     * user type "3" and posts "become_anchor". A JSON parse failure skips all three steps.
     */
    public final void handleNewAnchor(Message message){
        if (message.getContent() instanceof NewAnchorMsg) {
            NewAnchorMsg myMessage = (NewAnchorMsg) message.getContent();
            if (  com.telritix.quabevo.common.AppConfig.isNewAnchorPopEnabled()
                    && com.telritix.quabevo.common.user.AppConfig.isAnchorEnabled()
                    && UserManager.isAnchor()) {//主播
                String extra = myMessage.getExtra();
                try {
                    JSONObject jsonObject = new JSONObject(extra);
                    String newAnchorPopMsg = jsonObject.optString("newAnchorPopMsg");
                    ServiceLocator.get(RoomService.class).showNewAnchorNotice(newAnchorPopMsg);
                    UserManager.updateUserType(AppContextHolder.getContext(),"3");
                    EventBus2.getDefault().post("become_anchor");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Static bridges used by the receive listener; each forwards to the matching instance handler.
     */
    public static void dispatchPrivateChat(IRongIMServiceImp dispatcher, Message message){
        dispatcher.handlePrivateChat(message);
    }

    public static void dispatchCpSuitor(IRongIMServiceImp dispatcher, Message message){
        dispatcher.handleCpSuitor(message);
    }

    public static void dispatchFriendNotify(IRongIMServiceImp dispatcher, Message message){
        dispatcher.handleFriendNotify(message);
    }

    public static void dispatchNewAnchor(IRongIMServiceImp dispatcher, Message message){
        dispatcher.handleNewAnchor(message);
    }

    /**
     * Reads the inviter's details from the extra JSON. When sendUserId equals the current user id,
     * the message is the user's own invite, so only the profile is recorded. For anyone else's
     * invite, a receive event is tracked, the invite notice is shown and the profile is recorded.
     */
    public final void handleInvitationFriends(Message message){
        if (message.getContent() instanceof InvitationFriendsMsg) {
            InvitationFriendsMsg myMessage = (InvitationFriendsMsg) message.getContent();
            String extra = myMessage.getExtra();
            try {
                JSONObject jsonObject = new JSONObject(extra);
                String nickName = jsonObject.optString("nickName");
                String headImg = jsonObject.optString("headImg");
                String sendUId = jsonObject.optString("sendUId");
                String targetUid = jsonObject.optString("targetUid");
                String sendUserId = jsonObject.optString("sendUserId");
                if (TextUtils.equals(sendUserId,UserManager.getUserId())){
                    ServiceLocator.get(IRongIMService.class).updateUserInfo(sendUId,nickName,headImg);
                }else {
                    Analytics.getInstance().trackEvent("Quabevo_push_receive","from","invite");
                    showInviteNotify(jsonObject);
                    ServiceLocator.get(IRongIMService.class).updateUserInfo(sendUId,nickName,headImg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reports a robot message to the server on behalf of the current user. An empty angleAppId
     * falls back to the default app id. Any exception while building or sending the report is
     * printed and swallowed, and the server response is ignored.
     */
    @Override
    public void sendRobotMessage(String msgId, String angleUserId,String angleAppId){
        RegisterBean registerBean = UserManager.getRegisterBean(AppContextHolder.getContext());
        UserInfoBean userInfoBean = registerBean.userInfo;
        try{
            RobotMessageBean bean = new RobotMessageBean();
            if (StringUtils.isEmpty(angleAppId)){
                bean.angleAppId = AppConfig.getDefaultAppId();
            }else {
                bean.angleAppId = angleAppId;
            }
            bean.angleUserId = angleUserId;
            bean.msgId = msgId;
            bean.appId = userInfoBean.appId;
            bean.userId = userInfoBean.userId;
            ImApiClient.reportRobotMessage(bean, new RetrofitCallback<Object>() {
                @Override
                public void onSuccess(Object o) {
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Shows the invite notice unless there is no top activity or the top activity's simple class
     * name is one of the two Ludo screens. The name is matched exactly, so renaming those classes
     * changes this behaviour. The exposure event and the notice view are both created on the main
     * thread.
     */
    public final void showInviteNotify(JSONObject json) {
        Activity topActivity = ActivityStack.getInstance().getTopActivity();
        if (topActivity == null) {
            return;
        }
        String activityName = topActivity.getClass().getSimpleName();
        if (TextUtils.equals(activityName, "LudoDetailsActivity")) {
            return;
        }
        if (TextUtils.equals(activityName, "LudoActivity")) {
            return;
        }

        MainThreadScheduler.post(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> map = new HashMap<>();
                map.put("from", "invite");
                Analytics.getInstance()
                        .trackEvent(AppContextHolder.getContext(), "Quabevo_push_exposure", map);
                InviteNotify inviteNotify = new InviteNotify(json);
            }
        });
    }

    /**
     * Sets the given identity as the SDK's current user and refreshes its cache entry, so screens
     * already showing this user pick up the new name and avatar.
     */
    @Override
    public void setCurrentUser(String uid,String userName,String userImg) {
        UserInfo user = new UserInfo(uid, userName, Uri.parse(userImg));
        RongIM.getInstance().setCurrentUserInfo(user);
        RongIM.getInstance().refreshUserInfoCache(user);
    }

    /**
     * Sends a query to the server with isSendMsg set, the current user's numeric id turned into a
     * string, and the receiver. An empty receiveAppId falls back to the default app id. Only
     * errors are surfaced, as a toast; the success result is ignored.
     */
    @Override
    public void sendMsgPioneer(String receiveUserId,String receiveAppId) {
        QueryMsgPioneerAo ao = new QueryMsgPioneerAo();
        ao.isSendMsg = true;
        ao.senderUid = UserManager.getRegisterBean(AppContextHolder.getContext()).userInfo.id+"";
        ao.receiveUserId = receiveUserId;
        if (TextUtils.isEmpty(receiveAppId)){
            ao.receiveAppId = AppConfig.getDefaultAppId();
        }else {
            ao.receiveAppId = receiveAppId;
        }
        ImApiClient.queryMsgPioneer(ao, new RetrofitCallback<QueryMsgPioneerBean>() {
            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                ToastUtils.show(AppContextHolder.getContext(), msg, 0);
            }

            @Override
            public void onSuccess(QueryMsgPioneerBean queryMsgPioneerBean) {

            }
        });
    }

    /**
     * Does nothing when skipReport is true. Otherwise it reports the message count for a
     * conversation with the target. Only error code 3002083 reaches the listener; every other
     * error, and success, is silent. listener must be non-null whenever that code can come back.
     */
    @Override
    public void reportAnchorReply(boolean skipReport, String targetUserId, String targetAppId, int messageCount, AnchorReplyListener listener) {
        if (skipReport) {
            return;
        }
        AnchorReplyAo ao = new AnchorReplyAo();
        ao.targetAppId = targetAppId;
        ao.userId = UserManager.getUserId();
        ao.targetUserId = targetUserId;
        ao.messageCount = messageCount;
        ImApiClient.reportAnchorReply(ao, new RetrofitCallback<Object>() {
            @Override
            public void onError(int code, String msg) {
                if (code == 3002083) {
                    listener.onReplyError(msg);
                }
            }

            @Override
            public void onSuccess(Object o) {

            }
        });
    }

    /**
     * Inserts a first-recharge item into the local private conversation with targetId, as an
     * incoming message whose sender is targetId itself, so it appears to come from the other
     * party. Any pending mention is attached, as in the other insert methods.
     */
    @Override
    public void insertFirstRechargeItemMessage(String targetId) {
        MessageContent content = new FirstRechargeItemMessage();
        MentionedInfo mentionedInfo = RongMentionManager.getInstance().onSendButtonClick();
        if (mentionedInfo != null) {
            content.setMentionedInfo(mentionedInfo);
        }
        Message rcMessage = Message.obtain(targetId, Conversation.ConversationType.PRIVATE, content);
        rcMessage.setSentStatus(Message.SentStatus.RECEIVED);
        //设置消息为接收消息
        rcMessage.setMessageDirection(Message.MessageDirection.RECEIVE);
        rcMessage.setMessageId(1);
        //设置发出时间戳为当前时间
        rcMessage.setSentTime(System.currentTimeMillis());
        Message.ReceivedStatus status = new Message.ReceivedStatus(8);
        RongIM.getInstance().insertIncomingMessage(Conversation.ConversationType.PRIVATE, targetId, targetId, status, content, new RongIMClient.ResultCallback<Message>() {
            @Override
            public void onSuccess(Message message) {

            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }

    /**
     * Blanks the stored preference at PrefKeys.KEY, the same one connect clears on failure, and
     * logs out of the SDK. Exceptions are printed and swallowed.
     */
    @Override
    public void clear() {
        try {
            SpUtils.put(AppContextHolder.getContext(),PrefKeys.KEY, "");
            RongIM.getInstance().logout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs only when the value from z0_2.b() equals the fixed package string, and only once per
     * instance because of the initialized flag. RongIM.init comes first because every later step
     * uses the client it sets up. The default extension module is swapped before providers,
     * message types and handlers are registered, and English (US) is set as the push language and
     * locale. initialized is set last, so a throw part-way through lets a later call retry the
     * whole setup.
     */
    @Override
    public void init(Context context) {
        String currentProcessName = z0_2.b();
        if(!TextUtils.equals(currentProcessName, "com.telritix.quabevo")){
            return;
        }
        synchronized (IRongIMServiceImp.class) {
            if (!initialized) {
                RongIM.init(context, com.telritix.quabevo.common.AppConfig.getRongAppKey());
                RongIM.getInstance().setMessageAttachedUserInfo(true);
                replaceExtensionModule();
                registerMessageProviders(context);
                registerMessageTypes();
                registerMessageHandlers();
                LangUtils.setPushLanguage(context, RongIMClient.PushLanguage.EN_US);
                LangUtils.setSystemLocale(new Locale("en","US"));
                initialized = true;
            }
        }
    }

    /**
     * Does nothing unless a registered user with userInfo is stored. A missing or unparsable
     * avatar leaves the Uri null instead of failing. The token connect is asynchronous: on success
     * it records connectTime and installs the user info provider, and on error it clears the
     * stored preference. The current user, cache entry and receive listener are set right away,
     * whatever the connection outcome.
     */
    @Override
    public void connect(String token) {
        RegisterBean registerBean = UserManager.getRegisterBean(AppContextHolder.getContext());
        if (registerBean != null && registerBean.userInfo != null) {
            Uri uri=null;
            try{
                if (registerBean.userInfo.headImg != null){
                    uri = Uri.parse(registerBean.userInfo.headImg);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            UserInfo user = new UserInfo(String.valueOf(registerBean.userInfo.id), registerBean.userInfo.nickname,uri);
            RongIM.connect(token, 0, new RongIMClient.ConnectCallback() {
                @Override
                public void onSuccess(String s) {
                    connectTime = System.currentTimeMillis();
                    onConnected(IRongIMServiceImp.this);
                }

                @Override
                public void onError(RongIMClient.ConnectionErrorCode connectionErrorCode) {
                    SpUtils.put(AppContextHolder.getContext(),PrefKeys.KEY, "");
                }

                @Override
                public void onDatabaseOpened(RongIMClient.DatabaseOpenStatus databaseOpenStatus) {

                }
            });

            // Called on this instance directly, where updateUserInfo has an empty body, so this
            // line has no effect here.
            updateUserInfo(String.valueOf(registerBean.userInfo.id), registerBean.userInfo.nickname, registerBean.userInfo.headImg);
            RongIM.getInstance().setCurrentUserInfo(user);
            RongIM.getInstance().refreshUserInfoCache(user);
            RongIM.setOnReceiveMessageListener(receiveMessageListener);
        }
    }

    /**
     * Static hook run from the connect success callback, so the user info provider is installed
     * only after a successful connection.
     */
    public static void onConnected(IRongIMServiceImp currentService) {
        currentService.setUserInfoProvider();
    }

    /**
     * The body is empty, so any call that lands on this class records nothing.
     */
    @Override
    public void updateUserInfo(String id,String name, String url ) {
    }

    @Override
    public Fragment getConversationListFragment() {
        conversationListFragment = new NewSubConversationListFragment();
        Uri uri = Uri.parse("rong://" + AppContextHolder.getContext().getApplicationInfo().packageName).buildUpon()
                .appendPath("conversationlist")
                .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false") //设置私信列表不聚合显示
                .appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "false")//群组
                .appendQueryParameter(Conversation.ConversationType.PUBLIC_SERVICE.getName(), "false")//公共服务号
                .appendQueryParameter(Conversation.ConversationType.APP_PUBLIC_SERVICE.getName(), "false")
                .appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "true")//系统
                .build();
        conversationListFragment.setUri(uri);
        return conversationListFragment;
    }

    /**
     * Uses the same URI scheme and flags as getConversationListFragment, but on a
     * ShortConversationFragment, and keeps no reference to it, so refreshConversationList does not
     * reach it.
     */
    @Override
    public Fragment getShortConversationFragment() {
        Fragment fragment = new ShortConversationFragment();
        Uri uri = Uri.parse("rong://" + AppContextHolder.getContext().getApplicationInfo().packageName).buildUpon()
                .appendPath("conversationlist")
                .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false") //设置私信列表不聚合显示
                .appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "false")//群组
                .appendQueryParameter(Conversation.ConversationType.PUBLIC_SERVICE.getName(), "false")//公共服务号
                .appendQueryParameter(Conversation.ConversationType.APP_PUBLIC_SERVICE.getName(), "false")
                .appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "true")//系统
                .build();
        ((ShortConversationFragment) fragment).setUri(uri);
        return fragment;
    }

    /**
     * Always stores the text as a sent outgoing message in the local conversation keyed by
     * senderUid. The profile recorded under senderUid is receiveName and receiveAvatar; senderName
     * is not used. Any pending mention is attached to the content.
     */
    @Override
    public void sendTextMessageOutgoing(String senderUid, String senderName, String message,String receiveAvatar,String receiveName) {
        MessageContent content = TextMessage.obtain(message);
        ServiceLocator.get(IRongIMService.class).updateUserInfo(senderUid,receiveName,receiveAvatar);
        MentionedInfo mentionedInfo = RongMentionManager.getInstance().onSendButtonClick();
        if (mentionedInfo != null) {
            content.setMentionedInfo(mentionedInfo);
        }
        Message rcMessage = Message.obtain(senderUid, Conversation.ConversationType.PRIVATE, content);
        rcMessage.setSentStatus(Message.SentStatus.RECEIVED);
        //设置消息为接收消息
        rcMessage.setMessageDirection(Message.MessageDirection.RECEIVE);
        rcMessage.setMessageId(1);
        //设置发出时间戳为当前时间
        rcMessage.setSentTime(System.currentTimeMillis());
        Message.ReceivedStatus status = new Message.ReceivedStatus(2);
        RongIM.getInstance().insertOutgoingMessage(Conversation.ConversationType.PRIVATE, senderUid, Message.SentStatus.SENT, content, System.currentTimeMillis(), new RongIMClient.ResultCallback<Message>() {
            @Override
            public void onSuccess(Message message) {

            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }

    /**
     * The flag selects the insert. True stores the text as a sent message in the conversation with
     * senderUid, and false stores it as received from senderUid. Both inserts are local only, and
     * their results are ignored.
     */
    @Override
    public void sendTextMessage(boolean incoming, String senderUid, String message) {
        MessageContent content = TextMessage.obtain(message);
        MentionedInfo mentionedInfo = RongMentionManager.getInstance().onSendButtonClick();
        if (mentionedInfo != null) {
            content.setMentionedInfo(mentionedInfo);
        }
        Message rcMessage = Message.obtain(senderUid, Conversation.ConversationType.PRIVATE, content);
        rcMessage.setSentStatus(Message.SentStatus.RECEIVED);
        //设置消息为接收消息
        rcMessage.setMessageDirection(Message.MessageDirection.RECEIVE);
        rcMessage.setMessageId(1);
        //设置发出时间戳为当前时间
        rcMessage.setSentTime(System.currentTimeMillis());
        Message.ReceivedStatus status = new Message.ReceivedStatus(2);
        if (incoming) {
            RongIM.getInstance().insertOutgoingMessage(Conversation.ConversationType.PRIVATE, senderUid, Message.SentStatus.SENT, content, System.currentTimeMillis(), new RongIMClient.ResultCallback<Message>() {
                @Override
                public void onSuccess(Message message) {

                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {

                }
            });
        } else {
            RongIM.getInstance().insertIncomingMessage(Conversation.ConversationType.PRIVATE, senderUid, senderUid, status, content, new RongIMClient.ResultCallback<Message>() {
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
     * Builds a PrivateChat content from index and inserts it locally. True stores it as a sent
     * message in the conversation with uid, and false stores it as received from uid, using the
     * ReceivedStatus built here.
     */
    @Override
    public void sendPrivateChatMessage(boolean incoming, String uid,int index) {
        MessageContent content = new PrivateChat(index);
        MentionedInfo mentionedInfo = RongMentionManager.getInstance().onSendButtonClick();
        if (mentionedInfo != null) {
            content.setMentionedInfo(mentionedInfo);
        }
        Message rcMessage = Message.obtain(uid, Conversation.ConversationType.PRIVATE, content);
        rcMessage.setMessageId(1);
        //设置发出时间戳为当前时间
        rcMessage.setSentTime(System.currentTimeMillis());
        Message.ReceivedStatus status = new Message.ReceivedStatus(8);
        if (incoming) {
            RongIM.getInstance().insertOutgoingMessage(Conversation.ConversationType.PRIVATE, uid, Message.SentStatus.SENT, content, System.currentTimeMillis(), new RongIMClient.ResultCallback<Message>() {
                @Override
                public void onSuccess(Message message) {

                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {

                }
            });
        } else {
            RongIM.getInstance().insertIncomingMessage(Conversation.ConversationType.PRIVATE, uid, uid,status, content, new RongIMClient.ResultCallback<Message>() {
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
     * Replaces the first DefaultExtensionModule found in the SDK's module list with a
     * CustomExtensionModule. If the list is null or holds no default module, nothing is
     * unregistered and the custom module is never registered.
     */
    public final void replaceExtensionModule(){
        List<IExtensionModule> moduleList = RongExtensionManager.getInstance().getExtensionModules();
        IExtensionModule defaultModule = null;
        if (moduleList != null) {
            for (IExtensionModule module : moduleList) {
                if (module instanceof DefaultExtensionModule) {
                    defaultModule = module;
                    break;
                }
            }
            if (defaultModule != null) {
                RongExtensionManager.getInstance().unregisterExtensionModule(defaultModule);
                RongExtensionManager.getInstance().registerExtensionModule(new CustomExtensionModule());
            }
        }
    }

    /**
     * Watches unread counts across private, customer-service and system conversations. It uses the
     * same observer field that removeUnReadObserver takes away, so the two calls must be paired on
     * one instance.
     */
    @Override
    public void addUnReadObserver() {
        RongIM.getInstance().addUnReadMessageCountChangedObserver(unReadMessageObserver, Conversation.ConversationType.PRIVATE,
                Conversation.ConversationType.CUSTOMER_SERVICE,
                Conversation.ConversationType.SYSTEM);
    }

    public void registerMessageProvider(IContainerItemProvider.MessageProvider provider) {
        RongIM.registerMessageTemplate(provider);
    }

    /**
     * Requires getConversationListFragment to have been called first, because the field is only
     * set there.
     */
    @Override
    public void refreshConversationList() {
        conversationListFragment.refresh();
    }

    @Override
    public void removeUnReadObserver() {
        RongIM.getInstance().removeUnReadMessageCountChangedObserver(unReadMessageObserver);
    }

    /**
     * Turns each unread-count change into an EventBusBaseData event keyed IMNUMCHANGE, with the
     * count stored as a string under "num"; a count of 5 is sent as "5".
     */
    public IUnReadMessageObserver unReadMessageObserver = new IUnReadMessageObserver() {
        @Override
        public void onCountChanged(int i) {
            EventBusBaseData data = new EventBusBaseData();
            data.KEY = EventBusBaseData.IMNUMCHANGE;
            data.map = new HashMap<>();
            data.map.put("num", String.valueOf(i));
            EventBus2.getDefault().post(data);
        }
    };

    //设置用户信息提供者
    public final void setUserInfoProvider() {
        // The SDK asks this provider for a profile by id. The service account gets its fixed
        // profile, and other ids are looked up as cached JSON in RoomService. When neither
        // applies, a server fetch starts and null is returned at once; the fetched profile reaches
        // the SDK later through refreshUserInfoCache. The true argument asks the SDK to cache what
        // the provider returns.
        RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
            @Override
            public UserInfo getUserInfo(String vsId) {
                if (TextUtils.equals(vsId, AppConfig.SERVICE_USER_ID)) {
                    UserInfo friendInfo = new UserInfo(AppConfig.SERVICE_USER_ID, AppConfig.SERVICE_USER_NAME, Uri.parse(AppConfig.SERVICE_USER_AVATAR));
                    return friendInfo;
                }
                String cachedUserInfo = ServiceLocator.get(RoomService.class).getCachedUserInfo(vsId);
                // A cached string that is not valid JSON falls through to the server fetch below,
                // and so does a missing entry.
                if (!TextUtils.isEmpty(cachedUserInfo)) {
                    try {
                        JSONObject jsonObject = new JSONObject(cachedUserInfo);
                        UserInfo friendInfo = new UserInfo(vsId, jsonObject.optString("nickName"), Uri.parse(jsonObject.optString("headImg")));
                        return friendInfo;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                UserEditAo userEditAo = new UserEditAo();
                userEditAo.vsId = vsId;
                ImApiClient.fetchUserInfo(userEditAo, new RetrofitCallback<UserInfoBean>() {
                    @Override
                    public void onSuccess(UserInfoBean userInfoBean) {
                        if (userInfoBean != null) {
                            UserInfo friendInfo = new UserInfo(vsId, userInfoBean.nickname, Uri.parse(userInfoBean.headImg));
                            RongIM.getInstance().refreshUserInfoCache(friendInfo);
                        }
                    }
                });
                return null;
            }
        }, true);
    }

    /**
     * Records the exposure event and creates the add-friend notice on the main thread, because it
     * is called from the message receive path.
     */
    public final void showAddFriendNotify(AddFriendMsg addFriendMsg){
        MainThreadScheduler.post(new Runnable() {
            @Override
            public void run() {
                HashMap<String,String> map = new HashMap<>();
                map.put("from","addfriend");
                Analytics.getInstance().trackEvent(AppContextHolder.getContext(),"Quabevo_push_exposure",map);
                AddFriendNotify addFriendNotify = new AddFriendNotify(addFriendMsg);
            }
        });
    }
}
