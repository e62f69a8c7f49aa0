/*
 * A dimmed full-screen dialog with two actions. "keep" marks the chat tip as shown, sends the
 * local ACTION_HAYA_ROOM_BACK broadcast and finishes the activity. "exit" leaves the room, asking
 * for confirmation first when the arguments give category 2. Tapping the background closes the
 * dialog at once, while dismiss(Runnable) closes it with an animation and ignores repeat calls.
 */
package com.telritix.quabevo.room.widget;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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

import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.telritix.quabevo.common.R;
import com.telritix.quabevo.common.user.ChatTipConfig;
import com.telritix.quabevo.common.widget.CustomTipsDialog;
import com.telritix.quabevo.room.room.RoomManager;
import com.telritix.quabevo.room.room.data.Ao.RoomAo;

public class HayaRoomExitDialog extends DialogFragment {

    private Context mContext;
    private View view;
    private View keep;
    private View exit;
    private boolean isDismissing;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        view = inflater.cloneInContext(new ContextThemeWrapper(getActivity(), R.style.haya_custom_dialog)).inflate(R.layout.haya_room_exit_dialog, container);
        // The background tap closes without animation, with state loss allowed, so it also works
        // after the activity has saved its state.
        view.findViewById(R.id.ll_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        keep = view.findViewById(R.id.keep);
        exit = view.findViewById(R.id.exit);
        afterInject(view);
        return view;
    }

    private void afterInject(View view) {
        keep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The broadcast and finish need an attached activity; without one, the click only
                // dismisses.
                if (getActivity() != null) {
                    ChatTipConfig.tipShown = true;
                    Intent intent = new Intent("ACTION_HAYA_ROOM_BACK");
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                    getActivity().finish();
                }
            }
        });
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // With no arguments the room is left directly. Missing keys read as 0, so a
                // missing category also leads to a direct exit.
                Bundle bundle = getArguments();
                if (bundle != null) {
                    final int category = bundle.getInt("category");
                    int imChatStatus = bundle.getInt("imChatStatus");
                    // Category 2 asks first. An imChatStatus of 1 gives the no-gift-reward
                    // warning, and any other value gives the no-refund warning.
                    if (category == 2) {
                        String content = imChatStatus == 1 ? "If you quit the call in between, you will not get the gift reward this time." : "If you quit the call in between, there will be no refund.";
                        showConfirmExitDialog(content);
                    } else {
                        exit();
                    }
                } else {
                    exit();
                }
            }
        });
    }

    private void showConfirmExitDialog(String content) {
        // The tips dialog is built on the activity kept in mContext, not on this fragment, which
        // has just been dismissed. Cancel only closes the tips dialog; confirm runs exit.
        new CustomTipsDialog.CustomTipsDialogBuilder(mContext)
                .setCancel(mContext.getString(R.string.str_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setConfirm(mContext.getString(R.string.str_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        exit();
                        dialog.dismiss();
                    }
                })
                .setTitle("Are you sure you want to end the private call?")
                .setContent(content)
                .create()
                .show();
    }

    /**
     * Ends the voice call when RoomManager.isSecretServiceRunning is true, otherwise
     * through RoomManager with the current RoomAo. In both cases the activity kept in mContext is
     * finished.
     */
    private void exit() {
        if (RoomManager.isSecretServiceRunning(mContext)) {
            RoomManager.getInstance().stopVoiceCall();
        } else {
            RoomAo roomAo = RoomManager.getInstance().getRoomData().getRoomInfoRequest();
            RoomManager.getInstance().leaveRoom(mContext, roomAo);
        }
        if (mContext instanceof Activity) {
            ((Activity) mContext).finish();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Window dialogWindow = getDialog().getWindow();

        if (dialogWindow != null) {
            dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
            layoutParams.width = getContext().getResources().getDisplayMetrics().widthPixels;
            // A dim of 0.7 darkens the room behind the buttons.
            layoutParams.dimAmount = 0.7f;
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            dialogWindow.setAttributes(layoutParams);
            // keep drops in from 400 px above and exit rises from 400 px below, both over 400 ms
            // with a slight overshoot past their resting place.
            TranslateAnimation animation = new TranslateAnimation(0, 0, -400, 0);
            animation.setInterpolator(new OvershootInterpolator(1f));
            animation.setDuration(400);
            keep.startAnimation(animation);
            TranslateAnimation animation1 = new TranslateAnimation(0, 0, 400, 0);
            animation1.setDuration(400);
            animation1.setInterpolator(new OvershootInterpolator(1f));
            exit.startAnimation(animation1);
        }


    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * isDismissing turns repeat calls into no-ops during the 200 ms animation and is reset only
     * when the animation ends. The view shrinks to 80% around its centre while fading out; then
     * the dialog is removed with state loss allowed, and runnable runs if it is not null.
     */
    public void dismiss(Runnable runnable) {
        if (isDismissing) {
            return;
        }
        isDismissing = true;
        ScaleAnimation animation = new ScaleAnimation(1, 0.8f, 1, 0.8f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(200);
        animation.setInterpolator(new AnticipateInterpolator());
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(200);
        // Passing false keeps interpolators separate, so the scale uses AnticipateInterpolator and
        // the fade keeps its own default.
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(animation);
        animationSet.addAnimation(alphaAnimation);
        view.startAnimation(animationSet);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isDismissing = false;
                dismissAllowingStateLoss();
                if (runnable != null) {
                    runnable.run();
                }
            }
        });
    }
}
