/*
 * Shows a centred friend-request dialog whose text box is prefilled from the signed-in user's
 * nickname and whose confirm button is greyed out and unclickable while the box is empty. Confirm
 * passes the current text to the ConfirmListener and then dismisses; the close icon only
 * dismisses. Both show and dismiss animate the card: show scales it up from 80% and fades it in
 * over 200 ms. Dismiss runs the reverse animation and only takes the window down when the fade
 * ends, with an isDismissing flag so repeated dismiss calls do not restart it.
 */
package com.telritix.quabevo.room.friend;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordeno.vivashow.library.commonutils.ClickUtils;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.room.R;

public class FriendRequestDialog extends Dialog implements View.OnClickListener {

    EditText inputEdit;
    TextView confirmButton, titleView;
    ImageView ivClose;
    /**
     * Set only by the Context constructor; the text watcher reads resources through it.
     */
    private Context mContext;
    private View mContentView;

    public interface ConfirmListener {
        void onConfirm(View view, String input);
    }

    private ConfirmListener listener;

    /**
     * True from the start of the exit animation until its fade ends, so a second dismiss in that
     * window is ignored.
     */
    private boolean isDismissing;

    public FriendRequestDialog(Context context) {
        super(context, R.style.center_dialog_style);
        mContext = context;
        // Only this constructor inflates the layout and looks up the views, which setTitle,
        // onClick, show and dismiss all rely on.
        init();
    }


    public FriendRequestDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected FriendRequestDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    private View dialogView;

    /**
     * The transparent window background lets only the layout's own card show, and
     * setCancelable(false) keeps the back key and outside taps from closing the dialog, so it
     * closes only through dismiss.
     */
    private void init() {
        mContentView = LayoutInflater.from(getContext()).inflate(R.layout.haya_friend_request_dialog, null, false);
        setContentView(mContentView);
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        setCancelable(false);

        dialogView = mContentView.findViewById(R.id.ll_dialog);
        inputEdit = mContentView.findViewById(R.id.et_add_friend);
        inputEdit.requestFocus();
        ivClose = mContentView.findViewById(R.id.iv_close);
        confirmButton = mContentView.findViewById(R.id.tv_lock_pwd_room);
        titleView = mContentView.findViewById(R.id.tv_title);
        ivClose.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        confirmButton.setClickable(false);

        // The watcher is attached before the prefill below, so the setText at the end of init
        // already runs it and enables the button whenever the prefilled text is non-empty.
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(inputEdit.getText().toString())) {
                    //灰白色
                    confirmButton.setBackgroundResource(R.drawable.live_haya_button_uncheck_bg);
                    confirmButton.setTextColor(mContext.getResources().getColor(R.color.white_50));
                    confirmButton.setClickable(false);

                } else {
                    //绿色背景
                    confirmButton.setBackgroundResource(R.drawable.live_haya_button_bg);
                    confirmButton.setTextColor(mContext.getResources().getColor(R.color.white));
                    confirmButton.setClickable(true);
                }
            }
        });
        // Formats str_iam with the stored nickname and uses the result as the default request
        // text, which the user may edit or clear.
        String nickname = UserSession.loadRegisterBean(mContext).userInfo.nickname;
        String content = mContext.getString(R.string.str_iam, nickname);
        inputEdit.setText(content);
    }

    public void setTitle(String title) {
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setTitle(int titleId) {
        titleView.setText(titleId);
        titleView.setVisibility(View.VISIBLE);
    }


    @Override
    public void onClick(View v) {
        // A rapid second tap is dropped, so the listener cannot fire twice for one confirm.
        if (ClickUtils.isFastDoubleClick())
            return;

        // The listener gets the text as it is at tap time, then the dialog animates away; the
        // close icon below skips the listener.
        if (v.equals(confirmButton)) {
            if (null != listener) {
                listener.onConfirm(v, inputEdit.getText().toString());
            }
            dismiss();
        }

        if (v.equals(ivClose)) {
            dismiss();
        }

    }

    public void setListener(ConfirmListener confirmListener) {
        this.listener = confirmListener;
    }


    @Override
    public void show() {

        if (isShowing()) {
            return;
        }


        // Showing a dialog on a finishing or destroyed Activity's window fails, so both cases
        // return quietly instead. Activity.isDestroyed exists only from API 17, hence the version
        // check.
        Context context = getContext();
        //context的弹窗经过用activity的context来弹出，所以需要做一个当前activity的一个判断
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && context instanceof Activity && ((Activity) context).isDestroyed()) {
            return;
        }

        super.show();

        // Both animations pivot at the view's centre (0.5, 0.5 relative to self): the card grows
        // from 0.8 to full size with an overshoot, while the whole content fades from 0 to 1, both
        // over 200 ms.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.8f, 1f, 0.8f, 1f
                , Animation.RELATIVE_TO_SELF, 0.5f
                , Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(200);
        scaleAnimation.setInterpolator(new OvershootInterpolator());
        dialogView.startAnimation(scaleAnimation);

        AlphaAnimation showAlpha = new AlphaAnimation(0f, 1f);
        showAlpha.setDuration(200);
        mContentView.startAnimation(showAlpha);
    }


    @Override
    public void dismiss() {
        // Routing the plain dismiss through the animated version means every close, including the
        // confirm and close buttons, gets the exit animation.
        dismiss(null);
    }

    /**
     * 重写dismiss,在dismiss前执行退出的动画
     */
    public void dismiss(final Runnable runnable) {
        // Example: tapping close twice in quick succession starts only one exit animation; the
        // second call returns here.
        if (isDismissing) {
            return;
        }
        isDismissing = true;
        ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 0.8f, 1f, 0.8f
                , Animation.RELATIVE_TO_SELF, 0.5f
                , Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(200);
        scaleAnimation.setInterpolator(new AnticipateInterpolator());
        dialogView.startAnimation(scaleAnimation);
        AlphaAnimation alpha = new AlphaAnimation(1f, 0f);
        alpha.setDuration(200);
        mContentView.startAnimation(alpha);
        // Completion hangs on the 200 ms alpha fade, which has the same length as the scale.
        alpha.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                isDismissing = false;
                // Calls Dialog.dismiss directly; calling this class's dismiss here would start
                // another exit animation instead of closing the window. The flag is cleared first
                // so the dialog can be dismissed again after a later show.
                FriendRequestDialog.super.dismiss();
                if (runnable != null) {
                    runnable.run();
                }
            }

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

}
