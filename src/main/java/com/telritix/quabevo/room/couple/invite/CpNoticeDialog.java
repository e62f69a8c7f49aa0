/*
 * Shows a general notice dialog with a close icon, optional title, logo and description, and two
 * caller-configured buttons. Only the single-argument constructor inflates the layout and binds
 * the views, so the other setters assume it was used. The title and the logo share one slot:
 * setting a logo hides the title. Button taps pass through one debounced handler to the listeners
 * stored by the action setters. Show plays a 200 ms scale and fade entrance. Dismiss does the same
 * in reverse, except when the dialog is not showing, where it closes at once.
 */
package com.telritix.quabevo.room.couple.invite;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.text.Spanned;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.blankj.utilcode.util.ActivityUtils;
import com.dordeno.vivashow.library.commonutils.ClickUtils;
import com.telritix.quabevo.common.util.ImageLoadUtils;
import com.telritix.quabevo.room.R;

public class CpNoticeDialog extends Dialog implements View.OnClickListener {
    private View dialogView;


    public interface StartClickListener {
        void onClick();
    }

    public interface EndClickListener {
        void onClick();
    }

    ImageView closeView;
    ImageView logoView;
    TextView titleView;
    TextView descView;
    TextView startButton;
    TextView endButton;

    /**
     * Null listeners are allowed; a tap on that button is then ignored.
     */
    private StartClickListener startListener;
    private EndClickListener endListener;

    private View mContentView;

    /**
     * Label and visibility change only when the button is bound; the listener is stored even if it
     * is not.
     */
    public void setStartAction(@StringRes int resid, StartClickListener listener) {
        if (startButton != null) {
            startButton.setText(resid);
            startButton.setVisibility(View.VISIBLE);
        }
        this.startListener = listener;
    }

    public void setEndAction(@StringRes int resid, EndClickListener listener) {
        if (endButton != null) {
            endButton.setText(resid);
            endButton.setVisibility(View.VISIBLE);
        }
        this.endListener = listener;
    }

    /**
     * init runs only here; the other two constructors leave all view fields null.
     */
    public CpNoticeDialog(Context context) {
        super(context);
        init();
    }

    public CpNoticeDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected CpNoticeDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    private void init() {
        mContentView = LayoutInflater.from(getContext()).inflate(R.layout.haya_cp_dialog, null, false);
        setContentView(mContentView);
        // A transparent background (colour 0) lets only the layout's card be seen.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setCancelable(true);
        dialogView = mContentView.findViewById(R.id.ll_dialog);
        closeView = mContentView.findViewById(R.id.close);
        logoView = mContentView.findViewById(R.id.dialog_logo);
        titleView = mContentView.findViewById(R.id.dialog_title);
        descView = mContentView.findViewById(R.id.dialog_des);
        startButton = mContentView.findViewById(R.id.dialog_button_start);
        endButton = mContentView.findViewById(R.id.dialog_button_end);
        // The close icon uses the same animated dismiss as the buttons' callers.
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        startButton.setOnClickListener(this);
        endButton.setOnClickListener(this);
    }

    public void setTitle(String title) {
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setTitle(@StringRes int titleId) {
        titleView.setText(titleId);
        titleView.setVisibility(View.VISIBLE);
    }

    /**
     * Description setters each make the view visible; plain String, Spanned and resource text all
     * end up in the same TextView.
     */
    public void setDesc(String desc) {
        descView.setText(desc);
        descView.setVisibility(View.VISIBLE);
    }

    /**
     * Only alignment changes; visibility is left to the text setters.
     */
    public void setDescGravity(int gravity) {
        descView.setGravity(gravity);
    }
    /**
     * Keeps the Spanned styling, such as coloured or bold ranges, because it is set as a
     * CharSequence.
     */
    public void setDescSpanned(Spanned desc) {
        descView.setText(desc);
        descView.setVisibility(View.VISIBLE);
    }

    public void setDescResource(@StringRes int resId) {
        descView.setText(resId);
        descView.setVisibility(View.VISIBLE);
    }

    /**
     * The logo replaces the title: the logo is shown and the title set to GONE, even if setTitle
     * was called earlier.
     */
    public void setLogoResource(@DrawableRes int resId) {
        logoView.setImageResource(resId);
        logoView.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.GONE);
    }

    /**
     * URL variant of setLogoResource, loaded with rounded corners; the title is hidden the same
     * way.
     */
    public void setLogoUrl(String logoUrl) {
        ImageLoadUtils.loadRoundedImage(logoView, logoUrl);
        logoView.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.GONE);
    }


    @Override
    public void onClick(View v) {
        // A tap too soon after the previous one is dropped, so a listener fires once per quick
        // double tap.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        // The clicked view is matched against the two bound buttons; any other view does nothing.
        if (v.equals(startButton)) {
            if (startListener != null) {
                startListener.onClick();
            }
        } else if (v.equals(endButton)) {
            if (endListener != null) {
                endListener.onClick();
            }
        }
    }

    @Override
    public void show() {
        Log.i("HayaCpDialog", "show: ");
        // A second show while visible returns early and does not restart the entrance.
        if (isShowing()) {
            return;
        }
        // Not shown while the host Activity is finishing or destroyed. Adding a window
        // there fails.
        if (!ActivityUtils.isActivityAlive(getContext())) {
            return;
        }
        super.show();
        // Card scales from 80% to 100% about its centre, overshooting slightly past full size
        // before settling.
        ScaleAnimation showAnimation = new ScaleAnimation(0.8f, 1, 0.8f, 1,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        showAnimation.setDuration(200);
        showAnimation.setInterpolator(new OvershootInterpolator());
        dialogView.startAnimation(showAnimation);

        // The root fades in over the same 200 ms.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(200);
        mContentView.startAnimation(alphaAnimation);
    }

    @Override
    public void dismiss() {
        // The plain dismiss, which cancel also reaches, takes the animated path below.
        dismiss(null);
    }

    /**
     * Set while the exit animation runs, so repeated dismiss calls during those 200 ms return at
     * once.
     */
    private boolean isDismissing;

    public void dismiss(final Runnable dismissCallback) {
        // Without a visible window no animation can run, so the dialog is dismissed at once.
        if (!isShowing()) {
            // Clears any flag left from an interrupted animation so the next shown cycle can
            // animate out.
            isDismissing = false;
            super.dismiss();
            return;
        }
        if (isDismissing) {
            return;
        }
        isDismissing = true;

        // 100% down to 80% about the centre; the anticipate curve swells slightly before
        // shrinking.
        ScaleAnimation dismissAnimation = new ScaleAnimation(1, 0.8f, 1, 0.8f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        dismissAnimation.setDuration(200);
        dismissAnimation.setInterpolator(new AnticipateInterpolator());
        dialogView.startAnimation(dismissAnimation);

        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(200);
        mContentView.startAnimation(alphaAnimation);


        // The fade's end performs the real dismissal, so the window stays until both 200 ms
        // animations finish.
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Cleared before removal so the dialog can be shown and dismissed again later.
                isDismissing = false;
                CpNoticeDialog.super.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Changes only the label text; visibility and listener are untouched.
     */
    public void setStartText(String fail) {
        if (startButton != null) {
            startButton.setText(fail);
        }
    }

    /**
     * Label-only setter for the end button, with the same limits as setStartText.
     */
    public void setEndText(String ok) {
        if (endButton != null) {
            endButton.setText(ok);
        }
    }
}
