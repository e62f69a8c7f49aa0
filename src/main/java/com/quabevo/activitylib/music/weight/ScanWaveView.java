/*
 * Draws a pulsing ripple: a translucent circle that grows and fades on a repeating one-second
 * linear animation, under an opaque filled circle with a logo bitmap at the center. init sets up
 * the sizes, paint, bitmap and animator, and starts the animator. Each animator tick stores the
 * fraction and invalidates, and draw reads that fraction for the ripple's radius and alpha.
 * onMeasure makes the view a fixed square, ignoring the parent's specs, and computes the center
 * and logo rectangle, so draw relies on measurement having run. Attaching restarts the animator if
 * it is not running, and detaching cancels it.
 */
package com.quabevo.activitylib.music.weight;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.quabevo.activitylib.R;
import com.telritix.quabevo.common.util.DisplayUtils;

/**
 * 波纹动画
 */
public class ScanWaveView extends View {

    /**
     * Set only in onMeasure, so these stay 0 until the first measure pass.
     */
    private int centerX;
    private int centerY;

    // 基本半径
    private int baseRadius;

    // 中心半径
    private int middleRadius;

    // 内部中心圆圈半径
    private int innerRadius;

    // 中间logo 区域一半的大小
    private int iconHalfSize;

    // logo区域边框
    private RectF bitmapRect;
    // logo图片的bitmap
    private Bitmap bitmap;

    // 波纹的颜色
    private int waveColor;

    /**
     * 画笔
     */
    private Paint mPaint;


    // 波纹的伸缩进度
    private float animatedFraction;

    // 波纹动画
    private ValueAnimator valueAnimator;


    public ScanWaveView(Context context) {
        this(context, null);
    }

    public ScanWaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScanWaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, defStyleAttr);

        // 数据初始化
        init(context);
    }

    private void init(Context context) {
        // All sizes are in pixels. The ripple radius runs from baseRadius - innerRadius (49dp) up
        // to baseRadius (80dp).
        baseRadius = DisplayUtils.dp2px(context, 80);
        middleRadius = DisplayUtils.dp2px(context, 50);
        innerRadius = DisplayUtils.dp2px(context, 31);
        iconHalfSize = DisplayUtils.dp2px(context, 21);

        bitmapRect = new RectF();

        // 画笔初始化
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // bitmap 从资源文件转化过来
        bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.music_add_scan_icon);
        // 设置波纹颜色（alpha 为 0x26）
        waveColor = Color.parseColor("#26595FFF");
        mPaint.setColor(waveColor);


        /*
          ValueAnimator 属性动画
         */
        valueAnimator = ValueAnimator.ofFloat(0f, 1f);
        // One full grow-and-fade cycle per second. With the infinite repeat below, each cycle
        // restarts at fraction 0.
        valueAnimator.setDuration(1000);
        // -1表示无限执行
        valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        // 插值器，动画进度
        valueAnimator.setInterpolator(new LinearInterpolator());
        // The alpha set here is applied again in draw, because draw changes the shared paint's
        // colour on every frame.
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // 拿到进度比例
                float animatedFraction = animation.getAnimatedFraction();
                // 保存该值
                ScanWaveView.this.animatedFraction = animatedFraction;
                // 随进度增大，画笔透明度由120逐渐降到0
                mPaint.setAlpha((int) ((1 - animatedFraction) * 120));
                invalidate();
            }
        });
        // Started at construction, before the view is attached. onAttachedToWindow only starts it
        // again if it is not running.
        valueAnimator.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // After a detach has cancelled the animator, isStarted is false, so re-attaching resumes
        // the ripple.
        if (valueAnimator != null && !valueAnimator.isStarted()) {
            valueAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (valueAnimator != null) {
            // Cancelling stops the update listener from calling invalidate on a detached view.
            valueAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 两侧各预留2dp的边距
        int waveWidth = baseRadius * 2 + DisplayUtils.dpToPx(2) * 2;
        // 获取宽
        int width = waveWidth;
        int height = width;

        centerX = width / 2;
        centerY = height / 2;

        // 设置logo区域大小
        bitmapRect.set(centerX - iconHalfSize, centerY - iconHalfSize, centerX + iconHalfSize, centerY + iconHalfSize);

        // 设置宽高
        setMeasuredDimension(width, height);
    }

    /**
     * 画图部分
     */
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        // 先画波纹
        mPaint.setColor(waveColor);
        mPaint.setAlpha((int) ((1 - animatedFraction) * 120));
        canvas.drawCircle(centerX, centerY, (baseRadius - innerRadius) + innerRadius * animatedFraction, mPaint);

        // 中心区域的颜色不透明
        mPaint.setColor(Color.parseColor("#25D4D0"));
        // 再画里面那一个圆
        canvas.drawCircle(centerX, centerY, innerRadius, mPaint);

        // 最后画logo
        canvas.drawBitmap(bitmap, null, bitmapRect, mPaint);
    }
}
