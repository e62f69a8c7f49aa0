/*
 * Fresco SimpleDraweeView with helpers that edit the hierarchy's RoundingParams for circle
 * cropping, a border and per-corner radii, plus a stored image URL. Each helper reads the current
 * params, creates them if they are absent, changes one aspect and writes them back, so settings
 * made by earlier calls are kept.
 */
package com.telritix.quabevo.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

public class CamdyImageView extends SimpleDraweeView {
    /**
     * Only stored and returned by the accessors below; nothing in this class loads it.
     */
    String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public CamdyImageView(Context context) {
        super(context);
    }

    public CamdyImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public CamdyImageView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    /**
     * Convenience constructor that applies setOval right after construction.
     */
    public CamdyImageView(Context context, boolean useAsCircle) {
        super(context);
        setOval(useAsCircle);
    }

    public void setOval(boolean useAsCircle) {
        GenericDraweeHierarchy hierarchy = getHierarchy();
        RoundingParams roundingParams = hierarchy.getRoundingParams();

        // With no params yet, asCircle is the starting point. For false, the circle flag is
        // cleared again, leaving params that do not crop to a circle.
        if (roundingParams == null) {
            roundingParams = RoundingParams.asCircle();//根据useAsCircle确定是否设置圆形
            if (!useAsCircle) {//useAsCircle=false时取消圆形
                roundingParams.setRoundAsCircle(false);
            }
        } else {
            roundingParams.setRoundAsCircle(useAsCircle);
        }

        // Writing the params back is what hands the change to the hierarchy.
        hierarchy.setRoundingParams(roundingParams);
    }

    public void setBorder(int color, float width) {
        GenericDraweeHierarchy hierarchy = getHierarchy();
        RoundingParams roundingParams = hierarchy.getRoundingParams();
        // With no params yet, the border comes with a circle crop, so adding a border to an
        // unrounded view also makes it round.
        if (roundingParams == null)
            roundingParams = RoundingParams.asCircle();
        roundingParams.setBorder(color, width);
        hierarchy.setRoundingParams(roundingParams);
    }

    public void setCornerRadii(float r1, float r2, float r3, float r4) {
        GenericDraweeHierarchy hierarchy = getHierarchy();
        RoundingParams roundingParams = hierarchy.getRoundingParams();

        if (roundingParams == null) {
            // Fresco takes the four radii in the order top-left, top-right, bottom-right,
            // bottom-left.
            roundingParams = RoundingParams.fromCornersRadii(r1, r2, r3, r4);
        } else {
            roundingParams.setCornersRadii(r1, r2, r3, r4);
        }

        hierarchy.setRoundingParams(roundingParams);
    }

    public void setCornerRadii(float r) {
        // Applies one radius to all four corners.
        setCornerRadii(r, r, r, r);
    }
}
