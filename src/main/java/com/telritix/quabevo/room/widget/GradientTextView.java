/*
 * A text view that, once given a colour array, draws its own text with a horizontal, repeating
 * linear gradient spanning its width; without colours it draws as a normal TextView. setColorArray
 * builds the shader, and onSizeChanged rebuilds it whenever the width changes.
 */
package com.telritix.quabevo.room.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.telritix.quabevo.room.room.NobleBadgeUtil;

public class GradientTextView extends AppCompatTextView {

    private Rect textBounds = new Rect();
    private Paint mPaint;
    private LinearGradient gradient;
    private int[] colorArray;

    public GradientTextView(Context context) {
        super(context);
    }

    public GradientTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GradientTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setColorArray(int[] colorArray) {
        this.colorArray = colorArray;
        // Called before layout, getMeasuredWidth() is 0 here, but onSizeChanged later replaces
        // this shader with one of the real width.
        gradient = new LinearGradient(0, 0, getMeasuredWidth(), 0, colorArray, null, Shader.TileMode.REPEAT);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (colorArray != null) {
            gradient = new LinearGradient(0, 0, w, 0, colorArray, null, Shader.TileMode.REPEAT);
        }
    }

    /**
     * The name in its noble level's colour, else the dark default text colour (so a recycled row
     * loses an earlier noble colour).
     */
    public void setTextColorDark(int nobleLevel) {
        setTextColor(0xFF333333);
        NobleBadgeUtil.applyNobleName(this, nobleLevel);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With a gradient, the text is drawn as a single line centred from its bounds, so TextView
        // gravity and wrapping do not apply. For example, a 200 px view with 80 px of text draws
        // at x 60.
        if (gradient == null) {
            super.onDraw(canvas);
        } else {
            mPaint = getPaint();
            String mTipText = getText().toString();
            mPaint.getTextBounds(mTipText, 0, mTipText.length(), textBounds);
            mPaint.setShader(gradient);
            canvas.drawText(mTipText, getMeasuredWidth()/2- textBounds.width()/2, getMeasuredHeight() / 2 + textBounds.height() / 2, mPaint);
        }
    }
}
