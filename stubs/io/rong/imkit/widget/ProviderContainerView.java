// Stand-in for the IM SDK kit (io.rong.imkit.widget.ProviderContainerView), not served here: the frame a
// row's provider view sits in; it keeps the view while the same provider draws the row.
package io.rong.imkit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import io.rong.imkit.widget.provider.IContainerItemProvider;

public class ProviderContainerView extends FrameLayout {
    private View inflateView;
    private Class<?> providerClass;

    public ProviderContainerView(Context context) {
        super(context);
    }

    public ProviderContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public <T extends IContainerItemProvider> View inflate(T provider) {
        if (inflateView != null && provider.getClass() == providerClass) return inflateView;
        removeAllViews();
        providerClass = provider.getClass();
        inflateView = provider.newView(getContext(), this);
        if (inflateView != null) {
            if (inflateView.getParent() instanceof ViewGroup) ((ViewGroup) inflateView.getParent()).removeView(inflateView);
            addView(inflateView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        return inflateView;
    }

    public View getCurrentInflateView() {
        return inflateView;
    }

    public void containerViewLeft() {
        gravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
    }

    public void containerViewRight() {
        gravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
    }

    public void containerViewCenter() {
        gravity(Gravity.CENTER);
    }

    private void gravity(int gravity) {
        if (inflateView != null && inflateView.getLayoutParams() instanceof LayoutParams) {
            ((LayoutParams) inflateView.getLayoutParams()).gravity = gravity;
            inflateView.requestLayout();
        }
    }
}
