/*
 * Screen that shows the subscription tiers as swipeable tabs, one VipFragment per subscription
 * product, plus an overlay gallery of privilege details. afterInject asks BillingPayManager for
 * the subscription items and builds the tabs only in that callback. loadAccountInfo fetches the
 * user's noble level, stores it in UserSession and refreshes whatever fragments exist at that
 * moment. A tap in a fragment's grid calls showPrivilegeGallery, which fills flTopContent with a
 * MyAdapter pager; tab changes keep that adapter's tier in step, and back or a page's close button
 * hides the overlay.
 */
package com.telritix.quabevo.room.vip;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.dordeno.vivashow.library.commonutils.ClickUtils;
import com.dordeno.vivashow.library.commonutils.NetworkUtils;
import com.dordeno.vivashow.library.commonutils.ToastUtils;
import com.telritix.quabevo.common.LayoutUtils;
import com.telritix.quabevo.common.base.BaseActivity;
import com.telritix.quabevo.common.pay.BillingPayManager;
import com.telritix.quabevo.common.user.AppConfig;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.RoomNavigator;
import com.telritix.quabevo.room.home.BaseFragmentAdapter;
import com.telritix.quabevo.room.purchase.data.AccountAo;
import com.telritix.quabevo.room.purchase.data.AccountDetail;
import com.telritix.quabevo.room.purchase.data.PurchaseRequests;
import com.telritix.quabevo.room.widget.RtlViewPager;
import com.telritix.service.room.LiveProductItem;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VipActivity extends BaseActivity implements View.OnClickListener {
    private ImageView ivBack;
    private TextView tvConfirm;
    private TextView tvUnused;
    private ImageView ivQuestion;
    private RtlViewPager viewPager;
    private TabLayout tabLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vip;
    }

    @Override
    protected void afterInject() {
        ivBack = findViewById(R.id.iv_back);
        tvConfirm = findViewById(R.id.tv_confirm);
        ivQuestion = findViewById(R.id.iv_question);
        viewPager = findViewById(R.id.view_pager);
        tabLayout = findViewById(R.id.tablayout);
        ivQuestion.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        // Registered here and unregistered in onDestroy, so stringEventArrive receives events only
        // while the activity is alive.
        EventBus.getDefault().register(this);
        // The list is emptied before the asynchronous product query, so initViewPager appends to a
        // fresh list.
        fragments.clear();
        BillingPayManager.getInstance().querySubsItems(new Runnable() {
            @Override
            public void run() {
                initViewPager();
            }
        });

        flTopContent = findViewById(R.id.fl_top_content);
        flTopContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // The overlay consumes every touch and has an empty click listener, so taps on the gallery
        // backdrop never reach the tabs beneath it.
        flTopContent.setOnTouchListener(ConsumeTouchListener.consumeTouchInstance);

        galleryViewPager = findViewById(R.id.vp_gallery_vp);
        // loadAccountInfo returns before its callback runs, so its refresh can find no fragments
        // if the subscription items arrive later; each fragment still reads UserSession when its
        // view is built.
        loadAccountInfo();
        BillingPayManager.getInstance().queryProductsByType(2);
    }

    private void initViewPager() {
        // Item i gets tier index i and pageItemCounts[i] as the number of privileges it shows
        // unlocked; for example, the second item gets 7.
        List<LiveProductItem> productItems = BillingPayManager.getInstance().getSubsItems();
        for (int i = 0; i < productItems.size(); i++) {
            fragments.add(VipFragment.newInstance(i, pageItemCounts[i], productItems.get(i)));
        }
        titleList.clear();
        // Titles run from king to knight in right-to-left layouts and from knight to king
        // otherwise, while the fragments stay in product order.
        if (LayoutUtils.isRtlLayout(mContext)) {
            titleList.add(mContext.getString(R.string.str_king));
            titleList.add(mContext.getString(R.string.str_general));
            titleList.add(mContext.getString(R.string.str_duke));
            titleList.add(mContext.getString(R.string.str_knight));
        } else {
            titleList.add(mContext.getString(R.string.str_knight));
            titleList.add(mContext.getString(R.string.str_duke));
            titleList.add(mContext.getString(R.string.str_general));
            titleList.add(mContext.getString(R.string.str_king));
        }
        // The tabs are linked before the adapter is attached, and they take their labels from
        // fragmentAdapter.getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setAdapter(fragmentAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Selecting a tab re-reads the stored membership for that page and, if the gallery
                // has been opened before, switches the gallery's tier to the page index.
                fragments.get(position).refresh();
                if (vipAdapter != null) {

                    vipAdapter.setFlag(position);
                }

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        if (v.equals(ivBack)) {
            finish();
        } else if (v.equals(tvConfirm)) {
            if (!NetworkUtils.isNetworkAvailable(mContext)) {
                ToastUtils.show(mContext, getString(R.string.str_network_error), Toast.LENGTH_SHORT);
                return;
            }
            // A confirm label of exactly Brought stops here with a toast.
            if (tvConfirm.getText().toString().equals("Brought")) {
                ToastUtils.show(mContext, "You are already a member", Toast.LENGTH_SHORT);
                return;
            }
        } else if (v.equals(ivQuestion)) {
            RoomNavigator.openWebPage(mContext, AppConfig.aristocracyTipsUrl, "");
        }

    }

    /**
     * Built when the activity object is constructed. It reads fragments and titleList each time it
     * is asked, so both lists must be filled before it is set on the pager.
     */
    BaseFragmentAdapter fragmentAdapter = new BaseFragmentAdapter(getSupportFragmentManager()) {

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titleList.get(position);
        }

    };

    private List<VipFragment> fragments = new ArrayList<>();
    private List<String> titleList = new ArrayList<>();


    /**
     * Privileges unlocked per tier index (4, 7, 10, 10), the same counts MyAdapter uses for its
     * page count.
     */
    private int[] pageItemCounts = new int[]{4, 7, 10, 10};
    private MyAdapter vipAdapter;

    /**
     * 账户信息(包括权益信息)
     */
    private void loadAccountInfo() {
        AccountAo accountAo = new AccountAo();
        accountAo.userId = UserSession.getUserId();
        accountAo.category = 0;
        PurchaseRequests.getAccountIntegral(accountAo, new RetrofitCallback<AccountDetail>() {
            @Override
            public void onSuccess(AccountDetail account) {
                // A null account leaves UserSession unchanged but still refreshes the fragments,
                // passing buy way 0, which lets the subscribe button open the payment view.
                if (account != null) {
                    UserSession.setNobleLevel(mContext, account.nobleLevel);
                    UserSession.setNobleExpire(mContext, account.nobleExpire);
                }
                for (int i = 0; i < fragments.size(); i++) {
                    VipFragment vipFragment = fragments.get(i);
                    vipFragment.refresh();
                    vipFragment.refreshNobleBuyWay(account == null ? 0 : account.nobleBuyWay);
                }
            }


            @Override
            public void onFinish() {
                super.onFinish();

            }
        });
    }


    /**
     * 接收字符串事件，收到 refreshAccountVip 时刷新各页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void stringEventArrive(String s) {

        // Only the exact string refreshAccountVip triggers a refresh; null and all other strings
        // are ignored.
        if (s == null) return;
        switch (s) {
            case "refreshAccountVip":
                for (int i = 0; i < fragments.size(); i++) {
                    VipFragment vipFragment = fragments.get(i);
                    vipFragment.refresh();
                }
                break;
            default:

        }
    }

    FrameLayout flTopContent;
    private ViewPager galleryViewPager;

    public void showPrivilegeGallery(int level, int position) {
        // These returns skip privileges a tier does not include: tier 0 covers positions 0-3 and
        // tier 1 covers 0-6, so tier 0 with position 5 opens nothing.
        if (level == 0 && position >= 4) {
            return;
        }
        if (level == 1 && position >= 7) {
            return;

        }
        if (galleryViewPager != null) {
            flTopContent.setVisibility(View.VISIBLE);
            // A new adapter is built on each opening, and setFlag turns the zero-based tier into
            // MyAdapter's one-based level; for example, tier 2 gives level 3 with ten pages.
            vipAdapter = new MyAdapter(this);
            vipAdapter.setFlag(level);
            galleryViewPager.setAdapter(vipAdapter);
            galleryViewPager.setOffscreenPageLimit(3);

            //设置左右页面的外边距
            galleryViewPager.setPageMargin(10);
            galleryViewPager.setPageTransformer(true, new ScalePageTransformer());


            // Jumps straight to the tapped privilege without a scroll animation.
            galleryViewPager.setCurrentItem(position, false);


        }


    }

    @Override
    public void onBackPressed() {
        // Back closes the overlay first; the activity handles back normally only when the overlay
        // is hidden.
        if (flTopContent != null && flTopContent.getVisibility() == View.VISIBLE) {
            flTopContent.setVisibility(View.GONE);

        } else {
            super.onBackPressed();
        }
    }

    /**
     * Returning true tells the view system the touch was handled.
     */
    static boolean consumeTouchEvent(View view, MotionEvent event) {
        return true;
    }

    public void hideTopContent() {
        if (flTopContent != null) {
            flTopContent.setVisibility(View.GONE);
        }
    }
}
