/*
 * Shows a centred dialog with two radio buttons that pick a room mode, free or apply, and reports
 * the choice through ModeSelectListener. Every constructor calls init, which inflates the layout
 * and wires the close icon and the radio group. show and dismiss wrap the Dialog calls in a 200 ms
 * scale on llDialog and a fade on the root view. A selection reaches the caller and closes the
 * dialog only after setModeListener has been called, so check can preselect a button quietly
 * before that. isDismissing is shared by every dismiss call, so one close starts only one exit
 * animation.
 */
package com.telritix.quabevo.room.room.setting;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.dordeno.vivashow.library.commonutils.ClickUtils;
import com.telritix.quabevo.room.R;

/**
 * 自定义模板居中Dialog
 */
public class RoomModeSettingDialog extends Dialog implements View.OnClickListener {

    /**
     * Inflated root of the layout; it carries the fade animations, while llDialog carries the
     * scale.
     */
    private View contentView;

    private View llDialog;

    ImageView iv_close;

    ImageView ivLogo;

    TextView tvTitle;

    RadioButton rbFreeMode;

    RadioButton rbApplyMode;

    private RadioGroup rgRoomMode;

    /**
     * True from the start of the exit animation until the fade ends; a dismiss in that window
     * returns at once.
     */
    private boolean isDismissing;

    private ModeSelectListener modeListener;

    public RoomModeSettingDialog(Context context) {
        super(context);
        init();
    }

    public RoomModeSettingDialog(Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    protected RoomModeSettingDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    private void init() {

        contentView = LayoutInflater.from(getContext()).inflate(R.layout.haya_take_mic_mode_setting_dialog, null, false);
        setContentView(contentView);

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // With cancel disabled, the back key does not close the dialog; only the close icon or a
        // selection does.
        setCancelable(false);
        llDialog = contentView.findViewById(R.id.ll_dialog);
        ivLogo = contentView.findViewById(R.id.dialog_logo);
        iv_close = contentView.findViewById(R.id.iv_close);
        tvTitle = contentView.findViewById(R.id.dialog_title);
        rbFreeMode = contentView.findViewById(R.id.tv_free_mode);
        rbApplyMode = contentView.findViewById(R.id.tv_apply_mode);
        rgRoomMode = contentView.findViewById(R.id.rg_room_mode);

        iv_close.setOnClickListener(this);
        rgRoomMode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // With no listener set, a selection is only shown and the dialog stays open.
                // RadioGroup also calls this when check() changes the selection in code, so a
                // preselect made after setModeListener reports and closes too.
                if (modeListener != null) {
                    String anTitle = "";
                    // Any id other than the free button's is treated as apply. The label text of
                    // the chosen button is what gets passed on, not a key.
                    if (checkedId == R.id.tv_free_mode) {
                        anTitle = rbFreeMode.getText().toString();
                        // The free branch starts the exit here, before the callback; the dismiss
                        // below then finds isDismissing set and returns, so only one exit
                        // animation runs.
                        dismiss();
                    } else {
                        anTitle = rbApplyMode.getText().toString();
                    }
                    modeListener.onModeSelected(group, checkedId, anTitle);
                    dismiss();
                }
            }
        });
    }

    /**
     * Selected radio button
     */
    public void check(String type) {
        // Only the exact string "free_mode" selects the free button, any other string selects
        // apply, and a null type throws NullPointerException at equals.
        if (rgRoomMode != null) {
            if (type.equals("free_mode")) {
                rgRoomMode.check(R.id.tv_free_mode);
            } else {
                rgRoomMode.check(R.id.tv_apply_mode);
            }
        }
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

    public void setLogo(int resId) {
        // Logo and title share the header: showing the logo hides the title, and a later setTitle
        // shows the title again without hiding the logo.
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
        if (view.equals(iv_close)) {
            dismiss();
        }

    }

    @Override
    public void show() {
        // This guard avoids replaying the entry animation and skips a finishing or destroyed
        // activity, where showing would fail.
        if (!isShowing()) {
            if (!ActivityUtils.isActivityAlive(getContext())) {
                return;
            }
            super.show();
            // Grows from 80% to full size around the view's centre (pivot 0.5 of its own width and
            // height); the overshoot interpolator briefly passes 100% before it settles.
            ScaleAnimation scaleAnimation = new ScaleAnimation(0.8f, 1.0f, 0.8f, 1.0f, Animation.RELATIVE_TO_SELF,
                    0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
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
        // Every dismissal, including the ones from the selection listener, takes the animated
        // path.
        dismiss(null);
    }

    public void dismiss(final Runnable preDismiss) {
        if (isDismissing) {
            return;
        }

        // Set before the animations start, so repeat calls during the 200 ms are ignored.
        isDismissing = true;

        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.8f, 1.0f, 0.8f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(200);
        scaleAnimation.setInterpolator(new AnticipateInterpolator());
        llDialog.startAnimation(scaleAnimation);

        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
        alphaAnimation.setDuration(200);
        contentView.startAnimation(alphaAnimation);

        // Both animations last 200 ms, so the end of the fade marks the end of the exit. Only then
        // is the flag cleared and the real Dialog.dismiss run, so the dialog can be shown and
        // closed again.
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isDismissing = false;
                RoomModeSettingDialog.super.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    public void setModeListener(ModeSelectListener listener) {
        this.modeListener = listener;
    }

    public interface ConfirmClickListener {
        void onClick();
    }

    public interface CloseClickListener {
        void onClick();
    }

    /**
     * group and checkId are the RadioGroup and the newly checked button id; the third argument
     * carries that button's visible label.
     */
    public interface ModeSelectListener {
        void onModeSelected(RadioGroup group, int checkId, String type);
    }
}
