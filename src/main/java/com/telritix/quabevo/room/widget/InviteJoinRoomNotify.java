/*
 * Shows an in-app invite banner at the top of whatever activity the tracker reports as top when
 * the class is constructed. The constructor inflates the banner, fills in the inviter's avatar and
 * name, attaches it to that activity's window root, plays a ringtone, slides it down and starts a
 * countdown. The banner leaves through animDismiss, which the countdown's completion, the accept
 * and dismiss buttons, or an upward swipe can trigger. The end of that slide-out calls dismiss,
 * which detaches the view and stops the countdown. initNotifyView must run first because the later
 * steps use the contentView it creates.
 */
package com.telritix.quabevo.room.widget;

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

import com.dynamicload.framework.context.AppContextHolder;
import com.telritix.quabevo.common.ActivityTracker;
import com.telritix.quabevo.common.SoundPlayer;
import com.telritix.quabevo.common.stats.Analytics;
import com.telritix.quabevo.common.util.ImageLoadUtils;
import com.telritix.quabevo.message.pojo.EnterRoomInvite;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.room.RoomManager;
import com.telritix.quabevo.room.room.data.EventBusBean.ApplyOnSeatInvite;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class InviteJoinRoomNotify implements View.OnTouchListener{

    /**
     * Length in milliseconds of both the slide-in and the slide-out.
     */
    private static final int ANIM_DURATION = 600;
    /**
     * Window root of the activity captured at construction; the banner is added to it and later
     * removed from it.
     */
    private ViewGroup decorView;
    private View contentView;
    private EnterRoomInvite invite;
    private Activity curActivity;
    /**
     * Countdown subscription; dismiss sets it back to null, so a second dismiss skips the dispose.
     */
    private Disposable disposable;
    private int downX,downY;
    /**
     * Set by the first qualifying upward drag so that later move events in the same gesture don't
     * start more slide-outs.
     */
    private boolean swipeDismissing;

    public InviteJoinRoomNotify(EnterRoomInvite invite) {
        this.invite = invite;
        // The activity is captured once here, and the banner's inflation and attachment both use
        // it.
        curActivity = ActivityTracker.getInstance().getTopActivity();
        initNotifyView();
        showView();
        startCountDown();
    }

    // ticks once a second for 11 seconds, then slides the notification away
    private void startCountDown(){
        // The arguments are start 0, count 11, initial delay 0 and period 1 second, so ticks 0 to
        // 10 are emitted at 0 through 10 seconds and completion comes right after the last tick,
        // about 10 seconds in.
        disposable = Flowable.intervalRange(0L,11L,0L,1L,TimeUnit.SECONDS)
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
        // Inflating with a null parent ignores the layout root's own params, so params are set
        // explicitly below.
        contentView = LayoutInflater.from(curActivity).inflate(R.layout.window_invite_join_room,null);
        initContentView();
        contentView.setClickable(false);
        contentView.setFocusable(false);
        // Touches that no child button consumes go to onTouch, which drives the swipe-to-dismiss.
        contentView.setOnTouchListener(this);
        decorView = (ViewGroup) curActivity.getWindow().getDecorView();
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentView.setLayoutParams(lp);
        // If there is no window root, the banner is never shown, but the ringtone still plays and
        // the countdown still runs.
        if(decorView != null){
            decorView.addView(contentView);
        }
        SoundPlayer.getInstance().playRingtone();
    }

    private void initContentView(){
        ImageView imgAvatar = contentView.findViewById(R.id.add_friend_notify_avatar);
        TextView txtTitle = contentView.findViewById(R.id.add_friend_notify_name);
        TextView tvAccept = contentView.findViewById(R.id.accept);
        TextView tvDismiss = contentView.findViewById(R.id.dismiss);
        ImageLoadUtils.loadRoundedImage(imgAvatar,invite.getAvaterUrl());
        txtTitle.setText(invite.getUserName());
        tvAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tracker is queried again at click time, so the join starts from the current
                // activity rather than the one captured at construction; if there is none, the
                // click does nothing and the banner stays.
                Activity topActivity = ActivityTracker.getInstance().getLastActivity();
                if (topActivity == null) return;
                HashMap<String, String> params = new HashMap<>();
                params.put("from","gather");
                Analytics.getInstance().onKVEvent(AppContextHolder.getContext(),"Quabevo_push_accept_click",params);
                // The integer flag is turned into a boolean: only 1 means a password is needed.
                RoomManager.getInstance().confirmAndJoinRoom(topActivity, "", invite.getRoomId(), invite.streamType, invite.needPassword == 1, "notice");
                animDismiss();
                // Because the event is sticky, subscribers that register after this post still
                // receive it.
                EventBus.getDefault().postSticky(new ApplyOnSeatInvite());
            }
        });
        tvDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                animDismiss();
            }
        });
    }

    private void showView(){
        // Slides from 700 px above its resting place down to 0; this is a fixed pixel offset, not
        // the banner's measured height.
        ObjectAnimator anim = ObjectAnimator.ofFloat(contentView,"translationY",-700,0);
        anim.setDuration(ANIM_DURATION);
        anim.start();
    }

    /**
     * Can run several times for one banner: countdown, buttons, and the first move event past the
     * swipe threshold. Each run starts its own slide-out and ends in dismiss().
     */
    private void animDismiss(){
        if(contentView == null) return;
        // Mirror of the slide-in: it moves from 0 up to 700 px above.
        ObjectAnimator anim = ObjectAnimator.ofFloat(contentView,"translationY",0,-700);
        anim.setDuration(ANIM_DURATION);
        anim.start();
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Removal happens only once the slide-out has finished, so the banner stays
                // visible while it moves away.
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

    private void dismiss(){
        // Both views are needed: the banner is detached only if it was created and a window root
        // was found.
        if(contentView != null && decorView != null){
            decorView.removeView(contentView);
        }
        if(disposable != null){
            disposable.dispose();
            disposable = null;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getRawX();
                downY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw screen coordinates are used, so the value stays correct while the banner
                // itself is moving; a negative value means the finger moved up.
                int my = (int) event.getRawY()- downY;
                // The drag must go more than 80 px upward. For example, a touch down at y=500 and
                // a move to 410 gives -90, which triggers the slide-out.
                if(my < -80 && !swipeDismissing){
                    swipeDismissing = true;
                    animDismiss();
                }
                break;
            case MotionEvent.ACTION_UP:
                break;
            default:
                break;
        }
        // Every event, including ACTION_DOWN, is consumed so that the later move events of the
        // gesture keep arriving here.
        return true;
    }

}
