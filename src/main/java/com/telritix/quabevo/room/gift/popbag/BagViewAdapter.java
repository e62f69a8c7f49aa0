/*
 * Binds each bag item into a list cell, showing its image, count, name, experience, rounded price
 * and currency icon, and pulsing the image of the selected item. convert does the binding and
 * calls startAnim or cancelAnim, which share mScaleAnims, one running AnimatorSet per image view.
 */
package com.telritix.quabevo.room.gift.popbag;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.room.data.PropDetailBean;
import com.telritix.quabevo.room.utils.GiftUtils;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import com.telritix.quabevo.common.LayoutUtils;

import com.telritix.quabevo.common.gift.ImageLoader;

public class BagViewAdapter extends BaseQuickAdapter<PropDetailBean, BaseViewHolder> {
    /**
     * Weak keys let views the list drops stop being held by this map; each view maps to at most
     * one running set.
     */
    private final Map<View, AnimatorSet> mScaleAnims = new WeakHashMap<>();

    public BagViewAdapter(int layoutResId, List<PropDetailBean> data) {
        super(layoutResId, data);
    }

    private void startAnim(View target) {
        // Cancelling first keeps a rebind of a selected cell from stacking a second endless
        // animation on the same view.
        cancelAnim(target);
        AnimatorSet scaleSet = new AnimatorSet();
        ValueAnimator scaleXAnim = ObjectAnimator.ofFloat(target, "scaleX", 1.0f, 0.8f, 1.0f);
        ValueAnimator scaleYAnim = ObjectAnimator.ofFloat(target, "scaleY", 1.0f, 0.8f, 1.0f);
        // Each child repeats forever, and the set's 900 ms duration applies to every cycle of 1.0
        // to 0.8 to 1.0, so the pulse runs until cancelAnim stops it.
        scaleXAnim.setRepeatCount(ObjectAnimator.INFINITE);
        scaleYAnim.setRepeatCount(ObjectAnimator.INFINITE);
        scaleSet.setDuration(900);
        scaleSet.setInterpolator(new DecelerateInterpolator());
        scaleSet.play(scaleXAnim).with(scaleYAnim);
        mScaleAnims.put(target, scaleSet);
        scaleSet.start();
    }

    private void cancelAnim(View target) {
        target.clearAnimation();
        AnimatorSet running = mScaleAnims.remove(target);
        if (running != null) {
            running.cancel();
        }
        // Cancelling leaves the view at whatever scale it had reached, such as 0.85, so scale is
        // set back to full size here.
        target.setScaleX(1.0f);
        target.setScaleY(1.0f);
    }


    /**
     * Null, NaN or infinite values give "0". Otherwise the value is rounded half up to a whole
     * number, so 2.5 gives "3" and 2.4 gives "2". Going through String.valueOf makes rounding use
     * the decimal as printed rather than the exact binary double.
     */
    public static String zerozTrans(Double d) {
        if (d == null || Double.isInfinite(d) || Double.isNaN(d)) {
            return "0";
        }
        BigDecimal bigDecimal = new BigDecimal(String.valueOf(d));
        return bigDecimal.setScale(0, BigDecimal.ROUND_HALF_UP).toString();
    }

    @Override
    public void convert(BaseViewHolder helper, PropDetailBean item) {
        if (item == null) {
            helper.itemView.setBackground(null);
            return;
        }
        if (item.isBossGift()) {
            helper.itemView.setBackground(mContext.getDrawable(R.drawable.haya_boss_gift_selector));
        } else {
            helper.itemView.setBackground(mContext.getDrawable(R.drawable.haya_gift_selector));
        }
        helper.setIsRecyclable(false);
        //显示礼物图片
        ImageLoader.loadImage(helper.getView(R.id.gift_image), item.propUrl);
        if(item.num == 0){
            helper.getView(R.id.tv_num).setVisibility(View.GONE);
        }else{
            helper.getView(R.id.tv_num).setVisibility(View.VISIBLE);
        }
        // In right-to-left layouts the count is shown as "5x", otherwise as "x5".
        if (LayoutUtils.isRtl(mContext)) {
            helper.setText(R.id.tv_num, item.num+"x");
        } else {
            helper.setText(R.id.tv_num, "x" + item.num);
        }

        helper.itemView.setSelected(item.isSelected);
        helper.setText(R.id.gift_name, item.propTitle);
        helper.setText(R.id.gift_exp, "+" + item.charm + " EXP");
        ((TextView) helper.getView(R.id.gift_money)).setText(zerozTrans(Double.valueOf(item.price)));
        //根据礼物的类型设置货币图标，coin or diamond
        ImageView ivCoins = (ImageView) helper.getView(R.id.gift_iv_coins);
        // A giftExtendType of 14 shows the diamond icon; every other value shows the coin icon.
        if (item.giftExtendType == 14) {
            ivCoins.setImageResource(R.drawable.bag_diamond_icon);
        } else {
            ivCoins.setImageResource(R.drawable.bag_coins_icon);
        }
        // Unselected cells cancel any pulse left from an earlier bind and restore normal scale.
        if (item.isSelected) {
            View imageView = helper.itemView.findViewById(R.id.gift_image);
            startAnim(imageView);
        } else {
            View imageView = helper.itemView.findViewById(R.id.gift_image);
            cancelAnim(imageView);
        }
        ImageView fireIcon = helper.getView(R.id.float_screen_im_icon);
        GiftUtils.setGiftTagIcon(fireIcon, item.getGiftBean());
    }

}
