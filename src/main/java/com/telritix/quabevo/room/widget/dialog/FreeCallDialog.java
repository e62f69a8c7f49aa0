/*
 * Non-cancelable dialog offering a free call of freeCall.freeMinute minutes, with a countdown to
 * the offer's expiry. afterInject fills the texts, wires the close and call buttons through
 * CloseClickListener and CallClickListener, and starts countDown. The first time the expiry
 * deadline is computed, it is stored per user in preferences and then reused on later showings, so
 * reopening does not restart the countdown. The countdown subscription is kept in
 * countDownDisposables and disposed by dismiss, and the end of the countdown also dismisses the
 * dialog.
 */
package com.telritix.quabevo.room.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordeno.vivashow.library.commonutils.PreferenceUtils;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.common.util.TimeUtils;
import com.telritix.quabevo.message.pojo.FreeCall;
import com.telritix.quabevo.room.R;
import com.telritix.service.locator.ServiceLocator;
import com.telritix.service.room.RoomService;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * Free Call Dialog 免费通话对话框
 */
public class FreeCallDialog extends DialogPriorityBase {
    private static final String ONE_TO_ONE_CALL_LEFT_PREFIX = "one_to_one_call_left_";
    CompositeDisposable countDownDisposables;
    FreeCall freeCall;

    public FreeCallDialog(Context context, FreeCall freeCall) {
        super(context);
        this.freeCall = freeCall;
        // Back press and outside touch are ignored. Within this class the dialog closes by the
        // close icon, the call button or the end of the countdown.
        this.setCancelable(false);
    }

    @Override
    protected void afterInject() {
        ImageView iV_free_call_close_icon = (ImageView) findViewById(R.id.iv_free_call_close);
        Button mb_call = (Button) findViewById(R.id.btn_free_call);
        TextView mTV_description = (TextView) findViewById(R.id.tv_description);
        TextView mTV_free_title = (TextView) findViewById(R.id.tv_free_title);

        mTV_description.setText(getContext().getResources().getString(R.string.str_lucky_description, String.valueOf(freeCall.freeMinute)));
        mTV_free_title.setText(getContext().getResources().getString(R.string.str_lucky_title, String.valueOf(freeCall.freeMinute)));
        iV_free_call_close_icon.setOnClickListener(new CloseClickListener(this));
        mb_call.setOnClickListener(new CallClickListener(this));
        countDown();
    }

    final void onCloseClicked(View v) {
        dismiss();
    } // 点击叉叉
    final void onCallClicked(View v) {
        // Looks up RoomService at click time, starts the call tagged with the source "FreeDialog",
        // then closes the dialog.
        ServiceLocator.getService(RoomService.class).startFreeCall(mContext, "FreeDialog");
        dismiss();
    } // 点击免费呼叫

    @Override
    public void dismiss() {
        super.dismiss();
        // Disposing stops the countdown, so a dismissed dialog no longer updates the text or
        // reaches onComplete.
        if (countDownDisposables!=null && !countDownDisposables.isDisposed()) {
            countDownDisposables.dispose();
        }
    }

    private void countDown() {
        // 计算倒计时
        String user_id = UserSession.loadRegisterBean(getContext()).userInfo.userId;
        long currentTime = System.currentTimeMillis();
        // Example: an expireSeconds of 300 gives a candidate deadline 300,000 ms from now.
        long endTime = currentTime + freeCall.expireSeconds * 1000;
        // The key includes the user id, so each account keeps its own deadline. The candidate also
        // serves as the default, so getting it back means nothing was stored yet, and it is then
        // saved. A deadline stored earlier wins, and the new expireSeconds is ignored.
        long times = PreferenceUtils.getLong(getContext(), ONE_TO_ONE_CALL_LEFT_PREFIX + user_id, endTime);
        if (times == endTime) { // 初始状态 取服务器返回的时间
            PreferenceUtils.putLong(getContext(), ONE_TO_ONE_CALL_LEFT_PREFIX + user_id, times);
        }

        final long remaining = times - System.currentTimeMillis();
        // At zero or below no countdown runs, and tv_free_time keeps the visibility set in the
        // layout.
        if (remaining > 0) {
            countDownDisposables = new CompositeDisposable();
            final TextView mTV_free_time = (TextView) findViewById(R.id.tv_free_time);
            mTV_free_time.setVisibility(View.VISIBLE);

            Observable.I(1, TimeUnit.SECONDS)
                    .dJ(remaining / 1000)
                    .ac(new RemainingTimeMapper(remaining))
                    .m(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Long>() { // 观察者
                        @Override
                        public void onNext(Long remainTimeSeconds) {
                            updateText(remainTimeSeconds);
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                            // The handle is passed to countDownDisposables.a. The text is then set
                            // at once from the whole seconds left, for example 65 for 65,400 ms,
                            // before any mapped value arrives.
                            countDownDisposables.a(d);
                            mTV_free_time.setText(String.format(getContext().getResources()
                                            .getString(R.string.str_onecall_expire),
                                    TimeUtils.formatClockSeconds(remaining / 1000)));
                        }

                        public void updateText(Long left) {
                            mTV_free_time.setText(String.format(getContext().getResources()
                                            .getString(R.string.str_onecall_expire),
                                    TimeUtils.formatClockSeconds(left)));
                        }

                        @Override
                        public void onError(Throwable e) {
                            // onError only disposes; it neither dismisses the dialog nor changes
                            // the text.
                            if (!countDownDisposables.isDisposed()) {
                                countDownDisposables.dispose();
                            }
                        }


                        @Override
                        public void onComplete() {
                            // The end of the countdown closes the dialog.
                            dismiss();
                        }
                    });
        }
    }

    /**
     * Whole seconds minus one minus the input value: 65,400 ms with input 0 gives 65 - 1 - 0 = 64,
     * and input 64 gives 0.
     */
    static Long remainingSeconds(long remaining, Long i) throws Exception {
        return remaining/ 1000 - 1 - i;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_free_call;
    }

}
