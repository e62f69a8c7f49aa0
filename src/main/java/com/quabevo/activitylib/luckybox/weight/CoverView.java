/*
 * Shows a hidden overlay that paints a translucent rounded panel and then either a countdown
 * number or an eliminated player's avatar with two caption lines. startCountDown runs a
 * three-second CountDownTimer that lowers the number on each tick while a ValueAnimator grows the
 * digit; when the timer finishes, the view hides and calls the CountDownFinishListener. showPlayer
 * stores the player and starts a two-second timer that hides the view and passes isLast to the
 * SelectListener. setCenterSize must run first, since the panel, avatar and icon rectangles stay
 * empty until it fills them.
 */
package com.quabevo.activitylib.luckybox.weight;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.quabevo.activitylib.R;
import com.telritix.quabevo.common.util.BitmapUtils;
import com.telritix.quabevo.common.util.DisplayUtils;
import com.telritix.quabevo.message.pojo.UpdateGameInfoBean;

public class CoverView extends View {
    public static final String TAG = "CoverView";

    private Context mContext;
    private Paint textPaint;
    private Paint paint;

    private int countDown = 0;

    private float baseTextSize;
    private float textSize;

    private boolean counting = false;
    private int centerX;
    private int centerY;
    private RectF bounds;
    private Paint bitmapPaint;
    private RectF avatarRect;
    private RectF iconRect;
    private Bitmap iconBitmap;

    /**
     * These statics are reassigned by every instance's init, so all instances share the last
     * values set.
     */
    public static int cornerRadius;
    public static int AVATAR_SIZE;
    private static int offsetY;
    private static int textOffset;

    private boolean showingPlayer = false;
    private ValueAnimator animator;
    private boolean isLast = false;

    public CoverView(Context context) {
        this(context, null);
    }

    public CoverView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoverView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        baseTextSize = DisplayUtils.sp2px(context, 60);

        textSize = 0.25f * baseTextSize;

        mContext = context;
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);


        textPaint.setColor(Color.parseColor("#FFF5D7"));
        setVisibility(GONE);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bitmapPaint = new Paint();
        bounds = new RectF();
        avatarRect = new RectF();
        iconRect = new RectF();
        cornerRadius = DisplayUtils.dpToPx(16);
        AVATAR_SIZE = DisplayUtils.dpToPx(98);
        offsetY = DisplayUtils.dpToPx(30);
        textOffset = DisplayUtils.dpToPx(30);


        // Text size runs from 0.25 to 1.0 of the base size over 300 ms; at fraction 0.5 it is
        // 0.25b + 0.375b = 0.625b, so each digit grows to full size.
        animator = ValueAnimator.ofFloat(0, 1.0f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                textSize = 0.25f * baseTextSize + animation.getAnimatedFraction() * baseTextSize * 0.75f;
                invalidate();
            }
        });
        animator.setDuration(300);

        // Loaded here because setCenterSize reads the resized icon's width and height to place
        // iconRect.
        iconBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.lucky_out_icon);
        iconBitmap = BitmapUtils.resizeBitmap(iconBitmap, DisplayUtils.dpToPx(46), DisplayUtils.dpToPx(48));
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (getVisibility() != VISIBLE) {
            return;
        }

        paint.setColor(Color.parseColor("#B3000000"));

        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);


        // The countdown wins when both flags are set.
        if (counting) {
            drawCountDown(canvas);
        } else if (showingPlayer) {
            drawPlayer(canvas);
        }
    }

    /**
     * Sets its own text size because textPaint is shared with drawCountDown. It draws a ring in
     * the text colour 4 px wider than the avatar, then the avatar and the icon, then the nickname
     * and a caption centred at textOffset and twice textOffset below centerY.
     */
    private void drawPlayer(Canvas canvas) {
        if (player == null) {
            return;
        }
        textPaint.setTextSize(DisplayUtils.sp2px(mContext,20));

        Bitmap avatarBitmap = player.getBitmap();
        if(avatarBitmap ==null){
            avatarBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.quabevo_default_avatar);
        }

        paint.setColor(Color.parseColor("#FFF5D7"));

        canvas.drawCircle((avatarRect.left + avatarRect.right) / 2f, (avatarRect.top + avatarRect.bottom) / 2f, (AVATAR_SIZE/2+4), paint);

        canvas.drawBitmap(avatarBitmap, null, avatarRect, bitmapPaint);
        canvas.drawBitmap(iconBitmap, null, iconRect, bitmapPaint);

        String name = player.getNickname();
        float textWidth = textPaint.measureText(name);
        // ascent is negative, so subtracting half of ascent plus descent centres the glyph box on
        // the given y; for ascent -40 and descent 10 the baseline sits 15 px below centerY.
        float textHeight = textPaint.ascent() + textPaint.descent();

        canvas.drawText(name, centerX - textWidth / 2f, centerY - textHeight / 2f + textOffset, textPaint);

        name = mContext.getString(R.string.lucky_wheel_out);
        textWidth = textPaint.measureText(name);

        canvas.drawText(name, centerX - textWidth / 2f, centerY - textHeight / 2f + textOffset*2, textPaint);
    }

    private void drawCountDown(Canvas canvas) {
        if (countDown <= 0 || !counting) {
            return;
        }

        textPaint.setTextSize(textSize);

        String text = String.valueOf(countDown);
        final float textWidth = textPaint.measureText(text);
        final float textHeight = textPaint.ascent() + textPaint.descent();

        canvas.drawText(text, centerX - textWidth / 2f, centerY - textHeight / 2f, textPaint);
    }

    public void startCountDown() {
        setVisibility(VISIBLE);
        counting = true;
        // Set one above the first number meant to show, since each onTick decrements before
        // invalidating.
        countDown = 4;
        countDownTimer.start();
        animator.start();
    }

    public void showPlayer(UpdateGameInfoBean.PlayerInfoBean player,boolean isLast) {
        if(player == null){
            return;
        }

        // A missing avatar is replaced by the default drawable, resized to AVATAR_SIZE and stored
        // on the player, so drawPlayer reuses it.
        if(player.getBitmap() == null){
            Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.quabevo_default_avatar);
            bitmap = BitmapUtils.resizeBitmap(bitmap,AVATAR_SIZE,AVATAR_SIZE);
            player.setBitmap(bitmap);
        }

        this.player = player;

        setVisibility(VISIBLE);
        showingPlayer = true;
        this.isLast = isLast;

        playerTimer.start();
        invalidate();
    }

    private UpdateGameInfoBean.PlayerInfoBean player;


    public interface CountDownFinishListener {
        void onFinish();
    }

    private CountDownFinishListener countDownFinishListener;

    private CountDownTimer countDownTimer = new CountDownTimer(3000, 1000) {

        @Override
        public void onTick(long mi) {
            Log.i(TAG, "onTick: mi = " + mi);
            // Each tick resets the digit to a quarter size and restarts the grow animation unless
            // the one from startCountDown is still running.
            countDown--;
            textSize = 0.25f * baseTextSize;
            if(!animator.isRunning()) {
                animator.start();
            }

            invalidate();
        }

        @Override
        public void onFinish() {
            // counting is cleared before hiding, so a later draw shows no digit; the listener is
            // called last.
            counting = false;
            setVisibility(GONE);
            if (countDownFinishListener != null) {
                countDownFinishListener.onFinish();
            }

        }
    };

    private CountDownTimer playerTimer = new CountDownTimer(2000,1000){

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            showingPlayer = false;
            setVisibility(GONE);
            if(selectListener != null){
                selectListener.onSelect(isLast);
            }
        }
    };

    public void setOnCountDownFinish(CountDownFinishListener listener) {
        countDownFinishListener = listener;
    }

    /**
     * Uses w and h for the panel and to centre the avatar square horizontally, raised by offsetY;
     * at density 3 with w = h = 600, the 294 px avatar's top is 300 - 147 - 90 = 63. The icon
     * shares the avatar's bottom edge and is centred on its right edge, while centerX and centerY
     * only place text.
     */
    public void setCenterSize(int centerX, int centerY, int w, int h) {
        this.centerX = centerX;
        this.centerY = centerY;
        bounds.set(0, 0, w, h);
        avatarRect.set(w / 2 - AVATAR_SIZE / 2, h / 2 - AVATAR_SIZE / 2 - offsetY, w / 2 + AVATAR_SIZE / 2, h / 2 + AVATAR_SIZE / 2 - offsetY);
        iconRect.set(avatarRect.right - iconBitmap.getWidth() / 2, avatarRect.bottom - iconBitmap.getHeight(), avatarRect.right + iconBitmap.getWidth() / 2, avatarRect.bottom);
        setMeasuredDimension(w, h);
    }

    public interface SelectListener{

        /**
         * Receives the isLast flag given to showPlayer once the player panel times out.
         */
        void onSelect(boolean isLast);
    }

    private SelectListener selectListener;

    public void setOnSelectSomeListener(SelectListener listener){
        selectListener = listener;
    }
}
