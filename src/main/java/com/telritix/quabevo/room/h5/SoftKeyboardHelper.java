/*
 * Shrinks the activity's content view to the visible window area while the soft keyboard is up,
 * and restores its height when the keyboard hides. assist attaches a global-layout listener to the
 * first child of the content frame. On each layout pass, the visible frame height is compared with
 * the root view height to decide whether the keyboard is showing.
 */
package com.telritix.quabevo.room.h5;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 *
 * @Des 解决WebView获取焦点后，软键盘自动弹出时，没有对页面进行缩小的问题
 *
 */

public class SoftKeyboardHelper {
    private FrameLayout.LayoutParams contentLayoutParams;
    private View contentView;
    /**
     * Layout height saved on the first shrink. 0 means nothing is saved, and restoring resets it
     * to 0.
     */
    private int originalHeight = 0;
    /**
     * Visible height at the last check; it starts at 0, so the first layout pass always runs the
     * comparison.
     */
    private int usableHeightPrevious;

    @SuppressWarnings("deprecation")
    private SoftKeyboardHelper(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        contentView = content.getChildAt(0);

        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
        contentLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    /**
     * The helper stays alive through the listener it registers, and nothing removes it; each call
     * adds another listener.
     */
    public static void assist(Activity activity) {
        new SoftKeyboardHelper(activity);
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = contentView.getRootView().getHeight();//获取当前屏幕的绝对高度
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;//用屏幕高度和Activity可见区域的高度
            // The keyboard counts as shown when more than a quarter of the root height is hidden.
            // Example: root 2000 px and visible 1200 px give a difference of 800, which is more
            // than 500, so the height becomes 2000 − 800 = 1200, the visible height itself.
            if (heightDifference > (usableHeightSansKeyboard / 4)) {
                // keyboard probably just became visible

                //保存原始可见界面高度
                if (originalHeight == 0) {
                    originalHeight = contentLayoutParams.height;
                }
                //改变界面高度
                contentLayoutParams.height = usableHeightSansKeyboard - heightDifference;
            } else {
                // keyboard probably just became hidden

                //界面回复原始高度
                if (originalHeight != 0) {
                    contentLayoutParams.height = originalHeight;
                    originalHeight = 0;
                }
            }
            contentView.requestLayout();//请求重新布局
            usableHeightPrevious = usableHeightNow;
        }
    }

    /**
     * 当前界面可视区域高度
     */
    private int computeUsableHeight() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        // Height of the visible window frame, which excludes the part covered by the keyboard.
        return (r.bottom - r.top);
    }
}
