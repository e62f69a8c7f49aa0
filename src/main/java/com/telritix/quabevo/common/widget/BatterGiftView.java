/*
 * Draws an 80 dp button by hand: a translucent disc, a white countdown ring that shrinks over four
 * seconds, a red gradient disc inside it, and two centred lines of text from str_send and
 * str_again. Each release scales the view back with an overshoot and calls sendGift. sendGift
 * first restarts the ring animation and the Rx timer, then posts a gift request unless one is in
 * flight. GiftSendStateListener.complete fires when the timer runs out with no further tap, and
 * also on three branches of error codes. Detaching disposes the timer, and reattaching does not
 * restart it.
 */
package com.telritix.quabevo.common.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.Toast;

import com.dordeno.vivashow.library.commonutils.PreferenceUtils;
import com.dordeno.vivashow.library.commonutils.ToastUtils;
import com.telritix.quabevo.common.LayoutUtils;
import com.telritix.quabevo.common.R;
import com.telritix.quabevo.common.api.ApiRequests;
import com.telritix.quabevo.common.bean.GiftAo;
import com.telritix.quabevo.common.bean.GiftBean;
import com.telritix.quabevo.common.user.AppConfig;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.common.stats.Analytics;
import com.telritix.quabevo.common.util.DisplayUtils;
import com.telritix.service.locator.ServiceLocator;
import com.telritix.service.room.RoomService;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import org.greenrobot.eventbus.EventBus;

import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

public class BatterGiftView extends View {
    private Paint paint;
    private Paint textPaint;
    private RectF arcRect;
    private LinearGradient gradient;
    private int mWidth, mHeight;
    private float centerX, centerY, outerRadius;
    private float strokeWidth;
    /**
     * Radius of the inner gradient disc, 12 dp inside the outer edge.
     */
    private float gradientRadius;
    /**
     * Radius of the ring's stroke centre, 6 dp inside the outer edge. With the 4 dp stroke the
     * ring covers 4 to 8 dp inside the edge, clear of the gradient disc and its outline.
     */
    private float arcRadius;
    private float progress;
    private Context mContext;
    /**
     * True from the start of a request until its onFinish, which blocks overlapping sends.
     */
    private boolean sending = false;
    private GiftAo gift;
    /**
     * Current timer subscription, replaced on each startCountDown and disposed on detach.
     */
    private Disposable disposable;
    private BatterGiftView.GiftSendStateListener sendStateListener;

    public void setGiftSendStateListener(GiftSendStateListener listener) {
        sendStateListener = listener;
    }

    public BatterGiftView(Context context, GiftAo gift) {
        this(context, (AttributeSet) null);
        this.gift = gift;
    }

    public BatterGiftView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BatterGiftView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        int widthSize = DisplayUtils.dpToPx(80);
        mHeight = widthSize;
        mWidth = widthSize;
        centerX = widthSize / 2f;
        centerY = widthSize / 2f;
        outerRadius = widthSize / 2f;
        gradientRadius = outerRadius - DisplayUtils.dpToPx(12);
        arcRadius = outerRadius - DisplayUtils.dpToPx(6);
        strokeWidth = DisplayUtils.dpToPx(4);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // 14 sp when LayoutUtils.isRtl reports right-to-left, otherwise 12 sp.
        textPaint.setTextSize(LayoutUtils.isRtl(mContext) ?
                DisplayUtils.sp2px(mContext, 14) : DisplayUtils.sp2px(mContext, 12));
        textPaint.setColor(Color.WHITE);
        arcRect = new RectF();
        // Unlike BatterBgView, this rect is sized directly by arcRadius rather than by insetting
        // the outer edge by half the stroke.
        arcRect.set(centerX - arcRadius, centerY - arcRadius, centerX + arcRadius, centerY + arcRadius);
        // The gradient runs diagonally from the top-left to the bottom-right corner. Every point
        // in the view projects inside that span, so the REPEAT mode never takes effect on the
        // disc.
        gradient = new LinearGradient(0, 0, mWidth, mHeight, Color.parseColor("#FF7777"), Color.parseColor("#E50600"), Shader.TileMode.REPEAT);
        // The animation and the timer start at construction, before the view is attached.
        startAnimation();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(mWidth, mHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Later calls paint over earlier ones, so this order sets the layering from the outer disc
        // inward to the text.
        drawBackground(canvas);
        drawProgressArc(canvas);
        drawGradientCircle(canvas);
        drawLabels(canvas);
    }

    // 绘制黑色背景
    private void drawBackground(Canvas canvas) {
        // The one Paint is shared by the three shape-drawing methods, so each one sets its own
        // style and color before drawing.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(mContext.getResources().getColor(R.color.black_p30));
        canvas.drawCircle(centerX, centerY, outerRadius, paint);
    }

    // 绘制显示进度的弧形
    private void drawProgressArc(Canvas canvas) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(mContext.getResources().getColor(R.color.white));
        // Same geometry as BatterBgView: the arc always ends at twelve o'clock while its start
        // moves clockwise. For example, at progress 0.5 it starts at 90 with a sweep of 180.
        canvas.drawArc(arcRect, -90 + progress * 360, 360 - progress * 360, false, paint);
    }

    // 绘制渐变圆形
    private void drawGradientCircle(Canvas canvas) {
        // The 2 dp outline is drawn first. The filled gradient disc of the same radius then covers
        // its inner half, leaving a 1 dp rim outside the disc.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(DisplayUtils.dpToPx(2));
        paint.setColor(Color.parseColor("#FF6C69"));
        canvas.drawCircle(centerX, centerY, gradientRadius, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setShader(gradient);
        canvas.drawCircle(centerX, centerY, gradientRadius, paint);
        // Clearing the shader matters because the paint is shared. Left set, it would replace the
        // colors of the next frame's background and arc with the gradient.
        paint.setShader(null);
    }

    // 绘制文本
    private void drawLabels(Canvas canvas) {
        String text = mContext.getString(R.string.str_send);
        float textWidth = textPaint.measureText(text);
        float ascent = textPaint.ascent();
        float descent = textPaint.descent();
        // mWidth / 2 is integer division, and subtracting half the measured width centres each
        // line horizontally. The first line's baseline sits 7 px above the vertical centre.
        canvas.drawText(text, mWidth / 2 - textWidth / 2, mHeight / 2 - 7, textPaint);
        String label1 = mContext.getString(R.string.str_again);
        textWidth = textPaint.measureText(label1);
        // ascent is negative, so when it outweighs descent the sum is negative and subtracting it
        // moves the baseline below the centre. For example, with mHeight 240, ascent -28 and
        // descent 8, the first baseline lands at 113 and the second at 120 + 20 + 5 = 145.
        float baseline = textPaint.ascent() + textPaint.descent();
        canvas.drawText(label1, mWidth / 2 - textWidth / 2, mHeight / 2 - baseline + 5, textPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 按下时轻微缩小
                setScaleX(0.9f);
                setScaleY(0.9f);
                break;
            case MotionEvent.ACTION_UP:
                // 松开时回弹动画
                playReleaseAnimation();
                sendGift();
                break;
            case MotionEvent.ACTION_CANCEL:
                setScaleX(1f);
                setScaleY(1f);
                break;
        }
        // Returning true claims the gesture so ACTION_UP arrives here. Move changes nothing and
        // cancel restores the scale.
        return true;
    }

    private void playReleaseAnimation() {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(200);
        animator.setInterpolator(new OvershootInterpolator(4f));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = animation.getAnimatedFraction();
                setScaleX(0.9f + value * 0.1f);
                setScaleY(0.9f + value * 0.1f);
            }
        });
        animator.start();
    }

    private void sendGift() {
        // startAnimation runs before the guard, so every release restarts the ring and pushes
        // completion back four seconds even when no request is sent.
        startAnimation();
        if (gift != null && !sending) {
            sending = true;
            // Unlike BatterGiftLayout, every send here goes through ApiRequests.sendGift, whatever
            // the gift's sendGiftType.
            ApiRequests.sendGift(gift, new RetrofitCallback<GiftBean>() {
                @Override
                public void onSuccess(GiftBean o) {
                    if (AppConfig.isMainFlavor()) {
                        // The firstSendGift_ flag, keyed by user id, is written only on the main
                        // flavor and only while it is still false.
                        if (!PreferenceUtils.getBoolean(mContext, "firstSendGift_" + UserSession.getUserId(), false)) {
                            PreferenceUtils.putBoolean(mContext, "firstSendGift_" + UserSession.getUserId(), true);
                        }
                    }
                    // The balance update and the refreshGiftNum event happen only when
                    // senderDiamond is present.
                    if (o.senderDiamond != null) {
                        UserSession.setDiamonds(mContext, o.senderDiamond);
                        EventBus.getDefault().post("refreshGiftNum");
                    }
                    Analytics.getInstance().logEvent("Page_Quabevo_room_gift_send_click",
                            "type", "batter",
                            "Gender", UserSession.getRegisterBean(mContext).userInfo.userSex()
                    );
                }

                @Override
                public void onError(int code, String msg) {
                    super.onError(code, msg);
                    // These three branches call complete before showing their prompt or toast. Any
                    // other code only toasts msg and leaves completion to the timer.
                    if (code == 3002009 || code == 3002003) {
                        if (sendStateListener != null) {
                            sendStateListener.complete();
                        }
                        ServiceLocator.getService(RoomService.class).showCoinsNotEnough(mContext);
                    } else if (code == 3002084) {
                        if (sendStateListener != null) {
                            sendStateListener.complete();
                        }
                        ServiceLocator.getService(RoomService.class).showPurchasePopup(mContext);
                    } else if (code == 3002039) {
                        if (sendStateListener != null) {
                            sendStateListener.complete();
                        }
                        ToastUtils.showToast(mContext, msg, Toast.LENGTH_SHORT);
                    } else {
                        ToastUtils.showToast(mContext, msg, Toast.LENGTH_SHORT);
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // Cleared here, so the next tap can send once this request has finished.
                    sending = false;
                }
            });
        }
    }

    private void startAnimation() {
        // Each call starts a fresh 4000 ms linear animator from 0 and then restarts the timer.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(4000);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = animation.getAnimatedFraction();
                invalidate();
            }
        });
        animator.start();
        startCountDown();
    }

    private void startCountDown() {
        // Disposing the previous subscription drops its pending completion, so only the newest
        // timer can call complete.
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
        long maxTime = 5;
        long longTime = 1;
        // Emits 0 through 4 at 0 to 4 seconds and completes right after the last value, about four
        // seconds in, matching the ring's sweep. observeOn runs the completion on the main thread.
        disposable = io.reactivex.Flowable.intervalRange(0, maxTime, 0, longTime, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        onTick(aLong);
                    }

                    public void onTick(Long aLong) throws Exception {
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        // If no listener is set, the end passes without notice.
                        if (sendStateListener != null) {
                            sendStateListener.complete();
                        }
                    }
                })
                .subscribe();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Disposing here stops the completion callback after detach. Nothing records that a timer
        // was stopped, so a reattached view has no running timer until the next tap.
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    public interface GiftSendStateListener {
        void complete();
    }

}
