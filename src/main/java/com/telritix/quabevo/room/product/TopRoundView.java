/*
 * Image view that paints a filled shape with rounded top corners and square bottom corners behind
 * its image. onDraw rebuilds the path from the current measured size on each draw, fills it with
 * mPaint, and then lets the image view draw on top. setColor changes that fill color.
 */
package com.telritix.quabevo.room.product;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.telritix.quabevo.common.util.DisplayUtils;
import com.telritix.quabevo.room.R;

/**
    ImageView上两个圆角的类控件
 */
public class TopRoundView extends AppCompatImageView {

    private int radius;
    private Paint mPaint;
    private float[] radii;
    private Path mPath;
    private RectF mRectF;
    private PaintFlagsDrawFilter drawFilter;


    public TopRoundView(Context context) {
        this(context, null);
    }

    public TopRoundView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopRoundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Any requested scale type is replaced by CENTER_CROP, so neither XML nor code can change it.
     */
    @Override
    public void setScaleType(ScaleType scaleType) {
        super.setScaleType(ScaleType.CENTER_CROP);
    }

    private void init(Context context) {
        mPath = new Path();
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG);
        radius = DisplayUtils.dpToPx(10);
        // The radii come in x,y pairs, starting at the top-left and going clockwise: the top-left
        // and top-right corners get 10 dp, and the bottom-right and bottom-left corners get 0.
        radii = new float[]{radius, radius, radius, radius, 0, 0, 0,0};
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        //默认颜色
        mPaint.setColor(getResources().getColor(R.color.color_25d4d0));
    }

    //动态修改背景颜色
    public void setColor(String color) {
        boolean colorNull = TextUtils.isEmpty(color);
        if (colorNull) {
            return;
        }
        // Expects a hex string without the leading #, so "ff8800" becomes "#ff8800". Other lengths
        // are ignored, and non-hex characters make Color.parseColor throw
        // IllegalArgumentException.
        if (color.length() == 6 || color.length() == 8) {
            mPaint .setColor(Color.parseColor("#"+color));
            invalidate();
        }
    }
    @Override
    protected void onDraw(Canvas canvas) {
        if (mRectF == null) {
            mRectF = new RectF();
        }
        mRectF.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
        mPath.reset();
        //rect-要添加到路径中的矩形。// radii 元素为每个角指定半径。角的顺序开始于左上角
        mPath.addRoundRect(mRectF, radii, Path.Direction.CW);
        canvas.setDrawFilter(drawFilter);
        canvas.drawPath(mPath, mPaint);
        // The fill is drawn first, so the image appears over the rounded background.
        super.onDraw(canvas);
    }


}
