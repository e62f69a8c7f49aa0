/*
 * Binds gift entries (GiftMap) into selectable grid cells. Each cell shows the gift image, price,
 * currency icon, name, EXP value and a tag icon, and the selected cell's image pulses. convert
 * handles the binding. It calls startAnim or cancelAnim on the image view, and both share
 * bouncers, keyed by view. selectGiftPosition is only stored and returned here. This class does
 * not read it when binding.
 */
package com.telritix.quabevo.room.gift;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.utils.GiftUtils;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import com.telritix.quabevo.common.gift.ImageLoader;

public class GiftViewApdater extends BaseQuickAdapter<GiftMap, BaseViewHolder> {

    /**
     * Set and read by callers. convert uses item.isSelected instead.
     */
    private int selectGiftPosition;

    /**
     * A WeakHashMap, so an entry is dropped once its view is no longer strongly referenced
     * elsewhere.
     */
    private final Map<View, AnimatorSet> bouncers = new WeakHashMap<>();

    public GiftViewApdater(int layoutResId, @Nullable List<GiftMap> data) {
        super(layoutResId, data);
    }

    /**
     * Each cycle scales the view to 80% and back on both axes over 900 ms. Both children repeat
     * without end, so the pulse stops only through cancelAnim.
     */
    private void startAnim(View view) {
        cancelAnim(view);
        AnimatorSet bouncer = new AnimatorSet();
        ValueAnimator animatorX = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 0.8f, 1.0f);
        ValueAnimator animatorY = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 0.8f, 1.0f);
        animatorX.setRepeatCount(ValueAnimator.INFINITE);
        animatorY.setRepeatCount(ValueAnimator.INFINITE);
        bouncer.setDuration(900);
        bouncer.setInterpolator(new DecelerateInterpolator());
        bouncer.play(animatorX).with(animatorY);
        bouncers.put(view, bouncer);
        bouncer.start();
    }

    /**
     * Unlike the bag adapter, scale is always reset to 1.0 here, even when no pulse was recorded
     * for the view.
     */
    private void cancelAnim(View view) {
        view.clearAnimation();
        AnimatorSet bouncer = bouncers.remove(view);
        if (bouncer != null) {
            bouncer.cancel();
        }
        view.setScaleX(1.0f);
        view.setScaleY(1.0f);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, GiftMap item) {
        // A null item leaves the cell without a background and binds nothing else.
        if (item == null) {
            helper.itemView.setBackground(null);
            return;
        }
        // The holder is kept out of recycling, so a pulsing image is never reused for another
        // position.
        helper.setIsRecyclable(false);
        // A gift with no goodsDto or an empty price gets no background, and the rest of the
        // binding, including the selection pulse, is skipped.
        if (item.goodsDto == null || TextUtils.isEmpty(item.goodsDto.price)) {
            helper.itemView.setBackground(null);
        } else {
            // Boss gifts get their own selector. All other priced gifts use the standard one.
            if (item.goodsDto.isBossGift()) {
                helper.itemView.setBackground(mContext.getDrawable(R.drawable.haya_boss_gift_selector));
            } else {
                helper.itemView.setBackground(mContext.getDrawable(R.drawable.haya_gift_selector));
            }
            ImageLoader.loadImage((ImageView) helper.getView(R.id.gift_image), item.goodsDto.url);
            helper.setText(R.id.gift_money, item.goodsDto.price);
            ImageView coinImage = (ImageView) helper.getView(R.id.gift_iv_coins);
            // An extendType of 14 selects the diamond icon. Every other value shows the coin icon.
            if (item.goodsDto.extendType == 14) {
                coinImage.setImageResource(R.drawable.purchase_dimond_icon);
            } else {
                coinImage.setImageResource(R.drawable.live_gift_small_coins_36);
            }
            helper.itemView.setSelected(item.isSelected);
            helper.setText(R.id.gift_name, item.goodsDto.title);
            helper.setText(R.id.gift_exp, "+" + item.goodsDto.charm + " EXP");

            // GiftUtils chooses the tag icon from the goodsDto.
            GiftUtils.setGiftTagIcon((ImageView) helper.getView(R.id.float_screen_im_icon), item.goodsDto);

            // The selected cell pulses its image, and every other priced cell has any pulse
            // stopped and its scale reset.
            if (item.isSelected) {
                startAnim(helper.itemView.findViewById(R.id.gift_image));
            } else {
                cancelAnim(helper.itemView.findViewById(R.id.gift_image));
            }
        }
    }

    public int getSelectGiftPosition() {
        return selectGiftPosition;
    }

    public void setSelectGiftPosition(int selectGiftPosition) {
        this.selectGiftPosition = selectGiftPosition;
    }
}
