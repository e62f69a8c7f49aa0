/*
 * Concrete floating icon. It inflates the preview layout with the avatar and the close button, and
 * sends touches that start on the avatar into FloatRootView's drag and tap handling. Because it
 * always takes the touch, the whole gesture keeps coming to this view.
 */
package com.telritix.quabevo.room.room.floatroom;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.ImageView;

import com.telritix.quabevo.common.widget.OvalImageView;
import com.telritix.quabevo.room.R;

public class FloatView extends FloatRootView {
    private OvalImageView avatarView;
    private final int expandPx = 10;
    private ImageView ivClose;

    public void setOnClickListener() {
    }

    public FloatView(Context context) {
        super(context, null);
        inflate(context, R.layout.floatiing_window_preview, this);
        avatarView = findViewById(R.id.oiv_avatar);
        ivClose = findViewById(R.id.iv_close);

        Rect delegateArea = new Rect();

        ivClose.getHitRect(delegateArea);

        delegateArea.left -= expandPx;
        delegateArea.top -= expandPx;
        delegateArea.right += expandPx;
        delegateArea.bottom += expandPx;

        ivClose.setTouchDelegate(
                new TouchDelegate(delegateArea, ivClose));

        // 重要，转发所有事件到外层 view
        avatarView.setOnTouchListener(new FloatViewTouchListener(this));
    }

    /**
     * 将 touch event 转发到外层 view
     */
    final boolean dispatchAvatarTouch(View view, MotionEvent event) {
        // The avatar's listener returns this value, which is always true, so the avatar takes the
        // event and the drag logic still sees it in raw coordinates.
        return onTouchEvent(event);
    }

    public void setIconImage(int resId) {
        avatarView.setImageResource(resId);
    }

    /**
     * The cover goes into the same avatar view that setIconImage fills, so whichever is set last
     * is shown.
     */
    public ImageView getIvCover( ) {
        return avatarView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The base class does the drag, snap and tap handling; returning true claims the DOWN so
        // that MOVE and UP follow.
        super.onTouchEvent(event);
        return true;
    }
}
