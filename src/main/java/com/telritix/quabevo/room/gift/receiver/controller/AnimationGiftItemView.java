/*
 * One row of the incoming-gift banner: sender avatar and name, receiver, gift picture, a combo
 * count and a lucky-gift multiplier, all animated. The caller binds a gift with bindGift and then
 * calls playEnterAnimation. While the row shows, setGiftCount raises the target count. After each
 * number animation, the row either starts another count update through mHandler, when giftCount
 * passed lastCount, or schedules a 4000 ms hide task plus a 299 ms polling loop that restarts
 * updating if more combos arrive. When the hide task runs, the listener receives the row's index;
 * the showing and ready flags are left for the owner to read and set.
 */
package com.telritix.quabevo.room.gift.receiver.controller;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.dynamicload.framework.context.AppContextHolder;
import com.telritix.quabevo.common.LayoutUtils;
import com.telritix.quabevo.common.SoundPlayer;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.common.util.ImageLoadUtils;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.room.NobleBadgeUtil;
import com.telritix.service.room.GiftModel;

/**
 * As the Handler's callback, handleMessage receives MSG_UPDATE_COUNT messages from refreshTask and
 * from the number animations.
 */
public class AnimationGiftItemView extends ConstraintLayout implements Handler.Callback {

    private static final String TAG = "GiftFrameLayout";

    private RelativeLayout luckyGiftAnimLayout;
    private ImageView luckyGiftIcon;
    private ImageView luckyGiftLight;

    private GiftModel gift;
    /**
     * Target combo total: setGiftCount raises it, and bindGift replaces it only when the model's
     * count is nonzero.
     */
    private int giftCount;
    /**
     * Lucky multiplier from the latest setGiftCount; each count update reads it.
     */
    private int totalTimes;
    /**
     * Count shown by the last update message; setCurrentShowStatus resets it to 1.
     */
    int currentCount = 1;

    /**
     * Handler(Callback) uses the looper of the thread that builds the view. It carries
     * count-update messages, the hide task, the polling loop and the 250 ms delayed fade.
     */
    private Handler mHandler = new Handler(this);

    int step = 1;

    private static final int MSG_UPDATE_COUNT = 1002;
    private static final int MSG_HIDE = 1003;

    public static final int DISMISS_DELAY = 4000;
    public static final int SHOW_DELAY = 2000;
    /**
     * Polling period of refreshTask, in ms.
     */
    private static final int REFRESH_INTERVAL = 299;
    /**
     * Slot number passed to the listener when the row finishes; default 1.
     */
    private int mIndex = 1;

    private Context mContext;


    /**
     * Pending AnimationEndTask, or null when none is scheduled; cancelHideTask removes it from the
     * handler.
     */
    private Runnable hideTask;
    private GiftAnimationListener animationListener;
    int halfCount;

    /**
     * Count that has already been animated; giftCount greater than lastCount means more combos are
     * waiting.
     */
    private int lastCount = 1;
    TextView toNameView;

    LinearLayout animContent;
    ImageView mIvGift;
    ImageView headImage;
    TextView giftNumView;
    private TextView tv_num;
    TextView sendNameView;
    RelativeLayout luckyGiftLayout;

    private boolean showing = false;
    /**
     * playEnterAnimation sets ready to false and showing to true when the slide starts; otherwise
     * only the setters change them.
     */
    private boolean ready = true;
    RelativeLayout parentBg;

    public AnimationGiftItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimationGiftItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mContext = context;
        initView();
    }

    public AnimationGiftItemView(Context context) {
        this(context, null);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.module_gift_layout_item_sendgift, this, true);
        parentBg = view.findViewById(R.id.layout_gift_item_parent_bg);
        animContent = view.findViewById(R.id.gift_item_anim_content);

        luckyGiftLayout = view.findViewById(R.id.lucky_gift_layout);

        mIvGift = view.findViewById(R.id.iv_giftpic);
        giftNumView = view.findViewById(R.id.tv_giftnum);
        headImage = view.findViewById(R.id.iv_head);
        sendNameView = view.findViewById(R.id.tv_sendname);
        toNameView = view.findViewById(R.id.tv_toname);
        luckyGiftIcon = view.findViewById(R.id.lucky_gift_icon);
        tv_num = luckyGiftLayout.findViewById(R.id.lucky_gift_times_num);
        luckyGiftAnimLayout = luckyGiftLayout.findViewById(R.id.lucky_gift_anim_layout);
        luckyGiftLight = luckyGiftLayout.findViewById(R.id.lucky_gift_light);
    }

    public void fadeOut() {
        // With a duration of 0, alpha jumps straight from 1 to 0.
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(this, PropertyValuesHolder.ofFloat("alpha", 1f, 0f));
        animator.setStartDelay(0);
        animator.setDuration(0);
        animator.start();
    }

    public void hideGiftNum() {
        giftNumView.setVisibility(INVISIBLE);
    }

    /**
     * Returns false and changes nothing when gift is null; otherwise it fills the views and
     * returns true.
     */
    public boolean bindGift(GiftModel gift) {

        if (gift == null) {
            return false;
        }
        this.gift = gift;
        // lastCount starts at the incoming count, so the first number animation sees no pending
        // combos until setGiftCount adds some.
        lastCount = gift.giftCuont;

        if (gift.giftCuont != 0)
            this.giftCount = gift.giftCuont;

        // Names are written only when a sender name is present; otherwise the texts from the
        // previous gift stay.
        if (!TextUtils.isEmpty(gift.sendUserName)) {
            sendNameView.setText(gift.sendUserName);
            toNameView.setText(getResources().getString(R.string.str_send_gift, gift.dnickname));
        }

        animContent.setBackgroundResource(NobleBadgeUtil.getNobleBackground(gift.nobleLevel));

        // totalTime is cast to int before the lucky-gift check.
        updateLuckyGift((int) gift.totalTime);

        return true;
    }

    private void updateLuckyGift(int totalTime) {
        // For example, 500 shows the high-win icon with a spinning light and a bounce, 120 shows
        // the low-win icon and stops those animations, and 0 hides the lucky layout. The number
        // itself is shown in both visible cases.
        if (totalTime > 0) {
            luckyGiftLayout.setVisibility(VISIBLE);
            if (totalTime > 499) {
                luckyGiftLight.setVisibility(View.VISIBLE);
                luckyGiftIcon.setImageResource(R.drawable.lunky_gift_high_win);

                GiftAnimator.fadeInBounce(luckyGiftAnimLayout).start();

                GiftAnimator.spin(luckyGiftLight);
                // The win sound plays only when the sender is the logged-in user.
                if (TextUtils.equals(gift.sendUserId, UserSession.getUserId())) {
                    SoundPlayer.getInstance().playLuckyGiftSound();
                }
            } else {
                luckyGiftLight.setVisibility(View.GONE);
                luckyGiftLight.clearAnimation();
                luckyGiftAnimLayout.clearAnimation();
                luckyGiftIcon.setImageResource(R.drawable.lunky_gift_low_win);
            }
            tv_num.setText(String.valueOf(totalTime));
        } else {
            luckyGiftLayout.setVisibility(GONE);
        }
    }

    public GiftModel getGift() {
        return gift;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == MSG_UPDATE_COUNT) {
            // computeNextCount returns this.giftCount, so the display jumps: with lastCount 3 and
            // giftCount 8 it shows x8, not x4.
            currentCount = computeNextCount(currentCount, this.giftCount);

            if (LayoutUtils.isRtlLayout(AppContextHolder.getContext())) {
                giftNumView.setText(" " + currentCount + "x");
            } else {
                giftNumView.setText("x" + currentCount + " ");
            }

            // totalTimes stays 0 until setGiftCount runs, and in that case this update hides the
            // lucky layout.
            updateLuckyGift(totalTimes);
            lastCount = currentCount;
            playNumberAnimation();
            // playNumberAnimation schedules its new hide task only when its animation ends, so
            // this cancel removes the old hide task and polling loop, not the new ones.
            cancelHideTask();
        }
        return true;
    }

    private void notifyAnimationEnd() {
        // Removing the hide task also stops polling, so no update arrives after the listener is
        // told the row is done.
        cancelHideTask();
        if (animationListener != null)
            animationListener.onItemAnimationEnd(mIndex);
    }

    private void cancelHideTask() {
        stopRefresh();

        if (null != hideTask) {
            mHandler.removeCallbacks(hideTask);
            hideTask = null;
        }
    }

    public void setIndex(int mIndex) {
        this.mIndex = mIndex;
    }

    public int getIndex() {
        Log.i(TAG, "index : " + mIndex);
        return mIndex;
    }

    public void setGiftAnimationListener(GiftAnimationListener giftAnimationListener) {
        animationListener = giftAnimationListener;
    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * Resets both counts to 1 whatever value is passed in.
     */
    public void setCurrentShowStatus(boolean showing) {
        lastCount = 1;
        currentCount = 1;
        this.showing = showing;
    }

    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public String getCurrentSendUserId() {
        if (null != gift) {
            return gift.sendUserId;
        }
        return null;
    }

    public String getCurrentReceiverName() {
        if (null != gift) {
            return gift.dnickname;
        }
        return null;
    }

    public String getCurrentGiftId() {
        if (null != gift) {
            return gift.giftId;
        }
        return null;
    }

    /**
     * gift must already be set by bindGift. Example: giftCount 3 plus aGiftCount 2 gives 5, which
     * is written back to the model's count as well.
     */
    public synchronized void setGiftCount(int aGiftCount, int totalTimes) {
        giftCount += aGiftCount;
        gift.giftCuont = giftCount;
        this.totalTimes = totalTimes;
        Log.i(TAG, "setGiftCount: totalTimes = " + totalTimes);
    }

    private void startRefresh() {
        mHandler.postDelayed(refreshTask, REFRESH_INTERVAL);
    }

    public void stopRefresh() {
        if (mHandler != null && refreshTask != null) {
            mHandler.removeCallbacks(refreshTask);
        }
    }

    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            // An update is sent only when combos are pending; the task reposts itself until
            // stopRefresh or clearMessages removes it, and handleMessage removes it through
            // cancelHideTask.
            if (giftCount > lastCount) {
                mHandler.sendEmptyMessage(MSG_UPDATE_COUNT);
            }
            mHandler.postDelayed(this, REFRESH_INTERVAL);
        }
    };

    /**
     * Drops everything on the handler: pending updates, the hide task, the polling loop and the
     * 250 ms delayed fade.
     */
    public void clearMessages() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    public interface GiftAnimationListener {
        void onItemAnimationEnd(int index);
    }

    private class AnimationEndTask implements Runnable {
        @Override
        public void run() {
            notifyAnimationEnd();
        }
    }

    /**
     * Slides parentBg in from one width to the left over 400 ms with an overshoot. Right-to-left
     * layouts use GiftAnimator.slideBackX instead of slideX.
     */
    public void playEnterAnimation() {
        setVisibility(VISIBLE);
        hideGiftNum();

        ObjectAnimator animator;
        if (LayoutUtils.isRtlLayout(getContext())) {
            animator = GiftAnimator.slideBackX(parentBg, -getWidth(), 0f, 400, new OvershootInterpolator());
        } else {
            animator = GiftAnimator.slideX(parentBg, -getWidth(), 0f, 400, new OvershootInterpolator());
        }

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);

                setVisibility(VISIBLE);
                setAlpha(1f);
                showing = true;
                ready = false;
                // Avatar load errors are ignored, so the count text below is still set.
                try {

                    ImageLoadUtils.loadRoundedImage(headImage, gift.sendUserPic);

                } catch (Exception ignore) {
                }

                if (LayoutUtils.isRtlLayout(AppContextHolder.getContext())) {
                    // The text is set now, but the number stays invisible until the slide ends.
                    giftNumView.setText(" " + giftCount + "x");
                } else {
                    giftNumView.setText("x" + giftCount + " ");
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                giftNumView.setVisibility(VISIBLE);

                playNumberAnimation();
            }
        });

        // The gift picture starts loading before the slide starts; an empty URL leaves the
        // previous picture.
        if (!TextUtils.isEmpty(gift.giftPic)) {
            try {
                Glide.with(mIvGift).load(gift.giftPic).into(mIvGift);
            } catch (Exception ignore) {
            }
        }

        animator.start();
    }

    /**
     * Bounces the number in, then checks for pending combos. With giftCount 6 and lastCount 4, it
     * waits 250 ms, fades the number out and sends MSG_UPDATE_COUNT. With none pending, it arms
     * the 4000 ms hide task and the polling loop.
     */
    public void playNumberAnimation() {
        AnimatorSet animatorSet = GiftAnimator.fadeInBounce(giftNumView);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationStart(Animator animation) {
                giftNumView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mHandler == null)
                    return;

                if (giftCount > lastCount) {
                    // The new total is marked as taken before the delayed fade, so this branch
                    // fires once per increase.
                    lastCount = giftCount;
                    Log.i("mgiftcount", "" + giftCount);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AnimatorSet animatorSet = GiftAnimator.fadeOut(giftNumView);
                            animatorSet.addListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animator) {

                                }

                                @Override
                                public void onAnimationEnd(Animator animator) {
                                    mHandler.sendEmptyMessage(MSG_UPDATE_COUNT);
                                }

                                @Override
                                public void onAnimationCancel(Animator animator) {

                                }

                                @Override
                                public void onAnimationRepeat(Animator animator) {

                                }
                            });
                            animatorSet.start();
                        }
                    },250);

                } else {
                    // The row is dismissed after DISMISS_DELAY unless polling sees a higher count
                    // first and handleMessage cancels the task.
                    hideTask = new AnimationEndTask();
                    mHandler.postDelayed(hideTask, DISMISS_DELAY);

                    startRefresh();
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();
    }

    /**
     * Like playNumberAnimation but with GiftAnimator.bounceIn and no fade; when combos are pending
     * it sends the update at once and leaves lastCount for handleMessage to raise.
     */
    public void playNumberPulse() {

        ObjectAnimator animator;

        animator = GiftAnimator.bounceIn(giftNumView);

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                giftNumView.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mHandler == null)
                    return;

                if (giftCount > lastCount) {
                    Log.i("mgiftcount", "" + giftCount);
                    mHandler.sendEmptyMessage(MSG_UPDATE_COUNT);
                } else {
                    hideTask = new AnimationEndTask();
                    mHandler.postDelayed(hideTask, DISMISS_DELAY);

                    startRefresh();
                }
            }
        });
        animator.start();
    }

    public AnimatorSet playExitAnimation() {

        // Moves the row 100 px up while fading it over 500 ms, then makes the number and the row
        // invisible.
        ObjectAnimator animatorSet1 = GiftAnimator.slideYFadeOut(this, 0, -100f, 500, 0);
        animatorSet1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                giftNumView.setVisibility(INVISIBLE);
                setVisibility(INVISIBLE);
            }
        });

        // Zero-duration step played after the first one; both are chained by
        // GiftAnimator.playSequentially.
        ObjectAnimator animatorSet2 = GiftAnimator.slideYFadeOut(this, 100f, 0, 0, 0);

        return GiftAnimator.playSequentially(animatorSet1, animatorSet2);
    }

    // Always jumps straight to the target count.
    public int computeNextCount(int c, int max) {
        // Returns max whatever c is: for c = 1 and max = 7, halfCount becomes 3 and the result is
        // 7.
        halfCount = max / 2;
        if (c < halfCount) {
            step = 1;
        } else {
            step = 1;
        }
        return max;
    }
}
