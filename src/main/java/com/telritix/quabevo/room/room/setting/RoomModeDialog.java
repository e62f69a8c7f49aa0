/*
 * A borderless, non-cancelable dialog that lets the user pick between the 5-mic and 10-mic room
 * layouts using a radio group. The caller preselects the current layout with check, then registers
 * an OnModeSelectedListener. A change of selection passes the chosen id and button label to that
 * listener and closes the dialog. The show and dismiss overrides wrap the platform calls in 200 ms
 * scale and fade animations. The real dismissal waits until the fade-out ends.
 */
package com.telritix.quabevo.room.room.setting;

import android.app.Dialog;
import android.content.Context;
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

public class RoomModeDialog extends Dialog implements View.OnClickListener {

    /**
     * Root view inflated in init; the fade animations run on it, while the scale animations run on
     * llDialog inside it.
     */
    private View mContentView;
    private View llDialog;
    TextView dialogTitle;
    ImageView dialogLogo;
    ImageView iv_close;

    RadioButton fiveMicRadio,tenMicRadio;
    private RadioGroup modeRadioGroup;
    private OnModeSelectedListener modeListener;
    /**
     * True from the start of a dismiss animation until it ends. Repeated dismiss calls during the
     * fade are ignored, so the platform dismiss runs once per close.
     */
    private boolean isDismissing;

    public RoomModeDialog(Context context) {
        super(context);
        init();
    }

    public RoomModeDialog(Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    protected RoomModeDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    /**
     * All constructors call this, so every instance has its views bound and the radio listener
     * attached. setCancelable(false) means back and outside touches do nothing; only the close
     * icon or a selection closes the dialog.
     */
    private void init() {
        mContentView = LayoutInflater.from(getContext()).inflate(R.layout.haya_room_mode_setting_dialog, null, false);
        setContentView(mContentView);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setCancelable(false);
        llDialog = mContentView.findViewById(R.id.ll_dialog);
        dialogLogo = (ImageView) mContentView.findViewById(R.id.dialog_logo);
        iv_close = (ImageView) mContentView.findViewById(R.id.iv_close);
        dialogTitle = (TextView) mContentView.findViewById(R.id.dialog_title);
        fiveMicRadio = (RadioButton) mContentView.findViewById(R.id.tv_micro_5);
        tenMicRadio = (RadioButton) mContentView.findViewById(R.id.tv_micro_10);
        modeRadioGroup = mContentView.findViewById(R.id.rg_room_mode);

        iv_close.setOnClickListener(this);
        modeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // check() called before setModeListener leaves the listener null, so a
                // programmatic preselection neither notifies nor closes. RadioGroup only fires on
                // a change, so tapping the already-checked mode does nothing.
                if (modeListener != null) {
                    String modeName;
                    if (i == R.id.tv_micro_5) {
                        modeName = fiveMicRadio.getText().toString();
                        dismiss();
                    } else {
                        modeName = tenMicRadio.getText().toString();
                    }
                    modeListener.onModeSelected(radioGroup, i, modeName);
                    dismiss();
                }
            }
        });
    }

    /**
     * A roomMode of exactly 10 checks the 10-mic button. Any other value, such as 5, 0 or an
     * unknown count, falls back to the 5-mic button.
     */
    public void check(int roomMode) {
        if (modeRadioGroup != null) {
            if (roomMode == 10) {
                modeRadioGroup.check(R.id.tv_micro_10);
            } else {
                modeRadioGroup.check(R.id.tv_micro_5);
            }
        }
    }

    public void setTitle(String title) {
        dialogTitle.setText(title);
        dialogTitle.setVisibility(View.VISIBLE);
    }

    @Override
    public void setTitle(int titleId) {
        dialogTitle.setText(titleId);
        dialogTitle.setVisibility(View.VISIBLE);
    }


    /**
     * A logo and a title are shown one at a time: setting the logo hides the title. A later
     * setTitle makes the title visible again.
     */
    public void setLogo(int imgId) {
        dialogLogo.setImageResource(imgId);
        dialogLogo.setVisibility(View.VISIBLE);
        dialogTitle.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // ClickUtils.isFastDoubleClick drops a tap that comes too soon after the previous one, so
        // a double tap on the close icon is handled once.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        if (v.equals(iv_close)) {
            dismiss();
        }
    }


    @Override
    public void show() {
        // Does not show if already showing, or if the owning activity is finishing or destroyed.
        if (isShowing()) {
            return;
        }
        if (!ActivityUtils.isActivityAlive(getContext())) {
            return;
        }
        super.show();
        // Grows from 80% to full size around the dialog's centre. OvershootInterpolator makes it
        // briefly pass 100% before settling, while the content fades in over the same 200 ms.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.8f, 1.0f, 0.8f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(200);
        scaleAnimation.setInterpolator(new OvershootInterpolator());
        llDialog.startAnimation(scaleAnimation);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(200);
        mContentView.startAnimation(alphaAnimation);
    }

    @Override
    public void dismiss() {
        dismiss(null);
    }


    /**
     * afterDismiss is accepted but not read here. The shrink mirrors show(): 100% to 80% with
     * AnticipateInterpolator.
     */
    public void dismiss(Runnable afterDismiss) {
        if (isDismissing) {
            return;
        }
        isDismissing = true;
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.8f, 1.0f, 0.8f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(200);
        scaleAnimation.setInterpolator(new AnticipateInterpolator());
        llDialog.startAnimation(scaleAnimation);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(200);
        mContentView.startAnimation(alphaAnimation);
        // The listener is attached to the fade, so the window closes only after the 200 ms
        // fade-out. isDismissing is reset first, so a later show/dismiss cycle works again.
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                isDismissing = false;
                // Qualified super call reaches Dialog.dismiss; an unqualified dismiss() here would
                // re-enter the animated override.
                RoomModeDialog.super.dismiss();
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }
    public void setModeListener(OnModeSelectedListener listener) {
        this.modeListener = listener;
    }

    public interface OnCancelClickListener {
        void onClick();
    }

    public interface OnConfirmClickListener {
        void onClick();
    }

    /**
     * checkedId is the checked RadioButton id (R.id.tv_micro_5 or R.id.tv_micro_10) and modeName
     * is that button's label text.
     */
    public interface OnModeSelectedListener {
        void onModeSelected(RadioGroup radioGroup, int checkedId, String modeName);
    }
}
