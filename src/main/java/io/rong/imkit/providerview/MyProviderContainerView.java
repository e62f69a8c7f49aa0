/*
 * Keeps up to three provider views inside one container and switches between them by visibility
 * instead of inflating anew. inflate hides the current view, then either reuses the cached view
 * for the provider's class and bumps its use counter, or evicts the least-used view when the
 * container is full and creates a new one through the provider. The two maps are keyed by provider
 * class, and a view and its counter are added and removed together. mInflateView is the view the
 * alignment methods act on.
 */
package io.rong.imkit.providerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import io.rong.imkit.widget.ProviderContainerView;
import io.rong.imkit.widget.provider.IContainerItemProvider;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class MyProviderContainerView extends ProviderContainerView {



    /**
     * Use counts per provider class; a new entry starts at 0 and grows by one on each reuse.
     */
    Map<Class<? extends IContainerItemProvider>,AtomicInteger> mViewCounterMap;
    // one cached view per provider class
    Map<Class<? extends IContainerItemProvider>, View> mContentViewMap;

    /**
     * Child count at which recycle starts evicting.
     */
    int mMaxContainSize = 3;

    View mInflateView;

    public MyProviderContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The maps are created only outside layout-editor edit mode.
        if (!isInEditMode()){
            init(attrs);
        }
    }

    private void init(AttributeSet attrs){
        mViewCounterMap = new HashMap<>();
        mContentViewMap = new HashMap<>();
    }

    @Override
    public <T extends IContainerItemProvider> View inflate(T provider) {
        // Hides the previous view so only one provider view is shown at a time.
        if (mInflateView != null){
            mInflateView.setVisibility(View.GONE);
        }

        View inflate = null;

        // Reuse path: the cached view becomes current and its counter goes up, for example from 2
        // to 3.
        if (mContentViewMap.containsKey(provider.getClass())) {
            inflate = mContentViewMap.get(provider.getClass());
            mInflateView = inflate;
            AtomicInteger acount = mViewCounterMap.get(provider.getClass());
            acount.incrementAndGet();
        }


        if (inflate != null){
            if (inflate.getVisibility()==View.GONE){
                inflate.setVisibility(View.VISIBLE);
            }
            return inflate;
        }

        // Eviction runs only on the creation path, before the new child is added.
        recycle();

        try {
            inflate = provider.newView(getContext(), this);
        } catch (NoSuchFieldError | Exception e) {
            e.printStackTrace();
        }

        if (inflate != null) {
            // A new child is registered in both maps with a zero counter.
            super.addView(inflate);

            mContentViewMap.put(provider.getClass(),inflate);
            AtomicInteger count = new AtomicInteger();

            mViewCounterMap.put(provider.getClass(), count);
        }

        mInflateView = inflate;
        return inflate;
    }

    @Override
    public View getCurrentInflateView() {
        return mInflateView;
    }

    @Override
    public void containerViewLeft() {
        // Alignment changes only the current view's FrameLayout gravity; left and right are also
        // centred vertically.
        if (mInflateView != null) {
            ((FrameLayout.LayoutParams) mInflateView.getLayoutParams()).gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        }
    }

    @Override
    public void containerViewRight() {
        if (mInflateView != null) {
            ((FrameLayout.LayoutParams) mInflateView.getLayoutParams()).gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        }
    }

    @Override
    public void containerViewCenter() {
        if (mInflateView != null) {
            ((FrameLayout.LayoutParams) mInflateView.getLayoutParams()).gravity = Gravity.CENTER;
        }
    }


    // Drops the least used cached view once the container is full
    private void recycle(){
        // Eviction needs a current view and at least mMaxContainSize children; with counts A=5,
        // B=0, C=2, B is removed. On equal counts the first entry in HashMap iteration order wins.
        if (mInflateView!=null && getChildCount()>=mMaxContainSize){
            Map.Entry<Class<? extends IContainerItemProvider>, AtomicInteger> min = null;
            for (Map.Entry<Class<? extends IContainerItemProvider>, AtomicInteger> value : mViewCounterMap.entrySet()) {
                if (min == null) {
                    min = value;
                }
                if (min.getValue().get() > value.getValue().get())
                    min = value;
            }

            if (min == null) return;
            mViewCounterMap.remove(min.getKey());
            // The view leaves the map and the layout in one step.
            removeView(mContentViewMap.remove(min.getKey()));
        }
    }


}
