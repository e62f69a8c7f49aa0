/*
 * Horizontal vote bar split into a blue left part and a pink right part, each labeled with its
 * count. setPkVoteNum stores the counts and, once the view has a width, resizes the two rectangles
 * through updateBarWidths; before the first measure, onMeasure does the sizing from the stored
 * counts. With no votes the bar splits in half.
 */
package com.telritix.quabevo.room.pk;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.telritix.quabevo.common.util.DisplayUtils;

public class PkVoteView extends View {

    private Paint mPaint, textPaint;
    private RectF leftRect, rightRect;
    private int viewWidth, viewHeight;
    //最小宽度
    private static int minBarWidth = DisplayUtils.dpToPx(45);
    //左边和右边的增长数量
    private int leftVotes = 0;
    private int rightVotes = 0;

    public PkVoteView(Context context) {
        this(context, null);
    }

    public PkVoteView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PkVoteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(DisplayUtils.sp2px(getContext(), 16));
        textPaint.setColor(Color.WHITE);

        //分别对应杠
        leftRect = new RectF();
        rightRect = new RectF();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //自定义View大小
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        // With no votes each side gets half, e.g. a 400 px bar splits at 200.
        int totalVotes = leftVotes + rightVotes;
        if(leftVotes == 0 && rightVotes == 0) {
            leftRect.set(0, 0, viewWidth / 2, viewHeight);
            rightRect.set(viewWidth / 2, 0, viewWidth, viewHeight);
        }else{
            updateBarWidths(leftVotes, totalVotes);
        }
        setMeasuredDimension(viewWidth, viewHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //left
        mPaint.setColor(Color.parseColor("#53B8F8"));
        canvas.drawRect(leftRect, mPaint);

        //right
        mPaint.setColor(Color.parseColor("#EC4FA1"));
        canvas.drawRect(rightRect, mPaint);

        //left number
        canvas.drawText(String.valueOf(leftVotes), DisplayUtils.dpToPx(25), DisplayUtils.dpToPx(15), textPaint);
        //right number
        String rightText = String.valueOf(rightVotes);
        int textWidth = (int) textPaint.measureText(rightText);
        canvas.drawText(rightText, viewWidth - DisplayUtils.dpToPx(25) - textWidth, DisplayUtils.dpToPx(15), textPaint);
    }

    /**
     * 设置票数变化，外界使用
     */
    public void setPkVoteNum(int left, int right) {
        int total = left + right;
        // A zero total is ignored, which keeps the previous counts and keeps updateBarWidths from
        // dividing by zero.
        if(total == 0){
            return;
        }
        leftVotes = left;
        rightVotes = right;
        // Before the first measure viewWidth is 0, so sizing is left to onMeasure, which reads the
        // counts stored above.
        if(viewWidth != 0) {
            updateBarWidths(left, total);
        }
        // invalidate only redraws, which is enough because the rectangles were already updated
        // above.
        invalidate();
    }

    /**
     * 更新宽度变化
     */
    private void updateBarWidths(float left, int total) {
        // left is a float, so the division keeps its fraction: 3 of 4 votes on a 400 px bar gives
        // 300 px. The width is then clamped so each side keeps at least minBarWidth, e.g. 0 of 10
        // votes still gives the left bar minBarWidth.
        int leftWidth = (int)(left / total * viewWidth);
        leftWidth = Math.max(minBarWidth, leftWidth);
        leftWidth = Math.min(leftWidth, viewWidth - minBarWidth);
        leftRect.set(0, 0, leftWidth, viewHeight);
        rightRect.set(leftWidth, 0, viewWidth, viewHeight);
    }
}
