/*
 * Previews one goods entry with its colored header, image, title, explanation, price and a
 * benefits line built from its charm and guard values. The buy button orders the item for the
 * current user. The send button fetches invitation friends, shows a picker, and orders the item
 * with the chosen friend as receiver. Both orders go through PurchaseRequests.buyProp; success
 * closes the dialog with a toast, and error code 3002003 closes it and opens PurchasePopView
 * through goPurchase. Entries whose extendType is not 8 hide the benefits, buy and send views and
 * show a not-for-sale price.
 */
package com.telritix.quabevo.room.product;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.quabevo.activitylib.luckybox.callback.CommonListener;
import com.telritix.quabevo.common.api.ApiRequests;
import com.telritix.quabevo.common.bean.CommonAo;
import com.telritix.quabevo.common.bean.UserOnlineBean;
import com.telritix.quabevo.common.gift.ImageLoader;
import com.telritix.quabevo.common.pay.bean.CreateOrderAo;
import com.telritix.quabevo.common.pay.bean.Order;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.common.util.ImageLoadUtils;
import com.telritix.quabevo.common.widget.BaseDialog2;
import com.telritix.quabevo.common.widget.CamdyImageView;
import com.telritix.quabevo.common.widget.UserOnLineDialog;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.gift.GiftMap;
import com.telritix.quabevo.room.purchase.PurchasePopView;
import com.telritix.quabevo.room.purchase.data.PurchaseRequests;
import com.telritix.service.PageSource;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import java.util.List;

/**
 * Preview dialog for a ring: buy it for yourself or send it to an online friend.
 */
public class RingPreviewDialog extends BaseDialog2 {
    /**
     * Must carry a non-null goodsDto, because afterInject, confirm and buyForFriend all read it
     * without checks.
     */
    private GiftMap gift;
    /**
     * Optional; only a successful purchase for oneself calls its onClose, and a purchase for a
     * friend does not.
     */
    private CommonListener listener;

    public RingPreviewDialog(Context context, GiftMap gift, CommonListener listener) {
        super(context);
        this.gift = gift;
        this.listener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_rings_preview;
    }

    /**
     * Looks up the views of dialog_rings_preview, fills them from gift.goodsDto and wires the
     * three buttons. Each id must exist in that layout, or the lookup yields null and the first
     * use of that view throws.
     */
    @Override
    protected void afterInject() {
        TopRoundView ring_top_color = findViewById(R.id.ring_top_color);
        CamdyImageView ring_url_avatar = findViewById(R.id.ring_url_avatar);
        TextView ring_title = findViewById(R.id.ring_title);
        ImageView rings_preview_close = findViewById(R.id.rings_preview_close);
        ImageView ring_price_icon = findViewById(R.id.ring_price_icon);
        TextView ring_confirm = findViewById(R.id.ring_confirm);
        TextView ring_send = findViewById(R.id.ring_send);

        TextView ring_price = findViewById(R.id.ring_price);
        TextView ring_guard_value = findViewById(R.id.ring_guard_value);
        TextView ring_explain = findViewById(R.id.ring_explain);

        ring_top_color.setColor(gift.goodsDto.goodsBgColor);
        // A non-empty effect takes priority over the url, so the thumbnail is loaded only when
        // effect is null or empty.
        if (!TextUtils.isEmpty(gift.goodsDto.effect)) {
            ImageLoader.loadUrl(ring_url_avatar, gift.goodsDto.effect, Integer.MAX_VALUE);
        } else {
            ImageLoadUtils.loadThumbnail(ring_url_avatar, gift.goodsDto.url);
        }

        ring_explain.setText(gift.goodsDto.explain);
        ring_title.setText(gift.goodsDto.title);
        ring_price.setText(gift.goodsDto.price);
        // The format string receives charm first and guardValue second, both converted to strings.
        ring_guard_value.setText(mContext.getString(R.string.str_rings_benefits, String.valueOf(gift.goodsDto.charm), String.valueOf(gift.goodsDto.guardValue)));
        ring_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirm();
            }
        });
        ring_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showOnLineUser();
            }
        });
        rings_preview_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // This has to run after the price text is set above, because it overwrites that text with
        // the not-for-sale label.
        if (gift.goodsDto.extendType != 8) {
            ring_guard_value.setVisibility(View.GONE);
            ring_confirm.setVisibility(View.GONE);
            ring_send.setVisibility(View.GONE);
            ring_price_icon.setVisibility(View.GONE);
            ring_price.setText(mContext.getString(R.string.str_not_for_sale));
        }


    }

    /**
     * Builds the same order as confirm, but also sets receiverAppId and receiverUserId from the
     * friend chosen in showOnLineUser.
     */
    private void buyForFriend(UserOnlineBean friendData) {
        CreateOrderAo createOrderAo = new CreateOrderAo();
        createOrderAo.userId = UserSession.loadRegisterBean(mContext).userInfo.userId;
        createOrderAo.goodsId = gift.goodsDto.id;
        createOrderAo.payWay = 5;
        createOrderAo.channel = "huawei/xiaomi";
        createOrderAo.orderType = 8;
        createOrderAo.receiverAppId = friendData.appId;
        createOrderAo.receiverUserId = friendData.userId;


        PurchaseRequests.buyProp(createOrderAo, new RetrofitCallback<Order>() {
            @Override
            public void onSuccess(Order data) {
                dismiss();
                Toast.makeText(mContext, mContext.getString(R.string.str_success), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onException(Throwable throwable) {
                super.onException(throwable);
            }

            @Override
            public void onError(int errorCode, String error) {
                super.onError(errorCode, error);
                // Code 3002003 closes this dialog before opening the purchase pop-up with source
                // "ringsPreview". Any other code shows a generic failure toast. super.onError runs
                // first in both cases.
                if (errorCode == 3002003) {
                    dismiss();
                    goPurchase("ringsPreview");
                } else {
                    Toast.makeText(mContext, mContext.getString(R.string.str_purchase_fail), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Queries invitation friends for the logged-in user. A null or empty result shows a "no friend
     * yet" toast. Otherwise a picker opens, and choosing a friend closes the picker and then calls
     * buyForFriend with that friend.
     */
    private void showOnLineUser() {
        CommonAo commonAo = new CommonAo();
        commonAo.userId = UserSession.getUserId();
        ApiRequests.queryInvitationFriends(commonAo, new RetrofitCallback<List<UserOnlineBean>>() {
            @Override
            public void onSuccess(List<UserOnlineBean> friendData) {
                if (friendData != null && friendData.size() > 0) {
                    UserOnLineDialog pickerDialog = new UserOnLineDialog(mContext, friendData);
                    pickerDialog.show();
                    pickerDialog.setListener(new UserOnLineDialog.InviteListener() {
                        @Override
                        public void onInvite(UserOnlineBean friendData) {
                            pickerDialog.dismiss();
                            buyForFriend(friendData);
                        }
                    });
                } else {
                    Toast.makeText(mContext, mContext.getString(R.string.str_no_friend_yet), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onError(int errorCode, String error) {
                super.onError(errorCode, error);
                // Shows the server's error text as given, without a local string.
                Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
            }
        });

    }


    /**
     * Orders the gift for the logged-in user with the same fixed payWay and orderType as
     * buyForFriend. The userId comes from the stored register bean, not from UserSession.getUserId
     * as in showOnLineUser.
     */
    private void confirm() {
        CreateOrderAo createOrderAo = new CreateOrderAo();
        createOrderAo.userId = UserSession.loadRegisterBean(mContext).userInfo.userId;
        createOrderAo.goodsId = gift.goodsDto.id;
        createOrderAo.payWay = 5;
        createOrderAo.channel = "huawei/xiaomi";
        createOrderAo.orderType = 8;


        PurchaseRequests.buyProp(createOrderAo, new RetrofitCallback<Order>() {
            @Override
            public void onSuccess(Order data) {
                // The dialog is dismissed before the listener runs, so onClose sees it already
                // closed.
                dismiss();
                Toast.makeText(mContext, mContext.getString(R.string.str_success), Toast.LENGTH_SHORT).show();
                if (listener != null) {
                    listener.onClose();
                }
            }

            @Override
            public void onException(Throwable throwable) {
                super.onException(throwable);
            }

            @Override
            public void onError(int errorCode, String error) {
                super.onError(errorCode, error);
                if (errorCode == 3002003) {
                    dismiss();
                    goPurchase("ringsPreview");
                } else {
                    Toast.makeText(mContext, mContext.getString(R.string.str_purchase_fail), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Opens PurchasePopView, tagged with the given source, on the hosting activity's fragment
     * manager.
     */
    private void goPurchase(String from) {
        // Set before the activity checks, so payFrom changes even when no pop-up is shown.
        PageSource.payFrom = "FROM_SHOP";
        // mContext must be an AppCompatActivity, or this cast throws ClassCastException.
        AppCompatActivity activity = (AppCompatActivity) mContext;
        if (activity != null) {
            // A destroyed or finishing activity cannot take a new fragment, so the method returns
            // without showing anything.
            if (activity.isDestroyed() || activity.isFinishing()) {
                return;
            }
        } else {
            return;
        }

        FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
        PurchasePopView purchasePopView = new PurchasePopView(from);
        try {
            // Any exception thrown by show is discarded, and in that case no pop-up appears.
            purchasePopView.show(supportFragmentManager, "purchasePopView");
        } catch (Exception e) {
        }
    }


}
