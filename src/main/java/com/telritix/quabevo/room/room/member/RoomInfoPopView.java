/*
 * Shows a room's details in a popup with two swipeable pages: a profile page at index 0 and a
 * paged member list at index 1, switched by the two title tabs or by swiping. Callers bind a
 * RoomBean through updateRoomInfo or bindRoomInfo, which refill every profile row. The room id
 * must be set before the member page opens, since selecting that page reloads the first member
 * page for it. Edits made on other screens return as RoomInfoUpdateBean events, handled on the
 * main thread from afterInit until dismiss. Cover upload, join and leave requests update the views
 * and the shared RoomStateManager, then post events so other listeners refresh.
 */
package com.telritix.quabevo.room.room.member;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dordeno.vivashow.library.commonutils.ClickUtils;
import com.dordeno.vivashow.library.commonutils.DensityUtils;
import com.dordeno.vivashow.library.commonutils.ScreenUtils;
import com.dordeno.vivashow.library.commonutils.ToastUtils;
import com.telritix.quabevo.common.base.BaseActivity;
import com.telritix.quabevo.common.bean.RoomBean;
import com.telritix.quabevo.common.user.AppConfig;
import com.telritix.quabevo.common.user.UserInfoBean;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.common.util.ImageLoadUtils;
import com.telritix.quabevo.common.widget.AlphaPopupWindow;
import com.telritix.quabevo.common.widget.WrapContentLinearLayoutManager;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.RoomNavigator;
import com.telritix.quabevo.room.event.RoomEventB;
import com.telritix.quabevo.room.helper.OssUploadHelper;
import com.telritix.quabevo.room.level.RoomPersonalLevelActivity;
import com.telritix.quabevo.room.room.MemberClickListener;
import com.telritix.quabevo.room.room.RoomManager;
import com.telritix.quabevo.room.room.RoomStateManager;
import com.telritix.quabevo.room.room.data.Ao.MemberAo;
import com.telritix.quabevo.room.room.data.Ao.RoomAo;
import com.telritix.quabevo.room.room.data.Ao.RoomJoinManageAo;
import com.telritix.quabevo.room.room.data.EventBusBean.RoomInfoUpdateBean;
import com.telritix.quabevo.room.room.data.MemberBean;
import com.telritix.quabevo.room.room.data.RoomRepository;
import com.telritix.quabevo.room.room.main.MemberListAdapter;
import com.telritix.quabevo.room.room.setting.RoomSettingActivity;
import com.telritix.quabevo.room.room.updateinfo.RoomApi;
import com.telritix.quabevo.room.utils.LangUtils;
import com.telritix.quabevo.room.widget.QuabevoDialog;
import com.telritix.service.room.UploadCallback;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.devio.takephoto.model.TResult;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The popup is its own View.OnClickListener, so the clickable children of both pages all route to
 * the single onClick dispatch below.
 */
public class RoomInfoPopView extends AlphaPopupWindow implements View.OnClickListener {
    private ImageView ivClose;
    private TextView roomNameText;
    private TextView roomMemberText;
    private TextView roomTagText;
    private TextView announcementText;
    private TextView roomLangText;
    private RelativeLayout roomTagLayout;
    private RelativeLayout announcementLayout;
    private LinearLayout joinStatusLayout;
    private ImageView joinStatusIcon;
    private TextView joinStatusText;
    private TextView rankAllText;
    private TextView rankCurrentText;
    private TextView rankCurrentAllText;
    private ImageView roomNameGoIcon;
    private View titleLayout;
    private TextView memberTab;
    private TextView profileTab;
    private ViewPager mViewPager;
    private AppCompatActivity activity;
    private ImageView ivAvatar;
    private RecyclerView recyclerView;
    private MemberListAdapter memberAdapter;
    private SeekBar levelSeekBar;
    private TextView memberNumText;
    private ImageView levelInfoIcon;
    private RelativeLayout leaveLayout;
    private RelativeLayout leaveUserLayout;
    private TextView rankUserText;

    /**
     * The bound room, null until bindRoomInfo runs; the level rows, click handlers, join requests
     * and event handler all read it, so each of them needs a prior bind.
     */
    private RoomBean roomBean;
    private String roomId;
    private String memberNumString;
    /**
     * Cover url kept in step with the avatar image and handed to AvatarClickListener on tap.
     */
    private String roomCover;
    private View settingView;
    private View moreView;
    /**
     * Fixed at construction; decides whether the announcement row is clickable, whether the
     * settings icon shows and which level layout appears.
     */
    private boolean isOwner;

    private MemberClickListener memberClickListener;
    private AvatarClickListener avatarClickListener;

    /**
     * One request object reused for every member page: loadMembers resets pageNo to 1 and
     * loadMoreData advances it, rolling it back on failure.
     */
    private MemberAo memberRequest = new MemberAo();

    RequestOptions glideOptions;

    public RoomInfoPopView(Context context, boolean isOwner) {
        super(context);
        this.isOwner = isOwner;
        // Throws ClassCastException unless the context is an AppCompatActivity; the pages are
        // inflated with its LayoutInflater.
        activity = (AppCompatActivity) context;
        glideOptions = new RequestOptions()
                .transform(new CenterCrop(),
                        new RoundedCorners(DensityUtils.dp2px(mContext, 4.0F)));
        // initPagerViews needs activity and the mViewPager field that afterInit assigns, so it has
        // to stay after the cast and after afterInit has run.
        initPagerViews();
    }

    @Override
    public int getLayoutId() {
        return R.layout.haya_popview_room_info;
    }

    @Override
    public void afterInit(View parent) {
        // Registered here and unregistered in dismiss, so roomInfoChange only receives events in
        // between.
        EventBus.getDefault().register(this);
        ivClose = parent.findViewById(R.id.iv_close);
        settingView = parent.findViewById(R.id.iv_setting);
        moreView = parent.findViewById(R.id.iv_more);
        settingView.setOnClickListener(this);
        moreView.setOnClickListener(this);
        memberTab = parent.findViewById(R.id.tv_member);
        profileTab = parent.findViewById(R.id.tv_profile);
        mViewPager = parent.findViewById(R.id.view_pager);
        LinearLayout body = parent.findViewById(R.id.body_layout);
        ViewGroup.LayoutParams params = body.getLayoutParams();
        params.width = ScreenUtils.getScreenWidth(mContext);
        // The body spans the full screen width and three fifths of its height; for example, a 2400
        // px tall screen gives a 1440 px body.
        params.height = ScreenUtils.getScreenHeight(mContext) * 3 / 5;
        body.setLayoutParams(params);
        titleLayout = parent.findViewById(R.id.rl_title);
        ivClose.setOnClickListener(this);
        memberTab.setOnClickListener(this);
        profileTab.setOnClickListener(this);
        // titleLayout gets a listener so taps on it are consumed by the empty branch in onClick
        // instead of reaching the dismiss fallback.
        titleLayout.setOnClickListener(this);
    }

    //    初始化资料页和成员页
    private void initPagerViews() {
        // Both pages are inflated once and kept; RoomInfoAdapter only attaches and detaches these
        // same views.
        ArrayList<View> viewList = new ArrayList<>();
        //        成员管理页面
        View memberView = activity.getLayoutInflater().inflate(R.layout.haya_room_member_view, null);
        recyclerView = memberView.findViewById(R.id.rv_room_member_view);
        memberNumText = memberView.findViewById(R.id.tv_room_member_num);
        WrapContentLinearLayoutManager layoutmanager = new WrapContentLinearLayoutManager(mContext);
        layoutmanager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutmanager);
        // Starts with no data; rows arrive through setNewData in loadMembers and addData in
        // loadMoreData.
        memberAdapter = new MemberListAdapter(R.layout.haya_room_online_list_item, null);
        memberAdapter.setLoadMoreView(new MemberLoadMoreView());
        memberAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (memberClickListener != null) {
                    // Passes the tapped MemberBean from the adapter's own data, together with its
                    // position.
                    memberClickListener.onItemClick(adapter.getData().get(position), position);
                }
            }
        });
        // Load-more is bound to recyclerView, so scrolling near the end of the list calls
        // loadMoreData for the next page.
        memberAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMoreData();
            }
        }, recyclerView);
        recyclerView.setAdapter(memberAdapter);

//        房间资料页面
        View profileView = activity.getLayoutInflater().inflate(R.layout.haya_room_profile_view, null);
        ivAvatar = profileView.findViewById(R.id.iv_avatar);
        roomNameText = profileView.findViewById(R.id.tv_room_name);
        roomMemberText = profileView.findViewById(R.id.tv_room_member);
        roomTagText = profileView.findViewById(R.id.tv_room_tag);
        roomTagLayout = profileView.findViewById(R.id.rl_room_tag);
        announcementLayout = profileView.findViewById(R.id.rl_room_announcement);
        announcementText = profileView.findViewById(R.id.tv_room_announcement);
        joinStatusLayout = profileView.findViewById(R.id.ll_join_status);
        joinStatusIcon = profileView.findViewById(R.id.iv_join_status);
        joinStatusText = profileView.findViewById(R.id.tv_join_status);
        rankAllText = profileView.findViewById(R.id.tv_room_rank_all);
        levelInfoIcon = profileView.findViewById(R.id.iv_room_why);
        rankCurrentText = profileView.findViewById(R.id.tv_room_rank_current);
        rankCurrentAllText = profileView.findViewById(R.id.tv_room_rank_current_all);
        leaveLayout = profileView.findViewById(R.id.rl_room_leave);
        leaveUserLayout = profileView.findViewById(R.id.rl_room_leave_user);
        rankUserText = profileView.findViewById(R.id.tv_room_rank_user);
        roomNameGoIcon = profileView.findViewById(R.id.iv_room_name_go);
        levelSeekBar = profileView.findViewById(R.id.seekbar);
        RelativeLayout langLayout = profileView.findViewById(R.id.rl_room_lang);
        roomLangText = profileView.findViewById(R.id.tv_room_lang);
        // The language row shows only when AppConfig.isIndiaApp() is true, though bindRoomInfo
        // still fills roomLangText either way.
        langLayout.setVisibility(AppConfig.isIndiaApp() ? View.VISIBLE : View.GONE);
        ivAvatar.setOnClickListener(this);
        joinStatusLayout.setOnClickListener(this);
        roomTagLayout.setOnClickListener(this);
        // Only the owner edits the announcement; updateJoinStatus leaves the tag row clickable for
        // the owner alone too.
        if (isOwner) {
            announcementLayout.setOnClickListener(this);
        }
        // Insertion order sets the page indices (profile 0, members 1), matching the
        // setCurrentItem calls in onClick and the branches in onPageSelected.
        viewList.add(profileView);
        viewList.add(memberView);
        mViewPager.setAdapter(new RoomInfoAdapter(mContext, viewList));
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each selection swaps the bold title style and dark colour between the two tabs.
                if (position == 0) {
                    profileTab.setTextAppearance(mContext, R.style.HomeTitleText);
                    profileTab.setTextColor(activity.getResources().getColor(R.color.color_1c2024));
                    profileTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    memberTab.setTextAppearance(mContext, R.style.MediumTextView);
                    memberTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    memberTab.setTextColor(activity.getResources().getColor(R.color.color_bdbcc6));
                } else if (position == 1) {
                    memberTab.setTextAppearance(mContext, R.style.HomeTitleText);
                    memberTab.setTextColor(activity.getResources().getColor(R.color.color_1c2024));
                    profileTab.setTextColor(activity.getResources().getColor(R.color.color_bdbcc6));
                    memberTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    profileTab.setTextAppearance(mContext, R.style.MediumTextView);
                    profileTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    // The member page reloads from page 1 each time it is selected, using the
                    // roomId field, so setRoomId must be called first; rows added by load-more are
                    // replaced.
                    loadMembers(roomId);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Owners see a disabled progress bar from exp up to maxGradle, with current and next level
     * labels; everyone else sees only the current level.
     */
    private void updateLevelInfo(int maxGradle, int exp) {
        if (isOwner) {
            leaveLayout.setVisibility(View.VISIBLE);
            leaveUserLayout.setVisibility(View.GONE);
            levelSeekBar.setMax(maxGradle);
            levelSeekBar.setEnabled(false);
            levelSeekBar.setProgress(exp);
            // The next level is capped at 20; for example, grade 7 shows Lv.7 to Lv.8, while grade
            // 20 shows Lv.20 on both sides.
            int nextGradle = roomBean.grade + 1;
            if (nextGradle > 20) {
                nextGradle = 20;
            }
            rankCurrentText.setText("Lv."+roomBean.grade);
            rankAllText.setText("Lv."+nextGradle);
            // Gives text like 300/1000 for exp 300 and getAllGradle 1000, the same numbers the
            // seek bar uses, since bindRoomInfo passes them from this bean.
            rankCurrentAllText.setText(roomBean.exp+"/"+roomBean.getAllGradle());
        } else {
            leaveLayout.setVisibility(View.GONE);
            leaveUserLayout.setVisibility(View.VISIBLE);
            rankUserText.setText("Lv."+roomBean.grade);
        }
        // The level info icon only becomes clickable once a room has been bound.
        levelInfoIcon.setOnClickListener(this);
    }

    /**
     * The wait dialog stays up until the upload fails or updateCover's request finishes; mContext
     * has to be a BaseActivity here.
     */
    private void uploadCover(String compressedImagePath) {
        ((BaseActivity) mContext).showWaitLoading();
        OssUploadHelper.getInstance().uploadImage(compressedImagePath, new UploadCallback() {
            @Override
            public void onUploadFailed(String localImagePath, int code, String message) {
                // The failure callback is moved onto the main thread with a one-item Observable
                // before it touches the toast and the wait dialog.
                Observable.just(true)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                ToastUtils.showToast(mContext, message, Toast.LENGTH_SHORT);
                                ((BaseActivity) mContext).disMissWaitLoading();
                            }
                        });
            }

            @Override
            public void onUploadSuccess(String localImagePath, String url) {
                // A successful upload goes straight on to save the returned url as the room cover.
                updateCover(url);
            }
        });
    }

    private void updateCover(String url) {
        RoomAo roomAo = new RoomAo();
        roomAo.roomId = roomBean.roomId;
        roomAo.cover = url;
        // onFinish hides the wait dialog whatever the outcome; only onSuccess changes the avatar
        // and roomCover.
        RoomApi.fetchRoomInfo(roomAo, new RetrofitCallback<Map>() {
            @Override
            public void onFinish() {
                super.onFinish();
                ((BaseActivity) mContext).disMissWaitLoading();
            }

            @Override
            public void onSuccess(Map map) {
                ImageLoadUtils.loadImageForWidth(ivAvatar, url, 2, 12);
                roomCover = url;
                RoomInfoUpdateBean roomInfoUpdateBean = new RoomInfoUpdateBean();
                roomInfoUpdateBean.type = 4;
                roomInfoUpdateBean.roomCover = url;
                // Type 4 carries the new cover to other listeners; this popup is registered too,
                // so roomInfoChange also receives it and loads the same url again.
                EventBus.getDefault().post(roomInfoUpdateBean);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped before any branch runs.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        if (v.equals(ivClose)) {
            dismiss();
        } else if (v.equals(memberTab)) {
            mViewPager.setCurrentItem(1);
        } else if (v.equals(profileTab)) {
            mViewPager.setCurrentItem(0);
        } else if (v.equals(ivAvatar)) {
            if (avatarClickListener != null) {
                avatarClickListener.onAvatarClick(ivAvatar, roomCover);
            }
        } else if (v.equals(roomTagLayout)) {
            // While the room data holds any topic details, the tag can't be changed here and a
            // toast says so.
            if (RoomManager.getInstance().getRoomData().topicDetails.size() > 0) {
                Toast.makeText(activity, mContext.getString(R.string.str_topic_tag_modify), Toast.LENGTH_SHORT).show();
            } else {
                //跳转房间标签修改
                RoomNavigator.openRoomTagUpdate(activity, roomBean);
            }
        } else if (v.equals(joinStatusLayout)) {
            joinOrQuitRoom();
        } else if (v.equals(titleLayout)) {
            // 点击标题栏不做处理
        } else if (v.getId() == R.id.iv_setting) {
            //            跳转房间设置
            mContext.startActivity(new Intent(mContext, RoomSettingActivity.class));
            // Settings is matched by view id rather than by reference, and the popup closes right
            // after the settings screen starts.
            dismiss();
        } else if (v.equals(levelInfoIcon)) {
            RoomPersonalLevelActivity.start(mContext,1);
        } else if (v.equals(announcementLayout)) {
            //            跳转公告
            RoomNavigator.openRoomAnnouncementUpdate(activity, roomBean);
        } else if (v.equals(moreView)) {
            // Opens the report screen for this room with the current user id and the argument 3.
            RoomNavigator.openReport((Activity) mContext, UserSession.getUserId(), roomId, 3);
        } else {
            // Any other view that uses this popup as its listener closes it.
            dismiss();
        }
    }

    /**
     * Runs on the main thread: type 2 renames the room, 3 changes the tag, 4 the cover, 5 the
     * announcement and 6 the language, and other types are ignored. Types 2, 3, 5 and 6 write into
     * roomBean, so a bind must have happened first.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void roomInfoChange(RoomInfoUpdateBean roomInfoUpdateBean) {
        if (roomInfoUpdateBean.type == 2) {
            roomBean.title = (roomInfoUpdateBean.roomName);
            roomNameText.setText(roomBean.title);
        } else if (roomInfoUpdateBean.type == 3) {
            roomBean.tag = (roomInfoUpdateBean.roomTagName);
            roomTagText.setText(roomInfoUpdateBean.roomTagName);
        } else if (roomInfoUpdateBean.type == 4) {
            roomCover = roomInfoUpdateBean.roomCover;
            ImageLoadUtils.loadImageForWidth(ivAvatar, roomInfoUpdateBean.roomCover, 2, 12);
        } else if (roomInfoUpdateBean.type == 5) {
            // An empty announcement or the literal text "null" is ignored, leaving the old
            // announcement shown.
            if(!TextUtils.isEmpty(roomInfoUpdateBean.announcement) && !TextUtils.equals("null", roomInfoUpdateBean.announcement)){
                roomBean.announcement = (roomInfoUpdateBean.announcement);
                announcementText.setText(roomInfoUpdateBean.announcement);
            }
        } else if (roomInfoUpdateBean.type == 6) {
            roomBean.lang = roomInfoUpdateBean.roomLang;
            roomLangText.setText(LangUtils.getLanguageDisplayName(roomInfoUpdateBean.roomLang));
        }
    }

    /**
     * Restarts paging at page 1 with 50 rows per page and replaces the adapter's rows with the
     * result.
     */
    public void loadMembers(String roomId) {
        memberRequest.roomId = roomId;
        memberRequest.pageNo = 1;
        memberRequest.pageSize = 50;
        RoomRepository.getInstance().getMembers(memberRequest, new RetrofitCallback<List<MemberBean>>() {

            @Override
            public void onSuccess(List<MemberBean> t) {
                if (null != memberAdapter) {
                    memberAdapter.setNewData(t);
                }
            }
        });
    }

    /**
     * Shows the passed bean at once, then fetches fresh data and binds again; a null response
     * keeps the first binding.
     */
    public void updateRoomInfo(RoomAo room, RoomBean roomBean) {
        bindRoomInfo(roomBean);
        RoomRepository.getInstance().getRoomInfo(room, new RetrofitCallback<RoomBean>() {

            @Override
            public void onSuccess(RoomBean t) {
                if (t != null) {
                    bindRoomInfo(t);
                }
            }
        });
    }

    /**
     * roomBean is assigned before anything else because updateLevelInfo and the later handlers
     * read it.
     */
    public void bindRoomInfo(RoomBean data) {
        roomBean = data;
        roomCover = data.cover;
        ImageLoadUtils.loadImageForWidth(ivAvatar, data.cover, 2, 12);
        roomNameText.setText(roomBean.title);
        memberNumString = String.valueOf(data.roomMembers);
        roomMemberText.setText(memberNumString);
        String memberNumTips = mContext.getString(R.string.str_member_num, memberNumString);
        String membersTips = mContext.getString(R.string.str_member);
        SpannableString spannableString = new SpannableString(memberNumTips);
        // Colours the text after the first membersTips.length() + 1 characters; for example, with
        // a 7-character str_member and a 10-character formatted string, the span covers indices 8
        // to 10. This relies on str_member_num starting with that text plus one separator.
        spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_595FFF)), membersTips.length() + 1, memberNumTips.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        memberNumText.setText(spannableString);
        roomTagText.setText(roomBean.getTagFirst());
        roomLangText.setText(LangUtils.getLanguageDisplayName(roomBean.lang));
        // Join state comes from the shared RoomStateManager, not from data.
        int identification = RoomManager.getInstance().getRoomData().getIdentification();
        updateJoinStatus(identification);
        updateLevelInfo(data.getAllGradle(),data.exp);
        settingView.setVisibility(isOwner ? View.VISIBLE : View.GONE);
        // A null announcement shows as empty text.
        announcementText.setText(data.announcement == null ? "" : String.valueOf(data.announcement));
    }

    /**
     * 0 shows the join look and 1 or 3 the joined look, both making the tag row unclickable; 2
     * hides the join button and the name arrow; any other value leaves the views as they were.
     */
    private void updateJoinStatus(int identification) {
        if (identification == 0) {
            joinStatusLayout.setBackgroundResource(R.drawable.live_room_info_unjoin_bg);
            joinStatusText.setText(mContext.getString(R.string.str_join));
            joinStatusIcon.setImageResource(R.drawable.live_room_join);
            roomTagLayout.setClickable(false);
        } else if (identification == 1 || identification == 3) {
            joinStatusLayout.setBackgroundResource(R.drawable.live_room_info_join_bg);
            joinStatusText.setText(mContext.getString(R.string.str_joined));
            joinStatusIcon.setImageResource(R.drawable.live_room_joined);
            roomTagLayout.setClickable(false);
        } else if (identification == 2) {
            joinStatusLayout.setVisibility(View.GONE);
            roomNameGoIcon.setVisibility(View.GONE);
        }
    }

    private void loadMoreData() {
        // Moves to the next page before the request; roomId and pageSize stay as loadMembers set
        // them.
        memberRequest.pageNo++;
        RoomRepository.getInstance().getMembers(memberRequest, new RetrofitCallback<List<MemberBean>>() {
            @Override
            public void onSuccess(List<MemberBean> t) {
                if (null != memberAdapter) {
                    // The footer's loading state ends first; a null or empty page then marks the
                    // list as complete.
                    memberAdapter.loadMoreComplete();
                    if (t != null && t.size() > 0) {
                        memberAdapter.addData(t);
                    } else {
                        memberAdapter.loadMoreEnd();
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                // Rolls pageNo back so the retry from the failed footer asks for the same page
                // again.
                memberRequest.pageNo--;
                if (null != memberAdapter) {
                    memberAdapter.loadMoreFail();
                }
            }
        });
    }

    /**
     * Identification 0 joins at once with status 1; any other value asks for confirmation before
     * leaving.
     */
    public void joinOrQuitRoom() {
        final RoomStateManager roomData = RoomManager.getInstance().getRoomData();
        if (roomData.getIdentification() == 0) {
            RoomJoinManageAo roomJoinManageAo = new RoomJoinManageAo();
            roomJoinManageAo.roomId = roomBean.roomId;
            roomJoinManageAo.userId = getCurrentUserId();
            roomJoinManageAo.status = 1;
            RoomRepository.getInstance().manageRoomJoin(roomJoinManageAo, new RetrofitCallback<Map>() {
                @Override
                public void onSuccess(Map t) {
                    // Flips the shared identification and repaints the button, then posts a type 1
                    // update carrying the new value plus RoomEventB.obtain(0) so other views
                    // follow.
                    roomData.toggleIdentification();
                    ToastUtils.show(R.string.str_join_room_successfully);
                    updateJoinStatus(roomData.getIdentification());
                    RoomInfoUpdateBean roomInfoUpdateBean = new RoomInfoUpdateBean();
                    roomInfoUpdateBean.identification = roomData.getIdentification();
                    roomInfoUpdateBean.type = 1;
                    EventBus.getDefault().post(roomInfoUpdateBean);
                    EventBus.getDefault().post(RoomEventB.obtain(0));
                }
            });
        } else {
            // No dialog is shown when mContext is null or is an Activity that is finishing.
            if (!(mContext != null && (!(mContext instanceof Activity) || !((Activity) mContext).isFinishing()))) {
                return;
            }
            final QuabevoDialog dialog = new QuabevoDialog(mContext);
            dialog.setTitle(R.string.str_tips);
            dialog.setDescriptionRes(R.string.str_sure_to_unjoin);
            dialog.setStartButton(R.string.str_confirm, new QuabevoDialog.StartButtonListener() {
                @Override
                public void onClick() {
                    RoomJoinManageAo roomJoinManageAo = new RoomJoinManageAo();
                    roomJoinManageAo.roomId = roomBean.roomId;
                    roomJoinManageAo.userId = getCurrentUserId();
                    // Status is read when confirm is tapped, so it is 0 unless the identification
                    // became 0 while the dialog was open.
                    roomJoinManageAo.status = roomData.getIdentification() == 0 ? 1 : 0;
                    RoomRepository.getInstance().manageRoomJoin(roomJoinManageAo, new RetrofitCallback<Map>() {
                        @Override
                        public void onSuccess(Map t) {
                            roomData.toggleIdentification();
                            ToastUtils.show(R.string.str_success);
                            updateJoinStatus(roomData.getIdentification());
                            RoomInfoUpdateBean roomInfoUpdateBean = new RoomInfoUpdateBean();
                            roomInfoUpdateBean.identification = roomData.getIdentification();
                            roomInfoUpdateBean.type = 1;
                            EventBus.getDefault().post(roomInfoUpdateBean);
                            EventBus.getDefault().post(RoomEventB.obtain(0));
                        }

                        @Override
                        public void onError(int code, String msg) {
                            super.onError(code, msg);
                            // A failed leave shows the server message; the join path above has no
                            // onError of its own.
                            ToastUtils.showToast(mContext, msg, Toast.LENGTH_SHORT);
                        }
                    });
                    // The dialog closes as soon as the request is sent, without waiting for its
                    // result.
                    dialog.dismiss();
                }
            });
            dialog.setEndButton(R.string.str_cancel, new QuabevoDialog.EndButtonListener() {
                @Override
                public void onClick() {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    public String getCurrentUserId() {
        UserInfoBean userInfoBean = UserSession.loadRegisterBean(mContext).userInfo;
        // Returns an empty string when the saved register data has no userInfo.
        return (userInfoBean == null) ? "" : userInfoBean.userId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setMemberClickListener(MemberClickListener memberClickListener) {
        this.memberClickListener = memberClickListener;
    }

    public void setAvatarListener(AvatarClickListener avatarClickListener) {
        this.avatarClickListener = avatarClickListener;
    }

    public interface AvatarClickListener {
        void onAvatarClick(View view, String roomCover);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Balances the register call in afterInit.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Takes the compressed image path from the picker result and uploads it as the new cover.
     */
    public void takeSuccess(final TResult result) {
        if (null != ivAvatar) {
            // Posting through ivAvatar starts the upload on the main thread, where uploadCover
            // shows the wait dialog; nothing happens while ivAvatar is null.
            ivAvatar.post(new Runnable() {
                @Override
                public void run() {
                    String compressedImage = result.getImage().getCompressPath();
                    uploadCover(compressedImage);
                }
            });
        }
    }

    /**
     * Serves the two pre-inflated pages; each item is the view itself, so isViewFromObject
     * compares by identity and destroyItem only detaches the view, which keeps its state for the
     * next attach.
     */
    public class RoomInfoAdapter extends PagerAdapter {
        ArrayList<View> viewList;
        Context context;

        public RoomInfoAdapter(Context context, ArrayList<View> viewList) {
            this.context = context;
            this.viewList = viewList;
        }

        @Override
        public int getCount() {
            return viewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = viewList.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
