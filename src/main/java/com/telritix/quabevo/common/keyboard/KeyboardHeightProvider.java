/*
 * Measures the soft keyboard height by showing an invisible popup that is zero pixels wide and
 * full height, then reports changes to one listener. The popup's window resizes with the input
 * method. On each global layout of the popup's content, the bottom of its visible display frame is
 * subtracted from the display height, and the difference is taken as the keyboard height. start
 * needs the activity's content view to already have a window token. recycle detaches the layout
 * listener and drops the references to the activity and views.
 */
package com.telritix.quabevo.common.keyboard;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.telritix.quabevo.common.R;

public class KeyboardHeightProvider extends PopupWindow {

    private static final String TAG = "sample_KeyboardHeightProvider";

    private Activity activity;

    //the popup window's contentView
    private View contentView;

    //the parentView is the activity's content view
    private View parentView;

    private HeightChangeListener heightListener;

    /**
     * Last nonzero height measured in portrait and in landscape. Each dispatched value is the
     * freshly measured height.
     */
    private int portraitKeyboardHeight;
    private int landscapeKeyboardHeight;

    /**
     * Filters out repeated layout passes, since a measurement equal to this value is not
     * dispatched. Because it starts at 0, a hidden keyboard is not reported until a nonzero height
     * has been seen.
     */
    private int lastKeyboardHeight = 0;

    public KeyboardHeightProvider(Activity activity) {
        super(activity);
        this.activity = activity;

        LayoutInflater inflator = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.contentView = inflator.inflate(R.layout.popupwindow, null, false);
        setContentView(contentView);

        // ADJUST_RESIZE makes the popup's window shrink when the keyboard opens, so its visible
        // frame ends at the keyboard's top edge.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

        parentView = activity.findViewById(android.R.id.content);

        // Zero width keeps the popup out of sight, and full height lets its frame span the screen
        // vertically.
        setWidth(0);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);

        contentView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
    }

    public void start() {

        // A popup cannot be shown before the parent view's window has a token. In that case the
        // call does nothing, so callers invoke it after layout, for example by posting.
        if (!isShowing() && parentView.getWindowToken() != null) {
            setBackgroundDrawable(new ColorDrawable(0));
            showAtLocation(parentView, Gravity.NO_GRAVITY, 0, 0);
        }
    }

    public void close() {
        this.heightListener = null;
        this.dismiss();
    }

    public void setHeightListener(HeightChangeListener heightListener) {
        this.heightListener = heightListener;
    }

    ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {

            // recycle nulls contentView, so any layout pass delivered after that is ignored.
            if (contentView == null) {
                return;
            }

            notifyKeyboardHeight();
        }
    };

    private int getScreenOrientation() {
        return activity.getResources().getConfiguration().orientation;
    }

    private void notifyKeyboardHeight() {
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(size);
        int screenHeight = size.y;

        Rect rect = new Rect();
        contentView.getWindowVisibleDisplayFrame(rect);

        int orientation = getScreenOrientation();
        // Example: a display height of 2000 and a frame bottom of 1200 give 800. When the frame
        // bottom reaches the display height, the result is 0 and the listener is told the keyboard
        // is hidden.
        int keyboardHeight = screenHeight - rect.bottom;

        if (lastKeyboardHeight == keyboardHeight) {
            return;
        }
        lastKeyboardHeight = keyboardHeight;

        if (keyboardHeight == 0) {
            dispatchHeightChanged(0, orientation);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            portraitKeyboardHeight = keyboardHeight;
            dispatchHeightChanged(portraitKeyboardHeight, orientation);
        } else {
            landscapeKeyboardHeight = keyboardHeight;
            dispatchHeightChanged(landscapeKeyboardHeight, orientation);
        }
    }

    private void dispatchHeightChanged(final int height, final int orientation) {
        // The field is read once so that the null check and the call use the same reference.
        HeightChangeListener listener = heightListener;
        if (listener != null) {
            listener.onHeightChanged(height, orientation);
        }
    }

    public void recycle() {
        dismiss();
        // The listener is removed before contentView is nulled, because the removal needs that
        // view's observer.
        contentView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        heightListener = null;

        activity = null;
        parentView = null;
        contentView = null;
    }
}
