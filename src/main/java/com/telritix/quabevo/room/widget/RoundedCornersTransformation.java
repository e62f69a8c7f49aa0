/*
 * Glide transformation that center-crops a bitmap to the requested size, then redraws it onto a
 * second bitmap clipped to a rounded rectangle. The corner radius is given in dp and converted to
 * pixels once at construction. loadRounded applies it to a URL load into an ImageView.
 */
package com.telritix.quabevo.room.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import java.security.MessageDigest;

public class RoundedCornersTransformation extends CenterCrop {

    private float radius = 0f;

    public RoundedCornersTransformation() {
        this(4);
    }

    public RoundedCornersTransformation(int dpRadius) {
        // Uses the system display density, so 4 dp at density 3.0 gives a 12 px radius.
        radius = dpRadius * Resources.getSystem().getDisplayMetrics().density;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform,
                               int outWidth, int outHeight) {
        Bitmap bitmap = super.transform(pool, toTransform, outWidth, outHeight);
        return roundCorners(pool, bitmap);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {

    }

    private Bitmap roundCorners(BitmapPool pool, Bitmap source) {
        if (source == null) return null;
        // The output matches the cropped source size and reuses a pooled bitmap when one is
        // available, otherwise it allocates a new one.
        Bitmap bitmap = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        // The shader paints the source pixels, so drawing a round rect with it copies the image
        // everywhere except the trimmed corners.
        BitmapShader shader = new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);

        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return bitmap;
    }

    public static void loadRounded(Context context, String url, ImageView imageView, int radius) {
        Glide.with(context).load(url).centerCrop().transform(new RoundedCornersTransformation(radius)).into(imageView);
    }
}
