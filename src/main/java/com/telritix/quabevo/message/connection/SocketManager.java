/*
 * Runs the app's single message socket: getInstance builds the singleton, whose constructor
 * registers it in ServiceLocator as SocketClient and AuthStatusCallback. setConfig must come
 * first, because createSocket opens the OkSocket connection manager, the MessageSender and the
 * receiver chain there; connect, addProvider and removeProvider use those objects without null
 * checks. The receiver is a DispatchingActionListener that maps top-level type codes to message
 * classes and is built with a parser map whose parsers hold their own code tables. Auth results
 * arrive through the AuthStatusCallback methods and are passed to whichever AuthListener
 * ServiceLocator holds.
 */
package com.telritix.quabevo.message.connection;

import android.util.Log;
import android.util.SparseArray;

import com.dynamicload.framework.context.AppContextHolder;
import com.dordeno.vivashow.library.commonutils.PreferenceUtils;
import com.telritix.quabevo.message.api.AuthListener;
import com.telritix.quabevo.message.api.AuthStatusCallback;
import com.telritix.quabevo.message.api.ConnectionCallback;
import com.telritix.quabevo.message.api.SocketClient;
import com.telritix.quabevo.message.dispatcher.BaseDispatcher;
import com.telritix.quabevo.message.dispatcher.MessageSender;
import com.telritix.quabevo.message.dispatcher.SocketActionHandler;
import com.telritix.quabevo.message.parser.DispatchingActionListener;
import com.telritix.quabevo.message.parser.MessageParser;
import com.telritix.quabevo.message.parser.OrientationParser;
import com.telritix.quabevo.message.parser.Provider;
import com.telritix.quabevo.message.parser.PushParser;
import com.telritix.quabevo.message.pojo.AnnouncementMessage;
import com.telritix.quabevo.message.pojo.ApplyQueueRefreshMsg;
import com.telritix.quabevo.message.pojo.AuthResMessage;
import com.telritix.quabevo.message.pojo.BanCanceled;
import com.telritix.quabevo.message.pojo.BossPickEndMsg;
import com.telritix.quabevo.message.pojo.BossPickInfo;
import com.telritix.quabevo.message.pojo.BossPickTimeMsg;
import com.telritix.quabevo.message.pojo.BoxGiftMessage;
import com.telritix.quabevo.message.pojo.BoxLevleMessage;
import com.telritix.quabevo.message.pojo.BoxResultDetailMsg;
import com.telritix.quabevo.message.pojo.CalPointsMessage;
import com.telritix.quabevo.message.pojo.ChatResMessage;
import com.telritix.quabevo.message.pojo.CleanChatMsg;
import com.telritix.quabevo.message.pojo.CloseMic;
import com.telritix.quabevo.message.pojo.ComFloatBean;
import com.telritix.quabevo.message.pojo.CpHomeUnlockMessage;
import com.telritix.quabevo.message.pojo.EmbraceWheat;
import com.telritix.quabevo.message.pojo.EnterRoom;
import com.telritix.quabevo.message.pojo.EnterRoomInvite;
import com.telritix.quabevo.message.pojo.ExitRoom;
import com.telritix.quabevo.message.pojo.FreeCall;
import com.telritix.quabevo.message.pojo.FriendAddPushMsg;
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
import com.telritix.quabevo.message.pojo.MatchCoinsMsg;
import com.telritix.quabevo.message.pojo.MicSortListChanged;
import com.telritix.quabevo.message.pojo.NewApplyMsg;
import com.telritix.quabevo.message.pojo.OnWheat;
import com.telritix.quabevo.message.pojo.OneComandMsg;
import com.telritix.quabevo.message.pojo.PartyGuideMsg;
import com.telritix.quabevo.message.pojo.PkInfoMessage;
import com.telritix.quabevo.message.pojo.PluseResMessage;
import com.telritix.quabevo.message.pojo.PointLudoMsg;
import com.telritix.quabevo.message.pojo.PointPartyMsg;
import com.telritix.quabevo.message.pojo.PublicMsg;
import com.telritix.quabevo.message.pojo.PushMessage;
import com.telritix.quabevo.message.pojo.RandomPartyTipsMsg;
import com.telritix.quabevo.message.pojo.RoomAnchorSkillMsg;
import com.telritix.quabevo.message.pojo.RoomGuideEnterMsg;
import com.telritix.quabevo.message.pojo.RoomInviteClose;
import com.telritix.quabevo.message.pojo.RoomInviteStart;
import com.telritix.quabevo.message.pojo.RoomMode;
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
import com.telritix.quabevo.message.pojo.SwitchCaLMessage;
import com.telritix.quabevo.message.pojo.SystemMessage;
import com.telritix.quabevo.message.pojo.TakeMicModeChangeMsg;
import com.telritix.quabevo.message.pojo.ThemePushInfo;
import com.telritix.quabevo.message.pojo.UpdateGameInfoBean;
import com.telritix.quabevo.message.pojo.NewUserRewardBean;
import com.telritix.quabevo.message.pojo.UserInfoChange;
import com.telritix.quabevo.message.pojo.UserLevelChanged;
import com.telritix.quabevo.message.pojo.UserListChanged;
import com.telritix.quabevo.message.pojo.UserRoleChange;
import com.telritix.quabevo.message.pojo.UserScoreChanged;
import com.telritix.quabevo.message.protocol.OrientationMessage;
import com.telritix.quabevo.message.protocol.ReaderProtocol;
import com.viva.live.up.socket.client.sdk.OkSocket;
import com.viva.live.up.socket.client.sdk.client.ConnectionInfo;
import com.viva.live.up.socket.client.sdk.client.OkSocketOptions;
import com.viva.live.up.socket.client.sdk.client.action.ISocketActionListener;
import com.viva.live.up.socket.client.sdk.client.connection.IConnectionManager;
import com.viva.live.up.socket.core.iocore.interfaces.ISendable;
import com.viva.live.up.socket.core.utils.SLog;

public class SocketManager implements AuthStatusCallback, SocketClient {

    public static String lastKey;

    /**
     * Remote setting "RELEASE_socket_reconnect_delay": milliseconds before the first reconnect
     * attempt (ReconnectionManager waits longer after each failure); unset or not a number keeps
     * the default.
     */
    public static String reconnectDelay;

    /**
     * Kept from the last setConfig call; createSocket reads mIp and mPort from it only when the
     * connection manager is first built.
     */
    private SocketConfig connectionInfo;

    /**
     * Null until the first setConfig, then the same object for good, since createSocket returns
     * early once it and sender exist.
     */
    private IConnectionManager connectionManager;

    /**
     * Created together with connectionManager; setConfig gives it the auth fields of each config
     * it receives.
     */
    private MessageSender sender;

    /**
     * Handed to the socket options in createSocket; startPulse reaches the same object through
     * this field.
     */
    private ReconnectionManager reconnectionManager;


    /**
     * The argument must be an ISendable, or the cast throws ClassCastException; after that it
     * takes the same path as send, so nothing goes out before setConfig.
     */
    @Override
    public void sendObject(Object iSendable) {
        send((ISendable) iSendable);
    }

    /**
     * Holder idiom: the JVM initialises SingletonHolder on the first getInstance call, so the
     * instance is built lazily and exactly once, even with concurrent callers.
     */
    private static class SingletonHolder {
        private static SocketClient INSTANCE = new SocketManager();
    }

    /**
     * Registering here rather than in setConfig means ServiceLocator returns this object as
     * SocketClient or AuthStatusCallback as soon as getInstance has run, before any config exists.
     */
    private SocketManager() {
        ServiceLocator.register(SocketClient.class, this);
        ServiceLocator.register(AuthStatusCallback.class, this);
    }

    /**
     * Delegates to ReconnectionManager.reconnectDelay; before the first setConfig
     * reconnectionManager is null and the call does nothing.
     */
    @Override
    public void startPulse() {
        if (reconnectionManager != null) {
            reconnectionManager.reconnectDelay();
        }
    }

    /**
     * Order matters: createSocket must run before sender.setAuthInfo, because sender is created
     * there. Only the first call opens a connection manager for its ip and port; a later call with
     * another address keeps the existing connection manager and only replaces the stored config
     * and the sender's auth info. A null config on the first call throws NullPointerException when
     * createSocket reads mIp.
     */
    @Override
    public void setConfig(SocketConfig connectionInfo) {
        this.connectionInfo = connectionInfo;
        createSocket();
        sender.setAuthInfo(connectionInfo);
    }


    private void createSocket() {

        // Read on every call, even when the early return below skips its use; falls back to 10
        // when the preference is absent.
        int feedDotTimes = PreferenceUtils.getInt(AppContextHolder.getContext(), "socket_feed_dot_times", 10);

        // Makes createSocket build the socket stack once for the singleton; both fields are
        // assigned together below.
        if (connectionManager != null && sender != null) {
            return;
        }
        SLog.setIsDebug(true);
        OkSocketOptions.Builder builder = new OkSocketOptions.Builder();
        // Stored in the field so startPulse reaches the same ReconnectionManager the socket
        // options use.
        reconnectionManager = new ReconnectionManager();
        builder.setReconnectionManager(reconnectionManager);

        builder.setIOThreadMode(OkSocketOptions.IOThreadMode.DUPLEX);
        // ReaderProtocol supplies the framing used to split incoming bytes into messages.
        builder.setReaderProtocol(new ReaderProtocol());
        // A pulse every 5000 ms; the lose-times limit comes from the preference read above, so the
        // default 10 spans 10 × 5000 = 50000 ms of pulses. Connect attempts time out after 5
        // seconds.
        builder.setPulseFrequency(5 * 1000);
        builder.setPulseFeedLoseTimes(feedDotTimes);
        builder.setConnectTimeoutSecond(5);
        // The address comes from the config stored by setConfig, so connectionInfo must be set
        // before this runs.
        connectionManager =
                OkSocket.open(
                        new ConnectionInfo(connectionInfo.mIp, connectionInfo.mPort))
                        .option(builder.build());
        // The same sender goes into SocketActionHandler, so the receiver chain shares the sender
        // that setConfig later gives the auth info to.
        sender = new MessageSender(connectionManager);
        ISocketActionListener connectionListener = createActionListener(new SocketActionHandler(sender));
        // Registered before any connect call, so the receiver is in place for the first
        // connection.
        connectionManager.registerReceiver(connectionListener);
    }

    /**
     * Requires a prior setConfig: sender is null until then and the call throws
     * NullPointerException.
     */
    @Override
    public void addProvider(Provider provider) {
        sender.addProvider(provider);
    }

    /**
     * Same precondition as addProvider.
     */
    @Override
    public void removeProvider(Provider provider) {
        sender.removeProvider(provider);
    }


    /**
     * ServiceLocator keeps one AuthListener, so adding a second replaces the first and only the
     * latest receives auth callbacks.
     */
    @Override
    public void addAuthListener(AuthListener listener) {
        ServiceLocator.register(AuthListener.class, listener);
    }

    /**
     * As with auth listeners, only the most recently added ConnectionCallback stays registered.
     */
    @Override
    public void addConnectionListener(ConnectionCallback listener) {
        ServiceLocator.register(ConnectionCallback.class, listener);
    }

    /**
     * Requires setConfig first, since connectionManager is created there; calling earlier throws
     * NullPointerException.
     */
    @Override
    public void connect() {
        connectSocket();
    }

    private void connectSocket() {
        connectionManager.connect();
    }


    /**
     * Top-level type codes are mapped to message classes here. 2457 and 32773 are also the keys of
     * the map from createParserMap, pairing the PushMessage and OrientationMessage classes with
     * the parsers that hold their second-level code tables.
     */
    private ISocketActionListener createActionListener(BaseDispatcher dispatcher) {
        DispatchingActionListener actionListener =
                new DispatchingActionListener(dispatcher, createParserMap());
        actionListener.registerClass(32769, AuthResMessage.class);
        actionListener.registerClass(32770, PluseResMessage.class);
        actionListener.registerClass(2457, PushMessage.class);
        actionListener.registerClass(
                32773, OrientationMessage.class);

        return actionListener;
    }


    /**
     * Each code appears once, but several codes share a class: 2400 and 2406 give GiftMessage,
     * 3107 to 3109 give PkInfoMessage, 2321, 2322, 2323 and 103041000 give RoomPkInfoMsg, and
     * LuckyCoinsInfo and LuckyCoinsResult each sit under two codes. A new push type needs its
     * class and one line here.
     */
    private MessageParser createPushParser() {
        MessageParser<PushMessage> pushParser = new PushParser();
        pushParser.registerClass(2101, OnWheat.class);
        pushParser.registerClass(2102, LeftWheat.class);
        pushParser.registerClass(2103, EmbraceWheat.class);
        pushParser.registerClass(2104, LeftWheatByAnchor.class);
        pushParser.registerClass(2105, LockedWheat.class);
        pushParser.registerClass(2108, BanCanceled.class);
        pushParser.registerClass(2201, EnterRoom.class);
        pushParser.registerClass(2202, ExitRoom.class);
        pushParser.registerClass(2203, KickedRoom.class);
        pushParser.registerClass(2301, UserListChanged.class);
        pushParser.registerClass(2302, MicSortListChanged.class);
        pushParser.registerClass(2304, ChatResMessage.class);
        pushParser.registerClass(2306, RoomMode.class);
        pushParser.registerClass(2106, LockedWheatCancel.class);
        pushParser.registerClass(2107, CloseMic.class);
        pushParser.registerClass(2305, SystemMessage.class);
        pushParser.registerClass(2400, GiftMessage.class);
        pushParser.registerClass(2406, GiftMessage.class);
        pushParser.registerClass(2403, UserScoreChanged.class);
        pushParser.registerClass(2307, GuideFlowMessage.class);
        pushParser.registerClass(2308, GuideSendGiftMessage.class);
        pushParser.registerClass(2309, FriendAddPushMsg.class);
        pushParser.registerClass(2310, AnnouncementMessage.class);
        pushParser.registerClass(3001, UpdateGameInfoBean.class);
        pushParser.registerClass(3102, LuckyCoinsInfo.class);
        pushParser.registerClass(3103, LuckyCoinsResult.class);
        pushParser.registerClass(2501, UserLevelChanged.class);
        pushParser.registerClass(2311, UserInfoChange.class);
        pushParser.registerClass(2313, ThemePushInfo.class);

        pushParser.registerClass(3104, BoxGiftMessage.class);
        pushParser.registerClass(3106, BoxLevleMessage.class);

        pushParser.registerClass(3107, PkInfoMessage.class);
        pushParser.registerClass(3108, PkInfoMessage.class);
        pushParser.registerClass(3109, PkInfoMessage.class);

        //call 消息
        pushParser.registerClass(2314, SwitchCaLMessage.class);
        pushParser.registerClass(2315, CalPointsMessage.class);

        //CP
        pushParser.registerClass(3201001, CpHomeUnlockMessage.class);

        //ludo
        pushParser.registerClass(30130001, LudoMatchBean.class);
        pushParser.registerClass(30130004, LudoInviteMsg.class);
        pushParser.registerClass(30130003, LudoPlayerMsg.class);
        pushParser.registerClass(30130005, LudoKickOutMsg.class);
        pushParser.registerClass(2316, EnterRoomInvite.class);
        pushParser.registerClass(2320, RoomInviteClose.class);
        pushParser.registerClass(2317, RoomInviteStart.class);
        pushParser.registerClass(30070001, LudoMatchMsg.class);
        pushParser.registerClass(2318, PointPartyMsg.class);
        pushParser.registerClass(2319, PartyGuideMsg.class);
        pushParser.registerClass(30130006, PointLudoMsg.class);
        pushParser.registerClass(30130008, MatchCoinsMsg.class);
        pushParser.registerClass(3002001, RandomPartyTipsMsg.class);
        pushParser.registerClass(30130007, LudoChatMsg.class);
        pushParser.registerClass(2326, CleanChatMsg.class);

        pushParser.registerClass(2327, TakeMicModeChangeMsg.class);
        pushParser.registerClass(2329, NewApplyMsg.class);
        pushParser.registerClass(2328, ApplyQueueRefreshMsg.class);

        pushParser.registerClass(2324, RoomPkInviteMsg.class);
        pushParser.registerClass(2321, RoomPkInfoMsg.class);
        pushParser.registerClass(2323, RoomPkInfoMsg.class);
        pushParser.registerClass(2322, RoomPkInfoMsg.class);
        pushParser.registerClass(103041000, RoomPkInfoMsg.class);
        pushParser.registerClass(2325, RoomPkRefuseInviteMsg.class);

        pushParser.registerClass(3015002, BoxResultDetailMsg.class);

        pushParser.registerClass(2330, SecretChatApply.class);
        pushParser.registerClass(3002002, SecretChatPay.class);
        pushParser.registerClass(2332, SecretChatRefuse.class);
        pushParser.registerClass(2331, SecretChatCancel.class);
        pushParser.registerClass(2333, SecretChatHangUp.class);
        pushParser.registerClass(2335, SecretChatPickMeTime.class);
        pushParser.registerClass(3002003, SecretChatRechargeTip.class);

        pushParser.registerClass(2336, OneComandMsg.class);
        pushParser.registerClass(2338, PublicMsg.class);

        pushParser.registerClass(3111, FreeCall.class);
        pushParser.registerClass(2410, ComFloatBean.class);

        pushParser.registerClass(103041001, LuckyCoinsInfo.class);
        pushParser.registerClass(103041002, LuckyCoinsResult.class);

        pushParser.registerClass(2339, LowestBattleMsg.class);
        pushParser.registerClass(30130009, LudoChannelMsg.class);
        pushParser.registerClass(3015005, LudoBuyMsg.class);

        pushParser.registerClass(103041008, RoomTypeChangeMsg.class);
        pushParser.registerClass(103041005, BossPickInfo.class);
        pushParser.registerClass(103041009, BossPickTimeMsg.class);
        pushParser.registerClass(103041006, BossPickEndMsg.class);
        pushParser.registerClass(103041003, RoomGuideEnterMsg.class);
        pushParser.registerClass(103041015, RoomAnchorSkillMsg.class);
        pushParser.registerClass(30130013, RoomTeamGameMsg.class);
        pushParser.registerClass(3008001, RoomWithdrawMsg.class);
        // The room module's receiver handles these two (the new-user reward and a role gained);
        // the first commit gave them no code.
        pushParser.registerClass(103041010, NewUserRewardBean.class);
        pushParser.registerClass(103041011, UserRoleChange.class);

        return pushParser;
    }

    /**
     * 2106 and 2107 are also in the push table with the same classes, so those two codes give
     * LockedWheatCancel and CloseMic whichever parser handles them.
     */
    private MessageParser createOrientationParser() {
        MessageParser<OrientationMessage> orientationParser = new OrientationParser();
        orientationParser.registerClass(2106, LockedWheatCancel.class);
        orientationParser.registerClass(2107, CloseMic.class);
        return orientationParser;
    }

    /**
     * Keys must match the top-level codes registered in createActionListener; a fresh map with
     * fresh parsers is built for each listener.
     */
    private SparseArray<MessageParser> createParserMap() {
        SparseArray<MessageParser> map = new SparseArray<>();
        map.put(2457, createPushParser());
        map.put(32773, createOrientationParser());
        return map;
    }

    /**
     * Disconnects only when a connection manager exists and is connected; the fields stay set, so
     * connect can later be called on the same connection manager without another setConfig.
     */
    @Override
    public void stopPulse() {
        if (connectionManager != null && connectionManager.isConnect()) {
            Log.d("OkSocket", "disConnect-----------------------------");
            connectionManager.disconnect();
        }
    }

    /**
     * False before the first setConfig as well as while disconnected.
     */
    @Override
    public boolean isConnected() {
        return connectionManager != null && connectionManager.isConnect();
    }

    /**
     * Before setConfig the message is dropped without error; afterwards it goes to the connection
     * manager whatever its connection state.
     */
    public void send(ISendable iSendable) {
        if (connectionManager != null) {
            connectionManager.send(iSendable);
        }
    }

    /**
     * The first call triggers SingletonHolder's initialisation and with it the ServiceLocator
     * registrations made in the constructor.
     */
    public static SocketClient getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Each auth callback looks up the AuthListener when it fires, so a listener added after setup
     * still gets later events; with no listener registered the event is dropped.
     */
    @Override
    public void onTokenInvalid() {
        AuthListener authListener = ServiceLocator.getService(AuthListener.class);
        if (authListener != null) {
            authListener.onTokenInvalid();
        }
    }

    @Override
    public void onKicked() {
        AuthListener authListener = ServiceLocator.getService(AuthListener.class);
        if (authListener != null) {
            authListener.onKicked();
        }
    }

    @Override
    public void onSuccess(String ibcLevel) {
        AuthListener authListener = ServiceLocator.getService(AuthListener.class);
        if (authListener != null) {
            authListener.onSuccess(ibcLevel);
        }
    }

    /**
     * Passed on to the listener's onError, whose name differs from this callback's.
     */
    @Override
    public void onAuthError(ErrorCode errorCode) {
        AuthListener authListener = ServiceLocator.getService(AuthListener.class);
        if (authListener != null) {
            authListener.onError(errorCode);
        }
    }
}
