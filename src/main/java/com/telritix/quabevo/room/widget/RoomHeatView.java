/*
 * Draws vertical rounded bars whose heights follow a moving |sin| wave, animated from a background
 * thread. onLayout rebuilds the bar list with initial heights and spreads the bars across the
 * content width. A WaveRunnable worker recomputes every bar height while holding the lock on the
 * bar list, sleeps frameDelay milliseconds, then posts a message to invalidateHandler so
 * invalidate() runs off the worker thread, and onDraw paints the current heights. start() and
 * stop() create and end the worker; detaching from the window stops it and records whether
 * reattaching should start it again.
 */
package com.telritix.quabevo.room.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.telritix.quabevo.common.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class RoomHeatView extends View {

    private Paint mPaint;
    private int barCount = 3;
    private float barGap = DisplayUtils.dpToPx(5);
    private float barWidth = DisplayUtils.dpToPx(3);
    private float barX;
    private int barColor= Color.parseColor("#25d4d0");
    private float baseY;
    private List<Bar> bars;
    private Context mContext;
    private boolean running=false;
    private int frameDelay=40;
    private Thread animThread;
    private boolean resumeOnAttach=false;


    public RoomHeatView(Context context) {
        this(context,null);
    }

    public RoomHeatView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public RoomHeatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext=context;
        mPaint=new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(barColor);
        bars=new ArrayList<>();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Bars grow upward from this baseline at the bottom of the content area.
        baseY=getHeight()-getPaddingBottom();
        synchronized (bars) {
        if(bars!=null){
            bars.clear();
        }
        for(int i=0;i<barCount;i++){
            if(i==0){
                // These heights (80%, 100% and 50% of the measured height) are drawn until the
                // worker first overwrites them; only indices 0 to 2 get a bar.
                bars.add(new Bar(getMeasuredHeight()*0.8f));
            }
            else if(i==1){
                bars.add(new Bar(getMeasuredHeight()*1.0f));
            }
            else if(i==2){
                bars.add(new Bar(getMeasuredHeight()*0.5f));
            }
        }
        }
        // Spreads the leftover width over the gaps between bars so the last bar ends at the right
        // padding; for example a 100px content width with 9px bars gives (100 - 27) / 2 = 36.5px
        // per gap.
        barGap=(getWidth()-getPaddingLeft()-getPaddingRight()-barWidth*barCount)/(barCount-1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // barX restarts at the left padding on every draw and moves by one gap plus one bar width
        // per bar.
        barX = 0 + getPaddingLeft();
        // Corner radius in raw pixels, not converted from dp.
        float edge = 5;
        for (int i=0;i<bars.size();i++){
            canvas.drawRoundRect(barX,baseY-bars.get(i).getHeight(), barX +barWidth, baseY,edge,edge,mPaint);
            barX+= barGap + barWidth;
        }
    }


    /**
     * stop() interrupts the thread so it ends, and a later start() creates a new one.
     */
    public void start(){
        if(!running){
            if(animThread==null){
                animThread=new Thread(new WaveRunnable());
                animThread.start();
            }
            running=true;
        }

    }
    public void stop(){
        running=false;
        if(animThread!=null){
            animThread.interrupt();
            animThread=null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if(resumeOnAttach){
            resumeOnAttach=false;
            start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // running is captured before stop() clears it, so onAttachedToWindow can restart an
        // animation that was active when the view was detached.
        resumeOnAttach=running;
        stop();
        // Drops invalidate messages the worker already queued, so none reach the view after it
        // leaves the window.
        invalidateHandler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }


    /**
     * The no-argument Handler binds to the looper of the thread that constructs the view, which is
     * where the worker's messages are delivered and invalidate() is called.
     */
    private final Handler invalidateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            invalidate();
        }
    };
    /**
     * Mutable height holder written by the worker thread and read by onDraw.
     */
    public static class Bar{
        private float height;

        public Bar(float height) {
            this.height = height;
        }

        public float getHeight() {
            return height;
        }

        public void setHeight(float height) {
            this.height = height;
        }
    }

    /**
     * Inner class, so it reads the view's bars, baseY and frameDelay directly.
     */
    public class WaveRunnable implements Runnable{

        @Override
        public void run() {
            float offset=0f;
            double deOffset=0.1;

            // The thread ends once stop() interrupts it; the wave only advances while running.
            while(offset<2.1474836E09F && !Thread.currentThread().isInterrupted()){

                int i=0;
                try {
                    synchronized (bars) {
                    for(;i<bars.size();i++){
                            // Each bar is phase-shifted by one radian, which makes the wave travel
                            // across the bars; at offset 0 the factors are 0, about 0.84 and about
                            // 0.91.
                            float radian=(float)Math.abs( Math.sin(i+offset)) ;
                            // Scales the factor by the content height from the top padding down to
                            // baseY.
                            float barHeight=(baseY-getPaddingTop())*radian;
                            bars.get(i).setHeight(barHeight);
                    }
                    }
                    // An interrupt from stop() during this sleep throws and ends the thread
                    // through the catch below.
                    Thread.sleep(frameDelay);
                    if(running){
                        invalidateHandler.sendEmptyMessage(0);
                        offset=(float)(offset+deOffset);
                    }
                } catch (InterruptedException e) {
                    // An interrupt comes from stop() and ends the thread.
                    e.printStackTrace();
                    return;
                }

            }
        }
    }
}
