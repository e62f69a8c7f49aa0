/*
 * Shows a full-screen chooser for entering Ludo, with one button for a random match and one for a
 * private room. onCreateView inflates the themed layout and wires the buttons through afterInject,
 * and onStart sizes the window and plays the entry animations. Either button opens its Ludo mode
 * through LudoObject, logs two analytics events and closes the dialog. A tap on the background
 * also closes it. dismiss(Runnable) closes the dialog with an animation instead, and the
 * isDismissing flag stops a second close from starting while one is running.
 */
package org.cocos2dx.javascript.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import com.telritix.quabevo.common.stats.Analytics;

import java.util.HashMap;

import org.cocos2dx.javascript.R;
import org.cocos2dx.javascript.ludo.LudoObject;

public class HayaLudoEnterDialog extends DialogFragment {
    private View view;
    private View random_match;
    private View private_room;
    private Context mContext;
    private ImageView iv_anmi_shape;
    private boolean isDismissing;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        // Inflating through a LayoutInflater cloned onto this theme wrapper applies
        // haya_custom_dialog to every view in the layout, whatever theme the host activity uses.
        Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.haya_custom_dialog);
        LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
        view = localInflater.inflate(R.layout.haya_ludo_enter_dialog, container);
        // ll_bg is the full-screen backdrop, so a tap anywhere outside the two buttons closes the
        // chooser.
        view.findViewById(R.id.ll_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        random_match = view.findViewById(R.id.random_match);
        private_room = view.findViewById(R.id.private_room);
        iv_anmi_shape = view.findViewById(R.id.iv_anmi_shape);

        afterInject(view);
        return view;
    }


    private void afterInject(View view) {
        random_match.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the same classic Ludo entry as the first-run guide in HomeGameFragment,
                // with the mode read from the static LudoActivity.currentMode at the moment of the
                // tap.
                LudoObject.Companion.openClassiciLudo(mContext, true, 0, LudoActivity.currentMode, 1);
                Analytics.getInstance().logEvent("Ludo_active");
                com.telritix.quabevo.common.stats.Analytics.getInstance().onKVEvent(mContext, "Quabevo_game_Ludo_random_click", new HashMap<>());
                dismiss();
            }
        });

        private_room.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LudoObject.Companion.openPrivateLudo(mContext);
                Analytics.getInstance().logEvent("Ludo_private_click");
                com.telritix.quabevo.common.stats.Analytics.getInstance().onKVEvent(mContext, "Quabevo_game_Ludo_private_click", new HashMap<>());
                dismiss();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        Window win = getDialog().getWindow();
        if (win != null) {
            // A transparent window background lets the layout's own backdrop show. dimAmount 0.99
            // darkens the screen behind it almost completely.
            win.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = win.getAttributes();
            params.width = getContext().getResources().getDisplayMetrics().widthPixels;
            params.dimAmount = 0.99f;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            win.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            win.setAttributes(params);

            // The random-match button slides in from 600 px above its place and the private-room
            // button from 600 px below, both over 400 ms. Overshoot with tension 1 carries each
            // one slightly past its place before it settles.
            TranslateAnimation animation = new TranslateAnimation(0f, 0f, -600f, 0f);
            animation.setInterpolator(new OvershootInterpolator(1));
            animation.setDuration(400);
            random_match.startAnimation(animation);

            TranslateAnimation animation7 = new TranslateAnimation(0f, 0f, 600f, 0f);
            animation7.setDuration(400);
            animation7.setInterpolator(new OvershootInterpolator(1));
            private_room.startAnimation(animation7);

            // Sweeps the shape image from 100 px left of its place to 1000 px right, every 1.8 s,
            // without end.
            TranslateAnimation animation0 = new TranslateAnimation(-100f, 1000f, 0f, 0f);
            animation0.setDuration(1800);
            animation0.setRepeatCount(Animation.INFINITE);
            iv_anmi_shape.startAnimation(animation0);
        }
    }


    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * The guard makes repeated calls during the 200 ms exit a no-op. The flag is cleared only when
     * the animation ends.
     */
    public void dismiss(Runnable endListener) {
        if (isDismissing) {
            return;
        }
        isDismissing = true;
        ScaleAnimation animation = new ScaleAnimation(1f, .8f, 1f, .8f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(200);
        animation.setInterpolator(new AnticipateInterpolator());

        AlphaAnimation animation1 = new AlphaAnimation(1f, 0f);
        animation1.setDuration(200);
        // With false, each child keeps its own interpolator: the scale anticipates and the fade
        // stays linear.
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(animation);
        animationSet.addAnimation(animation1);
        view.startAnimation(animationSet);

        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isDismissing = false;
                // Closing with state loss allowed still works if the host has already saved its
                // state by the time the animation ends. endListener runs after the dialog is
                // dismissed, and only if it was given.
                dismissAllowingStateLoss();
                if (endListener != null) {
                    endListener.run();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

}
