/*
 * Shows a dialog that previews a GiftMap's goods effect next to the signed-in user's avatar. The
 * GiftMap constructor inflates the layout and loads both images through init. show and dismiss
 * wrap the base Dialog calls in 200 ms scale and fade animations on the container and on the whole
 * content view. The real dismissal waits for the end of the fade, and the isDismissing flag stops
 * repeated dismiss calls from restarting the animation.
 */
package com.telritix.quabevo.room.product;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.dordeno.vivashow.library.commonutils.ClickUtils;
import com.telritix.quabevo.common.gift.ImageLoader;
import com.telritix.quabevo.common.user.UserInfoBean;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.common.util.ImageLoadUtils;
import com.telritix.quabevo.common.widget.CamdyImageView;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.gift.GiftMap;

/**
 * 商品效果预览对话框
 */
public class ProductPreviewDialog extends Dialog implements View.OnClickListener {

    public interface ClickCallback {
        void onClick();
    }

    Context mContext;
    int position = 0;

    GiftMap giftMap;
    private View dialogContainer ;
    ImageView dialogLogo;
    TextView dialogTitle;

    ImageView avatarView;
    CamdyImageView previewImage;

    private View mContentView;
    /**
     * Set when an exit animation starts and cleared when it ends, so close taps during the 200 ms
     * fade are ignored.
     */
    private boolean isDismissing;


    /**
     * Only this constructor runs init; with the other two, the view fields, mContext and giftMap
     * stay null, and setTitle, show and dismiss rely on them.
     */
    public ProductPreviewDialog(Context context, GiftMap giftMap) {
        super(context);
        mContext = context;
        this.giftMap =  giftMap;
        init();
    }

    public ProductPreviewDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected ProductPreviewDialog(Context context, boolean cleable, DialogInterface.OnCancelListener listener) {
        super(context, cleable, listener);
    }
    private void init() {
        mContentView = LayoutInflater.from(getContext()).inflate(R.layout.haya_dialog_product_preview, null, false);
        setContentView(mContentView);
        // A ColorDrawable of 0 is fully transparent, so only the inflated layout shows and not the
        // default window background.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setCancelable(true);
        // 整体布局
        dialogContainer =  mContentView.findViewById(R.id.ll_dialog);

        // 关闭
        mContentView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // 标签
        dialogLogo = (ImageView) mContentView.findViewById(R.id.dialog_logo);
        // 说明
        dialogTitle = (TextView) mContentView.findViewById(R.id.dialog_title);
        // 自己头像
        avatarView=(ImageView)mContentView.findViewById(R.id.ic_avatar);
        // 预览效果
        previewImage =  mContentView.findViewById(R.id.iv_pic);

        // Both the session's userInfo and giftMap.goodsDto are dereferenced here, so neither may
        // be null when the dialog is built.
        UserInfoBean user = UserSession.loadRegisterBean(mContext).userInfo;
        ImageLoadUtils.loadCircleImageWithSizeAlt(avatarView, user.headImg, user.sex);
        ImageLoader.loadUrl(previewImage, giftMap.goodsDto.effect, Integer.MAX_VALUE);


    }

    /**
     * Setting a title by resource id fills dialogTitle and also makes it visible.
     */
    @Override
    public void setTitle(int resid) {
        dialogTitle.setText(resid);
        dialogTitle.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
    }

    private void showDetailDialog() {
        if (mContext != null &&
                !(mContext instanceof Activity && ((Activity) mContext).isFinishing())) {
            PurchaseSuccessDialog productDetailDialog =
                    new PurchaseSuccessDialog((Activity) mContext, giftMap, position);
            productDetailDialog.show();
        }
    }

    @Override
    public void show() {
        // Returns early when the dialog is already showing or when the context's activity is no
        // longer alive, so neither super.show nor the enter animation runs in those cases.
        if (isShowing()) {
            return;
        }
        // 防止Activity销毁了,弹窗还要show的情况发生
        if (!ActivityUtils.isActivityAlive(getContext())) {
            return;
        }
        super.show();
        // 大小缩放动画
        // fromXScale, toXScale, fromYScale, toYScale, pivotXType, pivotXValue, pivotYType, pivotYValue
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.8f, 1f, 0.8f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // The container grows from 80% to 100% of its size around its own center over 200 ms, and
        // the overshoot interpolator lets it pass 100% briefly before it settles.
        scaleAnimation.setDuration(200);
        // OvershootInterpolator效果： 慢慢甩出去，回来的时候会过头，然后再回来
        scaleAnimation.setInterpolator(new OvershootInterpolator());
        dialogContainer.startAnimation(scaleAnimation);

        // In parallel, the whole content view fades from transparent to opaque over the same 200
        // ms.
        AlphaAnimation am = new AlphaAnimation(0, 1);
        am.setDuration(200);
        mContentView.startAnimation(am);

    }

    @Override
    public void dismiss() {
        // The plain dismiss takes the animated path, with no runnable.
        dismiss(null);
    }

    /**
     * Mirrors show: the container shrinks from 100% to 80% with an anticipate interpolator while
     * the content fades out, both over 200 ms.
     */
    public void dismiss(Runnable runnable) {
        if (isDismissing) {
            return;
        }
        isDismissing = true;
        ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 0.8f, 1f, 0.8f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(200);
        // AnticipateInterpolator：向后甩一下，然后向前甩了出去
        scaleAnimation.setInterpolator(new AnticipateInterpolator());
        dialogContainer.startAnimation(scaleAnimation);

        AlphaAnimation am = new AlphaAnimation(1, 0);
        am.setDuration(200);
        mContentView.startAnimation(am);
        // The fade, not the scale, decides completion: when it ends, the flag is cleared and the
        // base Dialog.dismiss removes the window.
        am.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isDismissing = false;
                // Calls Dialog.dismiss directly, because calling this.dismiss would re-enter the
                // animated override and hit the isDismissing guard.
                ProductPreviewDialog.super.dismiss();
            }
        });
    }

}
