/*
 * Applies a drag offset and a centred scale to an image view's drawing, driven by its own touch
 * handling. onTouchEvent passes every event to a GestureDetector for taps and long presses, then
 * updates translateX, translateY and scale, which onDraw reads on the next frame. On release the
 * view either hands its offset and scaled size to the exit listener or animates those fields back
 * to rest. prepareExit puts them back to rest so a caller's exit animation starts unmoved.
 */
package com.telritix.quabevo.room.widget.photoview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Full-screen photo that can be dragged: dragging it down moves it with the finger and shrinks it
 * (not below the minimum scale); let go far enough down it asks to exit, otherwise it springs back.
 * Taps and long presses are reported as usual.
 */
public class DragPhotoView extends AppCompatImageView {

    /**
     * Downward offset, in pixels, that a release must exceed before the exit listener is called.
     */
    private static final float EXIT_DISTANCE = 500f;

    private final GestureDetector gestureDetector;
    /**
     * Position of the last ACTION_DOWN; the drag offset is measured from it.
     */
    private float downX;
    private float downY;
    private float translateX;
    private float translateY;
    /**
     * Read by onDraw; offsets of 0 and a scale of 1 draw the image unmoved.
     */
    private float scale = 1f;
    private float minScale = 0.5f;
    /**
     * True once the finger has moved more than 20 px below the down point; it blocks the long
     * click and decides between exit and spring back on release.
     */
    private boolean dragging;
    private OnTapListener tapListener;
    private OnExitListener exitListener;
    private PhotoViewAttacher.OnPhotoTapListener photoTapListener;

    public interface OnTapListener {
        void onTap(DragPhotoView view);
    }

    public interface OnExitListener {
        void onExit(DragPhotoView view, float translateX, float translateY, float width, float height);
    }

    public DragPhotoView(Context context) {
        this(context, null);
    }

    public DragPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (tapListener != null) {
                    tapListener.onTap(DragPhotoView.this);
                }
                // Positions are fractions of the view size, e.g. a tap at (270, 480) in a 540 x
                // 960 view reports (0.5, 0.5); the size check avoids dividing by zero before
                // layout.
                if (photoTapListener != null && getWidth() > 0 && getHeight() > 0) {
                    photoTapListener.onPhotoTap(DragPhotoView.this, e.getX() / getWidth(), e.getY() / getHeight());
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (!dragging) {
                    performLongClick();
                }
            }
        });
    }

    public void setOnTapListener(OnTapListener listener) {
        this.tapListener = listener;
    }

    public void setOnExitListener(OnExitListener listener) {
        this.exitListener = listener;
    }

    public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
        this.photoTapListener = listener;
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }

    /**
     * Drops the drag offset and scale so the exit animation starts from the view's own place.
     */
    public void prepareExit() {
        translateX = 0f;
        translateY = 0f;
        scale = 1f;
        dragging = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Save and restore keep the translate and scale to this draw call only.
        canvas.save();
        canvas.translate(translateX, translateY);
        // Scaling about the centre shrinks the image toward its middle, and the offset then moves
        // it.
        canvas.scale(scale, scale, getWidth() / 2f, getHeight() / 2f);
        super.onDraw(canvas);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first; its result is ignored, and the method returns true
        // regardless so the view keeps getting the rest of the gesture.
        gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                // Only a downward move starts a drag; once started, upward moves keep updating it,
                // but translateY stays at 0 or more while X follows freely.
                if (dragging || dy > 20f) {
                    dragging = true;
                    translateX = event.getX() - downX;
                    translateY = Math.max(0f, dy);
                    // Shrinks with the drop: in a 1000 px tall view, 300 px down gives 0.7, and
                    // 800 px gives 0.2, which is held at minScale (0.5 by default).
                    scale = Math.max(minScale, 1f - translateY / (getHeight() > 0 ? getHeight() : 1));
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    // With no exit listener, even a long drag springs back; the size reported is
                    // the scaled one, e.g. 1080 x 1920 at 0.7 gives 756 x 1344.
                    if (translateY > EXIT_DISTANCE && exitListener != null) {
                        exitListener.onExit(this, translateX, translateY, getWidth() * scale, getHeight() * scale);
                    } else {
                        springBack();
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void springBack() {
        final float startX = translateX;
        final float startY = translateY;
        final float startScale = scale;
        // Blends from the release values toward rest as f falls from 1 to 0: with startScale 0.6,
        // f = 0.5 gives scale 0.8 and half the offset.
        ValueAnimator animator = ValueAnimator.ofFloat(1f, 0f);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (float) animation.getAnimatedValue();
                translateX = startX * f;
                translateY = startY * f;
                scale = 1f - (1f - startScale) * f;
                invalidate();
            }
        });
        animator.start();
        // Cleared at once, while the animator keeps writing the fields until it ends.
        dragging = false;
    }
}
