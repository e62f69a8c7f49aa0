/*
 * Draws a filled, antialiased circle centred in the view, starting in a resource colour; setColor
 * swaps in a hex colour and redraws.
 */
package com.telritix.quabevo.room.product;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.telritix.quabevo.room.R;

public class CircleColorView extends View {

    private Paint mPaint;
    public CircleColorView(Context context) {
        this(context,null);
    }

    public CircleColorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleColorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(getResources().getColor(R.color.color_25d4d0));
    }

    public void setColor(String color){
        if (TextUtils.isEmpty(color))return;
        // Only six-digit RRGGBB or eight-digit AARRGGBB strings are applied; "#" is prefixed here,
        // and other lengths leave the colour unchanged.
        if (color.length() == 6 || color.length() == 8){
            mPaint.setColor(Color.parseColor("#" + color));
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The radius is half the width, so a view wider than it is tall clips the circle at top
        // and bottom.
        canvas.drawCircle(getWidth()/2,getHeight()/2,getWidth()/2,mPaint);
    }
}
