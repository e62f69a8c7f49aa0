/*
 * Runs the screen of an audio room: a header with cover, name, tag and id, a strip of online
 * members, the seat grid drawn by RoomMicroHelper, and a chat fragment. RoomPresenter holds the
 * room logic and calls back into the RoomMainView methods here, while most live updates arrive as
 * EventBus events on the main thread (gifts, seats, members, PK, boss pick, gather invitations,
 * lucky games). A started and bound RoomVoiceService hands back a RoomChatView binder. The order
 * of calls matters: onCreate hooks TakePhoto before super, afterInject finds views, builds the
 * seats and member list and registers for events, submitRoomAo starts and binds the service, and
 * onDestroy releases room resources once before unbinding and unregistering.
 */
package com.telritix.quabevo.room.room.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dynamicload.framework.context.AppContextHolder;
import com.quabevo.activitylib.RoomActivityManager;
import com.quabevo.activitylib.luckybox.bean.UserInfo;
import com.quabevo.activitylib.lowest.LowestResultDialog;
import com.quabevo.activitylib.music.bean.NativeSong;
import com.dordeno.vivashow.library.commonutils.ClickUtils;
import com.dordeno.vivashow.library.commonutils.DensityUtils;
import com.dordeno.vivashow.library.commonutils.PreferenceUtils;
import com.dordeno.vivashow.library.commonutils.ToastUtils;
import com.telritix.quabevo.common.ActivityTracker;
import com.telritix.quabevo.common.LayoutUtils;
import com.telritix.quabevo.common.annotation.ImmersiveMode;
import com.telritix.quabevo.common.annotation.Type;
import com.telritix.quabevo.common.base.mvp.BaseMVPActivity;
import com.telritix.quabevo.common.base.mvp.BasePresenter;
import com.telritix.quabevo.common.bean.RoomBean;
import com.telritix.quabevo.common.permission.PermissionConstants;
import com.telritix.quabevo.common.permission.PermissionRequest;
import com.telritix.quabevo.common.permission.XYPermissionProxyFragment;
import com.telritix.quabevo.common.stats.Analytics;
import com.telritix.quabevo.common.user.AppConfig;
import com.telritix.quabevo.common.user.ChatTipConfig;
import com.telritix.quabevo.common.user.UserInfoBean;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.common.util.ImageLoadUtils;
import com.telritix.quabevo.common.util.ThreadUtils;
import com.telritix.quabevo.common.widget.CustomTipsDialog;
import com.telritix.quabevo.common.widget.NewTipsDialog;
import com.telritix.quabevo.common.widget.WrapContentLinearLayoutManager;
import com.telritix.quabevo.message.pojo.BossPickEndMsg;
import com.telritix.quabevo.message.pojo.LuckyCoinsInfo;
import com.telritix.quabevo.message.pojo.UpdateGameInfoBean;
import com.telritix.quabevo.message.pojo.BossPickInfo;
import com.telritix.quabevo.message.pojo.BossPickTimeMsg;
import com.telritix.quabevo.message.pojo.CalLowestEvent;
import com.telritix.quabevo.message.pojo.ChatResMessage;
import com.telritix.quabevo.message.pojo.EnterRoom;
import com.telritix.quabevo.message.pojo.GiftMessage;
import com.telritix.quabevo.message.pojo.RoomAnchorSkillMsg;
import com.telritix.quabevo.message.pojo.RoomInviteClose;
import com.telritix.quabevo.message.pojo.RoomInviteStart;
import com.telritix.quabevo.message.pojo.RoomTypeChangeMsg;
import com.telritix.quabevo.message.pojo.RoomWithdrawMsg;
import com.telritix.quabevo.message.pojo.ThemePushInfo;
import com.telritix.quabevo.message.pojo.UserPoints;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.RoomNavigator;
import com.telritix.quabevo.room.event.MemberList;
import com.telritix.quabevo.room.event.MicroList;
import com.telritix.quabevo.room.event.MicroPosition;
import com.telritix.quabevo.room.event.MicroSpeakMessage;
import com.telritix.quabevo.room.event.RoomRefreshEvent;
import com.telritix.quabevo.room.event.SelfInfoRefreshEvent;
import com.telritix.quabevo.room.mine.LargeImageDialog;
import com.telritix.quabevo.room.room.RoomChatView;
import com.telritix.quabevo.room.room.RoomManager;
import com.telritix.quabevo.room.room.RoomStateManager;
import com.telritix.quabevo.room.room.RoomVoiceService;
import com.telritix.quabevo.room.room.WrapGridLayoutManager;
import com.telritix.quabevo.room.room.MemberClickListener;
import com.telritix.quabevo.room.room.RoomCalculatePopup;
import com.telritix.quabevo.room.room.anchor_guide.AnchorGuideWithdrawDialog;
import com.telritix.quabevo.room.room.anchor_guide.ChooseTagGuideHelper;
import com.telritix.quabevo.room.room.applyer.ApplyerPopup;
import com.telritix.quabevo.room.room.chat.RoomChatFragment;
import com.telritix.quabevo.room.room.data.Ao.GatherAO;
import com.telritix.quabevo.room.room.data.Ao.GhostReport;
import com.telritix.quabevo.room.room.data.Ao.RoomAo;
import com.telritix.quabevo.room.room.data.EventBusBean.AnchorGuideEvent;
import com.telritix.quabevo.room.room.data.EventBusBean.ApplyOnSeatInvite;
import com.telritix.quabevo.room.room.data.EventBusBean.MentionUserBean;
import com.telritix.quabevo.room.room.data.EventBusBean.PartyEvent;
import com.telritix.quabevo.room.room.data.EventBusBean.RoomInfoUpdateBean;
import com.telritix.quabevo.room.room.data.MemberBean;
import com.telritix.quabevo.room.room.data.MicroBean;
import com.telritix.quabevo.room.room.data.RoomDecorationEvent;
import com.telritix.quabevo.room.room.data.RoomTakeMicEvent;
import com.telritix.quabevo.room.room.join.RoomJoinCountDown;
import com.telritix.quabevo.room.room.member.MemberInfoDialog;
import com.telritix.quabevo.room.room.member.MemberInvitePopView;
import com.telritix.quabevo.room.room.member.MemberInvitePopView2;
import com.telritix.quabevo.room.room.member.OnlineFriendsDialog;
import com.telritix.quabevo.room.room.member.RoomInfoPopView;
import com.telritix.quabevo.room.room.micro.RoomMicroHelper;
import com.telritix.quabevo.room.room.micro.RoomMicroListener;
import com.telritix.quabevo.room.room.popup.ActionItem;
import com.telritix.quabevo.room.room.popup.ActionPopupMenu;
import com.telritix.quabevo.room.room.popup.QuabevoPopupWindow;
import com.telritix.quabevo.room.room.popup2.PopLevelManager;
import com.telritix.quabevo.room.room.rank.RoomRankPopup;
import com.telritix.quabevo.room.room.updateinfo.AnnouncementDialog;
import com.telritix.quabevo.room.room.updateinfo.RoomApi;
import com.telritix.quabevo.room.start.RoomConnectionManager;
import com.telritix.quabevo.room.utils.GiftViewUtils;
import com.telritix.quabevo.room.widget.CalculateResultDialog;
import com.telritix.quabevo.room.widget.ClickHandler;
import com.telritix.quabevo.room.widget.EnterRoomView;
import com.telritix.quabevo.room.widget.QuabevoDialog;
import com.telritix.quabevo.room.widget.HayaImageScreenDialog;
import com.telritix.quabevo.room.widget.HayaRoomExitDialog;
import com.telritix.quabevo.room.widget.KeyboardUtils;
import com.telritix.quabevo.room.widget.MarqueeTextView;
import com.telritix.quabevo.room.widget.RoomBgContainer;
import com.telritix.service.activity.IActivityService;
import com.telritix.service.locator.ServiceLocator;
import com.telritix.service.rongim.IRongIMService;
import com.telritix.service.room.GiftModel;
import com.telritix.service.room.RoomService;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.app.TakePhotoImpl;
import org.devio.takephoto.model.InvokeParam;
import org.devio.takephoto.model.TContextWrap;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.permission.InvokeListener;
import org.devio.takephoto.permission.PermissionManager;
import org.devio.takephoto.permission.TakePhotoInvocationHandler;
import com.telritix.quabevo.common.bean.OpenGiftPopEvent;
import com.telritix.quabevo.message.pojo.PkInfoMessage;
import com.telritix.quabevo.message.pojo.RoomPkInfoMsg;
import com.telritix.quabevo.message.pojo.RoomPkInviteMsg;
import com.telritix.quabevo.message.pojo.RoomPkRefuseInviteMsg;
import com.telritix.quabevo.room.pk.BattleDialog;
import com.telritix.quabevo.room.pk.BattleDialogIndia;
import com.telritix.quabevo.room.pk.PKDialog;
import com.telritix.quabevo.room.rook_pk.RoomPkManager;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements RoomMainView so the presenter can drive the views, and TakePhoto's result and
 * InvokeListener interfaces so photo results reach the room info pop-up and permission waits are
 * kept in invokeParam until Android answers.
 */
@ImmersiveMode(type = Type.ROOM)
public class RoomActivity extends BaseMVPActivity<RoomPresenter> implements View.OnClickListener, RoomMicroContract.RoomMainView, TakePhoto.TakeResultListener, InvokeListener {

    /**
     * Created on the first submitRoomAo and reused for every later bind; onDestroy unbinds it only
     * when it was ever created.
     */
    private RoomActivity.RoomServiceConnection serviceConnection;
    /**
     * Set only when the service connects, by casting the IBinder, so it stays null until then and
     * every use checks it first.
     */
    private RoomChatView voiceBinder;
    private ImageView shareButton;
    /**
     * Spinning icon shown while a gather invitation runs; rotateView with -1 hides it, and the
     * animation's end also hides it.
     */
    private ImageView inviteLoadingView;
    private ImageView notifyButton;
    private ImageView closeButton;
    private ImageView roomAvatar;
    private ImageView roomAvatarCover;
    private ImageView roomAvatarDecoration;
    /**
     * Shown only to users whose identity is 0, and handed to RoomJoinCountDown, which works on it.
     */
    private TextView joinButton;
    private TextView roomDataText;
    private TextView rankListText;
    private LinearLayout rankListLayout;
    private TextView roomIdText;
    /**
     * updateRoomBean removes fragmentView from this container when the container is set.
     */
    protected FrameLayout fragmentContainer;
    protected View fragmentView;
    private TextView memberCountText;
    /**
     * Its width is set in refreshRoomMemberInfo to 36 dp per member, capped at three members.
     */
    private RecyclerView memberRecycler;
    private RelativeLayout partyLayout;
    private MarqueeTextView roomNameText;
    private TextView superAdminBlockText;
    private LinearLayout roomInfoGroup;
    private View memberInfoLayout;
    private LinearLayout rootContainer;
    private RelativeLayout memberTopLayout;
    /**
     * Receives theme URLs pushed by ThemePushInfo events.
     */
    private RoomBgContainer roomBgContainer;
    /**
     * Looked up on the first EnterRoom event rather than in afterInject; onNewIntent dismisses
     * whatever it is showing.
     */
    private EnterRoomView enterRoomView;

    /**
     * Starts with no data; refreshRoomMemberInfo fills it, and other events call
     * updateMembers(null) to redraw it with the data it already holds.
     */
    private OnlineMemberAdapter memberAdapter;
    private WrapContentLinearLayoutManager memberLayoutManager;
    private WrapGridLayoutManager gridLayoutManager;
    private HayaImageScreenDialog imageScreenDialog;

    /**
     * Seat grid helper; onNewIntent and a room type change clear it and build a new one through
     * initMicroView, so every handler checks it for null.
     */
    private RoomMicroHelper microContainer;
    /**
     * Guards startJoinCountDown so only the first updateRoomBean in this activity's life starts
     * the join countdown.
     */
    private boolean countDownStarted;
    /**
     * Written only through setFirstGiftSent.
     */
    private boolean firstGiftSent;

    /**
     * Built on the first room-info tap and reused; clearReferences drops it, and TakePhoto results
     * are passed to it.
     */
    private RoomInfoPopView roomInfoPopView;
    /**
     * A new pop-up on each setMicroUsers call; addMemberToList dismisses it before opening a
     * member dialog.
     */
    private MemberInvitePopView2 onlineUserDialog;
    /**
     * Dismissed in onPause when it is set.
     */
    private CustomTipsDialog commonDialog;
    /**
     * Only one member dialog is tracked at a time: addMemberToList replaces it, and setMicEnabled
     * updates the one that is showing.
     */
    private MemberInfoDialog memberOperateDialog;
    /**
     * Created in initChatFragment and cleared by clearReferences, so callers check it for null.
     */
    private RoomChatFragment chatFragment;
    /** This room's PK against another room: its views, invitations and pop-ups. */
    private RoomPkManager roomPkManager;
    /**
     * Created on the first updateRoomBean together with the lucky box; onBackPressed asks it first
     * whether the press may go on.
     */
    private PopLevelManager popLevelManager;
    /** The seat battle shown in this room (BattleDialogIndia in the India app). */
    private Dialog battleDialog;

    /**
     * Holds the last dialog from onMicroPromote so that onPause can dismiss it.
     */
    private QuabevoDialog kickOutDialog;
    /**
     * Built on the first mode-1 take-mic event and then reused; a boss pick start dismisses it.
     */
    private ApplyerPopup applyerDialog;
    /**
     * Parent view in which gift pictures and animations are drawn; applyOnSeatInfo does nothing
     * while it is null.
     */
    private RelativeLayout roomRootView;
    /**
     * The logged-in user's id, refreshed on every addMemberToList and then read by the block and
     * report callbacks of that dialog.
     */
    private String currentUserId;
    /**
     * Closes the gift panel through the chat fragment; does nothing before the fragment exists.
     */
    public void hideGiftView() {
        if (chatFragment != null) {
            chatFragment.showGiftViewD(false);
        }
    }

    @Override
    public BasePresenter initPresenter() {
        // The presenter reads its room arguments from the launch intent before the base class
        // takes it.
        RoomPresenter roomPresenter = new RoomPresenter();
        roomPresenter.setArguments(getIntent());
        return roomPresenter;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A new room intent reuses this activity, so the dialog references, the gift helper and
        // the seat grid from the old room are dropped before the presenter loads the new room.
        super.onNewIntent(intent);
        clearReferences();
        ServiceLocator.getService(RoomService.class).releaseGiftHelper();
        if (null != mPresenter) {
            mPresenter.loadRoomFromIntent(intent);
        }
        if (null != enterRoomView) {
            enterRoomView.dismiss();
        }
        // The seat grid is rebuilt only if one existed, so a grid from the old room never shows
        // the new room's seats.
        if (null != microContainer) {
            microContainer.clear();
            microContainer = null;
            initMicroView();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.haya_activity_room;
    }

    @Override
    protected void afterInject() {
        // Keeps the screen on for the whole room session; the flag is set before the base class
        // finishes injection.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.afterInject();
        superAdminBlockText = findViewById(R.id.tv_super_admin_block);
        roomAvatar = findViewById(R.id.iv_room_avatar);
        roomAvatarCover = findViewById(R.id.iv_room_avatar_cover);
        roomAvatarDecoration = findViewById(R.id.iv_room_avatar_decoration);
        roomNameText = findViewById(R.id.tv_room_name);
        roomIdText = findViewById(R.id.tv_room_id);
        roomDataText = findViewById(R.id.tv_room_data);
        partyLayout = findViewById(R.id.ll_party);
        inviteLoadingView = findViewById(R.id.iv_invite_loading);
        joinButton = findViewById(R.id.tv_room_join);
        closeButton = findViewById(R.id.iv_room_close);
        shareButton = findViewById(R.id.iv_room_share);
        notifyButton = findViewById(R.id.iv_room_notify);
        roomInfoGroup = findViewById(R.id.room_info_group);
        rankListText = findViewById(R.id.tv_room_list_extrance);
        rankListLayout = findViewById(R.id.ll_room_list_extrance);
        memberCountText = findViewById(R.id.tv_room_member_count);
        memberRecycler = findViewById(R.id.recyclerView_member);
        memberInfoLayout = findViewById(R.id.ll_room_member_info);
        roomRootView = findViewById(R.id.rl_room_root_view);
        rootContainer = findViewById(R.id.ll_root_container);
        memberTopLayout = findViewById(R.id.ll_room_member_top);
        roomBgContainer = findViewById(R.id.room_bg_container);

        // The seat grid and member list need the views found above, and userInfoBean must be
        // loaded before updateInviteButton reads it in the India branch.
        initMicroView();
        initMemberList();
        userInfoBean = UserSession.loadRegisterBean(AppContextHolder.getContext()).userInfo;

        bindClickListeners();
        initListener();
        // onStart also registers, so the check keeps the subscriber from being registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void initMicroView() {
        FrameLayout microContainer = findViewById(R.id.micro_container);
        // The listener maps seat taps back to this screen: a normal seat with a user opens the
        // calculation pop-up, and the add and list taps go to the presenter.
        this.microContainer = new RoomMicroHelper(mContext, microContainer, new RoomMicroListener() {
            @Override
            public void onMicroClick(View view, List<MicroBean> list, int position) {
                int id = view.getId();
                // A position past the end of the list is ignored instead of throwing.
                if (list.size() <= position) {
                    return;
                }
                MicroBean microBean = list.get(position);
                // Only a tap on the normal seat layout of an occupied seat opens the pop-up; empty
                // seats and other child views do nothing here.
                if (id == R.id.ll_micro_normal_layout && microBean != null && microBean.userInfo != null) {
                    RoomCalculatePopup roomCalculatePopup = new RoomCalculatePopup(RoomActivity.this, microBean.userInfo.userId, RoomManager.getInstance().getCurrentRoomId());
                    roomCalculatePopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                }
            }

            @Override
            public void onMicroAdd() {
                // Builds a seat bean with no user, event type 2002, seat order 1 and extra tag 1,
                // and hands it to the presenter's onMicroKick.
                MicroBean microBean = new MicroBean();
                microBean.eventType = 2002;
                microBean.orderNo = 1;
                microBean.extraTag = 1;
                mPresenter.onMicroKick(microBean);
            }

            @Override
            public void onMicroListClick(View view, List<MicroBean> microBeanList, int position, int count) {
                mPresenter.onMicroListClick(view, microBeanList, position, count);
            }
        });
    }

    public void showGiftView() {
        if (chatFragment != null) {
            chatFragment.showGiftViewD(true);
        }
    }

    private void initMemberList() {
        // The member strip scrolls horizontally, and its adapter starts with no data until the
        // first MemberList event.
        memberLayoutManager = new WrapContentLinearLayoutManager(mContext);
        memberLayoutManager.setOrientation(WrapContentLinearLayoutManager.HORIZONTAL);
        memberRecycler.setLayoutManager(memberLayoutManager);
        memberAdapter = new OnlineMemberAdapter(R.layout.haya_room_member_item, null);
        memberAdapter.setOnItemClickListener(memberItemClickListener);
        memberRecycler.setAdapter(memberAdapter);
    }

    //是否有邀请面板
    public void loadInviteStatus() {
        // Asks the server for the room's gather state with the current user and room ids; only a
        // non-null success answer changes anything.
        GatherAO gatherAO = new GatherAO();
        gatherAO.userId = UserSession.getUserId();
        gatherAO.roomId = RoomManager.getInstance().getCurrentRoomId();
        RoomApi.gatherWhenLoggedIn(gatherAO, new RetrofitCallback<RoomInviteStart>() {
            @Override
            public void onSuccess(RoomInviteStart start) {
                if (start != null) {
                    handleInviteStart(start);
                }
            }

        });
    }

    private void handleInviteStart(RoomInviteStart start) {
        // The remaining count updates the party button first, whatever the state.
        updateInviteButton(start.rest);

        // State 1 means a gather is running: ChatTipConfig.tipShown works as a one-shot skip,
        // cleared here instead of showing the tip, and otherwise the tip appears only for identity
        // 2.
        if (start.state == 1) {
            if (ChatTipConfig.tipShown) {
                ChatTipConfig.tipShown = false;
            } else {
                if (RoomManager.getInstance().getRoomData().getIdentification() == 2) {
                    showInviteStartTip();
                }
            }
            // The repeat count is two thirds of expireTime; for 90 it is 60, so the 1.5 s turn
            // plays 61 times, about 91.5 s.
            int time = start.expireTime * 2 / 3;
            rotateView(inviteLoadingView, time);
        } else {
            // Any other state hides the spinner.
            rotateView(inviteLoadingView, -1);
        }
    }

    private void resumeMusicPlayback() {
        // Returns early once the screen is going away, because it opens a window over this
        // activity.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        NativeSong song = RoomActivityManager.getInstance().getGatherBgSong();
        if (song == null) {
            return;
        }
        // The gather song is put at the front of the song list when it is missing from it; a null
        // list is left as it is.
        List<NativeSong> songList = RoomActivityManager.getInstance().getSongList();
        if (songList != null && !songList.contains(song)) {
            songList.add(0, song);
        }
        // The music window is shown before playback starts.
        RoomActivityManager.getInstance().showMusicWindow(this);
        RoomActivityManager.getInstance().playSong(song);
    }

    /**
     * Sends the same gather-state request as loadInviteStatus but gives the answer to the caller's
     * callback.
     */
    public void requestInviteStatus(RetrofitCallback<RoomInviteStart> callback) {
        GatherAO gatherAO = new GatherAO();
        gatherAO.userId = UserSession.getUserId();
        gatherAO.roomId = RoomManager.getInstance().getCurrentRoomId();
        RoomApi.gatherWhenLoggedIn(gatherAO, callback);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration lasts until onDestroy, since no stop callback unregisters, so events are
        // also handled while the screen is in the background.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    //礼物信息消息订阅
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void giftReceiver(GiftMessage giftMessage) {
        // Copies the pushed gift into the GiftModel that RoomService draws.
        GiftModel gift = new GiftModel();
        gift.sendUserPic = giftMessage.getSenderHeadImg();
        gift.sendUserName = giftMessage.getSenderNickName();
        gift.sendUserId = giftMessage.getSenderUserId();
        gift.giftPic = giftMessage.getGoodsImgUrl();
        gift.dnickname = giftMessage.getReceiverNickName();
        gift.giftId = giftMessage.getGoodsId();
        gift.giftCuont = giftMessage.getGoodsNum();
        gift.goodsType = giftMessage.getGoodsType();
        gift.effectDuration = giftMessage.getEffectDuration();
        gift.goodsSpeUrl = giftMessage.getGoodsSpeUrl();
        gift.showStaticEffects = giftMessage.showStaticEffects;
        RoomService roomService = ServiceLocator.getService(RoomService.class);
        // The bag-gift check runs for every send type, before any animation.
        if (null != microContainer) {
            microContainer.checkBagGift(giftMessage.getGoodsType(), giftMessage.getSenderUserId());
        }
        // Send type "2" flies the gift to the receiver's seat view, and only while a seat grid
        // exists.
        if ("2".equals(giftMessage.getSendType())) {
            if (null != microContainer) {
                View targetView = microContainer.getTargetViewByUserId(giftMessage.getReceiverUserId(), giftMessage.getGoodsType());
                roomService.showGiftAnimation((FragmentActivity) mActivity, roomRootView, targetView, gift, 0);
            }
        } else if ("1".equals(giftMessage.getSendType())) {
            if (GiftViewUtils.isValidIconUrl(gift.goodsSpeUrl)) {
                if (null != microContainer) {
                    List<View> list = microContainer.getTargetViewList();
                    for (View targetView : list) {
                        roomService.showGiftAnimation((FragmentActivity) mActivity, roomRootView, targetView, gift, 0);
                    }
                }
            } else {
                roomService.showGift((FragmentActivity) mActivity, roomRootView, gift);
            }
        } else if ("0".equals(giftMessage.getSendType())) {
            roomService.showGift((FragmentActivity) mActivity, roomRootView, gift);
        } else {
            roomService.showGift((FragmentActivity) mActivity, roomRootView, gift);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void themeChange(ThemePushInfo themePushInfo) {
        // A push with no theme URL leaves the background unchanged.
        if (themePushInfo == null || themePushInfo.getThemeUrl() == null) {
            return;
        }

        if (roomBgContainer != null) {
            roomBgContainer.setThemeUrl(themePushInfo.getThemeUrl(), true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bossPickTimeChange(BossPickTimeMsg bossPickTimeMsg) {
        if (null != microContainer) {
            microContainer.bossPickTimeChange(bossPickTimeMsg);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void anchorSkillGuide(RoomAnchorSkillMsg msg) {
        // The guide shows at most once: after the preference flag is set, later pushes return
        // here; the flag is written only after a guide was really shown.
        if (PreferenceUtils.getBoolean(AppContextHolder.getContext(), "has_show_anchor_skill", false)) {
            return;
        }
        if (msg != null) {
            ClickHandler handler = new ClickHandler(this, msg);
            handler.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            PreferenceUtils.putBoolean(AppContextHolder.getContext(), "has_show_anchor_skill", true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bossPickStart(BossPickInfo bossPickInfo) {
        // A boss pick starting also closes the seat application pop-up if it is showing.
        if (null != microContainer) {
            microContainer.bossPickInfo(bossPickInfo);
        }
        if (null != applyerDialog && applyerDialog.isShowing()) {
            applyerDialog.dismiss();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bossPickEnd(BossPickEndMsg bossPickEndMsg) {
        if (null != microContainer) {
            microContainer.bossPickEnd(bossPickEndMsg);
        }
    }

    /**
     * When permission is already held, the listener is called at once with request code 0 and an
     * empty list, and no fragment is added.
     */
    public void requestAudioPermission(XYPermissionProxyFragment.PermissionResultListener resultListener) {
        if (!hasAudioPermission()) {
            audioPermissionTask(resultListener);
        } else {
            resultListener.onPermissionsGranted(0, new ArrayList<>());
        }
    }

    /**
     * The request code 128 in the PermissionRequest matches the annotation's code.
     */
    @AfterPermissionGranted(128)
    private void audioPermissionTask(XYPermissionProxyFragment.PermissionResultListener resultListener) {
        PermissionRequest permissionRequest = new PermissionRequest(PermissionConstants.audioPermissions, 128, "speak", 1002);
        XYPermissionProxyFragment fragment = XYPermissionProxyFragment.newInstance(permissionRequest,
                resultListener);
        FragmentManager fm = getSupportFragmentManager();
        // commitNowAllowingStateLoss adds the proxy fragment at once and does not throw when the
        // state is already saved.
        fm.beginTransaction().add(android.R.id.content, fragment).commitNowAllowingStateLoss();
    }

    private boolean hasAudioPermission() {
        return EasyPermissions.hasPermissions(this, PermissionConstants.audioPermissions);
    }

    @Override
    protected void onPause() {
        // Dialogs are dismissed on pause so none stay attached while the activity is off screen.
        if (null != commonDialog) {
            commonDialog.dismiss();
        }
        if (null != kickOutDialog) {
            kickOutDialog.dismiss();
        }
        super.onPause();
    }

    /**
     * Makes destroy run its release steps once, even when both onDestroy and other callers invoke
     * it.
     */
    private boolean destroyed = false;

    public void onRoomStateChanged(RoomStateManager roomData) {
    }

    @Override
    public void destroy() {
        if (destroyed) {
            return;
        }
        destroyed = true;
        // Resets the applier state and frees gift and activity resources, then closes any PK views
        // that are open.
        RoomActivityManager.getInstance().setApplyerState(0);
        ServiceLocator.getService(RoomService.class).releaseGiftHelper();
        RoomActivityManager.getInstance().releaseResources();
        if (roomPkManager != null) {
            roomPkManager.dismissPkViews();
        }
    }

    /** The room-versus-room PK of this room, made on first use with this screen as its host. */
    public RoomPkManager getRoomPkManager() {
        // Built on first use with a state listener that does nothing.
        if (roomPkManager == null) {
            roomPkManager = new RoomPkManager(this, (state, time) -> { });
        }
        return roomPkManager;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void roomPkInfo(RoomPkInfoMsg msg) {
        // PK info goes to the manager, which creates itself on the first message.
        getRoomPkManager().updatePkInfo(msg);
    }

    /** Another room's invitation (the pop-ups post one with showPoint false when it is read). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void roomPkInvite(RoomPkInviteMsg msg) {
        // Only invitations with showPoint true add to the PK point counter and show the invite;
        // others are ignored here.
        if (msg.showPoint) {
            RoomActivityManager.getInstance().pkPoints++;
            getRoomPkManager().showInvite(msg);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void roomPkRefused(RoomPkRefuseInviteMsg msg) {
        getRoomPkManager().onInviteRefused(msg);
    }

    /** A seat battle of this room: a new one opens its dialog, the others update it. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void seatBattle(PkInfoMessage msg) {
        // onSendTo posts a sticky OpenGiftPopEvent with mode 2 and the chosen player's id, so a
        // subscriber that registers later still gets it.
        PKDialog.PkDialogCallback callback = new PKDialog.PkDialogCallback() {
            @Override
            public void onSendTo(PkInfoMessage.UsersBean to) {
                EventBus.getDefault().postSticky(new OpenGiftPopEvent(2, to.getUserId()));
            }

            @Override
            public void onShown() {
            }

            @Override
            public void onDismissed(boolean result) {
            }
        };
        // A dialog is rebuilt only when none of the right kind exists or its PK id differs from
        // the message; for example, two messages with the same PK id update one dialog.
        if (AppConfig.isIndiaApp()) {
            if (!(battleDialog instanceof BattleDialogIndia) || ((BattleDialogIndia) battleDialog).getPkId() != msg.getPkId()) {
                battleDialog = new BattleDialogIndia(this);
                ((BattleDialogIndia) battleDialog).setOnPkListener(callback);
            }
            ((BattleDialogIndia) battleDialog).updatePkInfo(msg);
        } else {
            if (!(battleDialog instanceof BattleDialog) || ((BattleDialog) battleDialog).getPkInfoId() != msg.getPkId()) {
                battleDialog = new BattleDialog(this);
                ((BattleDialog) battleDialog).setOnPkListener(callback);
            }
            ((BattleDialog) battleDialog).setPkInfo(msg);
        }
    }

    @Override
    public void finish() {
        // Drops this activity from the tracker before the platform finishes it.
        ActivityTracker.getInstance().removeActivity(this);
        super.finish();
    }


    @Override
    protected void onDestroy() {
        // Room resources are released first; then the service is unbound, events are unregistered
        // and UI references are cleared.
        destroy();
        super.onDestroy();
        if (null != serviceConnection) {
            unbindService(serviceConnection);
        }
        EventBus.getDefault().unregister(this);
        clearReferences();
    }

    /**
     * 清理UI引用
     */
    private void clearReferences() {
        // Drops references to dialogs and the fragment so they are not held after the activity
        // goes away or switches room.
        chatFragment = null;
        onlineUserDialog = null;
        roomInfoPopView = null;
        memberOperateDialog = null;
    }

    @Override
    public void clearMembers() {
        // Triggered by the "refresh seat" string event; it only acts once the service binder is
        // connected.
        if (voiceBinder != null) {
            voiceBinder.showRoomLoading();
        }
    }

    @Override
    public void submitRoomAo(RoomAo roomAo) {
        // The RoomAo travels as an intent extra; from Android O on the service has to start in the
        // foreground.
        Intent roomIntent = new Intent(this, RoomVoiceService.class);
        roomIntent.putExtra("roomAo", roomAo);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(roomIntent);
        } else {
            startService(roomIntent);
        }

        // The same connection object is used for every bind, so onDestroy can unbind it with one
        // call.
        if (null == serviceConnection) {
            serviceConnection = new RoomActivity.RoomServiceConnection();
        }
        bindService(roomIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    // 更新管理员身份超管封禁按钮状态
    public void updateSuperAdminBlock() {
        // Reads the super admin flag from the stored session each time, not from the cached
        // userInfoBean.
        if (UserSession.loadRegisterBean(AppContextHolder.getContext()).userInfo.isSuperAdmin()) {
            superAdminBlockText.setVisibility(View.VISIBLE);
        } else {
            superAdminBlockText.setVisibility(View.GONE);
        }
    }

    private void initListener() {
        // Only the rank list entrance is wired here; the other header clicks are bound in
        // bindClickListeners.
        rankListLayout.setOnClickListener(this);
        KeyboardUtils.setKeyboardListener(this, new KeyboardUtils.KeyboardListener() {
            @Override
            public void keyBoardShow(int o) {
            }

            @Override
            public void keyBoardHide(int o) {
            }
        });

        // Asks for audio only when it is missing; after a grant the old voice connection is
        // released before startVoiceChat runs, while denial does nothing.
        if (!hasAudioPermission()) {
            requestAudioPermission(new XYPermissionProxyFragment.PermissionResultListener() {
                @Override
                public void onPermissionsDenied(int requestCode, List<String> perms) {
                }

                @Override
                public void onPermissionsGranted(int requestCode, List<String> perms) {
                    RoomConnectionManager.getInstance().releaseVoice();
                    startVoiceChat();
                }
            });
        }
    }

    /** Set once the user sends the first gift of their account (gift panels, main flavor / India). */
    public void setFirstGiftSent(boolean sent) {
        firstGiftSent = sent;
    }

    /**
     * Returns false until the presenter exists; otherwise it asks the presenter whether the user
     * can manage the room.
     */
    public boolean isSuperAdmin() {
        if (mPresenter == null) {
            return false;
        }
        return mPresenter.canManageRoom();
    }

    public RoomPresenter getPresenter() {
        return mPresenter;
    }

    private void bindClickListeners() {
        // Every header control shares onClick, which tells them apart by view id.
        joinButton.setOnClickListener(this);
        partyLayout.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        notifyButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        notifyButton.setOnClickListener(this);
        memberInfoLayout.setOnClickListener(this);
        superAdminBlockText.setOnClickListener(this);
        roomInfoGroup.setOnClickListener(this);
    }


    @Override
    public void updateRoomBean(RoomBean bean, int userIdentity) {
        // Called again on every RoomRefreshEvent, so each step must be able to repeat; the
        // countdown guard and the popLevelManager check make the one-time parts run once.
        if (null != fragmentContainer) {
            fragmentContainer.removeView(fragmentView);
        }
        startJoinCountDown(bean, userIdentity);
        ImageLoadUtils.loadRoundedImage(roomAvatar, bean.cover);
        // The lock overlay on the cover shows only when needPassword is 1.
        roomAvatarCover.setVisibility(bean.needPassword == 1 ? View.VISIBLE : View.GONE);
        roomNameText.setText(bean.title);
        roomDataText.setText("#" + bean.getTagFirst());
        roomIdText.setText("ID:" + bean.roomId);
        joinButton.setVisibility(userIdentity == 0 ? View.VISIBLE : View.GONE);
        // The India app never shows the party button here; the other app shows it for identities 2
        // and 3.
        if (AppConfig.isIndiaApp()) {
            partyLayout.setVisibility(View.GONE);
        } else {
            boolean show = userIdentity == 2 || userIdentity == 3;
            partyLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        if (chatFragment != null) {
            chatFragment.setIdentification(userIdentity);
        }
        // The room's activities know the user in this room; its lucky wheel shows over this screen.
        UserInfo userInfo = new UserInfo();
        userInfo.roomId = bean.roomId;
        userInfo.userId = UserSession.getUserId();
        userInfo.identification = userIdentity;
        RoomActivityManager.getInstance().updateUserInfo(userInfo);
        // The lucky box and its listener are set up only on the first call; later calls update the
        // user info only.
        if (popLevelManager == null) {
            popLevelManager = new PopLevelManager(this);
            RoomActivityManager.getInstance().showLuckyBox(this);
            RoomActivityManager.getInstance().setLuckyBoxListener(popLevelManager);
        }
    }

    /**
     * Kept when TakePhoto has to wait for a permission answer, and handed back in
     * onRequestPermissionsResult.
     */
    private InvokeParam invokeParam; // 相机权限
    private void startJoinCountDown(RoomBean bean, int userIdentity) {
        // The flag is set before the countdown starts, so a repeated room update cannot start a
        // second one.
        if (countDownStarted) {
            return;
        }
        countDownStarted = true;
        RoomJoinCountDown countDown = new RoomJoinCountDown(joinButton, this, mPresenter);
        countDown.startCountDown(bean, userIdentity);
    }

    public void initChatFragment(Intent intent) {
        // The fragment is built from the launch intent's extras and replaces whatever sits in
        // fragment_container under the class's simple name as tag.
        chatFragment = RoomChatFragment.newInstance(intent.getExtras());

        final FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fragment_container, chatFragment, RoomChatFragment.class.getSimpleName());
        ft.commit();
        if (null != chatFragment) {
            chatFragment.setChatListData();
        }
        if (null != chatFragment) {
            chatFragment.setOnMemberInfoClick(new RoomChatFragment.OnMemberInfoClickListener() {

                @Override
                public void onAvatarClick(MemberBean bean) {
                    // Quick repeated taps and a missing member are ignored.
                    if (ClickUtils.isFastDoubleClick()) {
                        return;
                    }
                    if (bean == null) {
                        return;
                    }
                    // Managers tapping someone who is neither themselves nor the owner get the
                    // guest menu; every other case opens the dialog without menu items.
                    if (mPresenter.canManageRoom() && !bean.isSelf(RoomManager.getCurrentUserId())
                            && !bean.isOwner(bean)) {
                        RoomActivity.this.addMemberToList(mPresenter.getRoomRepository().buildGuestMenu(), bean);
                    } else {
                        RoomActivity.this.addMemberToList(null, bean);
                    }
                }

                @Override
                public void onAvatarLongClick(MemberBean bean) {
                    // A long press posts a mention for the chat input, with the text "@" plus the
                    // nickname and a space, and logs an analytics event with the room id.
                    if (bean == null) return;
                    MentionUserBean mentionUserBean = new MentionUserBean();
                    mentionUserBean.nickName = bean.userName;
                    mentionUserBean.userId = bean.userId;
                    mentionUserBean.age = bean.age;
                    mentionUserBean.avatarUrl = bean.avatarUrl;
                    mentionUserBean.genderFlag = bean.gender;
                    mentionUserBean.uid = bean.uid;
                    mentionUserBean.identification = bean.identification;
                    mentionUserBean.spannableString = new SpannableString("@" + mentionUserBean.nickName + " ");
                    EventBus.getDefault().post(mentionUserBean);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("roomid", RoomManager.getInstance().getCurrentRoomId());
                    Analytics.getInstance().onKVEvent(mContext, "Quabevo_at_people", map);
                }
            });
        }


    }

    @Override
    public void onMicroPromote(MicroBean musicBean) {
        // The dialog is kept in kickOutDialog so onPause can close it; when the seat has no user
        // the name falls back to "user".
        kickOutDialog = new QuabevoDialog(mContext);
        kickOutDialog.setTitle(R.string.str_tips);
        String temp = musicBean.userInfo == null ? "user" : musicBean.userInfo.userName;
        // The name is wrapped in an HTML font tag and filled into the string resource, then shown
        // as a Spanned description.
        String urlString = String.format(getString(R.string.str_room_tip_kick_out_room_s), "<font color=#595FFF>" + temp + "</font>");
        kickOutDialog.setDescriptionSpanned(Html.fromHtml(urlString));
        kickOutDialog.setStartButton(R.string.str_confirm, new QuabevoDialog.StartButtonListener() {
            @Override
            public void onClick() {
                // Confirm asks the presenter to join the seat and then closes the dialog.
                mPresenter.onMicroJoin(musicBean);
                kickOutDialog.dismiss();
            }
        });
        kickOutDialog.setEndButton(R.string.str_cancel, new QuabevoDialog.EndButtonListener() {
            @Override
            public void onClick() {
                kickOutDialog.dismiss();
            }
        });
        kickOutDialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshRoomMemberInfo(MemberList memberList) {
        // A null member list leaves the strip and count untouched.
        CopyOnWriteArrayList<MemberBean> members = memberList.members;
        if (memberAdapter != null) {
            if (members != null) {
                memberAdapter.updateMembers(members);
                // A total of 0 falls back to the list size; for example, five members with
                // totalNum 0 show "5", and a total of 120 shows "120".
                if (memberList.totalNum == 0) {
                    memberCountText.setText(String.valueOf(members.size()));
                } else {
                    memberCountText.setText(String.valueOf(memberList.totalNum));
                }
                ViewGroup.LayoutParams params = memberRecycler.getLayoutParams();
                // The width grows with up to three avatars; five members give min(5, 3) × 36 = 108
                // dp.
                int itemCount = members.size();
                if (itemCount > 3) {
                    itemCount = 3;
                }
                params.width = DensityUtils.dp2px(mContext, itemCount * 36);
                memberRecycler.setLayoutParams(params);
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void showWithdrawDialog(final RoomWithdrawMsg withdrawMsg) {

        // Waits 600 ms before showing the dialog; the sticky event is removed even when bean or
        // cash is missing, so it is not delivered again.
        ThreadUtils.runDelayed(new Runnable() {
            @Override
            public void run() {
                if (withdrawMsg.getBean() != null && withdrawMsg.getCash() != null) {
                    AnchorGuideWithdrawDialog.newInstance(withdrawMsg.getBean(), withdrawMsg.getCash())
                            .show(getSupportFragmentManager(), "AnchorGuideWithdrawDialog");
                }
                EventBus.getDefault().removeStickyEvent(RoomWithdrawMsg.class);
            }
        }, 600);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshMicroInfos(MicroList microList) {
        // A missing list, or a list without seats, is ignored.
        if (microList == null || microList.micros == null) return;
        if (null != microContainer) {
            microContainer.updateNewData(microList.micros);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshMyUserInfo(SelfInfoRefreshEvent selfInfoRefreshEvent) {
        // When the user holds a seat, that seat is redrawn at its order and the member strip is
        // redrawn; without a seat nothing changes.
        MicroBean microBean = RoomManager.getInstance().getRoomData().getSelfMicroSeat();
        if (null != microContainer) {
            if (microBean != null) {
                microContainer.notifyItemChanged(microBean.orderNo, microBean);
            }
        }
        if (microBean != null) {
            if (memberAdapter != null) {
                memberAdapter.updateMembers(null);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshMicroItem(MicroPosition position) {
        if (null != microContainer) {
            if (position != null) {
                // Redraws one seat at the given position with the bean carried by the event.
                microContainer.notifyItemChanged(position.position, position.microBean);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void roomDecorationEvent(RoomDecorationEvent roomDecorationEvent) {
        // An empty URL or a null event hides the frame and clears its image so an old frame is not
        // left behind.
        if (roomDecorationEvent == null ||
                TextUtils.isEmpty(roomDecorationEvent.getDecorationUrl())) {
            roomAvatarDecoration.setVisibility(View.GONE);
            roomAvatarDecoration.setImageResource(0);
        } else {
            roomAvatarDecoration.setVisibility(View.VISIBLE);
            Log.i(TAG, "roomDecorationEvent: aaa =" + roomDecorationEvent.getDecorationUrl());
            ImageLoadUtils.loadImage(roomAvatarDecoration, roomDecorationEvent.getDecorationUrl());
        }
    }

    @Override
    public void setMicEnabled(boolean enabled) {
        // The block state is applied only to a member dialog that is showing.
        if (memberOperateDialog != null && memberOperateDialog.isShowing()) {
            memberOperateDialog.setBlocked(enabled);
        }
    }

    @Override
    public void addMemberToList(List<ActionItem> items, MemberBean memberBean) {
        // The online list is closed and the old dialog reference dropped before a null member
        // returns, so those two steps happen even with no member.
        if (onlineUserDialog != null) {
            onlineUserDialog.dismiss();
        }
        if (memberOperateDialog != null) {
            memberOperateDialog = null;
        }
        if (memberBean == null) {
            return;
        }
        // Items may be null, which opens the dialog without a menu.
        memberOperateDialog = new MemberInfoDialog(mContext);
        memberOperateDialog.setMenuItems(items);
        memberOperateDialog.show();
        // The room owner's bean is marked with identity 2 before the dialog gets it; this changes
        // the shared bean itself.
        if (TextUtils.equals(mPresenter.getRoomBean().userId, memberBean.userId)) {
            memberBean.identification = 2;
        }
        // The viewer's id is refreshed here, and the presenter learns which user is viewing which
        // member.
        currentUserId = UserSession.loadRegisterBean(mContext).userInfo.userId;
        mPresenter.onMicroTagChanged(currentUserId, memberBean.userId);

        // The manager flag comes from isRoomOwner, not from canManageRoom.
        memberOperateDialog.setManager(mPresenter.isRoomOwner());
        memberOperateDialog.setMember(memberBean);
        memberOperateDialog.setListener(new MemberInfoDialog.MemberActionListener() {

            @Override
            public void onMenuItemClick(ActionItem actionItem, int position) {
                // Menu actions work on a seat bean for the member, found or created by the room
                // data, so they also apply to members who hold no seat.
                MicroBean microBean = RoomManager.getInstance().getRoomData().findOrCreateMicroSeat(memberBean);
                mPresenter.onMicroSelected(actionItem, microBean);
                if (null != roomInfoPopView) {
                    roomInfoPopView.dismiss();
                }
                if (null != memberOperateDialog) {
                    memberOperateDialog.dismiss();
                }
            }

            @Override
            public void onMentionClick() {
                if (null != roomInfoPopView) {
                    roomInfoPopView.dismiss();
                }
                if (null != onlineUserDialog) {
                    onlineUserDialog.dismiss();
                }
                if (null != memberOperateDialog) {
                    memberOperateDialog.dismiss();
                }
                // Builds the same mention as the chat long press, closing every pop-up first; this
                // path's analytics event carries no room id.
                MentionUserBean mentionUserBean = new MentionUserBean();
                mentionUserBean.nickName = memberBean.userName;
                mentionUserBean.userId = memberBean.userId;
                mentionUserBean.age = memberBean.age;
                mentionUserBean.avatarUrl = memberBean.avatarUrl;
                mentionUserBean.genderFlag = memberBean.gender;
                mentionUserBean.uid = memberBean.uid;
                mentionUserBean.identification = memberBean.identification;
                mentionUserBean.spannableString = new SpannableString("@" + mentionUserBean.nickName + " ");
                EventBus.getDefault().post(mentionUserBean);
                Analytics.getInstance().onKVEvent(mContext, "Quabevo_at_people", new HashMap());
            }

            @Override
            public void onAvatarClick() {
                // Opens the member's profile and closes the dialog.
                RoomNavigator.openUserProfile(mContext, memberBean.userId);
                if (null != memberOperateDialog) {
                    memberOperateDialog.dismiss();
                }
            }

            @Override
            public void onSetRole(int role, MemberBean memberBean) {
                mPresenter.changeMemberRole(role, memberBean);
                if (null != memberOperateDialog) {
                    memberOperateDialog.dismiss();
                }
            }

            @Override
            public void onBlockClick(boolean isBlocked) {
                // A blocked member sends type 2 and an unblocked one type 1 to the presenter with
                // the viewer and member ids.
                int type = isBlocked ? 2 : 1;
                mPresenter.onMicroInvite(currentUserId, memberBean.userId, type);
            }

            @Override
            public void onReportClick() {
                // Quick repeated taps are ignored so a single report opens.
                if (ClickUtils.isFastDoubleClick())
                    return;

                reportUser(currentUserId, memberBean.userId);

            }
        });
    }

    private void reportUser(String uid, String toUid) {
        // Opens the report screen with category 2 for the reporting user and the target.
        RoomNavigator.openReport(this, uid, toUid, 2);
    }

    @Override
    public void showMicroMenu(View view, List<ActionItem> items, MicroBean microBean) {
        // Builds a new pop-up menu for the given items and seat each time.
        ActionPopupMenu popupMenu = new ActionPopupMenu.Builder(this)
                .setData(items)
                .setBackgroundColor(getResources().getColor(R.color.white_p90))
                .setTextColor(getResources().getColor(R.color.color_263238))
                .setOutsideTouchable(true)
                .setCornerRadius(10.0F) // round corner
                .build();
        showMicroPopup(popupMenu, view, microBean);
    }

    private void showMicroPopup(ActionPopupMenu popupMenu, View view, MicroBean microBean) {
        // A menu that is already showing is dismissed instead of shown again.
        if (popupMenu.isShowing()) {
            popupMenu.dismiss();
            return;
        }

        // The listener is attached after show; each pick goes to the presenter with this seat,
        // then the menu closes.
        popupMenu.show(view);
        popupMenu.setListener(new MemberClickListener() {
            @Override
            public void onItemClick(Object obj, int position) {
                onActionClick((ActionItem) obj, position);
            }

            public void onActionClick(ActionItem item, int position) {
                mPresenter.onMicroSelected(item, microBean);
                popupMenu.dismiss();
            }
        });
    }

    @Override
    public void onMicroFocus(MicroBean microBean) {
        // No dialog is built once the hosting activity is finishing.
        if (mContext != null && (!(mContext instanceof Activity) || !((Activity) mContext).isFinishing())) {
            QuabevoDialog hayaDialog = new QuabevoDialog(mContext);
            hayaDialog.setTitle(R.string.str_tips);
            // Expects the seat to hold a user, since the user name is read without a null check.
            hayaDialog.setDescriptionSpanned(Html.fromHtml(String.format(getString(R.string.str_room_tip_micro_down),
                    " <font color=#25D4D0>" + microBean.userInfo.userName + "</font>")));
            hayaDialog.setStartButton(R.string.str_remove, new QuabevoDialog.StartButtonListener() {
                @Override
                public void onClick() {
                    // Remove asks the presenter to take the user off the seat.
                    mPresenter.onMicroLeave(microBean);
                    hayaDialog.dismiss();
                }
            });
            hayaDialog.setEndButton(R.string.str_cancel, new QuabevoDialog.EndButtonListener() {
                @Override
                public void onClick() {
                    hayaDialog.dismiss();
                }
            });
            hayaDialog.show();
        }
    }

    @Override
    public void onMicroDemote(MicroBean microBean) {
        if (mContext != null && (!(mContext instanceof Activity) || !((Activity) mContext).isFinishing())) {
            QuabevoDialog hayaDialog = new QuabevoDialog(mContext);
            hayaDialog.setTitle(R.string.str_tips);
            // Confirm asks the presenter to kick the seat; cancel only closes the dialog.
            hayaDialog.setDescriptionRes(R.string.str_room_tip_micro_close);
            hayaDialog.setStartButton(R.string.str_confirm, new QuabevoDialog.StartButtonListener() {
                @Override
                public void onClick() {
                    mPresenter.onMicroKick(microBean);
                    hayaDialog.dismiss();
                }
            });
            hayaDialog.setEndButton(R.string.str_cancel, new QuabevoDialog.EndButtonListener() {
                @Override
                public void onClick() {
                    hayaDialog.dismiss();
                }
            });
            hayaDialog.show();
        }
    }

    @Override
    public void setMicroName(MicroBean microBean, String roomId) {
        // Opens a member picker for the seat's order number; picking a member marks the bean as an
        // invite and passes that member's id to the presenter.
        final MemberInvitePopView dialog = new MemberInvitePopView(mContext);
        dialog.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        dialog.loadMembers(roomId, microBean.orderNo);
        dialog.setItemClickListener(new MemberClickListener() {
            @Override
            public void onItemClick(Object obj, int position) {
                onMemberClick((MemberBean) obj, position);
            }

            public void onMemberClick(MemberBean memberBean, int position) {
                microBean.eventType = MicroBean.TAG_INVITE;
                mPresenter.onMicroNameChanged(microBean, memberBean.userId);
                HashMap<String, String> map = new HashMap<>();
                map.put("roomid", roomId);
                Analytics.getInstance().onKVEvent(mContext, "Quabevo_invite_people", map);
                dialog.dismiss();
            }

        });
    }

    @Override
    public void removeMicroById(String roomId) {
        // The room info pop-up is built once with the owner flag of that moment and refreshed from
        // the presenter only when not already showing.
        if (roomInfoPopView == null) {
            roomInfoPopView = new RoomInfoPopView(mContext, mPresenter.isRoomOwner());
        }

        if (!roomInfoPopView.isShowing()) {
            roomInfoPopView.updateRoomInfo(mPresenter.getRoomAo(), mPresenter.getRoomBean());
        }

        // The room id and both listeners are set again on every open.
        roomInfoPopView.setRoomId(roomId);
        roomInfoPopView.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        roomInfoPopView.setMemberClickListener(new MemberClickListener() {
            @Override
            public void onItemClick(Object obj, int position) {
                onMemberClick((MemberBean) obj, position);
            }

            public void onMemberClick(MemberBean memberBean, int position) {
                // Same rule as the chat avatar tap: managers get the guest menu for others who are
                // not the owner.
                if (mPresenter.canManageRoom() && !memberBean.isSelf(RoomManager.getCurrentUserId())
                        && !memberBean.isOwner(memberBean)) {
                    RoomActivity.this.addMemberToList(mPresenter.getRoomRepository().buildGuestMenu(), memberBean);
                } else {
                    RoomActivity.this.addMemberToList(null, memberBean);
                }
            }
        });

        roomInfoPopView.setAvatarListener(new RoomInfoPopView.AvatarClickListener() {
            @Override
            public void onAvatarClick(View view, String url) {
                // An empty cover URL does not open the large image dialog.
                if (!TextUtils.isEmpty(url)) {
                    new LargeImageDialog(RoomActivity.this, url).show();
                }
            }
        });
    }

    @Override
    public void setMicroUsers(String roomId, List<ActionItem> items) {
        // A new online list opens at the bottom each time; the title count starts at 0.
        onlineUserDialog = new MemberInvitePopView2(mContext);
        onlineUserDialog.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        Spanned spanned = Html.fromHtml(String.format(mContext.getString(R.string.str_online_user) + ": <font color=#25D4D0>%s</font>", 0));
        onlineUserDialog.setTitle(spanned);
        onlineUserDialog.loadMembers(roomId);
        onlineUserDialog.setMemberClickListener(new MemberClickListener() {
            @Override
            public void onItemClick(Object obj, int position) {
                onMemberClick((MemberBean) obj, position);
            }

            // A null member is ignored; managers get the items given by the presenter rather than
            // a guest menu built here.
            public void onMemberClick(MemberBean memberBean, int position) {
                if (memberBean == null) return;
                if (mPresenter.canManageRoom() && !memberBean.isSelf(RoomManager.getCurrentUserId())
                        && !memberBean.isOwner(memberBean)) {
                    RoomActivity.this.addMemberToList(items, memberBean);
                } else {
                    RoomActivity.this.addMemberToList(null, memberBean);
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshRoom(RoomRefreshEvent refreshEvent) {
        //房间信息更新
        RoomStateManager roomData = RoomManager.getInstance().getRoomData();
        updateRoomBean(roomData.getRoomBean(), roomData.getIdentification());
    }

    /**
     * Loaded once in afterInject; the India branch of updateInviteButton reads its anchor and
     * gender flags.
     */
    private UserInfoBean userInfoBean;
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void roomInfoChangeReceiver(RoomInfoUpdateBean roomInfoUpdateBean) {
        // Type 1 changes identity, 2 the name, 3 the tag and 4 the cover; each updates the
        // presenter and the matching view, and other types are ignored.
        if (roomInfoUpdateBean.type == 1) {
            mPresenter.setIdentification(roomInfoUpdateBean.identification);
            joinButton.setVisibility(roomInfoUpdateBean.identification == 0 ? View.VISIBLE : View.GONE);
        } else if (roomInfoUpdateBean.type == 2) {
            mPresenter.setRoomName(roomInfoUpdateBean.roomName);
            roomNameText.setText(roomInfoUpdateBean.roomName);
        } else if (roomInfoUpdateBean.type == 3) {
            mPresenter.setRoomTag(roomInfoUpdateBean.roomTagName);
            roomDataText.setText("#" + roomInfoUpdateBean.roomTagName);
        } else if (roomInfoUpdateBean.type == 4) {
            mPresenter.setRoomCover(roomInfoUpdateBean.roomCover);
            ImageLoadUtils.loadRoundedImage(roomAvatar, roomInfoUpdateBean.roomCover);
        }

    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void applyOnSeatInfo(ApplyOnSeatInvite applyOnSeatInvite) {
        // Runs only once the root view exists; after 600 ms it opens the seat list when
        // activityStatus is 0, and removes the sticky event in both cases.
        if (roomRootView != null) {
            ThreadUtils.runDelayed(new Runnable() {
                @Override
                public void run() {
                    if (RoomStateManager.activityStatus.intValue() == 0) {
                        if (null != mPresenter) {
                            mPresenter.onMicroShow();
                        }
                    }
                    EventBus.getDefault().removeStickyEvent(ApplyOnSeatInvite.class);
                }
            }, 600);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void show(final AnchorGuideEvent event) {
        ThreadUtils.runDelayed(new Runnable() {
            @Override
            public void run() {
                ChooseTagGuideHelper helper = new ChooseTagGuideHelper(RoomActivity.this);
                helper.showChooseTagDialog();
                EventBus.getDefault().removeStickyEvent(event);
            }
        }, 600);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void takeMicEvent(RoomTakeMicEvent takeMicEvent) {
        if (takeMicEvent != null) {
            // Mode 0 opens the seat list, mode 1 applies for a seat, and mode 2 refreshes an
            // applier pop-up that is already showing.
            if (takeMicEvent.getMode() == 0) {
                if (null != mPresenter) {
                    mPresenter.onMicroShow();
                }
            } else if (takeMicEvent.getMode() == 1) {
                MicroBean microBean = takeMicEvent.getMicroBean();
                // In special room types seat 0 belongs to the owner and seat 1 opens the gift
                // panel; for example, order 1 shows gifts and returns before any pop-up appears.
                boolean needGift = RoomManager.getInstance().isSpecialRoomType();

                if (needGift) {
                    if (microBean != null && microBean.orderNo == 0) {
                        ToastUtils.showToast("seat only for room owner");
                        return;
                    } else if (microBean != null && microBean.orderNo == 1) {
                        showGiftView();
                        return;
                    }
                }

                // The pop-up is built once; a missing seat becomes a blank bean with order 0, and
                // its boss seat tap opens the gift panel.
                if (applyerDialog == null) {
                    if (microBean == null) {
                        microBean = new MicroBean();
                        microBean.orderNo = 0;
                    }
                    applyerDialog = new ApplyerPopup(mContext, microBean, takeMicEvent.isAutoTakeMic(),
                            new ApplyerPopup.BossSeatClickListener() {
                                @Override
                                public void onBossSeatClick() {
                                    showGiftView();
                                }
                            });
                }

                // Auto take-mic is refreshed before showing, and the pop-up is anchored at the
                // bottom of this window.
                if (!applyerDialog.isShowing()) {
                    applyerDialog.setAutoTakeMic(takeMicEvent.isAutoTakeMic());
                    applyerDialog.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                }

                // The seat is updated even on a pop-up that was already open, except when the
                // event carried no seat and the pop-up existed before.
                if (microBean != null) {
                    applyerDialog.setMicroBean(microBean);
                }

            } else if (takeMicEvent.getMode() == 2) {
                if (applyerDialog != null && applyerDialog.isShowing()) {
                    applyerDialog.refresh();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoomTagChange(RoomTypeChangeMsg roomTypeChangeMsg) {
        if (roomTypeChangeMsg == null) {
            return;
        }
        // Messages for another room are dropped; for this room the new tag is stored and the
        // header shows its first tag.
        if (TextUtils.equals(roomTypeChangeMsg.getRoomId(), RoomManager.getInstance().getCurrentRoomId())) {
            RoomManager.getInstance().getRoomData().getRoomBean().tag = roomTypeChangeMsg.getNewTag();
            roomDataText.setText("#" + RoomManager.getInstance().getRoomData().getRoomBean().getTagFirst());
        } else {
            return;
        }

        // Operation type 1 changes the game in the chat fragment; other types change the room type
        // and rebuild the seat grid only if the type really changed.
        if (roomTypeChangeMsg.getOpeType() == 1) {// game room
            if (null != chatFragment) {
                chatFragment.roomGameChange(roomTypeChangeMsg.getSubCategory());
            }
        } else {
            boolean changed = RoomManager.getInstance().changeRoomType(roomTypeChangeMsg.getType(), roomTypeChangeMsg.getRoomId());

            if (changed && microContainer != null) {
                microContainer.clear();
                microContainer = null;
                initMicroView();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStringEventArrive(String eventString) {
        // A null string event is ignored; unknown strings do nothing.
        if (eventString == null) {
            return;
        }

        if (TextUtils.equals(eventString, "userInfoChange")) {
            loadInviteStatus();
        } else if (TextUtils.equals(eventString, "rankListRefresh")) {
            rankListText.setText(RoomManager.getInstance().getRoomData().contributionInfo.getWeekTotal());
            if (memberAdapter != null) {
                memberAdapter.updateMembers(null);
            }
        } else if (TextUtils.equals(eventString, "refresh seat")) {
            clearMembers();
        } else if (TextUtils.equals(eventString, "showRoomChatFragmentGiftPop") && chatFragment != null) {
            chatFragment.showGiftViewD(true);
        } else if (TextUtils.equals(eventString, "go_purchase")) {
            ServiceLocator.getService(RoomService.class).openRecharge(this);
        } else if (TextUtils.equals(eventString, "autoStartParty")) {
            requestStartInvite(2);
            if (!AppConfig.isIndiaApp()) {
                resumeMusicPlayback();
            }
        } else if (TextUtils.equals(eventString, "sendTips")) {
            // An empty tip title sends nothing; otherwise a system chat message with that title is
            // posted for this room.
            if (TextUtils.isEmpty(ChatTipConfig.tipsTitle)) {
                return;
            }

            ChatResMessage message = new ChatResMessage(1);
            message.setRoomId(RoomManager.getInstance().getCurrentRoomId());
            message.setContent(ChatTipConfig.tipsTitle);
            message.setMsgType(ChatResMessage.MSY_TYPE_SYSTEM);
            EventBus.getDefault().post(message);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void roomEnter(final EnterRoom enterRoom) {
        // Entries for no room or for another room are ignored and keep the sticky event.
        if (TextUtils.isEmpty(RoomManager.getInstance().getCurrentRoomId())) {
            return;
        }
        if (!RoomManager.getInstance().getCurrentRoomId().equals(enterRoom.getRoomId())) {
            return;
        }
        if (enterRoomView == null) {
            enterRoomView = findViewById(R.id.enter_room_view);
        }
        // The entry is queued 500 ms later, while the sticky event is removed at once so it is not
        // delivered again.
        enterRoomView.postDelayed(new Runnable() {
            @Override
            public void run() {
                enterRoomView.enqueueRoom(enterRoom);
            }
        }, 500);
        EventBus.getDefault().removeStickyEvent(EnterRoom.class);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void partyEvent(PartyEvent partyEvent) {
        // After 2 s it posts "home_tab_1"; the sticky event is removed only when the screen is not
        // finishing.
        ThreadUtils.runDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    EventBus.getDefault().post("home_tab_1");
                    EventBus.getDefault().removeStickyEvent(PartyEvent.class);
                }
            }
        }, 2000);
    }

    @Override
    public void setCameraEnabled(final boolean isAnimExit) {
        // Only for users without a payment record: 7 s later the activity service shows its view
        // and a first recharge message is inserted for the given id.
        if (!UserSession.loadRegisterBean(this).userInfo.isPay()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ServiceLocator.getService(IActivityService.class).setActivityVisible(RoomActivity.this, isAnimExit);
                    ServiceLocator.getService(IRongIMService.class).insertFirstRechargeMessage("88888888");
                }
            }, 7000);
        }
    }

    @Override
    public void refreshRoomInfo() {
        // During a boss pick, leaving needs an extra confirm; confirming leaves the room with the
        // current request data and then finishes.
        if (microContainer != null && microContainer.inBossPick()) {
            new NewTipsDialog.NewTipsDialogBuilder(mContext).setTitle("Exit the room?")
                    .setContent("the pick countdown will end,Are you sure to exit?")
                    .setCancel(mContext.getString(R.string.str_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    })
                    .setConfirm(mContext.getString(R.string.str_confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            RoomManager.getInstance().leaveRoom(mContext, RoomManager.getInstance().getRoomData().getRoomInfoRequest());
                            finish();
                        }

                    })
                    .create()
                    .show();

            return;
        }
        // The exit dialog show sits in a try block, so an exception from the fragment manager, for
        // example after the state was saved, is swallowed.
        if (mContext != null && (!(mContext instanceof Activity) || !((Activity) mContext).isFinishing())) {
            FragmentManager fm = getSupportFragmentManager();

            HayaRoomExitDialog hayaRoomExitDialog = new HayaRoomExitDialog();
            try {
                hayaRoomExitDialog.show(fm, "HayaRoomExitDialog");
            } catch (Exception e) {

            }
        }
    }

    /**
     * Both calls act only once the service binder is connected.
     */
    public void reEnterRoom() {
        if (voiceBinder != null) {
            voiceBinder.reEnterRoom();
        }
    }

    public void startVoiceChat() {
        if (voiceBinder != null) {
            voiceBinder.showRoomError();
        }
    }

    @Override
    public void onClick(View view) {
        // Quick repeated taps on any header control are ignored.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        int id = view.getId();
        if (id == R.id.iv_room_close) {
            refreshRoomInfo();
        } else if (id == R.id.iv_room_notify) {
            showAnnouncement();
        } else if (id == R.id.tv_room_join) {
            if (null != mPresenter) {
                mPresenter.onMicroRefresh();
                Analytics.getInstance().logEventOnce("new_joinroom");
            }
        } else if (id == R.id.ll_room_member_info) {
            if (null != mPresenter) {
                mPresenter.onMicroHide();
            }
        } else if (id == R.id.room_info_group) {
            // Room info opens only once the room id is known.
            if (!TextUtils.isEmpty(RoomManager.getInstance().getRoomData().getRoomBean().roomId)) {
                removeMicroById(RoomManager.getInstance().getRoomData().getRoomBean().roomId);
            }
        } else if (id == R.id.tv_super_admin_block) {
            // Without a room id a retry toast shows instead of the block dialog.
            if (TextUtils.isEmpty(RoomManager.getInstance().getRoomData().getRoomBean().roomId)) {
                ToastUtils.showRes(mContext, R.string.str_try_again, Toast.LENGTH_SHORT);
                return;
            }
            new RoomBlockDialog(mContext, RoomManager.getInstance().getRoomData().getRoomBean().roomId).show();
        } else if (id == R.id.ll_room_list_extrance) {
            RoomRankPopup popup = new RoomRankPopup(this);
            popup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        } else if (id == R.id.ll_party) {
            // Alpha 1.0 is set by updateInviteButton when calls remain and 0.9 when rest is 0 or
            // less, so a rest of 0 shows the "used up" toast here.
            if (partyLayout.getAlpha() == 1.0f) {
                // A room with a password cannot start a gather.
                if (RoomManager.getInstance().getRoomData().getRoomBean().isNeedPwd()) {
                    ToastUtils.showRes(mContext, R.string.str_please_remove_the_room_pwd_first, Toast.LENGTH_SHORT);
                    return;
                }
                requestStartInvite(1);
            } else {
                ToastUtils.showRes(mContext, R.string.str_the_number_of_callings_today_has_been_used_up, Toast.LENGTH_SHORT);
            }
        } else if (id == R.id.iv_room_share) {
            HashMap<String, String> map = new HashMap<>();
            map.put("roomid", RoomManager.getInstance().getCurrentRoomId());
            Analytics.getInstance().onKVEvent(AppContextHolder.getContext(), "Quabevo_room_share_click", map);
            OnlineFriendsDialog onlineFriendsDialog = new OnlineFriendsDialog(mContext);
            onlineFriendsDialog.show();
        }
    }

    private void requestStartInvite(final int type) {
        // The current state decides the dialog: a running gather offers to close it, and otherwise
        // the start confirm shows total and remaining counts.
        requestInviteStatus(new RetrofitCallback<RoomInviteStart>() {
            @Override
            public void onSuccess(RoomInviteStart start) {
                if (start != null) {
                    updateInviteButton(start.rest);
                    if (start.state == 1) {
                        showCloseInviteConfirm();
                    } else {
                        showStartInviteConfirm(type, String.valueOf(start.total), String.valueOf(start.rest));
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
                // Any request error shows the server message as a toast.
                ToastUtils.showText(mContext, message, Toast.LENGTH_SHORT);
            }
        });
    }


    private void showCloseInviteConfirm() {
        new CustomTipsDialog.CustomTipsDialogBuilder(this).setTitle(getString(R.string.str_are_you_sure_to_close_to_call_user))
                .setContent(null)
                .setCancel(getString(R.string.str_nope), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setConfirm(getString(R.string.str_close), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A quick repeated tap on confirm does nothing, so close is sent once.
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                closeInvite();
                dialog.dismiss();
            }
        }).create().show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showInviteClose(RoomInviteClose close) {
        rotateView(inviteLoadingView, -1);
    }

    private void closeInvite() {
        // On success the spinner stops and a success toast shows; error code 103041004 shows the
        // permission-denied text, and other codes the server message.
        GatherAO gatherAO = new GatherAO();
        gatherAO.userId = UserSession.getUserId();
        gatherAO.roomId = RoomManager.getInstance().getCurrentRoomId();
        RoomApi.cancelGather(gatherAO, new RetrofitCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                HashMap<String, String> map = new HashMap<>();
                map.put("roomid", RoomManager.getInstance().getCurrentRoomId());
                Analytics.getInstance().onKVEvent(AppContextHolder.getContext(), "Quabevo_room_gather_Close", map);
                ToastUtils.showRes(mContext, R.string.str_success, Toast.LENGTH_SHORT);
                rotateView(inviteLoadingView, -1);
            }

            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
                if (code == 103041004) {
                    ToastUtils.showRes(mContext, R.string.str_permission_denied, Toast.LENGTH_SHORT);
                } else {
                    ToastUtils.showText(mContext, message, Toast.LENGTH_SHORT);
                }
            }

        });
    }

    private void showStartInviteConfirm(final int type, String total, String rest) {
        String content = null;
        // The quota text shows only outside the India app and for a manual start (type 1); the
        // auto start has no content.
        if (!AppConfig.isIndiaApp() && type == 1) {
            content = getString(R.string.str_calling_can_be_used_3_times_a_day, total, rest);
        }
        new CustomTipsDialog.CustomTipsDialogBuilder(this).setTitle(getString(R.string.str_are_you_sure_to_start_to_call_user))
                .setContent(content)
                .setCancel(getString(R.string.str_nope), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setConfirm(getString(R.string.str_start), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                GatherAO gatherAO = new GatherAO();
                gatherAO.userId = UserSession.getUserId();
                gatherAO.roomId = RoomManager.getInstance().getCurrentRoomId();
                // Count flag 1 for a manual start and 0 for the auto start.
                gatherAO.countFlag = type == 1 ? 1 : 0;
                //发起邀请
                requestInviteStart(gatherAO);
                dialog.dismiss();
            }
        }).create().show();
    }

    private void updateInviteButton(int rest) {
        // Outside India the button shows for identities 2 and 3 and looks disabled at 0.9 alpha
        // when rest is 0 or less; in India it shows for identity 2 only when the user is an anchor
        // or female.
        int identification = RoomManager.getInstance().getRoomData().getIdentification();
        if (!AppConfig.isIndiaApp()) {
            boolean isBoss = identification == 2 || identification == 3;
            if (partyLayout != null) {
                partyLayout.setVisibility(isBoss ? View.VISIBLE : View.GONE);
                if (rest <= 0) {
                    partyLayout.setBackgroundResource(R.drawable.btn_convene_dis);
                    partyLayout.setAlpha(0.9f);
                } else {
                    partyLayout.setBackgroundResource(R.drawable.btn_convene);
                    partyLayout.setAlpha(1.0f);
                }
            }
        } else {
            boolean isBoss = identification == 2 && (userInfoBean.isAnchor() || userInfoBean.isFemale());
            if (partyLayout != null) {
                partyLayout.setVisibility(isBoss ? View.VISIBLE : View.GONE);
            }
        }
    }

    private void requestInviteStart(GatherAO gatherAO) {
        // The analytics event fires on every success, even when the answer body is null.
        RoomApi.gatherRoomInvite(gatherAO, new RetrofitCallback<RoomInviteStart>() {
            @Override
            public void onSuccess(RoomInviteStart start) {
                HashMap<String, String> map = new HashMap<>();
                map.put("roomid", RoomManager.getInstance().getCurrentRoomId());
                Analytics.getInstance().onKVEvent(AppContextHolder.getContext(), "Quabevo_room_gather_start", map);

                if (start != null) {
                    // Stops if the party views are gone; otherwise the tip shows, the spinner runs
                    // for two thirds of expireTime repeats, and the button gets the new remaining
                    // count.
                    if (partyLayout == null) {
                        return;
                    }
                    showInviteStartTip();
                    int time = start.expireTime * 2 / 3;
                    rotateView(inviteLoadingView, time);
                    updateInviteButton(start.rest);
                }
            }

            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
                // Code 103041055 shows the password text and other codes the server message; code
                // 103041054 also shows the start tip.
                if (code == 103041055) {
                    ToastUtils.showRes(mContext, R.string.str_please_remove_the_room_pwd_first, Toast.LENGTH_SHORT);
                } else {
                    ToastUtils.showText(mContext, message, Toast.LENGTH_SHORT);
                }
                if (code == 103041054) {
                    showInviteStartTip();
                }
            }

        });

    }

    public void showAnnouncement() {
        // Admins and owners get the editable announcement dialog; other users see it in a plain
        // tips dialog with a close button.
        String announcement = RoomManager.getInstance().getRoomData().getRoomBean().announcement;
        if (RoomManager.getInstance().getRoomData().isAdminOrOwner()) {
            new AnnouncementDialog.Builder(mContext)
                    .setAnnouncement(announcement)
                    .build()
                    .show();
        } else {
            new CustomTipsDialog.CustomTipsDialogBuilder(mContext)
                    .setTitle(mContext.getString(R.string.str_announcement))
                    .setContent(announcement)
                    .setShowClose(true)
                    .create()
                    .show();
        }
    }

    public void showRoomLoading() {
        // Sends a local broadcast with action ACTION_HAYA_ROOM_BACK, then finishes this screen.
        Intent closeIntent = new Intent("ACTION_HAYA_ROOM_BACK");
        LocalBroadcastManager.getInstance(this).sendBroadcast(closeIntent);
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void microSpeak(MicroSpeakMessage speakMessage) {
        if (null != microContainer) {
            // The seats show who is speaking; when the helper reports leaving the seat, the binder
            // is told.
            microContainer.microSpeak(speakMessage, new RoomMicroHelper.MicroVoiceListener() {
                @Override
                public void leaveMicro() {
                    if (voiceBinder != null) {
                        voiceBinder.hideRoomLoading();
                    }
                }
            });
        }
        // The speaking counts are then checked for uids that hold no seat.
        reportGhostMicros(speakMessage.speakCounts);
    }

    /**
     * Maps "roomId_uid" to the last report time in milliseconds; entries are never removed.
     */
    private HashMap<String, Long> ghostReportTimes = new HashMap<>();

    private synchronized void reportGhostMicros(SparseIntArray extraInfo) {
        // No report while the user is in another voice room, before a seat grid exists, or without
        // any speaking data.
        if (RoomManager.getInstance().isInOtherVoiceRoom()) {
            return;
        }

        if (microContainer == null) {
            return;
        }

        if (extraInfo == null || extraInfo.size() <= 0) {
            return;
        }
        List<MicroBean> microData = microContainer.getMicroData();
        List<Integer> agoraUids = new ArrayList<>();
        List<Integer> listUids = new ArrayList<>();
        for (int i = 0; i < extraInfo.size(); i++) {
            // Key 0 is skipped, so uid 0 is never reported.
            if (extraInfo.keyAt(i) != 0) {
                agoraUids.add(extraInfo.keyAt(i));
            }
        }

        for (MicroBean microBean : microData) {
            if (microBean != null && microBean.userInfo != null) {
                listUids.add(microBean.userInfo.uid);
            }
        }

        // Leaves only speaking uids that hold no seat; for example, keys {101, 202} with seated
        // uid 101 leave 202.
        agoraUids.removeAll(listUids);
        List<Integer> ghostUids = new ArrayList<>();
        String roomId = RoomManager.getInstance().getCurrentRoomId();
        for (Integer uid : agoraUids) {
            boolean contain = ghostReportTimes.containsKey(roomId + "_" + uid);
            if (contain) {
                Long lastTime = ghostReportTimes.get(roomId + "_" + uid);
                if (lastTime != null) {
                    // A uid is reported again only after 120 000 ms; within that window it is
                    // skipped.
                    if (System.currentTimeMillis() - lastTime > 120 * 1000) {
                        contain = false;
                    }
                }
            }

            if (!contain) {
                ghostUids.add(uid);
                ghostReportTimes.put(roomId + "_" + uid, System.currentTimeMillis());
            }
        }
        // Sends one report listing every new ghost uid with the user and room ids.
        if (ghostUids.size() > 0) {
            GhostReport ghostReport = new GhostReport();
            ghostReport.userId = UserSession.getUserId();
            ghostReport.roomId = roomId;
            ghostReport.uids = ghostUids;
            RoomApi.reportGhost(ghostReport);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void microPlayEmoj(ChatResMessage responseMessage) {
        // Emoji chat messages are played on the seats; a null message is ignored.
        if (null != microContainer) {
            if (responseMessage != null) {
                microContainer.microPlayEmoj(responseMessage);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showInviteStart(RoomInviteStart inviteStart) {
        if (inviteStart != null) {
            // Only state 1 shows the tip and starts the spinner; other states change nothing here.
            if (inviteStart.state == 1) {
                showInviteStartTip();
                int time = inviteStart.expireTime * 2 / 3;
                rotateView(inviteLoadingView, time);
            }

        }
    }

    /** Lucky coins sent in the room (the sender's answer and the 3102 push): the grab dialog. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showLuckyCoins(LuckyCoinsInfo luckyCoinsInfo) {
        RoomActivityManager.getInstance().showLuckyCoins(this, luckyCoinsInfo);
    }

    /** The room's lucky wheel changed (push 3001): the wheel over this screen follows it. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void luckyWheelUpdate(UpdateGameInfoBean gameInfo) {
        RoomActivityManager.getInstance().onUpdateGameInfo(this, gameInfo);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showUserPoints(CalLowestEvent lowestEvent) {
        if (lowestEvent != null) {
            int type = lowestEvent.type;
            List<UserPoints> userPoints = lowestEvent.userPoints;
            if (userPoints != null && userPoints.size() > 0) {
                if (type == 0) {
                    new CalculateResultDialog(this, userPoints).show();
                    Analytics.getInstance().logEvent("Quabevo_calculate_result", "Room_id", RoomManager.getInstance().getRoomData().getRoomBean().roomId);
                } else if (type == 1) {
                    LowestResultDialog resultDialog = new LowestResultDialog(this, userPoints);
                    resultDialog.show();
                }
            }
        }
    }

    public void showInviteStartTip() {
        // No tip while the party button is gone or the activity is finishing or destroyed.
        if (partyLayout == null) {
            return;
        }
        if (partyLayout.getVisibility() == View.GONE) {
            return;
        }
        if (mContext == null || (mContext instanceof Activity && ((Activity) mContext).isFinishing())) {
            return;
        }
        if (mContext == null || (mContext instanceof Activity && ((Activity) mContext).isDestroyed())) {
            return;
        }
        // A focusable, outside-touchable wrap-content pop-up; the plain background drawable lets
        // outside touches close it.
        QuabevoPopupWindow popupWindow = new QuabevoPopupWindow(mContext);
        View contentView = ((LayoutInflater) mContext.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.haya_room_invite_start, null);
        popupWindow.setContentView(contentView);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Shown after the button is laid out, with the finish and destroy checks done again, since
        // the activity may close in between.
        partyLayout.post(new Runnable() {
            @Override
            public void run() {
                if (mContext == null || (mContext instanceof Activity && ((Activity) mContext).isFinishing())) {
                    return;
                }
                if (mContext == null || (mContext instanceof Activity && ((Activity) mContext).isDestroyed())) {
                    return;
                }
                // Right-to-left layouts use an x offset of -133 px instead of -100 px; both drop
                // 20 px below the button.
                if (LayoutUtils.isRtlLayout(mContext)) {
                    popupWindow.showAsDropDown(partyLayout, -133, 20, Gravity.START);
                } else {
                    popupWindow.showAsDropDown(partyLayout, -100, 20, Gravity.START);
                }
            }
        });

        // The tip closes 2 s after it was scheduled, whether or not it was shown.
        partyLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                popupWindow.dismiss();
            }
        }, 2000);
    }


    public void rotateView(final View view, final int expireTime) {
        // Does nothing in the India app or with no view.
        if (AppConfig.isIndiaApp()) {
            return;
        }
        if (view == null) {
            return;
        }
        // A running spin is cleared first, so each call starts over.
        if (view.getAnimation() != null) {
            view.clearAnimation();

        }
        // -1 hides the view and starts nothing.
        if (expireTime == -1) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        RotateAnimation rotate = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        LinearInterpolator lin = new LinearInterpolator();
        rotate.setInterpolator(lin);
        if (AppConfig.isIndiaApp()) {
            rotate.setRepeatCount(Animation.INFINITE);
        } else {
            // The count is the number of repeats, so the turn plays expireTime + 1 times; 60 gives
            // 61 turns of 1.5 s, about 91.5 s, after a 10 ms start offset.
            rotate.setRepeatCount(expireTime);
        }
        rotate.setDuration(1500);
        rotate.setStartOffset(10);
        rotate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The icon hides when the last turn ends.
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(rotate);
    }

    @Override
    public void takeSuccess(TResult result) {
        // Photo results go to the room info pop-up; without one they are dropped.
        if (roomInfoPopView != null) {
            roomInfoPopView.takeSuccess(result);
        }
    }

    @Override
    public void takeFail(TResult result, String msg) {

    }

    @Override
    public void takeCancel() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // TakePhoto sees every result first; request code 65220 is also passed to the chat
        // fragment.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 65220) {
            if (null != chatFragment) {
                chatFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // A lucky wheel showing over the room is hidden first.
        if (popLevelManager != null && !popLevelManager.onBackPressed()) {
            return;
        }
        // When the chat fragment allows it, an empty back stack opens the exit flow and otherwise
        // one entry is popped.
        if (chatFragment == null || chatFragment.canBackPressed()) {
            FragmentManager fm = getSupportFragmentManager();
            if (fm.getBackStackEntryCount() == 0) {
                refreshRoomInfo();
            } else {
                if (!isFinishing()) {
                    fm.popBackStack();
                }
            }
        }
    }

    /**
     * Sets the alpha of the whole window and turns on dimming behind it.
     */
    public void setWindowAlpha(float bgAlpha) {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.alpha = bgAlpha;
        window.setAttributes(layoutParams);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The stored invokeParam lets TakePhoto resume the call that waited for this permission
        // answer.
        PermissionManager.handlePermissionsResult(this, PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults), invokeParam, this);
    }


    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // Checks the permission for the method being called; a WAIT result keeps the call so it
        // can resume after the answer.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of((Activity) mContext), invokeParam
                .getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    TakePhoto takePhoto;

    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            // The invocation handler wraps TakePhotoImpl so its calls pass through invoke for
            // permission checks.
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // TakePhoto saves its state together with the activity.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // TakePhoto restores its state before super.onCreate starts the activity.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    private String TAG = "RoomActivity";

    private class RoomServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // The binder is kept for later calls, and the launch intent's room announcement is
            // posted as an announcement chat message.
            voiceBinder = (RoomChatView) iBinder;
            ChatResMessage message = new ChatResMessage(1);
            message.setMsgType(ChatResMessage.MSY_TYPE_ANNOUNCEMENT);
            RoomAo roomAo = (RoomAo) getIntent().getExtras().get("roomAo");
            // Nothing is posted when the intent carries no RoomAo.
            if (roomAo != null) {
                message.setContent(roomAo.announcement);
                message.setRoomId(roomAo.roomId);
                EventBus.getDefault().post(message);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }
    }

    BaseQuickAdapter.OnItemClickListener memberItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // A tap outside the data range is ignored; otherwise the member is wrapped in a seat
            // bean and passed to the presenter's onMicroMute.
            List membersList = adapter.getData();
            if (membersList == null || membersList.size() <= position) return;
            final MemberBean bean = (MemberBean) membersList.get(position);
            MicroBean microBean = new MicroBean();
            microBean.userInfo = bean;
            mPresenter.onMicroMute(microBean);
        }
    };

}
