/*
 * Room-invite notice attached directly to the top activity's window decor view. It is fed by a
 * JSON object holding headImg, nickName, expireTime, roomId, streamType and needPassword. The
 * constructor inflates and attaches the view, slides it in from 700px above, and starts a
 * countdown. Accept, dismiss, countdown completion and an upward swipe all lead to animDismiss.
 * When its slide-out ends, the view is removed and the countdown is disposed.
 */
package io.rong.imkit.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dynamicload.framework.context.AppContextHolder;
import com.dordeno.vivashow.library.commonutils.ToastUtils;
import com.telritix.quabevo.common.ActivityTracker;
import com.telritix.quabevo.common.stats.Analytics;
import com.telritix.quabevo.common.util.ImageLoadUtils;
import com.telritix.service.locator.ServiceLocator;
import com.telritix.service.room.RoomService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.Flowable;
import io.rong.imkit.R;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class InviteRoomNotify implements View.OnTouchListener{

    /**
     * Length in milliseconds of both the slide-in and the slide-out animation.
     */
    private static final int ANIM_DURATION = 600;
    /**
     * Captured once at construction. The notice stays on this activity's window even if another
     * activity later comes to the top.
     */
    private Activity curActivity;
    private View contentView;
    private ViewGroup decorView;
    /**
     * Raw screen coordinates of the last ACTION_DOWN. Only downY is used, to measure swipe
     * distance.
     */
    private int downX, downY;
    /**
     * Countdown subscription. dismiss disposes it and clears the field.
     */
    private Disposable disposable;
    private JSONObject jsonObject;
    /**
     * Set by the first animDismiss and never reset, so each instance slides out at most once.
     */
    private boolean dismissing;

    /**
     * The top activity must be non-null, because initNotifyView inflates from it. The order
     * matters: the view must exist and be attached before showView animates it and before the
     * countdown can dismiss it.
     */
    public InviteRoomNotify(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
        curActivity = ActivityTracker.getInstance().getTopActivity();
        initNotifyView();
        showView();
        startCountDown();
    }

    // Dismisses the notice automatically once the countdown completes
    private void startCountDown() {
        // intervalRange(0, 11, 0, 1s) emits 0 through 10, the first at once and the rest one
        // second apart. Completion, and so the slide-out, comes about 10 seconds after
        // construction. observeOn keeps animDismiss on the main thread.
        disposable = Flowable.intervalRange(0L, 11L, 0L, 1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        animDismiss();
                    }
                })
                .subscribe();
    }

    private void initNotifyView() {
        // The view is inflated with a null parent, so the layout params of the XML root are
        // dropped. The MATCH_PARENT and WRAP_CONTENT params set below replace them.
        contentView = LayoutInflater.from(curActivity).inflate(R.layout.window_invite_join_room, null);
        initContentView();
        contentView.setClickable(false);
        contentView.setFocusable(false);
        // onTouch consumes every event, so touches on the notice outside its buttons do not reach
        // the activity beneath.
        contentView.setOnTouchListener(this);

        // 获取窗口根布局
        decorView = (ViewGroup) curActivity.getWindow().getDecorView();
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentView.setLayoutParams(layoutParams);
        if (decorView != null){
            decorView.addView(contentView);
        }

    }

    private void initContentView() {
        ImageView iv_avatar = contentView.findViewById(R.id.add_friend_notify_avatar);
        TextView tv_name = contentView.findViewById(R.id.add_friend_notify_name);
        TextView tv_accept = contentView.findViewById(R.id.accept);
        TextView tv_dismiss = contentView.findViewById(R.id.dismiss);

        // Missing keys yield optString's default instead of throwing.
        ImageLoadUtils.loadRoundedImage(iv_avatar,jsonObject.optString("headImg"));
        tv_name.setText(jsonObject.optString("nickName"));
        tv_accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The room is joined from ActivityTracker's last activity, which can differ from
                // the curActivity captured at construction.
                Activity lastActivity = ActivityTracker.getInstance().getLastActivity();
                long expireTime = jsonObject.optLong("expireTime");
                String roomId = jsonObject.optString("roomId");
                int streamType = jsonObject.optInt("streamType");
                boolean needPassword = jsonObject.optBoolean("needPassword");
                // expireTime is compared with System.currentTimeMillis, so it must be in epoch
                // milliseconds. A missing key reads as 0, which is always expired. The toast then
                // shows and the notice stays up, because the method returns before animDismiss.
                if (expireTime < System.currentTimeMillis()){
                    ToastUtils.show(AppContextHolder.getContext(), R.string.str_expired, Toast.LENGTH_SHORT);
                    return;
                }
                // With no last activity the tap does nothing, and the notice stays until the
                // countdown or a swipe removes it.
                if (lastActivity == null){
                    return;
                }
                HashMap<String, String> map = new HashMap<>();
                map.put("from","invite");
                Analytics.getInstance().onKVEvent(AppContextHolder.getContext(), "Quabevo_push_accept_click", map);

                RoomService roomService = ServiceLocator.getService(RoomService.class);
                roomService.joinRoom(lastActivity,roomId,streamType,needPassword,"notice");
                animDismiss();
            }
        });
        tv_dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                animDismiss();
            }
        });
    }


    private void showView() {
        // Starts 700px above its resting place and slides to 0. The distance is a fixed pixel
        // count, not derived from the view height.
        ObjectAnimator animator = ObjectAnimator.ofFloat(contentView, "translationY", -700, 0);
        animator.setDuration(ANIM_DURATION);
        animator.start();
    }

    private void animDismiss() {
        // Repeat calls from the buttons, the swipe or the countdown return here once a slide-out
        // has begun.
        if (contentView == null || dismissing){
            return;
        }
        dismissing = true;
        ObjectAnimator animator = ObjectAnimator.ofFloat(contentView, "translationY", 0, -700);
        animator.setDuration(ANIM_DURATION);
        animator.start();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The view is removed and the countdown disposed only when the slide-out reaches
                // its end callback.
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationPause(Animator animation) {
                super.onAnimationPause(animation);
            }

            @Override
            public void onAnimationResume(Animator animation) {
                super.onAnimationResume(animation);
            }
        });
    }

    private void dismiss() {
        if (contentView != null && decorView != null){
            decorView.removeView(contentView);
        }
        // Disposing stops the countdown when the notice closes early through a button or a swipe.
        if (disposable != null){
            disposable.dispose();
            disposable = null;
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates are relative to the screen, so the view's own translation does
                // not distort the distance.
                downX = (int) motionEvent.getRawX();
                downY = (int) motionEvent.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int moveX = (int) motionEvent.getRawX();
                int moveY = (int) motionEvent.getRawY();
                int dy = moveY - downY;

                // Swiping up dismisses the notice
                if (dy < -80) {
                    animDismiss();
                }
                break;
        }
        return true;
    }
}
