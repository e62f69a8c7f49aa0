/*
 * Shows a preview dialog for one ring item taken from a GiftMap and lets the user buy it for
 * themselves or send it to an online friend. afterInject fills the views from giftMap.goodsDto.
 * For items on sale it also builds a three-column grid of duration options, and the one checked
 * option sets the shown price. The confirm button calls purchaseForSelf. The send button calls
 * showOnLineUser, which fetches friends and passes the chosen one to purchaseForFriend. Both
 * purchase paths send a buyProp order, and on error code 3002003 they close the dialog and open
 * PurchasePopView through showPurchasePop.
 */
package com.telritix.quabevo.room.product;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telritix.quabevo.common.bean.CommonAo;
import com.telritix.quabevo.common.bean.UserOnlineBean;
import com.telritix.quabevo.common.pay.bean.CreateOrderAo;
import com.telritix.quabevo.common.pay.bean.Order;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.common.widget.BaseDialog;
import com.telritix.quabevo.common.widget.CamdyImageView;
import com.telritix.quabevo.common.widget.UserOnLineDialog;
import com.telritix.quabevo.room.room.WrapGridLayoutManager;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.gift.GiftMap;
import com.telritix.quabevo.room.purchase.PurchasePopView;
import com.telritix.quabevo.room.room.data.PropDetailBean;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import com.telritix.quabevo.room.purchase.data.PurchaseRequests;

import androidx.annotation.NonNull;

import com.telritix.quabevo.common.gift.ImageLoader;

import com.quabevo.activitylib.luckybox.callback.CommonListener;

import com.telritix.quabevo.common.api.ApiRequests;

import com.telritix.service.PageSource;

import java.util.List;

import com.telritix.quabevo.room.store.PurchaseBaseDialog;

public class RingsPreviewDialog extends BaseDialog {
    /**
     * Source of every value the dialog shows; the purchase methods also read goodsDto.id from it,
     * so goodsDto is expected to be non-null whenever giftMap is.
     */
    public GiftMap giftMap;

    /**
     * purchaseListener may be null, because its single use in the success path of purchaseForSelf
     * is null-checked.
     */
    public RingsPreviewDialog(@NonNull Context context, GiftMap giftMap, CommonListener purchaseListener) {
        super(context);
        this.giftMap = giftMap;
        this.purchaseListener = purchaseListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_rings_preview;
    }

    /**
     * Only a successful purchase for self calls onClose on this listener; a successful gift to a
     * friend does not.
     */
    public CommonListener purchaseListener;

    @Override
    public void afterInject() {
        // A null giftMap closes the dialog before any view lookup, so no later step sees a null
        // map.
        if (this.giftMap == null) {
            dismiss();
            return;
        }
        TopRoundView topColor = findViewById(R.id.ring_top_color);
        CamdyImageView avatar = findViewById(R.id.ring_url_avatar);
        TextView title = findViewById(R.id.ring_title);
        ImageView priceIcon = findViewById(R.id.ring_price_icon);
        TextView priceTxt = findViewById(R.id.ring_price);
        TextView confirm = findViewById(R.id.ring_confirm);
        TextView send = findViewById(R.id.ring_send);
        TextView guardValue = findViewById(R.id.ring_guard_value);
        TextView explain = findViewById(R.id.ring_explain);
        RecyclerView recyclerView = findViewById(R.id.rings_time_rv);
        LinearLayout layoutForBtn = findViewById(R.id.rings_action_layout);
        topColor.setColor(giftMap.goodsDto.goodsBgColor);
        // A non-empty effect URL takes precedence over the plain goods image url for the avatar.
        if (!TextUtils.isEmpty(giftMap.goodsDto.effect)) {
            ImageLoader.loadUrl(avatar, giftMap.goodsDto.effect, Integer.MAX_VALUE);
        } else {
            ImageLoader.load(avatar, giftMap.goodsDto.url);
        }
        title.setText(giftMap.goodsDto.title);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                purchaseForSelf();
            }
        });
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOnLineUser();
            }
        });
        // Only extendType 8 gets a price, the benefits text and the duration grid; any other value
        // hides the price icon and both buttons and shows the not-for-sale and event-only texts.
        if (giftMap.goodsDto.extendType != 8) {
            priceIcon.setVisibility(View.GONE);
            layoutForBtn.setVisibility(View.GONE);
            priceTxt.setText(mContext.getString(R.string.str_not_for_sale));
            explain.setText(mContext.getString(R.string.str_introduction));
            guardValue.setText(mContext.getString(R.string.str_this_object_can_only_be_obtained_from_the_event));
        } else {
            explain.setText(giftMap.goodsDto.explain);
            guardValue.setText(mContext.getString(R.string.str_rings_benefits,
                    String.valueOf(giftMap.goodsDto.charm), String.valueOf(giftMap.goodsDto.guardValue)));
            // The adapter starts with no data and receives the details list only when that list is
            // non-empty.
            GridItemAdapter gridItemAdapter = new GridItemAdapter(mContext, null);
            recyclerView.setLayoutManager(new WrapGridLayoutManager(mContext, 3));
            recyclerView.setAdapter(gridItemAdapter);
            List<PropDetailBean> details = giftMap.goodsDto.details;
            if (details != null && details.size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
                // All flags are cleared and the first is set, so exactly one entry is checked when
                // the dialog opens. The adapter holds this same list, so changing a flag changes
                // what its rows show. With three details, the flags become 1,0,0 and the price
                // text comes from details.get(0).price.
                for (PropDetailBean datum : details) {
                    datum.checked = 0;
                }
                details.get(0).checked = 1;//默认是第一个
                priceTxt.setText(PurchaseBaseDialog.formatPrice(details.get(0).price));
                //商品标签点击
                gridItemAdapter.setNewData(details);
                gridItemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // Tapping the already-checked option does nothing, so the price and grid
                        // stay as they are.
                        PropDetailBean bean = (PropDetailBean) adapter.getData().get(position);
                        if (bean.checked == 1) {//已选标签点击
                            return;
                        }
                        // Only the tapped index is set to checked, and the price follows it.
                        // Tapping position 2 of three gives the flags 0,0,1 and the price from
                        // details.get(2).
                        for (int i = 0; i < details.size(); i++) {
                            if (position == i) {
                                details.get(i).checked = 1;
                                priceTxt.setText(PurchaseBaseDialog.formatPrice(details.get(i).price));
                            } else {
                                details.get(i).checked = 0;
                            }
                        }
                        // A full refresh is needed so that convert runs again and every row's
                        // checked look matches the new flags.
                        gridItemAdapter.notifyDataSetChanged();
                    }
                });
            } else {
                // With null or empty details the grid is hidden and the price text is not set by
                // this code.
                recyclerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fetches the invitable friends of the current user; a null or empty result shows a toast
     * instead of opening the picker.
     */
    public final void showOnLineUser() {
        CommonAo commonAo = new CommonAo();
        commonAo.userId = UserSession.getUserId();
        ApiRequests.queryInvitationFriends(commonAo, new RetrofitCallback<List<UserOnlineBean>>() {
            @Override
            public void onSuccess(List<UserOnlineBean> userOnlineBeans) {
                if (userOnlineBeans != null && userOnlineBeans.size() > 0) {
                    UserOnLineDialog inviteDialog = new UserOnLineDialog(mContext, userOnlineBeans);
                    inviteDialog.show();
                    // Choosing a friend closes the picker before the gift order is sent, so the
                    // picker is gone before the purchase result arrives.
                    inviteDialog.setListener(new UserOnLineDialog.InviteListener() {
                        @Override
                        public void onInvite(UserOnlineBean userOnline) {
                            inviteDialog.dismiss();
                            purchaseForFriend(userOnline);
                        }
                    });
                } else {
                    Toast.makeText(mContext, mContext.getString(R.string.str_no_friend_yet), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
                // The server's error message is shown to the user as it is.
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Buys the current goods for the logged-in user, with the user id taken from the register
     * bean. payWay 5 and orderType 8 are fixed. On success the dialog closes, a success toast
     * shows and purchaseListener.onClose runs.
     */
    public final void purchaseForSelf() {
        CreateOrderAo createOrderAo = new CreateOrderAo();
        createOrderAo.userId = UserSession.getRegisterBean(mContext).userInfo.userId;
        createOrderAo.goodsId = giftMap.goodsDto.id;
        createOrderAo.payWay = 5;
        createOrderAo.channel = "huawei/xiaomi";
        createOrderAo.orderType = 8;
        PurchaseRequests.buyProp(createOrderAo, new RetrofitCallback<Order>() {
            @Override
            public void onSuccess(Order o) {
                dismiss();
                Toast.makeText(mContext, mContext.getString(R.string.str_success), Toast.LENGTH_SHORT).show();
                if (null != purchaseListener) {
                    purchaseListener.onClose();
                }
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                // For code 3002003 the dialog closes and the purchase pop-up opens in place of the
                // failure toast; every other code shows the generic failure toast.
                if (code == 3002003) {
                    dismiss();
                    showPurchasePop("ringsPreview");
                } else {
                    Toast.makeText(mContext, mContext.getString(R.string.str_purchase_fail), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onException(Throwable e) {
                super.onException(e);
            }
        });
    }


    /**
     * Builds the same order as purchaseForSelf, adds the friend's appId and userId as the
     * receiver, and handles errors the same way.
     */
    public final void purchaseForFriend(UserOnlineBean friend) {
        CreateOrderAo createOrderAo = new CreateOrderAo();
        createOrderAo.userId = UserSession.getRegisterBean(mContext).userInfo.userId;
        createOrderAo.goodsId = giftMap.goodsDto.id;
        createOrderAo.payWay = 5;
        createOrderAo.channel = "huawei/xiaomi";
        createOrderAo.orderType = 8;
        createOrderAo.receiverAppId = friend.appId;
        createOrderAo.receiverUserId = friend.userId;
        PurchaseRequests.buyProp(createOrderAo, new RetrofitCallback<Order>() {
            @Override
            public void onSuccess(Order o) {
                dismiss();
                Toast.makeText(mContext, mContext.getString(R.string.str_success), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                if (code == 3002003) {
                    dismiss();
                    showPurchasePop("ringsPreview");
                } else {
                    Toast.makeText(mContext, mContext.getString(R.string.str_purchase_fail), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onException(Throwable e) {
                super.onException(e);
            }
        });
    }

    /**
     * Binds each PropDetailBean to a CheckedTextView tag. The checked look is on only when the
     * bean's checked flag equals 1.
     */
    public static class GridItemAdapter extends BaseQuickAdapter<PropDetailBean, BaseViewHolder> {
        private Context context;

        public GridItemAdapter(Context context, List<PropDetailBean> data) {
            super(R.layout.purchase_tag_item_base, data);
            this.context = context;
        }

        @Override
        public void convert(BaseViewHolder helper, PropDetailBean tab) {
            CheckedTextView tagView = helper.getView(R.id.tv_room_tag);
            // The label is built from the charm field plus the days string; a charm of 7 shows 7
            // followed by that string.
            tagView.setText(tab.charm + context.getString(R.string.str_days));
            if (tab.checked == 1) {
                tagView.setChecked(true);
            } else {
                tagView.setChecked(false);
            }
        }
    }

    /**
     * PageSource.payFrom is set before the activity check, so it changes even when no pop-up is
     * shown. mContext is cast to AppCompatActivity, and a destroyed or finishing activity returns
     * without showing anything.
     */
    public final void showPurchasePop(String pageTag) {
        PageSource.payFrom = "FROM_SHOP";
        AppCompatActivity mActivity = (AppCompatActivity) mContext;
        if (mActivity == null || mActivity.isDestroyed() || mActivity.isFinishing()) {
            return;
        }
        FragmentManager manager = mActivity.getSupportFragmentManager();
        PurchasePopView purchasePopView = new PurchasePopView(pageTag);
        // Any exception thrown by show is caught here, so the caller carries on even if the pop-up
        // could not be added.
        try {
            purchasePopView.show(manager, "purchasePopView");
        } catch (Exception e) {
        }
    }

}
