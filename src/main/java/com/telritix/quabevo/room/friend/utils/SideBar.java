/*
 * Splits its height into equal cells, one per entry of LETTERS (26 letters and "#"), and draws
 * each label centred in its cell. The touch handler maps the finger's y to a cell index and stores
 * it in choose, and onDraw paints that cell in the highlight colour. The listener and the TextView
 * are both optional and are null-checked before each use. A letter is reported only when the
 * finger moves into a new valid cell.
 */
package com.telritix.quabevo.room.friend.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Vertical A-Z index beside the friend list: touching or dragging over a letter reports it and
 * shows it large in the given TextView while the finger is down.
 */
public class SideBar extends View {

    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchingLetterChangedListener listener;
    private TextView letterView;
    /**
     * Index into LETTERS of the cell under the finger, or -1 while no finger is down; onDraw
     * highlights it and the touch handler compares against it so each change is reported once.
     */
    private int choose = -1;

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Eleven scaled pixels, so the labels follow the user's font-size setting.
        paint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTextView(TextView letterView) {
        this.letterView = letterView;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each label gets an equal share of the height and its baseline sits three quarters down
        // its cell: a height of 540 gives cells of 20 and a first baseline at 15.
        float cell = (float) getHeight() / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#25D4D0") : Color.parseColor("#888888"));
            canvas.drawText(LETTERS[i], getWidth() / 2f, cell * i + cell * 0.75f, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Maps y proportionally to a cell: with height 540, y = 100 gives 100/540*27 = 5.0, index
        // 5, "F"; dragging above or below the view yields indexes outside the range, which the
        // check below ignores.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        // Lifting or cancelling clears the selection and hides the large letter, wherever the
        // finger is.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            choose = -1;
            if (letterView != null) {
                letterView.setVisibility(View.INVISIBLE);
            }
            invalidate();
            return true;
        }
        if (index != choose && index >= 0 && index < LETTERS.length) {
            choose = index;
            if (listener != null) {
                listener.onTouchingLetterChanged(LETTERS[index]);
            }
            if (letterView != null) {
                letterView.setText(LETTERS[index]);
                letterView.setVisibility(View.VISIBLE);
            }
            invalidate();
        }
        // Consumes every event, so the move events of a drag keep arriving here.
        return true;
    }
}
