/*
 * Abstract purchase dialog for one GiftMap product. afterInject looks up the views, lets the
 * subclass fill the content area through bindContentLayout, and lists the product's PropDetailBean
 * options in a three-column grid with the first option checked. Tapping an option moves the single
 * checked flag to it and shows its rounded price. Buy orders the checked option for the current
 * user and passes its index to onPurchaseSuccess; Send loads invitation friends and orders the
 * checked option as a gift for the chosen one. Both order paths handle errors the same way, where
 * code 3002003 closes the dialog and opens a recharge prompt.
 */
package com.telritix.quabevo.room.store;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telritix.quabevo.common.bean.CommonAo;
import com.telritix.quabevo.common.bean.UserOnlineBean;
import com.telritix.quabevo.common.pay.bean.CreateOrderAo;
import com.telritix.quabevo.common.pay.bean.Order;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.common.widget.BaseDialog;
import com.telritix.quabevo.common.widget.UserOnLineDialog;
import com.telritix.quabevo.room.ActivityMgr;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.gift.GiftMap;
import com.telritix.quabevo.room.room.data.PropDetailBean;
import com.telritix.quabevo.room.widget.ConfirmDialog;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import com.telritix.quabevo.room.purchase.data.PurchaseRequests;
import androidx.annotation.NonNull;
import com.telritix.quabevo.common.api.ApiRequests;

import java.math.BigDecimal;
import java.util.List;

public abstract class PurchaseBaseDialog extends BaseDialog implements View.OnClickListener {
    public TextView nameView;
    public TextView amountView;
    public TextView sendView, buyView;
    public FrameLayout contentLayout;
    public RecyclerView gridView;
    /**
     * Stays null when goodsDto has no details, and purchaseGoods and giftToUser then return
     * without ordering.
     */
    public GridItemAdapter gridAdapter;

    public GiftMap giftMap;
    /**
     * Copied into every CreateOrderAo this dialog sends, for both buying and gifting.
     */
    public int orderType;

    public PurchaseBaseDialog(@NonNull Context context, GiftMap giftMap, int orderType) {
        super(context);
        this.giftMap = giftMap;
        this.orderType = orderType;
    }

    @Override
    public int getLayoutId() {
        return R.layout.haya_dialog_product_purchase_base;
    }

    /**
     * Called only after purchaseGoods succeeds, once the dialog is dismissed; checkedIndex indexes
     * giftMap.goodsDto.details.
     */
    public abstract void onPurchaseSuccess(Context context, GiftMap giftMap, int checkedIndex);

    /**
     * Called from afterInject before the other views are looked up, so inside it nameView,
     * amountView and gridAdapter are still unset.
     */
    public abstract void bindContentLayout(FrameLayout contentLayout);

    @Override
    public void afterInject() {
        contentLayout = (FrameLayout) findViewById(R.id.purchase_base_content_layout);
        bindContentLayout(contentLayout);
        nameView = (TextView) findViewById(R.id.purchase_base_name);
        amountView = (TextView) findViewById(R.id.purchase_base_amount);
        gridView = (RecyclerView) findViewById(R.id.purchase_base_grid);
        sendView = (TextView) findViewById(R.id.purchase_base_send);
        buyView = (TextView) findViewById(R.id.purchase_base_buy);
        GridLayoutManager gridTaLayoutManager = new GridLayoutManager(mContext, 3);
        gridView.setLayoutManager(gridTaLayoutManager);

        // The click listener captures this list and changes it in place, so the checked flags
        // inside giftMap itself record the selection.
        final List<PropDetailBean> details = giftMap.goodsDto.details;
        if (details != null && details.size() > 0) {
            gridView.setVisibility(View.VISIBLE);
            // Each pass clears option i and re-checks option 0, so after the loop only the first
            // option is checked; for three options the flags end as 1, 0, 0.
            for (int i = 0; i < details.size(); i++) {
                details.get(i).checked = 0;
                details.get(0).checked = 1;
            }
            gridAdapter = new GridItemAdapter(mContext, details);
            gridView.setAdapter(gridAdapter);

            gridAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Tapping the option that is already checked does nothing. Otherwise the
                    // tapped position becomes the single checked option, the amount shows its
                    // price through formatPrice, and the whole grid is redrawn so the old
                    // selection unchecks.
                    if (((PropDetailBean) adapter.getData().get(position)).checked == 1) {
                        return;
                    } else {
                        for (int i = 0; i < details.size(); i++) {
                            if (position == i) {
                                details.get(i).checked = 1;
                                amountView.setText(formatPrice(details.get(i).price));
                            } else {
                                details.get(i).checked = 0;
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            });

        } else {
            // With no options the grid is hidden and gridAdapter stays null, which turns both
            // order buttons into no-ops.
            gridView.setVisibility(View.GONE);
        }

        nameView.setText(giftMap.goodsDto.title);
        // The starting amount is goodsDto.price shown as is, not the first option's price through
        // formatPrice; it changes only when another option is tapped.
        amountView.setText(giftMap.goodsDto.price);
        sendView.setOnClickListener(this);
        buyView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.purchase_base_send) {
            // 显示在线用户
            showOnLineUser();
        } else if (viewId == R.id.purchase_base_buy) {
            purchaseGoods();
        }
    }

    public void purchaseGoods() {
        if (gridAdapter == null) {
            return;
        }
        // Falls back to index 0 when nothing is checked, and break keeps the first checked option
        // if more than one carries the flag.
        int checkedIndex = 0;
        for (int i = 0; i < gridAdapter.getData().size(); i++) {
            if (gridAdapter.getData().get(i).checked == 1) {
                checkedIndex = i;
                break;
            }
        }

        CreateOrderAo ao = new CreateOrderAo();
        ao.userId = UserSession.getRegisterBean(mContext).userInfo.userId;
        ao.goodsId = giftMap.goodsDto.details.get(checkedIndex).propId;
        ao.payWay = 5;
        ao.orderType = orderType;
        // checkedIndex is reassigned in the loop, so it is not effectively final and the anonymous
        // callback cannot capture it; this copy can.
        int finalCheckedIndex = checkedIndex;
        PurchaseRequests.buyProp(ao, new RetrofitCallback<Order>() {
            @Override
            public void onError(int errCode, String message) {
                super.onError(errCode, message);
                // On that code the dialog is dismissed first and then the recharge prompt is
                // shown; every other code shows the server message as a short toast and leaves the
                // dialog open.
                if (errCode == 3002003) {
                    //余额不足
                    dismiss();
                    showRechargeDialog();
                } else {
                    Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onSuccess(Order data) {
                dismiss();
                onPurchaseSuccess(PurchaseBaseDialog.this.mContext, giftMap, finalCheckedIndex);
            }

            @Override
            public void onException(Throwable throwable) {
                super.onException(throwable);
            }
        });
    }

    public void showRechargeDialog() {
        // The prompt is skipped unless the context is an Activity that is not finishing.
        if (mContext instanceof Activity
                && !((Activity) mContext).isFinishing()) {
            final ConfirmDialog confirmDialog = new ConfirmDialog(mContext);
            confirmDialog.setMessage(R.string.str_not_enough_coins_want_to_recharge);
            confirmDialog.setPositiveButton(
                    R.string.str_ok, new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onClick() {
                            confirmDialog.dismiss();
                            // The cast holds because the enclosing check already required mContext
                            // to be an Activity.
                            ActivityMgr.openPurchaseAt((Activity) PurchaseBaseDialog.this.mContext, 0);
                        }
                    });
            confirmDialog.setNegativeButton(
                    R.string.str_cancel, new ConfirmDialog.CancelListener() {
                        @Override
                        public void onClick() {
                            confirmDialog.dismiss();
                        }
                    });
            confirmDialog.show();
        }
    }

    public void giftToUser(UserOnlineBean bean) {
        if (gridAdapter == null) {
            return;
        }
        // Starts at -1 and the loop has no break, so the last checked option wins; if none is
        // checked, goodsId is left unset on the order.
        int checkedIndex = -1;
        for (int i = 0; i < gridAdapter.getData().size(); i++) {
            if (gridAdapter.getData().get(i).checked == 1) {
                checkedIndex = i;
            }
        }

        CreateOrderAo ao = new CreateOrderAo();
        ao.userId = UserSession.getRegisterBean(mContext).userInfo.userId;
        if (checkedIndex > -1) {
            ao.goodsId = giftMap.goodsDto.details.get(checkedIndex).propId;
        }
        ao.payWay = 5;
        ao.orderType = orderType;
        // These two receiver fields are the only request fields that purchaseGoods does not set.
        ao.receiverAppId = bean.appId;
        ao.receiverUserId = bean.userId;
        PurchaseRequests.buyProp(ao, new RetrofitCallback<Order>() {
            @Override
            public void onError(int errCode, String message) {
                super.onError(errCode, message);
                if (errCode == 3002003) {
                    //余额不足
                    dismiss();
                    showRechargeDialog();
                } else {
                    Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onSuccess(Order data) {
                // On gift success the dialog only dismisses and shows a toast; onPurchaseSuccess
                // is not called on this path.
                PurchaseBaseDialog.this.dismiss();
                Toast.makeText(mContext, mContext.getString(R.string.str_success), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onException(Throwable throwable) {
                super.onException(throwable);
            }
        });
    }

    public final void showOnLineUser() {
        CommonAo ao = new CommonAo();
        ao.userId = UserSession.getUserId();
        ApiRequests.queryInvitationFriends(ao, new RetrofitCallback<List<UserOnlineBean>>() {
            @Override
            public void onError(int errCode, String message) {
                super.onError(errCode, message);
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(List<UserOnlineBean> beans) {
                // A null or empty list shows the no-friend toast instead of a picker.
                if (beans != null && beans.size() > 0) {
                    final UserOnLineDialog dialog = new UserOnLineDialog(mContext, beans);
                    dialog.show();
                    // Picking a friend closes the picker and sends the gift order. This dialog
                    // stays open until that order succeeds or fails with the low-balance code.
                    dialog.setListener(new UserOnLineDialog.InviteListener() {
                        @Override
                        public void onInvite(UserOnlineBean bean) {
                            dialog.dismiss();
                            giftToUser(bean);
                        }
                    });
                } else {
                    Toast.makeText(mContext, mContext.getString(R.string.str_no_friend_yet), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public static String formatPrice(Double price) {
        // Null, infinite or NaN prices show as "0". Otherwise String.valueOf gives BigDecimal the
        // short decimal text rather than the exact binary double, and the value is rounded half up
        // to a whole number: 12.5 gives "13", 12.49 gives "12", -2.5 gives "-3", and 1.0E10 gives
        // "10000000000".
        if (null == price || Double.isInfinite(price) || Double.isNaN(price)) {
            return "0";
        } else {
            BigDecimal bigDecimal = new BigDecimal(String.valueOf(price));
            return bigDecimal.setScale(0, BigDecimal.ROUND_HALF_UP).toString();
        }
    }

    /**
     * Shows each option as a CheckedTextView. The selection lives in PropDetailBean.checked, not
     * in the view, so the grid must be redrawn after the flags change.
     */
    public static class GridItemAdapter extends BaseQuickAdapter<PropDetailBean, BaseViewHolder> {
        private Context context;

        public GridItemAdapter(Context context, List<PropDetailBean> data) {
            super(R.layout.purchase_tag_item_base, data);
            this.context = context;
        }

        @Override
        public void convert(BaseViewHolder helper, PropDetailBean item) {
            CheckedTextView tv = ((CheckedTextView) helper.getView(R.id.tv_room_tag));
            // The label is the charm value with the str_days text appended.
            tv.setText(item.charm + context.getString(R.string.str_days));
            // Only a flag of exactly 1 checks the view; any other value unchecks it, which also
            // resets views that are reused.
            if (item.checked == 1) {
                tv.setChecked(true);
            } else {
                tv.setChecked(false);
            }
        }
    }
}
