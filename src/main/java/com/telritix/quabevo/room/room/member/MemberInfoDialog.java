/*
 * Shows a profile card for a room member at the bottom of the screen, and turns taps on it into
 * listener callbacks or direct actions. The caller builds the dialog, then sets manager, blocked
 * and the listener before calling setMember, because setMember and showMoreMenu read those fields
 * when they run. setMember binds the given MemberBean at once, then starts the friend-state,
 * family-tag and account requests. The account reply writes fresh values back into the same
 * MemberBean and binds it again, so the open card can change. onClick either hands a tap to
 * MemberActionListener or opens the gift, chat, report, friend or clipboard action itself.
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ClipboardUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dynamicload.framework.context.AppContextHolder;
import com.dordeno.vivashow.library.commonutils.ClickUtils;
import com.dordeno.vivashow.library.commonutils.DensityUtils;
import com.dordeno.vivashow.library.commonutils.ToastUtils;
import com.telritix.quabevo.common.LayoutUtils;
import com.telritix.quabevo.common.gift.ImageLoader;
import com.telritix.quabevo.common.user.AppConfig;
import com.telritix.quabevo.common.user.RegisterBean;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.common.util.DisplayUtils;
import com.telritix.quabevo.common.util.ImageLoadUtils;
import com.telritix.quabevo.common.widget.CamdyImageView;
import com.telritix.quabevo.common.widget.FamilyTagView;
import com.telritix.quabevo.common.widget.UserLevelView;
import com.telritix.quabevo.common.widget.UserSexOrCountryView;
import com.telritix.quabevo.family.bean.FamilyAo;
import com.telritix.quabevo.family.bean.FamilyInfoBean;
import com.telritix.quabevo.family.http.FamilyProxy;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.RoomNavigator;
import com.telritix.quabevo.room.friend.data.FriendApi;
import com.telritix.quabevo.room.friend.data.FriendAo;
import com.telritix.quabevo.room.friend.data.FriendBean;
import com.telritix.quabevo.room.gift.UserGiftPanel;
import com.telritix.quabevo.room.purchase.data.AccountAo;
import com.telritix.quabevo.room.purchase.data.AccountDetail;
import com.telritix.quabevo.room.purchase.data.PurchaseRequests;
import com.telritix.quabevo.room.rank.famous.ContributionCharmerLayout;
import com.telritix.quabevo.room.room.NobleBadgeUtil;
import com.telritix.quabevo.room.room.RoomManager;
import com.telritix.quabevo.room.room.data.MemberBean;
import com.telritix.quabevo.room.room.data.MicroBean;
import com.telritix.quabevo.room.room.data.PropDetailBean;
import com.telritix.quabevo.room.room.popup.ActionItem;
import com.telritix.service.locator.ServiceLocator;
import com.telritix.service.rongim.IRongIMService;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import java.util.List;

public class MemberInfoDialog extends Dialog implements android.view.View.OnClickListener {

    public static final String MENU_REPORT = "report";
    public static final String BLOCK_ACTION = "block";
    private ImageView avatarView;
    private ImageView mentionView;
    private UserLevelView userLevelView;
    private UserSexOrCountryView sexAgeView;
    private RecyclerView recyclerView;
    private TextView usernameView;
    private LinearLayout copyIdLayout;
    private ImageView moreView;
    private ContributionCharmerLayout contributionLayout;
    private ImageView iv_report, iv_noble;
    private TextView tv_id;
    private CamdyImageView packageImage;
    private ImageView nobleBgView;

    private LinearLayout roleLayout;
    private ImageView roleIcon;
    private TextView roleNameView;

    private BaseQuickAdapter<PropDetailBean, BaseViewHolder> propAdapter;
    private GridLayoutManager layoutManager;
    private MenuAdapter menuAdapter;
    private final Context mContext;
    /**
     * Set by setMember. The message, gift and report branches of onClick and the more menu read it
     * without a null check, so they assume setMember has already run with a non-null member.
     */
    private MemberBean memberBean;
    /**
     * Picks the block or unblock label in the more menu and is passed as is to onBlockClick. The
     * dialog never changes it itself, so the caller keeps it current through setBlocked.
     */
    private boolean blocked;
    /**
     * When true, the more button shows on other users' cards and the more menu offers the
     * grant-admin or remove-admin entry.
     */
    private boolean manager;
    private LinearLayout addFriendLayout;
    private LinearLayout sendMessageLayout;
    private MemberActionListener listener;
    private FamilyTagView familyTagView;
    private TextView kickOutView;
    private LinearLayout sendGiftLayout;

    private RelativeLayout honorsLayout;

    /**
     * The last display id written by bindMemberInfo. It stays zero until a member is bound, and
     * the copy action does nothing while it is zero.
     */
    private long displayId;

    /**
     * Builds and lays out the whole view tree right away, so setMember and setMenuItems may be
     * called before show.
     */
    public MemberInfoDialog(Context context) {
        super(context, R.style.bottom_dialog);
        mContext = context;
        init();
    }

    /**
     * Inflates getLayoutId with no parent, then makes the window full width with wrapped height,
     * pins it to the bottom and dims what lies behind by half. afterInject runs last because it
     * looks up views in the tree inflated here.
     */
    void init() {
        View view = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(getLayoutId(), null);
        setContentView(view);
        Window window = getWindow();
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.dimAmount = 0.5f;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);
        afterInject(view);
    }

    /**
     * Asks for the target user's family as seen by the signed-in user. The reply's tag goes into
     * the family tag view, with a null tag shown as an empty string.
     */
    private void loadFamilyInfo(String userId) {
        FamilyAo familyAo = new FamilyAo();
        familyAo.setTargetAppId(AppConfig.getAppId());
        familyAo.setTargetUserId(userId);
        familyAo.setUserId(UserSession.getUserId());
        // Only onSuccess is overridden, so a null reply or a failure leaves the tag view as it
        // was.
        FamilyProxy.INSTANCE.queryFamilyInfoByUserId(familyAo, new RetrofitCallback<FamilyInfoBean>() {
            @Override
            public void onSuccess(FamilyInfoBean familyInfoBean) {
                if (familyInfoBean != null) {
                    familyTagView.setText(familyInfoBean.getTag() != null ? familyInfoBean.getTag() : "");
                }
            }
        });
    }

    /**
     * A subclass may return another layout, but afterInject still looks up every id below in it.
     */
    protected int getLayoutId() {
        return R.layout.haya_popview_member_info;
    }

    protected void afterInject(View view) {
        iv_noble = (ImageView) view.findViewById(R.id.member_pop_noble_badge);
        nobleBgView = (ImageView) view.findViewById(R.id.member_pop_noble_bg);
        sendGiftLayout = (LinearLayout) view.findViewById(R.id.ll_send_gift);
        kickOutView = (TextView) view.findViewById(R.id.iv_kick_out);
        tv_id = (TextView) view.findViewById(R.id.tv_id);
        avatarView = (ImageView) view.findViewById(R.id.iv_pop_avatar);
        packageImage = (CamdyImageView) view.findViewById(R.id.civ_package);
        usernameView = (TextView) view.findViewById(R.id.tv_pop_username);
        sendMessageLayout = (LinearLayout) view.findViewById(R.id.ll_send_message);
        addFriendLayout = (LinearLayout) view.findViewById(R.id.ll_friend_add);
        sexAgeView = (UserSexOrCountryView) view.findViewById(R.id.tv_age);
        roleLayout = (LinearLayout) view.findViewById(R.id.ll_user_role);
        roleNameView = (TextView) view.findViewById(R.id.tv_pop_user_role_name);
        roleIcon = (ImageView) view.findViewById(R.id.iv_pop_user_role_ic);
        userLevelView = (UserLevelView) view.findViewById(R.id.member_pop_user_level);
        mentionView = (ImageView) view.findViewById(R.id.iv_mention);
        moreView = (ImageView) view.findViewById(R.id.iv_more);
        iv_report = (ImageView) view.findViewById(R.id.iv_report);
        copyIdLayout = (LinearLayout) view.findViewById(R.id.copy_id);
        contributionLayout = (ContributionCharmerLayout) view.findViewById(R.id.member_contribution_layout);
        familyTagView = (FamilyTagView) view.findViewById(R.id.member_family_tag);
        honorsLayout = (RelativeLayout) view.findViewById(R.id.ll_honors);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView_pop_action);
        // Starts with one column. setMenuItems later sets the span count to the number of items.
        layoutManager = new GridLayoutManager(mContext, 1);
        recyclerView.setLayoutManager(layoutManager);
        // Adds the short divider line drawn after each menu cell.
        recyclerView.addItemDecoration(new MicroActionDivider(mContext));
        // Starts with no data until setMenuItems fills it.
        menuAdapter = new MenuAdapter(R.layout.haya_room_micro_item_popmenu, null);
        // Runs after every view above has been found and menuAdapter exists, because it attaches
        // listeners to all of them.
        initListener();
        recyclerView.setAdapter(menuAdapter);
    }

    private void initListener() {
        // Forwards the tapped ActionItem and its position to the listener. Taps made while no
        // listener is set are dropped.
        menuAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (listener != null) {
                    listener.onMenuItemClick((ActionItem) adapter.getData().get(position), position);
                }
            }
        });
        mentionView.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        moreView.setOnClickListener(this);
        iv_report.setOnClickListener(this);
        sendGiftLayout.setOnClickListener(this);
        sendMessageLayout.setOnClickListener(this);
        addFriendLayout.setOnClickListener(this);
        kickOutView.setOnClickListener(this);
        copyIdLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Taps that come too fast after the previous one are ignored. With no listener set, every
        // button does nothing, including those whose branch never calls the listener.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        if (listener == null) {
            return;
        }
        if (v == mentionView) {
            listener.onMentionClick();
        } else if (v == avatarView) {
            listener.onAvatarClick();
        } else if (v == moreView) {
            showMoreMenu(moreView);
        } else if (v == sendGiftLayout) {
            showGiftDialog();
        } else if (v.equals(sendMessageLayout)) {
            // Registers the member's name and avatar with the chat service under their numeric uid
            // before opening the conversation, then closes the card. mContext must be an Activity
            // for the cast.
            ServiceLocator.getService(IRongIMService.class).setUserInfoProvider(String.valueOf(memberBean.uid), memberBean.userName, memberBean.avatarUrl);
            ServiceLocator.getService(IRongIMService.class).startConversation((Activity) mContext, String.valueOf(memberBean.uid), memberBean.userName);
            dismiss();
        } else if (v.equals(addFriendLayout)) {
            addFriend();
        } else if (v.equals(kickOutView)) {
            // Kick-out reuses the menu callback with a new ActionItem tagged
            // MicroBean.TAG_KEEP_OUT at position 0, so the listener handles it like a menu entry.
            this.listener.onMenuItemClick(new ActionItem(MicroBean.TAG_KEEP_OUT, R.string.str_kick_out, R.drawable.live_pop_kickout), 0);
        } else if (v == iv_report) {
            // Opens the report screen with the signed-in user as reporter and the member's userId
            // as target.
            RoomNavigator.openReport((Activity) mContext,
                UserSession.getUserId(), memberBean.userId,
                    2);
        } else if (v == copyIdLayout) {
            if (displayId != 0) {
                ClipboardUtils.copyText(String.valueOf(displayId));
                ToastUtils.show("copy success");
            }
        }
    }

    /**
     * Sends a friend request from the signed-in user to the member, with an apply message built
     * from the str_iam string and the user's nickname. On success it closes the dialog and shows a
     * toast. On error it shows the server message and keeps the dialog open.
     */
    private void addFriend() {
        if (memberBean == null) {
            return;
        }
        FriendAo friendAo = new FriendAo();
        friendAo.passiveUserId = memberBean.userId;
        friendAo.passiveAppId = memberBean.appId;
        friendAo.userId = UserSession.loadRegisterBean(mContext).userInfo.userId;
        friendAo.applyContent = mContext.getString(R.string.str_iam, UserSession.loadRegisterBean(mContext).userInfo.nickname);
        FriendApi.addFriend2(friendAo, new RetrofitCallback<FriendBean>() {
            @Override
            public void onSuccess(FriendBean friendBean) {
                dismiss();
                ToastUtils.showToast(mContext, mContext.getString(R.string.str_success), 0);
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                ToastUtils.showToast(mContext, msg, 0);
            }
        });
    }

    private void showGiftDialog() {
        // Stops when the host is gone, since no panel can be shown over an Activity that is
        // finishing or destroyed.
        if (mContext == null || mContext instanceof Activity && ((Activity) mContext).isFinishing() ||
                mContext instanceof Activity && ((Activity) mContext).isDestroyed()) {
            return;
        }
        // The panel opens only while the fragment manager has not saved its state, but the dialog
        // is dismissed in both cases. mContext must be an AppCompatActivity here.
        if (!((AppCompatActivity) mContext).getSupportFragmentManager().isStateSaved()) {
            UserGiftPanel userGiftPanel = new UserGiftPanel(mContext, 0, String.valueOf(memberBean.uid));
            userGiftPanel.show();
        }
        dismiss();
    }

    /**
     * Builds a new popup on each call with report, admin and block entries. The popup is
     * focusable, closes on an outside touch and gets a background drawable.
     */
    private void showMoreMenu(View anchor) {
        final PopupWindow popupWindow = new PopupWindow(mContext);
        View view = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.haya_operation_more, null);
        popupWindow.setContentView(view);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        view.findViewById(R.id.tv_report).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onReportClick();
                    popupWindow.dismiss();
                }
            }
        });
        // identification 3 is the admin role, as in updateRoleView. A manager sees the remove
        // entry for an admin and the grant entry for anyone else. Non-managers see neither.
        if (manager) {
            if (memberBean.identification == 3) {
                view.findViewById(R.id.tv_admin_remove).setVisibility(View.VISIBLE);
                view.findViewById(R.id.tv_admin).setVisibility(View.GONE);
            }else {
                view.findViewById(R.id.tv_admin_remove).setVisibility(View.GONE);
                view.findViewById(R.id.tv_admin).setVisibility(View.VISIBLE);
            }
        } else {
            view.findViewById(R.id.tv_admin_remove).setVisibility(View.GONE);
            view.findViewById(R.id.tv_admin).setVisibility(View.GONE);
        }

        // Grant sends role 3 and removal sends role 1, the admin and member codes in
        // updateRoleView. Neither entry closes the popup or the dialog.
        view.findViewById(R.id.tv_admin).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSetRole(3, memberBean);
                }
            }
        });
        view.findViewById(R.id.tv_admin_remove).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSetRole(1, memberBean);

                }
            }
        });
        // The label shows the current state, so an already blocked member is offered unblock.
        String actionValue = blocked ? mContext.getString(R.string.str_unblock) : mContext.getString(R.string.str_block);
        TextView action = (TextView) view.findViewById(R.id.tv_block);
        action.setText(actionValue);
        action.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Sends the state from before the tap, then dismisses the dialog itself.
                    listener.onBlockClick(blocked);
                    dismiss();
                }
            }
        });
        // Showing the popup is posted to the anchor's queue. The x-offset is -12dp in
        // right-to-left layouts and -120dp otherwise.
        anchor.post(new Runnable() {
            @Override
            public void run() {
                if (LayoutUtils.isRtlLayout(mContext)){
                    popupWindow.showAsDropDown(anchor, -DensityUtils.dp2px(AppContextHolder.getContext(), 12), 0);
                }else {
                    popupWindow.showAsDropDown(anchor, -DensityUtils.dp2px(AppContextHolder.getContext(), 120), 0);
                }

            }
        });
    }


    /**
     * A null or empty list hides the menu row. Otherwise the span count equals the item count, so
     * the items share one row, for example three items make three equal columns.
     */
    public void setMenuItems(List<ActionItem> items) {
        if (items == null || items.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            layoutManager.setSpanCount(items.size());
            if (menuAdapter != null) {
                menuAdapter.setNewData(items);
            }
        }
    }

    /**
     * A null member is stored and nothing else happens, so the previous member's details stay on
     * screen.
     */
    public void setMember(MemberBean member) {
        this.memberBean = member;
        if (memberBean == null) {
            return;
        }
        if (contributionLayout != null) {
            contributionLayout.setUserId(member.userId);
        }
        bindMemberInfo(memberBean);
        // On the signed-in user's own card the mention, more, add-friend and message controls are
        // hidden. For anyone else the message button is shown here, and checkFriendState hides it
        // again until the friendship reply arrives.
        if (TextUtils.equals(member.userId, UserSession.loadRegisterBean(AppContextHolder.getContext()).userInfo.userId)) {
            mentionView.setVisibility(View.GONE);
            moreView.setVisibility(View.GONE);
            addFriendLayout.setVisibility(View.GONE);
            sendMessageLayout.setVisibility(View.GONE);
        } else {
            mentionView.setVisibility(View.VISIBLE);
            if (moreView != null) {
                if (manager) {
                    moreView.setVisibility(View.VISIBLE);
                } else {
                    moreView.setVisibility(View.GONE);
                }
            }
            sendMessageLayout.setVisibility(View.VISIBLE);
            checkFriendState(member);
        }
        loadFamilyInfo(member.userId);

        // Fetches the member's account details.
        AccountAo accountAo = new AccountAo();
        accountAo.userId = member.userId;
        accountAo.category = 0;
        // On success the reply's fields overwrite the MemberBean passed in, so the caller's object
        // changes too, and the card is bound again.
        PurchaseRequests.getAccountIntegral(accountAo, new RetrofitCallback<AccountDetail>() {
            @Override
            public void onSuccess(AccountDetail accountDetail) {
                if (accountDetail != null && userLevelView != null) {
                    member.userName = accountDetail.nickname;
                    member.starResource = accountDetail.getStarResource();
                    member.userGrade = accountDetail.userGrade;
                    member.uid = accountDetail.uid;
                    member.displayId = accountDetail.displayId;
                    // An age of zero keeps the age string the member already had.
                    if (accountDetail.age != 0) {
                        member.age = String.valueOf(accountDetail.age);
                    }
                    member.gender = accountDetail.sex;
                    member.avatarUrl = accountDetail.headImg;
                    member.nobleLevel = accountDetail.nobleLevel;
                    bindMemberInfo(member);
                    // Old badges are cleared first, so repeated replies do not pile up images.
                    honorsLayout.removeAllViews();
                    List<PropDetailBean> list = accountDetail.titleDetails;
                    // At most four title badges are drawn. A list of 6 is cut to its first 4, and
                    // a list of 2 is used whole. An empty or null list hides the honors row.
                    if (list != null && list.size() > 0) {
                        if (list.size() > 3) {
                            List<PropDetailBean> subList = list.subList(0, 4);
                            showTitleHonors(list, subList);
                        } else {
                            showTitleHonors(list, list);
                        }
                        honorsLayout.setVisibility(View.VISIBLE);
                    } else {
                        honorsLayout.setVisibility(View.GONE);
                    }

                }
                // Only the first prop's effect image is shown. When there are no props, the
                // package image keeps its previous visibility.
                if (packageImage != null && accountDetail != null && accountDetail.propDetails != null
                        && accountDetail.propDetails.size() > 0) {
                    packageImage.setVisibility(View.VISIBLE);
                    ImageLoader.loadUrlUnbounded(mContext, accountDetail.propDetails.get(0).propEffect, packageImage);
                }
            }
        });

        // Kick-out shows only when a super admin views someone else. Here RoomManager's current
        // user id decides who counts as self, while the checks above compare against the session's
        // userId.
        RegisterBean registerBean = UserSession.loadRegisterBean(AppContextHolder.getContext());
        if (registerBean != null && registerBean.userInfo.isSuperAdmin() &&
                !member.isSelf(RoomManager.getCurrentUserId())) {
            kickOutView.setVisibility(View.VISIBLE);
        } else {
            kickOutView.setVisibility(View.GONE);
        }
    }

    /**
     * Adds one 72x30dp image per entry of subList, each shifted along the start edge by 77dp times
     * its index, leaving a 5dp gap. For example, the third badge sits 154dp in. The margin goes on
     * the left in left-to-right layouts and on the right otherwise. Each image loads from list at
     * the same index, which lines up because subList is a prefix of list.
     */
    private void showTitleHonors(List<PropDetailBean> list, List<PropDetailBean> subList) {
        for (int i = 0; i < subList.size(); i++) {
            ImageView img = new ImageView(mContext);
            honorsLayout.addView(img);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) img.getLayoutParams();
            layoutParams.width = DisplayUtils.dpToPx(72);
            layoutParams.height = DisplayUtils.dpToPx(30);

            if (!LayoutUtils.isRtlLayout(mContext)) {
                layoutParams.setMargins(DisplayUtils.dpToPx(77) * i, 0, 0, 0);
            } else {
                layoutParams.setMargins(0, 0, DisplayUtils.dpToPx(77) * i, 0);
            }
            img.setLayoutParams(layoutParams);
            layoutParams.addRule(RelativeLayout.ALIGN_START);
            ImageLoadUtils.loadImage(img, list.get(i).propUrl);
        }
    }

    /**
     * Writes the member's fields into the header views and records displayId for the copy action.
     * It runs from setMember and again after the account reply, so each call must overwrite
     * everything the previous call set.
     */
    private void bindMemberInfo(MemberBean user) {
        displayId = user.displayId;
        tv_id.setText("ID:" + displayId);
        usernameView.setText(String.valueOf(user.userName));
        ImageLoadUtils.loadCircleImageWithSizeAlt(avatarView, user.avatarUrl, user.gender);
        sexAgeView.setAgeAndSex(user.age, user.gender);
        updateRoleView(user);
        userLevelView.setUserLevel(user.userGrade);
        NobleBadgeUtil.showNobleBadge(iv_noble, user.nobleLevel);
        NobleBadgeUtil.showNobleBackground(nobleBgView, user.nobleLevel);
    }

    /**
     * Hides the message button while the friendship check is pending. A success reply means the
     * two are friends, so it shows the message button and hides add-friend. The error code below
     * switches to add-friend. Any other error keeps the message button hidden and leaves
     * add-friend as it was.
     */
    private void checkFriendState(final MemberBean member) {
        FriendAo friendAo = new FriendAo();
        friendAo.verifiedUserId = member.userId;
        friendAo.verifiedAppId = member.appId;
        friendAo.userId = UserSession.loadRegisterBean(mContext).userInfo.userId;
        sendMessageLayout.setVisibility(View.GONE);
        FriendApi.checkFriendShip2(friendAo, new RetrofitCallback<FriendBean>() {
            @Override
            public void onSuccess(FriendBean friendBean) {
                if (addFriendLayout != null) {
                    addFriendLayout.setVisibility(View.GONE);
                    sendMessageLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                // not friends yet: offer the add-friend action
                if (code == 103041034 && addFriendLayout != null) {
                    addFriendLayout.setVisibility(View.VISIBLE);
                    sendMessageLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * identification picks the role badge: 0 hides the role row, 1 is member, 2 is owner and 3 is
     * admin. Any other value leaves the row visible with the icon, background and text it had
     * before.
     */
    private void updateRoleView(MemberBean member) {
        roleLayout.setVisibility(View.VISIBLE);
        if (member.identification == 0) {
            roleIcon.setVisibility(View.GONE);
            roleLayout.setVisibility(View.GONE);
        } else if (member.identification == 1) {
            roleIcon.setImageResource(R.drawable.live_room_user_member);
            roleLayout.setBackgroundResource(R.drawable.haya_user_role_member_bg);
            roleNameView.setText(R.string.str_member);
        } else if (member.identification == 2) {
            roleIcon.setImageResource(R.drawable.live_room_user_owner_2);
            roleLayout.setBackgroundResource(R.drawable.haya_user_role_owner_bg);
            roleNameView.setText(R.string.str_owner);
        } else if (member.identification == 3) {
            roleIcon.setImageResource(R.drawable.live_room_user_admin);
            roleLayout.setBackgroundResource(R.drawable.shape_8r_g_39b8ff_4d54ff);
            roleNameView.setText(R.string.str_admin);
        }
    }

    public boolean isBlocked() {
        return blocked;
    }

    /**
     * Only affects the next showMoreMenu call, since the label is read when the popup is built.
     */
    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    /**
     * Set this before setMember, which reads it to show or hide the more button.
     */
    public void setManager(boolean manager) {
        this.manager = manager;
    }

    public void setListener(MemberActionListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks the host implements. The dialog closes itself only after chat, gift, block and a
     * successful friend request.
     */
    public interface MemberActionListener {

        /**
         * role is 3 to make the member an admin and 1 to remove that, as sent from the more menu.
         */
        void onSetRole(int role, MemberBean member);

        void onMenuItemClick(ActionItem item, int position);

        void onMentionClick();

        void onAvatarClick();

        void onReportClick();

        void onBlockClick(boolean blocked);
    }

    /**
     * An untyped BaseQuickAdapter whose items are ActionItem. convert casts each item and binds
     * its text and icon.
     */
    public class MenuAdapter extends BaseQuickAdapter {

        public MenuAdapter(int layoutResId, List<ActionItem> data) {
            super(layoutResId, data);
        }

        protected void bindItem(BaseViewHolder helper, ActionItem item) {
            helper.setText(R.id.tv_pop_menu, item.getTextRes());
            ImageView view = helper.getView(R.id.iv_pop_menu);
            // A zero icon resource makes the slot INVISIBLE rather than GONE, so it keeps its
            // space in the cell.
            if (item.getResId() != 0) {
                view.setImageResource(item.getResId());
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            bindItem(helper, (ActionItem) item);
        }
    }
}
