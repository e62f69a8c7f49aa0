/*
 * Lists in-app coin products from the billing manager and starts a purchase when one is tapped.
 * The product list arrives asynchronously and passes through filterFirstPurchase before display. A
 * tap must pass a network check and the hosting PurchaseActivity's agreement check. startPurchase
 * then either opens a payment-method popup or hands the product straight to the billing flow.
 * removeFirstRechargeItem drops the first-recharge product once the user has paid, and onDestroy
 * clears the recorded payment source.
 */
package com.telritix.quabevo.room.purchase;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dordeno.vivashow.library.commonutils.ClickUtils;
import com.dordeno.vivashow.library.commonutils.NetworkUtils;
import com.dordeno.vivashow.library.commonutils.ToastUtils;
import com.telritix.quabevo.common.ActivityTracker;
import com.telritix.quabevo.common.base.BaseFragment;
import com.telritix.quabevo.common.pay.BillingPayManager;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.common.widget.WrapContentLinearLayoutManager;
import com.telritix.quabevo.room.R;
import com.telritix.service.PageSource;
import com.telritix.service.room.LiveProductItem;

import java.util.Iterator;

public class GoldPayFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private ProductItemAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_gold_pay;
    }

    @Override
    protected void afterInject(View rootView) {
        super.afterInject(rootView);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mContext));
        adapter = new ProductItemAdapter(null);
        recyclerView.setAdapter(adapter);
        // The callback reads the already fetched items from the singleton, so the list is filled
        // only after the query completes.
        BillingPayManager.getInstance().queryInAppItems(new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                    adapter.setNewData(BillingPayManager.getInstance().filterFirstPurchase(BillingPayManager.getInstance().getInAppItems()));
                }
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (!NetworkUtils.isNetworkAvailable(mContext)) {
                    ToastUtils.showToast(mContext, getString(R.string.str_network_error), Toast.LENGTH_SHORT);
                    return;
                }
                LiveProductItem productItem = (LiveProductItem) adapter.getItem(position);
                if (productItem == null) {
                    return;
                }
                // A purchase starts only when the host is a PurchaseActivity and its
                // checkAgreement returns non-null; with any other host, taps do nothing.
                if (mContext instanceof PurchaseActivity
                        && ((PurchaseActivity) mContext).checkAgreement(productItem) != null) {
                    startPurchase(productItem);
                }
            }
        });
    }

    public void startPurchase(LiveProductItem productItem) {
        // Drops rapid repeat taps, so one product does not start two purchase flows.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        if (BillingPayManager.getInstance().isPayWayWindowOpen()) {
            // The popup anchors at the bottom of the most recently tracked activity's window,
            // which need not be this fragment's host.
            CoinsPayPopView coinsPayPopView = new CoinsPayPopView(mContext, productItem);
            coinsPayPopView.showAtLocation(ActivityTracker.getInstance().getLastActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            coinsPayPopView.refreshProductInfo();
        } else {
            // When called from the click handler the context is a PurchaseActivity, so the cast
            // holds there.
            BillingPayManager.getInstance().purchaseInApp((Activity) mContext, productItem, null);
        }
    }
    /**
     * 判断如果用户产生过支付、且配置表标记为首冲档位则移除该档位
     */
    public void removeFirstRechargeItem() {
        if (adapter == null) {
            return;
        }
        boolean dataRefresh = false;
        Iterator<LiveProductItem> iterator = adapter.getData().iterator();
        while (iterator.hasNext()) {
            LiveProductItem productItem = iterator.next();
            // The paid check runs only for the matching config id, and the loop stops after the
            // first removal, so at most one item is removed.
            if (TextUtils.equals(productItem.getConfigId(), "quabevo_in_first")
                    && UserSession.isPaid()) {
                iterator.remove();
                dataRefresh = true;
                break;
            }
        }
        if (dataRefresh) {
            // Refreshes only when something was removed, because the iterator changed the
            // adapter's list directly.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the static source value, which other screens share, when this fragment goes away.
        PageSource.payFrom = "";
    }
}
