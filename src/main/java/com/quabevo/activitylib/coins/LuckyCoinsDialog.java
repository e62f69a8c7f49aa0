/*
 * Non-cancelable dialog for grabbing a lucky-coins packet described by a LuckyCoinsInfo. Tapping
 * the packet view disables it and, by info.msgType, either posts ActivityRequests.grabRedPacket or
 * a game-state update; success dismisses the dialog and passes the server's LuckyCoinsInfo to the
 * GrabListener, while listed error codes swap to a LuckyCoinsDialog2 result dialog and others show
 * a toast. show widens the window and starts a timer that dismisses the dialog after 11 seconds.
 */
package com.quabevo.activitylib.coins;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quabevo.activitylib.R;
import com.quabevo.activitylib.luckybox.bean.UpdateGameAo;
import com.dordeno.vivashow.library.commonutils.ToastUtils;
import com.telritix.quabevo.common.user.AppConfig;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.common.stats.Analytics;
import com.quabevo.activitylib.luckybox.LuckyTaskUtils;
import com.quabevo.activitylib.net.ActivityRequests;
import com.telritix.quabevo.message.pojo.LuckyCoinsInfo;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import androidx.annotation.NonNull;

public class LuckyCoinsDialog extends Dialog {

    public static final String TAG = LuckyCoinsDialog.class.getSimpleName();

    public Context context;

    /**
     * Total and interval are both 11000 ms and onTick is empty, so only onFinish acts, about 11 s
     * after start().
     */
    public CountDownTimer dismissTimer = new CountDownTimer(11000, 11000) {
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            // The cast requires context to be an Activity; the checks keep dismiss from running on
            // a dialog that is hidden or whose activity is finishing.
            if (isShowing() && context != null && !((Activity)context).isFinishing()) {
                dismiss();
            }
        }

    };

    /**
     * 抢福袋的监听
     */
    public interface GrabListener {
        /**
         * Called with the server's response after a successful grab on either path.
         */
        void onCoinsGrabbed(LuckyCoinsInfo luckyCoinsInfo);
    }

    public LuckyCoinsInfo info;//福袋所有的内容
    public GrabListener listener;// 抢福袋回调 listener
    public ImageView redClickView;
    /**
     * Result dialog shared by both grab paths; it is built once with the first fallback error code
     * and reused afterwards, so a later, different code shows the same instance.
     */
    public LuckyCoinsDialog2 fallbackDialog;

    /**
     * Use this constructor for dialogs that get shown: onCreate reads context and info, which the
     * two-argument constructor leaves null.
     */
    public LuckyCoinsDialog(@NonNull Context context, LuckyCoinsInfo luckyCoinsInfo, GrabListener listener) {
        this(context, R.style.haya_lucky_coins_bg);
        this.listener = listener;
        this.context = context;
        this.info = luckyCoinsInfo;
    }

    public LuckyCoinsDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        Window window = getWindow();
        if (window != null) {
            window.getAttributes().windowAnimations = com.telritix.quabevo.common.R.style.haya_custom_dialog_tips_anim;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.red_coins_layout);
        // Back presses and outside touches do not close the dialog; it closes through the close
        // icon, grab results or the timer.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        ImageView closeIcon = findViewById(R.id.lucky_coins_close);
        redClickView = findViewById(R.id.lucky_coins_red_click);
        TextView title = findViewById(R.id.lucky_coins_title);
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        redClickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled at once so repeated taps send no extra requests; only the game path's
                // onFinish enables it again.
                redClickView.setClickable(false);
                // msgType 103041001 takes the direct grab; any other value takes the game path.
                if (info.msgType == 103041001) {
                    grabCoins();
                } else {
                    grabCoinsFromGame();
                }
            }
        });
        title.setText(context.getString(R.string.lucky_coins_who, info.nickname));
    }

    private void grabCoins() {
        // The request carries the current user and app id plus the uniqueKey, roomId and
        // sendRpRoomId copied from info.
        LuckyCoinsInfo reqLuckyCoinsInfo = new LuckyCoinsInfo();
        reqLuckyCoinsInfo.userId = UserSession.getUserId();
        reqLuckyCoinsInfo.uniqueKey = info.uniqueKey;
        reqLuckyCoinsInfo.roomId = info.roomId;
        reqLuckyCoinsInfo.appId = AppConfig.getAppId();
        reqLuckyCoinsInfo.sendRpRoomId = info.sendRpRoomId;
        ActivityRequests.grabRedPacket(reqLuckyCoinsInfo, new RetrofitCallback<LuckyCoinsInfo>() {
            @Override
            public void onSuccess(LuckyCoinsInfo luckyCoinsInfo) {
                //抢一次就关闭掉
                dismiss();
                if (listener != null) {
                    listener.onCoinsGrabbed(luckyCoinsInfo);
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                super.onError(errorCode, msg);
                // These two codes close the dialog and show the result dialog. Any other error only
                // shows msg and keeps the dialog open.
                if (errorCode == 103041106 || errorCode == 103041107) {
                    dismiss();
                    if (fallbackDialog == null) {
                        fallbackDialog = new LuckyCoinsDialog2(context,
                                null, errorCode);
                    }
                    // The isShowing guard keeps the reused instance from being shown twice.
                    if (!fallbackDialog.isShowing()) {
                        fallbackDialog.show();
                    }
                } else {
                    ToastUtils.showToast(context,
                            msg, Toast.LENGTH_SHORT);
                }
            }
        });
    }

    private void grabCoinsFromGame() {
        UpdateGameAo ao = LuckyTaskUtils.createGameStateUpdate(info.gameId);
        // The analytics event is logged on every tap that takes this path, before the request and
        // whatever its result.
        Analytics.getInstance().onEvent(context, "Quabevo_room_luckycoins_grab", null);
        ActivityRequests.updateGameInfoLuckyCoins(ao, new RetrofitCallback<LuckyCoinsInfo>() {
            @Override
            public void onSuccess(LuckyCoinsInfo luckyCoinsInfo) {
                dismiss();
                if (listener != null) {
                    listener.onCoinsGrabbed(luckyCoinsInfo);
                }
            }

            @Override
            public void onFinish() {
                // Re-enables the packet view so the user can tap again after this request ends.
                super.onFinish();
                redClickView.setClickable(true);
            }

            @Override
            public void onError(int errorCode, String msg) {
                super.onError(errorCode, msg);
                // These two codes close the dialog and show the result dialog, as the direct path does
                // for its own codes.
                if (errorCode == 3015048 || errorCode == 3015049) {
                    dismiss();
                    if (fallbackDialog == null) {
                        fallbackDialog = new LuckyCoinsDialog2(context,
                                null, errorCode);
                    }
                    if (!fallbackDialog.isShowing()) {
                        fallbackDialog.show();
                    }
                } else {
                    ToastUtils.showToast(context,
                            msg, Toast.LENGTH_SHORT);
                    // This code also closes the dialog after its toast, without a result dialog.
                    if (errorCode == 3015085) {
                        dismiss();
                    }
                }
            }
        });
    }

    /**
     * Sizes the window to full width and content height; show calls it right after super.show().
     */
    private void lucky_coins_close() {
        Window window = this.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
    }

    @Override
    public void show() {
        // Returning early on a visible dialog keeps the timer from being restarted.
        if (isShowing()) {
            return;
        }
        // If super.show() throws, the exception is printed and neither the window sizing nor the
        // timer runs.
        try {
            super.show();
            lucky_coins_close();
            dismissTimer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
