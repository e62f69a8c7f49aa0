/*
 * Draws a square start button for the lucky wheel: a bitmap chosen from the shared game info, with
 * a label centred on it and, when joining costs chips, a second price line. setStartValue picks
 * the image, label and text colour; until it has produced a bitmap, onDraw draws nothing. Taps are
 * debounced and reach the OnStartListener only while the red image is selected, so the grey state
 * ignores them. The owner reads getStartText to decide what a tap means.
 */
package com.quabevo.activitylib.luckybox.weight;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.quabevo.activitylib.R;
import com.quabevo.activitylib.RoomActivityManager;
import com.dordeno.vivashow.library.commonutils.ClickUtils;
import com.telritix.quabevo.common.util.BitmapUtils;
import com.telritix.quabevo.common.util.DisplayUtils;
import com.telritix.quabevo.message.pojo.UpdateGameInfoBean;

public class LuckyStartView extends View {
    public static final String TAG = "LuckyStartView";
    private Context mContext;
    /**
     * Side length in px of both the measured view and the scaled bitmap, fixed at 140dp in init.
     */
    private int size;
    private RectF bounds;
    private Bitmap bitmap;
    private Paint textPaint;
    private OnStartListener startListener;
    /**
     * Resource id of the current image; the click handler compares it with the red drawable to
     * decide whether a tap counts.
     */
    private int drawableId;
    private String startText;

    public LuckyStartView(Context context) {
        this(context, null);
    }

    public LuckyStartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LuckyStartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        size = DisplayUtils.dpToPx(140);
        bounds = new RectF();
        bounds.set(0, 0, size, size);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(DisplayUtils.sp2px(context, 18));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps that ClickUtils reports as a fast double click are dropped before the
                // red-state check.
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                if (drawableId == R.drawable.lucky_bt_red) {
                    if (startListener != null) {
                        startListener.onStart();
                    }
                }
            }
        });
    }

    /**
     * Reads the shared game info, not a passed bean. Null info leaves everything unchanged. Status
     * 1 hides the view and skips the refresh. Status 0 shows it. Other statuses leave visibility
     * alone but still refresh the image and label.
     */
    public void setStartValue() {
        UpdateGameInfoBean updateGameInfoBean = RoomActivityManager.getInstance().getUpdateGameInfoBean();
        if (updateGameInfoBean == null) {
            return;
        }
        if (updateGameInfoBean.getStatus() == 1) {
            setVisibility(View.GONE);
            return;
        } else if (updateGameInfoBean.getStatus() == 0) {
            setVisibility(View.VISIBLE);
        }

        drawableId = -1;
        int userType = updateGameInfoBean.getUserType();
        if (userType == 1) {
            // User type 1 gets a red start button only with more than one player; for example, one
            // player gives grey, so taps do nothing.
            drawableId = (updateGameInfoBean.getPlayerInfo() != null && updateGameInfoBean.getPlayerInfo().size() > 1)
                    ? R.drawable.lucky_bt_red : R.drawable.lucky_bt_grey;
            startText = mContext.getString(R.string.lucky_wheel_start);
        } else if (userType == 2) {
            drawableId = R.drawable.lucky_bt_grey;
            startText = mContext.getString(R.string.lucky_wheel_wait);
        }  else {
            drawableId = R.drawable.lucky_bt_red;
            startText = mContext.getString(R.string.lucky_wheel_join);
        }
        if (drawableId == R.drawable.lucky_bt_grey) {
            textPaint.setColor(Color.parseColor("#E3E1E1"));
        } else if (drawableId == R.drawable.lucky_bt_red) {
            textPaint.setColor(Color.parseColor("#FFF5D7"));
        }
        // If decoding returns null, bitmap becomes null and no redraw is requested, so the next
        // draw shows nothing.
        bitmap = BitmapFactory.decodeResource(mContext.getResources(), drawableId);
        if (bitmap != null && size != 0) {
            bitmap = BitmapUtils.resizeBitmap(bitmap, size, size);
            invalidate();
        }
    }

    public String getStartText() {
        return startText;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's specs and always measures size by size.
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, null, bounds, null);
        // Reset to 18sp on every draw because the two-line branch leaves the paint at 14sp.
        textPaint.setTextSize(DisplayUtils.sp2px(mContext, 18));
        float textWidth = textPaint.measureText(startText);
        // ascent is negative, so this sum is negative; subtracting half of it moves the baseline
        // down to centre the text. For example, ascent -40 and descent 10 give -30, so the
        // baseline sits 15px below the centre.
        float textHeight = textPaint.ascent() + textPaint.descent();
        if (getJoinPriceText() != null) {
            // In the two-line case the label's baseline sits 5px above the centre. The price
            // baseline is placed at centre minus its own (negative) height plus 5; for example,
            // -24 puts it 29px below the centre.
            canvas.drawText(startText, (float) (size / 2) - textWidth / 2, (float) (size / 2) - 5, textPaint);
            textPaint.setTextSize(DisplayUtils.sp2px(mContext, 14));
            float joinTextWidth = textPaint.measureText(getJoinPriceText());
            float joinTextHeight = textPaint.ascent() + textPaint.descent();
            canvas.drawText(getJoinPriceText(), (float) (size / 2) - joinTextWidth / 2, (float) (size / 2) - joinTextHeight + 5, textPaint);
        } else {
            canvas.drawText(startText, (float) (size / 2) - textWidth / 2, (float) (size / 2) - textHeight / 2, textPaint);
        }
    }

    /**
     * Returns the price line only when the current label is the join text and the chip type is
     * non-zero.
     */
    private String getJoinPriceText() {
        if (!TextUtils.equals(mContext.getString(R.string.lucky_wheel_join), startText)) {
            return null;
        }
        UpdateGameInfoBean updateGameInfoBean = RoomActivityManager.getInstance().getUpdateGameInfoBean();
        if (updateGameInfoBean == null) {
            return null;
        }
        if (updateGameInfoBean.getChipType() != 0) {
            int chipPrice = updateGameInfoBean.getChipPrice();
            return mContext.getString(R.string.lucky_wheel_join_coins, chipPrice);
        }
        return null;
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        super.setOnClickListener(l);
    }


    public void setOnStartListener(OnStartListener startListener) {
        this.startListener = startListener;
    }

    public interface OnStartListener {
        void onStart();
    }
}
