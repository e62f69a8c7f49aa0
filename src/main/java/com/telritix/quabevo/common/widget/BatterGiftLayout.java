/*
 * Combines a BatterBgView countdown and two SVGA animations into a tappable button that sends the
 * same gift again on each release. Each release scales the view back with an overshoot and plays
 * the click animation unless it is still playing. It then restarts the background countdown and
 * requests a send. A sending flag keeps at most one request in flight, but taps made during a
 * request still animate and restart the countdown. GiftSendStateListener.complete is called when
 * the countdown runs out, and also on three branches of error codes.
 */
package com.telritix.quabevo.common.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.opensource.svgaplayer.SVGAImageView;
import com.dordeno.vivashow.library.commonutils.PreferenceUtils;
import com.dordeno.vivashow.library.commonutils.ToastUtils;
import com.telritix.quabevo.common.R;
import com.telritix.quabevo.common.api.ApiRequests;
import com.telritix.quabevo.common.bean.GiftAo;
import com.telritix.quabevo.common.bean.GiftBean;
import com.telritix.quabevo.common.gift.GiftPlayer;
import com.telritix.quabevo.common.user.AppConfig;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.common.stats.Analytics;
import com.telritix.service.locator.ServiceLocator;
import com.telritix.service.room.RoomService;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import org.greenrobot.eventbus.EventBus;

public class BatterGiftLayout extends RelativeLayout {
    public static final String TAG = "BatterGiftLayout";
    private Context mContext;
    private BatterBgView batterBgView;
    /**
     * True from the start of a request until its onFinish, which blocks overlapping sends.
     */
    private boolean sending = false;
    /**
     * Set only by the GiftAo constructor. Layouts built through the AttributeSet constructors keep
     * null and never send.
     */
    private GiftAo gift;
    private SVGAImageView batterGiftClickView;
    private BatterGiftLayout.GiftSendStateListener sendStateListener;


    public void setGiftSendStateListener(GiftSendStateListener listener) {
        sendStateListener = listener;
    }

    public BatterGiftLayout(Context context, GiftAo gift) {
        // The cast selects the AttributeSet constructor. initView runs inside it, before gift is
        // assigned.
        this(context, (AttributeSet) null);
        this.gift = gift;
    }

    public BatterGiftLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BatterGiftLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        // Inflating with a null parent drops the layout_ attributes of the layout's root element,
        // and addView then attaches the inflated tree with RelativeLayout's default parameters.
        View view = LayoutInflater.from(mContext).inflate(R.layout.batter_gift_layout, null);
        batterBgView = view.findViewById(R.id.batter_gift_bg_view);
        // The background view's countdown end becomes this layout's completion signal.
        batterBgView.setAnimatorEndListener(new BatterBgView.CountDownEndListener() {
            @Override
            public void onCountDownEnd() {
                if (sendStateListener != null) {
                    sendStateListener.complete();
                }
            }
        });
        batterGiftClickView = view.findViewById(R.id.batter_gift_click_view);
        // One loop, so each load of the click asset plays once rather than repeating.
        batterGiftClickView.setLoops(1);
        SVGAImageView defView = view.findViewById(R.id.batter_gift_def_view);
        // The default animation goes to its own view, separate from the click view that taps
        // reload.
        GiftPlayer.loadAssetsImage(mContext, "batter_gift_default.svga", defView);
        addView(view);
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
                // Skipping the reload while the click animation is playing lets it finish instead
                // of restarting on rapid taps.
                if (batterGiftClickView != null && !batterGiftClickView.isAnimating()) {
                    GiftPlayer.loadAssetsImage(mContext, "batter_gift_click.svga", batterGiftClickView);
                }
                if (batterBgView != null) {
                    // Restarting the countdown on every tap pushes the completion callback back by
                    // a full four seconds.
                    batterBgView.startAnimation();
                }
                sendGift();
                break;
            case MotionEvent.ACTION_CANCEL:
                setScaleX(1f);
                setScaleY(1f);
                break;
        }
        // Returning true claims the gesture so ACTION_UP is delivered here. Move falls through
        // with no change, and cancel restores the scale.
        return true;
    }

    private void playReleaseAnimation() {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(200);
        // An overshoot tension of 4 drives the fraction past 1 before it settles. The scale 0.9 +
        // value*0.1 therefore briefly exceeds 1.0 and ends at exactly 1.0.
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
        // With a null gift or a request already in flight the tap sends nothing, although its
        // animations and countdown restart have already run.
        if (gift != null && !sending) {
            sending = true;
            RetrofitCallback<GiftBean> callback = new RetrofitCallback<GiftBean>() {
                @Override
                public void onSuccess(GiftBean o) {
                    if (AppConfig.isMainFlavor()) {
                        // The firstSendGift_ flag, keyed by user id, is written only on the main
                        // flavor and only while it is still false.
                        if (!PreferenceUtils.getBoolean(mContext, "firstSendGift_" + UserSession.getUserId(), false)) {
                            PreferenceUtils.putBoolean(mContext, "firstSendGift_" + UserSession.getUserId(), true);
                        }
                    }
                    // The diamond balance and the refreshGiftNum event are updated only when a
                    // response exists and carries senderDiamond.
                    if (o != null && o.senderDiamond != null) {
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
                    // other code only toasts msg and leaves completion to the countdown.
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
            };
            // sendGiftType 0 goes through sendBossGift. Any other value uses sendGift.
            if (gift.sendGiftType == 0) {
                ApiRequests.sendBossGift(gift, callback);
            } else {
                ApiRequests.sendGift(gift, callback);
            }
        }
    }

    public interface GiftSelectListener {
        void onGiftSelected(GiftAo gift);
    }

    public interface GiftSendStateListener {
        void complete();
    }

}
