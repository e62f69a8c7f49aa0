/*
 * Draws a fixed 41dp square corner ribbon: a bitmap resource with a text label laid along one
 * diagonal. onMeasure sizes the view, builds the diagonal path and mirrors it for right-to-left
 * layouts, then hands it to pathMeasure for its length. setBitmapDrawable supplies the bitmap and
 * text together, and onDraw draws nothing until a bitmap is set, then centres the text along the
 * path.
 */
package com.telritix.quabevo.room.widget;

import android.content.Context;
import android.content.res.Resources;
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
import android.util.Log;
import android.view.View;

import com.telritix.quabevo.common.LayoutUtils;
import com.telritix.quabevo.common.util.DisplayUtils;

public class RoomListFlagView extends View {
    public static final String TAG = RoomListFlagView.class.getSimpleName();

    private Bitmap bitmap;
    private Path path;
    private PathMeasure pathMeasure;

    private Paint paint;
    private TextPaint textPaint;
    private Rect bitmapBounds;

    private String text;
    public RoomListFlagView(Context context) {
        this(context, null);
    }

    public RoomListFlagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoomListFlagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        bitmapBounds = new Rect();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        path = new Path();
        pathMeasure = new PathMeasure();
        textPaint = new TextPaint();
        textPaint.setTextSize(DisplayUtils.sp2px(context, 10));
        textPaint.setColor(Color.WHITE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored, so the view is always 41dp square whatever the parent
        // offers.
        float width = DisplayUtils.dpToPx(41);
        float height = DisplayUtils.dpToPx(41);

        bitmapBounds.set(0,0, (int) width, (int) height);
        path.reset();
        // Right-to-left runs the path from top-left to bottom-right; otherwise it runs from
        // bottom-left to top-right, so the text reads upward.
        if (LayoutUtils.isRtlLayout(getContext())) {
            path.moveTo(0, 0);
            path.lineTo(width, height);
        } else {
            path.moveTo(0, height);
            path.lineTo(width, 0);
        }
        pathMeasure.setPath(path, false);
        setMeasuredDimension((int) width, (int)height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        // Source and destination are the same rectangle, so the bitmap is drawn unscaled and only
        // its top-left 41dp region is shown.
        canvas.drawBitmap(bitmap, bitmapBounds, bitmapBounds, paint);
        float textWidth = textPaint.measureText(text);
        float length = pathMeasure.getLength()-textWidth;
        // Centres the text on the diagonal; for an 82px square the path is about 116px, so 40px of
        // text starts at 38px, and text longer than the path starts at 0.
        float startX = length > 0 ? length / 2 : 0;
        // ascent is negative and descent positive, so their sum is normally negative and shifts
        // the baseline off the path.
        float startY =  textPaint.ascent() + textPaint.descent();
        canvas.drawTextOnPath(text, path, startX, startY, textPaint);
    }

    /**
     * Bitmap and text are set together so onDraw always has text once it has a bitmap; only a
     * redraw is requested because the size never changes.
     */
    public void setBitmapDrawable(int resId, String priceText) {
        Resources resources = getContext().getResources();
        bitmap = BitmapFactory.decodeResource(resources, resId);
        text = priceText;
        invalidate();
        Log.i(TAG, "setBitmapDrawable: text = " + text);
    }
}
