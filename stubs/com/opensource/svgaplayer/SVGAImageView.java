// Stand-in for the SVGA player library (com.opensource.svgaplayer.SVGAImageView), not served here: a plain
// renderer stand-in. An ImageView that "plays" its SVGADrawable for a fixed time per loop (frames are not
// drawn), telling the callback of each repeat and of the end.
package com.opensource.svgaplayer;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class SVGAImageView extends AppCompatImageView {
    private int loops = 0;
    private SVGACallback callback;
    private boolean animating = false;
    private int loopsPlayed = 0;

    private final Runnable loopEnd = new Runnable() {
        @Override
        public void run() {
            loopsPlayed++;
            if (loops > 0 && loopsPlayed >= loops) {
                animating = false;
                if (callback != null) callback.onFinished();
            } else {
                if (callback != null) callback.onRepeat();
                postDelayed(this, SVGAVideoEntity.LOOP_MILLIS);
            }
        }
    };

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setLoops(int loops) {
        this.loops = loops;
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public boolean isAnimating() {
        return animating;
    }

    public void startAnimation() {
        removeCallbacks(loopEnd);
        if (!(getDrawable() instanceof SVGADrawable)) return;
        animating = true;
        loopsPlayed = 0;
        // onStep is called only once here, at frame 0, unlike the SVGA player, which calls it for
        // each frame it draws.
        if (callback != null) callback.onStep(0, 0.0);
        // Each loop lasts a fixed LOOP_MILLIS whatever the file holds, whereas the player times a
        // loop by the animation's frames and frame rate.
        postDelayed(loopEnd, SVGAVideoEntity.LOOP_MILLIS);
    }

    public void stopAnimation() {
        removeCallbacks(loopEnd);
        animating = false;
    }

    public void clear() {
        stopAnimation();
        setImageDrawable(null);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation();
    }
}
