/*
 * Hosts the coin store screen, with gold and diamond purchase fragments in a tabbed ViewPager plus
 * entries for history, the product store, agency sales and the policy pages. During afterInject it
 * registers with EventBus, finds and wires the views, builds the pager, requests the account
 * balance, checks the offline recharge permission and asks the billing manager for products. The
 * balance is refreshed again on a "refreshAccountGold" string event or replaced directly by an
 * ExchangeDiamondBean event, and server values are copied back into the cached RegisterBean.
 * Purchase fragments call checkAgreement before buying, which either returns the product or shows
 * a consent dialog and returns null.
 */
package com.telritix.quabevo.room.purchase;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dynamicload.framework.context.AppContextHolder;
import com.google.android.material.tabs.TabLayout;
import com.telritix.quabevo.common.user.AppConfig;
import com.telritix.quabevo.common.base.BaseActivity;
import com.telritix.quabevo.common.pay.BillingPayManager;
import com.telritix.quabevo.common.pay.bean.AbleAo;
import com.telritix.quabevo.common.user.RegisterBean;
import com.telritix.quabevo.common.user.UserInfoBean;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.common.widget.NewTipsDialog;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.RoomNavigator;
import com.telritix.quabevo.room.helper.RegisterHelper;
import com.telritix.quabevo.room.home.BaseFragmentAdapter;
import com.telritix.quabevo.room.purchase.data.AccountAo;
import com.telritix.quabevo.room.purchase.data.AccountDetail;
import com.telritix.quabevo.room.purchase.data.PurchaseRequests;
import com.telritix.service.PageSource;
import com.telritix.service.room.LiveProductItem;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cocos2dx.javascript.bean.ExchangeDiamondBean;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PurchaseActivity extends BaseActivity implements View.OnClickListener {
    private TabLayout tabLayout;
    private CheckBox cbCustomTipsBox;
    private ImageView ivHistory;
    private TextView tvPurchaseStore;
    private TextView tvDiamondRemain;
    private TextView tvSaleCoins;
    private ImageView ivFirstRecharge;
    private TextView tvRemain;
    private View llSaleCoin;
    private ImageView ivBack;
    private ViewPager viewPager;
    /**
     * Starts false and is set only by a successful isRechargeAble reply; it decides the sales
     * entry's visibility and is sent as a query parameter when that entry opens.
     */
    private boolean offlineRecharge;

    /**
     * Index 0 is the gold fragment and index 1 the diamond fragment; refreshFirstRechargeView and
     * checkAgreement both reach index 0 and check its type with instanceof before casting.
     */
    private List<Fragment> fragmentList = new ArrayList<>();

    /**
     * showPage is the tab index read back in initViewPager: 0 opens gold and 1 opens diamond.
     */
    public static void launch(Context context, int showPage) {
        Intent intent = new Intent(context, PurchaseActivity.class);
        intent.putExtra("PurchaseActivity_showPage", showPage);
        context.startActivity(intent);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_purchase;
    }

    @Override
    protected void afterInject() {
        // EventBus rejects a second registration of the same subscriber, so this guard keeps a
        // repeated afterInject call from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        ivHistory = findViewById(R.id.tv_history);//购买历史记录查询
        tvSaleCoins = findViewById(R.id.tv_sale_coins);
        llSaleCoin = findViewById(R.id.ll_sale_coin);//点击销售金币
        tvPurchaseStore = findViewById(R.id.purchase_store);//购买仓库
        ivFirstRecharge = findViewById(R.id.iv_first_recharge);
        tvRemain = findViewById(R.id.gold_balance);
        tvDiamondRemain = findViewById(R.id.diamond_remain);
        ivBack = findViewById(R.id.purchase_back);
        cbCustomTipsBox = findViewById(R.id.cb_custom_tips_box);

        ivBack.setOnClickListener(this);
        llSaleCoin.setOnClickListener(this);
        tvPurchaseStore.setOnClickListener(this);
        ivHistory.setOnClickListener(this);
        findViewById(R.id.tv_user_agree).setOnClickListener(this);
        findViewById(R.id.tv_privacy).setOnClickListener(this);

        // Every view used by the callbacks below is found before any request is sent;
        // checkOfflineRecharge in particular hides llSaleCoin straight away.
        initViewPager();
        requestRemain();
        checkOfflineRecharge();

        BillingPayManager.getInstance().queryProductsByType(1);
    }


    private void initViewPager() {
        tabLayout = findViewById(R.id.purchase_tl);
        viewPager = findViewById(R.id.purchase_vp);
        // With setupWithViewPager the TabLayout follows adapter changes on the pager, so its tabs
        // are filled in when the adapter is set below.
        tabLayout.setupWithViewPager(viewPager);
        // Clearing first keeps the list at exactly two fragments if the pager is built again.
        fragmentList.clear();
        fragmentList.add(new GoldPayFragment());
        fragmentList.add(new DimondPayFragment());

        BaseFragmentAdapter adapter = new BaseFragmentAdapter(getSupportFragmentManager(), fragmentList,
                Arrays.asList(getString(R.string.str_gold), getString(R.string.str_dimond)));
        viewPager.setAdapter(adapter);

        //获取选中的页面，默认金币
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("PurchaseActivity_showPage")) {
            // ViewPager clamps the index to the page range, so a showPage of 5 opens the last tab
            // (index 1) and a negative one opens index 0.
            int showPage = intent.getIntExtra("PurchaseActivity_showPage", 0);
            viewPager.setCurrentItem(showPage);
        }
    }

    private void checkOfflineRecharge() {
        // Hidden until onFinish decides, so the entry does not show while the permission is still
        // unknown.
        llSaleCoin.setVisibility(View.GONE);
        AbleAo ao = new AbleAo();
        ao.uid = UserSession.getUId();
        PurchaseRequests.isRechargeAble(ao, new RetrofitCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean able) {
                offlineRecharge = able;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Reads the cached user, which requestRemain keeps up to date. Example: an
                // agentLimit of 0 with offlineRecharge false leaves the entry hidden, while an
                // agentLimit of 3 shows it whatever the permission is.
                UserInfoBean userInfo = UserSession.loadRegisterBean(mContext).userInfo;
                //当代理余额大于0时显示余额入口，否则如果有权限也显示入口
                if (userInfo.agentLimit > 0 || offlineRecharge) {
                    llSaleCoin.setVisibility(View.VISIBLE);
                }
                // The label shows agentLimit even when the entry stays hidden.
                tvSaleCoins.setText(String.valueOf(userInfo.agentLimit));
            }
        });
    }

    private void refreshFirstRechargeView() {
        // Paid users lose the first-recharge banner, and the gold fragment is told to drop its
        // first-recharge item.
        ivFirstRecharge.setVisibility(UserSession.isPaid() ? View.GONE : View.VISIBLE);

        // Guards against an empty list, so this is a no-op before initViewPager has filled it.
        if (fragmentList.size() > 0) {
            Fragment fragment = fragmentList.get(0);
            if (fragment instanceof GoldPayFragment) {
                ((GoldPayFragment) fragment).removeFirstRechargeItem();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void stringEventArrive(String tag) {
        // A switch on a null String throws, so null tags are skipped first; any tag other than
        // "refreshAccountGold" is ignored.
        if (tag != null) {
            switch (tag) {
                case "refreshAccountGold":
                    requestRemain();
                    break;
            }
        }
    }

    private void requestRemain() {
        AccountAo ao = new AccountAo();
        // The request is built from the cached user; with no userInfo the userId keeps its default
        // in AccountAo.
        RegisterBean registerBean = UserSession.loadRegisterBean(AppContextHolder.getContext());
        UserInfoBean userInfo = registerBean.userInfo;
        if (userInfo != null) {
            ao.userId = userInfo.userId;
        }
        PurchaseRequests.getAccountDetail(ao, new RetrofitCallback<AccountDetail>() {
            @Override
            public void onSuccess(AccountDetail accountDetail) {
                if (accountDetail != null) {
                    // The server values go to the labels first, so the screen updates even when no
                    // RegisterBean is cached.
                    tvRemain.setText(accountDetail.gold + "");
                    tvDiamondRemain.setText(accountDetail.diamonds + "");
                    // refresh client
                    RegisterBean registerBean = UserSession.loadRegisterBean(AppContextHolder.getContext());
                    if (registerBean != null) {
                        registerBean.userInfo.starResource = accountDetail.getStarResource();
                        registerBean.userInfo.userGrade = accountDetail.userGrade;
                        registerBean.userInfo.score = accountDetail.score;
                        registerBean.userInfo.payStatus = accountDetail.payStatus;
                        registerBean.userInfo.gold = accountDetail.gold;
                        registerBean.userInfo.diamonds = accountDetail.diamonds;
                        registerBean.userInfo.agentLimit = accountDetail.agentLimit;
                        RegisterHelper.register(AppContextHolder.getContext(), registerBean);
                    }
                    // This runs after the cached values are updated, and only when the server
                    // returned a detail.
                    refreshFirstRechargeView();
                }
            }
        });
    }

    /**
     * 展示金币信息，钻石信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventArrive(ExchangeDiamondBean event) {
        // Registration happens before the views are found in afterInject, so an event arriving in
        // that gap would meet null fields; these checks skip it.
        if (tvRemain != null) {
            tvRemain.setText(String.valueOf(event.gold));
        }
        if (tvDiamondRemain != null) {
            tvDiamondRemain.setText(String.valueOf(event.diamonds));
        }
    }


    @Override
    public void onClick(View v) {
        // The two policy links are matched by id because they are not kept in fields, while the
        // other views are compared with the stored references.
        if (v.getId() == R.id.tv_privacy) {
            // 隐私政策
            RoomNavigator.openWebPage(this, AppConfig.privacyUrl,
                    getString(R.string.str_privacy_policy));
        } else if (v.getId() == R.id.tv_user_agree) {
            // 用户协议
            RoomNavigator.openWebPage(this, AppConfig.serviceUrl,
                    getString(R.string.str_user_agreement));
        } else if (v.equals(ivBack)) {
            // 返回
            finish();
        } else if (v.equals(llSaleCoin)) {
            // 销售金币
            String agencySalesUrl = com.telritix.quabevo.common.user.AppConfig.getAgencySalesUrl();
            // The permission is passed along as a parameter, for example "offlineRecharge=true"
            // when isRechargeAble succeeded with true.
            RoomNavigator.openWebPageWithUserParams(mContext, agencySalesUrl, "", "offlineRecharge=" + offlineRecharge);
        } else if (v.equals(tvPurchaseStore)) {
            // 框架仓库
            RoomNavigator.openProductPackage(this, 0);
        } else if (v.equals(ivHistory)) {
            // 历史
            CoinsHistoryActivity.launch(mContext);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared purchase source when this screen goes away.
        PageSource.payFrom = "";
        // Pairs with the registration in afterInject, so no events reach this activity after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 购买前需要先同意购买协议，否则提示去同意
     */
    public LiveProductItem checkAgreement(final LiveProductItem product) {
        if (cbCustomTipsBox != null) {
            if (cbCustomTipsBox.isChecked()) {
                return product;
            } else {
                new NewTipsDialog.NewTipsDialogBuilder(this)
                        .setContent("You need agree our User Agreement & Privacy Policy to purchase coins.")
                        .setConfirm("Agree", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                cbCustomTipsBox.setChecked(true);
                                // The purchase is resumed through fragmentList index 0, not
                                // through the fragment that called checkAgreement.
                                Fragment fragment = fragmentList.get(0);
                                if (fragment instanceof GoldPayFragment) {
                                    ((GoldPayFragment)fragment).startPurchase(product);
                                }
                            }
                        }).setCancel("Disagree", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
                // Null tells the caller that nothing should be bought now; the dialog buttons take
                // over from here.
                return null;
            }
        }
        return product;
    }

}
