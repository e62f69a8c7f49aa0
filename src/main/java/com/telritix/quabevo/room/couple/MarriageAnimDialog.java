/*
 * Plays a full-width, non-cancelable celebration dialog that pairs the session user's name and
 * avatar with the suitor's name, avatar and ring, all parsed from a JSON string. Showing it runs
 * onCreate, which fills the views, starts the heart and star animations after 600 ms and schedules
 * a self-dismiss after 7000 ms that then calls the end listener. If the dialog leaves the window
 * first, the pending close is removed, so the listener fires only on the timed close.
 */
package com.telritix.quabevo.room.couple;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.quabevo.activitylib.luckybox.callback.CommonListener;
import com.telritix.quabevo.common.JsonUtils;
import com.telritix.quabevo.common.user.UserInfoBean;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.common.util.ImageLoadUtils;
import com.telritix.quabevo.common.util.ThreadUtils;
import com.telritix.quabevo.room.R;

public class MarriageAnimDialog extends Dialog {

    private Context mContext;
    private com.telritix.quabevo.room.couple.data.SuitorBean suitorBean;
    private CommonListener animEndListener;
    /**
     * Bound to the main looper so the timed close runs on the UI thread, whichever thread posts
     * it.
     */
    private final Handler closeHandler = new Handler(Looper.getMainLooper());
    private Runnable closeTask;

    /**
     * data is JSON for a SuitorBean. If parsing throws, the exception is printed and suitorBean
     * stays null, and onCreate then leaves the suitor's name, avatar and ring empty.
     */
    public MarriageAnimDialog(@NonNull Context context, String data) {
        super(context, R.style.haya_custom_dialog);
        this.mContext = context;
        try {
            suitorBean = JsonUtils.fromJson(data, com.telritix.quabevo.room.couple.data.SuitorBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setAnimEndListener(CommonListener listener) {
        this.animEndListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cp_anim_layout);
        // Neither back nor an outside tap closes it, so it stays until the timer or a call to
        // dismiss ends it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        TextView myName = findViewById(R.id.marring_my_name);
        ImageView myAvatar = findViewById(R.id.marring_my_avatar);
        TextView cpName = findViewById(R.id.marring_cp_name);
        ImageView cpAvatar = findViewById(R.id.marring_cp_avatar);
        ImageView myRing = findViewById(R.id.marring_my_ring);
        UserInfoBean userInfoBean = UserSession.loadRegisterBean(mContext).userInfo;
        // A missing nickname becomes an empty string rather than reaching setText as null.
        myName.setText(userInfoBean.nickname != null ? userInfoBean.nickname : "");
        ImageLoadUtils.loadCircleImage(myAvatar, userInfoBean.headImg);
        if (suitorBean != null) {
            cpName.setText(suitorBean.suitorNickName != null ? suitorBean.suitorNickName : "");
            ImageLoadUtils.loadCircleImage(cpAvatar, suitorBean.suitorHeadImg);
            ImageLoadUtils.loadImage(myRing, suitorBean.ringUrl);
        }
        ImageView anim = findViewById(R.id.cp_anim_love);
        ImageView animStar = findViewById(R.id.cp_anim_star);
        Animation loveAnim = AnimationUtils.loadAnimation(mContext, R.anim.cp_receiver_anim_love);
        Animation starAnim = AnimationUtils.loadAnimation(mContext, R.anim.cp_receiver_anim_star);
        closeTask = new Runnable() {
            @Override
            public void run() {
                dismiss();
                if (animEndListener != null) {
                    animEndListener.onClose();
                }
            }
        };
        // The countdown starts in onCreate, so the 600 ms animation delay is counted within the
        // 7000 ms.
        closeHandler.postDelayed(closeTask, 7000L);
        ThreadUtils.runDelayed(new Runnable() {
            @Override
            public void run() {
                anim.startAnimation(loveAnim);
                animStar.startAnimation(starAnim);
            }
        }, 600L);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (closeTask != null) {
            closeHandler.removeCallbacks(closeTask);
        }
    }

    @Override
    public void show() {

        // Ignores a show call while the dialog is already visible.
        if (isShowing()) {
            return;
        }
        // Any exception from showing or resizing the window is printed and swallowed, so callers
        // never see it.
        try {
            super.show();
            Window window = getWindow();
            if (window != null) {
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                // Stretches the window to full width, with the height fitting the content.
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(layoutParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
