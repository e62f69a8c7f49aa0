/*
 * Custom view that draws a faint filled disc of half the width, with a darker inner disc whose
 * radius pulses on loud input. setCurrentVolum starts a ValueAnimator for any level of 20 or more.
 * Each animation update grows ringRadius from 0.3 to 0.5 of the width and redraws, and the end
 * listener restores 0.3. Radii and centre stay zero until onMeasure has run.
 */
package com.telritix.quabevo.room.rook_pk;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.telritix.quabevo.room.R;

public class RoomPkMicroView extends View {

    private float centerX, centerY;

    private float ringRadius;

    private Paint mPaint;

    private int mHeight, mWidth;

    private ValueAnimator animator;

    private RectF bounds;

    private Context mContext;

    public RoomPkMicroView(Context context) {
        this(context,null);
    }

    public RoomPkMicroView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public RoomPkMicroView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();

        // Integer division happens before widening to float, so a 101-pixel width gives centerX
        // 50, not 50.5.
        centerX = mWidth/2;
        centerY = mHeight/2;
        // Idle inner radius; with a width of 100 that is 30 px, against the outer disc's 50.
        ringRadius = mWidth*0.3f;
        bounds.set(0,0,getMeasuredWidth(),getMeasuredHeight());
    }

    private void init(Context context){
        mContext = context;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        bounds = new RectF();

        // A 1000 ms duration with repeat count 2 runs three pulses, about three seconds in total.
        animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(1000);
        animator.setRepeatCount(2);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (float) valueAnimator.getAnimatedValue();
                // value 0 to 1 maps the radius from 0.3w to 0.5w; at width 100 that is 30 to 50
                // px, so at its peak the inner disc matches the outer one.
                ringRadius = mWidth*(0.3f+0.2f*value);
                invalidate();
            }
        });

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                ringRadius = mWidth*0.3f;
                invalidate();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
    }

    /**
     * Levels below 20 are ignored; any other level calls start on the pulse animator.
     */
    public void setCurrentVolum(int current){
        if (current < 20)
            return;
        if (animator == null)
            return;
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The outer disc always has radius mWidth/2, and the inner one is drawn over it with the
        // current ringRadius.
        mPaint.setColor(mContext.getResources().getColor(R.color.black_10));
        canvas.drawCircle(centerX,centerY,mWidth/2,mPaint);

        mPaint.setColor(mContext.getResources().getColor(R.color.black_20));
        canvas.drawCircle(centerX,centerY,ringRadius,mPaint);
    }
}
