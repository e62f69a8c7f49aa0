/*
 * Previews a shield prop from a GiftMap, shows its guard value as an HP bar, and lets the user buy
 * it for themselves or for an online friend. afterInject binds the views and wires the buy, send
 * and close buttons. loadShieldStatus later overwrites the HP text and bar from the account's
 * category 8 props, so it depends on afterInject having run first. Both purchase paths build the
 * same prop order, and on error code 3002003 they close the dialog and open the purchase popup.
 * Only the self-purchase notifies the CommonListener on success.
 */
package com.telritix.quabevo.room.product;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.telritix.quabevo.room.purchase.data.PurchaseRequests;

import com.telritix.quabevo.common.bean.CommonAo;
import com.telritix.quabevo.common.bean.UserOnlineBean;
import com.telritix.quabevo.common.pay.bean.CreateOrderAo;
import com.telritix.quabevo.common.pay.bean.Order;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.common.widget.UserOnLineDialog;
import com.telritix.quabevo.common.widget.BaseDialog;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.gift.GiftMap;
import com.telritix.quabevo.room.purchase.PurchasePopView;
import com.telritix.quabevo.room.purchase.data.AllAccountAo;
import com.telritix.quabevo.room.purchase.data.AllPropBean;
import com.telritix.quabevo.room.room.data.PropDetailBean;
import com.telritix.service.room.RoomService;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import androidx.annotation.NonNull;

import com.quabevo.activitylib.luckybox.callback.CommonListener;

import com.telritix.quabevo.common.api.ApiRequests;

import java.util.List;

import com.telritix.service.PageSource;

import com.telritix.quabevo.common.gift.ImageLoader;

import com.telritix.service.locator.ServiceLocator;

/**
 * Holds the gift being previewed, the two HP views that the asynchronous status callback writes
 * to, and the listener told about a completed self-purchase.
 */
public class ShieldPreviewDialog extends BaseDialog {

    public GiftMap giftMap;
    /**
     * Bound in afterInject. loadShieldStatus writes to this and to hpText from its callback, so it
     * must be called after the layout has been injected.
     */
    public SeekBar hpProgress;
    public TextView hpText;
    public CommonListener listener;

    /**
     * When giftMap or its goodsDto is null, the constructor returns before storing either
     * argument, so giftMap and listener stay null.
     */
    public ShieldPreviewDialog(@NonNull Context context, GiftMap giftMap, CommonListener listener) {
        super(context);
        if (giftMap == null || giftMap.goodsDto == null) {
            return;
        }
        this.giftMap = giftMap;
        this.listener = listener;
    }

    /**
     * Queries the account's props of category "8". For each returned prop whose category is 8 and
     * that has details, it shows the first detail's num/originNum and sets the bar to that ratio
     * as a percent: num 300 and originNum 1200 give 0.25 × 100 = 25.
     */
    public void loadShieldStatus() {
        AllAccountAo allAccountAo = new AllAccountAo();
        allAccountAo.category = "8";
        allAccountAo.userId = UserSession.getUserId();
        allAccountAo.uid = String.valueOf(UserSession.getUid());
        PurchaseRequests.getAllAccountProperties(allAccountAo, new RetrofitCallback<AllPropBean>() {
            @Override
            public void onSuccess(AllPropBean allPropBean) {
                if (allPropBean != null) {
                    // Every matching prop writes to the same two views, so when several have
                    // category 8, the last one with details is what stays shown.
                    for (AllPropBean.PropBean bean : allPropBean.props) {
                        if (bean.category == 8) {
                            if (bean.propDetails != null && bean.propDetails.size() > 0) {
                                PropDetailBean detailBean = bean.propDetails.get(0);
                                hpText.setText(detailBean.num + "/" + detailBean.originNum);
                                // Float division keeps the fraction until the scale by 100; the
                                // int cast then truncates, so 1/3 shows as 33.
                                hpProgress.setProgress((int) (((detailBean.num * 1.0f) / detailBean.originNum) * 1.0f * 100));
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_shiled_preview;
    }

    /**
     * Runs once the layout from getLayoutId is inflated. It binds the views, wires the buttons,
     * and fills the name, the icon and a full HP label guardValue/guardValue before any live
     * status arrives.
     */
    @Override
    public void afterInject() {
        TextView name = findViewById(R.id.shield_dialog_name);
        ImageView image = findViewById(R.id.shield_dialog_icon);
        hpProgress = findViewById(R.id.shield_dialog_hp_progress);
        hpText = findViewById(R.id.shield_dialog_hp);
        TextView buy = findViewById(R.id.shield_dialog_buy);
        TextView desc3 = findViewById(R.id.shield_dialog_desc3);
        TextView send = findViewById(R.id.shield_dialog_send);
        ImageView close = findViewById(R.id.shield_dialog_close);
        buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShieldPreviewDialog.this.purchaseShield();
            }
        });
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShieldPreviewDialog.this.showOnLineUser();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        name.setText(giftMap.goodsDto.title);
        ImageLoader.loadImage(image, giftMap.goodsDto.url);
        hpText.setText(giftMap.goodsDto.guardValue + "/" + giftMap.goodsDto.guardValue);
        // Guard value divided by the kick-out price; 2000 when the config is missing or invalid
        int num = 2000;
        // Integer division: guardValue 10000 with a config of 3000 gives 3. A null, non-numeric or
        // zero config throws; the exception is caught and logged, and 2000 stays.
        try {
            String key = (String) ServiceLocator.getService(RoomService.class).resolveConfig("kickOutPayGold");
            num = giftMap.goodsDto.guardValue / Integer.parseInt(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The computed count fills the placeholder in str_trap_shield_desc3.
        desc3.setText(mContext.getString(R.string.str_trap_shield_desc3, num));
    }

    /**
     * Fetches the user's invitable friends. A non-empty list opens UserOnLineDialog, and picking a
     * friend closes that dialog and buys the shield for that friend. A null or empty list shows
     * the no-friend toast, and a request error toasts the server message.
     */
    public final void showOnLineUser() {
        CommonAo commonAo = new CommonAo();
        commonAo.userId = UserSession.getUserId();
        ApiRequests.queryInvitationFriends(commonAo, new RetrofitCallback<List<UserOnlineBean>>() {
            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(List<UserOnlineBean> userOnlineBeans) {
                if (userOnlineBeans != null && userOnlineBeans.size() > 0) {
                    final UserOnLineDialog dialog = new UserOnLineDialog(mContext, userOnlineBeans);
                    dialog.show();
                    dialog.setListener(new UserOnLineDialog.InviteListener() {
                        @Override
                        public void onInvite(UserOnlineBean item) {
                            dialog.dismiss();
                            purchaseShieldForFriend(item);
                        }
                    });
                } else {
                    Toast.makeText(mContext, mContext.getString(R.string.str_no_friend_yet), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Places a prop order for the current user with the shield's goods id and the fixed pay fields
     * it shares with purchaseShieldForFriend. Error code 3002003 closes this dialog and opens the
     * purchase popup tagged shieldPreview; any other error toasts a generic failure. On success it
     * dismisses, toasts, and calls listener.onClose when a listener was given.
     */
    public final void purchaseShield() {
        CreateOrderAo createOrderAo = new CreateOrderAo();
        createOrderAo.userId = UserSession.getRegisterBean(mContext).userInfo.userId;
        createOrderAo.goodsId = giftMap.goodsDto.id;
        createOrderAo.payWay = 5;
        createOrderAo.channel = "huawei/xiaomi";
        createOrderAo.orderType = 10;
        PurchaseRequests.buyProp(createOrderAo, new RetrofitCallback<Order>() {
            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                if (code == 3002003) {
                    ShieldPreviewDialog.this.dismiss();
                    ShieldPreviewDialog.this.showPurchasePopup("shieldPreview");
                } else {
                    Toast.makeText(mContext, mContext.getString(R.string.str_purchase_fail), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onSuccess(Order order) {
                dismiss();
                Toast.makeText(mContext, mContext.getString(R.string.str_success), Toast.LENGTH_SHORT).show();
                if (listener != null) {
                    listener.onClose();
                }
            }

            @Override
            public void onException(Throwable e) {
                super.onException(e);
            }
        });
    }

    /**
     * Opens PurchasePopView as a DialogFragment on the host activity, passing fromWhich to it as
     * the source tag.
     */
    public final void showPurchasePopup(String fromWhich) {
        // Set before the activity check, so the source changes even when no popup is shown.
        // The purchase helpers send this value with the order and with the payment success event.
        PageSource.payFrom = "FROM_SHOP";
        // The cast requires mContext to be an AppCompatActivity. The check that follows skips
        // showing a fragment on an activity that is destroyed or finishing.
        AppCompatActivity activity = (AppCompatActivity)mContext;
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        FragmentManager fragmentManager = activity.getSupportFragmentManager();

        //要显示的dialog
        DialogFragment mFragment = new PurchasePopView(fromWhich);
        // Any exception from show is caught and ignored, so in that case the popup simply does not
        // appear.
        try {
            mFragment.show(fragmentManager, "purchasePopView");
        } catch (Exception e) {
        }
    }

    /**
     * Builds the same order as purchaseShield plus the receiver's app id and user id, so the prop
     * goes to the chosen friend. Its 3002003 path tags the popup ringsPreview, and its success
     * path does not call the listener.
     */
    public final void purchaseShieldForFriend(UserOnlineBean item) {
        CreateOrderAo createOrderAo = new CreateOrderAo();
        createOrderAo.userId = UserSession.getRegisterBean(mContext).userInfo.userId;
        createOrderAo.goodsId = giftMap.goodsDto.id;
        createOrderAo.payWay = 5;
        createOrderAo.channel = "huawei/xiaomi";
        createOrderAo.orderType = 10;
        createOrderAo.receiverAppId = item.appId;
        createOrderAo.receiverUserId = item.userId;
        PurchaseRequests.buyProp(createOrderAo, new RetrofitCallback<Order>() {
            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                if (code == 3002003) {
                    ShieldPreviewDialog.this.dismiss();
                    ShieldPreviewDialog.this.showPurchasePopup("ringsPreview");
                } else {
                    Toast.makeText(mContext, mContext.getString(R.string.str_purchase_fail), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onSuccess(Order order) {
                dismiss();
                Toast.makeText(mContext, mContext.getString(R.string.str_success), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onException(Throwable e) {
                super.onException(e);
            }
        });
    }
}
