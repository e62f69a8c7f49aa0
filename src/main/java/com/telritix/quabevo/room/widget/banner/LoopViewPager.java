/*
 * init copies the banners, installs a BannerAdapter and, when looping, jumps to a middle page that
 * maps to banner 0; each page maps back to a banner index by position mod banner count. A
 * self-reposting runnable on the main handler moves one page every AUTO_TURN_MS while the view is
 * attached, and restartTurning removes any pending post before it posts. The constructor's page
 * listener turns pager pages into banner indexes for the dots and the b listener. initIndicator
 * builds its dots from bannerData, so it belongs after init.
 */
package com.telritix.quabevo.room.widget.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.telritix.quabevo.common.stats.Analytics;
import com.telritix.quabevo.common.util.ImageLoadUtils;
import com.telritix.quabevo.room.RoomNavigator;
import com.telritix.quabevo.room.home.data.BannerInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner pager: one image per BannerInfo, endless when looping, turning by itself every few
 * seconds, with an optional dot indicator. A tap logs the given event and opens the banner's url.
 */
public class LoopViewPager extends ViewPager {

    private static final long AUTO_TURN_MS = 4000L;
    /** Pages offered when looping; the pager starts in the middle so it can run both ways. */
    private static final int LOOP_PAGES = 10000;

    /**
     * The adapter reads this list directly, so init fills it before it sets the adapter.
     */
    private final List<BannerInfo> bannerData = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * True only when looping was requested and there are at least two banners.
     */
    private boolean loop;
    private boolean autoTurn;
    private String clickEvent;
    private LinearLayout dotLayout;
    private int focusDotRes;
    private int normalDotRes;
    private b pageListener;

    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            if (autoTurn && bannerData.size() > 1) {
                // Moves one page and wraps to page 0 after the last: with 3 banners and no looping
                // the order is 0, 1, 2, 0.
                setCurrentItem(getCurrentItem() + 1 < getAdapterCount() ? getCurrentItem() + 1 : 0, true);
                // Reposts itself, so turning goes on until autoTurn is off, fewer than two banners
                // remain, or the callbacks are removed.
                handler.postDelayed(this, AUTO_TURN_MS);
            }
        }
    };

    /** Told the banner index (not the pager page) that is shown. */
    public interface b {
        void onPageSelected(int position);
    }

    public LoopViewPager(Context context) {
        this(context, null);
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                int index = toIndex(position);
                updateDots(index);
                if (pageListener != null) {
                    pageListener.onPageSelected(index);
                }
            }
        });
    }

    public void setOnMyPageChangeListener(b listener) {
        this.pageListener = listener;
    }

    public List<BannerInfo> getBannerData() {
        return bannerData;
    }

    /**
     * Shows the banners; autoTurn turns the pages by themselves, loop lets them run endlessly.
     */
    public void init(List<BannerInfo> banners, boolean autoTurn, boolean loop, String clickEvent) {
        bannerData.clear();
        if (banners != null) {
            bannerData.addAll(banners);
        }
        this.autoTurn = autoTurn;
        // A single banner neither loops nor turns by itself.
        this.loop = loop && bannerData.size() > 1;
        this.clickEvent = clickEvent;
        setAdapter(new BannerAdapter());
        if (this.loop) {
            int middle = LOOP_PAGES / 2;
            // Rounds the middle down to a multiple of the banner count so that banner 0 is shown
            // first: with 3 banners, 5000 - 5000 % 3 = 4998, and 4998 % 3 = 0.
            setCurrentItem(middle - middle % bannerData.size(), false);
        }
        // Replaces any pending turn, so repeated init calls do not stack timers.
        restartTurning();
    }

    /**
     * Fills dotLayout with one dot per banner; the shown banner's dot uses focusRes.
     */
    public void initIndicator(int focusRes, int normalRes, LinearLayout dotLayout) {
        this.focusDotRes = focusRes;
        this.normalDotRes = normalRes;
        this.dotLayout = dotLayout;
        dotLayout.removeAllViews();
        // 6 dp dots with 3 dp margins on each side.
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < bannerData.size(); i++) {
            ImageView dot = new ImageView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            dotLayout.addView(dot, params);
        }
        updateDots(toIndex(getCurrentItem()));
    }

    private void updateDots(int index) {
        // Dots exist only after initIndicator.
        if (dotLayout == null) {
            return;
        }
        for (int i = 0; i < dotLayout.getChildCount(); i++) {
            ((ImageView) dotLayout.getChildAt(i)).setImageResource(i == index ? focusDotRes : normalDotRes);
        }
    }

    private int getAdapterCount() {
        return getAdapter() == null ? 0 : getAdapter().getCount();
    }

    private int toIndex(int position) {
        // Empty data maps every page to 0 instead of dividing by zero.
        return bannerData.isEmpty() ? 0 : position % bannerData.size();
    }

    private void restartTurning() {
        handler.removeCallbacks(turnPage);
        // While detached, posting waits for onAttachedToWindow, which calls this again.
        if (autoTurn && bannerData.size() > 1 && isAttachedToWindow()) {
            handler.postDelayed(turnPage, AUTO_TURN_MS);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restartTurning();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the handler from stepping a pager that is no longer attached.
        handler.removeCallbacks(turnPage);
        super.onDetachedFromWindow();
    }

    private void onBannerClick(BannerInfo banner) {
        if (!TextUtils.isEmpty(clickEvent)) {
            // A null title is logged as the text "null".
            Analytics.getInstance().logEvent(clickEvent, "title", String.valueOf(banner.configTitle));
        }
        if (!TextUtils.isEmpty(banner.url)) {
            RoomNavigator.openWebPage(getContext(), banner.url, banner.configTitle);
        }
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return loop ? LOOP_PAGES : bannerData.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page gets a new ImageView, and its click handler keeps the banner it was built
            // for.
            final BannerInfo banner = bannerData.get(toIndex(position));
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoadUtils.loadRoundedImage(imageView, banner.configUrl);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBannerClick(banner);
                }
            });
            container.addView(imageView, new LayoutParams());
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Views are created for each page, so destroyed pages are removed rather than reused.
            container.removeView((View) object);
        }
    }
}
