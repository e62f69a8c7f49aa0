/*
 * Shows a dismissable dialog naming the user's current noble rank, with a scale-and-fade entrance
 * and exit. The constructor calls init, which inflates the layout once, wires the close icon and
 * OK button to dismiss, and fills the title from UserSession's noble level. show and dismiss
 * animate dialogLayout and the whole content view together. The isDismissing flag is set when the
 * exit starts and cleared when it ends, so repeated dismiss calls from the close icon, the OK
 * button or the back key do not restart the exit. The real Dialog.dismiss runs only from the
 * fade's end callback.
 */
package com.telritix.quabevo.room.vip;

import android.app.Activity;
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
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.dordeno.vivashow.library.commonutils.ClickUtils;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.room.R;

public class VipNotBuyDialog extends Dialog implements View.OnClickListener {

    private View mContentView;
    private View dialogLayout;
    TextView titleView;
    TextView okButton;
    private boolean isDismissing;
    /**
     * Title per noble level, indexed by level minus one: level 1 is index 0 and level 4 is index
     * 3.
     */
    int[] titleRes = new int[]{
            R.string.str_knight,
            R.string.str_duke,
            R.string.str_general,
            R.string.str_king
    };


    public VipNotBuyDialog(Context context) {
        super(context);
        init();
    }

    private void init() {
        mContentView = LayoutInflater.from(getContext()).inflate(R.layout.haya_dialog_vip_not_buy, null, false);
        setContentView(mContentView);
        // A transparent window background leaves only the inflated layout's own shapes visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        setCancelable(true);

        dialogLayout = mContentView.findViewById(R.id.ll_dialog);
        mContentView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        titleView = mContentView.findViewById(R.id.tv_title);
        okButton = mContentView.findViewById(R.id.tv_ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Noble levels are 1-based, so level 2 gives index 1 and str_duke. At level 0 or below the
        // index is negative and the layout's default title stays.
        int level = UserSession.getNobleLevel() - 1;
        if (level >= 0){
            titleView.setText(getContext().getString(R.string.str_you_are_s_now, getContext().getString(titleRes[level])));
        }
    }

    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }

    }


    @Override
    public void show() {
        if (isShowing()) {
            return;
        }

        if (!ActivityUtils.isActivityAlive(getContext())) {
            return;
        }
        // super.show() comes first so the views are attached before they animate. For 200 ms the
        // card scales from 80% about its center with overshoot while the content fades in.
        super.show();
        final ScaleAnimation scaleAnimation = new ScaleAnimation(0.8f, 1f, 0.8f, 1f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(200);
        scaleAnimation.setInterpolator(new OvershootInterpolator());
        dialogLayout.startAnimation(scaleAnimation);

        AlphaAnimation alanim = new AlphaAnimation(0, 1);
        alanim.setDuration(200);
        mContentView.startAnimation(alanim);

    }

    @Override
    public void dismiss() {
        dismiss(null);
    }

    public void dismiss(final Runnable runnable) {
        // 避免重复调用
        if (isDismissing) {
            return;
        }
        isDismissing = true;
        // The exit mirrors the entrance: over 200 ms the card shrinks to 80% with an anticipate
        // curve while the content fades out.
        final ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 0.8f, 1f, 0.8f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(200);
        scaleAnimation.setInterpolator(new AnticipateInterpolator());
        dialogLayout.startAnimation(scaleAnimation);

        final AlphaAnimation alanim = new AlphaAnimation(1, 0);
        alanim.setDuration(200);
        mContentView.startAnimation(alanim);
        // Only the fade has a listener. Both animations last 200 ms, so its end marks the end of
        // the whole exit.
        alanim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                VipNotBuyDialog.this.isDismissing = false;
                // Calls Dialog.dismiss directly, because this.dismiss would re-enter the animated
                // override.
                VipNotBuyDialog.super.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    public interface ClickCallback {
        void onClick();
    }
}
