/*
 * Paints a rectangle filled with a diagonal two-color gradient whose bottom edge is cut into a
 * shallow convex arc. onSizeChanged computes the gradient, the bounding rectangle and a circle
 * whose lowest point sits on the bottom edge. onDraw fills that circle into an offscreen layer and
 * then paints the gradient rectangle with SRC_IN, so only pixels covered by the circle stay.
 */
package com.telritix.quabevo.room.purchase;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.telritix.quabevo.room.R;

/**
 * 圆弧渐变背景：用大圆裁剪渐变矩形
 */

public class ArcGradientView extends View {

    private Paint mPaint;
    private RectF mRect = new RectF();
    private LinearGradient gradient;    // 颜色渐变器
    private Point arcCenter;
    private float radius;

    private int startColor;
    private int endColor;

    private int mWidth;
    private int mHeight;

    public ArcGradientView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
        init();
    }

    private void init() {
        // Renders the view into a software bitmap, where the saveLayer and SRC_IN compositing of
        // onDraw take place.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        mPaint = new Paint();
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
        arcCenter = new Point();
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.ArcGradientView);
        // Both colors fall back to the same resource, so omitting the attributes gives a flat
        // single color.
        startColor = array.getColor(R.styleable.ArcGradientView_p_arc_startColor, getContext().getResources().getColor(R.color.color_25d4d0));
        endColor = array.getColor(R.styleable.ArcGradientView_p_arc_endColor, getContext().getResources().getColor(R.color.color_25d4d0));
        array.recycle();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mHeight = getHeight();
        mWidth = getWidth();
        // Example: width 100 and height 60 give radius 200 and center (50, -140). The circle
        // reaches y=60 in the middle but only about y=53.6 at x=0 and x=100, so the arc rises
        // about 6 px at the corners.
        radius = mWidth * 2;
        mRect.left = 0;
        mRect.top = 0;
        mRect.right = mWidth;
        mRect.bottom = mHeight;
        arcCenter.x = mWidth / 2;
        arcCenter.y = mHeight - (int) radius;
        gradient = new LinearGradient(0, 0, mRect.right, mRect.bottom, startColor, endColor, Shader.TileMode.MIRROR);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int layerId = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), null, Canvas.ALL_SAVE_FLAG);

        //绘制圆
        canvas.drawCircle(arcCenter.x, arcCenter.y, radius, mPaint);

        //设置圆画笔交集得模式
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        //设置画笔渐变
        mPaint.setShader(gradient);

        //绘制矩形
        canvas.drawRect(mRect, mPaint);

        //画完之后记得移除模式
        mPaint.setXfermode(null);
        canvas.restoreToCount(layerId);
    }

}
