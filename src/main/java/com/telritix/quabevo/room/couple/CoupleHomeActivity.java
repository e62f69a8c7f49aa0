/*
 * Shows the couple (CP) home screen, where a presenter built from the launching intent loads the
 * home info and candidate users, then calls back into the public show and update methods here.
 * updateStatus switches among the no-CP, marrying and married panels and fills the chosen one from
 * the presenter's current home info; if that info is still null, the panel is switched but left
 * unfilled. Taps on list rows, the ring, the tips button and dialog buttons either go back to the
 * presenter or open other screens. EventBus registration in afterInject makes every CpStateChange
 * reload the home info, and onDestroy undoes it and stops the marrying countdown.
 */
package com.telritix.quabevo.room.couple;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.dordeno.vivashow.library.commonutils.ToastUtils;
import com.telritix.quabevo.common.annotation.ImmersiveMode;
import com.telritix.quabevo.common.annotation.Type;
import com.telritix.quabevo.common.base.mvp.BaseMVPActivity;
import com.telritix.quabevo.common.base.mvp.BasePresenter;
import com.telritix.quabevo.common.gift.ImageLoader;
import com.telritix.quabevo.common.user.AppConfig;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.common.util.ImageLoadUtils;
import com.telritix.quabevo.common.util.TimeUtils;
import com.telritix.quabevo.common.widget.CamdyImageView;
import com.telritix.quabevo.common.widget.ErrorStatusLayout;
import com.telritix.quabevo.common.widget.NewTipsDialog;
import com.telritix.quabevo.common.widget.OvalImageView;
import com.telritix.quabevo.common.widget.WrapContentLinearLayoutManager;
import com.telritix.quabevo.room.R;
import com.telritix.service.rongim.IRongIMService;
import com.telritix.service.locator.ServiceLocator;
import com.telritix.quabevo.room.RoomNavigator;
import com.telritix.quabevo.room.couple.bean.CpHomeInfoBean;
import com.telritix.quabevo.room.couple.bean.CpHomeUserBean;
import com.telritix.quabevo.room.couple.invite.BreakUpConfirmDialog;
import com.telritix.quabevo.room.couple.invite.BreakUpDialog;
import com.telritix.quabevo.room.couple.invite.CpInviteActivity;
import com.telritix.quabevo.room.couple.invite.CpNoticeDialog;
import com.telritix.quabevo.room.couple.invite.RingChooseDialog;
import com.telritix.quabevo.room.friend.data.FriendAo;
import com.telritix.quabevo.room.friend.data.FriendApi;
import com.telritix.quabevo.room.friend.data.FriendBean;
import com.telritix.quabevo.room.room.MemberClickListener;
import com.telritix.quabevo.room.room.PropBean;
import com.telritix.quabevo.room.room.data.PropDetailBean;
import com.telritix.service.rongim.CpStateChange;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * CP首页
 */
@ImmersiveMode(type = Type.ROOM)
public class CoupleHomeActivity extends BaseMVPActivity<CpHomePresent> implements View.OnClickListener {
    public static final String TAG = "CoupleHomeActivity";
    
    private ImageView backButton, tipsButton;
    private LinearLayout noMarryLayout, noCpLayout, marryingLayout;
    private RelativeLayout marriedLayout;
    private RecyclerView rv_list;
    private ErrorStatusLayout errorStatusLayout;
    /**
     * Set in initPresenter; the null checks below cover callbacks that arrive before it is
     * assigned.
     */
    private CpHomePresent cpPresenter;
    
    @Override
    public BasePresenter initPresenter() {
        cpPresenter = new CpHomePresent();
        // Launch extras are handed to the presenter before it is returned to the base class, so it
        // has its arguments from the start.
        cpPresenter.setArguments(getIntent());
        return cpPresenter;
    }
    
    @Override
    protected int getLayoutId() {
        return R.layout.activity_cp_home;
    }
    
    /**
     * Target of showRingPreview; it is the same view id that bindMarriedView looks up as the
     * married ring.
     */
    private CamdyImageView marriedRing;
    
    @Override
    protected void afterInject() {
        // greenrobot EventBus throws if a subscriber registers twice, so repeated afterInject
        // calls are guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        super.afterInject();
        
        backButton = findViewById(R.id.cp_home_back);
        tipsButton = findViewById(R.id.cp_home_tips);
        noMarryLayout = findViewById(R.id.ll_cp_home_no_marry_layout);
        
        noCpLayout = findViewById(R.id.cp_home_no_cp_layout);
        marryingLayout = findViewById(R.id.cp_home_marrying_layout);
        marriedLayout = findViewById(R.id.ll_have_marryed_layout);
        marriedRing = findViewById(R.id.married_ring);
        
        // 初始化 error 页面
        errorStatusLayout = findViewById(R.id.cp_home_status_layout);
        
        // recyclerView
        rv_list = findViewById(R.id.cp_home_rv);
        // The adapter starts with no users; showCpUsers fills it once the presenter delivers a
        // list.
        rv_list.setLayoutManager(new WrapContentLinearLayoutManager(this));
        coupleAdapter = new CpHomeUserAdapter(this, null);
        rv_list.setAdapter(coupleAdapter);
        
        // Must run after the adapter is created, because initListener attaches the row listener to
        // coupleAdapter.
        initListener();
    }
    
    private void initListener() {
        backButton.setOnClickListener(this);
        tipsButton.setOnClickListener(this);
        
        coupleAdapter.setClickListener(new CpHomeUserAdapter.CpHomeUserClickListener() {
            @Override
            public void onActionClick(CpHomeUserBean item) {
                // The invite check itself is left to the presenter, which receives the tapped
                // row's bean.
                if (null != cpPresenter) {
                    cpPresenter.inviteCp(item);
                }
            }
            
            @Override
            public void onItemClick(CpHomeUserBean item) {
                // Opens a private chat keyed by the row's numeric uid turned into a string, titled
                // with the nickname.
                ServiceLocator.getService(IRongIMService.class).startConversation(
                        CoupleHomeActivity.this,
                        String.valueOf(item.uid),
                        item.nickName
                );
            }
            
            @Override
            public void onAvatarClick(CpHomeUserBean bean) {
                // Avatar taps open the profile by uid, while row taps open the chat.
                RoomNavigator.openUserProfile(CoupleHomeActivity.this, bean.uid);
            }
        });
    }
    
    /**
     * 邀请结果：无错误信息时进入邀请页，否则弹窗提示
     *
     */
    public void showInviteResult(String message, CpHomeUserBean user) {
        // Any message, or a missing user, means the invite cannot go ahead. For example, message
        // "x" with a user shows the tips dialog, while a null message with a user opens
        // CpInviteActivity.
        if (message != null || user == null) {
            new NewTipsDialog.NewTipsDialogBuilder(mContext)
                    .setTitle(getString(R.string.str_tips))
                    .setContent(String.valueOf(message))
                    .setShowClose(true)
                    .setConfirm(getString(R.string.str_get_it), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create().show();
        } else {
            Intent intent = new Intent(mContext, CpInviteActivity.class);
            // The user bean travels under the key "CpHomeUserBean", which the invite screen reads
            // to know whom it invites.
            intent.putExtra("CpHomeUserBean", user);
            startActivity(intent);
        }
    }
    
    public void showNotFriendDialog(CpHomeUserBean user) {
        // The nickname fills the string resource's placeholder; confirming dismisses the dialog
        // and then sends a friend request through addFriend.
        new NewTipsDialog.NewTipsDialogBuilder(mContext)
                .setTitle(getString(R.string.str_tips))
                .setContent(getString(R.string.str_invite_not_friend, user.nickName))
                .setShowClose(true)
                .setConfirm(getString(R.string.str_add_firend), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        addFriend(user);
                    }
                }).create().show();
    }
    
    public void showSupportNotEnoughDialog(CpHomeUserBean user) {
        // Confirming opens a chat with that user by uid, so the two can sort out the missing
        // support there.
        new NewTipsDialog.NewTipsDialogBuilder(mContext)
                .setTitle(getString(R.string.str_tips))
                .setContent(getString(R.string.str_support_not_enough, user.nickName))
                .setShowClose(true)
                .setConfirm(getString(R.string.str_go), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        ServiceLocator.getService(IRongIMService.class).startConversation(CoupleHomeActivity.this,
                                String.valueOf(user.uid),
                                user.nickName);
                    }
                }).create().show();
    }
    
    private void addFriend(CpHomeUserBean user) {
        // Builds the friend request from the session: the target is the row's userId (not its
        // uid), the applicant is the logged-in user, and the apply text is str_iam formatted with
        // the applicant's own nickname.
        FriendAo friendAo = new FriendAo();
        friendAo.passiveUserId = user.userId;
        friendAo.userId = UserSession.loadRegisterBean(mContext).userInfo.userId;
        friendAo.applyContent = getString(R.string.str_iam, UserSession.loadRegisterBean(mContext).userInfo.nickname);
        FriendApi.addFriend2(friendAo, new RetrofitCallback<FriendBean>() {
            @Override
            public void onSuccess(FriendBean friendBean) {
                Toast.makeText(mContext, getString(R.string.str_success), Toast.LENGTH_SHORT).show();
            }
            
            @Override
            public void onError(int errCode, String errMessage) {
                super.onError(errCode, errMessage);
                // Errors show the server message as a toast, after the base callback has handled
                // them.
                ToastUtils.show(mContext, errMessage, Toast.LENGTH_SHORT);
            }
        });
    }
    
    private CpHomeUserAdapter coupleAdapter;
    
    /**
     * 设置cp 列表
     *
     */
    public void showCpUsers(List<CpHomeUserBean> list) {
        // A null or empty list shows the empty status page and leaves the adapter as it was.
        if (null == coupleAdapter || list == null || list.size() <= 0) {
            errorStatusLayout.showEmpty();
        } else {
            coupleAdapter.setUsers(list);
        }
    }
    
    /**
     * @param status 0 无 CP；1 结婚中；2 已结婚
     */
    public void updateStatus(int status) {
        // Statuses 0 and 1 share the outer not-married panel and differ only in the inner layout.
        // Status 2 swaps to the married panel, and any other value changes nothing.
        switch (status) {
            case 0:
            case 1:
                noMarryLayout.setVisibility(View.VISIBLE);
                marriedLayout.setVisibility(View.GONE);
                if (status == 0) {
                    noCpLayout.setVisibility(View.VISIBLE);
                    marryingLayout.setVisibility(View.GONE);
                    bindNoCpView();
                } else {
                    marryingLayout.setVisibility(View.VISIBLE);
                    noCpLayout.setVisibility(View.GONE);
                    bindMarryingView();
                }
                break;
            case 2:
                marriedLayout.setVisibility(View.VISIBLE);
                noMarryLayout.setVisibility(View.GONE);
                bindMarriedView();
                break;
            default:
                break;
        }
    }
    
    private void bindMarriedView() {
        // Each call re-reads the presenter's home info and rebinds the views, so a reload after a
        // state change shows fresh data.
        if (cpPresenter == null) return;
        
        final CpHomeInfoBean info = cpPresenter.getHomeInfo();
        if (info == null) return;
        
        TextView cpTime = findViewById(R.id.cp_home_already_times);
        TextView cpMyName = findViewById(R.id.married_my_name);
        ImageView cpMyAvatar = findViewById(R.id.married_my_avatar);
        TextView cpName = findViewById(R.id.married_cp_name);
        ImageView cpAvatar = findViewById(R.id.married_cp_avatar);
        CamdyImageView cpRing = findViewById(R.id.married_ring);
        // A ring tap reaches onClick under the married_ring id and asks the presenter for the home
        // info.
        cpRing.setOnClickListener(this);
        
        cpAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RoomNavigator.openUserProfile(CoupleHomeActivity.this,
                        info.getLoverUid());
            }
        });
        cpMyName.setText(info.getNickName() != null ? info.getNickName() : "");
        ImageLoadUtils.loadCircleImage(cpMyAvatar, info.getHeadImg());
        cpName.setText(info.getLoverNickName() != null ? info.getLoverNickName() : "");
        ImageLoadUtils.loadCircleImage(cpAvatar, info.getLoverHeadImg());
        info.loadRing(cpRing);
        // The duration number is turned into text and dropped into the "been CP for" string
        // resource as is.
        cpTime.setText(getString(R.string.str_have_been_cp_times, String.valueOf(info.getCpDurationTime())));
    }
    
    private CountDownTimer marryingTimer;
    
    private void bindMarryingView() {
        // Like bindMarriedView, it returns silently when there is no presenter or no info yet.
        if (cpPresenter == null) return;
        
        final CpHomeInfoBean info = cpPresenter.getHomeInfo();
        if (info == null) return;
        
        TextView myName = findViewById(R.id.marring_my_name);
        ImageView myAvatar = findViewById(R.id.marring_my_avatar);
        TextView cpName = findViewById(R.id.marring_cp_name);
        ImageView cpAvatar = findViewById(R.id.marring_cp_avatar);
        cpAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RoomNavigator.openUserProfile(CoupleHomeActivity.this,
                        info.getLoverUid());
            }
        });
        
        CamdyImageView ringView = findViewById(R.id.marring_my_ring);
        myName.setText(info.getNickName() != null ? info.getNickName() : "");
        ImageLoadUtils.loadCircleImage(myAvatar, info.getHeadImg());
        cpName.setText(info.getLoverNickName() != null ? info.getLoverNickName() : "");
        ImageLoadUtils.loadCircleImage(cpAvatar, info.getLoverHeadImg());
        info.loadRing(ringView);
        
        // Final so the countdown's anonymous subclass can update it on each tick.
        final TextView remainTime = findViewById(R.id.cp_marrying_remain_time);
        TextView startTime = findViewById(R.id.cp_marrying_start_time);
        
        // The start text combines the partner's nickname, the ring name and the start time string
        // that the info bean already formats.
        startTime.setText(getString(R.string.str_marry_remain_tips_marrying,
                info.getLoverNickName(),
                info.getRingName() + "",
                info.getStartTimeStr()));
        
        // The countdown runs from the remaining expiry time and ticks every 1000 ms. For example,
        // 90000 ms gives roughly 90 updates. Each call cancels the previous timer; onDestroy
        // cancels the last.
        long time = info.getRemainExpireTime();
        if (marryingTimer != null) {
            marryingTimer.cancel();
        }
        marryingTimer = new CountDownTimer(time, 1000) {
            public void onTick(long millisUntilFinished) {
                // Each tick turns the milliseconds left into an hours-minutes-seconds string. For
                // example, 3,725,000 ms is 1 h 2 min 5 s.
                remainTime.setText(getString(R.string.str_marry_remain_countdown,
                        TimeUtils.formatHmsDuration(millisUntilFinished)));
            }
            
            // Nothing happens at the end, so the label keeps the text of the last tick.
            public void onFinish() {
            }
        }.start();
    }
    
    private void bindNoCpView() {
        if (cpPresenter == null) return;
        
        CpHomeInfoBean info = cpPresenter.getHomeInfo();
        if (info == null) return;
        
        TextView noCpName = findViewById(R.id.no_cp_name);
        ImageView noCpAvatar = findViewById(R.id.no_cp_avatar);
        OvalImageView rightIcon = findViewById(R.id.no_cp_right_avatar);
        // The empty partner slot only shows a toast when tapped, through onClick's
        // no_cp_right_avatar branch.
        rightIcon.setOnClickListener(this);
        
        noCpName.setText(info.getNickName() != null ? info.getNickName() : "");
        ImageLoadUtils.loadCircleImage(noCpAvatar, info.getHeadImg());
    }
    
    @Override
    public void onClick(View view) {
        // One listener serves the back, tips, married ring and empty-partner views, and it
        // dispatches on the view id.
        int id = view.getId();
        if (id == R.id.cp_home_back) {
            finish();
        } else if (id == R.id.cp_home_tips) {
            // The tips page URL comes from AppConfig and opens in an in-app web page titled with
            // the tips string.
            RoomNavigator.openWebPage(this, AppConfig.cpHomeTipsUrl, getString(R.string.str_tips));
        } else if (id == R.id.married_ring) {
            mPresenter.showHomeInfo();
        } else if (id == R.id.no_cp_right_avatar) {
            Toast.makeText(mContext, getString(R.string.str_you_can_invite_60000), Toast.LENGTH_SHORT).show();
        }
    }
    
    /**
     * 展示 CP 用户信息弹窗
     */
    public void showCpInfoDialog(CpHomeInfoBean info) {
        // The dialog is shown only while the context is alive: a non-Activity context passes, and
        // a finishing Activity is skipped.
        if (null != mContext && (!(mContext instanceof Activity) || !((Activity) mContext).isFinishing())) {
            // The dialog's two actions lead on: changing the ring asks the presenter for ring
            // props, and taking the ring off starts the break-up confirmation.
            new ChangeRingDialog(mContext, info, new ChangeRingDialog.ChangeRingListener() {
                @Override
                public void onChangeRing() {
                    // 弹出选择戒指的弹窗
                    mPresenter.loadRingProps();
                }
                
                @Override
                public void onTakeOffRing() {
                    showInviteConfirmDialog();
                }
            }).show();
        }
    }
    
    /**
     * 解除 CP 的两步确认弹窗
     */
    public void showInviteConfirmDialog() {
        // Break-up takes two confirmations: the first dialog records the pay checkbox, and only
        // the second dialog's confirm calls divorce with that choice.
        BreakUpDialog dialog = new BreakUpDialog(mContext);
        dialog.setStartAction(R.string.str_confirm, new BreakUpDialog.StartClickListener() {
            @Override
            public void onClick() {
                // Read before dismissing, and kept final, so the inner confirm listener still has
                // the choice after this dialog is gone.
                final boolean isChecked = dialog.isPayChecked();
                dialog.dismiss();
                
                // pop up confirm break dialog
                BreakUpConfirmDialog divorceDialog = new BreakUpConfirmDialog(mContext, mPresenter.getHomeInfo());
                divorceDialog.setStartAction(R.string.str_confirm, new BreakUpConfirmDialog.StartClickListener() {
                    @Override
                    public void onClick() {
                        mPresenter.divorce(isChecked);
                        divorceDialog.dismiss();
                    }
                });
                divorceDialog.setEndAction(R.string.str_cancel, new BreakUpConfirmDialog.EndClickListener() {
                    @Override
                    public void onClick() {
                        divorceDialog.dismiss();
                    }
                });
                divorceDialog.show();
            }
        });
        dialog.show();
    }
    
    public void showMessageDialog(String desc) {
        // A single OK button only dismisses the notice, which shows the given text.
        CpNoticeDialog dialog = new CpNoticeDialog(mContext);
        dialog.setStartAction(R.string.str_ok, new CpNoticeDialog.StartClickListener() {
            @Override
            public void onClick() {
                dialog.dismiss();
            }
        });
        dialog.setDesc(desc);
        dialog.show();
    }
    
    /**
     * 戒指列表弹窗
     *
     * @param data 数据
     */
    public void showPropDialog(final PropBean data) {
        // Uses the same liveness guard as showCpInfoDialog; data itself must be non-null, because
        // propDetails is read from it.
        if (null != mContext && (!(mContext instanceof Activity) || !((Activity) mContext).isFinishing())) {
        
            List<PropDetailBean> list = data.propDetails;
            
            RingChooseDialog dialog = new RingChooseDialog(mContext, list, false);
            dialog.setChooseListener(new MemberClickListener() {
                @Override
                public void onItemClick(Object object, int pos) {
                    chooseRing((PropDetailBean) object, pos);
                }
                
                public void chooseRing(PropDetailBean object, int pos) {
                    // propId is held as a string and parsed here. A non-numeric id throws
                    // NumberFormatException before bindRing runs.
                    mPresenter.bindRing(Integer.parseInt(object.propId), object);
                }
            });
            dialog.show();
        }
    }
    
    /**
     * 没有戒指弹窗，跳转to 购买戒指
     */
    public void showNoRingDialog() {
        // Offers to buy a ring: cancel only dismisses, and confirm opens the product package
        // screen.
        new NewTipsDialog.NewTipsDialogBuilder(this)
                .setContent(getString(R.string.str_you_have_no_ring))
                .setCancel(getString(R.string.str_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setConfirm(getString(R.string.str_buy_now), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        RoomNavigator.openProductPackage(CoupleHomeActivity.this, 0);
                    }
                }).create().show();
    }
    
    /**
     * Reloads the home info when the CP state changes
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void giftReceiver(CpStateChange change) {
        // Delivered on the main thread, so the reload and the view updates that follow run on the
        // UI thread.
        if (null != cpPresenter) {
            cpPresenter.loadHomeInfo();
        }
    }
    
    public void showRingPreview(PropDetailBean data) {
        // An effect resource is preferred and loaded through the cached loader; without one, the
        // plain prop image URL is shown instead.
        if (data.propEffect != null) {
            ImageLoader.loadWithCache(data.propEffect, marriedRing, Integer.MAX_VALUE);
        } else {
            ImageLoadUtils.loadImage(marriedRing, data.propUrl);
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        
        // 自定义手动 resume
        if (null != cpPresenter) {
            // The base class's resume handling is not relied on; the presenter gets its resume
            // call explicitly.
            cpPresenter.onResume();
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    
        // Matches the registration in afterInject, so events stop reaching a destroyed screen.
        EventBus.getDefault().unregister(this);
        // Stops ticks that would otherwise keep writing to a destroyed layout.
        if (marryingTimer != null) {
            marryingTimer.cancel();
            marryingTimer = null;
        }
    }
}
