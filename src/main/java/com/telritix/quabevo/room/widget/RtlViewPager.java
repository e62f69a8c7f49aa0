/*
 * Mirrors a ViewPager for right-to-left layouts by wrapping the caller's adapter in a reversing
 * adapter and flipping positions both ways: setters turn adapter positions into shown ones, and
 * getters and page-change callbacks turn them back. The mapping n-1-p is its own inverse, so one
 * convert serves both directions. The caller's adapter is what getAdapter returns, while the
 * wrapper relays that adapter's data-change notices to the pager. Whether to wrap is decided in
 * setAdapter and revisited only in validateDatasetObserver.
 */
package com.telritix.quabevo.room.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.HashMap;
import java.util.Map;

/**
 * A ViewPager whose pages run right to left under a right-to-left layout direction. Callers keep
 * working with the adapter's own positions: the pager shows the pages in reverse and turns every
 * position it takes or reports (current item, page-change callbacks) back into adapter order.
 */
public class RtlViewPager extends ViewPager {

    /**
     * Maps each caller listener to the wrapper registered with the base pager, so
     * removeOnPageChangeListener can find the wrapper to unregister.
     */
    private final Map<OnPageChangeListener, ReversingListener> listeners = new HashMap<>();
    /**
     * The caller's unwrapped adapter, null until setAdapter; positions are converted against its
     * count.
     */
    private PagerAdapter originalAdapter;

    public RtlViewPager(Context context) {
        super(context);
    }

    public RtlViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean isRtl() {
        return getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * With 5 pages, adapter page 1 and shown page 3 map to each other; left-to-right or no adapter
     * passes positions through unchanged.
     */
    private int convert(int position) {
        if (!isRtl() || originalAdapter == null) {
            return position;
        }
        return originalAdapter.getCount() - 1 - position;
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        // Read before replacing, so the old wrapper can be unhooked once the new adapter is in
        // place.
        PagerAdapter previous = super.getAdapter();
        originalAdapter = adapter;
        super.setAdapter(adapter != null && isRtl() ? new ReversingAdapter(adapter) : adapter);
        // Unregistering stops the replaced wrapper from also relaying the caller adapter's
        // changes.
        if (previous instanceof ReversingAdapter) {
            ((ReversingAdapter) previous).release();
        }
        if (adapter != null && isRtl()) {
            // Opens on adapter page 0, which in reverse order is the last shown page, e.g. shown
            // page 4 of 5.
            super.setCurrentItem(convert(0), false);
        }
    }

    /**
     * Re-checks that the shown order still follows the layout direction (it may be set after the
     * adapter) and has the pager re-read the adapter's pages.
     */
    public void validateDatasetObserver() {
        PagerAdapter shown = super.getAdapter();
        // Rewraps only when the wrapping no longer matches the current direction; otherwise a data
        // refresh is enough.
        if (originalAdapter != null && (shown instanceof ReversingAdapter) != isRtl()) {
            // The current page is captured in adapter order from the old arrangement (shown 4 of 5
            // under a wrapper is adapter 0), then restored through the converting setCurrentItem.
            int current = shown instanceof ReversingAdapter
                    ? originalAdapter.getCount() - 1 - super.getCurrentItem() : super.getCurrentItem();
            setAdapter(originalAdapter);
            setCurrentItem(current, false);
        } else if (originalAdapter != null) {
            // When wrapped, this reaches the pager through the wrapper's observer.
            originalAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public PagerAdapter getAdapter() {
        // Callers get their own adapter, never the wrapper.
        return originalAdapter;
    }

    @Override
    public int getCurrentItem() {
        return convert(super.getCurrentItem());
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(convert(item));
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(convert(item), smoothScroll);
    }

    @Override
    public void addOnPageChangeListener(OnPageChangeListener listener) {
        ReversingListener reversing = new ReversingListener(listener);
        listeners.put(listener, reversing);
        super.addOnPageChangeListener(reversing);
    }

    @Override
    public void removeOnPageChangeListener(OnPageChangeListener listener) {
        ReversingListener reversing = listeners.remove(listener);
        // Falls back to the given listener for one that was registered without going through this
        // override.
        super.removeOnPageChangeListener(reversing != null ? reversing : listener);
    }

    @Override
    public void clearOnPageChangeListeners() {
        listeners.clear();
        super.clearOnPageChangeListeners();
    }

    /**
     * Hands page-change callbacks on in adapter order.
     */
    private class ReversingListener implements OnPageChangeListener {
        private final OnPageChangeListener listener;

        ReversingListener(OnPageChangeListener listener) {
            this.listener = listener;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (!isRtl() || originalAdapter == null) {
                listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                return;
            }
            // Between shown pages p and p+1 lie adapter pages n-2-p and n-1-p.
            if (positionOffset > 0f) {
                // e.g. 5 pages, shown page 1 at offset 0.25: the adapter pages there are 3 and 2,
                // so it reports page 2 at 0.75; pixels are measured from the other side using the
                // pager width.
                listener.onPageScrolled(convert(position) - 1, 1f - positionOffset,
                        getWidth() - positionOffsetPixels);
            } else {
                // At rest on a page there is no offset to mirror.
                listener.onPageScrolled(convert(position), 0f, 0);
            }
        }

        @Override
        public void onPageSelected(int position) {
            listener.onPageSelected(convert(position));
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            listener.onPageScrollStateChanged(state);
        }
    }

    /**
     * Shows the wrapped adapter's pages in reverse order.
     */
    private static class ReversingAdapter extends PagerAdapter {
        private final PagerAdapter adapter;
        /**
         * Held so release can unregister exactly this observer.
         */
        private final DataSetObserver observer;

        ReversingAdapter(PagerAdapter adapter) {
            this.adapter = adapter;
            observer = new DataSetObserver() {
                @Override
                public void onChanged() {
                    // Forwards the caller adapter's change notices so the pager re-reads the pages
                    // through the wrapper.
                    ReversingAdapter.this.notifyDataSetChanged();
                }
            };
            adapter.registerDataSetObserver(observer);
        }

        private void release() {
            adapter.unregisterDataSetObserver(observer);
        }

        private int reverse(int position) {
            return adapter.getCount() - 1 - position;
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return adapter.isViewFromObject(view, object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return adapter.instantiateItem(container, reverse(position));
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            adapter.destroyItem(container, reverse(position), object);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            adapter.setPrimaryItem(container, reverse(position), object);
        }

        @Override
        public void startUpdate(ViewGroup container) {
            adapter.startUpdate(container);
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            adapter.finishUpdate(container);
        }

        @Override
        public int getItemPosition(Object object) {
            int position = adapter.getItemPosition(object);
            // Negative results are the POSITION_UNCHANGED and POSITION_NONE flags, which must pass
            // through unreversed.
            return position >= 0 ? reverse(position) : position;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return adapter.getPageTitle(reverse(position));
        }

        @Override
        public float getPageWidth(int position) {
            return adapter.getPageWidth(reverse(position));
        }

        @Override
        public Parcelable saveState() {
            // State is saved and restored by the caller's adapter as is.
            return adapter.saveState();
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
            adapter.restoreState(state, loader);
        }
    }
}
