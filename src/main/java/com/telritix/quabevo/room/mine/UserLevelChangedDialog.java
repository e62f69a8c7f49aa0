/*
 * Dialog announcing a change in the user's level, showing the image whose URL the constructor
 * receives. init(), run only by that constructor, inflates the layout, loads the URL into
 * pictureView and wires the buttons. The close icon and the OK button close the dialog through the
 * animated dismiss(), while the see-more text opens RoomPersonalLevelActivity and leaves the
 * dialog open. show() and dismiss() wrap the platform calls in a 200 ms scale-and-fade, and
 * isDismissing blocks overlapping exits.
 */
package com.telritix.quabevo.room.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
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
import com.telritix.quabevo.common.gift.ImageLoader;
import com.telritix.quabevo.common.user.UserInfoBean;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.common.widget.CamdyImageView;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.level.RoomPersonalLevelActivity;

public class UserLevelChangedDialog extends Dialog implements View.OnClickListener {
    TextView confirmButton;
    TextView titleView;

    Context mContext;
    private View mContentView;
    private boolean isDismissing;
    ImageView logoView;
    ImageView avatarView;
    CamdyImageView pictureView;
    TextView seeMoreView;
    private View dialogView;
    /**
     * Image URL, set by the constructor before init() reads it.
     */
    String avatarUrl;

    public interface LevelDialogCallback {
        void onClick();
    }

    public UserLevelChangedDialog(Context context, String avatarUrl) {
        super(context);
        this.mContext = context;
        this.avatarUrl = avatarUrl;
        init();
    }

    public UserLevelChangedDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected UserLevelChangedDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    private void init() {
        mContentView = LayoutInflater.from(getContext()).inflate(R.layout.haya_dialog_user_level_changed, null, false);
        setContentView(mContentView);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setCancelable(true);

        dialogView = mContentView.findViewById(R.id.ll_dialog);
        // Closing through the icon uses the same animated path as the OK button.
        mContentView.findViewById(R.id.iv_close).setOnClickListener(view -> dismiss());

        logoView = mContentView.findViewById(R.id.dialog_logo);
        titleView = mContentView.findViewById(R.id.dialog_title);
        avatarView = mContentView.findViewById(R.id.ic_avatar);
        pictureView = mContentView.findViewById(R.id.iv_pic);
        seeMoreView = mContentView.findViewById(R.id.tv_see_more);
        confirmButton = mContentView.findViewById(R.id.tv_ok);
        seeMoreView.setOnClickListener(this);

        confirmButton.setOnClickListener(this);

        UserInfoBean current = UserSession.loadRegisterBean(mContext).userInfo;
        // The URL is loaded into pictureView, the iv_pic view.
        ImageLoader.loadUrl(pictureView, avatarUrl, Integer.MAX_VALUE);
    }

    @Override
    public void setTitle(int stringId) {
        titleView.setText(stringId);
        titleView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }

        // OK closes the dialog. See more starts the level screen from mContext and leaves this
        // dialog showing.
        if (v.equals(confirmButton)) {
            dismiss();
        } else if (v.equals(seeMoreView)) {
            RoomPersonalLevelActivity.start(mContext, 0);
        }
    }

    @Override
    public void show() {
        // Skips when already showing or when the activity is no longer alive, so the entry
        // animation never replays on a visible dialog.
        if (!isShowing() && ActivityUtils.isActivityAlive(getContext())) {
            super.show();

            // The card grows from 80% to full size around its centre, overshooting slightly, while
            // the content fades in over the same 200 ms.
            ScaleAnimation scaleAnimation = new ScaleAnimation(0.8f, 1.0f, 0.8f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(200);
            scaleAnimation.setInterpolator(new OvershootInterpolator());
            dialogView.startAnimation(scaleAnimation);

            AlphaAnimation alphaAnimation2 = new AlphaAnimation(0, 1);
            alphaAnimation2.setDuration(200);
            mContentView.startAnimation(alphaAnimation2);
        }
    }

    @Override
    public void dismiss() {
        dismiss(null);
    }

    /**
     * Returns at once while an exit animation is running. Otherwise the card shrinks and fades,
     * and the window is removed only when the 200 ms fade ends.
     */
    public void dismiss(Runnable runnable) {
        if (isDismissing) {
            return;
        }
        isDismissing = true;
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.8f, 1.0f, 0.8f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(200);
        scaleAnimation.setInterpolator(new AnticipateInterpolator());
        dialogView.startAnimation(scaleAnimation);

        AlphaAnimation alphaAnimation2 = new AlphaAnimation(1f, 0f);
        alphaAnimation2.setDuration(200);
        mContentView.startAnimation(alphaAnimation2);
        alphaAnimation2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isDismissing = false;
                // Goes straight to Dialog.dismiss(), because the override would start another exit
                // animation once isDismissing is cleared.
                UserLevelChangedDialog.super.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }
}
