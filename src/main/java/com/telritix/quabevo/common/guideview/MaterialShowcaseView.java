/*
 * Draws one guide step as a full-size layer over a container. The layer has a dimmed mask with a
 * hole cut around the target, an optional tooltip above or below the hole, and an arrow pointing
 * at the hole. A touch closes the step. The Builder writes straight into the view it returns.
 * ShowcaseSequence calls show to add the view, and dismiss hands control back to the sequence for
 * the next step. The hole is recomputed on each layout from window positions.
 */
package com.telritix.quabevo.common.guideview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A guide step: darkens its container except a hole around the target view, shows the tooltip
 * next to the hole, and goes away on a touch (on the target or anywhere, as set), telling the
 * listener which.
 */
public class MaterialShowcaseView extends FrameLayout {

    public interface ShowcaseListener {
        /** The target (inside the hole) was tapped. */
        void onTargetClick();

        /** The guide was tapped away elsewhere. */
        void onDismiss();
    }

    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path maskPath = new Path();
    private final Path arrowPath = new Path();
    private final Paint arrowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF hole = new RectF();
    private View target;
    private ShowcaseTooltip tooltip;
    private CharSequence dismissText = "";
    private CharSequence contentText = "";
    private int contentGravity = Gravity.BOTTOM;
    private int shapePadding;
    private int radius;
    private boolean dismissOnTouch = true;
    private boolean targetTouchable = true;
    private boolean dismissOnTargetTouch = true;
    private boolean overNavigationBar;
    private ShowcaseListener listener;
    private ShowcaseSequence sequence;

    public MaterialShowcaseView(Context context) {
        super(context);
        // FrameLayout skips onDraw by default; without this the mask and arrow would never be
        // drawn.
        setWillNotDraw(false);
        maskPaint.setColor(0xB3000000);
        arrowPaint.setColor(0xFFFFFFFF);
    }

    /** Forgets that the sequence with this id was shown, so it can show again. */
    public static void resetSingleUse(Activity activity, String showcaseId) {
        if (activity != null && showcaseId != null) {
            // Uses the same preferences file and key as ShowcaseSequence, so a sequence started
            // again with this id is no longer skipped.
            ShowcaseSequence.prefs(activity).edit().remove(ShowcaseSequence.prefsKey(showcaseId)).apply();
        }
    }

    /** Takes the guide away without telling the listener; the sequence goes on. */
    public void hide() {
        dismiss();
    }

    void setSequence(ShowcaseSequence sequence) {
        this.sequence = sequence;
    }

    /** Lets the darkened area reach under the navigation bar. */
    public void renderOverNavigationBar() {
        overNavigationBar = true;
    }

    void show(ViewGroup root) {
        // If the view is already shown or there is no container, nothing happens, so a second call
        // never adds the view twice.
        if (getParent() != null || root == null) {
            return;
        }
        setFitsSystemWindows(!overNavigationBar);
        root.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // A text tooltip is made only when no tooltip view was given and the content text is not
        // empty; its gravity is TOP only for a TOP content gravity, and any other value becomes
        // BOTTOM.
        if ((tooltip == null || tooltip.customView == null) && contentText != null && contentText.length() > 0) {
            android.widget.TextView text = new android.widget.TextView(getContext());
            text.setText(contentText);
            text.setTextColor(0xFFFFFFFF);
            tooltip = ShowcaseTooltip.build(getContext()).gravity(contentGravity == Gravity.TOP ? Gravity.TOP : Gravity.BOTTOM)
                    .contentView(text);
        }
        if (tooltip != null && tooltip.customView != null) {
            // A view can have only one parent, so a tooltip view reused from an earlier step is
            // taken off its old parent first.
            ViewGroup oldParent = (ViewGroup) tooltip.customView.getParent();
            if (oldParent != null) {
                oldParent.removeView(tooltip.customView);
            }
            addView(tooltip.customView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        requestLayout();
    }

    private void dismiss() {
        // Removal and showNext come first, so the next step is already queued when the listener
        // calls in onTouchEvent run.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (sequence != null) {
            sequence.showNext();
        }
    }

    private void updateHole() {
        if (target == null) {
            hole.setEmpty();
            return;
        }
        int[] mine = new int[2];
        int[] theirs = new int[2];
        getLocationInWindow(mine);
        target.getLocationInWindow(theirs);
        // Both positions are window coordinates, so their difference is the target's place inside
        // this view. Example: this view at (0, 0) and a target at (100, 300), 80×40 px, with
        // padding 8 give a hole from (92, 292) to (188, 348).
        float left = theirs[0] - mine[0] - shapePadding;
        float top = theirs[1] - mine[1] - shapePadding;
        hole.set(left, top, left + target.getWidth() + 2f * shapePadding, top + target.getHeight() + 2f * shapePadding);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        updateHole();
        if (tooltip != null && tooltip.customView != null && tooltip.customView.getParent() == this) {
            View tip = tooltip.customView;
            int w = tip.getMeasuredWidth();
            int h = tip.getMeasuredHeight();
            boolean above = tooltip.gravity == Gravity.TOP;
            // With autoAdjust, a tooltip that would start above the top edge goes below the hole
            // instead.
            if (tooltip.autoAdjust && above && hole.top - h < 0) {
                above = false;
            }
            // The tooltip is centred on the hole, then clamped into the view: a width of 1080, a
            // tooltip 400 wide and a hole centre at 140 give 140 − 200 = −60, which is clamped to
            // 0.
            int x = (int) Math.max(0, Math.min(getWidth() - w, hole.centerX() - w / 2f));
            // Placed above, the tooltip's bottom meets the hole's top; placed below, its top meets
            // the hole's bottom.
            int y = above ? (int) hole.top - h : (int) hole.bottom;
            tip.layout(x, y, x + w, y + h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        maskPath.reset();
        // The EVEN_ODD fill leaves the hole, drawn inside the full rectangle, unpainted, so the
        // target shows through.
        maskPath.setFillType(Path.FillType.EVEN_ODD);
        maskPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        if (!hole.isEmpty()) {
            maskPath.addRoundRect(hole, radius, radius, Path.Direction.CW);
        }
        canvas.drawPath(maskPath, maskPaint);
        if (tooltip != null && tooltip.showArrow && tooltip.customView != null && !hole.isEmpty()) {
            View tip = tooltip.customView;
            // The side comes from where onLayout put the tooltip; the 1 px margin covers the
            // float-to-int cut in its position.
            boolean above = tip.getBottom() <= hole.top + 1;
            float tipEdge = above ? tip.getBottom() : tip.getTop();
            float holeEdge = above ? hole.top : hole.bottom;
            arrowPath.reset();
            // Draws a triangle 24 px wide on the tooltip's edge, with its point on the hole's
            // edge, both at the hole's centre x.
            arrowPath.moveTo(hole.centerX() - 12, tipEdge);
            arrowPath.lineTo(hole.centerX() + 12, tipEdge);
            arrowPath.lineTo(hole.centerX(), holeEdge);
            arrowPath.close();
            canvas.drawPath(arrowPath, arrowPaint);
        }
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the finger lifting acts; every event returns true, so this layer takes all touches
        // and nothing underneath gets them.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            // A touch counts as on the target only when targetTouchable is set. A touch in the
            // hole with dismissOnTargetTouch off, or outside with dismissOnTouch off, falls to
            // performClick and the step stays.
            boolean onTarget = targetTouchable && hole.contains(event.getX(), event.getY());
            if (onTarget && dismissOnTargetTouch) {
                dismiss();
                if (listener != null) {
                    listener.onTargetClick();
                }
            } else if (!onTarget && dismissOnTouch) {
                dismiss();
                if (listener != null) {
                    listener.onDismiss();
                }
            } else {
                performClick();
            }
        }
        return true;
    }

    /** Builds a guide step over a target view of the activity. */
    public static class Builder {
        /**
         * Every setter writes straight into this one view, and build returns it as is, so setter
         * calls made after build still change it.
         */
        private final MaterialShowcaseView view;

        public Builder(Activity activity) {
            view = new MaterialShowcaseView(activity);
        }

        public Builder setDismissText(CharSequence text) {
            view.dismissText = text;
            return this;
        }

        /** Where the guide content sits relative to the target. */
        /** A text shown next to the target when no tooltip is set. */
        public Builder setContentText(CharSequence text) {
            view.contentText = text;
            return this;
        }

        /** The hole around the target is a (rounded) rectangle. */
        public Builder withRectangleShape() {
            // Only sets the radius to 0, so a later setRadius call brings round corners back.
            view.radius = 0;
            return this;
        }

        public Builder setGravity(int gravity) {
            view.contentGravity = gravity;
            return this;
        }

        public Builder setTarget(View target) {
            view.target = target;
            return this;
        }

        public Builder setToolTip(ShowcaseTooltip tooltip) {
            view.tooltip = tooltip;
            return this;
        }

        /** Space between the target and the edge of the hole (px). */
        public Builder setShapePadding(int padding) {
            view.shapePadding = padding;
            return this;
        }

        /** Corner radius of the hole (px). */
        public Builder setRadius(int radius) {
            view.radius = radius;
            return this;
        }

        public Builder setDismissOnTouch(boolean dismiss) {
            view.dismissOnTouch = dismiss;
            return this;
        }

        public Builder setTargetTouchable(boolean touchable) {
            view.targetTouchable = touchable;
            return this;
        }

        public Builder setDismissOnTargetTouch(boolean dismiss) {
            view.dismissOnTargetTouch = dismiss;
            return this;
        }

        public Builder setMaskColour(int color) {
            view.maskPaint.setColor(color);
            return this;
        }

        public Builder setListener(ShowcaseListener listener) {
            view.listener = listener;
            return this;
        }

        public MaterialShowcaseView build() {
            return view;
        }
    }
}
