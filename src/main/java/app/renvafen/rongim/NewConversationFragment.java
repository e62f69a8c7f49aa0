/*
 * Runs a private chat screen on RongIM that decides, for each send, whether text, voice or images
 * go straight out, cost coins, count against a free quota, or are refused. initFragment reads
 * views found in onCreateView, takes the target from the conversation URI and starts server
 * lookups. Their callbacks fill isAnchor, isFemale, anchorUserId, anchorAppId and isFirstSender,
 * so sends made before the lookups return take the default branches. Per-target unread counts,
 * conversation type codes and reported robot message ids live in static UserCache maps that other
 * screens also read. Incoming messages pass through onEventMainThread and showMsg into the
 * adapter, while tips are inserted locally as incoming messages.
 */
package app.renvafen.rongim;

import aj.l_2;

import analytics.Analytics;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.MotionEventCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.renvafen.api.ImApiClient;
import app.renvafen.bean.AccountAo;
import app.renvafen.bean.AccountDetail;
import app.renvafen.bean.BlockUserAo;
import app.renvafen.bean.IMConstantBean;
import app.renvafen.bean.MessageAo;
import app.renvafen.bean.MockLudoImAo;
import app.renvafen.bean.PropDetailBean;
import app.renvafen.bean.PushInviteAo;
import app.renvafen.bean.QueryMsgPioneerAo;
import app.renvafen.bean.QueryMsgPioneerBean;
import app.renvafen.bean.RobotMessageBean;
import app.renvafen.bean.RoomAo;
import app.renvafen.bean.RoomBean;
import app.renvafen.bean.UiExtra;
import app.renvafen.bean.UserEditAo;
import app.renvafen.custommessage.UnRechargeTipMessage;
import app.renvafen.widget.BlockDialog;

import callback.PioneerCallback;

import com.google.gson.Gson;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.dordeno.vivashow.library.commonutils.ClickUtils;
import com.dordeno.vivashow.library.commonutils.SpUtils;
import com.dordeno.vivashow.library.commonutils.ToastUtils;
import com.telritix.quabevo.common.permission.PermissionHelper;
import com.telritix.quabevo.common.user.AppConfig;
import com.telritix.quabevo.common.user.RegisterBean;
import com.telritix.quabevo.common.user.UserCache;
import com.telritix.quabevo.common.user.UserInfoBean;
import com.telritix.quabevo.common.user.UserManager;
import com.telritix.quabevo.common.widget.CamdyImageView;
import com.telritix.quabevo.common.widget.OvalImageView;
import com.telritix.service.activity.IActivityService;
import com.telritix.service.data.EventBusBaseData;
import com.telritix.service.rongim.IRongIMService;
import com.telritix.service.room.GiftModel;
import com.telritix.service.room.RoomService;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import constants.ImConstantKeys;

import core.AppContextHolder;

import images.ResourceImageLoader;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.mention.RongMentionManager;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.picture.entity.LocalMedia;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.widget.AutoRefreshListView;
import io.rong.imkit.widget.adapter.MessageListAdapter;
import io.rong.imlib.MessageTag;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.location.message.RealTimeLocationStartMessage;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MentionedInfo;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.CSPullLeaveMessage;
import io.rong.message.ImageMessage;
import io.rong.message.RecallNotificationMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import json.JsonUtils;

import kotlin.Unit;

import locator.ServiceLocator;

import notice.ToastUtils2;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import permissions.PermissionConstants;

import purchase.PurchaseSource;

import recall.RecallListener;
import recall.RecallManager;

import robot.RobotChatHelper;
import robot.RobotMessageParser;

import util.ImageLoader;
import util.ListStorage;

public class NewConversationFragment extends CustomConversationFragment {

    public static final String MENU_REPORT = "reportID";
    /**
     * 融云服务端的 targetUserId
     */
    public String mTargetId;
    /**
     * 用户名
     */
    public String mNickName;
    /**
     * ConversationType 类型
     */
    private Conversation.ConversationType mConversationType;
    /**
     * Refreshed from RoomService before every send and on each friend-list broadcast, because
     * friendship can change while the screen is open; a friend skips every payment and quota gate.
     */
    private boolean isFriend = false;
    /**
     * isAnchor and isFemale describe the target, not the viewer, and stay false until
     * handleRecharge's user-info response arrives, so an early send is treated as going to a
     * non-anchor male target.
     */
    private boolean isAnchor = false;
    private boolean isFemale = false;
    /**
     * -1，初始化值；0，对方是第一个发送信息的人；1，自己是第一个发送信息的人
     */
    private int isFirstSender = -1;
    /**
     * Created in onResolveAdapter; most methods here read it without a null check, so they rely on
     * the parent having resolved the adapter first.
     */
    public ConversationListAdapter mListAdapter;

    private AutoRefreshListView mList;
    private ImageView mLiveToggle;

    /**
     * Free-message cap compared with the per-viewer counter stored under "im_msg_to_anchor_count_"
     * plus the viewer id; once the counter reaches it, a non-paying viewer's text, voice or image
     * to an anchor is blocked and the recharge screen opens.
     */
    private Double maxCount = 0.0;
    private LinearLayout rl_room;
    private TextView mTvNickName;
    private View mViewBack;
    private ImageView mIvCloseTip;
    private RelativeLayout mCloseTipParent;
    /**
     * The three call-related views stay hidden until queryUserCallAuthority reports callFlag; the
     * tip SVGA and its companion image are shown together and hidden together.
     */
    private SVGAImageView iv_private_voice_tip;
    private ImageView iv_private_voice_s;
    private SVGAImageView iv_private_voice;

    /**
     * Root view from the parent's onCreateView, kept as the container in which playGiftEffect
     * draws full-screen gift effects.
     */
    private ViewGroup rootView;

    /**
     * Persists the lists "msgIdList_anchor" and "msgIdList_user" of target ids that have already
     * been shown each kind of tip by sendTips, so a tip survives app restarts as already shown.
     */
    private ListStorage dataSave = new ListStorage(AppContextHolder.get());

    /**
     * Receives "friendListNotify" and clears the unread counter for this target only when an entry
     * already exists, so no new zero entry is created; it then recomputes the conversation type,
     * since the friendship may just have changed.
     */
    public BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("friendListNotify")) {
                if (UserCache.unreadCounts.containsKey(getTargetId())) {
                    UserCache.unreadCounts.put(getTargetId(), 0);
                }
                setConversationType();
            }
        }
    };
    private ImageView mIvGift;
    private ImageView mIvMore;
    private View mGiftView;
    private ImageView mIvUserHead;
    /**
     * Makes the unread-count correction in refreshBubbleUI run at most once per fragment, even
     * though queryNobleInfo can call refreshBubbleUI again.
     */
    private boolean hadCheck = false;

    /**
     * Server-side app id and user id of the target, filled by handleRecharge; while either is null
     * the reply reports are skipped and payment requests carry null ids.
     */
    private String anchorAppId;
    private String anchorUserId;

    /**
     * Recomputed on every voice touch event by comparing the cached gold balance with price; only
     * the paid voice branches read it.
     */
    private boolean hasEnoughMoney = false;

    private View mMsgListView;

    /**
     * Per-message price read once when the fragment is constructed; a later price change in
     * RoomService is not seen by this instance.
     */
    public int price = ServiceLocator.get(RoomService.class).getMessagePrice();

    /**
     * Static, so it is shared by every instance; initFragment clears it and refreshBubbleUI
     * overwrites it with the last noble level and bubble URL it applied.
     */
    public static UiExtra uiExtra;
    /**
     * Replaces a recalled message with its recall notice at the same adapter position: remove,
     * then add at that index, so the rest of the list keeps its order. The work is posted through
     * getHandler() rather than done inside the callback. It is registered in onResolveAdapter and
     * unregistered in onDestroy.
     */
    public RecallListener mRecallBean = new RecallListener() {
        @Override
        public void onRecall(final int position, final Message message, RecallNotificationMessage notification) {
            final RecallNotificationMessage message1 = notification;
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    UIMessage uiMessage = UIMessage.obtain(Message.obtain(getTargetId(), Conversation.ConversationType.PRIVATE, message1));
                    mListAdapter.remove(position);
                    mListAdapter.notifyDataSetChanged();
                    mListAdapter.add(uiMessage, position);
                    mListAdapter.notifyDataSetChanged();
                }
            });
        }
    };
    /**
     * Set in onResume and cleared in onPause so giftReceiver plays effects only while this chat is
     * in front.
     */
    private boolean isResume = false;

    @Override
    public void initFragment(Uri uri) {
        super.initFragment(uri);
        if (uri != null) {
            // Turns the URI's last path segment into the enum by upper-casing it with Locale.US,
            // e.g. "private" becomes PRIVATE; a segment that matches no constant makes valueOf
            // throw IllegalArgumentException.
            mConversationType = Conversation.ConversationType.valueOf(uri.getLastPathSegment().toUpperCase(Locale.US));
            mTargetId = uri.getQueryParameter("targetId");
            mNickName = uri.getQueryParameter("title");
            isFriend = ServiceLocator.get(RoomService.class).isFriend(getTargetId());
            // Clears the static bubble settings so a previous conversation's noble bubble does not
            // carry over before queryNobleInfo answers for this target.
            uiExtra = null;
            initUI();
            // Starts the chain user info, then call authority and noble info, then refreshBubbleUI
            // and setConversationType, which fills the target fields that the send gates need.
            handleRecharge();

            RegisterBean registerBean = UserManager.getRegisterBean(getActivity());
            UserInfoBean userInfoBean = registerBean.userInfo;
            // For a logged-in viewer who is not an anchor, fetches who sent first ahead of time;
            // isSendMsg false tells the server this lookup is not a send.
            if (!userInfoBean.isAnchor() && AppConfig.isLogin()) {
                querySecretMsgPioneer(false, null);
            }

            RobotChatHelper.start(getTargetId());

            regesterLocalIntentReceiver(getActivity(), broadcastReceiver);
            // Moves unread messages parked for this target into its live counter and remembers the
            // amount for refreshBubbleUI; for example, pending 3 and live 2 give live 5, pending 0
            // and unReadMsgCountOut 3. The containsKey checks come first because unboxing a
            // missing entry would throw.
            if (UserCache.pendingUnreadCounts.containsKey(getTargetId())&&UserCache.pendingUnreadCounts.get(getTargetId())!=0) {
                unReadMsgCountOut = UserCache.pendingUnreadCounts.get(getTargetId());
                if (UserCache.unreadCounts.containsKey(getTargetId())) {
                    int unreadCount = UserCache.unreadCounts.get(getTargetId());
                    UserCache.unreadCounts.put(getTargetId(),unreadCount+ unReadMsgCountOut);
                }else {
                    UserCache.unreadCounts.put(getTargetId(),unReadMsgCountOut);
                }
                UserCache.pendingUnreadCounts.put(getTargetId(), 0);
            }
            if (AppConfig.isLogin()) {
                queryUserRoomInfo();
            }
        }
    }

    /**
     * Needs the views found in onCreateView; it hides gift and more buttons for special accounts
     * and for a chat with oneself, and shows the avatar only if RongUserInfoManager already holds
     * the target's user info.
     */
    private void initUI() {
        if (!TextUtils.isEmpty(mNickName)) {
            mTvNickName.setText(mNickName);
        }
        if (AppConfig.isSpecialUser(mTargetId) || TextUtils.equals(mTargetId, UserManager.getUserId())) {
            mIvGift.setVisibility(View.GONE);
            mIvMore.setVisibility(View.GONE);
        } else {
            mIvGift.setVisibility(View.VISIBLE);
            mIvMore.setVisibility(View.VISIBLE);
        }
        UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(getTargetId());
        if (userInfo != null) {
            ImageLoader.load(mIvUserHead, userInfo.getPortraitUri());

        }
        HashMap<String, String> map = new HashMap<>();
        map.put("anchorid", mTargetId);
        map.put("anchorname", mNickName);

    }

    /**
     * Scans from the newest message back to the latest text from the target and reports whether
     * its "extra" JSON has a non-empty roomId; only that one message is checked. A message without
     * "extra" makes getString throw, which is caught and yields false.
     */
    private boolean isLudoMsg() {
        if (mListAdapter == null) {
            return false;
        }
        if (mListAdapter.getCount() == 0) {
            return false;
        }
        try {
            List<Message> list = mListAdapter.getMessageList();
            for (int i = list.size() - 1; i >= 0; i--) {
                Message message = list.get(i);
                if (TextUtils.equals(message.getObjectName(), "RC:TxtMsg")
                        && TextUtils.equals(message.getSenderUserId(), getTargetId())) {
                    String json = JsonUtils.toJson(message.getContent());
                    JSONObject jsonObject = new JSONObject(json);
                    String extra = jsonObject.getString("extra");
                    JSONObject extraJsonObject = new JSONObject(extra);
                    String roomId = extraJsonObject.optString("roomId");
                    return !TextUtils.isEmpty(roomId);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Finds the target's latest text message with the same newest-first scan and forwards its raw
     * "extra" string with the text being sent to mockLudoIm; it stops after the first match, and a
     * missing "extra" ends the scan silently.
     */
    private void checkTargetMsg(String content) {
        if (mListAdapter == null) {
            return;
        }
        if (mListAdapter.getCount() == 0) {
            return;
        }
        try {
            List<Message> list = mListAdapter.getMessageList();
            for (int i = list.size() - 1; i >= 0; i--) {
                Message message = list.get(i);
                if (TextUtils.equals(message.getObjectName(), "RC:TxtMsg")
                        && TextUtils.equals(message.getSenderUserId(), getTargetId())) {
                    String json = JsonUtils.toJson(message.getContent());
                    JSONObject jsonObject = new JSONObject(json);
                    String extra = jsonObject.getString("extra");
                    mockLudoIm(extra, content);
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the outgoing text together with roomId and gameType from the target's last message;
     * optInt gives 0 when gameType is absent. Empty extra or content sends nothing, and the
     * response is ignored.
     */
    private void mockLudoIm(String extra, String content) {
        if (TextUtils.isEmpty(extra)) {
            return;
        }
        if (TextUtils.isEmpty(content)) {
            return;
        }
        try {
            JSONObject extraJsonObject = new JSONObject(extra);
            MockLudoImAo ao = new MockLudoImAo();
            ao.uid = UserManager.getUid();
            ao.userId = UserManager.getUserId();
            ao.targetUid = getTargetId();
            ao.msg = content;
            ao.roomId = extraJsonObject.optString("roomId");
            ao.gameType = extraJsonObject.optInt("gameType");
            ImApiClient.mockLudoIm(ao, new RetrofitCallback<Object>() {
                @Override
                public void onSuccess(Object o) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decides whether a message still needs a robot report. The stored JSON maps viewer id to
     * target id to the last reported message id. For example, with {viewer: {target: "42"}},
     * message 42 returns at once and message 43 is passed on. A missing store, where Gson yields
     * null, or a missing list is replaced by an empty bean, so the first report creates it.
     */
    private void getMessageContentAndSendHttp(Message message) {
        message.getContent();

        Boolean isHas = Boolean.FALSE;

        String json = SpUtils.getString(AppContextHolder.get(), ImConstantKeys.IM_CONSTANT_KEY, "");
        IMConstantBean imConstantBean = new Gson().fromJson(json, IMConstantBean.class);
        if (imConstantBean != null) {
            if (imConstantBean.constantList != null) {
                if (imConstantBean.constantList.size() > 0) {
                    IMConstantBean.IMConstantDetail currentIMConstantBean = new IMConstantBean.IMConstantDetail();
                    // Every detail is checked, so if the list holds the viewer twice, the last
                    // matching entry wins.
                    for (IMConstantBean.IMConstantDetail detail : imConstantBean.constantList) {
                        if (detail.userId.equals(UserManager.getUserId())) {
                            isHas = true;
                            currentIMConstantBean = detail;
                        }
                    }
                    if (isHas) {
                        Map<String, String> messageMap = currentIMConstantBean.constantMap;
                        if (messageMap.containsKey(getTargetId())) {
                            String messageId = messageMap.get(getTargetId());
                            if (String.valueOf(message.getMessageId()).equals(messageId)) {
                                return;
                            } else {
                                //判断是否回复过
                                sendLastMessageReport(imConstantBean, message);
                            }
                        } else {
                            //判断是否回复过
                            sendLastMessageReport(imConstantBean, message);
                        }
                    } else {
                        //判断是否回复过
                        sendLastMessageReport(imConstantBean, message);
                    }
                } else {
                    //判断是否回复过
                    sendLastMessageReport(imConstantBean, message);
                }
            } else {
                IMConstantBean imConstantBean1 = new IMConstantBean();
                imConstantBean1.constantList = new ArrayList<>();
                //判断是否回复过
                sendLastMessageReport(imConstantBean1, message);
            }
        } else {
            IMConstantBean imConstantBean1 = new IMConstantBean();
            imConstantBean1.constantList = new ArrayList<>();
            //判断是否回复过
            sendLastMessageReport(imConstantBean1, message);

        }
    }

    /**
     * Only messages that RobotMessageParser turns into a bean with msgId and angleUserId are
     * recorded and reported. The stored map is updated and saved before the duplicate check, so
     * the last message id advances even when msgId was already reported.
     */
    private void sendLastMessageReport(IMConstantBean imConstantBean, Message message) {
        RobotMessageBean robotMessageBean = RobotMessageParser.parse(message);
        if (robotMessageBean != null && !TextUtils.isEmpty(robotMessageBean.msgId) && !TextUtils.isEmpty(robotMessageBean.angleUserId)) {
            // 只有机器人消息需要记录
            Map<String, String> messageMap = new HashMap<>();
            messageMap.put(getTargetId(), String.valueOf(message.getMessageId()));

            if (imConstantBean.constantList.size() > 0) {
                boolean isHad = false;
                for (IMConstantBean.IMConstantDetail currentIMConstantBean : imConstantBean.constantList) {
                    if (currentIMConstantBean.userId.equals(UserManager.getUserId())) {
                        isHad = true;
                        // Writes into the existing detail's map in place, which is why the whole
                        // bean is serialized again below.
                        currentIMConstantBean.constantMap.put(getTargetId(), String.valueOf(message.getMessageId()));
                    }
                }
                if (!isHad) {
                    IMConstantBean.IMConstantDetail currentIMConstantBean = new IMConstantBean.IMConstantDetail();
                    currentIMConstantBean.userId = UserManager.getUserId();
                    currentIMConstantBean.constantMap = messageMap;
                    imConstantBean.constantList.add(currentIMConstantBean);
                }
            } else {
                IMConstantBean.IMConstantDetail currentIMConstantBean = new IMConstantBean.IMConstantDetail();
                currentIMConstantBean.userId = UserManager.getUserId();
                currentIMConstantBean.constantMap = messageMap;
                imConstantBean.constantList.add(currentIMConstantBean);
            }

            String messageId = new Gson().toJson(imConstantBean);

            SpUtils.putString(AppContextHolder.get(), ImConstantKeys.IM_CONSTANT_KEY, messageId);

            //msgId处理，保证msgId不重复
            if (!UserCache.sentMsgIds.containsKey(UserManager.getUserId())) {

                List<String> msgIds = new ArrayList<>();
                msgIds.add(robotMessageBean.msgId);
                UserCache.sentMsgIds.put(UserManager.getUserId(), msgIds);
            } else {
                if (!UserCache.sentMsgIds.get(UserManager.getUserId()).contains(robotMessageBean.msgId)) {
                    UserCache.sentMsgIds.get(UserManager.getUserId()).add(robotMessageBean.msgId);
                } else {
                    // 已经发送过
                    return;
                }
            }
            ServiceLocator.get(IRongIMService.class).reportRobotMessage(robotMessageBean.msgId,
                    robotMessageBean.angleUserId, robotMessageBean.angleAppId);
        }
    }

    /**
     * Walks back from the newest item while the sender is non-null and not the target, stopping at
     * index 0. For items [target, me, me], pos goes from 2 to 0 and item 0 is returned. If the
     * newest item is from the target, the loop is skipped and that item is returned directly. An
     * empty list, or a null sender at the stop position when nothing was picked, gives null.
     */
    private UIMessage getRobotLastUiMessage() {
        if (mListAdapter.getCount() == 0) {
            return null;
        }
        int pos = mListAdapter.getCount() - 1;
        UIMessage robotUIMessage = null;

        while (mListAdapter.getItem(pos).getMessage().getSenderUserId() != null
                && !mListAdapter.getItem(pos).getMessage().getSenderUserId().equals(mTargetId) && pos > 0) {
            pos--;
            robotUIMessage = mListAdapter.getItem(pos);
        }
        if (robotUIMessage == null) {
            String senderUserId = mListAdapter.getItem(pos).getMessage().getSenderUserId();
            if (senderUserId == null) {
                return null;
            }
            if (senderUserId.equals(mTargetId)) {
                robotUIMessage = mListAdapter.getItem(pos);
            }
        }
        return robotUIMessage;
    }

    /**
     * Pending unread count merged in initFragment; refreshBubbleUI reads it once, guarded by
     * hadCheck.
     */
    private int unReadMsgCountOut = 0;

    /**
     * Applies the target's noble level and bubble URL to every list item as JSON extra. Runs after
     * handleRecharge has set isAnchor, because queryNobleInfo is called only from its success
     * callback, which makes it the point where setConversationType can first see the target's
     * role.
     */
    private void refreshBubbleUI(int nobleLevel, String bubbleUrl) {
        if (mListAdapter != null) {
            int count = mListAdapter.getCount();
            for (int i = 0; i < count; i++) {
                UIMessage uiMessage = mListAdapter.getItem(i);
                UiExtra uiExtra = new UiExtra();
                this.uiExtra = uiExtra;
                uiExtra.nobleLevel = nobleLevel;
                uiExtra.bubbleUrl = bubbleUrl;
                uiMessage.setExtra(JsonUtils.toJson(uiExtra));
            }
        }

        // Removes from the live unread count the non-text, non-voice, non-image items among the
        // last unReadMsgCountOut. For example, 3 pending whose newest three are text, gift and
        // image gives newMessageCount 1, so 5 becomes 4. The get below cannot miss, since
        // initFragment created the entry whenever unReadMsgCountOut is non-zero.
        if (!hadCheck) {
            if (unReadMsgCountOut != 0) {
                int newMessageCount = 0;
                if (mListAdapter.getCount() >= unReadMsgCountOut) {
                    for (int i = 1; i <= unReadMsgCountOut; i++) {
                        UIMessage uiMessage = mListAdapter.getItem(mListAdapter.getCount() - i);
                        if(uiMessage.getContent() != null){
                            if( !(uiMessage.getContent() instanceof TextMessage)&&!(uiMessage.getContent() instanceof VoiceMessage)&&!(uiMessage.getContent() instanceof ImageMessage)){
                                newMessageCount += 1;
                            }
                        }
                    }
                }
                int count = UserCache.unreadCounts.get(getTargetId());
                UserCache.unreadCounts.put(getTargetId(), count-newMessageCount);
                new StringBuilder().append("         6666666666666  count = ")
                        .append(UserCache.unreadCounts.get(getTargetId())).append("   TargetId = ")
                        .append(getTargetId());
            }
            hadCheck = true;
        }

        setConversationType();

    }

    /**
     * Builds the filter for "friendListNotify" only; a null receiver registers nothing. onDestroy
     * removes the receiver through LocalBroadcastManager.
     */
    public static void regesterLocalIntentReceiver(Activity context, BroadcastReceiver receiver) {
        if (receiver != null) {
            IntentFilter intentToReceiveFilter = new IntentFilter();
            intentToReceiveFilter.addAction("friendListNotify");
            t1.a_2.b(AppContextHolder.get()).c(receiver, intentToReceiveFilter);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ok.c_2.f().t(this);
        View view = super.onCreateView(inflater, container, savedInstanceState);
//        此处的view是父类那个自定义的view
        rootView = (ViewGroup) view;
        // Initializes the IM service when RongContext has no instance yet.
        if (RongContext.getInstance() == null) {
            ServiceLocator.get(IRongIMService.class).init(AppContextHolder.get());
        }
        mMsgListView=findViewById(view, app.rong.imkit.R.id.rc_layout_msg_list);
        mList = (AutoRefreshListView) findViewById(mMsgListView, app.rong.imkit.R.id.rc_list);
        mLiveToggle = (ImageView) findViewById(view, app.rong.imkit.R.id.rc_live_toggle);
        mTvNickName = (TextView) findViewById(view, app.rong.imkit.R.id.tv_nickname);
        rl_room = (LinearLayout) findViewById(view, app.rong.imkit.R.id.rl_in_room_layout);
        mViewBack = findViewById(view, app.rong.imkit.R.id.viewBack);
        mIvMore = (ImageView) findViewById(view, app.rong.imkit.R.id.iv_im_more);
        mIvCloseTip = (ImageView) findViewById(view, app.rong.imkit.R.id.iv_close_tip);
        iv_private_voice_tip = (SVGAImageView) findViewById(view, app.rong.imkit.R.id.iv_private_voice_tip);
        iv_private_voice_s = (ImageView) findViewById(view, app.rong.imkit.R.id.iv_private_voice_s);
        iv_private_voice = (SVGAImageView) findViewById(view, app.rong.imkit.R.id.iv_private_voice);
        mCloseTipParent = (RelativeLayout) findViewById(view, app.rong.imkit.R.id.rel_top_tip);
        mIvUserHead = (ImageView) findViewById(view, app.rong.imkit.R.id.iv_user);
        mIvGift = (ImageView) findViewById(view, app.rong.imkit.R.id.iv_gift);
        mGiftView = findViewById(view, app.rong.imkit.R.id.giftview);
        initClick();
        // Runs 50 ms later on the list: scrolls to the last item, then, for a non-friend, checks
        // whether the newest target message needs a robot report. isFriend is re-read because it
        // may have changed since initFragment.
        mList.postDelayed(new Runnable() {
            @Override
            public void run() {
                mList.setSelection(mListAdapter.getCount());
                UIMessage robotUIMessage = getRobotLastUiMessage();
                if (robotUIMessage == null) {
                    return;
                }
                isFriend = ServiceLocator.get(RoomService.class).isFriend(getTargetId());

                if (!isFriend) {
                    getMessageContentAndSendHttp(robotUIMessage.getMessage());
                }

            }
        }, 50);

        return view;
    }

    private void initClick() {
        mLiveToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        mViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        mIvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBlockedStatus();
            }
        });
        mIvCloseTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCloseTipParent.setVisibility(View.GONE);
            }
        });
        // ClickUtils.isFastClick drops rapid repeat taps so only one profile screen opens.
        mIvUserHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                ServiceLocator.get(RoomService.class).openUserProfile(getActivity(), getTargetId());
            }
        });
        mIvGift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes isFirstSender, which is still -1 when the first-sender lookup has not
                // answered, to the gift panel.
                ServiceLocator.get(RoomService.class).showGiftPanel(getActivity(), getTargetId(), isFirstSender);
            }
        });
        iv_private_voice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                Analytics.getInstance().onEvent("Quabevo_1v1Call_click ", "type", "IM1v1call");
                RoomService service = ServiceLocator.get(RoomService.class);
                // Uses the target's app and user ids from handleRecharge; the button becomes
                // visible only in queryUserCallAuthority, which is started after those ids are
                // set.
                service.startPrivateCall(getActivity(), anchorAppId, anchorUserId, getTargetId(),0);

            }
        });

    }

    /**
     * Asks RongIM for the target's blacklist status before opening the dialog, so the dialog
     * starts in the right state. The success callback can arrive after the fragment has left its
     * activity or the activity is closing, hence the guards before showing a popup. Errors are
     * ignored and no dialog appears.
     */
    private void checkBlockedStatus() {

        RongIM.getInstance().getBlacklistStatus(mTargetId, new RongIMClient.ResultCallback<RongIMClient.BlacklistStatus>() {
            @Override
            public void onSuccess(RongIMClient.BlacklistStatus blacklistStatus) {
                final Activity activity = getActivity();
                if (activity == null) return;
                if (activity.isFinishing() || activity.isDestroyed()) return;
                BlockDialog blockDialog = new BlockDialog(activity);
                blockDialog.setup(blacklistStatus.getValue() == 0, new BlockDialog.OnBlockListener() {
                    @Override
                    public void onChanged(boolean hasBlock) {
                        blockUser(hasBlock);
                    }
                });
                blockDialog.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {

            }
        });
    }

    private void blockUser(boolean hasBlock) {
        BlockUserAo ao = new BlockUserAo();
        ao.userId = UserManager.getUserId();
        ao.blockUserId = anchorUserId;
        // Sends type 2 when hasBlock is true and 1 otherwise, for anchorUserId, the server user
        // id, not the chat target id; the toast is chosen from hasBlock once the server answers.
        ao.type = hasBlock ? 2 : 1;
        ImApiClient.blockUser(ao, new RetrofitCallback<Map>() {
            @Override
            public void onSuccess(Map result) {
                if (!hasBlock) {
                    ToastUtils.show(app.rong.imkit.R.string.str_block_successfully);
                } else {
                    ToastUtils.show(app.rong.imkit.R.string.str_unblock_successfully);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();

            }
        });
    }

    /**
     * Acts only while resumed and only for SpecialEffectGift events whose targetId equals this
     * chat. goodsNum and effectDuration go through Integer.parseInt, so a missing or non-numeric
     * value throws NumberFormatException before anything plays.
     */
    @ok.i_2(threadMode = ThreadMode.MAIN)
    public void giftReceiver(EventBusBaseData data) {
        if (!isResume) {
            return;
        }
        if (data.KEY.equals(EventBusBaseData.SpecialEffectGift)) {
            HashMap<String, String> map = data.map;
            GiftModel mGiftModel = new GiftModel();
            mGiftModel.sendUserPic = map.get("senderHeadImg");
            mGiftModel.sendUserName = map.get("senderNickName");
            mGiftModel.sendUserId = map.get("senderUserId");
            mGiftModel.giftPic = map.get("goodsImgUrl");
            mGiftModel.dnickname = map.get("receiverNickName");
            mGiftModel.giftId = map.get("goodsId");
            mGiftModel.giftCuont = Integer.parseInt(map.get("goodsNum"));
            mGiftModel.goodsType = map.get("goodsType");
            String targetId = map.get("targetId");
            mGiftModel.effectDuration = Integer.parseInt(map.get("effectDuration"));
            mGiftModel.goodsSpeUrl = map.get("goodsSpeUrl");
            mGiftModel.nobleLevel = UserManager.getNobleLevel();
            if (targetId != null && targetId.equals(mTargetId)) {
                ServiceLocator.get(RoomService.class).showGiftAnimation(mGiftView, mGiftModel);
                ServiceLocator.get(RoomService.class).playGiftEffect(getActivity(), rootView, mGiftModel);
            }

        }
    }

    /**
     * Hides the live-room row first, then shows it only if the first returned room has a roomId.
     * Integer.parseInt requires a numeric target id and throws otherwise.
     */
    private void queryUserRoomInfo() {
        RoomAo roomAo = new RoomAo();
        List<Integer> users = new ArrayList<>();
        users.add(Integer.parseInt(mTargetId));
        roomAo.users = users;
        rl_room.setVisibility(View.GONE);
        ImApiClient.queryRoomInfo(roomAo, new RetrofitCallback<List<RoomBean>>() {
            @Override
            public void onSuccess(List<RoomBean> rooms) {
                if (rooms != null && rooms.size() > 0) {
                    RoomBean room = rooms.get(0);
                    if (room != null && room.roomId != null) {
                        rl_room.setVisibility(View.VISIBLE);
                        View in_room_layout = (LinearLayout) findViewById(rl_room, app.rong.imkit.R.id.in_room_layout);
                        CamdyImageView iv_living_gif = (CamdyImageView) findViewById(rl_room, app.rong.imkit.R.id.iv_living_gif);
                        OvalImageView pick_avatar = (OvalImageView) findViewById(rl_room, app.rong.imkit.R.id.pick_avatar);
                        ResourceImageLoader.load(app.rong.imkit.R.drawable.room_list_on_line, iv_living_gif);
                        UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(getTargetId());
                        if (userInfo != null) {
                            ImageLoader.load(pick_avatar, userInfo.getPortraitUri());
                        }

                        in_room_layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // needPassword equal to 1 becomes a boolean password flag;
                                // "conversation" tags where the room entry came from.
                                ServiceLocator.get(RoomService.class).enterRoom(getActivity(), room.roomId, room.streamType, room.needPassword == 1, "conversation");

                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * The returned adapter becomes mListAdapter, which every message method here reads; the recall
     * listener is registered at the same moment so recalls can find positions in this adapter.
     */
    @Override
    public MessageListAdapter onResolveAdapter(Context context) {
        mListAdapter = new ConversationListAdapter(context);
        RecallManager.register(mRecallBean);
        return mListAdapter;
    }

    @Override
    public void onEventMainThread(Message message) {
        // Accepts only messages for this target and conversation type with a positive id;
        // "app:LiveMsg" messages are dropped, and target "88888888" is only displayed.
        if (mTargetId.equals(message.getTargetId()) && mConversationType.equals(message.getConversationType())
                && message.getMessageId() > 0) {
            if (!message.getObjectName().equals("app:LiveMsg")) {
                if ("88888888".equals(mTargetId)) {
                    showMsg(message);
                    return;
                }
                // A message from the target with status SENT counts as a new chat message. Text,
                // voice and image may trigger a one-time tip and raise the unread counter, missing
                // to 1 or 4 to 5. Every SENT message from the target is then shown and checked for
                // a robot report.
                if (message.getSentStatus() == Message.SentStatus.SENT && message.getSenderUserId().equals(getTargetId())) {
                    if (message.getContent() != null) {
                        if (message.getContent() instanceof TextMessage || message.getContent() instanceof VoiceMessage || message.getContent() instanceof ImageMessage) {
                            if (!isFriend) {
                                // The type may not be set yet by setConversationType; a missing
                                // entry matches neither code and shows no tip.
                                if (Integer.valueOf(1).equals(UserCache.conversationTypes.get(getTargetId()))) {
                                    sendTips(false);
                                } else if (Integer.valueOf(4).equals(UserCache.conversationTypes.get(getTargetId())) && isFirstSender== 0) {
                                    sendTips(false);
                                }
                            }
                            if (UserCache.unreadCounts.containsKey(getTargetId())) {
                                int count = UserCache.unreadCounts.get(getTargetId());
                                count = count + 1;
                                UserCache.unreadCounts.put(getTargetId(), count);
                            } else {
                                UserCache.unreadCounts.put(getTargetId(), 1);
                            }
                        }
                    }
                    showMsg(message);
                    getMessageContentAndSendHttp(message);
                } else if (message.getSentStatus() == Message.SentStatus.RECEIVED) {
                    showMsg(message);
                } else if (message.getSentStatus() == Message.SentStatus.FAILED) {
                    showMsg(message);
                } else {
                    showMsg(message);
                }

            }

        }

    }

    /**
     * Updates an already listed message in place, or inserts a new one at the position matching
     * its sent time. It then scrolls to the bottom when nothing is marked new and the message is
     * counted, the last row is visible, or the viewer sent it. In a customer-service chat it
     * starts the reminder timer after a user message.
     */
    public void showMsg(final Message message) {
        final int position = mListAdapter.findPosition(message.getMessageId());

        if (position >= 0) {
            if (message.getSentStatus().equals(Message.SentStatus.FAILED)) {
                // Corrects a failed message's time by the server clock delta before rebinding only
                // its row, so the list is not rebuilt.
                message.setSentTime(message.getSentTime() - RongIMClient.getInstance().getDeltaTime());
            }

            mListAdapter.getItem(position).setMessage(message);
            mListAdapter.getView(position, getListViewChildAt(position), mList);
        } else {
            final UIMessage msg = UIMessage.obtain(message);

            /**
             * 客服留言消息附带 CustomServiceConfig，便于UIMessage解析
             */
            if (message.getContent() instanceof CSPullLeaveMessage) {
                msg.setCsConfig(mCustomServiceConfig);
            }

            long sentTime = msg.getSentTime();
            // Locally sending messages and real-time location starts carry local time, so the
            // delta is subtracted before the time-ordered insert to place them among
            // server-stamped messages.
            if ((msg.getMessageDirection() == Message.MessageDirection.SEND && msg.getSentStatus() == Message.SentStatus.SENDING)
                    || msg.getContent() instanceof RealTimeLocationStartMessage) {
                sentTime = msg.getSentTime() - RongIMClient.getInstance().getDeltaTime();
                msg.setSentTime(sentTime);
            }

            int index = mListAdapter.getPositionBySendTime(sentTime);
            mListAdapter.add(msg, index);

            mListAdapter.notifyDataSetChanged();
        }
        MessageTag tag = message.getContent().getClass().getAnnotation(MessageTag.class);
        if (mNewMessageCount <= 0) {
            if ((tag != null && tag.flag() == MessageTag.ISCOUNTED)
                    || (mList.getLastVisiblePosition() == mList.getCount() - mList.getHeaderViewsCount() - 1)
                    || isSelfSendMessage(message)) {
                // Always-scroll is switched on only around the posted setSelection and off again
                // at once, so later list changes do not jump to the bottom.
                mList.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                mList.post(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null || mList == null) {
                            return;
                        }
                        mList.setSelection(mList.getCount());
                    }
                });
                mList.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
            }
        }
        if ((mConversationType.equals(Conversation.ConversationType.CUSTOMER_SERVICE))
                && (message.getMessageDirection() == Message.MessageDirection.SEND)
                && !robotType) {
            if (mCustomServiceConfig != null && mCustomServiceConfig.userTipTime > 0 && !TextUtils.isEmpty(mCustomServiceConfig.userTipWord)) {
                // userTipTime is in minutes and is turned into milliseconds, e.g. 2 becomes 2 × 60
                // × 1000 = 120000.
                startTimer(0, mCustomServiceConfig.userTipTime * 60 * 1000);
            }
        }
    }

    /**
     * Gates every text send. Chats with oneself and friends send at once. An anchor viewer first
     * reports a reply on type-1 chats. To an anchor, or after the viewer sent first, paying
     * viewers are charged before sending, and others use the free quota. When the first sender is
     * unknown, it is fetched and the whole method runs again. Logged-out viewers may message
     * friends only.
     */
    @Override
    public void onSendToggleClick(final View v, final String text) {
        // Runs before any gate, so the invite push goes out whether or not the text itself is
        // sent.
        checkFirstRechargeTime();
        UserInfoBean userInfoBean = UserManager.getRegisterBean(AppContextHolder.get()).userInfo;
        if (TextUtils.equals(getTargetId(), String.valueOf(userInfoBean.id))) {
            super.onSendToggleClick(v, text);
            sendBehavior();
            sendRobotType();
            return;
        }
        isFriend = ServiceLocator.get(RoomService.class).isFriend(getTargetId());

        if (AppConfig.isLogin()) {
            // Mirrors the text to the server whenever the target's last text carried room data,
            // before any friend or payment decision.
            checkTargetMsg(text);

            if (isFriend) {
                sendMsg(v, text);
            } else {
                if (userInfoBean.isAnchor()) {
                    // Reports the reply only for type 1, with the target's ids known and an unread
                    // entry present. The counter is zeroed before the request, so a failed report
                    // still loses the count and the error is shown as a tip in the chat.
                    if (UserCache.conversationTypes.containsKey(getTargetId()) && UserCache.conversationTypes.get(getTargetId()).equals(1)
                            && anchorUserId != null && anchorAppId != null) {
                        if (UserCache.unreadCounts.containsKey(getTargetId())) {
                            int unreadCount = UserCache.unreadCounts.get(getTargetId());
                            new StringBuilder().append("         33333333333  count = ")
                                    .append(UserCache.unreadCounts.get(getTargetId()))
                                    .append("   TargetId = ").append(getTargetId());
                            UserCache.unreadCounts.put(getTargetId(), 0);
                            ServiceLocator.get(IRongIMService.class).reportReply(isLudoMsg(),
                                    anchorUserId, anchorAppId, unreadCount, new PioneerCallback() {
                                        @Override
                                        public void onSuccess() {

                                        }

                                        @Override
                                        public void onError(String error) {
                                            sendTipMessage(error);
                                        }
                                    });
                        }
                    }
                    sendMsg(v, text);
                } else {
                    // Paying viewers see the limit tip once and are charged in payMessage, which
                    // sends only after the charge succeeds. Non-paying viewers use the stored
                    // counter: below maxCount it is raised and the text sent; at or above it, the
                    // text is stored locally as failed, a popular-user tip is added, and recharge
                    // opens.
                    if (isAnchor) {
                        int dataCount = SpUtils.getInt(AppContextHolder.get(), "im_msg_to_anchor_count_" + userInfoBean.id, 0);
                        if (userInfoBean.isPay()) {
                            sendTips(true);
                            payMessage(v, text);
                        } else {
                            if (dataCount >= maxCount) {
                                sendTextMessage(text);
                                if (isFemale) {
                                    String tips = "Since she is a popular user, to prevent her from being disturbed, send gift to her to start chatting.";
                                    sendTipMessage(tips);
                                } else {
                                    String tips = "Since he is a popular user, to prevent him from being disturbed, send gift to him to start chatting.";
                                    sendTipMessage(tips);
                                }
                                showRechargeDialog();
                            } else {
                                SpUtils.putInt(AppContextHolder.get(), "im_msg_to_anchor_count_" + userInfoBean.id, dataCount + 1);
                                sendMsg(v, text);
                            }
                        }
                    } else {
                        if (isFirstSender != -1) {
                            if (isFirstSender == 0) {
                                if (anchorUserId != null && anchorAppId != null) {
                                    if (UserCache.unreadCounts.containsKey(getTargetId())) {
                                        int unreadCount = UserCache.unreadCounts.get(getTargetId());
                                        new StringBuilder().append("         33333333333  count = ")
                                                .append(UserCache.unreadCounts.get(getTargetId()))
                                                .append("   TargetId = ").append(getTargetId());
                                        UserCache.unreadCounts.put(getTargetId(), 0);
                                        ServiceLocator.get(IRongIMService.class).reportReply(isLudoMsg(),
                                                anchorUserId, anchorAppId, unreadCount, new PioneerCallback() {
                                                    @Override
                                                    public void onSuccess() {

                                                    }

                                                    @Override
                                                    public void onError(String error) {
                                                        sendTipMessage(error);
                                                    }
                                                });
                                    }
                                }
                                sendMsg(v, text);
                            } else if (isFirstSender ==1) {
                                int dataCount = SpUtils.getInt(AppContextHolder.get(), "im_msg_to_anchor_count_" + userInfoBean.id, 0);
                                if (userInfoBean.isPay()) {
                                    sendTips(true);
                                    payMessage(v, text);
                                } else {
                                    if (dataCount >= maxCount) {
                                        sendTextMessage(text);
                                        if (isFemale) {
                                            String tips = "Since she is a popular user, to prevent her from being disturbed, send gift to her to start chatting.";
                                            sendTipMessage(tips);
                                        } else {
                                            String tips = "Since he is a popular user, to prevent him from being disturbed, send gift to him to start chatting.";
                                            sendTipMessage(tips);
                                        }
                                        showRechargeDialog();
                                    } else {
                                        SpUtils.putInt(AppContextHolder.get(), "im_msg_to_anchor_count_" + userInfoBean.id, dataCount + 1);
                                        sendMsg(v, text);
                                    }
                                }
                            }
                        } else {
                            // Fetches the first sender with isSendMsg true and runs this method
                            // again with the same view and text once isFirstSender is known, which
                            // also repeats checkFirstRechargeTime.
                            querySecretMsgPioneer(true, new PioneerCallback() {
                                @Override
                                public void onSuccess() {
                                    onSendToggleClick(v, text);
                                }

                                @Override
                                public void onError(String error) {
                                    ToastUtils.showText(AppContextHolder.get(), error, 0);
                                }
                            });
                        }
                    }
                }
            }
        } else {
            sendIsFriendMsg(v, text);
        }
    }

    /**
     * Called for every touch event of the voice button, so reply reports, payments and tips are
     * tied to ACTION_UP or ACTION_CANCEL to happen once per press. The branches follow
     * onSendToggleClick, but the paid path records first and charges through payChat on release.
     * sendVoice ends in realSendVoice, which checks isFriend again.
     */
    @Override
    public void onVoiceInputToggleTouch(View v, MotionEvent event) {
        UserInfoBean userInfoBean = UserManager.getRegisterBean(AppContextHolder.get()).userInfo;
        if (TextUtils.equals(getTargetId(), String.valueOf(userInfoBean.id))) {
            sendVoice(v, event);
            return;
        }
        isFriend = ServiceLocator.get(RoomService.class).isFriend(getTargetId());

        if (AppConfig.isLogin()) {

            if (isFriend) {
                sendVoice(v, event);
            } else {
                new StringBuilder().append("       ")
                        .append(UserManager.getRegisterBean(AppContextHolder.get()).userInfo.gold).append("    ")
                        .append(price);
                // For example, gold 15 with price 10 sets true, and gold 9 sets false; paid
                // branches then either send and charge or open a low-balance or recharge screen.
                if(UserManager.getRegisterBean(AppContextHolder.get()).userInfo.gold>=price){
                    hasEnoughMoney=true;
                }else {
                    hasEnoughMoney=false;
                }

                if (userInfoBean.isAnchor()) {
                    int mAction = MotionEventCompat.getActionMasked(event);
                    if (mAction == MotionEvent.ACTION_UP || mAction == MotionEvent.ACTION_CANCEL) {
                        if (UserCache.conversationTypes.containsKey(getTargetId()) && UserCache.conversationTypes.get(getTargetId()).equals(1)
                                && anchorUserId != null && anchorAppId != null) {
                            if (UserCache.unreadCounts.containsKey(getTargetId())) {
                                int unreadCount = UserCache.unreadCounts.get(getTargetId());
                                UserCache.unreadCounts.put(getTargetId(), 0);
                                ServiceLocator.get(IRongIMService.class).reportReply(isLudoMsg(),
                                        anchorUserId, anchorAppId, unreadCount, new PioneerCallback() {
                                            @Override
                                            public void onSuccess() {

                                            }

                                            @Override
                                            public void onError(String error) {
                                                sendTipMessage(error);
                                            }
                                        });
                            }
                        }
                    }
                    sendVoice(v, event);
                } else {
                    if (isAnchor) {
                        int dataCount = SpUtils.getInt(AppContextHolder.get(), "im_msg_to_anchor_count_" + userInfoBean.id, 0);
                        if (userInfoBean.isPay()) {
                            sendTips(true);
                            if (hasEnoughMoney) {
                                sendVoice(v, event);
                                int mAction = event.getAction();
                                if (mAction == MotionEvent.ACTION_UP || mAction == MotionEvent.ACTION_CANCEL) {
                                    payChat();
                                }
                            } else {
                                int mAction = event.getAction();
                                if (mAction == MotionEvent.ACTION_UP || mAction == MotionEvent.ACTION_CANCEL) {
                                    if(UserManager.getRegisterBean(AppContextHolder.get()).userInfo.isPay()){
                                        ServiceLocator.get(RoomService.class).showLowBalanceDialog(getActivity());
                                    }else {
                                        showRechargeDialog();
                                    }
                                }
                            }
                        } else {
                            if (dataCount >= maxCount) {
                                int mAction = event.getAction();
                                if (mAction == MotionEvent.ACTION_UP || mAction == MotionEvent.ACTION_CANCEL) {
                                    if (isFemale) {
                                        String tips = "Since she is a popular user, to prevent her from being disturbed, send gift to her to start chatting.";
                                        sendTipMessage(tips);
                                    } else {
                                        String tips = "Since he is a popular user, to prevent him from being disturbed, send gift to him to start chatting.";
                                        sendTipMessage(tips);
                                    }
                                    showRechargeDialog();
                                }
                            } else {
                                // The counter is raised on each touch event that reaches this
                                // branch, not once per recording.
                                SpUtils.putInt(AppContextHolder.get(), "im_msg_to_anchor_count_" + userInfoBean.id, dataCount + 1);
                                sendVoice(v, event);
                            }
                        }
                    } else {
                        if (isFirstSender != -1) {
                            if (isFirstSender == 0) {
                                int mAction = MotionEventCompat.getActionMasked(event);
                                if (mAction == MotionEvent.ACTION_UP || mAction == MotionEvent.ACTION_CANCEL) {
                                    if (anchorUserId != null && anchorAppId != null) {
                                        if (UserCache.unreadCounts.containsKey(getTargetId())) {
                                            int unreadCount = UserCache.unreadCounts.get(getTargetId());
                                            UserCache.unreadCounts.put(getTargetId(), 0);
                                            ServiceLocator.get(IRongIMService.class).reportReply(isLudoMsg(),
                                                    anchorUserId, anchorAppId, unreadCount, new PioneerCallback() {
                                                        @Override
                                                        public void onSuccess() {

                                                        }

                                                        @Override
                                                        public void onError(String error) {
                                                            sendTipMessage(error);
                                                        }
                                                    });
                                        }
                                    }
                                }
                                sendVoice(v, event);
                            } else if (isFirstSender==1) {
                                int dataCount = SpUtils.getInt(AppContextHolder.get(), "im_msg_to_anchor_count_" + userInfoBean.id, 0);
                                if (userInfoBean.isPay()) {
                                    sendTips(true);
                                    if (hasEnoughMoney) {
                                        sendVoice(v, event);
                                        int mAction = event.getAction();
                                        if (mAction == MotionEvent.ACTION_UP || mAction == MotionEvent.ACTION_CANCEL) {
                                            payChat();
                                        }
                                    } else {
                                        int mAction = event.getAction();
                                        if (mAction == MotionEvent.ACTION_UP || mAction == MotionEvent.ACTION_CANCEL) {
                                            if(UserManager.getRegisterBean(AppContextHolder.get()).userInfo.isPay()){
                                                ServiceLocator.get(RoomService.class).showLowBalanceDialog(getActivity());
                                            }else {
                                                showRechargeDialog();
                                            }
                                        }
                                    }
                                } else {
                                    if (dataCount >= maxCount) {
                                        int mAction = event.getAction();
                                        if (mAction == MotionEvent.ACTION_UP || mAction == MotionEvent.ACTION_CANCEL) {
                                            if (isFemale) {
                                                String tips = "Since she is a popular user, to prevent her from being disturbed, send gift to her to start chatting.";
                                                sendTipMessage(tips);
                                            } else {
                                                String tips = "Since he is a popular user, to prevent him from being disturbed, send gift to him to start chatting.";
                                                sendTipMessage(tips);
                                            }
                                            showRechargeDialog();
                                        }
                                    } else {
                                        SpUtils.putInt(AppContextHolder.get(), "im_msg_to_anchor_count_" + userInfoBean.id, dataCount + 1);
                                        sendVoice(v, event);
                                    }
                                }
                            }
                        } else {
                            // Fetches the first sender and, on success, replays this touch event,
                            // so a press can be handled again after the network round trip.
                            querySecretMsgPioneer(true, new PioneerCallback() {
                                @Override
                                public void onSuccess() {
                                    onVoiceInputToggleTouch(v, event);
                                }

                                @Override
                                public void onError(String error) {
                                    ToastUtils.showText(AppContextHolder.get(), error, 0);
                                }
                            });
                        }
                    }
                }
            }

        } else {
            sendIsFriendVoiceMsg(v, event);
        }
    }

    /**
     * Charges one paid voice message and stores the returned gold balance in the saved register
     * data. One error code is passed to RoomService.handleLowBalance; every other error is only
     * handled by the base callback.
     */
    private void payChat() {
        MessageAo messageAo = new MessageAo();
        messageAo.anchorAppId = anchorAppId;
        messageAo.anchorUserId = anchorUserId;
        messageAo.appId = AppConfig.getAppId();
        messageAo.userId = UserManager.getRegisterBean(AppContextHolder.get()).userInfo.userId;
        ImApiClient.pay(messageAo, new RetrofitCallback<UserInfoBean>() {
            @Override
            public void onSuccess(UserInfoBean userInfoBean) {
                long gold = userInfoBean.gold;
                RegisterBean registerBean = UserManager.getRegisterBean(AppContextHolder.get());
                registerBean.userInfo.gold = gold;
                UserManager.saveRegisterBean(AppContextHolder.get(), registerBean);

            }

            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
                switch (code) {
                    case 3002003:
                        ServiceLocator.get(RoomService.class).handleLowBalance(getActivity());
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onException(Throwable e) {
                super.onException(e);
            }
        });
    }

    /**
     * Charges for a text and sends it only in onSuccess, so a failed charge sends nothing; the new
     * gold balance is then saved locally.
     */
    private void payMessage(View v, String text) {
        MessageAo messageAo = new MessageAo();
        messageAo.anchorAppId = anchorAppId;
        messageAo.anchorUserId = anchorUserId;
        messageAo.appId = AppConfig.getAppId();
        messageAo.msg = text;
        messageAo.userId = UserManager.getRegisterBean(AppContextHolder.get()).userInfo.userId;
        ImApiClient.pay(messageAo, new RetrofitCallback<UserInfoBean>() {
            @Override
            public void onSuccess(UserInfoBean userInfoBean) {
                sendMsg(v, text);
                long gold = userInfoBean.gold;
                RegisterBean registerBean = UserManager.getRegisterBean(AppContextHolder.get());
                registerBean.userInfo.gold = gold;
                UserManager.saveRegisterBean(AppContextHolder.get(), registerBean);
            }

            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
                switch (code) {
                    case 3002003:
                        ServiceLocator.get(RoomService.class).handleLowBalance(getActivity());

                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onException(Throwable e) {
                super.onException(e);

            }
        });
    }

    /**
     * Undoes what this fragment registered: the recall listener from onResolveAdapter and the
     * friend-list receiver, the latter through LocalBroadcastManager.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ok.c_2.f().y(this);
        RecallManager.unregister(mRecallBean);
        LocalBroadcastManager.getInstance(AppContextHolder.get()).unregisterReceiver(broadcastReceiver);
    }

    /**
     * Applies the same gates as onSendToggleClick to picked images: friends and self send at once,
     * paying viewers go through payImg, and non-paying viewers use the shared quota counter. At
     * the cap only a tip and the recharge screen appear, with no local failed copy as for text.
     */
    @Override
    public void onImageResult(List<LocalMedia> list) {
        UserInfoBean userInfoBean = UserManager.getRegisterBean(AppContextHolder.get()).userInfo;
        if (TextUtils.equals(getTargetId(), String.valueOf(userInfoBean.id))) {
            super.onImageResult(list);
            return;
        }
        isFriend = ServiceLocator.get(RoomService.class).isFriend(getTargetId());

        if (AppConfig.isLogin()) {
            if (isFriend) {
                super.onImageResult(list);
            } else {
                if (userInfoBean.isAnchor()) {
                    if (UserCache.conversationTypes.containsKey(getTargetId()) && UserCache.conversationTypes.get(getTargetId()).equals(1)
                            && anchorUserId != null && anchorAppId != null) {
                        if (UserCache.unreadCounts.containsKey(getTargetId())) {
                            int unreadCount = UserCache.unreadCounts.get(getTargetId());
                            UserCache.unreadCounts.put(getTargetId(), 0);
                            ServiceLocator.get(IRongIMService.class).reportReply(isLudoMsg(),
                                    anchorUserId, anchorAppId, unreadCount, new PioneerCallback() {
                                        @Override
                                        public void onSuccess() {

                                        }

                                        @Override
                                        public void onError(String error) {
                                            sendTipMessage(error);
                                        }
                                    });
                        }
                    }
                    super.onImageResult(list);
                } else {
                    if (isAnchor) {
                        int dataCount = SpUtils.getInt(AppContextHolder.get(), "im_msg_to_anchor_count_" + userInfoBean.id, 0);
                        if (userInfoBean.isPay()) {
                            sendTips(true);
                            payImg(list);
                        } else {
                            if (dataCount >= maxCount) {
                                if (isFemale) {
                                    String tips = "Since she is a popular user, to prevent her from being disturbed, send gift to her to start chatting.";
                                    sendTipMessage(tips);
                                } else {
                                    String tips = "Since he is a popular user, to prevent him from being disturbed, send gift to him to start chatting.";
                                    sendTipMessage(tips);
                                }
                                showRechargeDialog();
                            } else {
                                SpUtils.putInt(AppContextHolder.get(), "im_msg_to_anchor_count_" + userInfoBean.id, dataCount + 1);
                                super.onImageResult(list);
                            }
                        }
                    } else {
                        if (isFirstSender != -1) {
                            if (isFirstSender == 0) {
                                if (anchorUserId != null && anchorAppId != null) {
                                    if (UserCache.unreadCounts.containsKey(getTargetId())) {
                                        int unreadCount = UserCache.unreadCounts.get(getTargetId());
                                        UserCache.unreadCounts.put(getTargetId(), 0);
                                        ServiceLocator.get(IRongIMService.class).reportReply(isLudoMsg(),
                                                anchorUserId, anchorAppId, unreadCount, new PioneerCallback() {
                                                    @Override
                                                    public void onSuccess() {

                                                    }

                                                    @Override
                                                    public void onError(String error) {
                                                        sendTipMessage(error);
                                                    }
                                                });
                                    }
                                }
                                super.onImageResult(list);

                            } else if (isFirstSender == 1) {
                                int dataCount = SpUtils.getInt(AppContextHolder.get(), "im_msg_to_anchor_count_" + userInfoBean.id, 0);
                                if (userInfoBean.isPay()) {
                                    sendTips(true);
                                    payImg(list);
                                } else {
                                    if (dataCount >= maxCount) {
                                        if (isFemale) {
                                            String tips = "Since she is a popular user, to prevent her from being disturbed, send gift to her to start chatting.";
                                            sendTipMessage(tips);
                                        } else {
                                            String tips = "Since he is a popular user, to prevent him from being disturbed, send gift to him to start chatting.";
                                            sendTipMessage(tips);
                                        }
                                        showRechargeDialog();
                                    } else {
                                        SpUtils.putInt(AppContextHolder.get(), "im_msg_to_anchor_count_" + userInfoBean.id, dataCount + 1);
                                        super.onImageResult(list);
                                    }
                                }
                            }
                        } else {
                            // Fetches the first sender, then runs this method again with the same
                            // list.
                            querySecretMsgPioneer(true, new PioneerCallback() {
                                @Override
                                public void onSuccess() {
                                    onImageResult(list);
                                }

                                @Override
                                public void onError(String error) {
                                    ToastUtils.showText(AppContextHolder.get(), error, 0);
                                }
                            });
                        }
                    }
                }
            }
        } else {
            sendIsFriendImageMsg(list);
        }
    }

    /**
     * Charges for an image send and, after saving the new gold balance, sends the images; on
     * failure nothing is sent.
     */
    private void payImg(List<LocalMedia> list) {
        MessageAo messageAo = new MessageAo();
        messageAo.anchorAppId = anchorAppId;
        messageAo.anchorUserId = anchorUserId;
        messageAo.appId = AppConfig.getAppId();
        messageAo.userId = UserManager.getRegisterBean(AppContextHolder.get()).userInfo.userId;
        ImApiClient.pay(messageAo, new RetrofitCallback<UserInfoBean>() {
            @Override
            public void onSuccess(UserInfoBean userInfoBean) {
                long gold = userInfoBean.gold;
                RegisterBean registerBean = UserManager.getRegisterBean(AppContextHolder.get());
                registerBean.userInfo.gold = gold;
                UserManager.saveRegisterBean(AppContextHolder.get(), registerBean);
                sendImg(list);
            }

            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
                switch (code) {
                    case 3002003:
                        ServiceLocator.get(RoomService.class).handleLowBalance(getActivity());

                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onException(Throwable e) {
                super.onException(e);

            }
        });
    }

    /**
     * Requests account categories "0,9" for the target and takes propNinePatch from the last prop
     * whose category is 9 as the bubble URL, null if none. A null account, or a failed request,
     * never reaches refreshBubbleUI, so setConversationType is not run from this chain.
     */
    private void queryNobleInfo(String userId) {
        AccountAo accountAo = new AccountAo();
        accountAo.userId = userId;
        accountAo.categorys = "0,9";
        ImApiClient.getAccountDetail(accountAo, new RetrofitCallback<AccountDetail>() {
            @Override
            public void onSuccess(AccountDetail accountDetail) {
                if (accountDetail != null) {
                    String bubbleUrl = null;

                    List<PropDetailBean> propDetails = accountDetail.propDetails;
                    if (propDetails != null && propDetails.size() > 0) {
                        for (PropDetailBean propDetail : propDetails) {
                            if (propDetail.category == 9) {
                                bubbleUrl = propDetail.propNinePatch;
                            }
                        }
                    }
                    refreshBubbleUI(accountDetail.nobleLevel, bubbleUrl);

                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * 查询会话的第一个发送者：对方先发为0，自己先发为1
     */
    private void querySecretMsgPioneer(boolean isSendMsg, PioneerCallback listener) {
        QueryMsgPioneerAo ao = new QueryMsgPioneerAo();
        ao.isSendMsg = isSendMsg;
        ao.senderUid = UserManager.getRegisterBean(AppContextHolder.get()).userInfo.id + "";
        ao.receiveUid = getTargetId();
        ImApiClient.queryMsgPioneer(ao, new RetrofitCallback<QueryMsgPioneerBean>() {
            // Sets 0 when the server names the target and 1 when it names the viewer's numeric id.
            // Only these two cases call listener.onSuccess. An empty answer sets -1, and a pioneer
            // matching neither side leaves the value unchanged; in both, no callback runs and a
            // waiting send does not repeat.
            @Override
            public void onSuccess(QueryMsgPioneerBean bean) {
                if (bean != null && !TextUtils.isEmpty(bean.chatPioneer)) {
                    if (bean.chatPioneer.equals(mTargetId)) {
                        isFirstSender = 0;
                        if (listener != null) {
                            listener.onSuccess();
                        }
                        return;
                    }
                    if (bean.chatPioneer.equals(UserManager.getRegisterBean(AppContextHolder.get()).userInfo.id + "")) {
                        isFirstSender = 1;
                        if (listener != null) {
                            listener.onSuccess();
                        }
                        return;
                    }
                } else {
                    isFirstSender = -1;
                }
            }


            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
                if (listener != null) {
                    listener.onError(message);
                }
            }

            @Override
            public void onNoNetWork() {
                // No-network shows a toast but does not call the listener, so a waiting send is
                // not repeated.
                super.onNoNetWork();
                ToastUtils.show(app.rong.imkit.R.string.str_network_error);
            }

            @Override
            public void onException(Throwable e) {
                super.onException(e);
                if (listener != null) {
                    listener.onError(e.getMessage());
                }
            }
        });
    }

    /**
     * Looks up the target by vsId and fills isAnchor, isFemale, anchorAppId and anchorUserId
     * before starting call authority and noble info, because both read anchorUserId.
     */
    private void handleRecharge() {
        UserEditAo userEditAo = new UserEditAo();
        userEditAo.vsId = mTargetId;
        ImApiClient.getUserInfo(userEditAo, new RetrofitCallback<UserInfoBean>() {
            @Override
            public void onSuccess(UserInfoBean userInfoBean) {
                isAnchor = userInfoBean.isAnchor();
                isFemale = userInfoBean.isFemale();
                anchorAppId = userInfoBean.appId;
                anchorUserId = userInfoBean.userId;

                if (AppConfig.isLogin()) {

                        UserEditAo userEditAo = new UserEditAo();
                        userEditAo.userId = anchorUserId;
                        queryUserCallAuthority(userEditAo);

                }
                queryNobleInfo(anchorUserId);
            }

            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
            }
        });

    }

    /**
     * Writes a per-target type code into UserCache.conversationTypes: 0 friend, 1 viewer anchor
     * and target not anchor, 3 both anchors, 2 target anchor only, 4 neither. For 1, and for 4
     * when the target sent first, a one-time tip is added if any text, voice or image from the
     * target is listed. Logged out, the map is left unchanged, but the list still refreshes.
     */
    private void setConversationType() {
        if (AppConfig.isLogin()) {
            RoomService roomService = ServiceLocator.get(RoomService.class);
            isFriend = roomService.isFriend(getTargetId());
            if (isFriend) {
                UserCache.conversationTypes.put(mTargetId, 0);
            } else {
                RegisterBean registerBean = UserManager.getRegisterBean(AppContextHolder.get());
                UserInfoBean userInfoBean = registerBean.userInfo;
                if (userInfoBean.isAnchor()) {
                    if (!isAnchor) {
                        UserCache.conversationTypes.put(mTargetId, 1);
                        List<Message> list = mListAdapter.getMessageList();
                        for (Message msg : list) {
                            if (msg.getSentStatus() == Message.SentStatus.SENT && msg.getSenderUserId().equals(getTargetId())) {
                                if (msg.getContent() != null) {
                                    if (msg.getContent() instanceof TextMessage || msg.getContent() instanceof VoiceMessage || msg.getContent() instanceof ImageMessage) {
                                        // 主播
                                        sendTips(false);
                                        break;
                                    }
                                }
                            }
                        }
                    } else {
                        UserCache.conversationTypes.put(mTargetId, 3);
                    }
                } else {
                    if (isAnchor) {
                        UserCache.conversationTypes.put(mTargetId, 2);
                    } else {
                        UserCache.conversationTypes.put(mTargetId, 4);

                        if(isFirstSender==0){
                            List<Message> list = mListAdapter.getMessageList();
                            for (Message msg : list) {
                                if (msg.getSentStatus() == Message.SentStatus.SENT && msg.getSenderUserId().equals(getTargetId())) {
                                    if (msg.getContent() != null) {
                                        if (msg.getContent() instanceof TextMessage || msg.getContent() instanceof VoiceMessage || msg.getContent() instanceof ImageMessage) {
                                            sendTips(false);
                                            break;
                                        }
                                    }
                                }
                            }
                        }

                    }
                }
            }
        }
        if (mListAdapter != null) {
            mListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sets the static PurchaseSource.source before opening recharge so the purchase is attributed
     * to messaging.
     */
    private void showRechargeDialog() {
        PurchaseSource.source = "FROM_MESSAGE";
        ServiceLocator.get(IActivityService.class).openRecharge(getActivity());
    }

    /**
     * true shows the paid-message limit tip, false shows the tip about earning coins by replying.
     * Each kind is recorded per target in its own stored list and shown once, even when
     * sendTipMessage then inserts nothing. Server texts in UserCache win over the built-in
     * defaults. An empty target, the system user and "888888888" get no tip.
     */
    private void sendTips(boolean isSendTextMessage) {
        String targetId = getTargetId();
        if (TextUtils.isEmpty(targetId)) {
            return;
        }
        if (targetId.equals(AppConfig.SYSTEM_USER_ID) || targetId.equals("888888888")) {
            return;
        }
        List<String> msgIdList = new ArrayList<String>();
        if (isSendTextMessage) {
            msgIdList = dataSave.getList("msgIdList_anchor");
            if (msgIdList != null && msgIdList.contains(mTargetId)) {
                return;
            }
            if (isFemale) {
                if (UserCache.femaleLimitTip != null) {
                    sendTipMessage(UserCache.femaleLimitTip);
                } else {
                    String tips = "Since she is a popular user, she sets message limit, 10 coins per message. Free for friends.";
                    sendTipMessage(tips);
                }
            } else {
                if (UserCache.maleLimitTip != null) {
                    sendTipMessage(UserCache.maleLimitTip);
                } else {
                    String tips = "Since he is a popular user, he sets message limit, 10 coins per message. Free for friends.";
                    sendTipMessage(tips);
                }
            }
            if (msgIdList == null) {
                msgIdList = new ArrayList<>();
            }
            msgIdList.add(mTargetId);
            dataSave.putList("msgIdList_anchor", msgIdList);
        } else {
            msgIdList = dataSave.getList("msgIdList_user");
            if (msgIdList != null && msgIdList.contains(mTargetId)) {
                return;
            }
            if (isFemale) {
                if (UserCache.femaleFreeTip != null) {
                    sendTipMessage(UserCache.femaleFreeTip);
                } else {
                    sendTipMessage("She will pay 10 coins/bar for chatting with you, and you can reply within 15 minutes to get coins.");
                }
            } else {
                if (UserCache.maleFreeTip != null) {
                    sendTipMessage(UserCache.maleFreeTip);
                } else {
                    sendTipMessage("He will pay 10 coins/bar for chatting with you, and you can reply within 15 minutes to get coins.");
                }
            }
            if (msgIdList == null) {
                msgIdList = new ArrayList<>();
            }
            msgIdList.add(mTargetId);
            dataSave.putList("msgIdList_user", msgIdList);
        }
    }

    /**
     * Logs an analytics event when the viewer replies to a robot message. For robot types whose
     * message type is "A" or "C", messageid is the prefix plus extendType; for other types it uses
     * the sender's name instead. It stops if the list is empty, no target message is found, or
     * robotType or extendType is empty.
     */
    private void sendRobotType() {
        if (mListAdapter.getCount() == 0) {
            return;
        }
        UIMessage messageOut = getRobotLastUiMessage();
        if (messageOut == null) {
            return;
        }
        RobotMessageBean robotMessage = RobotMessageParser.parse(messageOut.getMessage());
        if (robotMessage == null) {
            return;
        }
        if (!TextUtils.isEmpty(robotMessage.robotType) && !TextUtils.isEmpty(robotMessage.extendType)) {
            HashMap<String, String> map = new HashMap<>();
            if ("A".equals(RobotTypeHelper.getMessageType(robotMessage.robotType)) || "C".equals(RobotTypeHelper.getMessageType(robotMessage.robotType))) {
                map.put("messageid", RobotTypeHelper.getMessageIdPrefix(robotMessage.robotType) + robotMessage.extendType);
            } else {
                MessageContent messageContent = messageOut.getMessage().getContent();
                if (messageContent != null) {
                    UserInfo userInfo = messageContent.getUserInfo();
                    if (userInfo != null) {
                        map.put("messageid", RobotTypeHelper.getMessageIdPrefix(robotMessage.robotType) + userInfo.getName());
                    }
                }
            }
            map.put("messageType", RobotTypeHelper.getMessageType(robotMessage.robotType));
            map.put("anchorid", getTargetId());
            if (messageOut.getUserInfo() != null) {
                map.put("anchorname", messageOut.getUserInfo().getName());
            }

            map.put("extendType", String.valueOf(robotMessage.extendType));
            Analytics.getInstance().onEventWithParams(AppContextHolder.get(), "Quabevo_robot_im_reply_click", map);
        }
    }

    private void sendBehavior() {
        HashMap<String, String> map = new HashMap<>();
        Analytics.getInstance().onEventWithParams(AppContextHolder.get(), "Quabevo_IM_Sent", map);
    }

    private void sendImg(List<LocalMedia> selectList) {
        super.onImageResult(selectList);
    }

    /**
     * Sends through the parent, then logs the send and robot-reply events.
     */
    private void sendMsg(View v, String text) {
        super.onSendToggleClick(v, text);
        sendBehavior();
        sendRobotType();
    }

    /**
     * Asks for the audio permission on every touch event and continues only when it is granted; a
     * denial drops the event.
     */
    private void sendVoice(final View v, final MotionEvent event) {
        PermissionHelper.requestPermission(
                this,
                PermissionConstants.AUDIO,
                new l_2<Boolean, Unit>() {
                    @Override
                    public Unit invoke(Boolean isGranted) {
                        if (isGranted) {
                            realSendVoice(v, event);
                        }
                        return null;
                    }
                }
        );
    }

    /**
     * Non-friends get a toast on ACTION_DOWN and nothing reaches the recorder. For friends, each
     * event goes to the parent's recorder, and analytics run only on release or cancel, once per
     * recording.
     */
    private void realSendVoice(View v, MotionEvent event) {
        if (!isFriend) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                ToastUtils2.show("Only friends can send image and audio.");
            }
            return;
        }
        super.onVoiceInputToggleTouch(v, event);
        int action = event.getAction();
        if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL) {
            return;
        }
        sendBehavior();
        sendRobotType();
    }

    /**
     * Logged-out path: only friends may send; others get a not-friend toast.
     */
    private void sendIsFriendMsg(View v, String text) {
        if (isFriend) {
            sendMsg(v, text);
        } else {
            ToastUtils.show(app.rong.imkit.R.string.str_not_friend);
        }
    }

    private void sendIsFriendImageMsg(List<LocalMedia> list) {
        if (isFriend) {
            super.onImageResult(list);
        } else {
            ToastUtils.show(app.rong.imkit.R.string.str_not_friend);
        }
    }

    private void sendIsFriendVoiceMsg(View v, MotionEvent event) {
        if (isFriend) {
            sendVoice(v, event);
        } else {
            ToastUtils.show(app.rong.imkit.R.string.str_not_friend);
        }
    }

    /**
     * Inserts a tip as an incoming message from the target, shown locally only. The tip is skipped
     * when the list is empty or any text from the target carries a non-empty roomId. Every target
     * text is scanned, but a parse error on one, such as a missing "extra", ends the scan and the
     * tip is still inserted. Pending mentions are attached.
     */
    private void sendTipMessage(String content) {
        if (mListAdapter == null) {
            return;
        }
        if (mListAdapter.getCount() == 0) {
            return;
        }
        boolean isCan = true;
        try {
            List<Message> list = mListAdapter.getMessageList();
            for (int i = list.size() - 1; i >= 0; i--) {
                Message message = list.get(i);
                if (TextUtils.equals(message.getObjectName(), "RC:TxtMsg")
                        && TextUtils.equals(message.getSenderUserId(), getTargetId())) {
                    String json = JsonUtils.toJson(message.getContent());
                    JSONObject jsonObject = new JSONObject(json);
                    String extra = jsonObject.getString("extra");
                    JSONObject extraJsonObject = new JSONObject(extra);
                    String roomId = extraJsonObject.optString("roomId");
                    if (!TextUtils.isEmpty(roomId)) {
                        isCan= false;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(!isCan){
            return;
        }

        UnRechargeTipMessage mUnRechargeTipMessage = new UnRechargeTipMessage();
        mUnRechargeTipMessage.setContent(content);
        MentionedInfo mentionedInfo = RongMentionManager.getInstance().onSendButtonClick();
        if (mentionedInfo != null) {
            mUnRechargeTipMessage.setMentionedInfo(mentionedInfo);
        }
        Message.ReceivedStatus status = new Message.ReceivedStatus(8);
        RongIM.getInstance().insertIncomingMessage(Conversation.ConversationType.PRIVATE, mTargetId, mTargetId, status, mUnRechargeTipMessage, new RongIMClient.ResultCallback<Message>() {
                    @Override
                    public void onSuccess(Message message) {

                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode e) {

                    }
                }
        );
    }

    /**
     * Stores the text only locally as an outgoing message with status FAILED and the current time,
     * so the viewer sees it unsent and the target never gets it.
     */
    private void sendTextMessage(String content) {
        MessageContent mMessageContent = TextMessage.obtain(content);
        MentionedInfo mentionedInfo = RongMentionManager.getInstance().onSendButtonClick();
        if (mentionedInfo != null) {
            mMessageContent.setMentionedInfo(mentionedInfo);
        }
        Message message = Message.obtain(mTargetId, mConversationType, mMessageContent);
        message.setSentStatus(Message.SentStatus.FAILED);
        message.setMessageDirection(Message.MessageDirection.SEND);
        message.setMessageId(1);
        message.setSentTime(System.currentTimeMillis());
        RongIM.getInstance().insertOutgoingMessage(mConversationType, mTargetId, Message.SentStatus.FAILED, mMessageContent, System.currentTimeMillis(), new RongIMClient.ResultCallback<Message>() {
            @Override
            public void onSuccess(Message message) {

            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }

    /**
     * Within 86400 × 1000 = 86,400,000 ms of the stored first-recharge time, sends an invite push
     * with reason 1 and room 0. With nothing stored the time is 0, the difference is far larger,
     * and no push goes out.
     */
    private void checkFirstRechargeTime() {
        long first_recharge_time = SpUtils.getLong(AppContextHolder.get(), "wafa_user_first_recharge_time", 0);
        if (System.currentTimeMillis() - first_recharge_time < 86400 * 1000) {
            // 首充后 24 小时内
            PushInviteAo ao = new PushInviteAo();
            ao.setReason(1);
            ao.setRoomId(0);
            ao.setSendUserId(UserManager.getUserId());
            ao.setTargetUId(getTargetId());
            ImApiClient.pushInvite(ao, new RetrofitCallback<Map>() {
                @Override
                public void onSuccess(Map map) {
                }

            });
        }

    }

    /**
     * Shows the animated call button when callFlag is set. The tip bubble appears only if at least
     * 24 × 60 × 60 × 1000 = 86,400,000 ms have passed since it was last hidden. It hides after
     * 5000 ms, and only then is the time saved, so leaving earlier shows it again next time.
     */
    private void queryUserCallAuthority(UserEditAo userEditAo) {
        ImApiClient.getCallAuthority(userEditAo, new RetrofitCallback<UserInfoBean>() {
            @Override
            public void onSuccess(UserInfoBean userInfoBean) {
                if (userInfoBean.callFlag) {
                    iv_private_voice.setVisibility(View.VISIBLE);
                    loadAssetsImage(getActivity(), "callicon.svga", iv_private_voice);
                    long currentTime = SpUtils.getLong(getActivity(), "private_voice_room_currentTime", 0);
                    iv_private_voice_tip.setVisibility(View.GONE);
                    iv_private_voice_s.setVisibility(View.GONE);
                    if (System.currentTimeMillis() - currentTime >= (24 * 60 * 60 * 1000)) {
                        iv_private_voice_tip.setVisibility(View.VISIBLE);
                        iv_private_voice_s.setVisibility(View.VISIBLE);
                        iv_private_voice.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (iv_private_voice_tip != null) {
                                    iv_private_voice_tip.setVisibility(View.GONE);
                                    iv_private_voice_s.setVisibility(View.GONE);
                                    SpUtils.putLong(getActivity(), "private_voice_room_currentTime", System.currentTimeMillis());
                                }
                            }
                        }, 5000);
                    }
                    loadAssetsImage(getActivity(), "callpop.svga", iv_private_voice_tip);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                super.onError(errorCode, errorMsg);
            }
        });
    }
    /**
     * On successful parse the entity is wrapped in an SVGADrawable, set on the view and started;
     * parse errors and thrown exceptions are ignored, leaving the view empty.
     */
    private void loadAssetsImage(Context context, String svgaName, final SVGAImageView imageView) {
        try {
            SVGAParser parser = new SVGAParser(context);
            parser.t(svgaName, new
                    SVGAParser.ParseCompletion() {
                        @Override
                        public void onError() {

                        }

                        @Override
                        public void onComplete(@dl.c_2 SVGAVideoEntity svgaVideoEntity) {

                            SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
                            imageView.setImageDrawable(drawable);
                            imageView.startAnimation();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the gate for giftReceiver; onPause closes it.
     */
    @Override
    public void onResume() {
        super.onResume();
        isResume = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        isResume = false;
    }

}
