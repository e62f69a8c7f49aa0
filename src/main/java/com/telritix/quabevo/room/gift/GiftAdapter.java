/*
 * Binds GiftMap items into gift grid cells. Each bind sets the background selector, image, price,
 * currency icon, name, EXP text and the icon set through GiftViewUtils, all from the item's
 * goodsDto. While an item is selected, its image runs a pulsing scale animation. Running
 * animations are kept per view, so a rebind cancels the earlier one instead of starting a second
 * on top of it.
 */
package com.telritix.quabevo.room.gift;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telritix.quabevo.common.util.ImageLoadUtils;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.utils.GiftViewUtils;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class GiftAdapter extends BaseQuickAdapter {

    /**
     * Only stored and returned for callers; renderGift reads selection from each item's isSelected
     * flag instead.
     */
    private int selectedPosition;

    /**
     * Keyed by the animated image view; weak keys let an entry drop once its view is no longer
     * referenced elsewhere.
     */
    private final Map<View, AnimatorSet> scaleAnimators = new WeakHashMap<>();

    public GiftAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        renderGift(helper, (GiftMap) item);
    }


    protected void renderGift(BaseViewHolder helper, GiftMap bean) {

        if (bean == null) {
            helper.itemView.setBackground(null);
            return;
        }
        // The holder is kept out of the recycle pool, so a view with a running animation is not
        // handed to another item.
        helper.setIsRecyclable(false);
        // An item without goods or with an empty price gets a blank background and none of the
        // fields below.
        if (bean.goodsDto == null || TextUtils.isEmpty(bean.goodsDto.price)) {
            helper.itemView.setBackground(null);
        } else {
            if (bean.goodsDto.isBossGift()) {
                helper.itemView.setBackground(mContext.getDrawable(R.drawable.haya_boss_gift_selector));
            } else {
                helper.itemView.setBackground(mContext.getDrawable(R.drawable.haya_gift_selector));
            }
            ImageLoadUtils.loadThumbnail(helper.getView(R.id.gift_image), bean.goodsDto.url);
            helper.setText(R.id.gift_money, bean.goodsDto.price);
            ImageView imageView = helper.getView(R.id.gift_iv_coins);
            // Type 14 shows the diamond icon; every other type shows coins.
            if (bean.goodsDto.extendType == 14) {
                imageView.setImageResource(R.drawable.purchase_dimond_icon);
            } else {
                imageView.setImageResource(R.drawable.live_gift_small_coins_36);
            }
            helper.itemView.setSelected(bean.isSelected);
            helper.setText(R.id.gift_name, bean.goodsDto.title);
            // For charm 20 this reads "+20 EXP".
            helper.setText(R.id.gift_exp, "+" + bean.goodsDto.charm + " EXP");
            GiftViewUtils.setGiftIcon(helper.getView(R.id.float_screen_im_icon), bean.goodsDto);

            if (bean.isSelected) {
                startScaleAnimation(helper.itemView.findViewById(R.id.gift_image));
            } else {
                stopAnimation(helper.itemView.findViewById(R.id.gift_image));
            }
        }
    }


    private void startScaleAnimation(View view) {
        AnimatorSet running = scaleAnimators.get(view);
        if (running != null) {
            // Cancelling first keeps a rebind of the same selected view from running two sets at
            // once.
            running.cancel();
        }
        AnimatorSet animatorSet = new AnimatorSet();
        // One cycle shrinks to 80% and back. With a 900 ms duration and infinite repeats it keeps
        // pulsing until stopAnimation cancels it.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.8f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 0.8f, 1f);
        scaleX.setRepeatCount(ValueAnimator.INFINITE);
        scaleY.setRepeatCount(ValueAnimator.INFINITE);
        animatorSet.setDuration(900);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.play(scaleX).with(scaleY);
        animatorSet.start();
        scaleAnimators.put(view, animatorSet);
    }

    private void stopAnimation(View view) {
        AnimatorSet running = scaleAnimators.remove(view);
        if (running != null) {
            running.cancel();
            // cancel leaves the view at whatever scale it had mid-cycle, so it is reset to full
            // size.
            view.setScaleX(1f);
            view.setScaleY(1f);
        }
        view.clearAnimation();
    }


}
