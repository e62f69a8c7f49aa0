/*
 * Draws its image clipped to a pointy-topped hexagon inside a square view whose height is forced
 * to equal its measured width. On each draw, an optional background drawable and then the image
 * drawable are each turned into a bitmap, wrapped by setup in a BitmapShader whose matrix
 * center-crops it to mWidth, and painted by filling the hexagon path with the shared mBitmapPaint,
 * whose CornerPathEffect rounds the corners. Because setup replaces the paint's shader, the
 * background is filled before the image is set up. mWidth comes from onMeasure and drives the path
 * size, the crop scale and fallback bitmap sizes.
 */
package com.telritix.quabevo.common.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.CornerPathEffect
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.telritix.quabevo.common.R
import com.telritix.quabevo.common.util.DisplayUtils
import kotlin.math.sqrt

class HexagonImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {

    private var mBitmapShader: BitmapShader? = null
    private var mBitmapHeight = 0
    private var mBitmapWidth = 0
    private var mWidth = 0
    private val BITMAP_CONFIG = Bitmap.Config.ARGB_8888
    private val COLORDRAWABLE_DIMENSION = 1
    private val mShaderMatrix = Matrix()
    private val mBitmapPaint = Paint()
    private val mPath = Path()
    private var bgDrawable: Drawable? = null
    /**
     * Inset in pixels between the background hexagon's edge and the image hexagon; 0 draws the
     * image over the full background.
     */
    private val bgPadding: Float

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.hexagonImageView)
        // The corner radius is read as an integer in dp, default 5, and converted to pixels for
        // the CornerPathEffect.
        val corner = typedArray.getInteger(R.styleable.hexagonImageView_imageview_corner, 5)
        bgDrawable = typedArray.getDrawable(R.styleable.hexagonImageView_hex_bg)
        bgPadding = typedArray.getDimension(R.styleable.hexagonImageView_hex_bg_padding, 0f)
        typedArray.recycle()
        val cornerEffect = CornerPathEffect(DisplayUtils.dpToPx(corner).toFloat())
        mBitmapPaint.setPathEffect(cornerEffect)
        setImageResource(R.drawable.family_cover_default)
    }

    override fun onDraw(canvas: Canvas) {
        // The background fills the full-size hexagon first, and the image hexagon below is painted
        // over it.
        bgDrawable?.let {
            val mBitmap = getBitmapFromDrawable(it)
            setup(mBitmap)
            canvas.drawPath(getHexagonPath(mWidth), mBitmapPaint)
        }

        val drawable = drawable
        if (drawable == null || width * height == 0) {
            return
        }
        val bitmap = getBitmapFromDrawable(drawable)
        if (bitmap != null) {
            setup(bitmap)
            // The translate shifts and the scale shrinks the shader, so the image fills the
            // smaller, inset hexagon.
            if (bgPadding != 0f) {
                canvas.save()
                canvas.translate(bgPadding, bgPadding)
                // Example: mWidth 100 and bgPadding 10 give innerScale 0.8, so the cropped image
                // shrinks to 80 px and fills an 80 px hexagon offset 10 px on each side.
                val innerScale = (mWidth - bgPadding * 2) / mWidth
                mShaderMatrix.postScale(innerScale, innerScale)
                mBitmapShader?.setLocalMatrix(mShaderMatrix)
                canvas.drawPath(getHexagonPath((mWidth - bgPadding * 2).toInt()), mBitmapPaint)
                canvas.restore()
            } else {
                canvas.drawPath(getHexagonPath(mWidth), mBitmapPaint)
            }
        }
    }

    /**
     * Builds a pointy-topped hexagon with circumradius r = size/2, centered horizontally in a
     * size-by-size square; vertices sit at heights 0, r/2, 1.5r and 2r. Example size 100: triWidth
     * ≈ 86.6 and rectPadding ≈ 6.7 give (6.7,25), (50,0), (93.3,25), (93.3,75), (50,100),
     * (6.7,75).
     */
    private fun getHexagonPath(size: Int): Path {

        // Integer division, so an odd size such as 101 gives a radius of 50.
        val argsMinWidth = (size / 2).toFloat()

        val argsHeight: Float = (argsMinWidth)

        val triWidth = (sqrt(3.0) * argsMinWidth).toFloat()

        val rectPadding: Float = (size - triWidth) / 2

        val centerWidth: Float = (triWidth / 2 + rectPadding)

        val triRightX: Float = (rectPadding + triWidth)

        val nextHeight: Float = (argsMinWidth * 1.5).toFloat()

        // mPath is shared and reset here, so a returned Path holds only until the next call.
        mPath.reset()

        mPath.moveTo(rectPadding, argsHeight * 1 / 2)
        mPath.lineTo(centerWidth, 0f)
        mPath.lineTo(triRightX, argsHeight * 1 / 2)
        mPath.lineTo(triRightX, nextHeight)
        mPath.lineTo(centerWidth, argsMinWidth * 2)
        mPath.lineTo(rectPadding, nextHeight)

        mPath.lineTo(rectPadding, argsHeight * 1 / 2)

        mPath.close()

        return mPath

    }

    /**
     * The measure spec modes are ignored; the view is made square from the width spec's size,
     * which is stored as mWidth for drawing.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        mWidth = widthSize
        setMeasuredDimension(widthSize, widthSize)
    }

    override fun setImageBitmap(bm: Bitmap?) {
        super.setImageBitmap(bm)
        invalidate()
    }

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        invalidate()
    }

    override fun setImageResource(resId: Int) {
        super.setImageResource(resId)
        invalidate()
    }


    /**
     * Bitmap drawables are used as they are; a ColorDrawable is drawn into a 1×1 bitmap that the
     * scaled CLAMP shader spreads into a solid fill, and other drawables are drawn at their
     * intrinsic size, or at mWidth on a side without one.
     */
    private fun getBitmapFromDrawable(drawable: Drawable?): Bitmap? {
        if (drawable == null) {
            return null
        }

        if (drawable is BitmapDrawable) {
            return drawable.bitmap
        }

        return try {
            val bitmap: Bitmap = if (drawable is ColorDrawable) {
                Bitmap.createBitmap(COLORDRAWABLE_DIMENSION, COLORDRAWABLE_DIMENSION, BITMAP_CONFIG)
            } else {
                val intrinsicWidth = drawable.intrinsicWidth
                val intrinsicHeight = drawable.intrinsicHeight
                Bitmap.createBitmap(
                    if (intrinsicWidth <= 0) mWidth else intrinsicWidth,
                    if (intrinsicHeight <= 0) mWidth else intrinsicHeight,
                    BITMAP_CONFIG
                )
            }
            val canvas = Canvas(bitmap)
            drawable.setBounds(0, 0, bitmap.width, bitmap.height)
            drawable.draw(canvas)
            bitmap
        } catch (e: OutOfMemoryError) {
            null
        }
    }


    /**
     * init shader and paint
     */
    private fun setup(bitmap: Bitmap?) {
        if (bitmap != null) {
            mBitmapShader = BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
            mBitmapPaint.isAntiAlias = true
            mBitmapHeight = bitmap.height
            mBitmapWidth = bitmap.width
            updateShaderMatrix()
            mBitmapPaint.shader = mBitmapShader
        }
    }

    /**
     * fit image view
     */
    private fun updateShaderMatrix() {
        mShaderMatrix.reset()
        val scale: Float
        val dx: Float
        val dy: Float
        // scale so that the bitmap covers the whole view, then center it
        if (mBitmapWidth != mBitmapHeight) {
            // Example: a 200×100 bitmap in a 100 px view takes the larger of 0.5 and 1.0, so scale
            // is 1.0; dx is −100, halved to −50 to center it, and dy is 0.
            scale = (mWidth / mBitmapWidth.toFloat()).coerceAtLeast(mWidth / mBitmapHeight.toFloat())
        } else {
            scale = mWidth / mBitmapWidth.toFloat()
        }
        mShaderMatrix.setScale(scale, scale)
        dx = (mWidth - mBitmapWidth * scale)
        dy = (mWidth - mBitmapHeight * scale)
        mShaderMatrix.postTranslate(dx / 2, dy / 2)
        mBitmapShader!!.setLocalMatrix(mShaderMatrix)
    }


}
