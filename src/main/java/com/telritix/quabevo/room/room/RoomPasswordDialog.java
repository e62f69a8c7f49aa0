/*
 * A dialog that collects a six-character room password through a VerifyCodeEditText and hands it
 * to listeners. init runs from afterInject to find the views and attach the input listener. That
 * listener greys out and disables the confirm button while the field does not hold exactly six
 * characters, and enables it only once the field reports a complete code. Both the confirm and
 * close buttons report the current code to the confirm listener. Close then dismisses the dialog,
 * while confirm leaves dismissal to the caller.
 */
package com.telritix.quabevo.room.room;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dordeno.vivashow.library.commonutils.ClickUtils;
import com.telritix.quabevo.common.widget.BaseDialog2;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.login.VerifyCodeEditText;

public class RoomPasswordDialog extends BaseDialog2 implements View.OnClickListener {
    private VerifyCodeEditText codeInput;
    ImageView ivClose;
    TextView confirmButton;
    TextView titleView;
    private View rootView;
    /**
     * Receives taps on both buttons; the View argument tells confirm apart from close.
     */
    private OnPasswordConfirmListener confirmListener;
    /**
     * Notified only when the input reports a complete code, not on every keystroke.
     */
    private OnPasswordChangedListener inputListener;


    public RoomPasswordDialog(@NonNull Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void afterInject() {
        init();
    }
    @Override
    protected int getLayoutId() {
        return R.layout.haya_room_pwd_enter_dialog;
    }


    private void init() {
        ivClose = findViewById(R.id.iv_close);
        confirmButton = findViewById(R.id.tv_confirm);
        titleView = findViewById(R.id.tv_title);
        ivClose.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        //输入键盘监听
        codeInput = findViewById(R.id.et_pwd);
        codeInput.setOnInputListener(new VerifyCodeEditText.OnInputListener() {
            @Override
            public void onTextChanged2(CharSequence charSequence, int i, int i1, int i2) {
                // Reads the field's full contents, not the changed slice passed in the arguments,
                // so any edit that leaves other than six characters disables the button.
                String codes = codeInput.getCodes();
                // 未输满6位时按钮置灰且不可点击
                if (TextUtils.isEmpty(codes) || codes.length() != 6) {
                    confirmButton.setBackgroundResource(R.drawable.live_haya_button_uncheck_bg);
                    confirmButton.setTextColor(mContext.getResources().getColor(R.color.white_50));
                    confirmButton.setClickable(false);
                }
            }

            @Override
            public void onCodeComplete(String code) {
                //6位密码输入完成
                if (TextUtils.isEmpty(code) || code.length() != 6) {
                    confirmButton.setBackgroundResource(R.drawable.live_haya_button_uncheck_bg);
                    confirmButton.setTextColor(mContext.getResources().getColor(R.color.white_50));
                    confirmButton.setClickable(false);
                } else {
                    confirmButton.setTextColor(mContext.getResources().getColor(R.color.white));
                    confirmButton.setBackgroundResource(R.drawable.live_haya_button_bg);
                    confirmButton.setClickable(true);
                }
                // Fires even when the completed code failed the length check, so this listener may
                // receive an empty or short code.
                if (inputListener != null) {
                    inputListener.onCodeChanged(code);
                }
            }
        });

    }

    /**
     * Depends on init having assigned titleView, so call it only after afterInject has run.
     */
    public void setTitle(String title) {
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setTitle(int textId) {
        titleView.setText(textId);
        titleView.setVisibility(View.VISIBLE);
    }


    /**
     * Does nothing if the input view has not been found yet.
     */
    public void clearCode() {
        if (codeInput != null) {
            codeInput.clear();
        }
    }

    public void setOnConfirmListener(OnPasswordConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public void setOnInputListener2(OnPasswordChangedListener inputListener) {
        this.inputListener = inputListener;
    }

    @Override
    public void onClick(View v) {
        // Taps that ClickUtils treats as a fast double click are dropped, so one press does not
        // invoke the listener twice.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        if (v.equals(confirmButton)) {
            if (confirmListener != null) {
                confirmListener.onConfirm(v, codeInput.getCodes());
            }
        } else if (v.equals(ivClose)) {
            if (confirmListener != null) {
                confirmListener.onConfirm(v, codeInput.getCodes());
            }
            dismiss();
        }

    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public interface OnPasswordConfirmListener {
        void onConfirm(View v, String verifyCode);
    }

    public interface OnPasswordChangedListener {
        void onCodeChanged(String code);
    }
}
