/*
 * FrameLayout that follows the finger while dragged, keeps its position inside the screen, and on
 * release animates to a margin at the nearer left or right edge. A touch down records start
 * positions, refreshes the screen bounds, stops any running snap and notifies the detach listener.
 * A move repositions the view, and an up snaps it and reports a tap to the attach listener when
 * the finger stayed within touch slop. All positions use raw screen coordinates, and onTouchEvent
 * returns false, so a subclass must return true to keep getting the rest of the gesture.
 */
package com.telritix.quabevo.room.room.floatroom;

import com.telritix.quabevo.common.util.DisplayUtils;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.telritix.quabevo.room.room.floatroom.contract.FloatRootAttachListener;
import com.telritix.quabevo.room.room.floatroom.contract.FloatRootDetachListener;

public class FloatRootView extends FrameLayout {

    /**
     * Finger position at the latest down or move event; isTap compares it with the tap start.
     */
    private float lastRawX;
    private float lastRawY;

    /**
     * Finger position at touch down; moveWithTouch adds the finger's offset since then to the
     * view's start position.
     */
    private float dragStartRawX;
    private float dragStartRawY;

    /**
     * Runs the snap to the edge after release and is stopped on each touch down.
     */
    protected ScrollAnimator scroller;

    /**
     * 点击监听器
     */
    private FloatRootAttachListener clickListener;
    /**
     * Told on each touch down; FloatManager uses it to drop its bubble.
     */
    private FloatRootDetachListener moveListener;

    public void setFloatClickListener(FloatRootAttachListener listener) {
        clickListener = listener;
    }

    public void setFloatMoveListener(FloatRootDetachListener moveListeners) {
        moveListener = moveListeners;
    }

    /**
     * tap 识别用到的原始坐标
     */
    private float tapRawX;
    private float tapRawY;

    /**
     * view 原始坐标
     */
    private float viewDownX;
    private float viewDownY;

    /**
     * 矫正为不超出屏幕的宽度
     */
    private int mScreenWidth;

    /**
     * Full screen height; mScreenWidth above is the screen width minus this view's width, the
     * largest X that keeps the view on screen.
     */
    private int mScreenHeight;

    public static final int MARGIN_DP = 16;

    /**
     * 100 dp, used as the top and bottom limit for dragging and as the initial bottom margin.
     */
    public static final int BOTTOM_MARGIN_DP = MARGIN_DP + 84;

    private Context mContext;

    public FloatRootView(Context context) {
        this(context, null);
    }

    public FloatRootView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatRootView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    /**
     * getWidth() is 0 before layout, so the first bounds use the full screen width until a touch
     * down refreshes them.
     */
    private void init() {
        scroller = new ScrollAnimator();
        setClickable(true);
        updateScreenBounds();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The start positions, the bounds and the stopped snap must all be set before any
                // MOVE arrives.
                recordTouchStart(event);
                updateScreenBounds();
                scroller.stop();
                notifyMove();
                tapRawX = event.getRawX();
                tapRawY = event.getRawY();
                lastRawX = tapRawX;
                lastRawY = tapRawY;
                break;

            case MotionEvent.ACTION_MOVE:
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                moveWithTouch(event);
                break;

            case MotionEvent.ACTION_UP:
                snapToEdge();
                if (isTap()) {
                    onFloatClick();
                }
                break;

            default:
                break;
        }
        return false;
    }

    protected void onFloatClick() {
        if (clickListener != null) {
            clickListener.onFloatRootAttached(this);
        }
    }

    private void notifyMove() {
        if (moveListener != null) {
            moveListener.onFloatRootDetached(this);
        }
    }


    /**
     * Only the last MOVE counts, not the UP event's own position; with a 24 px slop, a final
     * offset of (10, 30) is a drag, not a tap.
     */
    private boolean isTap() {
        int mTouchSlop = ViewConfiguration.get(mContext).getScaledTouchSlop();
        float xDiff = Math.abs(tapRawX - lastRawX);
        float yDiff = Math.abs(tapRawY - lastRawY);
        return xDiff <= mTouchSlop && yDiff <= mTouchSlop;
    }

    /**
     * X is held in [0, mScreenWidth]. Y is held between the bottom margin in px and the screen
     * height minus the view height minus the bottom margin in px.
     */
    private void moveWithTouch(MotionEvent event) {
        //不超过屏幕边缘
        float dx = viewDownX + event.getRawX() - dragStartRawX;
        // With the view at X 600 and the finger down at raw 650 and now at 500, dx = 600 + 500 -
        // 650 = 450 before clamping.
        dx = (dx <= 0) ? 0 : dx;
        dx = (dx > mScreenWidth) ? mScreenWidth : dx;
        setX(dx);

        float dy = viewDownY + event.getRawY() - dragStartRawY;
        dy = (dy <= dpToPx(BOTTOM_MARGIN_DP)) ? dpToPx(BOTTOM_MARGIN_DP) : dy;
        dy = (dy > mScreenHeight - getHeight() - dpToPx(BOTTOM_MARGIN_DP)) ?
                mScreenHeight
                        - getHeight() -
                        dpToPx(BOTTOM_MARGIN_DP) : dy;
        setY(dy);
    }

    private void recordTouchStart(MotionEvent event) {
        viewDownX = getX();
        viewDownY = getY();
        dragStartRawX = event.getRawX();
        dragStartRawY = event.getRawY();
    }

    protected void updateScreenBounds() {
        mScreenWidth = DisplayUtils.getScreenWidth(getContext()) - getWidth();
        mScreenHeight = DisplayUtils.getScreenHeight(getContext());
    }

    /**
     * Y is kept and X goes to a 16 dp margin from the nearer side: with a 1080 px screen and a 200
     * px view, mScreenWidth is 880, so a view at X 300 (below 440) ends at 48 px at 3x density.
     */
    public void snapToEdge() {
        float endX = isOnLeftHalf() ? dpToPx(MARGIN_DP) : mScreenWidth - dpToPx(MARGIN_DP);
        scroller.animateTo(endX, getY());
    }

    protected boolean isOnLeftHalf() {
        // mScreenWidth / 2 is integer division, done before the cast.
        return getX() < (float) (mScreenWidth / 2);
    }

    private void translateBy(float dx, float dy) {
        setX(getX() + dx);
        setY(getY() + dy);
    }

    /**
     * Eases toward the target by moving a growing share of the remaining distance on each
     * main-looper pass.
     */
    protected class ScrollAnimator implements Runnable {
        private Handler handler = new Handler(Looper.getMainLooper());
        private float targetX;
        private float targetY;
        private long startTime;

        void animateTo(float x, float y) {
            targetX = x;
            targetY = y;
            startTime = System.currentTimeMillis();
            handler.post(this);
        }

        @Override
        public void run() {
            // Stops posting once the view's root no longer has a parent.
            if (getRootView() == null || getRootView().getParent() == null) {
                return;
            }
            long now = System.currentTimeMillis();
            // Progress is elapsed time over 400 ms, capped at 1: at 100 ms a 400 px gap moves 100
            // px, and the pass at 400 ms or later lands exactly on the target and ends.
            float progress = Math.min(1, (float) (now - startTime) / 400f);
            float dx = (targetX - getX()) * progress;
            float dy = (targetY - getY()) * progress;
            translateBy(dx, dy);
            if (progress < 1) {
                handler.post(this);
            }
        }

        /**
         * Drops any queued step, so a snap does not fight a new drag.
         */
        private void stop() {
            handler.removeCallbacks(this);
        }
    }

    /**
     * Same rounding as FloatManager.dpToPx: densityDpi / 160, plus 0.5, then truncated.
     */
    private int dpToPx(float dp) {
        float density = mContext.getResources().getDisplayMetrics().densityDpi;
        return (int) (dp * (density / DisplayMetrics.DENSITY_DEFAULT) + 0.5f);
    }
}
