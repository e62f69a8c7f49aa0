// Stand-in for the SVGA player library (com.opensource.svgaplayer.SVGACallback), not served here.
package com.opensource.svgaplayer;

public interface SVGACallback {
    void onPause();

    void onFinished();

    void onRepeat();

    void onStep(int frame, double percentage);
}
