/*
 * Shows a full-screen, bottom-anchored dialog for topping up the account, with two swipeable tabs.
 * On the coins tab, items are bought through BillingPayManager, either directly or through a
 * CoinsPayPopView. On the diamonds tab, options are exchanged through GameHttpHelper. Gold and
 * diamond balances are fetched from the server when the view is created. They are shown again
 * whenever a "refreshAccountGold" string event or an ExchangeDiamondBean arrives on the EventBus,
 * which the view joins in onCreateView and leaves in onDestroy. A successful exchange posts its
 * own ExchangeDiamondBean, so one handler updates this dialog and any other subscriber, and
 * fetched balances are also copied into the stored RegisterBean.
 */
package com.telritix.quabevo.room.purchase;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dynamicload.framework.context.AppContextHolder;
import com.google.android.material.tabs.TabLayout;
import com.dordeno.vivashow.library.commonutils.ClickUtils;
import com.dordeno.vivashow.library.commonutils.NetworkUtils;
import com.dordeno.vivashow.library.commonutils.ToastUtils;
import com.telritix.quabevo.common.pay.BillingPayManager;
import com.telritix.quabevo.common.user.RegisterBean;
import com.telritix.quabevo.common.user.UserInfoBean;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.helper.RegisterHelper;
import com.telritix.quabevo.room.purchase.data.AccountAo;
import com.telritix.quabevo.room.purchase.data.AccountDetail;
import com.telritix.quabevo.room.purchase.data.PurchaseRequests;
import com.telritix.quabevo.room.widget.RtlViewPager;
import com.telritix.service.PageSource;
import com.telritix.service.activity.IActivityService;
import com.telritix.service.locator.ServiceLocator;
import com.telritix.service.room.LiveProductItem;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.javascript.bean.DiamondInfoBean;
import org.cocos2dx.javascript.bean.ExchangeDiamondBean;
import org.cocos2dx.javascript.bean.GameAo;
import org.cocos2dx.javascript.http.GameHttpHelper;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PurchasePopView extends DialogFragment implements View.OnClickListener {
    private Context mContext;
    private TextView tvRemain;
    private ImageView mBtnClose;
    private RtlViewPager viewPager;
    private TextView tvDiamonds;

    public PurchasePopView() {
    }

    /**
     * Clears the shared PageSource.payFrom marker whenever the dialog goes away, whichever path
     * dismissed it.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        PageSource.payFrom = "";
    }

    /**
     * Styles the window each time the fragment starts: transparent background, full width and
     * height anchored at the bottom, and a dim amount of 0 so nothing behind is darkened.
     */
    @Override
    public void onStart() {
        super.onStart();
        Window win = getDialog().getWindow();
        win.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams layoutParams = win.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.dimAmount = 0.0f;
        win.setAttributes(layoutParams);
    }

    /**
     * Ignores taps that come too soon after the previous one, then reacts only to the close
     * button. dismissAllowingStateLoss lets the dialog close even after state has been saved.
     */
    @Override
    public void onClick(View view) {
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        if (view.equals(mBtnClose)) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so each return to the screen rebuilds the tab pages, adds the tab
        // listener again and requests both product lists again.
        initViewpager(view);
    }

    /**
     * Title text and starting tab index (0 coins, 1 diamonds) supplied by the constructors. The
     * empty constructor leaves them null and 0.
     */
    private String from;
    private int currentItem;

    public PurchasePopView(String from) {
        this(from, 0);
    }

    public PurchasePopView(String from, int currentItem) {
        this.from = from;
        this.currentItem = currentItem;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    /**
     * Root view kept from onCreateView so that onResume can build the pager on it.
     */
    private View view;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The hosting activity is kept as the context. Later code casts it to Activity for
        // purchases and for the activity center.
        mContext = getActivity();

        // Inflates through a clone of the inflater themed with gift_dialog, so the layout picks up
        // that style's attributes.
        LayoutInflater contextThemeWrapper = inflater.cloneInContext(new ContextThemeWrapper(getActivity(),
                R.style.gift_dialog));
        view = contextThemeWrapper.inflate(R.layout.popview_purchase, container);
        afterInject(view);
        // EventBus throws if the same subscriber registers twice, hence the check. The matching
        // unregister is in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    /**
     * Binds the static parts of the layout and starts the balance request. The pager itself is
     * built later, in onResume.
     */
    private void afterInject(View view) {
        TextView tvComingFrom = view.findViewById(R.id.tv_pop_coin_title);
        // Keeps the layout's default title when no source text was given.
        if (!TextUtils.isEmpty(from)) {
            tvComingFrom.setText(String.valueOf(from));
        }
        view.findViewById(R.id.img_background).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvRemain = view.findViewById(R.id.tv_balance);
        tvDiamonds = view.findViewById(R.id.tv_balance_diamonds);
        mBtnClose = view.findViewById(R.id.iv_close);
        // The first-recharge badge shows only while the user has not yet paid.
        view.findViewById(R.id.iv_first_recharge).setVisibility(UserSession.isPaid() ? View.GONE : View.VISIBLE);
        mBtnClose.setOnClickListener(this);
        requestRemain();
    }

    private void initViewpager(View view) {
        viewPager = view.findViewById(R.id.vp_purchase);
        TabLayout tabLayout = view.findViewById(R.id.tl_purchase);
        // Tabs are generated from the pager adapter's page titles once setAdapter runs below.
        tabLayout.setupWithViewPager(viewPager);

        // Titles must stay in the same order as createViewList: index 0 is coins, index 1 is
        // diamonds.
        List<String> views = new ArrayList<>();
        views.add(mContext.getString(R.string.str_buy_coins));
        views.add(mContext.getString(R.string.str_dimonds));
        PurchaseListAdapter pagerAdapter = new PurchaseListAdapter(mContext, views, createViewList());
        viewPager.setAdapter(pagerAdapter);
        // The tab listener is attached only after this selection, so it does not fire for the
        // starting tab. The loop below styles that tab by hand instead.
        viewPager.setCurrentItem(currentItem);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                updateTabTextView(tab, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTabTextView(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tabAt = tabLayout.getTabAt(i);
            if (tabAt != null) {
                // updateTabTextView looks for its label inside this custom view, so styling must
                // come after this assignment.
                tabAt.setCustomView(pagerAdapter.getTabView(i));
                if (i == currentItem) {
                    updateTabTextView(tabAt, true);
                }
            }
        }
    }

    /**
     * Switches a tab's label between bold dark (#282828) and medium grey (#BDBDBD), and leaves
     * tabs without text or without a custom view alone. The color is set after the text
     * appearance, so the explicit color is the one that shows.
     */
    private void updateTabTextView(TabLayout.Tab tab, boolean selected) {
        if (tab == null || tab.getText() == null) {
            return;
        }
        View customView = tab.getCustomView();
        if (customView == null) {
            return;
        }
        TextView tabText = customView.findViewById(R.id.rank_tab_item_text);
        tabText.setTextAppearance(mContext, selected ?
                R.style.BoldTextView :
                R.style.MediumTextView);
        tabText.setTextColor(selected ?
                Color.parseColor("#282828") : Color.parseColor("#BDBDBD"));
    }

    private List<View> createViewList() {
        List<View> views = new ArrayList<>();
        views.add(createCoinsView());
        views.add(createDiamondsView());
        return views;
    }

    /**
     * Builds the diamonds page: a three-column grid whose list starts empty and is filled when the
     * exchange configuration arrives. A null response leaves it empty.
     */
    private View createDiamondsView() {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.single_rv_layout, null);
        RecyclerView recyclerView = inflate.findViewById(R.id.single_recycler);
        GridLayoutManager manager = new GridLayoutManager(mContext, 3);
        recyclerView.setLayoutManager(manager);

        DiamondItemAdapter adapter = new DiamondItemAdapter(mContext);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only taps on the diamond_layout child start an exchange.
                if (view.getId() == R.id.diamond_layout) {

                    DiamondInfoBean bean = (DiamondInfoBean) adapter.getData().get(position);
                    if (bean != null) {
                        buyDiamond(bean);
                    }
                }
            }
        });

        GameHttpHelper.queryGdExchangeConfig(new GameAo(), new RetrofitCallback<List<DiamondInfoBean>>() {
            @Override
            public void onSuccess(List<DiamondInfoBean> o) {
                if (o != null) {
                    adapter.setNewData(o);
                }
            }
        });

        return inflate;
    }

    /**
     * Asks the server to exchange the chosen option for the current user, identified by
     * UserSession.
     */
    private void buyDiamond(DiamondInfoBean bean) {
        GameAo ao = new GameAo();
        ao.userId = UserSession.getUserId();
        ao.id = bean.id;
        GameHttpHelper.exchangeDiamonds(ao, new RetrofitCallback<ExchangeDiamondBean>() {
            @Override
            public void onSuccess(ExchangeDiamondBean exchangeDiamondBean) {
                // On success, the new diamond count is stored and the result bean is posted, so
                // onEventArrive here and any other subscribers update their balances.
                // "refreshGiftNum" is a separate string signal.
                if (exchangeDiamondBean != null) {
                    Toast.makeText(mContext, mContext.getString(R.string.str_success), Toast.LENGTH_SHORT).show();
                    UserSession.setDiamonds(mContext, exchangeDiamondBean.diamonds);
                    EventBus.getDefault().post(exchangeDiamondBean);
                    EventBus.getDefault().post("refreshGiftNum");

                }
            }
            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                // Code 30130005 is handled apart. A paying user is moved to the coins tab (index
                // 0), while any other user has this dialog closed and the activity center opened.
                // Every other error code shows the server message as a toast.
                if (code == 30130005) {
                    if (UserSession.isPaid()) {
                        viewPager.setCurrentItem(0);
                    } else {
                        dismiss();
                        ServiceLocator.getService(IActivityService.class).showActivityCenter((Activity) mContext);
                    }
                } else {
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Builds the coins page: a three-column grid that starts with no data. The callback fills it
     * once BillingPayManager has queried its in-app items, which are passed through
     * filterFirstPurchase first.
     */
    private View createCoinsView() {

        View inflate = LayoutInflater.from(mContext).inflate(R.layout.single_rv_layout, null);
        RecyclerView recyclerView = inflate.findViewById(R.id.single_recycler);
        GridLayoutManager linearLayoutManager = new GridLayoutManager(mContext, 3);
        recyclerView.setLayoutManager(linearLayoutManager);
        final PopProductAdapter popProductAdapter = new PopProductAdapter(mContext, null);
        recyclerView.setAdapter(popProductAdapter);
        Runnable callback = new Runnable() {
            @Override
            public void run() {
                if (popProductAdapter != null) {
                    popProductAdapter.setNewData(BillingPayManager.getInstance().filterFirstPurchase(BillingPayManager.getInstance().getInAppItems()));
                }
            }
        };
        BillingPayManager.getInstance().queryInAppItems(callback);

        popProductAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The network check comes before the double-click guard, so every offline tap
                // shows the error toast.
                boolean isAvailable = NetworkUtils.isNetworkAvailable(mContext);
                if (!isAvailable) {
                    ToastUtils.showToast(mContext, mContext.getString(R.string.str_network_error), Toast.LENGTH_SHORT);
                    return;
                }
                LiveProductItem item = (LiveProductItem) adapter.getItem(position);
                if (!ClickUtils.isFastDoubleClick()) {
                    // When the pay-way window is enabled, a CoinsPayPopView for the item is shown
                    // at the bottom and asked to refresh its product info. Otherwise the in-app
                    // purchase starts directly, with null as the third argument.
                    if (BillingPayManager.getInstance().isPayWayWindowOpen()) {
                        CoinsPayPopView popView = new CoinsPayPopView(mContext, item);
                        popView.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                        popView.refreshProductInfo();
                    } else {
                        BillingPayManager.getInstance().purchaseInApp((Activity) mContext, item, null);
                    }
                }
            }
        });

        return inflate;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void stringEventArrive(String event) {
        if (event != null) {
            switch (event) {
                case "refreshAccountGold":
                    requestRemain();
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventArrive(ExchangeDiamondBean exchangeDiamondBean) {
        if (tvRemain != null) {
            tvRemain.setText(String.valueOf(exchangeDiamondBean.gold));
        }
        if (tvDiamonds != null) {
            tvDiamonds.setText(String.valueOf(exchangeDiamondBean.diamonds));
        }
    }

    /**
     * Fetches gold and diamonds for the stored user. If the stored bean has no userInfo, the
     * request goes out with AccountAo's default userId.
     */
    private void requestRemain() {
        AccountAo ao = new AccountAo();
        RegisterBean bean = UserSession.loadRegisterBean(mContext);
        UserInfoBean userInfoBean = bean.userInfo;
        if (userInfoBean != null) {
            ao.userId = userInfoBean.userId;
        }
        PurchaseRequests.getAccountDetail(ao, new RetrofitCallback<AccountDetail>() {
            @Override
            public void onSuccess(AccountDetail accountDetail) {
                // Labels are updated only when both are bound and a detail came back. No onError
                // is overridden here, so a failed request leaves them unchanged.
                if (tvRemain != null && tvDiamonds != null && accountDetail != null) {
                    tvRemain.setText(accountDetail.gold + "");
                    tvDiamonds.setText(accountDetail.diamonds + "");
                }
                // Mirrors star resource, grade, score, pay status, agent limit and both balances
                // into the persisted RegisterBean through RegisterHelper.register. It uses the
                // application context rather than the dialog's context.
                if (accountDetail != null) {
                    RegisterBean registerBean = UserSession.loadRegisterBean(AppContextHolder.getContext());
                    if (registerBean != null) {
                        registerBean.userInfo.starResource = accountDetail.getStarResource();
                        registerBean.userInfo.userGrade = accountDetail.userGrade;
                        registerBean.userInfo.score = accountDetail.score;
                        registerBean.userInfo.payStatus = accountDetail.payStatus;
                        registerBean.userInfo.agentLimit = accountDetail.agentLimit;
                        registerBean.userInfo.gold = accountDetail.gold;
                        registerBean.userInfo.diamonds = accountDetail.diamonds;
                        RegisterHelper.register(AppContextHolder.getContext(), registerBean);
                    }
                }

            }

        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView.
        EventBus.getDefault().unregister(this);
    }
}
