/*
 * Shows a dialog for entering a six-character room password in a VerifyCodeEditText and confirming
 * it. Each constructor stores the context and calls init, which wires the close icon, the confirm
 * text and the input listener. The confirm text stays dimmed and unclickable until the input
 * reports a complete six-character code, and it is dimmed again when the text stops being six
 * characters. A confirm click passes the entered code to PwdConfirmListener and then closes the
 * dialog. show and dismiss add a 200 ms scale and fade, and dismiss skips the animation when the
 * dialog's view is not on screen.
 */
package com.telritix.quabevo.room.room.setting;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.dordeno.vivashow.library.commonutils.ClickUtils;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.login.VerifyCodeEditText;

public class RoomPwdSettingDialog extends Dialog implements View.OnClickListener {

    private Context mContext;

    private View mContentView;

    private View llDialog;

    TextView tvTitle;

    TextView tvLockPwd;

    ImageView ivClose;

    private VerifyCodeEditText etPwd;

    private boolean isDismissing;

    private PwdConfirmListener confirmListener;

    /**
     * Every constructor stores mContext and inflates the layout. The input callbacks read
     * colours through mContext.
     */
    public RoomPwdSettingDialog(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public RoomPwdSettingDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        init();
    }

    protected RoomPwdSettingDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
        init();
    }

    private void init() {
        mContentView = LayoutInflater.from(getContext()).inflate(R.layout.haya_room_pwd_setting_dialog, null, false);

        setContentView(mContentView);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // With cancel disabled, the back key does nothing; only the close icon or the confirm text
        // closes the dialog.
        setCancelable(false);
        llDialog = mContentView.findViewById(R.id.ll_dialog);
        ivClose = mContentView.findViewById(R.id.iv_close);
        tvLockPwd = mContentView.findViewById(R.id.tv_lock_pwd_room);
        tvTitle = mContentView.findViewById(R.id.tv_title);

        ivClose.setOnClickListener(this);
        tvLockPwd.setOnClickListener(this);
        // This must come after setOnClickListener, which makes a view clickable; the confirm text
        // starts disabled until a full code is entered.
        tvLockPwd.setClickable(false);

        // Dialog.findViewById searches the content view set above, so this lookup only works after
        // setContentView.
        etPwd = findViewById(R.id.et_pwd);
        etPwd.setOnInputListener(new VerifyCodeEditText.OnInputListener() {
            @Override
            public void onTextChanged2(CharSequence s, int start, int before, int count) {
                // Reads the whole current code rather than the change arguments. This callback
                // only ever disables: with five characters entered the button is dimmed, but
                // reaching six does not enable it here; that waits for onCodeComplete.
                String s1 = etPwd.getCodes();
                if (TextUtils.isEmpty(s1) || (s1.length() != 6)) {
                    tvLockPwd.setBackgroundResource(R.drawable.live_haya_button_uncheck_bg);
                    tvLockPwd.setTextColor(mContext.getResources().getColor(R.color.white_50));
                    tvLockPwd.setClickable(false);
                }
            }

            @Override
            public void onCodeComplete(String code) {
                // Enables only when the finished code is exactly six characters. For example,
                // "123456" gives white text, the active background and a clickable view, while
                // anything shorter or empty keeps it dimmed.
                if (TextUtils.isEmpty(code) || (code.length() != 6)) {
                    tvLockPwd.setBackgroundResource(R.drawable.live_haya_button_uncheck_bg);
                    tvLockPwd.setTextColor(mContext.getResources().getColor(R.color.white_50));
                    tvLockPwd.setClickable(false);
                } else {
                    tvLockPwd.setBackgroundResource(R.drawable.live_haya_button_bg);
                    tvLockPwd.setTextColor(mContext.getResources().getColor(R.color.white));
                    tvLockPwd.setClickable(true);
                }
            }
        });
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
        tvTitle.setVisibility(View.VISIBLE);
    }

    @Override
    public void setTitle(int resTitle) {
        tvTitle.setText(resTitle);
        tvTitle.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        // The confirm path closes the dialog even when no listener is set; a listener gets the
        // code before the exit animation starts.
        if (view.equals(tvLockPwd)) {
            if (confirmListener != null) {
                confirmListener.onConfirm(view, etPwd.getCodes());
            }
            dismiss();
        }

        // This is a separate check rather than an else, but a view can match only one of the two
        // branches.
        if (view.equals(ivClose)) {
            dismiss();
        }
    }

    public void setConfirmListener(PwdConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    /**
     * Skips a second show while visible, which would replay the entry animation, and returns
     * without showing when the context's activity is no longer alive.
     */
    @Override
    public void show() {
        // This guard avoids replaying the entry animation and skips a finishing or destroyed
        // activity, where showing would fail.
        if (!isShowing()) {
            if (!ActivityUtils.isActivityAlive(getContext())) {
                return;
            }

            super.show();
            // Grows from 80% to full size around the view's centre, overshooting slightly, while
            // the root fades in over the same 200 ms.
            ScaleAnimation scaleAnimation = new ScaleAnimation(0.8f, 1.0f, 0.8f, 1.0f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(200);
            scaleAnimation.setInterpolator(new OvershootInterpolator());
            llDialog.startAnimation(scaleAnimation);

            AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
            alphaAnimation.setDuration(200);
            mContentView.startAnimation(alphaAnimation);
        }
    }

    @Override
    public void dismiss() {
        dismiss(null);
    }

    public void dismiss(final Runnable preDismiss) {
        if (isDismissing) {
            return;
        }

        // A view that is not attached to a window does not play animations, so onAnimationEnd
        // would never fire and the dialog would stay. In that case, or when the dialog is not
        // showing, preDismiss runs and Dialog.dismiss is called at once.
        if (!isShowing() || mContentView.getWindowToken() == null) {
            if (preDismiss != null) {
                preDismiss.run();
            }
            super.dismiss();
            return;
        }
        
        // Set only on the animated path, so the early exit above never leaves the flag stuck.
        isDismissing = true;
        
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.8f, 1.0f, 0.8f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(200);
        scaleAnimation.setInterpolator(new AnticipateInterpolator());
        llDialog.startAnimation(scaleAnimation);
        
        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
        alphaAnimation.setDuration(200);
        mContentView.startAnimation(alphaAnimation);
        
        // Both exit animations last 200 ms, so the fade's end stands for the end of the whole
        // exit.
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            
            @Override
            public void onAnimationStart(Animation animation) {
                
            }
            
            @Override
            public void onAnimationEnd(Animation animation) {
                isDismissing = false;
                // preDismiss runs after the fade has finished and before the window is removed.
                if (preDismiss != null) {
                    preDismiss.run();
                }
                RoomPwdSettingDialog.super.dismiss();
            }
            
            @Override
            public void onAnimationRepeat(Animation animation) {
                
            }
        });
    }

    /**
     * password is the value of getCodes at the moment of the click; the confirm text is clickable
     * only once a six-character code has been completed.
     */
    public interface PwdConfirmListener {
        void onConfirm(View v, String password);
    }
}
