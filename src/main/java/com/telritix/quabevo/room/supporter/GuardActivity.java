/*
 * Shows the guard page for one user: their avatar, the top three supporters on podium slots, a
 * list of recent gift senders, the viewer's own guard score, and buttons to protect, send a gift,
 * open the full ranking or open a tips page. GuardPresent is built from the launching intent,
 * fetches the guard info and calls back into loadAvatar, showGuardList, showRecentGifts,
 * updateProtectState and showGuardScore. A successful protect or a confirmed gift reloads the info
 * with a score animation and sets needRefresh, which selfFinish returns to the caller under result
 * code 1002. The activity is an EventBus subscriber from afterInject until onDestroy, and it plays
 * a gift effect only for gifts the current user sends to the shown user.
 */
package com.telritix.quabevo.room.supporter;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dordeno.vivashow.library.commonutils.PreferenceUtils;
import com.telritix.quabevo.common.base.mvp.BaseMVPActivity;
import com.telritix.quabevo.common.base.mvp.BasePresenter;
import com.telritix.quabevo.common.user.AppConfig;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.common.util.ImageLoadUtils;
import com.telritix.quabevo.common.widget.ErrorStatusLayout;
import com.telritix.quabevo.common.widget.WrapContentLinearLayoutManager;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.RoomNavigator;
import com.telritix.quabevo.room.couple.CoupleRankView;
import com.telritix.quabevo.room.gift.BaseGiftDialog;
import com.telritix.quabevo.room.gift.UserGiftPanel;
import com.telritix.quabevo.room.gift.receiver.controller.GiftView;
import com.telritix.quabevo.room.supporter.bean.GuardInfoBean;
import com.telritix.quabevo.room.supporter.bean.RecentGiftBean;
import com.telritix.quabevo.room.supporter.bean.SupporterBean;
import com.telritix.service.data.EventBusBaseData;
import com.telritix.service.locator.ServiceLocator;
import com.telritix.service.room.GiftModel;
import com.telritix.service.room.RoomService;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description:守护页面
 */
public class GuardActivity extends BaseMVPActivity<GuardPresent> implements View.OnClickListener {

    /**
     * Circular avatar of the guarded user, filled by loadAvatar when the presenter starts.
     */
    private ImageView iv_avatar;

    /**
     * Holds the viewer's guard score, either set directly or counted up by animateScore; on the
     * viewer's own page it holds their user name instead.
     */
    private TextView myPointsText;

    /**
     * Switched to its empty state by showRecentGifts when there are no recent gifts.
     */
    private ErrorStatusLayout errorStatusLayout;
    private TextView seeAllText;
    private ImageView backButton;

    // 镇楼Guard
    private CoupleRankView firstCoupleView;
    private CoupleRankView secondCoupleView;
    private CoupleRankView thirdCoupleView;
    private TextView firstNameText;
    private TextView secondNameText;
    private TextView thirdNameText;
    private TextView firstScoreText;
    private TextView secondScoreText;
    private TextView thirdScoreText;
    /**
     * Placeholder images for empty podium slots; showGuardList hides one once a supporter fills
     * that rank.
     */
    private ImageView firstSofaImage;
    private ImageView secondSofaImage;
    private ImageView thirdSofaImage;

    // 最近互动
    private RecyclerView recentGiftRecycler;
    private RecentGiftAdapter recentGiftAdapter;

    private TextView myPointsTipsText;
    private LinearLayout protectLayout;
    private LinearLayout unlockLayout;
    private LinearLayout sendGiftLayout;
    private ImageView tipsButton;
    /**
     * The same instance that initPresenter returns; click handlers use it, and giftReceiver reads
     * its uid to filter gift events.
     */
    private GuardPresent presenter;

    /**
     * giftView and rootView are the targets passed to RoomService when a gift effect plays.
     */
    private GiftView giftView;
    private RelativeLayout rootView;

    /**
     * Hands the launching intent to the presenter so that onDataStart can read appId, userId,
     * userAvatar, userName and uid from it.
     */
    @Override
    public BasePresenter initPresenter() {
        presenter = new GuardPresent();
        presenter.setArguments(getIntent());
        return presenter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guard;
    }

    /**
     * Registration is guarded by isRegistered because EventBus throws if the same subscriber is
     * registered twice. Views must be found in initView before initListener attaches click
     * listeners to them.
     */
    @Override
    protected void afterInject() {
        super.afterInject();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
        initListener();
    }

    private void initView() {
        rootView = findViewById(R.id.root_view);
        iv_avatar = findViewById(R.id.guard_avatar);

        myPointsText = findViewById(R.id.guard_my_points);
        myPointsTipsText = findViewById(R.id.guard_my_points_tips);
        protectLayout = findViewById(R.id.guard_protect_layout);
        errorStatusLayout = findViewById(R.id.guard_status_layout);
        seeAllText = findViewById(R.id.guard_see_all);
        backButton = findViewById(R.id.guard_back);

        firstCoupleView = findViewById(R.id.couple_view_first);
        secondCoupleView = findViewById(R.id.couple_view_second);
        thirdCoupleView = findViewById(R.id.couple_view_third);

        firstNameText = findViewById(R.id.tv_name_first);
        secondNameText = findViewById(R.id.tv_name_second);
        thirdNameText = findViewById(R.id.tv_name_third);

        firstScoreText = findViewById(R.id.tv_score_first);
        secondScoreText = findViewById(R.id.tv_score_second);
        thirdScoreText = findViewById(R.id.tv_score_third);

        firstSofaImage = findViewById(R.id.couple_sofo_first);
        secondSofaImage = findViewById(R.id.couple_sofo_second);
        thirdSofaImage = findViewById(R.id.couple_sofo_third);

        recentGiftRecycler = findViewById(R.id.guard_recently_gift);

        unlockLayout = findViewById(R.id.you_can_unlock_layout);
        sendGiftLayout = findViewById(R.id.guard_send_gift);
        tipsButton = findViewById(R.id.guard_tips);
        giftView = (GiftView) findViewById(R.id.giftview);

        recentGiftRecycler.setLayoutManager(new WrapContentLinearLayoutManager(this));
        recentGiftRecycler.setNestedScrollingEnabled(false); //完美解决recyclerView嵌套滑动问题
        // The adapter starts with no data; showRecentGifts fills it later through setNewData.
        recentGiftAdapter = new RecentGiftAdapter(R.layout.item_recent_gift_layout, null);
        recentGiftRecycler.setAdapter(recentGiftAdapter);
        recentGiftAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only a tap on a row's avatar opens a profile, and it uses that row's uid.
                if (view.getId() == R.id.recent_gift_avatar) {
                    RecentGiftBean item = (RecentGiftBean) adapter.getItem(position);
                    RoomNavigator.openUserProfile(GuardActivity.this, item.uid);
                }
            }
        });
    }

    /**
     * Set to true after a successful protect (by the presenter) or a confirmed gift. selfFinish
     * returns it in the result intent so the caller knows whether to reload.
     */
    boolean needRefresh;

    private void initListener() {
        seeAllText.setOnClickListener(this);
        backButton.setOnClickListener(this);
        sendGiftLayout.setOnClickListener(this);

        // The protect layout gets no listener here; updateProtectState attaches one only in the
        // unprotected state.
        tipsButton.setOnClickListener(this);
    }

    public void loadAvatar(String url) {
        ImageLoadUtils.loadCircleImage(iv_avatar, url);
    }

    /**
     * Fills up to three podium slots from list positions 0 to 2. For example, a two-item list
     * fills the first and second slots, and the third slot keeps its sofa placeholder and whatever
     * text it had. A null nickname leaves the previous name in place. A null list changes nothing.
     */
    protected void showGuardList(List<SupporterBean> list) {
        if (list != null) {
            if (list.size() > 2) {
                thirdSofaImage.setVisibility(View.GONE);
                SupporterBean supporterBean = list.get(2);
                thirdCoupleView.setImageUrl(this, supporterBean.headImg, supporterBean.uid);
                if (supporterBean.nickName != null) {
                    thirdNameText.setText(supporterBean.nickName);
                }
                thirdScoreText.setText(String.valueOf(supporterBean.guardScore));
            }

            if (list.size() > 1) {
                secondSofaImage.setVisibility(View.GONE);
                SupporterBean supporterBean = list.get(1);
                secondCoupleView.setImageUrl(this, supporterBean.headImg, supporterBean.uid);
                if (supporterBean.nickName != null) {
                    secondNameText.setText(supporterBean.nickName);
                }
                secondScoreText.setText(String.valueOf(supporterBean.guardScore));
            }

            if (list.size() > 0) {
                firstSofaImage.setVisibility(View.GONE);
                SupporterBean supporterBean = list.get(0);
                firstCoupleView.setImageUrl(this, supporterBean.headImg, supporterBean.uid);
                if (supporterBean.nickName != null) {
                    firstNameText.setText(supporterBean.nickName);
                }
                firstScoreText.setText(String.valueOf(supporterBean.guardScore));
            }
        }
    }

    /**
     * A non-empty list replaces the adapter data. A null or empty list only switches the layout to
     * its empty state and leaves the adapter's data as it was.
     */
    protected void showRecentGifts(List<RecentGiftBean> list) {
        if (list != null && list.size() > 0) {
            if (recentGiftAdapter != null) {
                recentGiftAdapter.setNewData(list);
            }
        } else {
            errorStatusLayout.showEmpty();
        }
    }

    /**
     * Protected today means a grey background, no clicks and the "already" icon. Otherwise the
     * view gets a pink background and this activity as its click listener. The icon view is looked
     * up again on each call.
     */
    public void updateProtectState(boolean isProtected) {
        if (isProtected) {
            protectLayout.setBackgroundResource(R.drawable.shape_12r_bdbdbd);
            protectLayout.setClickable(false);
            ImageView protectIcon = findViewById(R.id.guard_protect_icon);
            protectIcon.setImageResource(R.drawable.guard_protect_icon_already);
        } else {
            protectLayout.setBackgroundResource(R.drawable.shape_12r_ff97ab);
            protectLayout.setOnClickListener(this);

            ImageView protectIcon = findViewById(R.id.guard_protect_icon);
            protectIcon.setImageResource(R.drawable.guard_protect_icon);
        }
    }

    /**
     * When the current user is the guarded user, their name replaces the score, and the protect,
     * unlock and send-gift views are hidden. Otherwise the score is shown, animated from before
     * when needAnim is set, and the unlock hint appears unless the stored flag is true. A null
     * bean only makes the tips text visible.
     */
    public synchronized void showGuardScore(GuardInfoBean.GuardScoreResultBean bean, boolean needAnim, int before) {
        if (bean != null) {
            if (TextUtils.equals(UserSession.getUserId(), bean.getBeGuardUserId())) {
                myPointsTipsText.setVisibility(View.GONE);
                myPointsText.setText(UserSession.getUserName());

                protectLayout.setVisibility(View.GONE);
                unlockLayout.setVisibility(View.GONE);
                sendGiftLayout.setVisibility(View.GONE);
            } else {
                myPointsTipsText.setVisibility(View.VISIBLE);
                protectLayout.setVisibility(View.VISIBLE);

                if (needAnim) {
                    animateScore(bean.getGuardScore(), before);
                } else {
                    myPointsText.setText(String.valueOf(bean.getGuardScore()));
                }

                // The preference defaults to false, so the unlock hint shows until that flag has
                // been stored as true.
                boolean hasShowUnlock = PreferenceUtils.getBoolean(mContext, "has_show_cp_home", false);
                unlockLayout.setVisibility(hasShowUnlock ? View.GONE : View.VISIBLE);
                sendGiftLayout.setVisibility(View.VISIBLE);
            }
        } else {
            myPointsTipsText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Counts the score text from before to num over 2000 ms with an ease-in-out curve. For
     * example, with before 120 and num 130, the text passes through whole numbers from 120 up to
     * 130.
     */
    private void animateScore(final int num, int before) {
        ValueAnimator animator = ValueAnimator.ofInt(before, num);
        animator.setDuration(2000);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int currentValue = (Integer) animation.getAnimatedValue();
                myPointsText.setText(String.valueOf(currentValue));
            }
        });
        animator.start();
    }

    /**
     * Called on the main thread for every EventBusBaseData that is posted; only the
     * SpecialEffectGift key is handled. The event map's string fields are copied into a GiftModel.
     * parseInt requires goodsNum and effectDuration to hold integer strings.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void giftReceiver(EventBusBaseData greetData) {
        if (greetData.KEY.equals(EventBusBaseData.SpecialEffectGift)) {
            HashMap<String, String> hashMap = greetData.map;
            GiftModel giftModel = new GiftModel();
            giftModel.sendUserPic = hashMap.get("senderHeadImg"); //发送人头像
            giftModel.sendUserName = hashMap.get("senderNickName"); //发送人名字
            giftModel.sendUserId = hashMap.get("senderUserId"); //发送人id
            giftModel.giftPic = hashMap.get("goodsImgUrl"); //礼物图片
            giftModel.dnickname = hashMap.get("receiverNickName");
            giftModel.giftId = hashMap.get("goodsId");//礼物ID
            giftModel.giftCuont = Integer.parseInt(hashMap.get("goodsNum"));//礼物数量
            giftModel.goodsType = hashMap.get("goodsType");
            String targetId = hashMap.get("targetId");
            giftModel.effectDuration = Integer.parseInt(hashMap.get("effectDuration"));
            giftModel.goodsSpeUrl = hashMap.get("goodsSpeUrl");
            // The noble level comes from the current session, which matches the check below that
            // the sender is the current user.
            giftModel.nobleLevel = UserSession.getNobleLevel();
            // 仅展示自己送给当前页面用户的礼物动画
            if (TextUtils.equals(String.valueOf(presenter.uid), targetId)
                    && TextUtils.equals(UserSession.getUserId(), giftModel.sendUserId)) {
                // The gift is bound to giftView first and then shown over rootView, both with the
                // same model.
                ServiceLocator.getService(RoomService.class).bindGift(giftView, giftModel);
                ServiceLocator.getService(RoomService.class).showGift(this, rootView, giftModel);
            }
        }
    }

    /**
     * Opens the gift panel for targetId; the presenter passes its uid. On confirm, the page
     * reloads with an animated score and is marked for refresh on exit.
     */
    public void showGiftDialog(String targetId) {
        UserGiftPanel userGiftPanel = new UserGiftPanel(mContext, 1, targetId);
        userGiftPanel.setSelectListener(new BaseGiftDialog.GiftSelectListener() {
            @Override
            public void onGiftConfirmed() {
                presenter.loadGuardInfo(true);
                needRefresh = true;
            }
        });
        userGiftPanel.show();
    }

    /**
     * Dispatches by view id. Protect and see-all go through the presenter, and tips opens the
     * configured web page.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.guard_back) {
            selfFinish();
        } else if (id == R.id.guard_see_all) {
            if (presenter != null) {
                presenter.openGuardList();
            }
        } else if (id == R.id.guard_protect_layout) {
            if (presenter != null) {
                presenter.protect();
            }
        } else if (id == R.id.guard_send_gift) {
            presenter.sendGift();
        } else if (id == R.id.guard_tips) {
            RoomNavigator.openWebPage(this, AppConfig.supportTipsUrl, getString(R.string.str_tips));
        }
    }

    /**
     * Used by both the back button and the hardware back key, so the caller always gets result
     * code 1002 with the needRefresh extra.
     */
    private void selfFinish() {
        Intent intent = new Intent();
        intent.putExtra("needRefresh", needRefresh);
        setResult(1002, intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here so that finishing always goes through selfFinish and sets the
        // result.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            selfFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering balances the registration in afterInject. releaseGiftHelper lets
        // RoomService release what bindGift and showGift set up.
        EventBus.getDefault().unregister(this);
        ServiceLocator.getService(RoomService.class).releaseGiftHelper();

    }
}
