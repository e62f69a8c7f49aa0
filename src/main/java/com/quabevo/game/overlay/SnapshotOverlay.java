/*
 * Freezes the current look of a view by capturing it as a bitmap. The bitmap goes into a
 * same-sized ImageView placed over the view's exact position in the activity's content root. All
 * of this happens in the constructor, which requires an Activity context.
 */
package com.quabevo.game.overlay;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.telritix.quabevo.common.util.BitmapUtils;

public class SnapshotOverlay {

    public static final String TAG = "a";

    private Context mContext;
    private View anchorView;
    private ViewGroup rootView;

    public SnapshotOverlay(Context context, View anchorView) {
        super();
        this.mContext = context;
        this.anchorView = anchorView;
        rootView = (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
        addSnapshotOverlay();
    }

    private void addSnapshotOverlay() {
        int[] xy = new int[2];
        anchorView.getLocationOnScreen(xy);
        // The anchor must already be measured, since its measured size sets the copy's size.
        Bitmap bitmap = BitmapUtils.captureView(anchorView);
        ImageView imageView = new ImageView(mContext);
        imageView.setImageBitmap(bitmap);
        rootView.addView(imageView);
        // The view is added first because the content root supplies its layout params on addView.
        // The cast assumes that root is a FrameLayout.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.width = anchorView.getMeasuredWidth();
        layoutParams.height = anchorView.getMeasuredHeight();
        imageView.setLayoutParams(layoutParams);
        // Screen coordinates are made relative to the content root so the overlay lines up with
        // the anchor.
        int[] rootXy = new int[2];
        rootView.getLocationOnScreen(rootXy);
        imageView.setY(xy[1] - rootXy[1]);
        // For example, an anchor at screen (100, 300) under a root at (0, 80) is placed at (100,
        // 220).
        imageView.setX(xy[0] - rootXy[0]);
    }

}
