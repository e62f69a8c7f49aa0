// Stand-in for the card slide panel library (com.stone.card.library.CardSlidePanel), not served here: a
// stack of cards (up to four shown, the top one in front); the top card is swiped away sideways by a drag
// that starts in its draggable area (or by vanishOnBtnClick), the listener hears which card went which way
// and which card shows next.
package com.stone.card.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class CardSlidePanel extends FrameLayout {
    public static final int VANISH_TYPE_LEFT = 0;
    public static final int VANISH_TYPE_RIGHT = 1;
    private static final int SHOWN = 4;

    private CardAdapter adapter;
    private CardSwitchListener listener;
    private int topIndex;
    private float downX;
    private boolean dragging;

    public CardSlidePanel(Context context) {
        super(context);
    }

    public CardSlidePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(CardAdapter adapter) {
        this.adapter = adapter;
        adapter.attach(this);
        topIndex = 0;
        refresh();
    }

    public CardAdapter getAdapter() {
        return adapter;
    }

    public void setCardSwitchListener(CardSwitchListener listener) {
        this.listener = listener;
    }

    public int getTopIndex() {
        return topIndex;
    }

    /** Sends the top card away to the left (VANISH_TYPE_LEFT) or right. */
    public void vanishOnBtnClick(int type) {
        if (adapter == null || topIndex >= adapter.getCount()) return;
        int vanished = topIndex++;
        refresh();
        if (listener != null) {
            listener.onCardVanish(vanished, type);
            if (topIndex < adapter.getCount()) listener.onShow(topIndex);
        }
    }

    void refresh() {
        removeAllViews();
        if (adapter == null) return;
        if (topIndex > adapter.getCount()) topIndex = adapter.getCount();
        int last = Math.min(adapter.getCount(), topIndex + SHOWN) - 1;
        float step = getResources().getDisplayMetrics().density * 8;
        for (int index = last; index >= topIndex; index--) {
            View card = LayoutInflater.from(getContext()).inflate(adapter.getLayoutId(), this, false);
            adapter.bindView(card, index);
            int depth = index - topIndex;
            card.setTranslationY(depth * step);
            card.setScaleX(1 - depth * 0.05f);
            addView(card);
        }
    }

    /** A drag starts only inside the top card's draggable area (CardAdapter.obtainDraggableArea). */
    private boolean startsDrag(MotionEvent event) {
        View top = getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
        return top != null && adapter.obtainDraggableArea(top).contains((int) event.getX(), (int) event.getY());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            dragging = startsDrag(event);
        }
        return dragging && event.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(event.getX() - downX) > getWidth() / 10f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View top = getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                dragging = startsDrag(event);
                return dragging;
            case MotionEvent.ACTION_MOVE:
                if (dragging && top != null) top.setTranslationX(event.getX() - downX);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float dx = event.getX() - downX;
                if (top != null) top.setTranslationX(0);
                if (dragging && event.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(dx) > getWidth() / 3f) {
                    vanishOnBtnClick(dx < 0 ? VANISH_TYPE_LEFT : VANISH_TYPE_RIGHT);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    public interface CardSwitchListener {
        /** The card at index is now on top. */
        void onShow(int index);

        /** The card at index went away to the left (0) or right (1). */
        void onCardVanish(int index, int type);
    }
}
