/*
 * Draws a circular avatar with a rank frame painted over it. The couple_mode attribute picks the
 * frame bitmap once at construction, and onMeasure rescales it to the view size. onDraw turns the
 * image drawable into a BitmapShader, paints a circle with it, then draws the frame on top.
 * setImageUrl loads the avatar and makes taps open the user's profile.
 */
package com.telritix.quabevo.room.couple;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.telritix.quabevo.common.util.BitmapUtils;
import com.telritix.quabevo.common.util.ImageLoadUtils;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.RoomNavigator;

/**
 * 排行榜上cp头像
 */
public class CoupleRankView extends AppCompatImageView {

    /**
     * Taken from the measure spec; the circle uses only the width, and the frame uses both
     * dimensions.
     */
    private int viewWidth;
    private int viewHeight;

    private Matrix mMatrix;
    private Bitmap sourceBitmap;
    private Bitmap rankBitmap;
    private BitmapShader shader;

    private Paint mPaint;
    private Rect mRect;
    private Rect boundsRect;

    /**
     * 排名：0 第一，1 第二，2 第三
     */
    private int mode;

    public CoupleRankView(Context context) {
        this(context, null);
    }

    public CoupleRankView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoupleRankView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Couple_rank_view_style);

        // The couple_mode attribute defaults to 0, the first-place frame, when it is not set.
        mode = typedArray.getInt(R.styleable.Couple_rank_view_style_couple_mode, 0);

        typedArray.recycle();

        init();
    }

    private void init() {
        mRect = new Rect();
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mMatrix = new Matrix();

        // A mode other than 0, 1 or 2 leaves rankBitmap null, so only the avatar is drawn.
        if (mode == 0) {
            rankBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.couple_rank_first);
        } else if (mode == 1) {
            rankBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.couple_rank_second);
        } else if (mode == 2) {
            rankBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.couple_rank_third);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec sizes are used directly, whatever the spec mode.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        mRect.set(0, 0, viewWidth, viewHeight);

        // rankBitmap is replaced by a copy scaled to the view size. Each measure pass scales the
        // original decoded bitmap, kept in sourceBitmap.
        if (sourceBitmap == null) {
            sourceBitmap = rankBitmap;
        }
        rankBitmap = BitmapUtils.resizeBitmap(sourceBitmap, viewWidth, viewHeight);
        setMeasuredDimension(viewWidth, viewHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getDrawable() != null) {
            updateShader();
            // For a width of 100, the circle is centred at (50, 50) with radius 48, leaving a
            // 2-pixel margin.
            canvas.drawCircle(viewWidth / 2, viewWidth / 2, viewWidth / 2 - 2, mPaint);
        }

        if (rankBitmap != null) {
            canvas.drawBitmap(rankBitmap, mRect, mRect, mPaint);
        }
    }

    /**
     * Runs on every draw, so a newly loaded image appears on the next invalidate. The drawable is
     * rasterized, resized to a width-by-width square and clamped at the edges.
     */
    private void updateShader() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        Bitmap bitmap = drawableToBitmap(drawable);
        bitmap = BitmapUtils.resizeBitmap(bitmap, viewWidth, viewWidth);
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        int bSize = Math.min(bitmap.getWidth(), bitmap.getHeight());
        float scale = viewWidth / bSize;
        mMatrix.setScale(scale, scale);
        shader.setLocalMatrix(mMatrix);
        mPaint.setShader(shader);
    }

    private Bitmap drawableToBitmap(Drawable drawable) {
        // A BitmapDrawable gives its own bitmap; any other drawable is drawn into a new
        // width-square ARGB_8888 bitmap.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        Bitmap bitmap;
        bitmap = Bitmap.createBitmap(viewWidth, viewWidth, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, viewWidth, viewWidth);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * 加载图片，点击时按 uid 跳转用户页
     */
    public void setImageUrl(final Context context, String url, final String uid) {
        // The click listener captures the given context and uid, so each call replaces the
        // previous target.
        ImageLoadUtils.loadCircleImage(this, url);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                RoomNavigator.openUserProfile(context, uid);
            }
        });
    }
}
