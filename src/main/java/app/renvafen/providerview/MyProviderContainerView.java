/*
 * Keeps one child view per provider class and switches between them instead of inflating again,
 * with only the current one visible. inflate hides the current view, then either reuses the cached
 * view for the provider's class and bumps its usage counter, or evicts the least-used cached view
 * through recycle and adds a newly created one. The two maps share keys and are always put and
 * removed together. The gravity methods act on whichever view inflate last made current.
 */
package app.renvafen.providerview;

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
     * Counts reuses per provider class. A new entry starts at 0, and inflate adds 1 each time the
     * cached view is returned again.
     */
    public Map<Class<? extends IContainerItemProvider>, AtomicInteger> mViewCounterMap;
    public Map<Class<? extends IContainerItemProvider>, View> mContentViewMap;
    /**
     * Once the container has this many children, recycle drops one cached view before a new one is
     * added.
     */
    public int mMaxContainSize = 3;
    public View mInflateView;

    public MyProviderContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The maps are created only outside edit mode, so in a layout preview they stay null.
        if(!isInEditMode()){
            init(attrs);
        }
    }

    private void init(AttributeSet attrs) {
        mViewCounterMap = new HashMap<>();
        mContentViewMap = new HashMap<>();
    }

    private void recycle() {
        if (mInflateView != null && this.getChildCount() >= mMaxContainSize) {
            Map.Entry<Class<? extends IContainerItemProvider>, AtomicInteger> deleteItem = null;
            for (Map.Entry<Class<? extends IContainerItemProvider>, AtomicInteger> item : mViewCounterMap.entrySet()) {
                if (deleteItem == null) {
                    deleteItem = item;
                }
                // Keeps the entry with the smallest count. On a tie, the strict comparison keeps
                // the earlier entry in HashMap iteration order. With counts A=2, B=0, C=5, B is
                // evicted.
                deleteItem = deleteItem.getValue().get() > item.getValue().get() ? item : deleteItem;
            }
            if (deleteItem == null) {
                return;
            }
            mViewCounterMap.remove(deleteItem.getKey());
            this.removeView(mContentViewMap.remove(deleteItem.getKey()));
        }
    }

    @Override
    public void containerViewCenter() {
        if (mInflateView != null) {
            ((FrameLayout.LayoutParams) mInflateView.getLayoutParams()).gravity = Gravity.CENTER;
        }
    }

    @Override
    public void containerViewLeft() {
        if (mInflateView != null) {
            ((FrameLayout.LayoutParams) mInflateView.getLayoutParams()).gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        }
    }

    @Override
    public void containerViewRight() {
        if (mInflateView != null) {
            ((FrameLayout.LayoutParams) mInflateView.getLayoutParams()).gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        }
    }

    @Override
    public <T extends IContainerItemProvider> View inflate(T onInflateListener) {
        View view = null;
        // The previous view is hidden first, so only the view returned below is visible.
        if (mInflateView != null) {
            mInflateView.setVisibility(GONE);
        }
        if (mContentViewMap.containsKey(onInflateListener.getClass())) {
            view = mContentViewMap.get(onInflateListener.getClass());
            mInflateView = view;
            mViewCounterMap.get(onInflateListener.getClass()).incrementAndGet();
        }
        if (view != null) {
            if (view.getVisibility() == GONE) {
                view.setVisibility(VISIBLE);
            }
            return view;
        }
        recycle();
        // Exceptions from newView are only logged. In that case nothing is added, and the current
        // view becomes null, which is what gets returned.
        try {
            view = onInflateListener.newView(getContext(), this);
        } catch (NoSuchFieldError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (view != null) {
            super.addView(view);
            mContentViewMap.put(onInflateListener.getClass(), view);
            mViewCounterMap.put(onInflateListener.getClass(), new AtomicInteger());
        }
        mInflateView = view;
        return view;
    }

    @Override
    public View getCurrentInflateView() {
        return mInflateView;
    }
}
