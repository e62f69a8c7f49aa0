/*
 * Shows a two-sided PK contest taken from a PkInfoMessage, with the first user on the left and the
 * second on the right. onCreate finds the views, wires clicks and calls bindData, which fills
 * avatars, names and the vote bar, starts the countdown and ends in refreshState. refreshState
 * switches between the running layout (state 0) and the result layout (state 1). On channel 0 a
 * tap on a side votes through RoomApi, and on any other channel it is passed to the callback's
 * onSendTo. updateMessage swaps in a newer message and redraws, while the callback hears onShown
 * and onDismissed with the finished flag.
 */
package com.telritix.quabevo.room.pk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quabevo.activitylib.R;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.message.pojo.PkInfoMessage;
import com.telritix.quabevo.room.room.updateinfo.RoomApi;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import androidx.annotation.NonNull;

import java.util.List;

import com.telritix.quabevo.common.gift.ImageLoader;
import com.telritix.quabevo.common.util.ThreadUtils;
import com.telritix.quabevo.common.util.TimeUtils;

/**
 * Dialog for Pk Game
 */
public class PKDialog extends Dialog implements View.OnClickListener{
    public static final String TAG = PKDialog.class.getSimpleName();

    /**
     * Set only by the message constructor; the theme-only constructor leaves it null, and
     * bindData, the timer and vote all read it.
     */
    public Context context;
    public PkView leftView;
    public PkView rightView;
    public PkVoteView voteView;
    public TextView titleView;
    public TextView ruleView;
    public ImageView closeView;

    public TextView leftNameView;
    public TextView leftVoteView;
    public TextView leftSendView;
    public ImageView leftResultView;
    public ImageView leftAvatarView;

    public TextView rightNameView;
    public TextView rightVoteView;
    public TextView rightSendView;
    public ImageView rightResultView;
    public ImageView rightAvatarView;

    public CountDownTimer timer;
    public PkDialogCallback callback;
    public PkInfoMessage pkMessage;
    public PkInfoMessage.UsersBean leftUser;
    public PkInfoMessage.UsersBean rightUser;

    /**
     * Once true, vote returns at once, so a user votes at most once per dialog; set from the
     * message's voter or from a successful vote.
     */
    public boolean hasVoted;
    /**
     * Passed to onDismissed; set when the result state arrives or when a vote fails with error
     * code 3015067.
     */
    public boolean finished;

    public PKDialog(@NonNull Context context, PkInfoMessage message) {
        // The theme constructor runs first, so context and pkMessage are assigned only after the
        // window animation is set up; neither is read until onCreate.
        this(context, R.style.haya_lucky_coins_bg);
        this.context = context;
        this.pkMessage = message;
    }

    public PKDialog(Context context, int themeResId) {
        super(context, themeResId);

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.windowAnimations = R.style.haya_custom_dialog_tips_anim;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pk_dialog_layout);
        // Taps outside are ignored, so the dialog closes only through the close view, the
        // auto-dismiss or a vote error.
        setCanceledOnTouchOutside(false);
        // The order matters: bindClickListeners and bindData use the views found here.
        findViews();
        bindClickListeners();
        bindData();
    }

    /**
     * Find ViewIds
     */
    public final void findViews() {
        leftView = (PkView) findViewById(R.id.pkview_left);
        rightView = (PkView) findViewById(R.id.pkview_right);
        voteView = (PkVoteView) findViewById(R.id.pk_vote_view);
        titleView = (TextView) findViewById(R.id.pk_dialog_view_title);
        ruleView = (TextView) findViewById(R.id.pk_dialog_view_rule);
        closeView = (ImageView) findViewById(R.id.pk_dialog_view_scale);

        leftNameView = (TextView) findViewById(R.id.pk_dialog_view_left_name);
        leftVoteView = (TextView) findViewById(R.id.pk_dialog_view_left_vote);
        leftSendView = (TextView) findViewById(R.id.pk_dialog_view_left_send);
        leftResultView = (ImageView) findViewById(R.id.pk_dialog_left_result);
        rightNameView = (TextView) findViewById(R.id.pk_dialog_view_right_name);
        rightVoteView = (TextView) findViewById(R.id.pk_dialog_view_right_vote);
        rightSendView = (TextView) findViewById(R.id.pk_dialog_view_right_send);
        rightResultView = (ImageView) findViewById(R.id.pk_dialog_right_result);

        leftAvatarView = (ImageView) findViewById(R.id.pk_dialog_view_im_left);
        rightAvatarView = (ImageView) findViewById(R.id.pk_dialog_view_im_right);
    }

    public final void bindClickListeners() {
        closeView.setOnClickListener(this);
        leftView.setOnClickListener(this);
        rightView.setOnClickListener(this);
    }

    public final void bindData() {
        if (pkMessage == null) {
            return;
        }

        List<PkInfoMessage.UsersBean> users = pkMessage.getUsers();
        // With fewer than two users the method stops here, so leftUser and rightUser stay null and
        // no countdown starts; with three or more users, only the first two are shown.
        if (users == null || users.size() < 2) {
            return;
        }

        leftUser = users.get(0);
        rightUser = users.get(1);

        ImageLoader.loadImage(leftView, leftUser.getHeadImg());
        ImageLoader.loadImage(rightView, rightUser.getHeadImg());

        ImageLoader.loadAvatar(leftAvatarView, leftUser.getHeadImg());
        ImageLoader.loadAvatar(rightAvatarView, rightUser.getHeadImg());

        leftNameView.setText((leftUser.getNickname() != null ? leftUser.getNickname() : ""));
        rightNameView.setText((rightUser.getNickname() != null ? rightUser.getNickname() : ""));

        //Init vote data, left user is always 1st, and 2nd is right
        voteView.setPkVoteNum(leftUser.getPoll(), rightUser.getPoll());
        // Channel 0 shows the rule for counting votes, and any other channel shows the rule for
        // counting coins.
        ruleView.setText(pkMessage.getChannel() == 0 ? context.getString(R.string.str_pk_rule_number_of_votes) : context.getString(R.string.str_pk_rule_number_of_coins));
        // The remaining time is written at once so the title is filled before the first timer
        // tick.
        titleView.setText(context.getString(R.string.str_time_left, TimeUtils.formatHmsDuration(pkMessage.getRemainTime())));

        startCountDown(pkMessage.getRemainTime());
        //Pk form state
        refreshState();
    }

    /**
     * Needs leftUser and rightUser to be set, since both branches may read them; a state other
     * than 0 or 1 changes nothing.
     */
    public final void refreshState() {
        int channel = pkMessage.getChannel();
        if (pkMessage.getState() == 0) {
            leftResultView.setVisibility(View.GONE);
            rightResultView.setVisibility(View.GONE);

            if (channel == 0) {
                leftSendView.setVisibility(View.GONE);
                rightSendView.setVisibility(View.GONE);
                leftVoteView.setVisibility(View.VISIBLE);
                rightVoteView.setVisibility(View.VISIBLE);

                PkInfoMessage.VoterBean voter = pkMessage.getVoter();
                // A voter in the message means this user already voted, e.g. on reopening; if the
                // voter's id matches the left user, the left label reads voted and the right
                // button is greyed.
                if (voter != null) {
                    hasVoted = true;
                    if (TextUtils.equals(voter.getUserId(), leftUser.getUserId())) {
                        leftVoteView.setText(context.getString(R.string.str_voted));
                        rightVoteView.setBackgroundResource(R.drawable.shape_15r_b2b2b2);
                    } else {
                        rightVoteView.setText(context.getString(R.string.str_voted));
                        leftVoteView.setBackgroundResource(R.drawable.shape_15r_b2b2b2);
                    }
                }

            } else {
                leftVoteView.setVisibility(View.GONE);
                rightVoteView.setVisibility(View.GONE);
                leftSendView.setVisibility(View.VISIBLE);
                rightSendView.setVisibility(View.VISIBLE);
            }

        } else if (pkMessage.getState() == 1) {
            // Marks the contest finished and stops the countdown so the title no longer changes.
            finished = true;
            if (timer != null) {
                timer.cancel();
            }
            //auto disappear after 5s
            scheduleAutoDismiss();
            leftSendView.setVisibility(View.GONE);
            rightSendView.setVisibility(View.GONE);
            leftVoteView.setVisibility(View.GONE);
            rightVoteView.setVisibility(View.GONE);
            leftResultView.setVisibility(View.VISIBLE);
            rightResultView.setVisibility(View.VISIBLE);
            // Each side's own state chooses its badge: 1 win, 2 lose, 3 draw; any other value
            // leaves the image unchanged.
            int state = leftUser.getState();
            switch (state) {
                case 1:
                    leftResultView.setImageResource(R.drawable.pk_win);
                    break;
                case 2:
                    leftResultView.setImageResource(R.drawable.pk_lose);
                    break;
                case 3:
                    leftResultView.setImageResource(R.drawable.pk_draw);
                    break;
            }

            int rightState = rightUser.getState();
            switch (rightState) {
                case 1:
                    rightResultView.setImageResource(R.drawable.pk_win);
                    break;
                case 2:
                    rightResultView.setImageResource(R.drawable.pk_lose);
                    break;
                case 3:
                    rightResultView.setImageResource(R.drawable.pk_draw);
                    break;
            }
        }
    }

    public final void scheduleAutoDismiss() {
        // Each call posts a new 5000 ms task, so a second result message posts a second dismiss.
        ThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                //dismiss only while the hosting activity is not finishing
                if (context != null && context instanceof Activity && !((Activity) context).isFinishing()) {
                    dismiss();
                }
            }
        }, 5000L);
    }
    public boolean isPending() {
        // True when there is no message yet or the contest is still running (state 0).
        return pkMessage == null || pkMessage.getState() == 0;
    }

    public final void startCountDown(long second) {
        // Zero or a negative time starts no timer, so the title keeps the text set in bindData.
        if (second <= 0) {
            return;
        }

        if (timer != null) {
            timer = null;
        }

        // Seconds become milliseconds with a tick each second, e.g. 90 s gives a 90000 ms timer,
        // and a tick with 45500 ms left shows 45 s.
        timer = new CountDownTimer(second * 1000L, 1000) {
            @Override
            public void onTick(long l) {
                titleView.setText(context.getString(R.string.str_time_left, TimeUtils.formatHmsDuration(l/1000L)));
            }

            @Override
            public void onFinish() {
                // Shows a fixed zero time when the countdown ends; the state change itself comes
                // only from a new message.
                titleView.setText("00:00");
            }
        };

        timer.start();
    }

    public void setCallback(PkDialogCallback callback) {
        this.callback = callback;
        // The listener reads the finished flag at dismiss time, so onDismissed gets the result as
        // it stands then; calling this again replaces both the callback and the listener.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (callback != null) {
                    callback.onDismissed(finished);
                }
            }
        });
    }

    public void updateMessage(PkInfoMessage message) {
        // The message is stored before the checks, so a null message makes isPending true and
        // getPkId return -1.
        pkMessage = message;
        if (pkMessage == null) {
            return;
        }

        List<PkInfoMessage.UsersBean> users = pkMessage.getUsers();
        if (users == null || users.size() < 2) {
            return;
        }

        leftUser = users.get(0);
        rightUser = users.get(1);

        // Only the vote bar and the state are refreshed; names, avatars and the countdown keep the
        // values from bindData.
        voteView.setPkVoteNum(leftUser.getPoll(), rightUser.getPoll());

        //Pk form state
        refreshState();
        // Only messages of type 3109 reopen the dialog; show ignores the call if it is already
        // open.
        if (pkMessage.getMsgType() == 3109) {
            show();
        }
    }

    public int getPkId() {
        // -1 means no message has been set.
        return pkMessage != null ? pkMessage.getPkId() : -1;
    }

    @Override
    public void show() {
        if (isShowing()) return;
        try {
            super.show();
            Window window = getWindow();
            if (window != null) {
                WindowManager.LayoutParams params = window.getAttributes();

                // The width is set after super.show to 95% of the screen width, e.g. 1080 px gives
                // 1026 px, with the height fitted to the content.
                int width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.95);
                params.width = width;
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;

                window.setAttributes(params);
            }

            // Runs only when super.show did not throw, since an exception skips straight to the
            // catch.
            if (callback != null) {
                callback.onShown();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Close is checked before the null-message check, so the dialog can always be closed.
        if (id == R.id.pk_dialog_view_scale) {
            dismiss();
        } else if (pkMessage == null) {
            return;
        } else if (id == R.id.pkview_left) {
            if (pkMessage.getChannel() == 0) {
                vote(leftUser);
            } else {
                if (callback != null) {
                    callback.onSendTo(leftUser);
                }

            }
        } else if (id == R.id.pkview_right) {
            if (pkMessage.getChannel() == 0) {
                vote(rightUser);
            } else {
                if (callback != null) {
                    callback.onSendTo(rightUser);
                }
            }
        }
    }

    public final void vote(PkInfoMessage.UsersBean bean) {
        if (pkMessage == null) {
            return;
        }
        //only can vote once
        if (hasVoted) {
            return;
        }

        VotePkGameAo ao = new VotePkGameAo();
        ao.pkId = pkMessage.getPkId();
        ao.userId = UserSession.getUserId();
        ao.targetUser = bean;
        RoomApi.votePkGame(ao, new RetrofitCallback<PkInfoMessage>() {
            @Override
            public void onError(int code, String errMsg) {
                super.onError(code, errMsg);
                // This error code marks the contest finished and closes the dialog; the toast
                // below is shown for every error, including this one.
                if (code == 3015067) {
                    finished = true;
                    dismiss();
                }
                Toast.makeText(context, errMsg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(PkInfoMessage resultType) {
                // A null result leaves hasVoted false, so the user can try again.
                if (resultType != null) {
                    hasVoted = true;
                    // The chosen side is found by matching user ids with the left user; any other
                    // id counts as the right side.
                    if (bean.getUserId().equals(leftUser.getUserId())) {
                        leftVoteView.setText(context.getString(R.string.str_voted));
                        rightVoteView.setBackgroundResource(R.drawable.shape_15r_b2b2b2);
                    } else {
                        rightVoteView.setText(context.getString(R.string.str_voted));
                        leftVoteView.setBackgroundResource(R.drawable.shape_15r_b2b2b2);
                    }
                }
            }
        });
    }

    public interface PkDialogCallback {
        void onSendTo(PkInfoMessage.UsersBean to);
        void onShown();
        /**
         * Receives the dialog's finished flag.
         */
        void onDismissed(boolean result);
    }
}
