/*
 * A FrameLayout that lays a state panel of one image and one text over its own children:
 * showEmpty, showError and showNetworkError hide every other child and show the panel, and
 * showContent reverses that. The panel is built in the constructor but joins the layout only after
 * XML inflation or on the first state call, so inflated children come before it. Texts and icons
 * set through the setters are read at the next show call, not pushed into a panel already showing.
 */
package com.telritix.quabevo.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Wraps a list or page and shows either its content or a state (empty, error, no network) with
 * an image and a text; a tap on the error state calls the retry listener.
 */
public class ErrorStatusLayout extends FrameLayout {

    /**
     * Kept apart from the other children; setContentVisibility skips it by reference.
     */
    private final LinearLayout stateView;
    private final ImageView stateImage;
    private final TextView stateText;
    /**
     * 0 means no image, and the state then shows only its text.
     */
    private int emptyImage;
    private int errorImage;
    private CharSequence emptyText = "No data";
    private CharSequence errorText = "Something went wrong, tap to retry";
    private CharSequence networkText = "No network, tap to retry";
    private OnClickListener retryListener;

    public ErrorStatusLayout(Context context) {
        this(context, null);
    }

    public ErrorStatusLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ErrorStatusLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        stateView = new LinearLayout(context);
        stateView.setOrientation(LinearLayout.VERTICAL);
        stateView.setGravity(Gravity.CENTER);
        stateImage = new ImageView(context);
        stateText = new TextView(context);
        stateText.setGravity(Gravity.CENTER);
        stateView.addView(stateImage, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        stateView.addView(stateText, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Hidden at first, so a layout with content starts out showing that content.
        stateView.setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        attachStateView();
    }

    private void attachStateView() {
        // Guards against adding the panel twice, since onFinishInflate and every showState call
        // both come here.
        if (stateView.getParent() == null) {
            addView(stateView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void setEmptyText(CharSequence text) {
        emptyText = text;
    }

    public void setEmptyImage(int resId) {
        emptyImage = resId;
    }

    public void setErrorText(CharSequence text) {
        errorText = text;
    }

    public void setErrorIcon(int resId) {
        errorImage = resId;
    }

    public void setOnRetryClickListener(OnClickListener listener) {
        retryListener = listener;
    }

    public void showContent() {
        stateView.setVisibility(GONE);
        setContentVisibility(VISIBLE);
    }

    public void showEmpty() {
        showState(emptyImage, emptyText, false);
    }

    public void showError() {
        showState(errorImage, errorText, true);
    }

    public void showNetworkError() {
        showState(errorImage, networkText, true);
    }

    private void showState(int image, CharSequence text, boolean retry) {
        attachStateView();
        setContentVisibility(GONE);
        if (image != 0) {
            stateImage.setImageResource(image);
            stateImage.setVisibility(VISIBLE);
        } else {
            stateImage.setVisibility(GONE);
        }
        stateText.setText(text);
        // Only error states with a listener set take taps; the empty state, or a retry state with
        // no listener, clears both listener and clickability so an earlier listener does not stay
        // attached.
        stateView.setOnClickListener(retry && retryListener != null ? retryListener : null);
        stateView.setClickable(retry && retryListener != null);
        stateView.setVisibility(VISIBLE);
        // Keeps the panel drawn above children added after it.
        stateView.bringToFront();
    }

    private void setContentVisibility(int visibility) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != stateView) {
                child.setVisibility(visibility);
            }
        }
    }
}
