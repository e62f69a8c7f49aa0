/*
 * Builds a vertical popup menu from the item list the first time it is shown, then reuses it. show
 * skips the build when the menu is clean and a popup already exists. Otherwise it creates a row
 * for each item, with dividers between rows, and records the widest row as the content width. That
 * width sets the horizontal offset passed to showAsDropDown, which depends on whether the menu is
 * centred, right-to-left or left-to-right. A dismiss listener set before the popup exists is kept
 * and applied when the popup is built.
 */
package com.telritix.quabevo.room.room.member.menu;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dynamicload.framework.context.AppContextHolder;
import com.dordeno.vivashow.library.commonutils.DensityUtils;
import com.dordeno.xiaoying.common.Utils;
import com.telritix.quabevo.common.LayoutUtils;
import com.telritix.quabevo.room.R;

import java.util.ArrayList;

public class NavMenu extends BaseNavMenu {
    public static final String TAG = "VivaShowNavMenu";
    boolean dividerEnabled = true;
    /**
     * Zero means each row keeps the text size from its layout.
     */
    float textSize = 0;
    boolean centered = false;
    private int xOffset;
    private int yOffset;
    private PopupWindow.OnDismissListener dismissListener;
    /**
     * Width of the widest row from the last build, reused for positioning when the popup is not
     * rebuilt.
     */
    private int measuredContentWidth;

    @Override
    public void initItems() {
        items = new ArrayList<>();
    }

    /**
     * show menu
     *
     * @param relativeView 相对view
     */
    @Override
    public void show(View relativeView) {
        // If the menu is already visible, nothing happens, so repeated taps do not stack popups.
        if (null != popupWindow && popupWindow.isShowing()) {
            return;
        }
        int contentWidth = 0;
        if (!dirty && null != popupWindow) {
            //复用
            contentWidth = measuredContentWidth;
        } else {
            LinearLayout linearLayout = new LinearLayout(relativeView.getContext());
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.setVerticalScrollBarEnabled(true);
            linearLayout.setOnClickListener(itemViewClickListener);
            LinearLayout.LayoutParams itemParams = null;
            // The width is measured unconstrained so each row reports its natural text width; only
            // the measured width is read.
            final int exactlySpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            final int atMostSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.EXACTLY);
            int tmpWidth;
            int totalWidth = 0;
            for (int i = 0, size = items.size(); i < size; i++) {
                // Dividers go before every row except the first, so n items get n-1 dividers, each
                // 0.5dp tall.
                if (dividerEnabled && i != 0) {
                    View divider = new View(linearLayout.getContext());
                    divider.setBackgroundColor(Color.parseColor("#3395949C"));
                    linearLayout.addView(divider, ViewGroup.LayoutParams.MATCH_PARENT, ((int) Utils.dpToPixel(AppContextHolder.getContext(), 0.5f)));
                }
                View itemView = getItemView(i, linearLayout);
                itemView.measure(exactlySpec, atMostSpec);
                tmpWidth = itemView.getMeasuredWidth();
                // Keeps the largest width, e.g. rows of 120, 150 and 90px give 150.
                if (totalWidth <= tmpWidth) {
                    totalWidth = tmpWidth;
                }
                itemParams = (LinearLayout.LayoutParams) itemView.getLayoutParams();
                itemParams.topMargin = DensityUtils.dp2px(AppContextHolder.getContext(), 9);
                itemParams.bottomMargin = DensityUtils.dp2px(AppContextHolder.getContext(), 9);
                linearLayout.addView(itemView, itemParams);
            }
            int w = AppContextHolder.getContext().getResources().getDisplayMetrics().widthPixels;
            contentWidth = totalWidth;
            measuredContentWidth = totalWidth;
            xOffset = DensityUtils.dp2px(AppContextHolder.getContext(), 6.0f);
            yOffset = DensityUtils.dp2px(AppContextHolder.getContext(), 6.0f);
            linearLayout.setBackgroundResource(R.drawable.haya_nav_pop_bg);
            if (centered) {
                popupWindow = new PopupWindow(linearLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            } else {
                popupWindow = new PopupWindow(linearLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            }
            // Applies the stored listener.
            if (null != dismissListener) {
                popupWindow.setOnDismissListener(dismissListener);
            }
            // A background drawable is set so that, together with outside touchability, a touch
            // outside the popup dismisses it.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            // Clipping is off so the popup can extend past the screen edge when the offsets push
            // it there.
            popupWindow.setClippingEnabled(false);
        }
        // If the popup has no content view or context, it is not shown.
        if (null == popupWindow.getContentView()
                || null == popupWindow.getContentView().getContext()) {
            return;
        }
        if (centered) {
            // Centred menus shift left by half the width, e.g. a content width of 200px gives an x
            // offset of -100.
            popupWindow.showAsDropDown(relativeView, -(contentWidth / 2), 0);
        } else {
            if (LayoutUtils.isRtlLayout(relativeView.getContext())) {
                // In right-to-left layouts the popup shifts left by its full width plus 12dp, e.g.
                // 200px + 36px at density 3 gives -236.
                popupWindow.showAsDropDown(relativeView, -contentWidth - DensityUtils.dp2px(AppContextHolder.getContext(), 12), 0);
            } else {
                // In left-to-right layouts, e.g. 200px wide with a 6dp xOffset of 18px at density
                // 3, the offset is -182.
                popupWindow.showAsDropDown(relativeView, -contentWidth + xOffset, 0);
            }
        }
    }

    public void setCentered(boolean enabled) {
        this.centered = enabled;
    }

    public void setDividerEnabled(boolean enabled) {
        this.dividerEnabled = enabled;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public View getItemView(int postion, ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(getItemLayoutId(), parent, false);
        // The position tag is what itemViewClickListener reads to find the clicked item.
        itemView.setTag(Integer.valueOf(postion));
        itemView.setOnClickListener(itemViewClickListener);
        MenuItem item = items.get(postion);
        TextView tv = ((TextView) itemView.findViewById(R.id.tv_title));
        tv.setText(item.name);
        if (0 != textSize) {
            // TextView.setTextSize(float) takes scaled pixels (sp).
            tv.setTextSize(textSize);
        }
        return itemView;
    }

    protected int getItemLayoutId() {
        return R.layout.vivashow_base_nav_menu_item;
    }

    public boolean isShowing() {
        // Returns false until a popup has been built.
        if (null != popupWindow) {
            return popupWindow.isShowing();
        }
        return false;
    }

    public void dismiss() {
        if (null != popupWindow) {
            popupWindow.dismiss();
        }
    }

    public void clearItems() {
        // Clears the list in place; the popup built from earlier items is left as it is.
        if (null != items) {
            items.clear();
        }
    }

    /**
     * If the popup already exists the listener is set on it directly. It is also stored and
     * applied when show builds the popup.
     */
    public void setOnDismissListener(PopupWindow.OnDismissListener dismissListener) {
        if (null != popupWindow) {
            popupWindow.setOnDismissListener(dismissListener);
        }
        this.dismissListener = dismissListener;
    }

    // alpha is ignored by this menu
    @Override
    public void setAlpha(int alpha) {
    }
}
