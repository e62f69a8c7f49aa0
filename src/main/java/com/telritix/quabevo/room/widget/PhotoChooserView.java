/*
 * A popup menu built at runtime from tagged text options stacked in a vertical layout, plus a
 * fixed cancel button tagged CANCEL_TAG. Callers add, remove and query options by their integer
 * tag, and a tap on any tagged view dismisses the popup and passes that tag to the registered
 * listener. Thin dividers are inserted between options when they are added and removed together
 * with them, so the add and remove logic depends on the same rule about which options have a
 * divider in front.
 */
package com.telritix.quabevo.room.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordeno.vivashow.library.commonutils.ClickUtils;
import com.dordeno.vivashow.library.commonutils.DensityUtils;
import com.telritix.quabevo.room.R;

public class PhotoChooserView extends BasePopView implements View.OnClickListener {
    private LinearLayout buttonLayout;
    private TextView mTvCancel;

    /**
     * Reported to the listener when the cancel button is tapped, just like any option tag.
     */
    public static final int CANCEL_TAG = 99;

    private OptionSelectedListener listener;

    public PhotoChooserView(Context context) {
        super(context);
    }

    public PhotoChooserView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoChooserView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        // Layout inflated for the popup; afterInject then receives its root view and looks up the
        // option container and cancel button in it.
        return R.layout.haya_photo_choose_pop_view;
    }

    @Override
    protected void afterInject(View rootView) {
        buttonLayout = (LinearLayout) rootView.findViewById(R.id.btn_layout);
        mTvCancel = (TextView) rootView.findViewById(R.id.tv_cancel);
        mTvCancel.setTag(CANCEL_TAG);
        mTvCancel.setOnClickListener(this);
    }

    public void clearOptions() {
        buttonLayout.removeAllViews();
    }

    public void addOption(int optionTag, String label) {
        addOptionWithColor(optionTag, label, mContext.getResources().getColor(R.color.black));
    }

    public void addOptionWithColor(int optionTag, String label, int labelColor) {
        // Adding a tag that is already present is a silent no-op, so the first label and colour
        // for a tag win.
        if (hasOption(optionTag)) {
            return;
        }

        // Tag 0 gets no divider in front and every other tag does, so adding tag 0 first gives a
        // list with dividers only between options.
        if (optionTag != 0) {
            View divider = new View(mContext);
            divider.setBackgroundResource(R.color.black_10);
            LinearLayout.LayoutParams lineLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(mContext, 0.5f));
            lineLayoutParams.leftMargin = DensityUtils.dp2px(mContext, 15);
            lineLayoutParams.rightMargin = DensityUtils.dp2px(mContext, 15);
            buttonLayout.addView(divider, lineLayoutParams);
        }

        TextView b = new TextView(mContext);
        b.setTag(optionTag);
        b.setText(label);
        b.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        b.setTextColor(labelColor);
        b.setOnClickListener(this);
        b.setGravity(Gravity.CENTER);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(mContext, 48));

        // Each option is a 48dp-high full-width row, and its Integer tag is what hasOption,
        // removeOption and onClick match on.
        buttonLayout.addView(b, layoutParams);
    }

    public void removeOption(int optionTag) {
        int count = buttonLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            // 分隔线没有 Integer 标签，跳过
            View b = buttonLayout.getChildAt(i);
            if (b.getTag() instanceof Integer && (Integer) b.getTag() == optionTag) {
                buttonLayout.removeView(b);
                // Also drops the divider just before the option. Removing index i first leaves
                // index i-1 unchanged. For [opt0, div, opt1, div, opt2], removing tag 1 at i=2
                // leaves [opt0, div, opt2].
                if (optionTag != 0 && i > 0) {
                    buttonLayout.removeViewAt(i - 1);
                }
                break;
            }
        }
    }

    /**
     * pos is a raw child index that also counts divider views, so with options tagged 0, 1 and 2
     * the option tagged 1 is at index 2.
     */
    public TextView getOption(int pos) {
        if (buttonLayout.getChildCount() > 0) {
            return (TextView) buttonLayout.getChildAt(pos);
        } else {
            return null;
        }
    }

    public boolean hasOption(int optionTag) {
        int count = buttonLayout.getChildCount();
        boolean hasOption = false;
        for (int i = 0; i < count; i++) {
            View b = buttonLayout.getChildAt(i);
            // Dividers carry no tag, so the instanceof check skips them and only option rows can
            // match.
            if (b.getTag() instanceof Integer && (Integer) b.getTag() == optionTag) {
                hasOption = true;
                break;
            }
        }
        return hasOption;
    }

    public void setOnOptionSelectedListener(OptionSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Rapid repeated taps are dropped before any dismiss or callback, so one selection is
        // reported per tap burst.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        super.onClick(v);
        // Only tagged views, meaning options and the cancel button, dismiss the popup and notify
        // the listener; the cast assumes every tag is an Integer.
        if (v.getTag() != null) {
            dismissWithAnimation(true);
            if (listener != null) {
                listener.onOptionSelected((Integer) v.getTag());
            }
        }
    }

    public interface OptionSelectedListener {
        void onOptionSelected(int option);
    }
}
