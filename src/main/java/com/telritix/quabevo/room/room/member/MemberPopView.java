/*
 * A bottom-anchored dialog that shows a room member's profile card and routes the user's taps on
 * it to a MemberPopListener or to direct actions such as private chat, friend requests, gifting,
 * reporting and copying the ID. The constructor inflates the layout and wires every view, so
 * callers set admin, blocked and the listener first and then call setMemberInfo, which fills the
 * card. setMemberInfo shows whatever the passed MemberBean already holds and starts several
 * independent network requests: account detail, friend status, family tag and user tags. Each
 * request callback updates only its own part of the card. The shared state is memberBean,
 * microBean, displayId and the admin and blocked flags, which the click handlers and the "more"
 * popup read at the moment they run.
 */
package com.telritix.quabevo.room.room.member;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ClipboardUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.flexbox.FlexboxLayout;
import com.dordeno.vivashow.library.commonutils.ClickUtils;
import com.dordeno.vivashow.library.commonutils.DimenUtils;
import com.dordeno.vivashow.library.commonutils.ToastUtils;
import com.telritix.quabevo.common.bean.OpenGiftPopEvent;
import com.telritix.quabevo.common.bean.UserEditAo;
import com.telritix.quabevo.common.user.AppConfig;
import com.telritix.quabevo.common.user.RegisterBean;
import com.telritix.quabevo.common.user.UserInfoBean;
import com.telritix.quabevo.common.user.UserManager;
import com.telritix.quabevo.common.widget.FamilyTagView;
import com.telritix.quabevo.common.widget.UserAvatarFrameView;
import com.telritix.quabevo.common.widget.UserLevelView;
import com.telritix.quabevo.common.widget.UserSellerView;
import com.telritix.quabevo.common.widget.UserSexOrCountryView;
import com.telritix.quabevo.family.bean.FamilyAo;
import com.telritix.quabevo.family.bean.FamilyInfoBean;
import com.telritix.quabevo.family.http.FamilyApi;
import com.telritix.quabevo.room.ActivityMgr;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.friend.data.FriendAo;
import com.telritix.quabevo.room.friend.data.FriendBean;
import com.telritix.quabevo.room.mine.data.UserProxy;
import com.telritix.quabevo.room.purchase.data.AccountAo;
import com.telritix.quabevo.room.purchase.data.AccountDetail;
import com.telritix.quabevo.room.rank.famous.ContributionCharmerLayout;
import com.telritix.quabevo.room.room.NobleBadgeUtil;
import com.telritix.quabevo.room.room.RoomManager;
import com.telritix.quabevo.room.room.data.MemberBean;
import com.telritix.quabevo.room.room.data.MicroBean;
import com.telritix.quabevo.room.room.data.PropDetailBean;
import com.telritix.service.rongim.IRongIMService;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import java.util.List;

import eventbus.EventBus2;

import waka.badge.call.impl.BadgeMemberInfoLayout;

import uiutil.DensityUtils;
import uiutil.ImageLoader;
import rtl.LayoutDirectionUtil;
import appcontext.AppContextHolder;
import friend.FriendApi;
import account.AccountApi;
import servicelocator.ServiceLocator;
import popmenu.PopMenuItem;

public class MemberPopView extends Dialog implements View.OnClickListener {

    public static final String REPORT_TYPE = "report";
    public static final String BLOCK_TYPE = "block";
    public UserAvatarFrameView avatarView;
    public FamilyTagView familyTagView;
    public TextView usernameView;
    public TextView idView;
    public ImageView nobleBadge, nobleBackground;
    public UserSexOrCountryView sexCountryView;
    public TextView roleNameView;
    public ImageView roleIcon;
    public UserLevelView levelView;
    public UserSellerView sellerView;
    public ImageView mentionView;
    public ImageView moreView;
    public GridLayoutManager layoutManager;
    public RecyclerView recyclerView;
    public PopActionAdapter adapter;
    /**
     * The microphone slot of the shown member, looked up in setMemberInfo and passed along with
     * kick-out and action clicks so the listener knows which seat is meant.
     */
    public MicroBean microBean;
    public MemberPopListener listener;
    public ImageView reportView;
    public LinearLayout userRoleLayout;
    public LinearLayout copyIdLayout;
    public BadgeMemberInfoLayout badgeInfoLayout;
    public RelativeLayout honorsLayout;
    public FlexboxLayout roleFlexLayout;
    public TextView kickOutView;
    public LinearLayout sendGiftLayout;
    public LinearLayout friendAddLayout;
    public LinearLayout sendMessageLayout;
    /**
     * Read only when the "more" popup is built, to choose between the block and unblock label and
     * to report the current state in onBlockChanged.
     */
    public boolean blocked;
    /**
     * Read when setMemberInfo runs, to show or hide the "more" button, and again when the popup
     * opens, to offer the admin toggle, so it must be set before setMemberInfo.
     */
    public boolean admin;
    public ContributionCharmerLayout contributionLayout;

    public Context context;
    public MemberBean memberBean;

    /**
     * Copy of the member's display ID taken in bindMemberInfo; while it is still 0 the copy-ID tap
     * does nothing.
     */
    public long displayId;

    /**
     * The layout is inflated and every view is bound here, so the setters and setMemberInfo can
     * touch the views right after construction.
     */
    public MemberPopView(Context context) {
        super(context, R.style.bottom_dialog);
        this.context = context;
        initDialog();
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    public void setListener(MemberPopListener listener) {
        this.listener = listener;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public int getLayoutId() {
        return R.layout.haya_popview_member_info;
    }

    public boolean isBlocked() {
        return blocked;
    }

    /**
     * Maps the room identification code to an icon, background and label: 0 hides the whole role
     * chip, 1 is member, 2 is owner and 3 is admin. The chip is made visible first, so for a code
     * such as 5 it stays shown with whatever icon and text it had before.
     */
    public final void updateRoleView(MemberBean uiUserInfo) {

        userRoleLayout.setVisibility(View.VISIBLE);

        int identification = uiUserInfo.identification;
        if (identification == 0) {
            roleIcon.setVisibility(View.GONE);
            userRoleLayout.setVisibility(View.GONE);
        } else if (identification == 1) {
            roleIcon.setImageResource(R.drawable.live_room_user_member);
            userRoleLayout.setBackgroundResource(R.drawable.haya_user_role_member_bg);
            roleNameView.setText(R.string.str_member);
        } else if (identification == 2) {
            roleIcon.setImageResource(R.drawable.live_room_user_owner_2);
            userRoleLayout.setBackgroundResource(R.drawable.haya_user_role_owner_bg);
            roleNameView.setText(R.string.str_owner);
        } else if (identification == 3) {
            roleIcon.setImageResource(R.drawable.live_room_user_admin);
            userRoleLayout.setBackgroundResource(R.drawable.shape_8r_g_39b8ff_4d54ff);
            roleNameView.setText(R.string.str_admin);
        }
    }

    /**
     * Copies the profile fields into the header views and keeps displayId for the copy-ID action.
     * The avatar frame comes only from the first prop detail, so a detail with an empty or null
     * prop list leaves the frame as it was.
     */
    public final void bindMemberInfo(MemberBean uiUserInfo, AccountDetail accountDetail) {
        displayId = uiUserInfo.displayId;
        idView.setText("ID:" + uiUserInfo.displayId);
        usernameView.setText(String.valueOf(uiUserInfo.userName));
        sexCountryView.setAgeAndSex(uiUserInfo.age, uiUserInfo.gender);
        this.updateRoleView(uiUserInfo);
        levelView.setUserLevel(uiUserInfo.userGrade);
        NobleBadgeUtil.showNobleBadge(nobleBadge, uiUserInfo.nobleLevel);
        NobleBadgeUtil.showNobleBackground(nobleBackground, uiUserInfo.nobleLevel);
        this.avatarView.setUserAvatar(uiUserInfo.avatarUrl);

        if (accountDetail != null) {
            List<PropDetailBean> propDetails = accountDetail.propDetails;
            if (propDetails != null && propDetails.size() > 0) {
                this.avatarView.setUserFrame(accountDetail.propDetails.get(0).propEffect);
            }
        }

    }

    /**
     * Opens the gift panel for this member through the event bus and then closes the dialog. The
     * context checks make it return early, leaving the dialog open, when there is no context or
     * the activity is finishing or destroyed. It also assumes that any other context is an
     * AppCompatActivity.
     */
    public final void sendGiftAndDismiss() {
        if (context == null) {
            return;
        }

        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }

        if (context instanceof Activity && ((Activity) context).isDestroyed()) {
            return;
        }

        FragmentManager manager = ((AppCompatActivity) context).getSupportFragmentManager();
        // The gift event is posted only when h1() on the fragment manager returns false; the
        // dialog is dismissed in both cases.
        if (!manager.h1()) {
            // The member's uid is sent as a string; uid is filled from the account detail
            // response, so it is only meaningful after that response has been bound.
            EventBus2.getDefault().post(new OpenGiftPopEvent(4, String.valueOf(memberBean.uid)));
        }
        dismiss();
    }

    /**
     * Builds a fresh dropdown menu on each call with report, block or unblock, and, for admins, a
     * make-admin or remove-admin entry. The labels and visibility are decided from admin, blocked
     * and memberBean at the moment of the tap.
     */
    public final void showMorePopup(View anchor) {
        final PopupWindow popupWindow = new PopupWindow(context);
        View v = LayoutInflater.from(context).inflate(R.layout.haya_operation_more, null);
        popupWindow.setContentView(v);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A non-null background drawable is set so that outside touches and the back key can
        // dismiss the focusable popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        v.findViewById(R.id.tv_report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onReportClick();
                    // The popup is closed only when a listener is present; otherwise the tap has
                    // no effect.
                    popupWindow.dismiss();
                }
            }
        });

        if (admin) {
            // 设置或者取消管理员
            if (memberBean.identification == 3) {
                v.findViewById(R.id.tv_admin_remove).setVisibility(View.VISIBLE);
                v.findViewById(R.id.tv_admin).setVisibility(View.GONE);
            } else {
                v.findViewById(R.id.tv_admin_remove).setVisibility(View.GONE);
                v.findViewById(R.id.tv_admin).setVisibility(View.VISIBLE);
            }
        } else {
            v.findViewById(R.id.tv_admin_remove).setVisibility(View.GONE);
            v.findViewById(R.id.tv_admin).setVisibility(View.GONE);
        }

        v.findViewById(R.id.tv_admin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // Requests promotion to identification 3 (admin); removal below asks for 1
                    // (member), the same codes updateRoleView displays.
                    listener.onAdminChange(3, memberBean);
                }
            }
        });

        v.findViewById(R.id.tv_admin_remove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onAdminChange(1, memberBean);
                }
            }
        });

        String blockTex;
        if (blocked) {
            blockTex = context.getString(R.string.str_unblock);
        } else {
            blockTex = context.getString(R.string.str_block);
        }

        TextView blockView = v.findViewById(R.id.tv_block);
        blockView.setText(blockTex);
        blockView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // Passes the state before the change, so a true value means the user asked to
                    // unblock. It closes the dialog itself, not only the popup.
                    listener.onBlockChanged(blocked);
                    dismiss();
                }
            }
        });

        // Shown from a posted Runnable so the anchor has been laid out before the popup measures
        // against it.
        anchor.post(new Runnable() {
            @Override
            public void run() {
                if (LayoutDirectionUtil.isRtl(context)) {
                    // Shifts the popup 12dp left in right-to-left layouts and 120dp left
                    // otherwise, so it opens toward the inside of the screen from the "more" icon.
                    popupWindow.showAsDropDown(anchor, -DimenUtils.dpToPx(AppContextHolder.getContext(), 12f), 0);
                } else {
                    popupWindow.showAsDropDown(anchor, -DimenUtils.dpToPx(AppContextHolder.getContext(), 120f), 0);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {

        // Rapid repeat taps are dropped before any branch runs, so a double tap cannot send two
        // friend requests or open two chats.
        if (ClickUtils.isFastClick()) {
            return;
        }

        // With no listener, every tap handled here is ignored, including the ones that do not use
        // the listener such as chat, add friend and copy ID.
        if (listener == null) {
            return;
        }

        if (view == mentionView) {
            listener.onMentionClick();
        } else if (view == moreView) {
            showMorePopup(moreView);
        } else if (view == sendGiftLayout) {
            sendGiftAndDismiss();
        } else if (view.equals(sendMessageLayout)) {
            // 点开始私聊
            ServiceLocator.get(IRongIMService.class).cacheUserInfo(String.valueOf(memberBean.uid), memberBean.userName, memberBean.avatarUrl);
            // Assumes the dialog was created with an Activity context.
            ServiceLocator.get(IRongIMService.class).startPrivateChat((Activity) context, String.valueOf(memberBean.uid), memberBean.userName);
            dismiss();
        } else if (view.equals(friendAddLayout)) {
            addFriend();
        } else if (view.equals(kickOutView)) {
            // Kick-out is sent through the same onActionClick path as the action list, using a
            // menu item with id 1004 and position 0.
            listener.onActionClick(new PopMenuItem(1004, R.string.str_kick_out, R.drawable.live_pop_kickout), 0, microBean);
        } else if (view == reportView) {
            // Opens the report screen with the current user as reporter and this member as target;
            // the final 2 is passed through unchanged.
            ActivityMgr.startReportActivity((Activity) context, UserManager.getUserId(), memberBean.userId, 2);
        } else if (view == copyIdLayout) {
            if (displayId != 0) {
                ClipboardUtils.copyText(String.valueOf(displayId));
                ToastUtils.showShort("copy success");
            }
        }
    }

    /**
     * Sends a friend request from the logged-in user to the shown member, with a greeting built
     * from the user's own nickname. On success the dialog closes and a toast appears; on error
     * only the server message is shown and the dialog stays open.
     */
    public final void addFriend() {

        if (memberBean == null) {
            return;
        }

        FriendAo friendAo = new FriendAo();
        friendAo.passiveUserId = memberBean.userId;
        friendAo.passiveAppId = memberBean.appId;

        friendAo.userId = UserManager.getRegisterBean(context).userInfo.userId;
        friendAo.applyContent = context.getString(R.string.str_iam, UserManager.getRegisterBean(context).userInfo.nickname);

        FriendApi.applyFriend(friendAo, new RetrofitCallback<FriendBean>() {
            @Override
            public void onError(int code, String errorMessage) {
                super.onError(code, errorMessage);
                ToastUtils.show(context, errorMessage, 0);
            }

            @Override
            public void onSuccess(FriendBean friendBean) {
                dismiss();
                ToastUtils.show(context, context.getString(R.string.str_success), 0);
            }
        });

    }

    /**
     * Places one image per entry of top in honorsLayout, spaced horizontally by margins rather
     * than by a row layout. Images are loaded from the matching index of all, which is the list
     * that top was cut from, so both give the same item.
     */
    public final void addPropIcons(List<PropDetailBean> all, List<PropDetailBean> top) {

        // will have 4 items max
        for (int i = 0; i < top.size(); i++) {
            ImageView imageView = new ImageView(context);
            honorsLayout.addView(imageView);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();

            // Each icon is 72dp wide and placed 77dp further than the last, leaving a 5dp gap; for
            // example the third icon (i = 2) starts 154dp from the start edge.
            int width = 72;
            int height = 30;
            int space = 77;
            params.width = DensityUtils.dp2px(width);
            params.height = DensityUtils.dp2px(height);
            // In right-to-left layouts the offset goes on the right margin so the icons grow from
            // the right edge instead.
            if (!LayoutDirectionUtil.isRtl(context)) {
                params.setMargins(DensityUtils.dp2px(space) * i, 0, 0, 0);
            } else {
                params.setMargins(0, 0, DensityUtils.dp2px(space) * i, 0);
            }

            imageView.setLayoutParams(params);

            // Changing params after setLayoutParams still takes effect, because it is the same
            // params object the view holds.
            params.addRule(RelativeLayout.ALIGN_START);

            ImageLoader.load(imageView, all.get(i).propUrl);
        }
    }

    /**
     * Looks up every view from the inflated layout and prepares the action list as a single-row
     * grid whose column count setActions changes later.
     */
    public void initViews(View v) {
        nobleBadge = v.findViewById(R.id.member_pop_noble_badge);
        nobleBackground = v.findViewById(R.id.member_pop_noble_bg);
        sendGiftLayout = v.findViewById(R.id.ll_send_gift);
        kickOutView = v.findViewById(R.id.iv_kick_out);
        idView = v.findViewById(R.id.tv_id);
        avatarView = v.findViewById(R.id.user_avatar);
        avatarView.setAvatarCLickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Avatar taps go straight to the listener.
                listener.onAvatarClick();
            }
        });
        usernameView = v.findViewById(R.id.tv_pop_username);
        sendMessageLayout = v.findViewById(R.id.ll_send_message);
        friendAddLayout = v.findViewById(R.id.ll_friend_add);
        sexCountryView = v.findViewById(R.id.tv_age);
        userRoleLayout = v.findViewById(R.id.ll_user_role);
        roleNameView = v.findViewById(R.id.tv_pop_user_role_name);
        roleIcon = v.findViewById(R.id.iv_pop_user_role_ic);
        levelView = v.findViewById(R.id.member_pop_user_level);
        sellerView = v.findViewById(R.id.user_seller_view);
        mentionView = v.findViewById(R.id.iv_mention);
        moreView = v.findViewById(R.id.iv_more);
        reportView = v.findViewById(R.id.iv_report);
        copyIdLayout = v.findViewById(R.id.copy_id);
        contributionLayout = v.findViewById(R.id.member_contribution_layout);
        familyTagView = v.findViewById(R.id.member_family_tag);

        // titles
        honorsLayout = v.findViewById(R.id.ll_honors);
        badgeInfoLayout = v.findViewById(R.id.badge_info);

        recyclerView = v.findViewById(R.id.recyclerView_pop_action);
        roleFlexLayout = v.findViewById(R.id.ll_role);
        layoutManager = new GridLayoutManager(context, 1);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new MicroActionDivider(context));
        // The adapter starts with no data; setActions supplies the items.
        adapter = new PopActionAdapter(R.layout.haya_room_micro_item_popmenu, null);

        // Listeners are attached before the adapter is set so that the item-click handler is in
        // place before any row can appear.
        bindListeners();
        recyclerView.setAdapter(adapter);
    }

    /**
     * Asks the server whether the current user and this member are already friends. The chat entry
     * stays hidden until a reply arrives: success shows chat and hides add-friend, error code
     * 103041034 shows add-friend, and any other error leaves both hidden.
     */
    public final void checkFriendVerification(MemberBean uiUserInfo) {

        FriendAo friendAo = new FriendAo();
        friendAo.verifiedUserId = uiUserInfo.userId;
        friendAo.verifiedAppId = uiUserInfo.appId;
        friendAo.userId = UserManager.getRegisterBean(context).userInfo.userId;

        // Hidden before the request so the chat entry never appears for a non-friend while the
        // request is still running; this overrides the VISIBLE set just before in setMemberInfo.
        sendMessageLayout.setVisibility(View.GONE);

        FriendApi.checkFriend(friendAo, new RetrofitCallback<FriendBean>() {
            @Override
            public void onError(int code, String errorMessage) {
                super.onError(code, errorMessage);
                if (code == 103041034) {

                    if (friendAddLayout != null) {
                        friendAddLayout.setVisibility(View.VISIBLE);
                        sendMessageLayout.setVisibility(View.GONE);
                    }

                }
            }

            @Override
            public void onSuccess(FriendBean onSuccess) {

                if (friendAddLayout != null) {
                    friendAddLayout.setVisibility(View.GONE);
                    sendMessageLayout.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    /**
     * Sets the dialog up full width, wrapping its content and pinned to the bottom, with the
     * screen behind dimmed by half.
     */
    public void initDialog() {
        View v = LayoutInflater.from(context).inflate(getLayoutId(), null);
        setContentView(v);
        Window window = this.getWindow();
        // A tap outside the card closes it.
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.dimAmount = 0.5f;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);
        initViews(v);
    }

    /**
     * Only the eight views registered here reach onClick; the avatar and the popup entries have
     * their own handlers.
     */
    public final void bindListeners() {
        adapter.setOnItemClickListener((adapter, view, position) -> {
            if (listener != null) {
                // The row's PopMenuItem and its position are passed on together with the member's
                // microphone slot.
                PopMenuItem data = (PopMenuItem) adapter.getData().get(position);
                listener.onActionClick(data, position, microBean);
            }
        });

        mentionView.setOnClickListener(this);

        moreView.setOnClickListener(this);

        reportView.setOnClickListener(this);

        sendGiftLayout.setOnClickListener(this);

        sendMessageLayout.setOnClickListener(this);

        friendAddLayout.setOnClickListener(this);

        kickOutView.setOnClickListener(this);

        copyIdLayout.setOnClickListener(this);


    }

    /**
     * Fetches the member's family and shows its tag and level; a null tag is shown as an empty
     * string. Failures are not handled here, so the tag view keeps what it had.
     */
    public final void loadFamilyTag(String targetUserId){

        FamilyAo ao = new FamilyAo();
        ao.setTargetAppId(AppConfig.getAppId());
        ao.setTargetUserId(targetUserId);
        ao.setUserId(UserManager.getUserId());
        FamilyApi.INSTANCE.getFamilyInfo(false, ao, new RetrofitCallback<FamilyInfoBean>() {
            @Override
            public void onSuccess(FamilyInfoBean familyInfoBean) {
                if (familyInfoBean != null) {
                    familyTagView.setText(familyInfoBean.getTag() != null ? familyInfoBean.getTag() : "", familyInfoBean.getFamilyLevel());
                }
            }
        });
    }

    /**
     * An empty or null list hides the action row. Otherwise the grid gets one column per action so
     * all of them share a single row; for example three actions give three equal columns.
     */
    public void setActions(List<PopMenuItem> actions) {
        if (actions == null || actions.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            layoutManager.setSpanCount(actions.size());
            if (adapter != null) {
                adapter.setNewData(actions);
            }
        }
    }

    /**
     * Stores the member and fills the card in stages: visibility rules run now, while names,
     * level, avatar, titles, badges, family tag and user tags arrive through separate callbacks in
     * any order. The passed MemberBean is updated in place by the account callback, so the
     * caller's object also changes.
     */
    public void setMemberInfo(final MemberBean info) {

        // Stored before the null check, so a null argument also clears the previous member for
        // later clicks.
        this.memberBean = info;

        if (memberBean == null) {
            return;
        }

        microBean = RoomManager.getInstance().getMicroManager().getMicroBean(memberBean);
        if (contributionLayout != null) {
            contributionLayout.refreshInfoByUserId(info.userId);
        }

        // When the member is the logged-in user, mention, more, add-friend and chat are all
        // hidden, since none of them make sense toward oneself.
        if (TextUtils.equals(info.userId, UserManager.getRegisterBean(AppContextHolder.getContext()).userInfo.userId)) {
            mentionView.setVisibility(View.GONE);
            moreView.setVisibility(View.GONE);
            friendAddLayout.setVisibility(View.GONE);
            sendMessageLayout.setVisibility(View.GONE);
        } else {
            mentionView.setVisibility(View.VISIBLE);
            // The "more" button is shown only to admins; admin must therefore be set before this
            // call.
            if (moreView != null) {
                if (admin) {
                    moreView.setVisibility(View.VISIBLE);
                } else {
                    moreView.setVisibility(View.GONE);
                }
            }

            sendMessageLayout.setVisibility(View.VISIBLE);
            // Decides afterwards whether the chat or the add-friend entry is visible.
            checkFriendVerification(info); // 后续再决定是否显示
        }

        loadFamilyTag(info.userId);

        // 获取更多用户信息
        AccountAo accountAo = new AccountAo();
        accountAo.userId = info.userId;
        // Category 0 is sent as given; the response is used for the profile fields, frame, seller
        // role, badges and titles.
        accountAo.category = 0;

        AccountApi.getAccountDetail(accountAo, new RetrofitCallback<AccountDetail>() {
            @Override
            public void onSuccess(AccountDetail accountDetail) {
                if (accountDetail != null) {


                    // Bails out when the views are not bound, leaving info unchanged.
                    if (levelView == null) {
                        return;
                    }

                    info.userName = accountDetail.nickname;
                    info.starResource = accountDetail.getStarResource();
                    info.userGrade = accountDetail.userGrade;
                    info.uid = accountDetail.uid;
                    info.displayId = accountDetail.displayId;
                    // An age of 0 in the response is treated as missing, so the age already in the
                    // bean is kept.
                    if (accountDetail.age != 0) {
                        info.age = String.valueOf(accountDetail.age);
                    }

                    info.gender = accountDetail.sex;
                    info.avatarUrl = accountDetail.headImg;
                    info.nobleLevel = accountDetail.nobleLevel;
                    info.appId = accountDetail.appId;

                    bindMemberInfo(info, accountDetail);
                    sellerView.setUserRole(accountDetail.role, accountDetail.showCoinSeller, accountDetail.showCoinReseller);

                    // The badge layout and the title icons are alternatives chosen by the app
                    // configuration; only the title path clears honorsLayout before adding new
                    // icons.
                    if (AppConfig.isBadgeEnabled()) {
                        badgeInfoLayout.setBadgeInfo(accountDetail.badgeCount, accountDetail.badges, info.appId, info.userId);
                    } else {
                        honorsLayout.removeAllViews();

                        List<PropDetailBean> titleDetails = accountDetail.titleDetails;
                        if (titleDetails != null && titleDetails.size() > 0) {


                            // will have 4 items max
                            if (titleDetails.size() > 3) {
                                List<PropDetailBean> beanList = titleDetails.subList(0, 4);
                                addPropIcons(titleDetails, beanList);
                            } else {
                                addPropIcons(titleDetails, titleDetails);
                            }

                            honorsLayout.setVisibility(View.VISIBLE);
                        } else {
                            honorsLayout.setVisibility(View.GONE);
                        }
                    }

                }
            }
        });


        // The kick-out button is offered only to a super admin, and never on that admin's own
        // card.
        RegisterBean userInfo = UserManager.getRegisterBean(AppContextHolder.getContext());
        if (userInfo != null && userInfo.userInfo.isSuperAdmin()) {

            if (memberBean.isSelf(RoomManager.getCurrentUserId())) {
                kickOutView.setVisibility(View.GONE);
            } else {
                kickOutView.setVisibility(View.VISIBLE);
            }

        } else {
            kickOutView.setVisibility(View.GONE);
        }

        // 获取该成员的标签信息
        UserEditAo ao = new UserEditAo();
        // Requests the member's tag images, which are added to roleFlexLayout as 14dp-high icons
        // with 2dp margins on every side.
        ao.othersUserId = memberBean.userId;
        ao.othersAppId = memberBean.appId;
        ao.userId = UserManager.getUserId();
        UserProxy.getOtherUserInfo(ao, new RetrofitCallback<UserInfoBean>() {
            @Override
            public void onSuccess(UserInfoBean userInfoBean) {
                if (userInfoBean != null && userInfoBean.tagUrlList != null && !userInfoBean.tagUrlList.isEmpty()) {
                    // Icons are appended to whatever roleFlexLayout already contains; nothing is
                    // removed first.
                    for (String url : userInfoBean.tagUrlList) {
                        ImageView imageView = new ImageView(context);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils.dp2px(14));
                        int padding = DensityUtils.dp2px(2);
                        params.setMargins(padding, padding, padding, padding);
                        imageView.setLayoutParams(params);
                        ImageLoader.load(imageView, url);
                        roleFlexLayout.addView(imageView);
                    }
                }
            }
        });
    }

    /**
     * Callbacks for the actions the dialog does not carry out itself. onAdminChange receives the
     * target identification code, 3 for admin and 1 for member.
     */
    public interface MemberPopListener {
        void onMentionClick();

        void onBlockChanged(boolean blocked);

        void onAdminChange(int admin, MemberBean memberBean);

        void onActionClick(PopMenuItem action, int position, MicroBean microBean);

        void onReportClick();

        void onAvatarClick();
    }

    /**
     * Binds each PopMenuItem to a row showing its title and, when present, its icon.
     */
    public class PopActionAdapter extends BaseQuickAdapter<PopMenuItem, BaseViewHolder> {


        public PopActionAdapter(int layoutResId, List<PopMenuItem> data) {
            super(layoutResId, data);
        }

        @Override
        public void convert(BaseViewHolder helper, PopMenuItem item) {
            helper.setText(R.id.tv_pop_menu, item.getTitle());
            ImageView iconView = helper.getView(R.id.iv_pop_menu);
            // An icon id of 0 means no icon; the view is made INVISIBLE rather than GONE so it
            // keeps its space and titles stay aligned across rows.
            if (item.getIcon() != 0) {
                iconView.setImageResource(item.getIcon());
                iconView.setVisibility(View.VISIBLE);
            } else {
                iconView.setVisibility(View.INVISIBLE);
            }
        }
    }
}
