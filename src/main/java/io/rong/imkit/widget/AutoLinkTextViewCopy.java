/*
 * TextView that turns web URLs, email addresses and phone numbers into links, and shrinks its
 * measured width to its widest laid-out line. The width is capped at the screen width minus 104dp,
 * so short messages give a narrow view and long ones wrap at the cap.
 */
package io.rong.imkit.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Layout;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.widget.TextView;

import io.rong.imkit.R;
import io.rong.imkit.util.XYScreenUtils;
import io.rong.imkit.util.XYSizeUtils;

public class AutoLinkTextViewCopy extends TextView {
    /**
     * A value of 0 means no cap, and onMeasure then skips the min step.
     */
    private int mMaxWidth;

    /**
     * This constructor skips initWidth and the auto-link mask, so mMaxWidth stays 0 and no links
     * are applied.
     */
    public AutoLinkTextViewCopy(Context context) {
        super(context);
    }

    public AutoLinkTextViewCopy(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWidth(context, attrs);
        setAutoLinkMask(Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS);
    }


    public AutoLinkTextViewCopy(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWidth(context, attrs);
        setAutoLinkMask(Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS);
    }


    public AutoLinkTextViewCopy(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initWidth(context, attrs);
        setAutoLinkMask(Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS);

    }

    private void initWidth(Context context, AttributeSet attrs) {
        // The styleable array is obtained and recycled without any attribute being read, so the
        // cap depends only on the screen.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AutoLinkTextViewCopy);
        // For example, if dp2px turns 104dp into 312px on a 1080px-wide screen, the cap is 768px.
        mMaxWidth = XYScreenUtils.getScreenWidth(context) - XYSizeUtils.dp2px(context, 104.f);
        setMaxWidth(mMaxWidth);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure runs first because it builds the Layout whose line widths are read
        // below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Layout layout = this.getLayout();
        float desired = 0;
        int n = layout.getLineCount();
        for (int i = 0; i < n; i++) {
            desired = Math.max(desired, layout.getLineWidth(i));
        }

        // Compound padding covers both the padding and any compound drawables on each side.
        int padding = getCompoundPaddingLeft() + getCompoundPaddingRight();

        desired += padding;

        if (getBackground() != null) {
            // The background's intrinsic width acts as a minimum. Drawables without an intrinsic
            // width report -1, which leaves desired unchanged.
            desired = Math.max(desired, getBackground().getIntrinsicWidth());
        }

        if (mMaxWidth != 0) {
            desired = Math.min(desired, mMaxWidth);
        }

        // For example, a widest line of 200.4px plus 24px of padding gives 224.4, which rounds up
        // to 225 and stays under a 768px cap.
        int width = (int) Math.ceil((double) desired);
        // Only the width is replaced. The height from super.onMeasure is kept, and it was laid out
        // at the width super chose.
        setMeasuredDimension(width, getMeasuredHeight());

    }
}
