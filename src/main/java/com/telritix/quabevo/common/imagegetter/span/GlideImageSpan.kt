/*
 * Draws a picture loaded by Glide in place of the text it spans. Loading starts lazily on the
 * first draw call. The Glide target stores the drawable and invalidates the TextView, so draw runs
 * again and paints it. getSize reserves a square of drawableSize and enlarges the line metrics
 * when that square is taller than the font. replaceSpan attaches spans like this one to regex
 * matches in a copy of the text.
 */
package com.telritix.quabevo.common.imagegetter.span

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.text.style.ReplacementSpan
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/**
 * Shows the picture at url (loaded with Glide; GIFs play) in place of the text it spans, as a
 * square of drawableSize px, aligned to the line as align says. Until the picture loads the place
 * stays empty.
 */
class GlideImageSpan(val view: TextView, val url: Any) : ReplacementSpan() {

    enum class Align { BASELINE, CENTER, BOTTOM }

    private var align = Align.BOTTOM
    private var drawableSize = 0
    private var drawable: Drawable? = null
    /**
     * Set before the request starts and never cleared, so each span issues at most one Glide
     * request however often it is drawn.
     */
    private var loading = false

    fun setAlign(align: Align): GlideImageSpan {
        this.align = align
        return this
    }

    fun setDrawableSize(size: Int): GlideImageSpan {
        drawableSize = size
        return this
    }

    private fun load() {
        loading = true
        // Both the request size and the bounds read drawableSize when loading starts, so
        // setDrawableSize must be called before the first draw.
        Glide.with(view).load(url).into(object : CustomTarget<Drawable>(drawableSize, drawableSize) {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                resource.setBounds(0, 0, drawableSize, drawableSize)
                if (resource is Animatable) {
                    // A span is not a View, so an animated drawable gets this callback; it routes
                    // redraws and frame scheduling to the TextView so each frame repaints the
                    // text.
                    resource.callback = object : Drawable.Callback {
                        override fun invalidateDrawable(who: Drawable) = view.invalidate()
                        override fun scheduleDrawable(who: Drawable, what: Runnable, `when`: Long) {
                            // The when value is an uptime instant but postDelayed takes a delay,
                            // so the current uptime is subtracted; when = now + 40 gives 40 ms.
                            view.postDelayed(what, `when` - android.os.SystemClock.uptimeMillis())
                        }
                        override fun unscheduleDrawable(who: Drawable, what: Runnable) {
                            view.removeCallbacks(what)
                        }
                    }
                    resource.start()
                }
                drawable = resource
                view.invalidate()
            }

            override fun onLoadCleared(placeholder: Drawable?) {
                // Once Glide clears the resource, draw paints nothing again.
                drawable = null
            }
        })
    }

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        if (fm != null) {
            paint.getFontMetricsInt(fm)
            // Example: ascent -30 and descent 10 give a height of 40; a size of 51 gives extra 11,
            // so ascent becomes -35 and descent 16, adding exactly 11.
            val fontHeight = fm.descent - fm.ascent
            if (drawableSize > fontHeight) {
                val extra = drawableSize - fontHeight
                fm.ascent -= extra / 2
                fm.descent += extra - extra / 2
                fm.top = fm.ascent
                fm.bottom = fm.descent
            }
        }
        // The width is reserved even before loading, so the line does not shift when the picture
        // arrives.
        return drawableSize
    }

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        if (!loading) load()
        val d = drawable ?: return
        // BASELINE puts the picture's bottom on the baseline y; CENTER with top 0, bottom 60 and
        // size 50 gives 5; BOTTOM aligns it with the line bottom.
        val drawTop = when (align) {
            Align.BASELINE -> y - drawableSize
            Align.CENTER -> top + (bottom - top - drawableSize) / 2
            Align.BOTTOM -> bottom - drawableSize
        }
        // The drawable's bounds start at 0,0, so the canvas is moved to the span's position and
        // restored afterwards.
        canvas.save()
        canvas.translate(x, drawTop.toFloat())
        d.draw(canvas)
        canvas.restore()
    }
}

/**
 * Returns text with each match of regex covered by the span that replacement makes of it (the
 * matched text stays, drawn by the span); a null span leaves that match as it is.
 */
fun replaceSpan(text: CharSequence, regex: Regex, replacement: (MatchResult) -> Any?): CharSequence {
    val result = android.text.SpannableStringBuilder(text)
    regex.findAll(text).forEach { match ->
        replacement(match)?.let {
            // match.range.last is inclusive, so 1 is added for the exclusive end; a match over
            // 3..7 is spanned from 3 until 8.
            result.setSpan(it, match.range.first, match.range.last + 1, android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
    return result
}
