/*
 * Shows the props in the user's bag as grid cells, each with an image, a count, a title and an EXP
 * value, and makes the image of the selected prop pulse. All binding happens in convert. For the
 * image view, convert calls startAnim when the prop is selected and cancelAnim when it is not. The
 * two helpers share mAnimators, which is keyed by view. startAnim always cancels first, so binding
 * the same cell again replaces its running pulse rather than adding a second one.
 */
package com.telritix.quabevo.room.gift;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.room.data.PropDetailBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.telritix.quabevo.common.gift.ImageLoader;
import com.telritix.quabevo.common.LayoutUtils;

public class BagViewAdapterNew extends BaseQuickAdapter<PropDetailBean, BaseViewHolder> {

    /**
     * Holds the running pulse for each image view. Entries leave the map only through cancelAnim,
     * so the map keeps a reference to each animated view until then.
     */
    private final Map<View, AnimatorSet> mAnimators = new HashMap<>();

    public BagViewAdapterNew(int layoutResId, @Nullable List<PropDetailBean> data) {
        super(layoutResId, data);
    }

    /**
     * Builds a pulse from 100% scale down to 80% and back on both axes. Each child animator
     * repeats without end, so the set runs until cancelAnim cancels it.
     */
    private void startAnim(View view) {
        cancelAnim(view);
        AnimatorSet bouncer = new AnimatorSet();
        ValueAnimator animatorX = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 0.8f, 1.0f);
        ValueAnimator animatorY = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 0.8f, 1.0f);
        animatorX.setRepeatCount(ValueAnimator.INFINITE);
        animatorY.setRepeatCount(ValueAnimator.INFINITE);
        // The set's duration is passed to both children, so each shrink-and-return cycle lasts 900
        // ms.
        bouncer.setDuration(900);
        bouncer.setInterpolator(new DecelerateInterpolator());
        bouncer.play(animatorX).with(animatorY);
        mAnimators.put(view, bouncer);
        bouncer.start();
    }

    /**
     * clearAnimation only stops a legacy view Animation, not this Animator. Scale is reset to 1.0
     * only when a pulse was recorded for the view, so a view that never pulsed keeps its current
     * scale.
     */
    private void cancelAnim(View view) {
        view.clearAnimation();
        AnimatorSet running = mAnimators.remove(view);
        if (running != null) {
            running.cancel();
            view.setScaleX(1.0f);
            view.setScaleY(1.0f);
        }
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, PropDetailBean item) {
        // A null item leaves the cell without a background and binds nothing else.
        if (item == null) {
            helper.itemView.setBackground(null);
            return;
        }
        helper.itemView.setBackground(mContext.getDrawable(R.drawable.haya_gift_selector));
        // The holder is marked not recyclable, so RecyclerView does not reuse it for another
        // position while its image may still be pulsing.
        helper.setIsRecyclable(false);
        ImageLoader.loadImage((ImageView) helper.getView(R.id.gift_image), item.propUrl);
        // A count of 0 only hides the label. The text is still written below.
        if (item.num == 0) {
            helper.getView(R.id.tv_num).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.tv_num).setVisibility(View.VISIBLE);
        }
        // The multiplier sign goes on the side that reads first. For example, a count of 3 gives
        // "3x" in right-to-left layouts and "x3" otherwise.
        if (LayoutUtils.isRtl(mContext)) {
            helper.setText(R.id.tv_num, item.num + "x");
        } else {
            helper.setText(R.id.tv_num, "x"+item.num);
        }

        helper.setText(R.id.gift_name, item.propTitle);
        helper.setText(R.id.gift_exp, "+" + item.charm + " EXP");
        // The selected state drives the selector background set above.
        helper.itemView.setSelected(item.isSelected);

        if (item.isSelected) {
            startAnim(helper.itemView.findViewById(R.id.gift_image));
        } else {
            cancelAnim(helper.itemView.findViewById(R.id.gift_image));
        }

    }
}
