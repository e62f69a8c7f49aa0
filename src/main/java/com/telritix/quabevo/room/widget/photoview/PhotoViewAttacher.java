package com.telritix.quabevo.room.widget.photoview;

import android.view.View;

/**
 * Listener types of the photo viewer.
 */
public class PhotoViewAttacher {

    /**
     * A tap on the photo; x and y are the tap's position as a fraction (0..1) of the view's width
     * and height.
     */
    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }
}
