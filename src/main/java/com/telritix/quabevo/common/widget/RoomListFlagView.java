/*
 * Draws a fixed 41 dp square flag: a resource bitmap with a text label laid along its diagonal.
 * onMeasure sets the size, fills the bitmap rect and builds the diagonal path. It runs from
 * bottom-left to top-right, or top-left to bottom-right in RTL layouts, and is handed to
 * PathMeasure. onDraw then uses the path length to center short text. Nothing is drawn until
 * setBitmapDrawable supplies the image and text.
 */
package com.telritix.quabevo.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.telritix.quabevo.common.util.DisplayUtils;

import com.telritix.quabevo.common.LayoutUtils;

public class RoomListFlagView extends View {
    public static final String TAG = RoomListFlagView.class.getSimpleName();
    private Paint paint;
    private Rect rectF;
    private String textContent;
    private Bitmap bitmap;
    private TextPaint textPaint;
    private Path path;
    private PathMeasure pathMeasure;


    public RoomListFlagView(Context context) {
        this(context, null);
    }

    public RoomListFlagView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoomListFlagView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        rectF = new Rect();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        path = new Path();
        //图片的对角线的路径，文字会根据这个路径绘制
        pathMeasure = new PathMeasure();
        textPaint = new TextPaint();
        textPaint.setTextSize(DisplayUtils.sp2px(context,10));
        textPaint.setColor(Color.WHITE);

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Before setBitmapDrawable is called there is no bitmap, so the view draws nothing.
        if (bitmap == null) {
            return;
        }
        // The same rect serves as source and destination, so the bitmap's top-left square is
        // copied 1:1 with no scaling.
        canvas.drawBitmap(bitmap, rectF, rectF, paint);
        float length = pathMeasure.getLength();
        // w is the path length left over after the text. For a 100 px square the diagonal is about
        // 141.4 px; 80 px of text leaves 61.4, so the offset is 30.7 and the text is centered.
        // Longer text keeps offset 0 and starts at the path's start.
        float w = length - textPaint.measureText(textContent);
        float offSet = 0;
        if (w > 0) {//文字少的时候居中
            offSet = w / 2;
        }
        // Ascent is negative and usually larger in size than descent, so this shift moves the text
        // to the side above the path's direction.
        float vOffset = textPaint.ascent()+textPaint.descent();
        canvas.drawTextOnPath(textContent, path, offSet, vOffset, textPaint);


    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored; the view is always 41 dp on each side.
        float width = DisplayUtils.dpToPx(41);
        float height = DisplayUtils.dpToPx(41);
        rectF.set(0, 0, (int) width, (int) height);
        // In RTL layouts the diagonal is mirrored, so the text still reads from the start edge.
        if (LayoutUtils.isRtl(getContext())) {
            path.moveTo(0, 0);
            path.lineTo(width, height);
        }else {
            path.moveTo(0,height);
            path.lineTo(width,0);
        }
        //会自动去测量Path的长度
        pathMeasure.setPath(path, false);
        setMeasuredDimension((int) width, (int) height);

    }

    public void setBitmapDrawable(int resId, String str) {
        // Each call decodes a new bitmap and replaces the previous one before invalidate triggers
        // a redraw.
        bitmap = BitmapFactory.decodeResource(getContext().getResources(), resId);
        this.textContent = str;
        invalidate();
    }
}
