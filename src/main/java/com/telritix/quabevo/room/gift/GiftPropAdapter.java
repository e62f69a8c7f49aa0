/*
 * Binds bag prop items into a gift grid and gives the selected cell a repeating pulse on its
 * image. Each bind either starts the pulse for a selected item or cancels it. A weak map from view
 * to running animator set lets a rebind find an existing pulse instead of stacking a second one.
 */
package com.telritix.quabevo.room.gift;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telritix.quabevo.common.LayoutUtils;
import com.telritix.quabevo.common.util.ImageLoadUtils;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.room.data.PropDetailBean;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class GiftPropAdapter extends BaseQuickAdapter {

    /**
     * Weak keys mean a discarded view does not stay reachable through this map.
     */
    private final Map<View, AnimatorSet> mPulseAnimators = new WeakHashMap<>();

    public GiftPropAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        bindItem(baseViewHolder, (PropDetailBean) o);
    }

    protected void bindItem(BaseViewHolder helper, PropDetailBean item) {
        if (item == null) {
            helper.itemView.setBackground(null);
            return;
        }
        helper.itemView.setBackground(mContext.getDrawable(R.drawable.haya_gift_selector));
        // Holders are marked non-recyclable, so RecyclerView does not reuse a cell's view for
        // another item.
        helper.setIsRecyclable(false);
        ImageView imageView = helper.getView(R.id.gift_image);
        ImageLoadUtils.loadThumbnail(imageView, item.propUrl);
        // num 为0时不显示数量
        if(item.num == 0){
            helper.getView(R.id.tv_num).setVisibility(View.GONE);
        }else {
            helper.getView(R.id.tv_num).setVisibility(View.VISIBLE);
        }
        // The count is written even when hidden; in right-to-left layouts the x follows the
        // number, e.g. 3 shows as "3x" instead of "x3".
        if(LayoutUtils.isRtlLayout(mContext)){
            helper.setText(R.id.tv_num, item.num + "x");
        }else {
            helper.setText(R.id.tv_num,     "x" + item.num);
        }
        helper.setText(R.id.gift_name, item.propTitle);
        // Charm is shown as experience, e.g. charm 10 gives "+10 EXP".
        helper.setText(R.id.gift_exp, "+" + item.charm + " EXP");
        helper.itemView.setSelected(item.isSelected);
        if(item.isSelected){
            startPulseAnimation(helper.itemView.findViewById(R.id.gift_image));
        }else {
            stopPulseAnimation(helper.itemView.findViewById(R.id.gift_image));
        }
    }

    /**
     * Starts a pulse that repeats without end, scaling 1 → 0.8 → 1 every 900 ms, unless one is
     * already running on the view.
     */
    private void startPulseAnimation(View view){
        AnimatorSet running = mPulseAnimators.get(view);
        // A pulse that is already running is left alone, so rebinding a selected item does not
        // restart it.
        if (running != null && running.isRunning()) {
            return;
        }
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.8f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 0.8f, 1f);
        scaleX.setRepeatCount(ObjectAnimator.INFINITE);
        scaleY.setRepeatCount(ObjectAnimator.INFINITE);
        // The set's 900 ms duration and decelerate interpolator apply to both children.
        animatorSet.setDuration(900);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.play(scaleX).with(scaleY);
        animatorSet.start();
        mPulseAnimators.put(view, animatorSet);
    }

    private void stopPulseAnimation(View view){
        // Cancelling leaves the view at whatever scale the pulse had reached, so the scale is
        // reset to 1 afterwards.
        AnimatorSet running = mPulseAnimators.remove(view);
        if (running != null) {
            running.cancel();
        }
        view.setScaleX(1f);
        view.setScaleY(1f);
        view.clearAnimation();
    }
}
