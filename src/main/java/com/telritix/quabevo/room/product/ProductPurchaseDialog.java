/*
 * Shows a purchase dialog for one GiftMap: its PropDetailBean options fill a three-column grid,
 * one is checked, and PurchaseRequests.buyProp places the order either for the signed-in user or
 * for a friend chosen from ApiRequests.queryInvitationFriends. The checked flag on each
 * PropDetailBean is shared state: initViews checks index 0, onPropItemSelected moves it, and each
 * purchase method rescans it into selectedIndex, which showSuccessDialog passes on. Showing and
 * dismissing run 200 ms scale and fade animations, and the real dismiss waits for the fade-out to
 * end. Results lead to a recharge prompt, a success dialog or a toast.
 */
package com.telritix.quabevo.room.product;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ActivityUtils;
import com.telritix.quabevo.room.purchase.data.PurchaseRequests;

import com.dordeno.vivashow.library.commonutils.DensityUtils;
import com.dordeno.vivashow.library.commonutils.ClickUtils;
import com.telritix.quabevo.common.bean.CommonAo;
import com.telritix.quabevo.common.bean.UserOnlineBean;
import com.telritix.quabevo.common.pay.bean.CreateOrderAo;
import com.telritix.quabevo.common.pay.bean.Order;
import com.telritix.quabevo.common.user.UserInfoBean;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.common.widget.CamdyImageView;
import com.telritix.quabevo.common.widget.UserOnLineDialog;
import com.telritix.quabevo.room.ActivityMgr;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.gift.GiftMap;
import com.telritix.quabevo.room.room.data.PropDetailBean;
import com.telritix.quabevo.room.widget.ConfirmDialog;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import java.math.BigDecimal;
import java.util.List;

import com.telritix.quabevo.common.gift.ImageLoader;
import com.telritix.quabevo.common.api.ApiRequests;

public class ProductPurchaseDialog extends Dialog implements View.OnClickListener {
    public Context context;
    public ImageView logoImage;
    public TextView titleText, nameText, amountText, confirmText, sendText;
    public ImageView avatarImage;
    public CamdyImageView productImage;
    public View dialogContainer, rootView;
    /**
     * True from the start of an animated dismiss until its fade ends. While it is set, further
     * dismiss calls return without starting another animation.
     */
    public boolean dismissing;
    public GridView propGrid;
    /**
     * Recomputed from the checked flags just before each order and then read by showSuccessDialog.
     * It is separate from selectedPosition, which follows grid taps.
     */
    public int selectedIndex = 0;
    public PropAdapter propAdapter;
    public GiftMap gift;

    /**
     * Grid index of the currently checked option. Starts at 0 to match initViews, which checks the
     * first detail.
     */
    public int selectedPosition = 0;

    public ProductPurchaseDialog(@NonNull Context context, GiftMap gift) {
        super(context);
        // Both context and gift must be assigned before initViews, which reads this.context for dp
        // conversion and gift.goodsDto for the grid, name, price and effect image.
        this.context = context;
        this.gift = gift;
        initViews();
    }

    public ProductPurchaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public ProductPurchaseDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Moves the single checked flag from the old position to the tapped one, shows the new price
     * and redraws the grid. A tap on the already checked cell returns at once, so nothing is
     * redrawn.
     */
    private void onPropItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (position == this.selectedPosition) return;

        //修改选中
        PropDetailBean currentItem = this.propAdapter.getProps().get(this.selectedPosition);
        currentItem.checked = 0;

        currentItem = this.propAdapter.getProps().get(position);
        currentItem.checked = 1;
        // The price goes through Double.valueOf and formatPrice, so a price of 12.5 shows as "13".
        this.amountText.setText(formatPrice(Double.valueOf(currentItem.price)));
        if (this.propAdapter != null) this.propAdapter.notifyDataSetChanged();
        // Recorded last, so the next tap unchecks this cell.
        this.selectedPosition = position;

    }


    /**
     * Rounds half up to a whole number by going through the Double's decimal string, so 12.5 gives
     * "13" and 12.4 gives "12". Null, NaN and either infinity give "0" instead of reaching
     * BigDecimal, which cannot take them.
     */
    public static String formatPrice(Double price) {
        if (price == null || price.isInfinite() || price.isNaN()) {
            return "0";
        }
        return new BigDecimal(String.valueOf(price)).setScale(0,
                BigDecimal.ROUND_HALF_UP).toString();
    }


    public final void initViews() {

        // Inflated with no parent, then set as the whole content. The window background is cleared
        // so only the layout's own shape shows.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.haya_dialog_product_purchase, null, false);
        setContentView(rootView);

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(true);

        dialogContainer = rootView.findViewById(R.id.ll_dialog);
        rootView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        logoImage = (ImageView) rootView.findViewById(R.id.dialog_logo);
        titleText = (TextView) rootView.findViewById(R.id.dialog_title);
        nameText = (TextView) rootView.findViewById(R.id.tv_name);
        amountText = (TextView) rootView.findViewById(R.id.tv_amount);
        confirmText = (TextView) rootView.findViewById(R.id.tv_confirm);
        sendText = (TextView) rootView.findViewById(R.id.frames_dialog_send);
        avatarImage = (ImageView) rootView.findViewById(R.id.ic_avatar);
        productImage = (CamdyImageView) rootView.findViewById(R.id.iv_pic);

        propGrid = (GridView) rootView.findViewById(R.id.gridView);
        propGrid.setNumColumns(3);
        propGrid.setHorizontalSpacing(DensityUtils.dp2px(this.context, 10.0f));
        // The grid edits gift.goodsDto.details directly, so the later lookup of
        // details.get(selectedIndex) reads from the same list the adapter shows. A null list gives
        // an adapter count of 0.
        List<PropDetailBean> propDetailBeanList = gift.goodsDto.details;
        if (propDetailBeanList != null && propDetailBeanList.size() > 0) {
            // Clears every flag before checking the first, so exactly one option starts selected
            // even if the list arrived with flags already set.
            for (int i = 0; i < propDetailBeanList.size(); i++) {
                propDetailBeanList.get(i).checked = 0;
            }
            propDetailBeanList.get(0).checked = 1;
        }

        propAdapter = new PropAdapter(this.context, propDetailBeanList);
        propGrid.setAdapter(propAdapter);
        propGrid.setOnItemClickListener((parent, view, position, id) ->
                onPropItemSelected(parent, view, position, id));

        confirmText.setOnClickListener(this);
        sendText.setOnClickListener(this);

        nameText.setText(gift.goodsDto.title);
        amountText.setText(gift.goodsDto.price);
        // The avatar comes from the stored registration's userInfo, so a session must exist before
        // the dialog is built.
        UserInfoBean userInfoBean = UserSession.getRegisterBean(this.context).userInfo;
        ImageLoader.loadAvatar(avatarImage, userInfoBean.headImg, userInfoBean.sex);

        // Integer.MAX_VALUE is passed as the loader's third argument for the effect image.
        ImageLoader.loadUrl(productImage, gift.goodsDto.effect, Integer.MAX_VALUE);
    }

    /**
     * Every dismiss, including the close button and the dismisses after a purchase, goes through
     * the animated path.
     */
    @Override
    public void dismiss() {
        dismissWithAnimation(null);
    }

    public void dismissWithAnimation(final Runnable runnable) {
        if (dismissing) {
            return;
        }
        dismissing = true;

        // Scales the card down to 80% around its centre while the whole root fades to transparent.
        // Both animations last 200 ms.
        Animation animationScale = new ScaleAnimation(1.0f, 0.8f, 1.0f, 0.8f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animationScale.setDuration(200);
        animationScale.setInterpolator(new AnticipateInterpolator());
        dialogContainer.startAnimation(animationScale);

        Animation animationAlpha = new AlphaAnimation(1.0f, 0.0f);
        animationAlpha.setDuration(200);
        rootView.startAnimation(animationAlpha);

        // Only the fade's end triggers the real dismiss. The flag is reset first, so the dialog
        // can be dismissed again after it is shown once more.
        animationAlpha.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                dismissing = false;
                superDismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Calls Dialog.dismiss directly, skipping the animated override above.
     */
    private void superDismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Drops taps that ClickUtils counts as too quick, so a double tap cannot place two orders.
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (v.equals(confirmText)) {
            purchaseWithCoins();
        } else if (v.equals(sendText)) {
            showFriendPicker();
        }
    }

    /**
     * Orders the checked option for the signed-in user. The loop keeps the last index whose flag
     * is 1, and selection keeps only one flag at 1. If no flag is set, selectedIndex keeps its
     * earlier value.
     */
    public final void purchaseWithCoins() {

        for (int i = 0; i < propAdapter.getProps().size(); i++) {
            if (propAdapter.getProps().get(i).checked == 1) {
                selectedIndex = i;
            }
        }

        CreateOrderAo createOrderAo = new CreateOrderAo();
        createOrderAo.userId = UserSession.getRegisterBean(context).userInfo.userId;
        createOrderAo.goodsId = this.gift.goodsDto.details.get(selectedIndex).propId;
        createOrderAo.payWay = 5;

        PurchaseRequests.buyProp(createOrderAo, new RetrofitCallback<Order>() {
            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
                // not enough coins
                if (code == 3002003) {
                    ProductPurchaseDialog.this.dismiss();
                    ProductPurchaseDialog.this.showRechargeDialog();

                }
            }

            @Override
            public void onSuccess(Order order) {
                // The success dialog is built on the dialog's context. It does not wait for the
                // dismiss animation to finish.
                ProductPurchaseDialog.this.dismiss();
                ProductPurchaseDialog.this.showSuccessDialog();
            }

            @Override
            public void onException(Throwable e) {
                super.onException(e);
            }
        });
    }

    @Override
    public void show() {

        // Skips a second show and any show whose context Activity is no longer alive, which keeps
        // the window from attaching to a dead Activity.
        if (isShowing() || (!ActivityUtils.isActivityAlive(getContext()))) {
            return;
        }

        // The view must be attached before the animations start, so super.show comes first. The
        // card then grows from 80% with overshoot while the root fades in.
        super.show();

        Animation animationScale = new ScaleAnimation(0.8f, 1.0f, 0.8f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animationScale.setDuration(200);
        animationScale.setInterpolator(new OvershootInterpolator());
        dialogContainer.startAnimation(animationScale);

        Animation animationAlpha = new AlphaAnimation(0.0f, 1.0f);
        animationAlpha.setDuration(200);
        rootView.startAnimation(animationAlpha);
    }

    /**
     * The title view is made visible here, so it only appears once a title is set this way.
     */
    @Override
    public void setTitle(int titleId) {
        titleText.setText(titleId);
        titleText.setVisibility(View.VISIBLE);
    }

    /**
     * Asks the server for the current user's invitable friends. A non-empty list opens a picker
     * whose invite callback closes the picker and orders the checked option for that friend. An
     * empty or null list, or an error, ends in a toast.
     */
    public final void showFriendPicker() {

        CommonAo commonAo = new CommonAo();
        commonAo.userId = UserSession.getUserId();
        ApiRequests.queryInvitationFriends(commonAo, new RetrofitCallback<List<UserOnlineBean>>() {
            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(List<UserOnlineBean> userOnlineBeans) {
                if (userOnlineBeans != null && userOnlineBeans.size() > 0) {
                    UserOnLineDialog userOnLineDialog = new UserOnLineDialog(context, userOnlineBeans);
                    userOnLineDialog.show();
                    userOnLineDialog.setListener(new UserOnLineDialog.InviteListener() {
                        @Override
                        public void onInvite(UserOnlineBean userOnlineBean) {
                            userOnLineDialog.dismiss();

                            ProductPurchaseDialog.this.purchaseForUser(userOnlineBean);
                        }
                    });
                } else {
                    Toast.makeText(context, context.getString(R.string.str_no_friend_yet), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Builds the same order as purchaseWithCoins with the receiver's appId and userId added.
     * Unlike the self purchase, every other error code shows the server message, and success shows
     * a toast rather than the success dialog.
     */
    public final void purchaseForUser(UserOnlineBean userOnlineBean) {

        for (int i = 0; i < propAdapter.getProps().size(); i++) {
            if (propAdapter.getProps().get(i).checked == 1) {
                selectedIndex = i;
            }
        }

        CreateOrderAo createOrderAo = new CreateOrderAo();
        createOrderAo.userId = UserSession.getRegisterBean(context).userInfo.userId;
        createOrderAo.goodsId = this.gift.goodsDto.details.get(selectedIndex).propId;
        createOrderAo.payWay = 5;
        createOrderAo.receiverAppId = userOnlineBean.appId;
        createOrderAo.receiverUserId = userOnlineBean.userId;


        PurchaseRequests.buyProp(createOrderAo, new RetrofitCallback<Order>() {
            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
                // not enough coins
                if (code == 3002003) {
                    ProductPurchaseDialog.this.dismiss();
                    ProductPurchaseDialog.this.showRechargeDialog();
                } else {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onSuccess(Order order) {
                ProductPurchaseDialog.this.dismiss();

                Toast.makeText(context, context.getString(R.string.str_success), Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onException(Throwable e) {
                super.onException(e);
            }
        });
    }

    /**
     * Returns early when context is null or is a finishing Activity, so no dialog is attached to a
     * closing window. The OK button casts context to Activity before opening the purchase screen.
     */
    public void showRechargeDialog() {

        if (context == null || ((context instanceof Activity) && ((Activity) context).isFinishing())) {
            return;
        }

        ConfirmDialog confirmDialog = new ConfirmDialog(context);
        confirmDialog.setMessage(R.string.str_not_enough_coins_want_to_recharge);

        confirmDialog.setPositiveButton(R.string.str_ok, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onClick() {
                confirmDialog.dismiss();
                ActivityMgr.openPurchaseAt((Activity) context, 0);
            }
        });

        confirmDialog.setNegativeButton(R.string.str_cancel, new ConfirmDialog.CancelListener() {
            @Override
            public void onClick() {
                confirmDialog.dismiss();
            }
        });
        confirmDialog.show();
    }

    /**
     * Passes selectedIndex so the success dialog can show which option was bought. Its check
     * button switches to the mine tab only when the context is a ProductPackageActivity, and in
     * every case closes the dialog.
     */
    public final void showSuccessDialog() {

        if (context == null || ((context instanceof Activity) && ((Activity) context).isFinishing())) {
            return;
        }

        PurchaseSuccessDialog purchaseSuccessDialog = new PurchaseSuccessDialog((Activity) context, this.gift, selectedIndex);

        purchaseSuccessDialog.setOnGoCheckListener(new PurchaseSuccessDialog.GoCheckCallback() {
            @Override
            public void onClick() {
                if (context instanceof ProductPackageActivity) {
                    ((ProductPackageActivity) context).showMineTab();
                }
                purchaseSuccessDialog.dismiss();
            }
        });
        purchaseSuccessDialog.show();

    }


    public interface UseListener {
        void onClick();
    }


    /**
     * Grid adapter over the same PropDetailBean list the dialog selects from. Each cell's checked
     * state mirrors the bean's checked flag, so callers change the flag and then call
     * notifyDataSetChanged.
     */
    public class PropAdapter extends BaseAdapter {
        public Context context;
        public List<PropDetailBean> props;

        public PropAdapter(Context context, List<PropDetailBean> propDetails) {
            this.context = context;
            this.props = propDetails;
        }

        /**
         * Replaces the list and redraws at once. The dialog's selectedPosition is not reset here.
         */
        public void setProps(List<PropDetailBean> data) {
            this.props = data;
            notifyDataSetChanged();
        }

        public List<PropDetailBean> getProps() {
            return this.props;
        }

        @Override
        public int getCount() {
            // A null or empty list counts as 0, so the grid shows no cells instead of failing in
            // size().
            return this.props == null || this.props.isEmpty() ? 0 : this.props.size();
        }

        @Override
        public Object getItem(int i) {
            return props.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup parent) {
            // A new cell is inflated on every call and no convertView is reused, so each cell's
            // text and checked state come only from the current bean.
            View tagView = LayoutInflater.from(this.context).inflate(R.layout.haya_room_purchase_tag_item, null);
            PropDetailBean propDetailBean = this.props.get(i);

            CheckedTextView tvRoomTag = (CheckedTextView) tagView.findViewById(R.id.tv_room_tag);
            // The label is the bean's charm value followed by the localized days string.
            tvRoomTag.setText(String.valueOf(propDetailBean.charm + getContext().getString(R.string.str_days)));
            if (propDetailBean.checked == 1) {
                tvRoomTag.setChecked(true);
            } else {
                tvRoomTag.setChecked(false);
            }


            return tagView;
        }
    }
}
