/*
 * Binds gift-panel items (PropDetailBean) into list cells: a background chosen by the boss flag, a
 * thumbnail, a count badge, the name, the charm as EXP text, a rounded price and a currency icon.
 * A selected item gets an endless scale pulse on its picture. The running AnimatorSet is stored as
 * a tag on that view, so a later bind of the same cell can cancel it and reset the scale.
 * formatPrice is static, so other classes can call it without an adapter.
 */
package com.telritix.quabevo.room.gift.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telritix.quabevo.common.LayoutUtils;
import com.telritix.quabevo.common.util.ImageLoadUtils;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.room.data.PropDetailBean;
import com.telritix.quabevo.room.utils.GiftViewUtils;

import java.math.BigDecimal;
import java.util.List;

public class GiftPropAdapter extends BaseQuickAdapter {

    public GiftPropAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // The cast lets a null item through, and bindItem then treats it as a placeholder cell.
        bindItem(helper, (PropDetailBean) item);
    }

    protected void bindItem(BaseViewHolder helper, PropDetailBean item) {
        if (item == null){     //占位item
            // Only the background is cleared for a placeholder; every other view keeps what it
            // showed before.
            helper.itemView.setBackground(null);
            return;
        }
        //设置item背景
        if (item.isBossGift()) {
            helper.itemView.setBackground(mContext.getDrawable(R.drawable.haya_boss_gift_selector));
        } else {
            helper.itemView.setBackground(mContext.getDrawable(R.drawable.haya_gift_selector));
        }

        // Marks the holder non-recyclable, so RecyclerView does not reuse this cell and its pulse
        // animation for another position.
        helper.setIsRecyclable(false);
        ImageView giftImageView = helper.getView(R.id.gift_image);
        ImageLoadUtils.loadThumbnail(giftImageView, item.propUrl);

        // 展示礼物数量
        if (item.num == 0) {
            // A count of 0 hides the badge, but its text is still set below.
            helper.getView(R.id.tv_num).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.tv_num).setVisibility(View.VISIBLE);
        }

        // In right-to-left layouts the "x" follows the number: a count of 3 gives "3x" instead of
        // "x3".
        if (LayoutUtils.isRtlLayout(mContext)) {
            int viewId = R.id.tv_num;
            String text = item.num + "x";
            helper.setText(viewId, text);
        } else {
            int viewId = R.id.tv_num;
            String text = "x" + item.num;
            helper.setText(viewId, text);
        }

        helper.itemView.setSelected(item.isSelected);

        int viewId = R.id.gift_name;
        String text = item.propTitle;
        helper.setText(viewId, text);

        int expViewId = R.id.gift_exp;
        // Charm is shown as a plus-prefixed EXP label, e.g. charm 20 gives "+20 EXP".
        String expText = "+" + item.charm + " EXP";
        helper.setText(expViewId, expText);

        TextView textView = helper.getView(R.id.gift_money);
        textView.setText(formatPrice(item.price));

        ImageView giftIv = helper.getView(R.id.gift_iv_coins);
        // Extend type 14 shows the diamond icon next to the price; every other type shows the
        // coins icon.
        if (item.giftExtendType == 14){
            giftIv.setImageResource(R.drawable.bag_diamond_icon);
        }else{
            giftIv.setImageResource(R.drawable.bag_coins_icon);
        }

        // Selecting starts the pulse, and unselecting stops it and restores scale 1, so a rebind
        // always leaves the picture in the matching state.
        if (item.isSelected) {
            View iconView = helper.itemView.findViewById(R.id.gift_image);
            startPulse(iconView);
        } else {
            View iconView = helper.itemView.findViewById(R.id.gift_image);
            stopPulse(iconView);
        }

        ImageView giftBoxView = helper.getView(R.id.float_screen_im_icon);
        GiftViewUtils.setGiftIcon(giftBoxView, item.getGiftBean());
    }

    /**
     * Stops any earlier pulse first, so two sets never drive the same view. The picture scales 1
     * to 0.8 to 1 on both axes, 900 ms per cycle, repeating until stopPulse cancels it.
     */
    private void startPulse(View view) {
        stopPulse(view);
        final AnimatorSet pulseAnimatorSet = new AnimatorSet();
        final ObjectAnimator scaleXAnimation = ObjectAnimator.ofFloat(view, "scaleX", 1, 0.8f, 1);
        final ObjectAnimator scaleYAnimation = ObjectAnimator.ofFloat(view, "scaleY", 1, 0.8f, 1);
        scaleXAnimation.setRepeatCount(ValueAnimator.INFINITE);
        scaleYAnimation.setRepeatCount(ValueAnimator.INFINITE);
        pulseAnimatorSet.setDuration(900);
        pulseAnimatorSet.setInterpolator(new DecelerateInterpolator());
        pulseAnimatorSet.play(scaleXAnimation).with(scaleYAnimation);
        // The set is stored under the gift_image id as its tag key, which is where stopPulse looks
        // for it.
        view.setTag(R.id.gift_image, pulseAnimatorSet);
        pulseAnimatorSet.start();
    }

    /**
     * Cancelling the set can leave the view mid-scale, so the scale is put back to 1 after the tag
     * is cleared.
     */
    private void stopPulse(View view) {
        view.clearAnimation();
        Object pulse = view.getTag(R.id.gift_image);
        if (pulse instanceof AnimatorSet) {
            ((AnimatorSet) pulse).cancel();
        }
        view.setTag(R.id.gift_image, null);
        view.setScaleX(1f);
        view.setScaleY(1f);
    }

    /**
     * Null, infinite and NaN prices return "0", because new BigDecimal cannot parse "Infinity" or
     * "NaN". Other values round half away from zero: 12.5 gives "13", 2.4 gives "2", and -2.5
     * gives "-3".
     */
    public static String formatPrice(Double price) {
        if (price == null ||
                Double.isInfinite(price) || Double.isNaN(price)) {
            return "0";
        }
        final String numStr = String.valueOf(price);
        BigDecimal one = new BigDecimal(numStr);
        one = one.setScale(0, BigDecimal.ROUND_HALF_UP);
        return one.toString();
    }
}
