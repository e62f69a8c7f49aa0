/*
 * A progress bar that draws its own horizontal line: a reached segment up to the current progress,
 * an optional label, and an unreached segment to the right edge. Sizes and colours come from the
 * HorizontalProgressBar styleable, with dp and sp defaults. onMeasure and onSizeChanged keep
 * progressWidth, the length between the paddings, and onDraw scales it by progress/max.
 */
package com.telritix.quabevo.room.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ProgressBar;

import com.telritix.quabevo.room.R;

public class HorizontalProgressBar extends ProgressBar {
    /**
     * Same value as View.VISIBLE; it is compared against the text visibility attribute.
     */
    protected static final int VISIBLE = 0;
    /**
     * unreached bar color,default:0x66D8D8D8.
     */
    private static final int DEFAULT_UNREACHED_COLOR = 0x66D8D8D8;
    // paint for text
    protected Paint mPaint = new Paint();
    protected int progressWidth;
    protected int mTextColor = 0xFFFFFFFF;
    /**
     * Field initialisers run after the superclass constructor, so getResources() is available for
     * these conversions; parseAttributes then overrides the results.
     */
    protected int textSize = spToPx(DEFAULT_TEXT_SIZE);
    protected int textOffset = 0;
    protected int defaultTextOffset = dpToPx(DEFAULT_TEXT_OFFSET / 2);
    /**
     * height of reached progress bar,default:1dp.
     */
    protected int reachedBarHeight = dpToPx(DEFAULT_REACHED_BAR_HEIGHT);
    protected int reachedColor = 0xFFFFFFFF;
    protected int unreachedColor = DEFAULT_UNREACHED_COLOR;
    protected int unreachedBarHeight = dpToPx(DEFAULT_UNREACHED_BAR_HEIGHT);
    /**
     * if draw progress text,default:false.
     */
    protected boolean textVisible = false;

    public HorizontalProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        parseAttributes(attrs);

        mPaint.setTextSize(textSize);
        mPaint.setColor(mTextColor);
    }

    public HorizontalProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // the desired width
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The width is the spec size whatever the mode; only the height is computed.
        int height;
        height = measureHeight(heightMeasureSpec);
        setMeasuredDimension(width, height);
        progressWidth = getMeasuredWidth() - getPaddingRight() - getPaddingLeft();
    }

    private int measureHeight(int measureSpec) {
        int result;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            // We were told how big to be
            result = specSize;
        } else {
            // Measure the text
            float textHeight = (mPaint.descent() - mPaint.ascent());
            // Unless the height is exact, it is the largest of the two bar heights and the text
            // height, plus vertical padding, capped by an AT_MOST size. For example, 2 px bars, 14
            // px text and 4 px padding above and below give 22 px.
            result = (int) (getPaddingTop() + getPaddingBottom() + Math.max(Math.max(reachedBarHeight, unreachedBarHeight), Math.abs(textHeight)));
            if (specMode == MeasureSpec.AT_MOST) {
                // Respect AT_MOST value if that was what is called for by
                // measureSpec
                result = Math.min(result, specSize);
            }
        }

        return result;
    }

    /**
     * parse attributes
     *
     * @param attrs
     */
    private void parseAttributes(AttributeSet attrs) {

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.HorizontalProgressBar);
        mTextColor = typedArray.getColor(R.styleable.HorizontalProgressBar_progress_text_color, 0xFFFFFFFF);
        textSize = (int) typedArray.getDimension(R.styleable.HorizontalProgressBar_progress_text_size, textSize);
        // The reached colour defaults to the text colour.
        reachedColor = typedArray.getColor(R.styleable.HorizontalProgressBar_progress_reached_color, mTextColor);
        unreachedColor = typedArray.getColor(R.styleable.HorizontalProgressBar_progress_unreached_color, DEFAULT_UNREACHED_COLOR);
        reachedBarHeight = (int) typedArray.getDimension(R.styleable.HorizontalProgressBar_progress_reached_bar_height, reachedBarHeight);
        unreachedBarHeight = (int) typedArray.getDimension(R.styleable.HorizontalProgressBar_progress_unreached_bar_height, unreachedBarHeight);
        textOffset = (int) typedArray.getDimension(R.styleable.HorizontalProgressBar_progress_text_offset, textOffset);

        // A missing attribute also reads as VISIBLE, so the label is drawn unless the attribute is
        // set to some other value.
        int textVisible = typedArray.getInt(R.styleable.HorizontalProgressBar_progress_text_visibility, VISIBLE);
        if (textVisible == VISIBLE) {
            this.textVisible = true;
        }

        typedArray.recycle();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        canvas.save();
        // The origin moves to the left padding and the vertical centre, so both bars are drawn at
        // y 0; restore at the end undoes the move.
        canvas.translate(getPaddingLeft(), getHeight() / 2);
        boolean noNeedUnreached = false;
        // Example: progressWidth 200, progress 30 and max 100 give radio 0.3 and progressPosX 60.
        // With textOffset 10, the reached line ends at 55 and the unreached line starts at 65.
        float radio = getProgress() * 1.0f / getMax();
        float progressPosX = (int) (progressWidth * radio);
        // The label is the raw progress value with "%" appended, for example "30%".
        String text = getProgress() + "%";
        // Half of descent plus ascent is negative. Using its negation as the baseline centres the
        // glyphs vertically on the bar line.
        float textHeight = (mPaint.descent() + mPaint.ascent()) / 2;
        // Progress above max is clamped to the full width, and the unreached segment is skipped.
        if (progressPosX > progressWidth) {
            progressPosX = progressWidth;
            noNeedUnreached = true;
        }
        //draw reached bar
        float endX = progressPosX - textOffset / 2;
        // The reached segment is skipped while the gap would cover all of it, for example at
        // progress 0.
        if (endX > 0) {
            mPaint.setColor(reachedColor);
            mPaint.setStrokeWidth(reachedBarHeight);
            canvas.drawLine(0, 0, endX, 0, mPaint);
        }
        //draw text
        if (textVisible) {
            mPaint.setColor(mTextColor);
            canvas.drawText(text, progressPosX, -textHeight, mPaint);
        }
        //draw unreached bar
        if (!noNeedUnreached) {
            float start = progressPosX + textOffset / 2;
            mPaint.setColor(unreachedColor);
            mPaint.setStrokeWidth(unreachedBarHeight);
            canvas.drawLine(start, 0, progressWidth, 0, mPaint);
        }
        canvas.restore();
    }

    /**
     * The cast truncates toward zero, so 1.5 px becomes 1.
     */
    protected int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    protected int spToPx(int sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        progressWidth = w - getPaddingRight() - getPaddingLeft();
    }

    private static final int DEFAULT_TEXT_SIZE = 10;
    private static final int DEFAULT_TEXT_COLOR = 0xFFFFFFFF;
    private static final int DEFAULT_REACHED_BAR_HEIGHT = 1;
    private static final int DEFAULT_UNREACHED_BAR_HEIGHT = 1;
    private static final int DEFAULT_TEXT_OFFSET = 10;
}
