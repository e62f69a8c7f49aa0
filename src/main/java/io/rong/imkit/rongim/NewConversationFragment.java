/*
 * Runs a one-to-one chat screen on top of the IM kit's conversation fragment and puts a gate in
 * front of outgoing text, image and voice messages. On creation it reads the conversation type and
 * target id from the uri. It then starts network lookups that fill in the target's anchor and
 * gender flags, its app and user ids, who started the chat, whether the target is in a room, and
 * the bubble style. The send overrides combine those fields with friend status, the current user's
 * anchor and paying flags, and the shared ChatTipConfig maps. From these they decide to send
 * directly, charge first, insert a local tip, or open a recharge screen. Incoming messages pass
 * through onEventMainThread and showMsg, which update the tip counters and the adapter. Recalls,
 * gift events and the friend-list broadcast are hooked up during setup and released in onDestroy.
 */
package io.rong.imkit.rongim;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.MotionEventCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dynamicload.framework.context.AppContextHolder;
import com.google.gson.Gson;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.dordeno.vivashow.library.commonutils.ClickUtils;
import com.dordeno.vivashow.library.commonutils.PreferenceUtils;
import com.dordeno.vivashow.library.commonutils.ToastUtils;
import com.telritix.quabevo.common.JsonUtils;
import com.telritix.quabevo.common.gift.ImageLoader;
import com.telritix.quabevo.common.stats.Analytics;
import com.telritix.quabevo.common.user.AppConfig;
import com.telritix.quabevo.common.user.ChatTipConfig;
import com.telritix.quabevo.common.user.RegisterBean;
import com.telritix.quabevo.common.user.UserInfoBean;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.common.util.ImageLoadUtils;
import com.telritix.quabevo.common.util.ListCache;
import com.telritix.quabevo.common.widget.CamdyImageView;
import com.telritix.quabevo.common.widget.OvalImageView;
import com.telritix.service.PageSource;
import com.telritix.service.activity.IActivityService;
import com.telritix.service.data.EventBusBaseData;
import com.telritix.service.data.ResultCallback;
import com.telritix.service.locator.ServiceLocator;
import com.telritix.service.rongim.IRongIMService;
import com.telritix.service.room.GiftModel;
import com.telritix.service.room.RoomService;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import io.rong.imkit.IMConstant;
import io.rong.imkit.R;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.api.IMKitNetworkProxy;
import io.rong.imkit.bean.AccountAo;
import io.rong.imkit.bean.AccountDetail;
import io.rong.imkit.bean.IMConstantBean;
import io.rong.imkit.bean.MockLudoImAo;
import io.rong.imkit.bean.PropDetailBean;
import io.rong.imkit.bean.PushInviteAo;
import io.rong.imkit.bean.QueryMsgPioneerAo;
import io.rong.imkit.bean.QueryMsgPioneerBean;
import io.rong.imkit.bean.RobotMessageBean;
import io.rong.imkit.custommessage.UnRechargeTipMessage;
import io.rong.imkit.datanotify.RecallBean;
import io.rong.imkit.datanotify.RecallBeanService;
import io.rong.imkit.helper.RobotInfoHelper;
import io.rong.imkit.helper.SaveHelper;
import io.rong.imkit.mention.RongMentionManager;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.picture.entity.LocalMedia;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.widget.AutoRefreshListView;
import io.rong.imkit.widget.BlockPop;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * The target's traits (isFriend, isAnchor, isFemale, isFirstSender, anchorAppId, anchorUserId)
 * arrive on asynchronous callbacks. Each send handler therefore acts on whatever values have
 * arrived by the time the user taps or touches.
 */
public class NewConversationFragment extends CustomConversationFragment {

    /**
     * Created in onResolveAdapter. getRobotLastUiMessage, sendRobotType, showMsg and
     * setConversationType use it directly, so the adapter must be resolved before any of them
     * runs.
     */
    public MyMessageListAdapter mListAdapter;
    private AutoRefreshListView mList;
    private LinearLayout rl_room;
    private ImageView mLiveToggle, mIvUserHead;
    private ViewGroup rootView;
    private View mViewBack;
    private ImageView mIvMore;
    private TextView mTvNickName;
    //关闭tips
    private ImageView mIvCloseTip;
    /**
     * Animated bubble shown next to the voice-call icon; queryUserCallAuthority shows it for five
     * seconds at most once per day.
     */
    private SVGAImageView iv_private_voice_tip;
    private ImageView iv_private_voice_s;
    private RelativeLayout mCloseTipParent;
    //打赏礼物
    private ImageView mIvGift;
    private View mMsgListView;

    /**
     * Parsed from the uri in initFragment. mTargetId is compared as a string against sender ids,
     * and queryUserRoomInfo also parses it as an integer.
     */
    private Conversation.ConversationType mConversationType;
    String mTargetId;
    String mNickName;

    private View mGiftView;

    public static final String MENU_REPORT = "reportID";

    /**
     * isFriend is re-read from RoomService before every send. isAnchor and isFemale stay false
     * until handleRecharge's lookup succeeds, so sends made before that take the non-anchor
     * branches and the male tip texts.
     */
    private boolean isFriend = false;
    private boolean isAnchor = false;
    private boolean isFemale = false;
    // -1: 未知, 0: 对方先发起聊天, 1: 自己先发起聊天
    private int isFirstSender = -1;

    /**
     * Unread count moved out of tipCountC when the chat opens. refreshBubbleUI later checks this
     * many trailing list items and subtracts the ones that are not text, voice or image from
     * tipCountB.
     */
    private int unReadMsgCountOut = 0;


    /**
     * Static, so every instance of this fragment shares it. initFragment resets it to null, and
     * refreshBubbleUI leaves it holding the last noble level and bubble url it wrote.
     */
    public static io.rong.imkit.bean.UiExtra uiExtra;
    /**
     * Persists the lists of target ids that sendTips has already shown a tip for, under the keys
     * msgIdList_anchor and msgIdList_user, so each tip appears once per target.
     */
    private ListCache dataSave = new ListCache(AppContextHolder.getContext());

    @Override
    protected void initFragment(Uri uri) {
        super.initFragment(uri);
        if (uri != null) {
            // The last path segment names the type; for example, a uri ending in /private gives
            // PRIVATE. valueOf throws if the segment matches no ConversationType.
            mConversationType = Conversation.ConversationType.valueOf(uri.getLastPathSegment().toUpperCase(Locale.US));
            mTargetId = uri.getQueryParameter("targetId");
            mNickName = uri.getQueryParameter("title");

            // Initial friend status; the send handlers and the friend-list broadcast refresh it
            // later.
            isFriend = ServiceLocator.getService(RoomService.class).isFriend(getTargetId());

            // The field is static, so it is cleared here to avoid carrying the bubble style of the
            // previously opened chat into this one.
            uiExtra = null;

            // initUI writes to mTvNickName, mIvGift, mIvMore and mIvUserHead, so these views must
            // already have been found when initFragment runs.
            initUI();
            // Starts the chain handleRecharge, then queryUserCallAuthority and queryNobleInfo,
            // then refreshBubbleUI, then setConversationType. Each step runs in a network
            // callback, after initFragment has returned.
            handleRecharge();

            // Non-anchor users of the India build look up the chat starter here without a
            // listener. If that answer is still missing at send time, the send handlers query it
            // again.
            if (!UserSession.getRegisterBean(getActivity()).userInfo.isAnchor() && AppConfig.isIndiaApp()) {
                querySecretMsgPioneer(false, null);
            }

            SaveHelper.recordClickItem(getTargetId());

            // Paired with the unregister call in onDestroy; the receiver reacts only to the
            // friendListNotify action.
            regesterLocalIntentReceiver(getActivity(), broadcastReceiver);

            // Moves this target's pending count from tipCountC into tipCountB. For example, with C
            // = 3 and B = 2, B becomes 5 and C is reset to 0, and unReadMsgCountOut keeps the 3
            // for refreshBubbleUI.
            if (ChatTipConfig.tipCountC.containsKey(getTargetId()) && ChatTipConfig.tipCountC.get(getTargetId()) != 0) {
                unReadMsgCountOut = ChatTipConfig.tipCountC.get(getTargetId());

                if (ChatTipConfig.tipCountB.containsKey(getTargetId())) {
                    int count = ChatTipConfig.tipCountB.get(getTargetId());
                    ChatTipConfig.tipCountB.put(getTargetId(), count + unReadMsgCountOut);
                } else {
                    ChatTipConfig.tipCountB.put(getTargetId(), unReadMsgCountOut);
                }
                ChatTipConfig.tipCountC.put(getTargetId(), 0);
            }

            // The room bar appears only in the India build, and only after queryUserRoomInfo finds
            // a room.
            if(AppConfig.isIndiaApp()){
                queryUserRoomInfo();
            }
        }
    }

    //注册本地广播
    public static void regesterLocalIntentReceiver(Activity activity, BroadcastReceiver broadcastReceiver) {
        if (broadcastReceiver != null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("friendListNotify");
            LocalBroadcastManager.getInstance(AppContextHolder.getContext()).registerReceiver(broadcastReceiver, intentFilter);
        }
    }

    /**
     * When the friend list changes, zeroes this target's tipCountB entry if it exists. It then
     * calls setConversationType, which re-reads friendship and rewrites the tipCountA code.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("friendListNotify")) {
                if (ChatTipConfig.tipCountB.containsKey(getTargetId())) {
                    ChatTipConfig.tipCountB.put(getTargetId(), 0);
                }
                setConversationType();
            }
        }
    };

    /**
     * Requests the target's account details for categories "0,9". Among the returned props, the
     * propNinePatch of the last category-9 entry wins, or null if there is none. The noble level
     * and that patch go to refreshBubbleUI. A null result does nothing.
     */
    private void queryNobleInfo(String userId) {
        AccountAo userEditAo = new AccountAo();
        userEditAo.userId = userId;
        userEditAo.categorys = "0,9";
        io.rong.imkit.api.IMKitNetworkProxy.getUserAccountIntgr(userEditAo, new RetrofitCallback<AccountDetail>() {
            @Override
            public void onSuccess(AccountDetail accountDetail) {
                if (accountDetail != null) {
                    String patch = null;
                    List<PropDetailBean> propDetails = accountDetail.propDetails;
                    if (propDetails != null && propDetails.size() > 0) {
                        for (PropDetailBean propDetailBean : propDetails) {
                            if (propDetailBean.category == 9) {
                                patch = propDetailBean.propNinePatch;
                            }
                        }
                    }
                    refreshBubbleUI(accountDetail.nobleLevel, patch);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * Ensures that refreshBubbleUI corrects tipCountB only once per fragment, even when it is
     * called again.
     */
    private boolean hadCheck = false;
    /**
     * Limit on free messages to an anchor, compared with the per-user counter stored under
     * im_msg_to_anchor_count_ plus the user id.
     */
    private Double maxCount = 0.0;
    /**
     * Recomputed on every voice touch from the session's gold and price.
     */
    private boolean hasEnoughMoney = false;
    /**
     * Chat price, read once from RoomService when the fragment is constructed; voice touches
     * compare the session's gold with it.
     */
    int price = ServiceLocator.getService(RoomService.class).getChatPrice();

    /**
     * In the India build, writes a code for the target into tipCountA. The codes are 0 for a
     * friend, 3 when both users are anchors, 1 when only the current user is an anchor, 2 when
     * only the target is, and 4 when neither is. For codes 1 and 4 it may also insert the reply
     * tip. It then refreshes the adapter if one exists, in every build.
     */
    private void setConversationType() {
        if (AppConfig.isIndiaApp()) {
            isFriend = ServiceLocator.getService(RoomService.class).isFriend(getTargetId());
            if (isFriend) {
                ChatTipConfig.tipCountA.put(mTargetId, 0);
            } else {
                if (UserSession.getRegisterBean(AppContextHolder.getContext()).userInfo.isAnchor()) {
                    if (isAnchor) {
                        ChatTipConfig.tipCountA.put(mTargetId, 3);
                    } else {
                        ChatTipConfig.tipCountA.put(mTargetId, 1);
                        // Looks for a sent text, voice or image message from the target.
                        // sendTips(false) shows its tip at most once per target, so the break only
                        // ends the scan early.
                        for (Message message : mListAdapter.getMessageList()) {
                            if (message.getSentStatus() == Message.SentStatus.SENT && message.getSenderUserId().equals(getTargetId())) {
                                if (message.getContent() != null && (message.getContent() instanceof TextMessage || message.getContent() instanceof VoiceMessage || message.getContent() instanceof ImageMessage)) {
                                    sendTips(false);
                                    break;
                                }
                            }
                        }
                    }
                } else {
                    if (isAnchor) {
                        ChatTipConfig.tipCountA.put(mTargetId, 2);
                    } else {
                        ChatTipConfig.tipCountA.put(mTargetId, 4);
                        // With code 4 the reply tip applies only when the target started the chat;
                        // if the starter is unknown (-1) or is the current user, nothing is
                        // inserted.
                        if (isFirstSender == 0) {
                            for (Message message : mListAdapter.getMessageList()) {
                                if (message.getSentStatus() == Message.SentStatus.SENT && message.getSenderUserId().equals(getTargetId())) {
                                    if (message.getContent() != null && (message.getContent() instanceof TextMessage || message.getContent() instanceof VoiceMessage || message.getContent() instanceof ImageMessage)) {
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


        if (mListAdapter != null) {
            mListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Writes a JSON UiExtra (noble level and bubble patch) into each adapter item's extra. On the
     * first call only, it corrects tipCountB. In every case it finishes by calling
     * setConversationType, which uses the isAnchor value set just before in handleRecharge.
     */
    private void refreshBubbleUI(int coin, String patch) {
        if (mListAdapter != null) {
            int count = mListAdapter.getCount();
            for (int i = 0; i < count; i++) {
                UIMessage uiMessage = mListAdapter.getItem(i);
                // A new UiExtra is made for each item, so the static uiExtra ends up as the one
                // made for the last item.
                uiExtra = new io.rong.imkit.bean.UiExtra();
                uiExtra.nobleLevel = coin;
                uiExtra.bubbleUrl = patch;
                uiMessage.setExtra(JsonUtils.toJsonString(uiExtra));
            }
        }

        // One-time correction. For example, with unReadMsgCountOut = 3 and 10 items, it checks
        // items 9, 8 and 7. If one of them has content that is not text, voice or image, tipCountB
        // drops by 1, say from 5 to 4.
        if (!hadCheck) {
            if (unReadMsgCountOut != 0) {
                int temCount = 0;
                // When the list holds fewer items than unReadMsgCountOut, temCount stays 0 and
                // tipCountB is rewritten unchanged.
                if (mListAdapter.getCount() >= unReadMsgCountOut) {
                    for (int i = 1; i <= unReadMsgCountOut; i++) {
                        UIMessage uiMessage = mListAdapter.getItem(mListAdapter.getCount() - i);
                        if (uiMessage.getContent() != null && !(uiMessage.getContent() instanceof TextMessage) && !(uiMessage.getContent() instanceof VoiceMessage) && !(uiMessage.getContent() instanceof ImageMessage)) {
                            temCount += 1;
                        }
                    }
                }
                // A non-zero unReadMsgCountOut means initFragment already put an entry into
                // tipCountB, and this class only overwrites that entry, never removes it, so get
                // returns a value here.
                int count = ChatTipConfig.tipCountB.get(getTargetId());
                ChatTipConfig.tipCountB.put(getTargetId(), count - temCount);

                Log.e("UnReadMsgCountMap", "         6666666666666" + "  count = " + String.valueOf(ChatTipConfig.tipCountB.get(getTargetId())) + "   TargetId = " + getTargetId());
            }
            hadCheck = true;
        }
        setConversationType();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registers for giftReceiver events; onDestroy unregisters. A second onCreateView without
        // an onDestroy in between would register the same instance twice.
        EventBus.getDefault().register(this);
        View view = super.onCreateView(inflater, container, savedInstanceState);
        rootView = (ViewGroup) view;

        // Initialises the IM service through the service locator when the kit context does not
        // exist yet.
        if (RongContext.getInstance() == null) {
            ServiceLocator.getService(IRongIMService.class).init(AppContextHolder.getContext());
        }

        // The message list is nested inside rc_layout_msg_list, so it is looked up within that
        // view rather than from the root.
        mMsgListView = findViewById(view, R.id.rc_layout_msg_list);
        mList = (AutoRefreshListView) findViewById(mMsgListView, R.id.rc_list);

        mLiveToggle = view.findViewById(R.id.rc_live_toggle);
        mTvNickName = (TextView) findViewById(view, R.id.tv_nickname);
        rl_room = (LinearLayout) findViewById(view, R.id.rl_in_room_layout);
        mViewBack = findViewById(view, R.id.viewBack);
        mIvMore = (ImageView) findViewById(view, R.id.iv_im_more);
        mIvCloseTip = (ImageView) findViewById(view, R.id.iv_close_tip);
        iv_private_voice_tip = (SVGAImageView) findViewById(view, R.id.iv_private_voice_tip);
        iv_private_voice_s = (ImageView) findViewById(view, R.id.iv_private_voice_s);
        iv_private_voice = (SVGAImageView) findViewById(view, R.id.iv_private_voice);
        mCloseTipParent = (RelativeLayout) findViewById(view, R.id.rel_top_tip);
        mIvUserHead = (ImageView) findViewById(view, R.id.iv_user);
        mIvGift = (ImageView) findViewById(view, R.id.iv_gift);
        mGiftView = findViewById(view, R.id.giftview);
        // initClick attaches listeners to every view found above, including iv_private_voice, so
        // it must run after all of these lookups.
        initClick();
        // Runs 50 ms later. It scrolls to the end, then looks for the target's latest message. If
        // there is one and the target is not a friend, it reports the message through
        // getMessageContentAndSendHttp. With an empty list, getRobotLastUiMessage returns null and
        // nothing is reported.
        mList.postDelayed(new Runnable() {
            @Override
            public void run() {
                mList.setSelection(mListAdapter.getCount());
                UIMessage uiMessage = getRobotLastUiMessage();
                if (uiMessage == null)
                    return;
                isFriend = ServiceLocator.getService(RoomService.class).isFriend(getTargetId());
                if (!isFriend)
                    getMessageContentAndSendHttp(uiMessage.getMessage());

            }
        }, 50);
        return view;
    }

    /**
     * Assigned in onCreateView. queryUserCallAuthority shows it and plays its animation; its click
     * joins a voice room.
     */
    private SVGAImageView iv_private_voice;

    /**
     * Asks whether the target is in a room. mTargetId must be a decimal integer, or parseInt
     * throws. The bar is hidden first and shown again only when the first result carries a roomId;
     * tapping it joins that room, with needPassword == 1 as the password flag.
     */
    private void queryUserRoomInfo() {
        io.rong.imkit.bean.RoomAo queryUsersRoomInfoAo = new io.rong.imkit.bean.RoomAo();
        List<Integer> users = new ArrayList<>();
        users.add(Integer.parseInt(mTargetId));
        queryUsersRoomInfoAo.users = users;
        rl_room.setVisibility(View.GONE);
        IMKitNetworkProxy.queryUsersRoomInfo(queryUsersRoomInfoAo, new RetrofitCallback<List<io.rong.imkit.bean.RoomBean>>() {
            @Override
            public void onSuccess(final List<io.rong.imkit.bean.RoomBean> roomBeans) {
                if (roomBeans != null && roomBeans.size() > 0) {
                    final io.rong.imkit.bean.RoomBean roomBean = roomBeans.get(0);
                    if (roomBean != null && roomBean.roomId != null) {
                        rl_room.setVisibility(View.VISIBLE);
                        LinearLayout in_room_layout = (LinearLayout) findViewById(rl_room, R.id.in_room_layout);
                        CamdyImageView iv_living_gif = (CamdyImageView) findViewById(rl_room, R.id.iv_living_gif);
                        OvalImageView iv_living_avatar = (OvalImageView) findViewById(rl_room, R.id.pick_avatar);
                        ImageLoader.loadResource(R.drawable.room_list_on_line, iv_living_gif);
                        UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(getTargetId());
                        if (userInfo != null) {
                            ImageLoadUtils.loadCircleImageUri(iv_living_avatar, userInfo.getPortraitUri());
                        }
                        in_room_layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ServiceLocator.getService(RoomService.class).joinRoom(getActivity(), roomBean.roomId, roomBean.streamType, roomBean.needPassword == 1, "conversation");
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Decodes an SVGA file from assets asynchronously, then sets it as the view's drawable and
     * starts the animation. Parse errors are ignored, and exceptions thrown while setting up the
     * parser are only printed.
     */
    private void loadAssetsImage(final Context context, String fileName, final SVGAImageView imageView) {
        try {
            final SVGAParser parser = new SVGAParser(context);
            parser.decodeFromAssets(fileName, new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    SVGADrawable drawable = new SVGADrawable(videoItem);
                    imageView.setImageDrawable(drawable);
                    imageView.startAnimation();
                }

                @Override
                public void onError() {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Filled by handleRecharge. Until then both are null, and the notifyAnchorReply branches in
     * the send handlers skip the report because they check for null first.
     */
    private String anchorAppId;
    private String anchorUserId;

    /**
     * Looks up the target by vsId = mTargetId and stores its anchor and gender flags and its app
     * and user ids. In the India build it then checks call authority, and in every build it loads
     * noble info with the looked-up user id. On error nothing is set.
     */
    private void handleRecharge() {
        io.rong.imkit.bean.UserEditAo userEditAo = new io.rong.imkit.bean.UserEditAo();
        userEditAo.vsId = mTargetId;
        io.rong.imkit.api.IMKitNetworkProxy.queryUserVsid(userEditAo, new com.vidstatus.mobile.common.service.RetrofitCallback<UserInfoBean>() {
            @Override
            public void onSuccess(UserInfoBean userInfoBean) {
                // Assumes a non-null result; every later gate in this class reads the fields set
                // here.
                isAnchor = userInfoBean.isAnchor();
                isFemale = userInfoBean.isFemale();
                anchorAppId = userInfoBean.appId;
                anchorUserId = userInfoBean.userId;
                if (AppConfig.isIndiaApp()) {
                    io.rong.imkit.bean.UserEditAo userEditAo = new io.rong.imkit.bean.UserEditAo();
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
     * When the target allows calls, shows the call icon. The tip bubble is shown only if at least
     * 86,400,000 ms (24 hours) have passed since the stored time; with nothing stored the time is
     * 0, so the first open shows it.
     */
    private void queryUserCallAuthority(io.rong.imkit.bean.UserEditAo userEditAo) {
        io.rong.imkit.api.IMKitNetworkProxy.queryUserCallAuthority(userEditAo, new com.vidstatus.mobile.common.service.RetrofitCallback<UserInfoBean>() {
            @Override
            public void onSuccess(UserInfoBean userInfoBean) {
                if (userInfoBean.callFlag) {
                    iv_private_voice.setVisibility(View.VISIBLE);
                    loadAssetsImage(getActivity(), "callicon.svga", iv_private_voice);
                    long currentTime = PreferenceUtils.getLong(getActivity(), "private_voice_room_currentTime", 0L);

                    iv_private_voice_tip.setVisibility(View.GONE);
                    iv_private_voice_s.setVisibility(View.GONE);

                    if (System.currentTimeMillis() - currentTime >= 86400000) {
                        iv_private_voice_tip.setVisibility(View.VISIBLE);
                        iv_private_voice_s.setVisibility(View.VISIBLE);

                        // Hides the tip after 5000 ms and records the time then. Leaving the
                        // screen before the delay ends does not record anything, so the tip shows
                        // again on the next open.
                        iv_private_voice.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (iv_private_voice_tip != null) {
                                    iv_private_voice_tip.setVisibility(View.GONE);
                                    iv_private_voice_s.setVisibility(View.GONE);
                                    PreferenceUtils.putLong(AppContextHolder.getContext(), "private_voice_room_currentTime", System.currentTimeMillis());
                                }
                            }
                        }, 5000);
                    }
                    // The bubble's animation is loaded even when the tip stays hidden, so it is
                    // ready if the view is made visible.
                    loadAssetsImage(getActivity(), "callpop.svga", iv_private_voice_tip);
                }
            }

            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
            }

        });
    }

    /**
     * Asks the server who started the chat and sets isFirstSender: 0 when it is the target, 1 when
     * it is the current user, -1 when the answer is empty. The listener's onSuccess runs only for
     * 0 or 1, so a caller that retries its send on success will not query again.
     */
    private void querySecretMsgPioneer(final boolean isSendMsg, final ResultCallback listener) {
        QueryMsgPioneerAo queryMsgPioneerAo = new QueryMsgPioneerAo();
        queryMsgPioneerAo.isSendMsg = isSendMsg;
        queryMsgPioneerAo.senderUid = UserSession.getRegisterBean(AppContextHolder.getContext()).userInfo.id + "";
        queryMsgPioneerAo.receiveUid = getTargetId();
        io.rong.imkit.api.IMKitNetworkProxy.querySecretMsgPioneer(queryMsgPioneerAo, new RetrofitCallback<QueryMsgPioneerBean>() {
            @Override
            public void onSuccess(QueryMsgPioneerBean queryMsgPioneerBean) {
                if (queryMsgPioneerBean != null && !TextUtils.isEmpty(queryMsgPioneerBean.chatPioneer)) {
                    if (queryMsgPioneerBean.chatPioneer.equals(mTargetId)) {
                        isFirstSender = 0;
                        if (null != listener) {
                            listener.onSuccess();
                        }
                    } else if (queryMsgPioneerBean.chatPioneer.equals(UserSession.getRegisterBean(AppContextHolder.getContext()).userInfo.id + "")) {
                        isFirstSender = 1;
                        if (null != listener) {
                            listener.onSuccess();
                        }
                    }
                } else {
                    isFirstSender = -1;
                }
            }

            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
                if (null != listener) {
                    listener.onFails(message);
                }
            }

            // With no network it only shows a toast, and the listener gets no call.
            @Override
            public void onNoNetWork() {
                super.onNoNetWork();
                ToastUtils.show(R.string.str_network_error);
            }

            @Override
            public void onException(Throwable e) {
                super.onException(e);
                if (null != listener) {
                    listener.onFails(e.getMessage());
                }
            }
        });
    }

    //在本地插入一条发送失败的TextMessage
    private void sendTextMessage(String text) {
        TextMessage messageContent = TextMessage.obtain(text);
        MentionedInfo mentionedInfo = RongMentionManager.getInstance().onSendButtonClick();
        if (mentionedInfo != null) {
            messageContent.setMentionedInfo(mentionedInfo);
        }
        Message message = Message.obtain(mTargetId, mConversationType, messageContent);
        message.setSentStatus(Message.SentStatus.FAILED);
        message.setMessageDirection(Message.MessageDirection.SEND);
        message.setMessageId(1);
        message.setSentTime(System.currentTimeMillis());
        RongIM.getInstance().insertOutgoingMessage(mConversationType, mTargetId, Message.SentStatus.FAILED, messageContent, System.currentTimeMillis(), new RongIMClient.ResultCallback<Message>() {


            @Override
            public void onSuccess(Message message) {

            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {

            }
        });
    }

    //在本地插入一条提示消息
    private void sendTipMessage(String text) {
        if(mListAdapter == null){
            return;
        }
        if(mListAdapter.getCount() == 0){
            return;
        }
        boolean userYs = true;
        try {
            List<Message> msgList = mListAdapter.getMessageList();
            for (int a = msgList.size() - 1; a >= 0; a--) {
                Message message = msgList.get(a);
                if (TextUtils.equals(message.getObjectName(), "RC:TxtMsg") && TextUtils.equals(message.getSenderUserId(), getTargetId())) {
                    String contentS = JsonUtils.toJsonString(message.getContent());
                    JSONObject jsonObject = new JSONObject(contentS);
                    String extra = jsonObject.getString("extra");
                    JSONObject jsonObjectLR = new JSONObject(extra);
                    String roomId = jsonObjectLR.optString("roomId");
                    if (!TextUtils.isEmpty(roomId)) {
                        userYs = false;
                        break;
                    }
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        if (!userYs) {
            return;
        }

        UnRechargeTipMessage messageContent = new UnRechargeTipMessage();
        messageContent.setContent(text);
        MentionedInfo mentionedInfo = RongMentionManager.getInstance().onSendButtonClick();
        if (mentionedInfo != null) {
            messageContent.setMentionedInfo(mentionedInfo);
        }

        // The received status is built from this flag value, and the message is inserted into a
        // PRIVATE conversation with the target as both conversation and sender, whatever
        // mConversationType is.
        Message.ReceivedStatus state = new Message.ReceivedStatus(0x8);
        RongIM.getInstance().insertIncomingMessage(Conversation.ConversationType.PRIVATE, mTargetId, mTargetId, state, messageContent, new RongIMClient.ResultCallback<Message>() {


            @Override
            public void onSuccess(Message message) {
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {

            }
        });
    }

    /**
     * Reports the target's message only if it differs from the last one reported for this user and
     * target. The record is stored in preferences as JSON: a list of per-user maps from target id
     * to message id. For example, if the stored map holds target 123 with id 45, message 45 is
     * skipped and message 46 is reported.
     */
    private void getMessageContentAndSendHttp(Message message) {
        message.getContent();
        String stringIM = PreferenceUtils.getString(AppContextHolder.getContext(), IMConstant.IMConstant_KEY, "");

        IMConstantBean constantBean = new Gson().fromJson(stringIM, IMConstantBean.class);
        if (constantBean == null || constantBean.constantList == null) {
            constantBean = new IMConstantBean();
            constantBean.constantList = new ArrayList<>();
            sendLastMessageReport(constantBean, message);
        } else {
            if (constantBean.constantList.size() > 0) {
                boolean isUserDb = false;
                IMConstantBean.IMConstantDetail imConstantDetail = new IMConstantBean.IMConstantDetail();
                for (IMConstantBean.IMConstantDetail detail : constantBean.constantList) {
                    // When the list has several entries for the same user, the last one wins.
                    if (detail.userId.equals(UserSession.getUserId())) {
                        isUserDb = true;
                        imConstantDetail = detail;
                    }
                }
                if (isUserDb) {
                    Map<String, String> constantMap = imConstantDetail.constantMap;
                    if (constantMap.containsKey(getTargetId())) {
                        String msgId = constantMap.get(getTargetId());
                        if (!(String.valueOf(message.getMessageId()).equals(msgId))) {
                            sendLastMessageReport(constantBean, message);
                        }
                    } else {
                        sendLastMessageReport(constantBean, message);
                    }
                } else {
                    sendLastMessageReport(constantBean, message);
                }
            } else {
                sendLastMessageReport(constantBean, message);
            }
        }
    }

    /**
     * Needs a robot message bean with msgId and angleUserId; otherwise it does nothing. It records
     * the message id under the current user and target and saves the JSON. Then it checks the
     * in-memory tipsByKey list, so a msgId already reported in this process is saved but not sent
     * to userReadAngleMessage again.
     */
    private void sendLastMessageReport(IMConstantBean constantBean, Message message) {
        RobotMessageBean robotMessageBean = RobotInfoHelper.getRobotMessageBean(message);
        if (robotMessageBean == null || TextUtils.isEmpty(robotMessageBean.msgId) || TextUtils.isEmpty(robotMessageBean.angleUserId)) {
            return;
        }
        Map<String, String> maxMap = new HashMap<>();
        String key = getTargetId();
        String msgId = String.valueOf(message.getMessageId());
        maxMap.put(key, msgId);
        if (constantBean.constantList.size() > 0) {
            boolean isUserDb = false;
            for (IMConstantBean.IMConstantDetail detail : constantBean.constantList) {
                if (detail.userId.equals(UserSession.getUserId())) {
                    isUserDb = true;
                    // Updates every entry for the current user; a new entry is added only when
                    // none exists.
                    detail.constantMap.put(key, msgId);
                }
            }
            if (!isUserDb) {
                IMConstantBean.IMConstantDetail iceHeat = new IMConstantBean.IMConstantDetail();
                iceHeat.userId = UserSession.getUserId();
                iceHeat.constantMap = maxMap;
                constantBean.constantList.add(iceHeat);
            }
        } else {
            IMConstantBean.IMConstantDetail iceHeat = new IMConstantBean.IMConstantDetail();
            iceHeat.userId = UserSession.getUserId();
            iceHeat.constantMap = maxMap;
            constantBean.constantList.add(iceHeat);
        }
        String bodyIM = new Gson().toJson(constantBean);
        PreferenceUtils.putString(AppContextHolder.getContext(), IMConstant.IMConstant_KEY, bodyIM);
        // tipsByKey lives only in memory, keyed by user id, so this dedup is reset whenever the
        // process restarts, while the preference record is kept.
        if (ChatTipConfig.tipsByKey.containsKey(UserSession.getUserId())) {
            if (ChatTipConfig.tipsByKey.get(UserSession.getUserId()).contains(robotMessageBean.msgId)) {
                return;
            } else {
                ChatTipConfig.tipsByKey.get(UserSession.getUserId()).add(robotMessageBean.msgId);
            }
        } else {
            List<String> list = new ArrayList<>();
            list.add(robotMessageBean.msgId);
            ChatTipConfig.tipsByKey.put(UserSession.getUserId(), list);
        }
        ServiceLocator.getService(IRongIMService.class).userReadAngleMessage(robotMessageBean.msgId, robotMessageBean.angleUserId, robotMessageBean.angleAppId);
    }

    /**
     * Sets the title and avatar. The gift and more buttons are hidden when the target is a special
     * id or the current user, and shown otherwise.
     */
    private void initUI() {
        if (!TextUtils.isEmpty(mNickName)) {
            mTvNickName.setText(mNickName);
        }
        if (AppConfig.isSpecialId(mTargetId) || TextUtils.equals(mTargetId, UserSession.getUserId())) {
            mIvGift.setVisibility(View.GONE);
            mIvMore.setVisibility(View.GONE);
        } else {
            mIvGift.setVisibility(View.VISIBLE);
            mIvMore.setVisibility(View.VISIBLE);
        }
        UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(getTargetId());
        if (userInfo != null) {
            ImageLoadUtils.loadCircleImageUri(mIvUserHead, userInfo.getPortraitUri());
        }
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("anchorid", mTargetId);
        hashMap.put("anchorname", mNickName);
    }

    /**
     * Fetches the target's blacklist status and, only while the activity is alive, shows BlockPop
     * at the bottom with the flag "status value is 0". The user's choice goes to blockUser; errors
     * are ignored.
     */
    private void checkBlockedStatus() {
        RongIM.getInstance().getBlacklistStatus(mTargetId, new RongIMClient.ResultCallback<RongIMClient.BlacklistStatus>() {
            @Override
            public void onSuccess(final RongIMClient.BlacklistStatus blacklistStatus) {
                final Activity activity = NewConversationFragment.this.getActivity();
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    BlockPop blockPop = new BlockPop(activity);
                    blockPop.setData(blacklistStatus.getValue() == 0, new BlockPop.OnBlockListener() {
                        @Override
                        public void block(boolean isBlock) {
                            blockUser(isBlock);
                        }
                    });
                    View rootView = activity.getWindow().getDecorView();
                    blockPop.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }

    /**
     * Attaches the header listeners. The live toggle handler is empty; back finishes the activity;
     * more opens the block menu; the close icon hides the tip bar.
     */
    private void initClick() {
        mLiveToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        mViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewConversationFragment.this.getActivity().finish();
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

        mIvUserHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ClickUtils guards against opening the profile twice from a double tap.
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                ServiceLocator.getService(RoomService.class).openUserProfile(getActivity(), getTargetId());
            }
        });

        mIvGift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gift dialog receives isFirstSender, which may still be -1 if the starter
                // lookup has not returned.
                ServiceLocator.getService(RoomService.class).showGiftDialog(getActivity(), getTargetId(), isFirstSender);
            }
        });

        iv_private_voice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                Analytics.getInstance().logEvent("Quabevo_1v1Call_click ", "type", "IM1v1call");
                // Passes anchorAppId and anchorUserId, which stay null until handleRecharge's
                // lookup succeeds.
                ServiceLocator.getService(RoomService.class).joinVoiceRoom(getActivity(), anchorAppId, anchorUserId, getTargetId(), 0);
            }
        });
    }

    /**
     * Sends a block request with type 2 when isBlock is true and 1 otherwise. It targets
     * anchorUserId, the id returned by the lookup, rather than mTargetId. The toast is chosen from
     * isBlock once the call succeeds.
     */
    private void blockUser(final boolean isBlock) {
        io.rong.imkit.bean.BlockUserAo blockUserAo = new io.rong.imkit.bean.BlockUserAo();
        blockUserAo.userId = UserSession.getUserId();
        blockUserAo.blockUserId = anchorUserId;
        blockUserAo.type = isBlock ? 2 : 1;
        io.rong.imkit.api.IMKitNetworkProxy.blockUser(blockUserAo, new com.vidstatus.mobile.common.service.RetrofitCallback<Map>() {
            @Override
            public void onSuccess(Map map) {
                if (!isBlock) {
                    ToastUtils.show(R.string.str_block_successfully);
                } else {
                    ToastUtils.show(R.string.str_unblock_successfully);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });

    }

    /**
     * Decides how an outgoing text is handled. A chat with oneself sends directly. Outside the
     * India build, only friends may send. In the India build, friends send directly, and so do
     * anchors after reporting a reply. A user writing to an anchor, or to a user who started the
     * chat, pays or spends the free counter. When the starter is unknown, it is looked up first.
     */
    @Override
    public void onSendToggleClick(View v, final String text) {
        // Runs before any gate, including for self chat, so a recent first recharge triggers the
        // invite push on every send.
        checkFirstRechargeTime();
        UserInfoBean userInfo = UserSession.getRegisterBean(AppContextHolder.getContext()).userInfo;
        if (TextUtils.equals(getTargetId(), String.valueOf(userInfo.id))) {
            super.onSendToggleClick(v, text);
            sendBehavior();
            sendRobotType();
            return;
        }
        isFriend = ServiceLocator.getService(RoomService.class).isFriend(getTargetId());
        if (AppConfig.isIndiaApp()) {
            // Forwards the text based on the target's latest text message before any gate, so it
            // is forwarded even when the send is later blocked.
            checkTargetMsg(text);
            if (isFriend) {
                sendMsg(v, text);
            } else {
                if (userInfo.isAnchor()) {
                    // Code 1 means the current user is an anchor replying to a non-anchor. The
                    // pending count is reported and then cleared first; for example, tipCountB = 5
                    // is sent as 5 and reset to 0. A failure is shown as a local tip.
                    if (ChatTipConfig.tipCountA.containsKey(getTargetId()) && ChatTipConfig.tipCountA.get(getTargetId()).equals(1) && anchorUserId != null && anchorAppId != null) {
                        if (ChatTipConfig.tipCountB.containsKey(getTargetId())) {
                            int count = ChatTipConfig.tipCountB.get(getTargetId());
                            Log.e("UnReadMsgCountMap", "         33333333333" + "  count = " + String.valueOf(ChatTipConfig.tipCountB.get(getTargetId())) + "   TargetId = " + getTargetId());
                            ChatTipConfig.tipCountB.put(getTargetId(), 0);
                            ServiceLocator.getService(IRongIMService.class).notifyAnchorReply(isLudoMsg(), anchorUserId, anchorAppId, count, new ResultCallback() {
                                @Override
                                public void onSuccess() {

                                }

                                @Override
                                public void onFails(String errorMsg) {
                                    sendTipMessage(errorMsg);
                                }
                            });
                        }
                    }
                    sendMsg(v, text);
                } else {
                    if (isAnchor) {
                        int num = PreferenceUtils.getInt(AppContextHolder.getContext(), "im_msg_to_anchor_count_" + userInfo.id, 0);
                        // Paying users are charged per message through payMessage, which sends
                        // only after the charge succeeds. Others spend the free counter; for
                        // example, with num = 2 below maxCount it becomes 3 and the text is sent.
                        // At the limit, the text is inserted as failed and a recharge screen
                        // opens.
                        if (userInfo.isPay()) {
                            sendTips(true);
                            payMessage(v, text);
                        } else {
                            if (num >= maxCount) {
                                sendTextMessage(text);
                                if (isFemale) {
                                    sendTipMessage("Since she is a popular user, to prevent her from being disturbed, send gift to her to start chatting.");
                                } else {
                                    sendTipMessage("Since he is a popular user, to prevent him from being disturbed, send gift to him to start chatting.");
                                }
                                showRechargeDialog();
                            } else {
                                PreferenceUtils.putInt(AppContextHolder.getContext(), "im_msg_to_anchor_count_" + userInfo.id, num + 1);
                                sendMsg(v, text);
                            }
                        }
                    } else {
                        if (isFirstSender != -1) {
                            switch (isFirstSender) {
                                case 0:
                                    if (anchorUserId != null && anchorAppId != null) {
                                        if (ChatTipConfig.tipCountB.containsKey(getTargetId())) {
                                            int count = ChatTipConfig.tipCountB.get(getTargetId());
                                            Log.e("UnReadMsgCountMap", "         33333333333" + "  count = " + String.valueOf(ChatTipConfig.tipCountB.get(getTargetId())) + "   TargetId = " + getTargetId());
                                            ChatTipConfig.tipCountB.put(getTargetId(), 0);
                                            ServiceLocator.getService(IRongIMService.class).notifyAnchorReply(isLudoMsg(), anchorUserId, anchorAppId, count, new ResultCallback() {
                                                @Override
                                                public void onSuccess() {

                                                }

                                                @Override
                                                public void onFails(String errorMsg) {
                                                    sendTipMessage(errorMsg);
                                                }
                                            });
                                        }
                                    }
                                    sendMsg(v, text);
                                    break;
                                case 1:
                                    int num = PreferenceUtils.getInt(AppContextHolder.getContext(), "im_msg_to_anchor_count_" + userInfo.id, 0);
                                    if (userInfo.isPay()) {
                                        sendTips(true);
                                        payMessage(v, text);
                                    } else {
                                        if (num >= maxCount) {
                                            sendTextMessage(text);
                                            if (isFemale) {
                                                sendTipMessage("Since she is a popular user, to prevent her from being disturbed, send gift to her to start chatting.");
                                            } else {
                                                sendTipMessage("Since he is a popular user, to prevent him from being disturbed, send gift to him to start chatting.");
                                            }
                                            showRechargeDialog();
                                        } else {
                                            PreferenceUtils.putInt(AppContextHolder.getContext(), "im_msg_to_anchor_count_" + userInfo.id, num + 1);
                                            sendMsg(v, text);
                                        }
                                    }
                                    break;
                            }
                        } else {
                            // Looks up the starter and, on success, calls this method again. The
                            // lookup has then set isFirstSender to 0 or 1, so the second call
                            // takes the switch and does not query again.
                            querySecretMsgPioneer(true, new ResultCallback() {
                                @Override
                                public void onSuccess() {
                                    onSendToggleClick(v, text);
                                }

                                @Override
                                public void onFails(String errorMsg) {
                                    ToastUtils.showText(AppContextHolder.getContext(), errorMsg, Toast.LENGTH_SHORT);
                                }
                            });
                        }
                    }
                }
            }
        } else {
            // Outside the India build there is no charging; non-friends get a toast instead of a
            // send.
            sendIsFriendMsg(v, text);
        }
    }

    /**
     * If the stored first-recharge time is within the last 86,400,000 ms, pushes an invitation
     * with reason 1 and room 0 to the target. With nothing stored the time is 0, so no push is
     * made.
     */
    private void checkFirstRechargeTime() {
        long time = PreferenceUtils.getLong(AppContextHolder.getContext(), "wafa_user_first_recharge_time", 0L);
        if (System.currentTimeMillis() - time < 86400000) {
            PushInviteAo pushInviteAo = new PushInviteAo();
            pushInviteAo.setReason(1);
            pushInviteAo.setRoomId(0);
            pushInviteAo.setSendUserId(UserSession.getUserId());
            pushInviteAo.setTargetUId(getTargetId());
            IMKitNetworkProxy.pushInvitationFriends(pushInviteAo, new RetrofitCallback<Map>() {
                @Override
                public void onSuccess(Map map) {

                }
            });
        }
    }

    /**
     * Finds the newest RC:TxtMsg from the target and passes its extra and the outgoing text to
     * mockLudoIm; only that one message is used. An empty list, or a content without an extra
     * field, ends the method without forwarding.
     */
    private void checkTargetMsg(String targetMsg) {
        if(mListAdapter == null){
            return;
        }
        if(mListAdapter.getCount() == 0){
            return;
        }
        try {
            List<Message> msgList = mListAdapter.getMessageList();
            for (int a = msgList.size() - 1; a >= 0; a--) {
                Message message = msgList.get(a);
                if (TextUtils.equals(message.getObjectName(), "RC:TxtMsg") && TextUtils.equals(message.getSenderUserId(), getTargetId())) {
                    String contentS = JsonUtils.toJsonString(message.getContent());
                    JSONObject jsonObject = new JSONObject(contentS);
                    String extra = jsonObject.getString("extra");
                    mockLudoIm(extra,targetMsg);
                    return;
                }
            }
            return ;
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * True only when the newest text message from the target has a non-empty roomId in its extra.
     * No such message, or a parse error, gives false. The result is the first argument to
     * notifyAnchorReply.
     */
    private boolean isLudoMsg(){
        if(mListAdapter == null){
            return false;
        }
        if(mListAdapter.getCount() == 0){
            return false;
        }
        try {
            List<Message> msgList = mListAdapter.getMessageList();
            for (int a = msgList.size() - 1; a >= 0; a--) {
                Message message = msgList.get(a);
                if (TextUtils.equals(message.getObjectName(), "RC:TxtMsg") && TextUtils.equals(message.getSenderUserId(), getTargetId())) {
                    String contentS = JsonUtils.toJsonString(message.getContent());
                    JSONObject jsonObject = new JSONObject(contentS);
                    String extra = jsonObject.getString("extra");
                    JSONObject jsonObjectLu = new JSONObject(extra);
                    String roomId = jsonObjectLu.optString("roomId");
                    if(TextUtils.isEmpty(roomId)){
                        return false;
                    } else {
                        return true;
                    }
                }
            }
            return false;
        } catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Forwards the outgoing text with the current user's ids, the target id, and the roomId and
     * gameType read from the extra; optInt gives 0 when gameType is missing. Empty extra or text,
     * or extra that is not JSON, sends nothing.
     */
    private void mockLudoIm(String extra, final String targetMsg){
        if (TextUtils.isEmpty(extra))
            return;
        if(TextUtils.isEmpty(targetMsg)){
            return;
        }
        try {
            JSONObject jsonObjectLu = new JSONObject(extra);

            MockLudoImAo mockLudoImAo = new MockLudoImAo();
            mockLudoImAo.uid = UserSession.getUId();
            mockLudoImAo.userId = UserSession.getUserId();
            mockLudoImAo.targetUid = getTargetId();
            mockLudoImAo.msg = targetMsg;
            mockLudoImAo.roomId = jsonObjectLu.optString("roomId");
            //游戏房间类型
            mockLudoImAo.gameType = jsonObjectLu.optInt("gameType");

            IMKitNetworkProxy.forwardImMsgToLudo(mockLudoImAo,new RetrofitCallback<Object>(){
                @Override
                public void onSuccess(Object o) {
                }
            });
        } catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * Logs an analytics event for replying to the target's latest message when that message
     * carries a robotType and extendType. For types mapped to A or C the messageid joins the type
     * with extendType; for other types it joins the type with the sender's name, and messageid is
     * left out when the content has no user info.
     */
    private void sendRobotType() {
        if (mListAdapter.getCount() == 0)
            return;
        UIMessage uiMessage = getRobotLastUiMessage();
        if (uiMessage == null)
            return;
        RobotMessageBean robotMessageBean = RobotInfoHelper.getRobotMessageBean(uiMessage.getMessage());
        if (robotMessageBean == null)
            return;
        if (TextUtils.isEmpty(robotMessageBean.robotType) || TextUtils.isEmpty(robotMessageBean.extendType))
            return;
        HashMap<String, String> hashMap = new HashMap<>();
        if ("A".equals(RobotTypeHelper.getRobotTypeUn_(robotMessageBean.robotType)) || "C".equals(RobotTypeHelper.getRobotTypeUn_(robotMessageBean.robotType))) {
            hashMap.put("messageid", RobotTypeHelper.getRobotType(robotMessageBean.robotType) + robotMessageBean.extendType);
        } else {
            MessageContent content = uiMessage.getMessage().getContent();
            if (content != null) {
                UserInfo userInfo = content.getUserInfo();
                if (userInfo != null)
                    hashMap.put("messageid", RobotTypeHelper.getRobotType(robotMessageBean.robotType) + userInfo.getName());
            }
        }
        hashMap.put("messageType", RobotTypeHelper.getRobotTypeUn_(robotMessageBean.robotType));
        hashMap.put("anchorid", getTargetId());
        if(uiMessage.getUserInfo() != null){
            hashMap.put("anchorname", uiMessage.getUserInfo().getName());
        }
        hashMap.put("extendType", String.valueOf(robotMessageBean.extendType));
        Analytics.getInstance().onKVEvent(AppContextHolder.getContext(), "Quabevo_robot_im_reply_click", hashMap);
    }

    /**
     * Returns the target's message nearest the end of the list, or null. It walks back from the
     * last item while the sender is non-null, is not the target, and the index is above 0. For
     * example, with [target, me, me] it stops at index 0 and returns the target's message; [me,
     * me] ends on "me" and returns null.
     */
    private UIMessage getRobotLastUiMessage() {
        if (mListAdapter.getCount() == 0)
            return null;
        int i = mListAdapter.getCount() - 1;
        UIMessage uiMessage = null;
        while (mListAdapter.getItem(i).getMessage().getSenderUserId() != null && !mListAdapter.getItem(i).getMessage().getSenderUserId().equals(mTargetId) && i > 0) {
            i -= 1;
            uiMessage = mListAdapter.getItem(i);
        }
        if (uiMessage != null && !mTargetId.equals(uiMessage.getMessage().getSenderUserId())) {
            return null;
        }
        // The loop never moved, so the last item itself is checked; it is returned only if the
        // target sent it.
        if (uiMessage == null) {
            String targetId = mListAdapter.getItem(i).getMessage().getSenderUserId();
            if (targetId == null)
                return null;
            if (targetId.equals(mTargetId)) {
                uiMessage = mListAdapter.getItem(i);
            }
        }
        return uiMessage;
    }

    /**
     * Charges the user for one message with the text, and only after success sends it and stores
     * the returned gold in the saved session. When onError gets the error code checked below, the
     * coins-not-enough screen opens; any other failure sends nothing.
     */
    private void payMessage(final View v, final String text) {
        io.rong.imkit.bean.MessageAo messageAo = new io.rong.imkit.bean.MessageAo();
        messageAo.anchorAppId = anchorAppId;
        messageAo.anchorUserId = anchorUserId;
        messageAo.appId = AppConfig.getAppId();
        messageAo.msg = text;
        messageAo.userId = UserSession.getRegisterBean(AppContextHolder.getContext()).userInfo.userId;
        IMKitNetworkProxy.paychat(messageAo, new com.vidstatus.mobile.common.service.RetrofitCallback<UserInfoBean>() {
            @Override
            public void onSuccess(UserInfoBean userInfoBean) {
                sendMsg(v, text);
                long g = userInfoBean.gold;
                RegisterBean registerBean = UserSession.getRegisterBean(AppContextHolder.getContext());
                registerBean.userInfo.gold = g;
                UserSession.saveRegisterBean(AppContextHolder.getContext(), registerBean);
            }

            @Override
            public void onException(Throwable throwable) {
                super.onException(throwable);
            }

            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
                if (code == 3002003) {
                    ServiceLocator.getService(RoomService.class).showCoinsNotEnough(getActivity());
                }
            }
        });
    }

    /**
     * Same charge as payMessage but without a text. On success it saves the new gold first and
     * then sends the selected images; on failure nothing is sent.
     */
    private void payImg(final List<LocalMedia> obtainSelectorList) {
        io.rong.imkit.bean.MessageAo messageAo = new io.rong.imkit.bean.MessageAo();
        messageAo.anchorAppId = anchorAppId;
        messageAo.anchorUserId = anchorUserId;
        messageAo.appId = AppConfig.getAppId();
        messageAo.userId = UserSession.getRegisterBean(AppContextHolder.getContext()).userInfo.userId;
        IMKitNetworkProxy.paychat(messageAo, new com.vidstatus.mobile.common.service.RetrofitCallback<UserInfoBean>() {
            @Override
            public void onSuccess(UserInfoBean userInfoBean) {
                long g = userInfoBean.gold;
                RegisterBean registerBean = UserSession.getRegisterBean(AppContextHolder.getContext());
                registerBean.userInfo.gold = g;
                UserSession.saveRegisterBean(AppContextHolder.getContext(), registerBean);
                sendImg(obtainSelectorList);
            }

            @Override
            public void onException(Throwable throwable) {
                super.onException(throwable);
            }

            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
                if (code == 3002003) {
                    ServiceLocator.getService(RoomService.class).showCoinsNotEnough(getActivity());
                }
            }
        });
    }

    /**
     * Charges for one voice message and saves the returned gold. The voice itself has already gone
     * through sendVoice, so a failed charge does not undo it.
     */
    private void payChat() {
        Log.e("paychat    ", "666");
        io.rong.imkit.bean.MessageAo messageAo = new io.rong.imkit.bean.MessageAo();
        messageAo.anchorAppId = anchorAppId;
        messageAo.anchorUserId = anchorUserId;
        messageAo.appId = AppConfig.getAppId();
        messageAo.userId = UserSession.getRegisterBean(AppContextHolder.getContext()).userInfo.userId;
        IMKitNetworkProxy.paychat(messageAo, new com.vidstatus.mobile.common.service.RetrofitCallback<UserInfoBean>() {
            @Override
            public void onSuccess(UserInfoBean userInfoBean) {
                long g = userInfoBean.gold;
                RegisterBean registerBean = UserSession.getRegisterBean(AppContextHolder.getContext());
                registerBean.userInfo.gold = g;
                UserSession.saveRegisterBean(AppContextHolder.getContext(), registerBean);
            }

            @Override
            public void onException(Throwable throwable) {
                super.onException(throwable);
            }

            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
                if (code == 3002003) {
                    ServiceLocator.getService(RoomService.class).showCoinsNotEnough(getActivity());
                }
            }
        });

    }

    /**
     * Sets PageSource.payFrom before opening the activity center so that screen can read where the
     * user came from.
     */
    private void showRechargeDialog() {
        PageSource.payFrom = "FROM_MESSAGE";
        ServiceLocator.getService(IActivityService.class).showActivityCenter(getActivity());
    }

    /**
     * Non-India send path: friends send, everyone else gets the not-a-friend toast.
     */
    private void sendIsFriendMsg(View v, String text) {
        if (isFriend) {
            sendMsg(v, text);
        } else {
            ToastUtils.show(R.string.str_not_friend);
        }
    }

    private void sendIsFriendVoiceMsg(View v, MotionEvent event) {
        if (isFriend) {
            sendVoice(v, event);
        } else {
            ToastUtils.show(R.string.str_not_friend);
        }
    }

    private void sendIsFriendImageMsg(List<LocalMedia> obtainSelectorList) {
        if (isFriend) {
            super.onImageResult(obtainSelectorList);
        } else {
            ToastUtils.show(R.string.str_not_friend);
        }
    }

    /**
     * Sends through the parent and then logs the generic sent event and the robot-reply event, in
     * that order; every gated text path that ends in a send goes through here.
     */
    private void sendMsg(View v, String text) {
        super.onSendToggleClick(v, text);
        sendBehavior();
        sendRobotType();
    }

    private void sendImg(List<LocalMedia> obtainSelectorList) {
        super.onImageResult(obtainSelectorList);
    }

    /**
     * Mirrors onSendToggleClick for images, with two differences: it does not forward anything
     * through checkTargetMsg, and at the free limit it inserts no failed message, only the tip and
     * the recharge screen. Paying users go through payImg, which sends after the charge.
     */
    @Override
    public void onImageResult(final List<LocalMedia> obtainSelectorList) {

        UserInfoBean userInfo = UserSession.getRegisterBean(AppContextHolder.getContext()).userInfo;
        if (TextUtils.equals(getTargetId(), String.valueOf(userInfo.id))) {
            super.onImageResult(obtainSelectorList);
            return;
        }
        isFriend = ServiceLocator.getService(RoomService.class).isFriend(getTargetId());
        if (AppConfig.isIndiaApp()) {
            if (isFriend) {
                super.onImageResult(obtainSelectorList);
            } else {
                if (userInfo.isAnchor()) {
                    if (ChatTipConfig.tipCountA.containsKey(getTargetId()) && ChatTipConfig.tipCountA.get(getTargetId()).equals(1) && anchorUserId != null && anchorAppId != null) {
                        if (ChatTipConfig.tipCountB.containsKey(getTargetId())) {
                            int count = ChatTipConfig.tipCountB.get(getTargetId());
                            ChatTipConfig.tipCountB.put(getTargetId(), 0);
                            ServiceLocator.getService(IRongIMService.class).notifyAnchorReply(isLudoMsg(), anchorUserId, anchorAppId, count, new ResultCallback() {
                                @Override
                                public void onSuccess() {

                                }

                                @Override
                                public void onFails(String errorMsg) {
                                    sendTipMessage(errorMsg);
                                }
                            });
                        }
                    }
                    super.onImageResult(obtainSelectorList);
                } else {
                    if (isAnchor) {
                        int num = PreferenceUtils.getInt(AppContextHolder.getContext(), "im_msg_to_anchor_count_" + userInfo.id, 0);
                        if (userInfo.isPay()) {
                            sendTips(true);
                            payImg(obtainSelectorList);
                        } else {
                            if (num >= maxCount) {
                                if (isFemale) {
                                    sendTipMessage("Since she is a popular user, to prevent her from being disturbed, send gift to her to start chatting.");
                                } else {
                                    sendTipMessage("Since he is a popular user, to prevent him from being disturbed, send gift to him to start chatting.");
                                }
                                showRechargeDialog();
                            } else {
                                PreferenceUtils.putInt(AppContextHolder.getContext(), "im_msg_to_anchor_count_" + userInfo.id, num + 1);
                                super.onImageResult(obtainSelectorList);
                            }
                        }
                    } else {
                        if (isFirstSender != -1) {
                            switch (isFirstSender) {
                                case 0:
                                    if (anchorUserId != null && anchorAppId != null) {
                                        if (ChatTipConfig.tipCountB.containsKey(getTargetId())) {
                                            int count = ChatTipConfig.tipCountB.get(getTargetId());
                                            ChatTipConfig.tipCountB.put(getTargetId(), 0);
                                            ServiceLocator.getService(IRongIMService.class).notifyAnchorReply(isLudoMsg(), anchorUserId, anchorAppId, count, new ResultCallback() {
                                                @Override
                                                public void onSuccess() {

                                                }

                                                @Override
                                                public void onFails(String errorMsg) {
                                                    sendTipMessage(errorMsg);
                                                }
                                            });
                                        }
                                    }
                                    super.onImageResult(obtainSelectorList);
                                    break;
                                case 1:
                                    int num = PreferenceUtils.getInt(AppContextHolder.getContext(), "im_msg_to_anchor_count_" + userInfo.id, 0);
                                    if (userInfo.isPay()) {
                                        sendTips(true);
                                        payImg(obtainSelectorList);
                                    } else {
                                        if (num >= maxCount) {
                                            if (isFemale) {
                                                sendTipMessage("Since she is a popular user, to prevent her from being disturbed, send gift to her to start chatting.");
                                            } else {
                                                sendTipMessage("Since he is a popular user, to prevent him from being disturbed, send gift to him to start chatting.");
                                            }
                                            showRechargeDialog();
                                        } else {
                                            PreferenceUtils.putInt(AppContextHolder.getContext(), "im_msg_to_anchor_count_" + userInfo.id, num + 1);
                                            super.onImageResult(obtainSelectorList);
                                        }
                                    }
                                    break;
                            }

                        } else {
                            querySecretMsgPioneer(true, new ResultCallback() {
                                @Override
                                public void onSuccess() {
                                    // Retry after the starter lookup; isFirstSender is then 0 or
                                    // 1, so this call takes the switch.
                                    onImageResult(obtainSelectorList);
                                }

                                @Override
                                public void onFails(String errorMsg) {
                                    ToastUtils.showText(AppContextHolder.getContext(), errorMsg, Toast.LENGTH_SHORT);
                                }
                            });
                        }
                    }
                }
            }
        } else {
            sendIsFriendImageMsg(obtainSelectorList);
        }
    }

    /**
     * Logs the sent event with an empty parameter map.
     */
    private void sendBehavior() {
        HashMap<String, String> hashMap = new HashMap<>();
        Analytics.getInstance().onKVEvent(AppContextHolder.getContext(), "Quabevo_IM_Sent", hashMap);
    }

    /**
     * Builds the adapter and registers the recall listener; onDestroy removes it.
     */
    @Override
    public MessageListAdapter onResolveAdapter(Context context) {
        mListAdapter = new MyMessageListAdapter(context);
        RecallBeanService.addListener(mRecallBean);
        return mListAdapter;
    }

    /**
     * Replaces the message at the given position with a recall notice for this target. The work is
     * posted to the fragment's handler so the adapter changes on that handler's thread, one notify
     * after the remove and one after the add.
     */
    RecallBean mRecallBean = new RecallBean() {
        @Override
        public void notifyDataChange(final int postion, final Message message, final RecallNotificationMessage recallNotificationMessage) {
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    Log.e("RecallMessage", "notifyDataChange");
                    UIMessage uiMessage = UIMessage.obtain(Message.obtain(getTargetId(), Conversation.ConversationType.PRIVATE, recallNotificationMessage));
                    NewConversationFragment.this.mListAdapter.remove(postion);
                    mListAdapter.notifyDataSetChanged();
                    mListAdapter.add(uiMessage, postion);
                    mListAdapter.notifyDataSetChanged();
                }
            });
        }
    };

    /**
     * Called for every touch event of the voice button, so each gate decides per event whether to
     * pass it on to the recorder. Actions with side effects (reports, charges, tips) run only on
     * ACTION_UP or ACTION_CANCEL, so each happens once per press.
     */
    @Override
    public void onVoiceInputToggleTouch(View v, MotionEvent event) {
        UserInfoBean userInfo = UserSession.getRegisterBean(AppContextHolder.getContext()).userInfo;
        if (TextUtils.equals(getTargetId(), String.valueOf(userInfo.id))) {
            sendVoice(v, event);
            return;
        }
        isFriend = ServiceLocator.getService(RoomService.class).isFriend(getTargetId());
        if (AppConfig.isIndiaApp()) {
            if (isFriend) {
                sendVoice(v, event);
            } else {
                Log.e("gold & price", "       " + UserSession.getRegisterBean(AppContextHolder.getContext()).userInfo.gold + "    " + price);
                // For example, with gold 25 and price 10 this is true; with gold 5 it is false,
                // and no event reaches the recorder.
                if (UserSession.getRegisterBean(AppContextHolder.getContext()).userInfo.gold >= price) {
                    hasEnoughMoney = true;
                } else {
                    hasEnoughMoney = false;
                }
                if (userInfo.isAnchor()) {

                    // An anchor's reply is reported at release only, then the event is passed on
                    // so recording still follows the whole press.
                    int eventAction = MotionEventCompat.getActionMasked(event);

                    switch (eventAction) {
                        case MotionEvent.ACTION_DOWN:
                            break;

                        case MotionEvent.ACTION_MOVE:
                            break;
                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_UP:
                            if (ChatTipConfig.tipCountA.containsKey(getTargetId()) && ChatTipConfig.tipCountA.get(getTargetId()).equals(1) && anchorUserId != null && anchorAppId != null) {
                                if (ChatTipConfig.tipCountB.containsKey(getTargetId())) {
                                    int count = ChatTipConfig.tipCountB.get(getTargetId());
                                    ChatTipConfig.tipCountB.put(getTargetId(), 0);
                                    ServiceLocator.getService(IRongIMService.class).notifyAnchorReply(isLudoMsg(), anchorUserId, anchorAppId, count, new ResultCallback() {
                                        @Override
                                        public void onSuccess() {

                                        }

                                        @Override
                                        public void onFails(String errorMsg) {
                                            sendTipMessage(errorMsg);
                                        }
                                    });
                                }
                            }
                        default:
                            break;
                    }

                    sendVoice(v, event);
                } else {
                    if (isAnchor) {
                        int num = PreferenceUtils.getInt(AppContextHolder.getContext(), "im_msg_to_anchor_count_" + userInfo.id, 0);
                        if (userInfo.isPay()) {
                            sendTips(true);
                            // The event goes to the recorder first; on release, one charge is made
                            // through payChat.
                            if (hasEnoughMoney) {
                                sendVoice(v, event);
                                Log.e("paychat    ", "111");
                                switch (event.getAction()) {
                                    case MotionEvent.ACTION_DOWN:
                                        break;

                                    case MotionEvent.ACTION_MOVE:
                                        break;
                                    case MotionEvent.ACTION_CANCEL:
                                    case MotionEvent.ACTION_UP:
                                        Log.e("paychat    ", "222");
                                        payChat();
                                    default:
                                        break;
                                }
                            } else {
                                // With too little gold no event reaches the recorder, so nothing
                                // is recorded. On release, paying users see the purchase popup and
                                // others the recharge screen.
                                switch (event.getAction()) {
                                    case MotionEvent.ACTION_DOWN:
                                        break;

                                    case MotionEvent.ACTION_MOVE:
                                        break;
                                    case MotionEvent.ACTION_CANCEL:
                                    case MotionEvent.ACTION_UP:
                                        if (UserSession.getRegisterBean(AppContextHolder.getContext()).userInfo.isPay()) {
                                            ServiceLocator.getService(RoomService.class).showPurchasePopup(getActivity());
                                        } else {
                                            showRechargeDialog();
                                        }
                                    default:
                                        break;
                                }
                            }
                        } else {
                            if (num >= maxCount) {
                                switch (event.getAction()) {
                                    case MotionEvent.ACTION_DOWN:
                                        break;

                                    case MotionEvent.ACTION_MOVE:
                                        break;
                                    case MotionEvent.ACTION_CANCEL:
                                    case MotionEvent.ACTION_UP:
                                        if (isFemale) {
                                            sendTipMessage("Since she is a popular user, to prevent her from being disturbed, send gift to her to start chatting.");
                                        } else {
                                            sendTipMessage("Since he is a popular user, to prevent him from being disturbed, send gift to him to start chatting.");
                                        }
                                        showRechargeDialog();
                                    default:
                                        break;
                                }
                            } else {
                                // The free counter goes up once per press, on ACTION_UP, while
                                // every event still reaches the recorder.
                                if (event.getAction() == MotionEvent.ACTION_UP) {
                                    PreferenceUtils.putInt(AppContextHolder.getContext(), "im_msg_to_anchor_count_" + userInfo.id, num + 1);
                                }
                                sendVoice(v, event);
                            }
                        }
                    } else {
                        if (isFirstSender != -1) {
                            switch (isFirstSender) {
                                case 0:
                                    int eventAction = MotionEventCompat.getActionMasked(event);

                                    switch (eventAction) {
                                        case MotionEvent.ACTION_DOWN:
                                            break;

                                        case MotionEvent.ACTION_MOVE:
                                            break;
                                        case MotionEvent.ACTION_CANCEL:
                                        case MotionEvent.ACTION_UP:
                                            if (anchorUserId != null && anchorAppId != null) {
                                                if (ChatTipConfig.tipCountB.containsKey(getTargetId())) {
                                                    int count = ChatTipConfig.tipCountB.get(getTargetId());
                                                    ChatTipConfig.tipCountB.put(getTargetId(), 0);
                                                    ServiceLocator.getService(IRongIMService.class).notifyAnchorReply(isLudoMsg(), anchorUserId, anchorAppId, count, new ResultCallback() {
                                                        @Override
                                                        public void onSuccess() {

                                                        }

                                                        @Override
                                                        public void onFails(String errorMsg) {
                                                            sendTipMessage(errorMsg);
                                                        }
                                                    });
                                                }
                                            }
                                        default:
                                            break;
                                    }
                                    sendVoice(v, event);
                                    break;
                                case 1:
                                    int num = PreferenceUtils.getInt(AppContextHolder.getContext(), "im_msg_to_anchor_count_" + userInfo.id, 0);
                                    if (userInfo.isPay()) {
                                        sendTips(true);
                                        if (hasEnoughMoney) {
                                            sendVoice(v, event);
                                            Log.e("paychat    ", "333");
                                            switch (event.getAction()) {
                                                case MotionEvent.ACTION_DOWN:
                                                    break;

                                                case MotionEvent.ACTION_MOVE:
                                                    break;
                                                case MotionEvent.ACTION_CANCEL:
                                                case MotionEvent.ACTION_UP:
                                                    Log.e("paychat    ", "444");
                                                    payChat();
                                                default:
                                                    break;
                                            }
                                        } else {
                                            switch (event.getAction()) {
                                                case MotionEvent.ACTION_DOWN:
                                                    break;

                                                case MotionEvent.ACTION_MOVE:
                                                    break;
                                                case MotionEvent.ACTION_CANCEL:
                                                case MotionEvent.ACTION_UP:
                                                    if (UserSession.getRegisterBean(AppContextHolder.getContext()).userInfo.isPay()) {
                                                        ServiceLocator.getService(RoomService.class).showPurchasePopup(getActivity());
                                                    } else {
                                                        showRechargeDialog();
                                                    }
                                                default:
                                                    break;
                                            }
                                        }

                                    } else {
                                        if (num >= maxCount) {
                                            switch (event.getAction()) {
                                                case MotionEvent.ACTION_DOWN:
                                                    break;

                                                case MotionEvent.ACTION_MOVE:
                                                    break;
                                                case MotionEvent.ACTION_CANCEL:
                                                case MotionEvent.ACTION_UP:
                                                    if (isFemale) {
                                                        sendTipMessage("Since she is a popular user, to prevent her from being disturbed, send gift to her to start chatting.");
                                                    } else {
                                                        sendTipMessage("Since he is a popular user, to prevent him from being disturbed, send gift to him to start chatting.");
                                                    }
                                                    showRechargeDialog();
                                                default:
                                                    break;
                                            }
                                        } else {
                                            PreferenceUtils.putInt(AppContextHolder.getContext(), "im_msg_to_anchor_count_" + userInfo.id, num + 1);
                                            sendVoice(v, event);
                                        }

                                    }
                                    break;
                            }

                        } else {
                            // Starter unknown: ask once per press. The answer applies from the next press.
                            if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
                                querySecretMsgPioneer(true, new ResultCallback() {
                                    @Override
                                    public void onSuccess() {
                                    }

                                    @Override
                                    public void onFails(String errorMsg) {
                                        ToastUtils.showText(AppContextHolder.getContext(), errorMsg, Toast.LENGTH_SHORT);
                                    }
                                });
                            }
                        }
                    }
                }
            }
        } else {
            sendIsFriendVoiceMsg(v, event);
        }
    }

    /**
     * Passes the event to the parent's voice handling; on release or cancel it also logs the sent
     * and robot-reply events.
     */
    private void sendVoice(View v, MotionEvent event) {
        super.onVoiceInputToggleTouch(v, event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;

            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                sendBehavior();
                sendRobotType();
            default:
                break;
        }
    }

    /**
     * Undoes the registrations made in onCreateView, onResolveAdapter and initFragment: EventBus,
     * the recall listener and the local broadcast receiver.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        RecallBeanService.removeListener(mRecallBean);
        LocalBroadcastManager.getInstance(AppContextHolder.getContext()).unregisterReceiver(broadcastReceiver);
    }

    /**
     * Set in onResume and cleared in onPause so giftReceiver plays effects only while the chat is
     * in the foreground.
     */
    private boolean isResume = false;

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

    /**
     * Shows a special-effect gift when its targetId equals this chat's target. goodsNum and
     * effectDuration must be numeric strings, or parseInt throws. The noble level comes from the
     * current session, not from the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void giftReceiver(EventBusBaseData data) {
        if (!isResume)
            return;
        if (data.KEY.equals(EventBusBaseData.SpecialEffectGift)) {
            HashMap<String, String> jsonObject = data.map;
            GiftModel giftModel = new GiftModel();
            giftModel.sendUserPic = jsonObject.get("senderHeadImg");
            giftModel.sendUserName = jsonObject.get("senderNickName");
            giftModel.sendUserId = jsonObject.get("senderUserId");
            giftModel.giftPic = jsonObject.get("goodsImgUrl");
            giftModel.dnickname = jsonObject.get("receiverNickName");
            giftModel.giftId = jsonObject.get("goodsId");
            giftModel.giftCuont = Integer.parseInt(jsonObject.get("goodsNum"));
            giftModel.goodsType = jsonObject.get("goodsType");
            String receiverUserId = jsonObject.get("targetId");
            giftModel.effectDuration = Integer.parseInt(jsonObject.get("effectDuration"));
            giftModel.goodsSpeUrl = jsonObject.get("goodsSpeUrl");
            giftModel.nobleLevel = UserSession.getNobleLevel();
            if (receiverUserId != null && receiverUserId.equals(mTargetId)) {
                ServiceLocator.getService(RoomService.class).bindGift(mGiftView, giftModel);
                ServiceLocator.getService(RoomService.class).showGift(getActivity(), rootView, giftModel);
            }
        }

    }

    /**
     * Ignores messages for other chats or types, messages without a positive id, and app:LiveMsg
     * messages. A sent text, voice or image message from the target may insert a reply tip and
     * adds 1 to tipCountB (creating it at 1). Every message that passes the filter is displayed,
     * and messages from the target are also reported.
     */
    @Override
    public void onEventMainThread(Message message) {
        if (!mTargetId.equals(message.getTargetId()) || !mConversationType.equals(message.getConversationType()) || message.getMessageId() <= 0 || message.getObjectName().equals("app:LiveMsg")) {
            return;
        }
        // This fixed target id only displays the message and skips all counters and reports.
        if ("88888888".equals(mTargetId)) {
            showMsg(message);
            return;
        }
        if (message.getSentStatus() == Message.SentStatus.SENT && message.getSenderUserId().equals(getTargetId())) {
            if (message.getContent() != null && (message.getContent() instanceof TextMessage || message.getContent() instanceof VoiceMessage || message.getContent() instanceof ImageMessage)) {
                if (!isFriend) {
                    // tipCountA holds the code written by setConversationType: 1 when the current
                    // user is an anchor and the target is not, 4 when neither is. A missing entry
                    // matches neither code and shows no tip. With code 4 the reply tip shows only
                    // when the target started the chat.
                    if (Integer.valueOf(1).equals(ChatTipConfig.tipCountA.get(getTargetId()))) {
                        sendTips(false);
                        Log.e("onEventMainThread","    222");
                    } else if (Integer.valueOf(4).equals(ChatTipConfig.tipCountA.get(getTargetId()))) {
                        if (isFirstSender == 0) {
                            sendTips(false);
                            Log.e("onEventMainThread","    333");
                        }
                    }
                }

                if (ChatTipConfig.tipCountB.containsKey(getTargetId())) {
                    int count = ChatTipConfig.tipCountB.get(getTargetId());
                    ChatTipConfig.tipCountB.put(getTargetId(), count + 1);
                } else {
                    ChatTipConfig.tipCountB.put(getTargetId(), 1);
                }
            }
            Log.e("onEventMainThread","    444");
            showMsg(message);
            // Reports the target's message after display; getMessageContentAndSendHttp skips ids
            // it has already reported.
            getMessageContentAndSendHttp(message);

        } else if (message.getSentStatus() == Message.SentStatus.RECEIVED) {
            showMsg(message);
        } else if (message.getSentStatus() == Message.SentStatus.FAILED) {
            showMsg(message);
        } else {
            showMsg(message);
        }

    }

    /**
     * Updates a message already in the list in place, or inserts a new one at the position given
     * by its send time. It then scrolls to the end when there are no unseen new messages and the
     * tag flag is 3, the list is already at the bottom, or the user sent the message. Message
     * content must be non-null.
     */
    public void showMsg(Message message) {
        int position = mListAdapter.findPosition(message.getMessageId());
        if (position >= 0) {
            if (message.getSentStatus().equals(Message.SentStatus.FAILED)) {
                // Failed messages have their send time shifted by the client's delta time before
                // they replace the existing item.
                message.setSentTime(message.getSentTime() - RongIMClient.getInstance().getDeltaTime());
            }
            mListAdapter.getItem(position).setMessage(message);
            mListAdapter.getView(position, getListViewChildAt(position), mList);
        } else {
            UIMessage uiMessage = UIMessage.obtain(message);
            if (message.getContent() instanceof CSPullLeaveMessage) {
                uiMessage.setCsConfig(mCustomServiceConfig);
            }

            long time = uiMessage.getSentTime();

            // The user's own sending messages and real-time location starts have their time
            // shifted by the delta before insertion, so they sort with server-timed messages.
            if ((uiMessage.getMessageDirection() == Message.MessageDirection.SEND && uiMessage.getSentStatus() == Message.SentStatus.SENDING) || uiMessage.getContent() instanceof RealTimeLocationStartMessage) {
                time = uiMessage.getSentTime() - RongIMClient.getInstance().getDeltaTime();
                uiMessage.setSentTime(time);
            }

            int index = mListAdapter.getPositionBySendTime(time);

            mListAdapter.add(uiMessage, index);
            mListAdapter.notifyDataSetChanged();
        }

        // getAnnotation returns null for content classes without MessageTag; the check below
        // handles that case.
        MessageTag tag = message.getContent().getClass().getAnnotation(MessageTag.class);

        if ((mNewMessageCount <= 0) && ((tag != null && tag.flag() == 3) || mList.getLastVisiblePosition() == mList.getCount() - mList.getHeaderViewsCount() - 1 || isSelfSendMessage(message))) {
            mList.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
            mList.post(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() != null && mList != null)
                        mList.setSelection(mList.getCount());
                }
            });

            // Transcript mode is switched off right after the scroll is posted, so later list
            // changes do not scroll on their own.
            mList.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_DISABLED);

        }

        // In customer-service chats, a message the user sends starts the tip timer. userTipTime is
        // in minutes, so 2 becomes 120,000 ms.
        if (mConversationType.equals(Conversation.ConversationType.CUSTOMER_SERVICE)) {
            if (message.getMessageDirection() == Message.MessageDirection.SEND && !robotType && mCustomServiceConfig != null && mCustomServiceConfig.userTipTime > 0 && !TextUtils.isEmpty(mCustomServiceConfig.userTipWord))
                startTimer(0, mCustomServiceConfig.userTipTime * 60 * 1000);
        }
    }

    /**
     * Inserts a one-time tip per target. With isSpend true it shows the paid-message notice and
     * records the target under msgIdList_anchor; with false it shows the reply-reward notice under
     * msgIdList_user. Configured texts from ChatTipConfig take precedence over the built-in texts,
     * which are picked by isFemale. Empty and special target ids are skipped.
     */
    private void sendTips(boolean isSpend) {
        String targetId = getTargetId();
        if (TextUtils.isEmpty(targetId))
            return;
        if (targetId.equals(AppConfig.specialIdA) || targetId.equals("888888888"))
            return;

        List<String> list = new ArrayList<>();

        if (isSpend) {
            list = dataSave.loadList("msgIdList_anchor");
            // A null list means nothing has been saved yet; the tip is shown, and a new list
            // holding this target is saved.
            if ((list == null || !list.contains(mTargetId))) {
                if (isFemale) {
                    if (ChatTipConfig.userSendTipsFemale != null) {
                        sendTipMessage(ChatTipConfig.userSendTipsFemale);
                    } else {
                        sendTipMessage("Since she is a popular user, she sets message limit, 10 coins per message. Free for friends.");
                    }
                } else {
                    if (ChatTipConfig.userSendTipsMale != null) {
                        sendTipMessage(ChatTipConfig.userSendTipsMale);
                    } else {
                        sendTipMessage("Since he is a popular user, he sets message limit, 10 coins per message. Free for friends.");
                    }
                }
                if (list == null)
                    list = new ArrayList<>();
                list.add(mTargetId);
                dataSave.saveList("msgIdList_anchor", list);
            }
        } else {
            list = dataSave.loadList("msgIdList_user");
            if ((list == null || !list.contains(mTargetId))) {
                if (isFemale) {
                    if (ChatTipConfig.userReplyTipFemale != null) {
                        sendTipMessage(ChatTipConfig.userReplyTipFemale);
                    } else {
                        sendTipMessage("She will pay 10 coins/bar for chatting with you, and you can reply within 15 minutes to get coins.");
                    }
                } else {
                    if (ChatTipConfig.userReplyTipMale != null) {
                        sendTipMessage(ChatTipConfig.userReplyTipMale);
                    } else {
                        sendTipMessage("He will pay 10 coins/bar for chatting with you, and you can reply within 15 minutes to get coins.");
                    }
                }
                if (list == null)
                    list = new ArrayList<>();
                list.add(mTargetId);
                dataSave.saveList("msgIdList_user", list);
            }
        }
    }
}
