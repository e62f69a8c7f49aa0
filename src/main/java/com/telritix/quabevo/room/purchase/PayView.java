/*
 * Shows a bottom-sheet style purchase confirmation for one LiveProductItem and lets the user pick
 * a payment way before paying. The pay-way list comes from GooglePayManager's cache or, if that is
 * not loaded yet, from a channel query. It is shown through refreshPayWays, and each selection is
 * written back into the shared GooglePayManager. bindProduct fills the name and price and later
 * swaps in the store price. confirmPay then either starts a Google Play purchase or creates a
 * server order through PayHelper, which opens a Paytm payment or PayActivity.
 */
package com.telritix.quabevo.room.purchase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telritix.quabevo.room.purchase.data.PurchaseRequests;
import billing.ProductDetailsListener;
import com.telritix.quabevo.common.JsonUtils;

import com.android.billingclient.api.ProductDetails;
import com.dordeno.vivashow.library.commonutils.ClickUtils;
import com.telritix.quabevo.common.user.AppConfig;
import com.telritix.quabevo.common.pay.GooglePayManager;
import com.telritix.quabevo.common.pay.bean.CreateOrderNewAo;
import com.telritix.quabevo.common.pay.bean.Order;
import com.telritix.quabevo.common.pay.bean.PayWayResponse;
import com.telritix.quabevo.common.widget.WrapContentLinearLayoutManager;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.purchase.data.OrderResponseExtra;
import com.telritix.quabevo.room.purchase.data.PayWayChannelBean;
import com.telritix.quabevo.room.widget.BasePopView;
import com.telritix.service.room.LiveProductItem;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import java.math.BigDecimal;
import java.util.List;

public class PayView extends BasePopView {
    public TextView productNameText;
    public TextView priceText;
    public TextView confirmButton;
    public TextView discountCoinsText;
    public RecyclerView recyclerView;
    public PayAdapter payAdapter;
    public TextView gemTypeTip;
    /**
     * Ways currently shown and read by confirmPay. It is filled asynchronously by the channel
     * callback, so confirmPay returns early until it is non-empty.
     */
    public List<PayWayResponse> payWayList;
    public LiveProductItem productItem;

    public PayView(Context context, LiveProductItem productItem) {
        super(context);
        this.productItem = productItem;
        initViews(rootView);
    }

    /**
     * Rounds to a whole number with HALF_UP, for example 12.5 gives "13" and 12.49 gives "12".
     * Going through String.valueOf rounds the printed decimal rather than the double's binary
     * expansion. Null, NaN and infinite values give "0".
     */
    public static String formatPriceValue(Double price) {
        if (price == null || Double.isInfinite(price) || Double.isNaN(price)) {
            return "0";
        } else {
            return new BigDecimal(String.valueOf(price)).setScale(0, BigDecimal.ROUND_HALF_UP).toString();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dateu_coins_pay_view;
    }

    public final void initViews(View root) {
        // Tapping the dimmed background closes the popup.
        root.findViewById(R.id.img_background).setOnClickListener(v -> {
            dismiss();
        });
        productNameText = root.findViewById(R.id.tv_confirm_product_name);
        discountCoinsText = root.findViewById(R.id.payview_discount_coins);
        confirmButton = root.findViewById(R.id.tv_confirm);
        priceText = root.findViewById(R.id.tv_confirm_price);

        gemTypeTip = root.findViewById(R.id.tv_confirm_product_name_tip);
        gemTypeTip.setText("Gem Type");

        recyclerView = root.findViewById(R.id.recyclerView);

        gemTypeTip = root.findViewById(R.id.tv_confirm_product_name_tip);

        confirmButton.setOnClickListener(v -> {
            // Ignores a second tap in quick succession so one press cannot start two purchases or
            // orders.
            if (ClickUtils.isFastDoubleClick()) {
                return;
            }
            confirmPay();
        });

        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        payAdapter = new PayAdapter(null);
        recyclerView.setAdapter(payAdapter);

        // Single-choice selection: every way is cleared, then the tapped one is marked. The whole
        // list is redrawn because the previous selection can be on any row.
        payAdapter.setOnItemClickListener((adapter, view, position) -> {
            List<PayWayResponse> payWayList = payAdapter.getData();
            for (PayWayResponse pres : payWayList) {
                pres.isSelect = false;
            }
            PayWayResponse pay = payWayList.get(position);
            pay.isSelect = true;
            // The chosen id is stored in the shared GooglePayManager, not just in this view.
            GooglePayManager.getInstance().setSelectedPayWayId(pay.id);
            payAdapter.notifyDataSetChanged();
            if (productItem != null) {
                // Bonus is the item count times the way's presentRate, truncated by the int cast.
                // For example, 1000 × 0.1 gives "+100", while 5 × 0.1 = 0.5 becomes 0 and hides
                // the label.
                int full = (int) (productItem.getItemCount() * pay.presentRate);
                if (full > 0) {
                    discountCoinsText.setVisibility(View.VISIBLE);
                    discountCoinsText.setText("+" + full);
                } else {
                    discountCoinsText.setVisibility(View.GONE);
                    discountCoinsText.setText("");
                }
            }
        });
        // Uses the manager's cached ways when available; otherwise it asks the server which
        // channel applies before showing anything.
        if (GooglePayManager.getInstance().isPayWayLoaded()) {
            payWayList = GooglePayManager.getInstance().getPayWayList();
            refreshPayWays();
        } else {
            PurchaseRequests.queryPayChannel(new RetrofitCallback<PayWayChannelBean>() {
                @Override
                public void onError(int code, String msg) {
                    // A failed query still refreshes, and refreshPayWays then falls back to the
                    // manager's full list.
                    super.onError(code, msg);
                    refreshPayWays();
                }

                @Override
                public void onSuccess(PayWayChannelBean payWayChannelBean) {
                    if (payWayChannelBean != null) {
                        // Records the channel type in the manager and keeps only the ways for that
                        // channel.
                        GooglePayManager.getInstance().setChannelType(payWayChannelBean.channelType);
                        payWayList = GooglePayManager.getInstance().getPayWaysByChannel(payWayChannelBean.channelType);
                    }
                    refreshPayWays();
                }
            });
        }
    }

    public final void refreshPayWays() {
        // Falls back to the manager's full list whenever the current one is null or empty.
        if (payWayList == null || payWayList.size() == 0) {
            payWayList = GooglePayManager.getInstance().getPayWayList();
        }
        payAdapter.setNewData(payWayList);
        if (productItem != null) {
            if (payWayList == null || payWayList.size() == 0) {
                return;
            }
            // Shows the bonus for the first way already marked selected, using the same truncating
            // rule as the item click.
            for (PayWayResponse payWay : payWayList) {
                if (payWay.isSelect) {
                    int full = (int) (productItem.getItemCount() * payWay.presentRate);
                    if (full > 0) {
                        discountCoinsText.setVisibility(View.VISIBLE);
                        discountCoinsText.setText("+" + full);
                    } else {
                        discountCoinsText.setVisibility(View.GONE);
                        discountCoinsText.setText("");
                    }
                    break;
                }
            }
        }
        // The "select pay method" header is shown only when there are at least two ways to choose
        // from. It is not reached when productItem is set and the list is still empty, because of
        // the return above.
        rootView.findViewById(R.id.select_pay_method).setVisibility(payWayList == null || payWayList.size() <= 1 ? View.GONE : View.VISIBLE);
    }

    public void bindProduct() {
        // Returns if the views were never bound.
        if (null == productNameText) {
            return;
        }

        String productName = productItem.getName();
        productNameText.setText(productName != null ? productName : "");
        // Without a title the currency symbol is ₹ for Indian users and $ otherwise. With a title,
        // its first character is used as the symbol before the rounded price.
        if(TextUtils.isEmpty(productItem.getTitle())){
            priceText.setText((AppConfig.isIndianUser() ? "₹" : "$") + formatPriceValue(Double.valueOf(productItem.getPrice())));
        }else {
            priceText.setText(productItem.getTitle().substring(0, 1) + formatPriceValue(Double.valueOf(productItem.getPrice())));
        }
        // Asks the billing layer for this product's details. When they arrive, the locally built
        // price is replaced with the store's formatted price. A missing one-time offer throws
        // inside the try and leaves the local price shown.
        GooglePayManager.getInstance().queryProductDetails(productItem.getConfigId(), 1, new ProductDetailsListener() {

            @Override
            public void onProductDetails(ProductDetails response) {
                try {
                    String price = response.getOneTimePurchaseOfferDetails().getFormattedPrice();
                    priceText.setText(price);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Pays with the selected channel; Google Play when none or Google Play is selected.
     */
    public final void confirmPay() {
        if (payWayList == null || payWayList.size() == 0) {
            return;
        }
        String originWay = null;
        // If more than one way is marked, the last marked one wins.
        for (PayWayResponse payWay : payWayList) {
            if (payWay.isSelect) {
                originWay = payWay.payChannel;
            }
        }
        if (TextUtils.isEmpty(originWay) || TextUtils.equals(originWay, "googleplay")) {
            GooglePayManager.getInstance().launchPurchase((Activity) context, productItem, () -> {
                dismiss();
            });
        } else if (originWay != null) {
            createOrder(productItem, originWay);
        }
    }


    public final void createOrder(LiveProductItem product, String payChannel) {
        // Only below Android 11 (R), when an app can open the configured pay URL, preRESTRATE
        // becomes 1. On R and later it stays 0.
        int preRESTRATE = 0;
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.R) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.getPayUrl()));
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                preRESTRATE = 1;
            }
        }
        // Maps preRESTRATE 1 to isPreTest 2 and everything else to 1.
        int isPreTest = preRESTRATE == 1 ? 2 : 1;
        PayHelper.createOrder(context, product, isPreTest, payChannel, new PayHelper.OrderCreateListener() {
            @Override
            public void onOrderCreated(CreateOrderNewAo orderCreate, Order paytmOrder) {
                if (paytmOrder != null) {
                    // The order's extra JSON decides the path. Without a upi value the Paytm flow
                    // starts; with one, the extra gets the order id and channel and PayActivity
                    // opens.
                    OrderResponseExtra extraNew = JsonUtils.fromJson(paytmOrder.getExtra(), OrderResponseExtra.class);
                    if (extraNew == null || TextUtils.isEmpty(extraNew.upi)) {
                        PayHelper.startPaytmPayment(context, paytmOrder);
                    } else {
                        extraNew.orderId = paytmOrder.orderId;
                        extraNew.payChannel = payChannel;
                        PayActivity.Companion.openActivity(context, product, extraNew);
                    }
                    // The popup closes only once an order object was returned.
                    dismiss();
                }
            }

            @Override
            public void onError(int msgID, String desc) {
            }
        });
    }
}
