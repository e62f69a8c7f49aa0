/*
 * Tracks the direction of the latest scroll step. When scrolling stops, it asks the layout manager
 * for the last visible position, and if that is the final item it calls onLoadMore.
 */
package com.telritix.quabevo.room.widget;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Calls onLoadMore when a downward scroll comes to rest with the last item on screen.
 */
public abstract class LoadMoreScrollListener extends RecyclerView.OnScrollListener {

    private boolean scrolledDown;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Only the last step counts, so a drag that ends moving up does not load.
        scrolledDown = dy > 0;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState != RecyclerView.SCROLL_STATE_IDLE || !scrolledDown) {
            return;
        }
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        int lastVisible = RecyclerView.NO_POSITION;
        if (manager instanceof LinearLayoutManager) {
            // GridLayoutManager is a LinearLayoutManager too.
            lastVisible = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        }
        // An empty list or a non-linear layout manager leaves NO_POSITION and never loads; every
        // downward settle at the end calls again, so onLoadMore must tolerate repeats.
        if (manager != null && lastVisible != RecyclerView.NO_POSITION
                && lastVisible >= manager.getItemCount() - 1) {
            onLoadMore();
        }
    }

    public abstract void onLoadMore();
}
