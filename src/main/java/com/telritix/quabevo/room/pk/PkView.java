/*
 * Image view that clips its picture to a slanted four-sided shape and draws a frame bitmap over
 * it. The mode attribute picks the left shape with pk_view_left, or the right shape with
 * pk_view_right. onMeasure fixes the size at 172 by 190 dp, builds the clip path and scales the
 * frame bitmap, and onDraw uses both, so drawing relies on a measure having run first.
 */
package com.telritix.quabevo.room.pk;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.quabevo.activitylib.R;
import com.telritix.quabevo.common.util.BitmapUtils;
import com.telritix.quabevo.common.util.DisplayUtils;

public class PkView extends androidx.appcompat.widget.AppCompatImageView {
    public static final String TAG = "PkView";

    private int viewWidth;
    private int viewHeight;
    /**
     * 0, the default, selects the left-side shape and frame; any other value selects the right.
     */
    private int mode = 0;
    private Path path;
    private Paint paint;
    private Bitmap shapeBitmap;

    public PkView(Context context) {
        this(context, null);
    }

    public PkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PkView_style);
        //默认为0
        mode = array.getInt(R.styleable.PkView_style_mode, 0);
        array.recycle();

        init();
        setScaleType(ScaleType.CENTER_CROP);
    }

    private void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setDither(true);

        path = new Path();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's measure specs are ignored and the view always takes this fixed size.
        viewWidth = DisplayUtils.dpToPx(172);
        viewHeight = DisplayUtils.dpToPx(190);
        if(mode == 0) {
            // Left shape: a top edge from 100 px to the right edge, a right edge slanting in by 38
            // dp, and a bottom edge at y equal to viewWidth, so the clip area is viewWidth tall
            // rather than viewHeight.
            path.moveTo(100, 0);
            path.lineTo(viewWidth, 0);
            path.lineTo(viewWidth - DisplayUtils.dpToPx(38), viewWidth);
            path.lineTo(0, viewWidth);
            path.lineTo(0, 0);
            path.lineTo(100, 0);

            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pk_view_left);
            // The frame is scaled to the whole 172 by 190 dp view, so it also covers the strip
            // below the clip area.
            shapeBitmap = BitmapUtils.resizeBitmap(bitmap, viewWidth, viewHeight);
        }else{
            // Right shape: a top edge from 40 dp to the right edge, a straight right side, and a
            // bottom edge back to 4 dp, closed by a slant up to the start point.
            path.moveTo(DisplayUtils.dpToPx(40), 0);
            path.lineTo(viewWidth, 0);
            path.lineTo(viewWidth, viewWidth);
            path.lineTo(DisplayUtils.dpToPx(4), viewWidth);
            path.lineTo(DisplayUtils.dpToPx(40), 0);

            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pk_view_right);
            shapeBitmap = BitmapUtils.resizeBitmap(bitmap, viewWidth, viewHeight);
        }

        setMeasuredDimension(viewWidth, viewHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The image is drawn inside the clip; the frame is drawn after restore, so it is not
        // clipped.
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
        canvas.drawBitmap(shapeBitmap, 0, 0, paint);
    }

    /**
     * A BitmapDrawable returns its own bitmap; any other drawable is rendered into a new
     * viewWidth-square ARGB_8888 bitmap.
     */
    private Bitmap drawableToBitmap(Drawable drawable) {

        if (drawable instanceof BitmapDrawable)
            return ((BitmapDrawable) drawable).getBitmap();

        Bitmap bitmap = Bitmap.createBitmap(viewWidth, viewWidth, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, viewWidth, viewWidth);
        drawable.draw(canvas);

        return bitmap;
    }
}
