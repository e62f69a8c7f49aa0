/*
 * Time interpolator that follows a cubic Bezier curve running from (0,0) to (1,1) with two given
 * control points. Each call searches 4096 samples for the first curve parameter whose x reaches
 * the input time, then returns the curve's y at that parameter. lastIndex keeps the search
 * position between calls, so one instance should serve one animation run with non-decreasing
 * input.
 */
package com.quabevo.activitylib.luckybox.helper;

import android.graphics.PointF;
import android.view.animation.Interpolator;

public class BezierInterpolator implements Interpolator {
    private static final int SAMPLE_COUNT = 4096;
    private int lastIndex = 0;
    private final PointF controlPoint1 = new PointF();
    private final PointF controlPoint2 = new PointF();

    public BezierInterpolator(float x1, float y1, float x2, float y2) {
        this.controlPoint1.x = x1;
        this.controlPoint1.y = y1;
        this.controlPoint2.x = x2;
        this.controlPoint2.y = y2;
    }

    @Override // android.animation.TimeInterpolator
    public float getInterpolation(float timeRatio) {
        double value;
        // The scan resumes from the last matching sample instead of 0, which keeps consecutive
        // frames cheap; it only moves forward.
        int i = this.lastIndex;
        float curveTimeRatio = timeRatio;
        while (true) {
            if (i >= 4096) {
                break;
            }
            curveTimeRatio = (1.0f * i) / 4096.0f;
            if (bezierValue(curveTimeRatio, 0.0d, this.controlPoint1.x, this.controlPoint2.x, 1.0d) < timeRatio) {
                i++;
            } else {
                this.lastIndex = i;
                break;
            }
        }
        double scale = bezierValue(curveTimeRatio, 0.0d, this.controlPoint1.y, this.controlPoint2.y, 1.0d);
        // Outputs above 0.999 snap to exactly 1.0 and reset lastIndex to 0, so the next run scans
        // from the start.
        if (scale > 0.999d) {
            value = 1.0d;
            this.lastIndex = 0;
        } else {
            value = scale;
        }
        return (float) value;
    }

    /**
     * Standard cubic Bezier in Bernstein form. For example, time 0.5 with points 0, 0.25, 0.75, 1
     * gives 0 + 0.09375 + 0.28125 + 0.125 = 0.5.
     */
    public static double bezierValue(double time, double pointStart, double pointControl1, double pointControl2, double pointEnd) {
        double currentTime = 1.0d - time;
        return (currentTime * currentTime * currentTime * pointStart) + (currentTime * 3.0d * currentTime * time * pointControl1) + (3.0d * currentTime * time * time * pointControl2) + (time * time * time * pointEnd);
    }
}
