/*
 * Builds a dialog from the room-level layout with a logo, title, description and two buttons that
 * the setters fill and make visible. Button taps pass through a debounce and go to one of two
 * listener interfaces. Showing and dismissing both scale the inner layout for 200 ms about its
 * centre while the whole content view fades. The real Dialog dismissal waits for the fade-out to
 * end, and the isDismissing flag keeps repeated dismiss calls from stacking animations.
 */
package com.telritix.quabevo.room.room;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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

public class RoomLevelDialog extends Dialog implements View.OnClickListener {

    TextView startButton;
    TextView endButton;
    TextView description;
    ImageView logo;
    TextView title;

    private StartButtonListener startListener;
    private EndButtonListener endListener;

    private View dialogLayout;
    private View contentView;
    /**
     * True from the start of the exit animation until its fade ends; while it is set, further
     * dismiss calls return at once.
     */
    private boolean isDismissing;

    /**
     * The listener is stored even when the button view is null, so it takes effect whenever a
     * click reaches onClick.
     */
    public void setStartButton(int textResId, StartButtonListener listener) {
        if (startButton != null) {
            startButton.setText(textResId);
            startButton.setVisibility(View.VISIBLE);
        }
        startListener = listener;
    }

    public void setEndButton(int textResId, EndButtonListener listener) {
        if (endButton != null) {
            endButton.setText(textResId);
            endButton.setVisibility(View.VISIBLE);
        }
        endListener = listener;
    }

    public RoomLevelDialog(Context context) {
        super(context);
        init();
    }

    public RoomLevelDialog(Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    protected RoomLevelDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    private void init() {
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.haya_dialog_room_level, null, false);
        setContentView(contentView);
        //通过这行代码清除系统默认背景
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // With cancelling off, the back key and outside touches don't close the dialog, so closing
        // is left to the close icon or to callers of dismiss.
        setCancelable(false);
        // Scale animations target this inner layout while alpha animations target the whole
        // content view, so the inner layout scales while everything fades.
        dialogLayout = contentView.findViewById(R.id.ll_dialog);
        // Goes through the overridden dismiss, so the close icon also plays the exit animation.
        contentView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        logo = (ImageView) contentView.findViewById(R.id.dialog_logo);
        title = (TextView) contentView.findViewById(R.id.dialog_title);
        description = (TextView) contentView.findViewById(R.id.dialog_des);
        startButton = (TextView) contentView.findViewById(R.id.dialog_button_start);
        endButton = (TextView) contentView.findViewById(R.id.dialog_button_end);
        startButton.setOnClickListener(this);
        endButton.setOnClickListener(this);
    }

    public void setTitle(String text) {
        title.setText(text);
        title.setVisibility(View.VISIBLE);
    }

    @Override
    public void setTitle(int titleResId) {
        title.setText(titleResId);
        title.setVisibility(View.VISIBLE);
    }

    public void setDescription(String descriptionStr) {
        description.setText(descriptionStr);
        description.setVisibility(View.VISIBLE);
    }

    public void setDescription(Spanned descriptionSp) {
        description.setText(descriptionSp);
        description.setVisibility(View.VISIBLE);
    }

    public void setDescription(int descriptionResId) {
        description.setText(descriptionResId);
        description.setVisibility(View.VISIBLE);
    }

    /**
     * A logo replaces the title: the title is hidden even if setTitle ran earlier, and calling
     * setTitle afterwards shows it again.
     */
    public void setLogo(int resId) {
        logo.setImageResource(resId);
        logo.setVisibility(View.VISIBLE);
        title.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        // Taps that ClickUtils reports as too close to a previous one are dropped before any
        // listener runs.
        if (ClickUtils.isFastDoubleClick())
            return;
        if (view.equals(startButton)) {
            if (startListener != null)
                startListener.onClick();
        } else if (view.equals(endButton)) {
            if (endListener != null)
                endListener.onClick();
        }
    }

    @Override
    public void show() {
        // Skips a second show, and skips showing when the context's activity is no longer alive,
        // where adding the dialog window can throw.
        if (isShowing() || (!ActivityUtils.isActivityAlive(getContext())))
            return;

        super.show();
        // Scales from 80% to full size about the view's centre (pivot 0.5 of its own width and
        // height); the overshoot interpolator carries it slightly past 100% before settling.
        ScaleAnimation scaleAnim = new ScaleAnimation(0.8f, 1f, 0.8f, 1f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        scaleAnim.setDuration(200);
        scaleAnim.setInterpolator(new OvershootInterpolator());
        dialogLayout.startAnimation(scaleAnim);

        AlphaAnimation alphaAnim = new AlphaAnimation(0f, 1f);
        alphaAnim.setDuration(200);
        contentView.startAnimation(alphaAnim);
    }

    @Override
    public void dismiss() {
        // Routes plain dismiss() calls through the animated version with no end action.
        dismiss(null);
    }

    public void dismiss(final Runnable endAction) {
        if (isDismissing)
            return;
        isDismissing = true;

        // Reverse of the entry: shrinks from full size to 80%, and the anticipate interpolator
        // first swells it a little before shrinking.
        ScaleAnimation scaleAnim = new ScaleAnimation(1f, 0.8f, 1f, 0.8f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        scaleAnim.setDuration(200);
        scaleAnim.setInterpolator(new AnticipateInterpolator());
        dialogLayout.startAnimation(scaleAnim);

        AlphaAnimation alphaAnim = new AlphaAnimation(1f, 0f);
        alphaAnim.setDuration(200);
        contentView.startAnimation(alphaAnim);
        // Only the fade's end triggers the real dismissal; both animations last 200 ms, so the
        // scale has finished by then.
        alphaAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isDismissing = false;
                // Calls Dialog.dismiss directly because this class's dismiss() would start a new
                // animation; the flag is cleared first so a later show can be dismissed again.
                RoomLevelDialog.super.dismiss();
                // The end action runs after the window is gone, so it sees the dialog already
                // closed.
                if (endAction != null)
                    endAction.run();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Changes only the text; unlike setStartButton it leaves the visibility and the listener as
     * they are.
     */
    public void setStartButtonText(String startText){
        if(startButton != null){
            startButton.setText(startText);
        }
    }

    public interface StartButtonListener {
        void onClick();
    }

    public interface EndButtonListener {
        void onClick();
    }
}
