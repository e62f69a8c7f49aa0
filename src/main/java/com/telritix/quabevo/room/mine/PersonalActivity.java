/*
 * Shows one user's profile page and, when the session user opens their own profile, allows editing
 * it. afterInject reads the user's identity from the launching Intent and compares it with the
 * session to set isSelf. It then starts separate network requests for account detail, gift wall,
 * couple info, supporters and current room, whose callbacks fill the views in whatever order they
 * return. Account detail overwrites most of the Intent identity fields and re-renders the header,
 * and the room answer chains into the voice query. EventBus events, registered here and
 * unregistered in onDestroy, drive the friend recheck, voice reload and gift effects, while
 * isResume gates audio and effects.
 */
package com.telritix.quabevo.room.mine;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ClipboardUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dynamicload.framework.context.AppContextHolder;
import com.google.android.material.appbar.AppBarLayout;
import com.opensource.svgaplayer.SVGAImageView;
import com.dordeno.vivashow.library.commonutils.ClickUtils;
import com.dordeno.vivashow.library.commonutils.ToastUtils;
import com.telritix.quabevo.common.LayoutUtils;
import com.telritix.quabevo.common.annotation.ImmersiveMode;
import com.telritix.quabevo.common.annotation.Type;
import com.telritix.quabevo.common.base.BaseActivity;
import com.telritix.quabevo.common.bean.GiftAo;
import com.telritix.quabevo.common.bean.RoomBean;
import com.telritix.quabevo.common.gift.GiftPlayer;
import com.telritix.quabevo.common.gift.ImageLoader;
import com.telritix.quabevo.common.stats.Analytics;
import com.telritix.quabevo.common.user.AppConfig;
import com.telritix.quabevo.common.user.RegisterBean;
import com.telritix.quabevo.common.user.UserInfoBean;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.common.util.ImageLoadUtils;
import com.telritix.quabevo.common.voice_record.AudioPlayer;
import com.telritix.quabevo.common.voice_record.SMediaPlayer;
import com.telritix.quabevo.common.widget.CamdyImageView;
import com.telritix.quabevo.common.widget.FamilyTagView;
import com.telritix.quabevo.common.widget.OvalImageView;
import com.telritix.quabevo.common.widget.UserLevelView;
import com.telritix.quabevo.common.widget.UserSexOrCountryView;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.RoomNavigator;
import com.telritix.quabevo.room.couple.CoupleRankView;
import com.telritix.quabevo.room.couple.bean.CpHomeAo;
import com.telritix.quabevo.room.couple.bean.CpHomeInfoBean;
import com.telritix.quabevo.room.event.RoomEventEmpty;
import com.telritix.quabevo.room.friend.data.FriendAo;
import com.telritix.quabevo.room.friend.data.FriendApi;
import com.telritix.quabevo.room.friend.data.FriendBean;
import com.telritix.quabevo.room.gift.GiftApi;
import com.telritix.quabevo.room.gift.GiftBean;
import com.telritix.quabevo.room.gift.UserGiftPanel;
import com.telritix.quabevo.room.gift.receiver.controller.GiftView;
import com.telritix.quabevo.room.helper.RegisterHelper;
import com.telritix.quabevo.room.login.CountryHelper;
import com.telritix.quabevo.room.mine.data.UserApi;
import com.telritix.quabevo.room.purchase.data.AccountAo;
import com.telritix.quabevo.room.purchase.data.AccountDetail;
import com.telritix.quabevo.room.purchase.data.PurchaseRequests;
import com.telritix.quabevo.room.rank.famous.ContributionCharmerLayout;
import com.telritix.quabevo.room.room.NobleBadgeUtil;
import com.telritix.quabevo.room.room.RoomManager;
import com.telritix.quabevo.room.room.data.Ao.RoomAo;
import com.telritix.quabevo.room.room.data.Ao.UploadUserDataAo;
import com.telritix.quabevo.room.room.data.EventBusBean.QueryUserDataBean;
import com.telritix.quabevo.room.room.data.PropDetailBean;
import com.telritix.quabevo.room.room.data.RoomRepository;
import com.telritix.quabevo.room.supporter.SupporterHttp;
import com.telritix.quabevo.room.supporter.bean.SupporterAo;
import com.telritix.quabevo.room.supporter.bean.SupporterBean;
import com.telritix.quabevo.room.home.VoiceRecordActivity;
import com.telritix.quabevo.room.widget.FamilyPersonalLayout;
import com.telritix.service.data.EventBusBaseData;
import com.telritix.service.locator.ServiceLocator;
import com.telritix.service.rongim.IRongIMService;
import com.telritix.service.room.GiftModel;
import com.telritix.service.room.RoomService;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.cocos2dx.javascript.bean.GameAo;
import org.cocos2dx.javascript.bean.GameRecordBean;
import org.cocos2dx.javascript.http.GameHttpHelper;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Every clickable view registers this activity as its listener, so onClick tells taps apart by
 * comparing the view with the fields below.
 */
@ImmersiveMode(type = Type.PERSON)
public class PersonalActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = PersonalActivity.class.getSimpleName();
    /**
     * Passed with EditUserInfoActivity to startActivityForResult; onActivityResult reloads the
     * profile from the session only for this code with RESULT_OK on the own profile.
     */
    private static final int REQUEST_CODE_EDIT_INFO = 1006;
    private ImageView reportButton2;
    private AppBarLayout appBarLayout;
    private LinearLayout toolBarLayout;
    /**
     * userId, appId and avatar start from Intent extras and are replaced by the account-detail
     * response; nickname, age and sex change only after a successful edit of the own profile.
     */
    private String userId;
    private String appId;
    private String avatar;
    private String nickname;
    private String age;
    /**
     * Starts equal to uid so the header has an ID before account detail arrives, then takes
     * accountDetail.displayId; copyIdLayout ignores taps while it is 0.
     */
    private long displayId;
    /**
     * Numeric id used for the room query, IM conversation, gift panel and matching gift targetId;
     * it is 0 when the Intent has no "uid" extra.
     */
    private int uid;
    int sex;
    /**
     * First room returned by queryUserRoomInfo; while null, loadUserVoice autoplays the voice
     * intro and the in-room tap does nothing.
     */
    private RoomBean roomBean;
    private UserInfoBean userInfoBean;
    /**
     * Set once in afterInject and never cleared; it switches the edit, voice-record and
     * bottom-button behaviour.
     */
    private boolean isSelf = false;
    /**
     * Starts true and is changed only by setMessageButton; onClick opens an IM conversation when
     * true and sends a friend request when false.
     */
    private boolean isFriend = true;

    private ImageView backButton;
    private ImageView editButton;
    private ImageView bottomEditButton;
    private FamilyTagView familyTagView;
    private ImageView avatarView;
    private TextView nameText;
    private TextView toolbarTitle;
    private TextView idText;
    private UserSexOrCountryView ageSexView;
    private CamdyImageView picView;
    private UserSexOrCountryView countryView;
    private ImageView hyUserIcon;
    private LinearLayout messageLayout;
    private LinearLayout inRoomLayout;
    private LinearLayout sendGiftLayout;
    private CamdyImageView inRoomIcon;
    private RecyclerView honorsRecyclerView;
    private TextView honorsWallText;
    private RecyclerView giftRecyclerView;
    private LinearLayout bottomButtonLayout;
    private HonorsWallAdapter honorsAdapter;
    private RelativeLayout supporterLayout;
    private LinearLayout voiceContainer;
    private SVGAImageView sv_icon;
    private ImageView voiceStartIcon;
    /**
     * True between onResume and onPause; startPlayVoice only starts audio and giftReceiver only
     * shows effects while it is set.
     */
    private boolean isResume = false;
    /**
     * First voice entry with status 1 from the latest voice query; with none found, other users'
     * profiles hide the voice container.
     */
    private QueryUserDataBean.voiceData currentVoice;
    private ContributionCharmerLayout contributionLayout;
    private FamilyPersonalLayout familyLayout;
    private LinearLayout copyIdLayout;
    private UserLevelView userLevelView;
    private GiftView giftView;
    private RelativeLayout rootView;
    private ImageView iv_noble, iv_report, nobleBgView;
    /**
     * Stays 0 until account detail arrives, and refreshUserInfo passes it to both noble badge
     * helpers.
     */
    private int nobleLevel;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal_new;
    }

    @Override
    protected void afterInject() {
        // EventBus throws if the same subscriber registers twice, so the check guards a repeated
        // afterInject.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        uid = getIntent().getIntExtra("uid", 0);
        displayId = uid;

        appId = getIntent().getStringExtra("appId");
        userId = getIntent().getStringExtra("userId");
        nickname = getIntent().getStringExtra("nickname");
        age = getIntent().getStringExtra("age");
        avatar = getIntent().getStringExtra("avatar");
        sex = getIntent().getIntExtra("sex", 0);

        // Without a stored session the activity closes before any view lookup or request, so
        // nothing below runs.
        RegisterBean register = UserSession.loadRegisterBean(this);
        if (register == null) {
            finish();
            return;
        }
        userInfoBean = register.userInfo;

        // A missing "userId" extra or missing session user leaves isSelf false, so the page then
        // behaves as someone else's profile.
        if (userInfoBean != null && userInfoBean.userId != null && userInfoBean.userId.equals(userId)) {
            isSelf = true;
        }

        appBarLayout = findViewById(R.id.appbar_layout);
        toolBarLayout = findViewById(R.id.ll_personal_tool_bar);

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset这个偏移量的区间是，0~-AppBarLayout高度。
                // 也就是说，我们当verticalOffset == - appBarLayout.getTotalScrollRange()的时候是完全收起的时候。
                int absOffset = Math.abs(verticalOffset);
                int halfTotalRange = appBarLayout.getTotalScrollRange() / 2;

                //折叠进度超过一半后，工具栏的透明度从0逐渐增加。
                if (absOffset <= halfTotalRange) {
                    toolBarLayout.setAlpha(0);
                } else {
                    // Example: a total range of 400 gives half 200; an offset of -150 keeps alpha
                    // 0, -300 gives (300-200)/200 = 0.5 and -400 gives 1.0, fully opaque at full
                    // collapse.
                    toolBarLayout.setAlpha((Math.abs(verticalOffset) - halfTotalRange) * 1f / halfTotalRange);
                }
            }
        });
        iv_report = findViewById(R.id.iv_report);
        reportButton2 = findViewById(R.id.iv_report_2);
        iv_noble = findViewById(R.id.personal_noble_badge);
        nobleBgView = findViewById(R.id.personal_noble_bg);
        rootView = findViewById(R.id.rl_root_view);
        giftView = findViewById(R.id.giftview);
        supporterLayout = findViewById(R.id.rl_supporter_layout);
        userLevelView = findViewById(R.id.personal_user_level);
        backButton = findViewById(R.id.iv_back);
        editButton = findViewById(R.id.iv_edit);
        bottomEditButton = findViewById(R.id.iv_edit_bot);
        avatarView = findViewById(R.id.ic_avatar);
        nameText = findViewById(R.id.tv_name);
        toolbarTitle = findViewById(R.id.tv_toolbar_title);
        idText = findViewById(R.id.tv_id);
        ageSexView = findViewById(R.id.tv_age);
        picView = findViewById(R.id.iv_pic);
        countryView = findViewById(R.id.tv_country);
        familyTagView = findViewById(R.id.personal_family);
        hyUserIcon = findViewById(R.id.iv_hy_user);
        messageLayout = findViewById(R.id.ll_message);
        inRoomLayout = findViewById(R.id.ll_in_room);
        inRoomIcon = findViewById(R.id.iv_in_room);
        sendGiftLayout = findViewById(R.id.ll_send_gift);
        bottomButtonLayout = findViewById(R.id.ll_bottom_button);
        honorsRecyclerView = findViewById(R.id.recyclerView_honors);
        honorsWallText = findViewById(R.id.tv_honors_wall);
        giftRecyclerView = findViewById(R.id.recyclerView_gift);
        voiceContainer = findViewById(R.id.personal_voice_container);
        sv_icon = findViewById(R.id.personal_voice_icon);
        voiceStartIcon = findViewById(R.id.personal_voice_start);
        copyIdLayout = findViewById(R.id.copy_id);
        contributionLayout = findViewById(R.id.personal_contribution_layout);
        // Gets the Intent userId, so it is not updated when account detail later replaces userId.
        contributionLayout.setUserId(userId);

        familyLayout = findViewById(R.id.family_layout);

        // Falls back to AppConfig.getAppId() when the Intent has no appId; loadSupporters uses the
        // same fallback.
        familyLayout.refreshFamilyInfo(appId == null ? AppConfig.getAppId() : appId, userId, familyTagView);

        giftRecyclerView.setHasFixedSize(true);
        giftRecyclerView.setNestedScrollingEnabled(false);

        iv_report.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        reportButton2.setOnClickListener(this);
        backButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        hyUserIcon.setOnClickListener(this);
        inRoomLayout.setOnClickListener(this);
        messageLayout.setOnClickListener(this);
        sendGiftLayout.setOnClickListener(this);
        supporterLayout.setOnClickListener(this);
        sv_icon.setOnClickListener(this);
        voiceStartIcon.setOnClickListener(this);
        copyIdLayout.setOnClickListener(this);
        // Both grids start with empty adapters filled later by setNewData; the honors adapter is
        // kept in a field for loadAccountDetail, while the gift adapter is passed straight to
        // loadGiftWall.
        honorsRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        giftRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 5));
        GiftWallAdapter giftWallAdapter = new GiftWallAdapter(R.layout.personal_gift_wall_item, null);
        giftRecyclerView.setAdapter(giftWallAdapter);
        honorsAdapter = new HonorsWallAdapter(R.layout.personal_honors_wall_item, null);
        honorsRecyclerView.setAdapter(honorsAdapter);

        // Shows the not-in-room icon until queryUserRoomInfo answers.
        ImageLoader.loadResource(R.drawable.live_mine_not_room, inRoomIcon);
        // Renders the Intent values right away; the account-detail callback calls refreshUserInfo
        // again with server data.
        refreshUserInfo();
        loadAccountDetail();

        if (isSelf) {
            bottomButtonLayout.setVisibility(View.GONE);

            editButton.setImageResource(R.drawable.live_mine_edit_black);
            bottomEditButton.setImageResource(R.drawable.live_mine_edit);
        } else {
            bottomButtonLayout.setVisibility(View.VISIBLE);
            editButton.setImageResource(R.drawable.live_friend_title_more_black);
            bottomEditButton.setImageResource(R.drawable.live_friend_title_more);
            // The event parameter is not read, so a direct call with null runs the same friend
            // check as a posted RoomEventEmpty.
            checkFriend(null);
        }

        // These requests do not wait on each other; queryUserRoomInfo reads uid at call time and
        // later starts the voice query itself.
        loadGiftWall(giftWallAdapter);
        loadCpHome();
        loadSupporters();
        queryUserRoomInfo();
    }

    /**
     * Asks for personal data of type 0 for this userId and keeps the first voice entry with status
     * 1. The own profile always shows the voice container, with placeholder icons when no active
     * voice exists, while other profiles hide it. Playback starts automatically only when no room
     * was found. It runs after the room query and again on the "upload_voice_success" string
     * event.
     */
    private void loadUserVoice() {
        UploadUserDataAo uploadUserDataAo = new UploadUserDataAo();
        uploadUserDataAo.type = 0;
        uploadUserDataAo.userId = userId;

        UserApi.queryPersonalDataCall(uploadUserDataAo, new RetrofitCallback<QueryUserDataBean>() {
            @Override
            public void onSuccess(QueryUserDataBean data) {
                if (data != null) {
                    for (QueryUserDataBean.voiceData voiceData : data.voiceList) {
                        if (voiceData.status == 1) {
                            currentVoice = voiceData;
                            break;
                        }
                    }
                }

                if (isSelf) {
                    voiceContainer.setVisibility(View.VISIBLE);
                    if (currentVoice == null) {
                        sv_icon.setImageResource(R.drawable.personal_icon3);
                        voiceStartIcon.setImageResource(R.drawable.personal_icon1);
                    }
                } else {
                    voiceContainer.setVisibility(currentVoice == null ? View.GONE : View.VISIBLE);
                }

                // Called from the room callback, so roomBean is already set when a room exists;
                // startPlayVoice does nothing if no voice was picked or the page is paused.
                if (roomBean == null) {
                    startPlayVoice();
                }
            }
        });
    }

    /**
     * Fills the rounds, wins and win-rate labels from the game record for gameType 0, adding "%"
     * after winRation, for example 62 becomes "62%"; a null answer leaves the labels unchanged.
     */
    private void queryGameRecord() {
        GameAo gameAo = new GameAo();
        gameAo.userId = userId;
        gameAo.gameType = 0;
        GameHttpHelper.queryUserGameWinRatio(gameAo, new RetrofitCallback<GameRecordBean>() {
            @Override
            public void onSuccess(GameRecordBean gameRecordBean) {
                if (gameRecordBean == null) {
                    return;
                }
                TextView roundBtn = findViewById(R.id.personal_rounds);
                TextView winsBtn = findViewById(R.id.personal_wins);
                TextView winningBtn = findViewById(R.id.personal_win_rate);
                roundBtn.setText(String.valueOf(gameRecordBean.totalTimes));
                winsBtn.setText(String.valueOf(gameRecordBean.winTimes));
                winningBtn.setText(gameRecordBean.winRation + "%");
                Log.i(TAG, "GameRecordBean = : " + gameRecordBean.toString());
            }
        });
    }

    // 加载情侣首页
    private void loadCpHome() {
        CpHomeAo cpHomeAo = new CpHomeAo();
        cpHomeAo.userId = userId;
        SupporterHttp.queryCpInfo(cpHomeAo, new RetrofitCallback<CpHomeInfoBean>() {
            @Override
            public void onSuccess(CpHomeInfoBean cpHomeInfoBean) {
                if (cpHomeInfoBean == null) {
                    return;
                }
                // The couple block is shown only for cpStatus 2; any other value leaves it as the
                // layout defines it.
                if (cpHomeInfoBean.getCpStatus() == 2) {
                    findViewById(R.id.cp_info_layout).setVisibility(View.VISIBLE);
                    OvalImageView coupleAvatar = findViewById(R.id.cp_loved_avatar);
                    CamdyImageView coupleRing = findViewById(R.id.cp_loved_ring);
                    ImageLoadUtils.loadCircleImage(coupleAvatar, cpHomeInfoBean.getLoverHeadImg());
                    cpHomeInfoBean.loadRing(coupleRing);

                    // Tapping the lover's avatar opens the lover's profile, while the ring opens
                    // the couple home of this page's user.
                    coupleAvatar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            RoomNavigator.openUserProfile(PersonalActivity.this,
                                    cpHomeInfoBean.getLoverUid());
                        }
                    });

                    coupleRing.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            RoomNavigator.openCoupleHome(PersonalActivity.this, userId);
                        }
                    });
                }
            }
        });
    }

    /**
     * Requests account detail of category 0, setting userId on the request only when a session
     * user exists. A non-null answer replaces uid, displayId, appId, userId, avatar and
     * nobleLevel, then sets level and country directly and re-renders the header. For the own
     * profile it also copies star resource, grade and score into the stored session and saves it
     * through RegisterHelper.register.
     */
    private void loadAccountDetail() {
        AccountAo accountAo = new AccountAo();
        if (userInfoBean != null) {
            accountAo.userId = userId;
        }

        accountAo.category = 0;
        PurchaseRequests.getAccountIntegral(accountAo, new RetrofitCallback<AccountDetail>() {
            @Override
            public void onSuccess(AccountDetail accountDetail) {
                if (accountDetail != null) {
                    uid = accountDetail.uid;
                    displayId = accountDetail.displayId;
                    appId = accountDetail.appId;
                    userId = accountDetail.userId;
                    avatar = accountDetail.headImg;
                    nobleLevel = accountDetail.nobleLevel;

                    userLevelView.setUserLevel(accountDetail.userGrade);
                    countryView.setCountry(CountryHelper.getInstance().getCountry(accountDetail.getCountryCode()));
                    if (isSelf) {
                        RegisterBean register = UserSession.loadRegisterBean(mContext);
                        register.userInfo.starResource = accountDetail.getStarResource();
                        register.userInfo.userGrade = accountDetail.userGrade;
                        register.userInfo.score = accountDetail.score;
                        RegisterHelper.register(mContext, register);
                    }
                    // Only the first prop entry is used; its propEffect URL is drawn into picView.
                    if (accountDetail.propDetails != null && accountDetail.propDetails.size() > 0) {
                        String picUrl = accountDetail.propDetails.get(0).propEffect;
                        ImageLoader.loadUrlUnbounded(mContext, picUrl, picView);
                    }

                    if (honorsAdapter != null) {
                        // Replaces the honors list even when titleDetails is null; the label below
                        // shows only for a non-empty list.
                        honorsAdapter.setNewData(accountDetail.titleDetails);
                    }
                    if (accountDetail.titleDetails != null && !accountDetail.titleDetails.isEmpty()) {
                        honorsWallText.setVisibility(View.VISIBLE);
                    } else {
                        honorsWallText.setVisibility(View.GONE);
                    }
                    refreshUserInfo();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * Runs at start and again when onActivityResult gets a needRefresh result; an empty or null
     * list leaves the supporter slots unchanged.
     */
    private void loadSupporters() {
        SupporterAo supporterAo = new SupporterAo();
        supporterAo.appId = appId == null ? AppConfig.getAppId() : appId;
        supporterAo.userId = userId;
        SupporterHttp.querySupporters(supporterAo, new RetrofitCallback<List<SupporterBean>>() {
            @Override
            public void onSuccess(List<SupporterBean> supporterBeans) {
                if (supporterBeans != null && supporterBeans.size() > 0) {
                    showTopSupporters(supporterBeans);
                }
            }
        });
    }

    /**
     * Fills at most three fixed slots by list position: a five-entry list fills first, second and
     * third and skips entries 3 and 4, and a one-entry list fills only the first. A null entry
     * leaves its slot untouched. Each filled slot hides its placeholder image and gets the
     * supporter's avatar and uid.
     */
    private void showTopSupporters(List<SupporterBean> supporterBeans) {
        for (int i = 0; i < supporterBeans.size(); i++) {
            if (i > 2) {
                continue;
            }
            SupporterBean bean = supporterBeans.get(i);
            if (bean == null) {
                continue;
            }

            if (i == 0) {
                CoupleRankView coupleView = findViewById(R.id.couple_view_first);
                ImageView rankImageView = findViewById(R.id.couple_sofo_first);
                rankImageView.setVisibility(View.GONE);
                coupleView.setImageUrl(this, bean.headImg, bean.uid);
            } else if (i == 1) {
                CoupleRankView coupleView = findViewById(R.id.couple_view_second);
                ImageView rankImageView = findViewById(R.id.couple_sofo_second);
                rankImageView.setVisibility(View.GONE);
                coupleView.setImageUrl(this, bean.headImg, bean.uid);
            } else if (i == 2) {
                CoupleRankView coupleView = findViewById(R.id.couple_view_third);
                ImageView rankImageView = findViewById(R.id.couple_sofo_third);
                rankImageView.setVisibility(View.GONE);
                coupleView.setImageUrl(this, bean.headImg, bean.uid);
            }
        }
    }

    /**
     * Sends a one-element user list holding uid. An empty answer shows the not-in-room state.
     * Otherwise the first room is kept, and the user counts as in a room only when its roomId is
     * non-empty. A successful answer always ends by starting the voice query.
     */
    private void queryUserRoomInfo() {
        RoomAo ao = new RoomAo();
        List<Integer> users = new ArrayList<>();
        users.add(uid);
        ao.users = users;
        RoomRepository.getInstance().queryUserRooms(ao, new RetrofitCallback<List<com.telritix.quabevo.common.bean.RoomBean>>() {
            @Override
            public void onSuccess(List<com.telritix.quabevo.common.bean.RoomBean> roomBeans) {
                if (inRoomIcon != null) {
                    if (roomBeans == null || roomBeans.isEmpty()) {
                        ImageLoader.loadResource(R.drawable.live_mine_not_room, inRoomIcon);
                        inRoomLayout.setBackgroundResource(R.drawable.shape_15r_l_bdbdbd);
                    } else {
                        roomBean = roomBeans.get(0);
                        boolean bInRoom = !TextUtils.isEmpty(roomBean.roomId);
                        if (bInRoom) {
                            ImageLoader.loadResource(R.drawable.live_mine_in_room, inRoomIcon);
                            inRoomLayout.setBackgroundResource(R.drawable.shape_15r_l_25d4d0);
                        } else {
                            ImageLoader.loadResource(R.drawable.live_mine_not_room, inRoomIcon);
                            inRoomLayout.setBackgroundResource(R.drawable.shape_15r_l_bdbdbd);
                        }

                        // Clickability follows roomId, so a returned room with an empty roomId
                        // cannot be tapped even though roomBean is set.
                        inRoomLayout.setClickable(bInRoom);
                        if (!isSelf) {
                            bottomButtonLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
                loadUserVoice();
            }
        });
    }

    private void loadGiftWall(GiftWallAdapter giftWallAdapter) {
        GiftAo ao = new GiftAo();
        ao.userId = userId;
        GiftApi.getReceivedGiftList(ao, new RetrofitCallback<List<GiftBean>>() {
            @Override
            public void onSuccess(List<GiftBean> giftBeans) {
                if (giftWallAdapter != null) {
                    // setNewData replaces the whole gift list with the answer.
                    giftWallAdapter.setNewData(giftBeans);
                }
            }
        });
    }

    /**
     * Runs directly for other users' profiles and on every RoomEventEmpty posted on the main
     * thread. Success marks the pair as friends, and only error code 103041034 marks them as not
     * friends. Any other error leaves both the message button and isFriend as they were.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkFriend(RoomEventEmpty empty) {
        FriendAo ao = new FriendAo();
        ao.verifiedUserId = userId;
        ao.verifiedAppId = appId;
        ao.userId = UserSession.loadRegisterBean(mContext).userInfo.userId;
        FriendApi.checkFriendShip2(ao, new RetrofitCallback<FriendBean>() {
            @Override
            public void onSuccess(FriendBean f_bean) {
                setMessageButton(true);
            }

            @Override
            public void onError(int errorCode, String msg) {
                super.onError(errorCode, msg);
                if (errorCode == 103041034) {
                    setMessageButton(false);
                }
            }
        });
    }

    /**
     * Receives every String posted on EventBus; only "upload_voice_success" acts, reloading the
     * voice data so a new recording shows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void stringEvent(String event) {
        if (event == null) {
            return;
        }
        switch (event) {
            case "upload_voice_success":
                loadUserVoice();
                break;
        }
    }

    /**
     * Always makes the message button visible, and stores the flag that onClick uses to choose
     * between chatting and adding a friend.
     */
    private void setMessageButton(boolean isFriend) {
        messageLayout.setVisibility(View.VISIBLE);
        this.isFriend = isFriend;
        TextView messageBtn = findViewById(R.id.message_info_text);
        ImageView messageIcon = findViewById(R.id.message_info_icon);
        messageBtn.setText(getString(isFriend ? R.string.str_message : R.string.str_add_firend));
        messageIcon.setImageResource(isFriend ? R.drawable.live_mine_message : R.drawable.live_mine_message_add_f);
    }

    /**
     * Draws the header only from fields, so any field change needs this call to appear; for
     * example displayId 12345 is shown as "ID:12345". It runs at start, after account detail and
     * after a successful own edit.
     */
    private void refreshUserInfo() {
        ImageLoadUtils.loadCircleImageWithSize(avatarView, avatar, sex);
        nameText.setText(nickname);
        toolbarTitle.setText(nickname);
        idText.setText("ID:" + displayId);
        ageSexView.setAgeAndSex(age, sex);

        NobleBadgeUtil.showNobleBadge(iv_noble, nobleLevel);
        NobleBadgeUtil.showNobleBackground(nobleBgView, nobleLevel);
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped before dispatch, so one tap cannot open two screens or
        // send two requests.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        if (v.equals(backButton)) {
            selfFinish();

        } else if (v.equals(editButton)) {
            if (isSelf) {
                // The own profile opens the editor for a result, while other profiles open friend
                // settings with name, ids and uid as a string.
                startActivityForResult(new Intent(this, EditUserInfoActivity.class), REQUEST_CODE_EDIT_INFO);
            } else {
                RoomNavigator.openFriendSetting(mActivity, nickname, userId, appId, String.valueOf(uid));
            }

        } else if (v.equals(hyUserIcon)) {
            startPrestigeRankUrl();

        } else if (v.equals(inRoomLayout)) {
            // A room with an empty roomId leaves the layout unclickable, so this path mainly
            // guards taps before the room answer arrives.
            if (roomBean == null) return;
            HashMap<String, String> map = new HashMap<>();
            map.put("From", "个人详情页");
            Analytics.getInstance().onKVEvent(mContext, "Page_Quabevo_RoomTrack_Click", map);
            RoomManager.getInstance().joinRoomFromBean(mActivity, roomBean, "find");

        } else if (v.equals(messageLayout)) {
            if (isFriend) {
                // The IM service first gets uid, nickname and avatar, then opens a conversation
                // keyed by the same uid string.
                ServiceLocator.getService(IRongIMService.class).setUserInfoProvider(String.valueOf(uid), nickname, avatar);
                ServiceLocator.getService(IRongIMService.class).startConversation((Activity) mContext, String.valueOf(uid), nickname);

            } else {
                addFriend();
            }

        } else if (v.equals(supporterLayout)) {
            RoomNavigator.openGuard(this, appId, userId, avatar, nickname, String.valueOf(uid));

        } else if (v.equals(sendGiftLayout)) {
            new UserGiftPanel(this, 1, String.valueOf(uid)).show();

        } else if (v.equals(iv_report)) {
            RoomNavigator.openReport(((Activity) mContext), UserSession.getUserId(), userId, 2);
        } else if (v.equals(sv_icon)) {
            startPlayVoice();

        } else if (v.equals(voiceStartIcon)) {
            // On the own profile the start icon opens the voice recorder; elsewhere it toggles
            // playback like the voice icon.
            if (isSelf) {
                VoiceRecordActivity.start(this);
            } else {
                startPlayVoice();
            }

        } else if (v.equals(avatarView)) {
            if (TextUtils.isEmpty(avatar)) return;
            new LargeImageDialog(this, avatar).show();

        } else if (v.equals(copyIdLayout)) {
            // A displayId of 0 means no id is known, so nothing is copied.
            if (displayId == 0) return;
            ClipboardUtils.copyText(String.valueOf(displayId));
            ToastUtils.showShort("copy success");
        }
    }

    /**
     * Toggles the voice intro. A STARTED state, read from AudioPlayer rather than from this
     * activity, stops playback and restores the idle icons. Otherwise audio starts only while the
     * page is resumed, with the SVGA wave animation and a completion callback that puts the idle
     * icons back. A paused page with nothing playing does nothing, so a late autoplay cannot start
     * audio in the background.
     */
    private void startPlayVoice() {
        if (currentVoice == null) return;
        if (AudioPlayer.getStatus() == SMediaPlayer.Status.STARTED) {
            sv_icon.setImageResource(R.drawable.personal_icon2);
            voiceStartIcon.setImageResource(isSelf ? R.drawable.personal_icon1 : R.drawable.personal_voice_start);
            AudioPlayer.stop();
        } else if (isResume) {
            GiftPlayer.loadAssetsImage(mContext, "personal_voice_effect.svga", sv_icon);
            voiceStartIcon.setImageResource(isSelf ? R.drawable.personal_icon1 : R.drawable.personal_voice_pause);
            AudioPlayer.playWithCompletion(currentVoice.url, new Runnable() {
                @Override
                public void run() {
                    sv_icon.setImageResource(R.drawable.personal_icon2);
                    voiceStartIcon.setImageResource(isSelf ? R.drawable.personal_icon1 : R.drawable.personal_voice_start);
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        selfFinish();
    }

    /**
     * The back button and the system back key both end up here.
     */
    private void selfFinish() {
        finish();
    }

    /**
     * Opens the charm detail web page for this profile. The language comes from the first
     * configured locale on Android N and later, and from the single locale field before that. The
     * nickname goes through Uri.encode because it is free text. The result looks like
     * "?appId=A&nickname=N&productId=P&userId=U&token=T&targetUserId=V&lang=en" appended to
     * charismaDetailUrl.
     */
    private void startPrestigeRankUrl() {
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = AppContextHolder.getContext().getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = AppContextHolder.getContext().getResources().getConfiguration().locale;
        }
        RegisterBean bean = UserSession.loadRegisterBean(mContext);
        // Every query value except targetUserId comes from the viewer's session. targetUserId is
        // this page's user.
        String appIdQuery = ("?appId=" + AppConfig.getAppId());
        String nicknameQuery = ("&nickname=" + Uri.encode(bean.userInfo.nickname));
        String productIdQuery = ("&productId=" + AppConfig.productId);
        String userIdQuery = ("&userId=" + bean.userInfo.userId);
        String tokenQuery = ("&token=" + bean.token);
        String targetUserIdQuery = ("&targetUserId=" + userId);
        String langQuery = ("&lang=" + locale.getLanguage());
        // appIdQuery must stay first because it is the only part that carries "?"; every later
        // part starts with "&".
        String params = appIdQuery + nicknameQuery + productIdQuery + userIdQuery + tokenQuery + targetUserIdQuery + langQuery;
        String urlLink = AppConfig.charismaDetailUrl + params;
        RoomNavigator.openCommonWebPage(mContext, urlLink, getString(R.string.str_charms_description));
    }

    /**
     * add  friend  to server
     */
    private void addFriend() {
        // When mContext is an Activity that is finishing or destroyed, no request is sent, so no
        // toast is shown on a closing screen.
        if (mContext instanceof Activity) {
            if (((Activity) mContext).isFinishing() || ((Activity) mContext).isDestroyed()) {
                return;
            }
        }
        FriendAo ao = new FriendAo();
        ao.passiveUserId = userId;
        ao.userId = UserSession.loadRegisterBean(mContext).userInfo.userId;
        // The request message fills the str_iam format with the viewer's own nickname.
        ao.applyContent = getString(R.string.str_iam, UserSession.loadRegisterBean(mContext).userInfo.nickname);
        FriendApi.addFriend2(ao, new RetrofitCallback<FriendBean>() {
            @Override
            public void onSuccess(FriendBean friendBeans) {
                Toast.makeText(mContext, getString(R.string.str_success), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(int errorCode, String msg) {
                super.onError(errorCode, msg);
                // The server's error message is shown as is; success shows a generic success
                // toast.
                ToastUtils.show(mContext, msg, Toast.LENGTH_SHORT);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful edit of the own profile, identity fields are reloaded from the
        // session, which the editor is expected to have updated. nobleLevel and displayId keep
        // their values.
        if (isSelf && requestCode == REQUEST_CODE_EDIT_INFO && resultCode == Activity.RESULT_OK) {
            RegisterBean registerBean = UserSession.loadRegisterBean(this);
            UserInfoBean user = registerBean.userInfo;

            uid = user.id;
            userId = user.userId;
            appId = user.appId;
            nickname = user.nickname;
            age = String.valueOf(user.getAge());
            avatar = user.headImg;
            sex = user.sex;
            refreshUserInfo();
            countryView.setCountry(CountryHelper.getInstance().getCountry(user.countryCode));
        }
        // Separate from the edit case: for this request/result code pair, supporters reload only
        // when the result carries needRefresh set to true.
        if (requestCode == 1001 && resultCode == 1002) {
            if (data != null && data.hasExtra("needRefresh")) {
                Log.i(TAG, "onActivityResult: =" + data.getBooleanExtra("needRefresh", false));
                if (data.getBooleanExtra("needRefresh", false)) {
                    loadSupporters();
                }
            }
        }
    }

    /**
     * Static because binding needs nothing from the activity: each honor shows only its propUrl
     * image, and null items are skipped.
     */
    private static class HonorsWallAdapter extends BaseQuickAdapter<PropDetailBean, BaseViewHolder> {

        public HonorsWallAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, PropDetailBean item) {
            loadPropImage(helper, item);
        }

        protected void loadPropImage(BaseViewHolder helper, PropDetailBean honor) {
            if (honor == null) {
                return;
            }
            ImageView view = helper.getView(R.id.gift_wall_item_img);
            ImageLoadUtils.loadImageDirect(view, honor.propUrl);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResume = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the page stops any voice playback and resets the icons: personal_icon3 when no
        // voice exists, personal_icon2 otherwise.
        isResume = false;
        AudioPlayer.stop();
        sv_icon.setImageResource(currentVoice == null ? R.drawable.personal_icon3 : R.drawable.personal_icon2);
        voiceStartIcon.setImageResource(isSelf ? R.drawable.personal_icon1 : R.drawable.personal_voice_start);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void giftReceiver(EventBusBaseData data) {
        // Gift effects are ignored while the page is not in the foreground.
        if (!isResume) {
            return;
        }

        if (data.KEY.equals(EventBusBaseData.SpecialEffectGift)) {
            HashMap<String, String> map = data.map;
            GiftModel model = new GiftModel();
            model.sendUserPic = map.get("senderHeadImg");
            model.sendUserName = map.get("senderNickName");
            model.sendUserId = map.get("senderUserId");
            model.giftPic = map.get("goodsImgUrl");
            model.dnickname = map.get("receiverNickName");
            model.giftId = map.get("goodsId");
            // Integer.parseInt throws NumberFormatException if goodsNum or effectDuration is
            // missing or not numeric.
            model.giftCuont = Integer.parseInt(map.get("goodsNum"));
            model.goodsType = map.get("goodsType");

            String targetID = map.get("targetId");
            model.effectDuration = Integer.parseInt(map.get("effectDuration"));
            model.goodsSpeUrl = map.get("goodsSpeUrl");
            // The noble level comes from the viewer's session, not from this profile.
            model.nobleLevel = UserSession.getNobleLevel();

            // Plays only gifts aimed at this profile's uid and sent by the current session user;
            // bindGift runs before showGift so the view has its model before the effect starts.
            if (TextUtils.equals(String.valueOf(uid), targetID)) {
                if (TextUtils.equals(UserSession.getUserId(), model.sendUserId)) {
                    ServiceLocator.getService(RoomService.class).bindGift(giftView, model);
                    ServiceLocator.getService(RoomService.class).showGift(this, rootView, model);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes afterInject's EventBus registration and releases the shared gift helper and audio
        // player.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        ServiceLocator.getService(RoomService.class).releaseGiftHelper();
        AudioPlayer.release();
    }

    /**
     * An inner class rather than static, because bindGift reads the activity's resources for the
     * fallback color.
     */
    private class GiftWallAdapter extends BaseQuickAdapter<GiftBean, BaseViewHolder> {

        GiftWallAdapter(int id, List<GiftBean> giftBeans) {
            super(id, giftBeans);
        }

        @Override
        protected void convert(BaseViewHolder helper, GiftBean bean) {
            bindGiftItem(helper, bean);
        }

        protected void bindGiftItem(BaseViewHolder helper, GiftBean gift) {
            if (gift == null) {
                return;
            }
            // These holders are never recycled, so a reused row cannot keep another gift's image
            // or color.
            helper.setIsRecyclable(false);
            ImageView iconView = helper.getView(R.id.gift_wall_item_img);
            TextView numText = helper.getView(R.id.gift_wall_item_num);
            // The count marker follows layout direction: 5 gifts read "5x" in right-to-left
            // layouts and "x5" otherwise.
            if (LayoutUtils.isRtl(AppContextHolder.getContext())) {
                String num = gift.giftNum + "x";
                numText.setText(num);
            } else {
                String num = "x" + gift.giftNum;
                numText.setText(num);
            }

            // A gift without a URL gets a solid background color instead of a thumbnail.
            if (gift.url != null) {
                ImageLoadUtils.loadThumbnail(iconView, gift.url);
            } else {
                iconView.setBackgroundColor(getResources().getColor(R.color.color_282828));
            }
        }
    }
}
