/*
 * Shows a centred dialog with a title, a description and two action buttons, start and change,
 * whose clicks go to StartClickListener and ChangeClickListener. The single-argument constructor
 * builds the views through init and lets a touch outside the dialog cancel it. Setters then fill
 * in text and make the hidden parts visible. Button clicks never close the dialog themselves, so a
 * listener that wants it closed must call dismiss. show and dismiss play a 200 ms scale and fade,
 * and dismiss(Runnable) runs its callback after the fade ends and before the window is removed.
 */
package com.telritix.quabevo.room.room.setting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Spanned;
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

/**
 * Custom template center dialog box:
 *
 * <p>
 * You can pass start or change callback Listen.
 */
public class RoomPwdChangeDialog extends Dialog implements View.OnClickListener {
    
    private View contentView;
    
    private View llDialog;

    ImageView ivLogo;
    
    TextView tvTitle;
    
    TextView tvDes;
    
    TextView btnStart;

    TextView btnChange;
    
    private boolean isDismissing;

    private StartClickListener startListener;

    private ChangeClickListener changeListener;

    public RoomPwdChangeDialog(Context context) {
        super(context);
        init();
        // This must come after init, because init calls setCancelable(false). As the Dialog docs
        // state, turning on outside-touch cancel also makes the dialog cancelable again, so the
        // back key and outside taps cancel it, and cancel ends in the overridden animated dismiss.
        setCanceledOnTouchOutside(true);
    }

    public RoomPwdChangeDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected RoomPwdChangeDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
    
    private void init() {
        
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.haya_dialog_room_pwd_change, null, false);
        setContentView(contentView);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(false);
        llDialog = contentView.findViewById(R.id.ll_dialog);
        ivLogo = contentView.findViewById(R.id.dialog_logo);
        tvTitle = contentView.findViewById(R.id.dialog_title);
        tvDes = contentView.findViewById(R.id.dialog_des);
        btnStart = contentView.findViewById(R.id.dialog_button_start);
        btnChange = contentView.findViewById(R.id.dialog_button_change);

        btnStart.setOnClickListener(this);
        btnChange.setOnClickListener(this);

    }

    public void setTitle(String title){
        tvTitle.setText(title);
        tvTitle.setVisibility(View.VISIBLE);
    }

    @Override
    public void setTitle(int resTitle) {
        tvTitle.setText(resTitle);
        tvTitle.setVisibility(View.VISIBLE);
    }

    /**
     * All three overloads (plain text, styled Spanned text, string resource) also make the
     * description visible.
     */
    public void setDescription(String des){
        tvDes.setText(des);
        tvDes.setVisibility(View.VISIBLE);
    }

    public void setDescription(Spanned desc) {
        tvDes.setText(desc);
        tvDes.setVisibility(View.VISIBLE);
    }

    public void setDescription(int resDes){
        tvDes.setText(resDes);
        tvDes.setVisibility(View.VISIBLE);
    }

    /**
     * Set the start button text and its click callback
     */
    public void setStartButton(int buttonStartRes, StartClickListener startClickListener) {
        // Reveals the button as well as setting its text. The listener replaces any earlier one,
        // and passing null makes later clicks on this button do nothing.
        if (btnStart != null) {
            btnStart.setText(buttonStartRes);
            btnStart.setVisibility(View.VISIBLE);
        }
        this.startListener = startClickListener;
    }

    /**
     * Set the change button text and its click callback
     */
    public void setChangeButton(int buttonStartRes, ChangeClickListener changeClickListener) {
        if (btnChange != null) {
            btnChange.setText(buttonStartRes);
            btnChange.setVisibility(View.VISIBLE);
        }
        this.changeListener = changeClickListener;
    }

    /**
     * Set the start button text
     */
    public void setStartButtonText(String title){
        // Unlike setStartButton, this changes only the text and leaves visibility and the listener
        // as they are.
        if (btnStart != null) {
            btnStart.setText(title);
        }
    }

    public void setLogo(int resId) {
        ivLogo.setImageResource(resId);
        ivLogo.setVisibility(View.VISIBLE);
        tvTitle.setVisibility(View.GONE);
    }
    
    @Override
    public void onClick(View view) {
        // Clicks that ClickUtils reports as a fast double click are dropped.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        // This only forwards the click; neither branch dismisses, so the dialog stays up until a
        // listener or the caller closes it.
        if (view.equals(btnStart)) {
            if (startListener != null) {
                startListener.onClick();
            }
        } else if (view.equals(btnChange)) {
            if (changeListener != null) {
                changeListener.onClick();
            }
        }
    }
    
    @Override
    public void show() {
        // Skips a second show while visible, which would replay the entry animation, and returns
        // without showing when the context's activity is no longer alive.
        if (!isShowing()) {
            if (!ActivityUtils.isActivityAlive(getContext())) {
                return;
            }
            
            super.show();
            // Grows from 80% to full size around the centre with an overshoot, while the root
            // fades in from transparent over the same 200 ms.
            ScaleAnimation scaleAnimation = new ScaleAnimation(0.8f, 1.0f, 0.8f, 1.0f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(200);
            scaleAnimation.setInterpolator(new OvershootInterpolator());
            llDialog.startAnimation(scaleAnimation);
            
            AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
            alphaAnimation.setDuration(200);
            contentView.startAnimation(alphaAnimation);
        }
    }
    
    @Override
    public void dismiss() {
        dismiss(null);
    }
    
    public void dismiss(final Runnable preDismiss) {
        // Also returns when the dialog is not showing. In that case preDismiss is not run and no
        // animation starts on a hidden view.
        if (isDismissing || !isShowing()) {
            return;
        }
        
        // Blocks repeat dismiss calls until the fade below has finished.
        isDismissing = true;
        
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.8f, 1.0f, 0.8f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(200);
        scaleAnimation.setInterpolator(new AnticipateInterpolator());
        llDialog.startAnimation(scaleAnimation);
        
        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
        alphaAnimation.setDuration(200);
        contentView.startAnimation(alphaAnimation);
        
        // Listening only to the fade is enough, because both exit animations run for 200 ms.
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            
            @Override
            public void onAnimationStart(Animation animation) {
                
            }
            
            @Override
            public void onAnimationEnd(Animation animation) {
                isDismissing = false;
                // preDismiss runs after the exit animation but while the window is still attached,
                // just before Dialog.dismiss removes it.
                if (preDismiss != null) {
                    preDismiss.run();
                }
                RoomPwdChangeDialog.super.dismiss();
            }
            
            @Override
            public void onAnimationRepeat(Animation animation) {
                
            }
        });
    }
    
    /**
     * Both callbacks take no arguments; the dialog passes none of its state to them.
     */
    public interface StartClickListener {
        void onClick();
    }

    public interface ChangeClickListener {
        void onClick();
    }
}
