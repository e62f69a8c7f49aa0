/*
 * Shows a pop-up for buying one LiveProductItem. It lists payment ways in a RecyclerView, lets the
 * user pick one, and then starts either an in-app billing purchase or a server-created order for
 * other channels. initViews either takes the Google Play ways straight from BillingPayManager or
 * first asks the server for a channel type and filters by it, and both paths end in
 * refreshPayWays. The current choice lives in each PayWayResponse.isSelect flag, which item clicks
 * write and which refreshPayWays and onConfirmPay read. refreshProductInfo fills in the name and
 * price, and does nothing until initViews has bound the views.
 */
package com.telritix.quabevo.room.purchase;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dordeno.vivashow.library.commonutils.ClickUtils;
import com.telritix.quabevo.common.user.AppConfig;
import com.telritix.quabevo.common.JsonUtils;
import com.telritix.quabevo.common.pay.BillingPayManager;
import com.telritix.quabevo.common.pay.bean.CreateOrderNewAo;
import com.telritix.quabevo.common.pay.bean.Order;
import com.telritix.quabevo.common.pay.bean.PayWayResponse;
import com.telritix.quabevo.common.widget.WrapContentLinearLayoutManager;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.purchase.data.OrderResponseExtra;
import com.telritix.quabevo.room.purchase.data.PayWayChannelBean;
import com.telritix.quabevo.room.purchase.data.PurchaseRequests;
import com.telritix.quabevo.room.widget.BasePopView;
import com.telritix.service.room.LiveProductItem;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import java.math.BigDecimal;
import java.util.List;

public class CoinsPayPopView extends BasePopView {
    private TextView productNameTipText;
    private TextView productNameText;
    private TextView confirmButton;
    private TextView priceText;
    private TextView discountCoinsText;
    private RecyclerView mRecyclerView;
    private PayWayAdapter payWayAdapter;
    /**
     * Pay ways currently shown. It is null until the first load, refreshPayWays replaces an empty
     * value with the Google Play ways, and onConfirmPay reads it to find the selected channel.
     */
    private List<PayWayResponse> payWayList;
    // 传入的商品信息
    private LiveProductItem liveProductItem;
    /**
     * The product is stored before initViews runs, because the pay-way callbacks and the bonus
     * label read liveProductItem. contentView is only used after super(context) returns.
     */
    public CoinsPayPopView(Context context,
                           LiveProductItem liveProductItem) {
        super(context);
        this.liveProductItem = liveProductItem;
        initViews(contentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dateu_coins_pay_view;
    }


    private void initViews(View view) {
        // Tapping the dimmed background closes the pop-up without buying anything.
        View backgroundLayout = view.findViewById(R.id.img_background);
        backgroundLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        productNameText = view.findViewById(R.id.tv_confirm_product_name);
        discountCoinsText = view.findViewById(R.id.payview_discount_coins);
        confirmButton = view.findViewById(R.id.tv_confirm);
        priceText = view.findViewById(R.id.tv_confirm_price);
        productNameTipText = view.findViewById(R.id.tv_confirm_product_name_tip);
        productNameTipText.setText("Gem Type");
        mRecyclerView = view.findViewById(R.id.recyclerView);
        productNameTipText = view.findViewById(R.id.tv_confirm_product_name_tip);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeated fast taps are dropped, so one confirm does not start two purchases or
                // two orders.
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                onConfirmPay();
            }
        });

        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mContext));
        // Starts with no data; refreshPayWays fills the list once the pay ways are known.
        payWayAdapter = new PayWayAdapter(null);
        mRecyclerView.setAdapter(payWayAdapter);
        payWayAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Every flag is cleared before the tapped one is set, so exactly one way is
                // selected. The choice is also stored in BillingPayManager.
                List<PayWayResponse> payWayList = payWayAdapter.getData();
                for (PayWayResponse payWayResponse : payWayList) {
                    payWayResponse.isSelect = false;
                }
                PayWayResponse payWayResponse = payWayList.get(position);
                payWayResponse.isSelect = true;
                BillingPayManager.getInstance().setSelectedPayWayId(payWayResponse.id);
                payWayAdapter.notifyDataSetChanged();

                // The bonus is item count times the way's presentRate, truncated. For example, 100
                // coins at 0.1 gives "+10", while 5 coins at 0.1 gives 0.5, which truncates to 0
                // and hides the label.
                if(liveProductItem != null) {
                    int present = (int)(liveProductItem.getItemCount() * payWayResponse.presentRate);
                    if(present > 0) {
                        discountCoinsText.setVisibility(View.VISIBLE);
                        discountCoinsText.setText("+" + present);
                    } else {
                        discountCoinsText.setVisibility(View.GONE);
                        discountCoinsText.setText("");
                    }
                }
            }
        });

        // When shouldShowPay is true the Google Play ways are used directly; otherwise the
        // server's channel type decides which ways are filtered in.
        if(BillingPayManager.getInstance().shouldShowPay()) {
            payWayList = BillingPayManager.getInstance().getGooglePlayPayWays();
            refreshPayWays();
        } else {
            PurchaseRequests.queryPayChannel(new RetrofitCallback<PayWayChannelBean>() {
                @Override
                public void onSuccess(PayWayChannelBean data) {
                    // A null body leaves payWayList unchanged, and refreshPayWays then falls back
                    // to the Google Play ways.
                    if(data != null) {
                        BillingPayManager.getInstance().setChannelType(data.channelType);
                        payWayList = BillingPayManager.getInstance().filterPayWaysByType(data.channelType);
                    }
                    refreshPayWays();
                }

                @Override
                public void onError(int code, String msg) {
                    // On failure the list is still refreshed, so the Google Play fallback is
                    // shown.
                    super.onError(code, msg);
                    refreshPayWays();
                }
            });
        }
    }

    /**
     * Fills the adapter, shows the bonus for the first selected way, and shows the
     * select-pay-method header only when there are two or more ways.
     */
    private void refreshPayWays() {
        // A missing or empty list is replaced with the Google Play ways, so a failed channel query
        // still offers a way to pay.
        if(payWayList == null || payWayList.size() == 0) {
            payWayList = BillingPayManager.getInstance().getGooglePlayPayWays();
        }
        payWayAdapter.setNewData(payWayList);

        if(liveProductItem != null) {
            if(payWayList == null || payWayList.size() == 0) {
                return;
            }

            // Only the first selected way counts. If no way is selected, the bonus label keeps its
            // current state.
            for (PayWayResponse payWayResponse : payWayList) {
                if(payWayResponse.isSelect) {
                    int present = (int)(liveProductItem.getItemCount() * payWayResponse.presentRate);
                    if(present > 0) {
                        discountCoinsText.setVisibility(View.VISIBLE);
                        discountCoinsText.setText("+" + present);
                    } else {
                        discountCoinsText.setVisibility(View.GONE);
                        discountCoinsText.setText("");
                    }
                    break;
                }
            }
        }

        contentView.findViewById(R.id.select_pay_method).setVisibility(payWayList == null || payWayList.size() <= 1 ? View.GONE : View.VISIBLE);
    }

    /**
     * The loop has no break, so if several ways were flagged the last one wins; item clicks keep
     * only one flagged.
     */
    private void onConfirmPay() {
        if(payWayList == null || payWayList.size() == 0) {
            return;
        }

        String payChannel = null;
        for (PayWayResponse payWayResponse : payWayList) {
            if(payWayResponse.isSelect) {
                payChannel = payWayResponse.payChannel;
            }
        }
        // A null or empty channel, or the "googleplay" channel, goes through in-app billing, which
        // closes the pop-up through DismissRunnable. Any other channel creates a server order.
        if(TextUtils.isEmpty(payChannel) || TextUtils.equals(payChannel, "googleplay")) {
            BillingPayManager.getInstance().purchaseInApp((Activity)mContext, liveProductItem, new DismissRunnable(this));
        } else if(payChannel != null) {
            createOrderAndPay(liveProductItem, payChannel);
        }
    }

    /**
     * Returns early until the views are bound. When there is a title, its first character is used
     * as the price prefix: a title of "$4.99" with price 4.99 shows "$5". Without a title the
     * prefix is ₹ for the India build and $ otherwise.
     */
    public void refreshProductInfo() {
        if (productNameText == null) {
            return;
        }
        String productName = liveProductItem.getName() == null ? "" :
                liveProductItem.getName();
        productNameText.setText(productName);

        if (TextUtils.isEmpty(liveProductItem.getTitle())) {
            priceText.setText((com.telritix.quabevo.common.user.AppConfig.isIndiaApp() ? "₹" : "$") + formatPrice(liveProductItem.getPrice()));
        } else {
            priceText.setText(liveProductItem.getTitle().substring(0, 1) + formatPrice(liveProductItem.getPrice()));
        }
    }

    /**
     * Null, infinite or NaN gives "0". Rounding mode 4 is BigDecimal.ROUND_HALF_UP, so 12.5
     * becomes "13" and 12.49 becomes "12". Building from String.valueOf uses the double's short
     * decimal form rather than its exact binary value.
     */
    public static String formatPrice(Double price) {
        if (price == null || Double.isInfinite(price) || Double.isNaN(price)) {
            return "0";
        } else {
            BigDecimal bigDecimal = new BigDecimal(String.valueOf(price));
            //保留整数，四舍五入
            return bigDecimal.setScale(0, 4).toString();
        }
    }

    /**
     * bizVersion is 2 on API 30 and above, or on older versions when some activity can handle the
     * default UPI URL; otherwise it stays 1.
     */
    private void createOrderAndPay(LiveProductItem product, String payChannel) {
        int bizVersion = 1;
        boolean payByCenterWay = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            payByCenterWay = true;
        } else {
            Intent upiIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.getUpiPayDefaultUrl()));
            ComponentName info = upiIntent.resolveActivity(mContext.getPackageManager());
            if (info != null) {
                payByCenterWay = true;
            }
        }
        if (payByCenterWay) {
            bizVersion = 2;
        }
        PaymentUtils.createOrder(mContext, product, bizVersion, payChannel, new PaymentUtils.OrderCallback() {
            @Override
            public void onOrderCreated(CreateOrderNewAo request, Order response) {
                // A null order does nothing, and the pop-up stays open.
                if (response == null) {
                    return;
                }
                OrderResponseExtra orderResponseExtra = JsonUtils.fromJson(response.getExtra(), OrderResponseExtra.class);
                // A non-empty upi field opens PayActivity, with the order id and chosen channel
                // copied into the extra. Otherwise launchPaytm handles the order. The pop-up is
                // dismissed in both cases.
                if (orderResponseExtra != null && !TextUtils.isEmpty(orderResponseExtra.upi)) {
                    orderResponseExtra.orderId = response.orderId;
                    orderResponseExtra.payChannel = payChannel;
                    PayActivity.Companion.openActivity(mContext, product, orderResponseExtra);
                } else {
                    PaymentUtils.launchPaytm(mContext, response);
                }
                dismiss();
            }

            // Nothing is done here: createOrder has already shown the failure toast and hidden the
            // loading dialog, and the pop-up stays open for another try.
            @Override
            public void onError(int code, String message) {}
        });
    }
}
