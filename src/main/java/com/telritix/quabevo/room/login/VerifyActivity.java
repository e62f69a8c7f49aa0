/*
 * Runs phone-number sign-in by SMS code. afterInject reads the country code, phone number and SMS
 * token from the launching intent, asks the server to send a code and starts a 60-second resend
 * countdown. A complete code entered in the input triggers register(1), and a tap on the verify
 * button triggers register(2); both submit the code as a login. On success the activity routes
 * onward, broadcasts a finish signal, connects the messaging services and closes itself.
 * isSendAgainNeedBlock is set by a send error and read by the countdown and the click handler, so
 * together they decide whether the resend control can come back. onNewIntent fills the input from
 * an SMS delivered in a new intent.
 */
package com.telritix.quabevo.room.login;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.CountDownTimer;
import android.provider.Telephony;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dynamicload.framework.context.AppContextHolder;
import com.dordeno.vivashow.library.commonutils.ToastUtils;
import com.dordeno.vivashow.library.commonutils.ClickUtils;
import com.dordeno.vivashow.library.commonutils.PreferenceUtils;
import com.dordeno.xiaoying.common.MD5;
import com.telritix.quabevo.common.annotation.ImmersiveMode;
import com.telritix.quabevo.common.annotation.Type;
import com.telritix.quabevo.common.base.BaseActivity;
import com.telritix.quabevo.common.stats.Analytics;
import com.telritix.quabevo.common.user.AppConfig;
import com.telritix.quabevo.common.user.RegisterBean;
import com.telritix.quabevo.room.FinishActivityBroadcasts;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.RoomNavigator;
import com.telritix.quabevo.room.helper.RongIMHelper;
import com.telritix.quabevo.room.mine.data.MessageCodeAo;
import com.telritix.quabevo.room.mine.data.UserAo;
import com.telritix.quabevo.room.mine.data.UserApi;
import com.telritix.quabevo.room.start.RoomConnectionManager;
import com.vidstatus.mobile.common.service.RetrofitCallback;
import com.selterel.grow.remoteconfig.RemoteConfigImpl;
import com.vivavideo.mobile.xyuserbehavior.UserBehaviorManager;

import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@ImmersiveMode(type = Type.LOGIN)
public class VerifyActivity extends BaseActivity implements View.OnClickListener {
    VerifyCodeEditText codeInput;
    TextView phoneNumberView;
    TextView sendAgainView;
    TextView verifyButton;
    ImageView ivBack;

    /**
     * Sent with the code request only when the remote config flag allows it; otherwise the request
     * carries null.
     */
    String appSmsToken;

    String phoneNumber;
    String countryCode;
    /**
     * Once true it is never reset here, so resending stays disabled for the rest of this
     * activity's life.
     */
    boolean isSendAgainNeedBlock = false;
    /**
     * Only one timer is kept; startCountDown cancels the previous one before replacing it.
     */
    CountDownTimer countDownTimer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_verify;
    }

    @Override
    protected void afterInject() {
        countryCode = getIntent().getStringExtra("countryCode");
        phoneNumber = getIntent().getStringExtra("phoneNumber");
        appSmsToken = getIntent().getStringExtra("appSmsToken");
        getIntent().getStringExtra("msg");
        verifyButton = findViewById(R.id.tv_verify);
        sendAgainView = findViewById(R.id.tv_send_again);
        ivBack = findViewById(R.id.iv_back);
        phoneNumberView = findViewById(R.id.tv_phone_number);
        verifyButton.setOnClickListener(this);
        verifyButton.setClickable(false);
        sendAgainView.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        phoneNumberView.setText(countryCode + " " + phoneNumber);

        codeInput = findViewById(R.id.et_verify);
        // The two callbacks split the work: text changes can only disable the button, and only
        // onCodeComplete can enable it and submit.
        codeInput.setOnInputListener(new VerifyCodeEditText.OnInputListener() {
            @Override
            public void onTextChanged2(CharSequence s, int start, int before, int count) {
                String codes = codeInput.getCodes();
                // Any change that leaves fewer or more than 6 characters greys the button out
                // again, for example after deleting one digit.
                if (TextUtils.isEmpty(codes) || codes.length() != 6) {
                    verifyButton.setAlpha(0.4F);
                    verifyButton.setClickable(false);
                }
            }

            @Override
            public void onCodeComplete(String text) {
                // Accepts 5 to 19 characters, so a 6-digit code passes, enables the button and
                // submits right away, tagged as the automatic path.
                if (!TextUtils.isEmpty(text) && (text.length() >= 5 && text.length() <= 19)) {
                    verifyButton.setAlpha(1.0F);
                    verifyButton.setClickable(true);
                    register(1);
                } else {
                    verifyButton.setAlpha(0.4F);
                    verifyButton.setClickable(false);
                }
            }
        });
        // The code is requested as soon as the screen opens, and the countdown keeps the resend
        // control disabled for the first 60 seconds.
        sendMessageCode();
        startCountDown();


    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            //Android 4.4 及以上
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Each message in the intent is parsed in turn, so a later message that also
                // matches overwrites the input set by an earlier one.
                SmsMessage[] msgs = Telephony.Sms.Intents.getMessagesFromIntent(intent);
                String phoneNumber="";

                if (msgs != null && msgs.length > 0) {
                    for (SmsMessage sms : msgs) {
                        phoneNumber = sms.getDisplayMessageBody();
                        if (!TextUtils.isEmpty(phoneNumber)) {
                            // For a body such as "Your code: 123456, valid", splitting on ":"
                            // gives " 123456, valid" and splitting on "," gives " 123456".
                            // Splitting that on whitespace gives an empty first element and
                            // "123456", so index 1 holds the code.
                            String[] split = phoneNumber.split(":");
                            if (split.length > 1){
                                String[]  splits = split[1].split(",");
                                if (splits != null){
                                    String[] code = splits[0].split("\\s+");
                                    if (code.length > 1){
                                        String  smsCode = code[1];
                                        // Create a ClipData object
                                        ClipData clipData = ClipData.newPlainText("", smsCode);
                                        // Get the ClipboardManager and set the primary clip
                                        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                        clipboardManager.setPrimaryClip(clipData);
                                        // The code goes both to the clipboard and straight into
                                        // the input, which can then fire onCodeComplete.
                                        codeInput.setText(smsCode);
                                    }

                                }
                            }
                        }
                    }

                }


            }
        } catch (Exception e) {
            // Any parsing or intent error is only printed, leaving the input unchanged.
            e.printStackTrace();
        }
    }

    /**
     * Returns the first run of digits, for example "123456" from "code 123456 ok", or an empty
     * string when the text has none.
     */
    public String extractDigits(String text) {
        Pattern pattern = Pattern.compile("\\d+");
        Matcher matcher = pattern.matcher(text);
        if (matcher.find()) {
            return matcher.group(0); // 返回第一个匹配的数字序列
        } else {
            return ""; // 如果没有找到数字序列，则返回空字符串
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // 获取粘贴板的ClipData
        clipboardManager.getPrimaryClip();

    }

    @Override
    protected void onDestroy() {
        // Stops pending ticks so the timer does not update views after the activity is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Ignores rapid repeat taps so a double tap cannot send two login or code requests.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        if (v.equals(verifyButton)) {
            register(2);
        } else if (v.equals(sendAgainView)) {
            // A blocked resend returns before clearing the input, so the typed code is kept.
            if (isSendAgainNeedBlock) {
                return;
            }
            // Clears the old code before requesting a new one, which also disables the verify
            // button through the input listener.
            codeInput.clear();
            sendMessageCode();
            startCountDown();
        } else if (v.equals(ivBack)) {
            finish();
        }
    }

    private void sendMessageCode() {
        MessageCodeAo ao = new MessageCodeAo();
        String countryIso = PhoneInfoUtils.getCountryIso();
        String appId = AppConfig.resolveAppId(countryIso);
        ao.appId = appId;
        String secret = AppConfig.getSecretFor(appId);
        String signRaw = appId + secret;
        // The sign is the uppercase MD5 hex of appId followed directly by its secret; register
        // builds the same value.
        ao.sign = MD5.md5(signRaw).toUpperCase();
        String target = phoneNumber;
        // A null or empty number is passed through unchanged, because trim would fail on null.
        if (!TextUtils.isEmpty(phoneNumber)) {
            target = phoneNumber.trim();
        }
        ao.phone = target;
        ao.zone = countryCode;

        // From API 24 the first locale of the locale list is used, and before that the single
        // configuration locale; only the language part is sent.
        Locale locale = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                AppContextHolder.getContext().getResources().getConfiguration().getLocales().get(0) :
                AppContextHolder.getContext().getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        ao.lang = language;

        try {
            String sms_android8_open_release = RemoteConfigImpl.getInstance().getString("sms_android8_open_release");
            // The SMS token is included only when the flag is exactly "OPEN"; any other value, or
            // an exception while reading config, sends null.
            if ("OPEN".equals(sms_android8_open_release)) {
                ao.smsToken = appSmsToken;
            } else {
                ao.smsToken = null;
            }
        } catch (Exception e) {
            ao.smsToken = null;
        }
        String deviceId = RoomConnectionManager.getInstance().getDeviceId();
        ao.device = deviceId;
        Analytics.getInstance().logEvent("Haya_send_message_code");
        UserApi.sendMessage(ao, new RetrofitCallback<Object>() {
            @Override
            public void onSuccess(final Object response) {
                Toast.makeText(VerifyActivity.this, R.string.str_message_code_send_success, Toast.LENGTH_SHORT).show();
                Analytics.getInstance().logEvent("Haya_send_message_code_success");
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                Analytics.getInstance().logEvent("Haya_send_message_code_failed", "reason", msg);
                // This error code turns off resending for good: the flag stops the countdown from
                // restoring the control, and the text and colour are set to the disabled state.
                if (code == 30010604) {
                    isSendAgainNeedBlock = true;
                    sendAgainView.setClickable(false);
                    sendAgainView.setText(R.string.str_sent_it_again);
                    sendAgainView.setTextColor(getResources().getColor(R.color.color_bdbdbd));
                }
                // This chain runs even after the block above, so code 30010604 also shows the
                // server's message as a toast.
                if (code == 30010605) {
                    Toast.makeText(VerifyActivity.this, getString(R.string.str_failed_to_send_code), Toast.LENGTH_SHORT).show();
                } else if (code == 30010606) {
                    Toast.makeText(VerifyActivity.this, getString(R.string.str_invalid_mobile_phone_number), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(VerifyActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void register(int from) {
        showWaitLoading();
        // Trims the phone number the same way as sendMessageCode so the login uses the number the
        // code was sent to.
        final String countryPhone = TextUtils.isEmpty(phoneNumber) ? phoneNumber : phoneNumber.trim();
        String code = codeInput.getCodes();

        UserAo ao = new UserAo();
        // Account type 5 with the entered SMS code in accessToken makes this a phone-code login
        // through the third-party login endpoint.
        ao.accountType = 5;
        ao.accessToken = code;
        String deviceId = RoomConnectionManager.getInstance().getDeviceId();
        ao.device = deviceId;
        ao.phone = countryPhone;
        ao.zone = countryCode;

        String countryIso = PhoneInfoUtils.getCountryIso();
        String appId = AppConfig.resolveAppId(countryIso);
        ao.appId = appId;
        String secret = AppConfig.getSecretFor(appId);
        String signRaw = appId + secret;
        ao.sign = MD5.md5(signRaw).toUpperCase();
        ao.countryCode = countryIso;
        // from is 1 for the automatic submit from onCodeComplete and 2 for a button tap, logged as
        // "auto" or "click".
        Analytics.getInstance().logEvent("Haya_input_message_code", "type", from == 1 ? "auto" : "click");
        UserApi.loginThirdParty(ao, new RetrofitCallback<RegisterBean>() {
            @Override
            public void onSuccess(RegisterBean bean) {
                // Tracking runs before the null check; with a null bean trackLoginSuccess does
                // nothing and no navigation happens.
                trackLoginSuccess(bean);
                if (null != bean) {
                    Analytics.getInstance().logEvent("Haya_input_message_code_success");
                    disMissWaitLoading();
                    RoomNavigator.routeAfterRegister(VerifyActivity.this, bean);
                    FinishActivityBroadcasts.send(VerifyActivity.this);
                    RoomConnectionManager.getInstance().connectMessageService();
                    RongIMHelper.fetchImToken();
                    // finish() does not stop this method, so the last-login preference below is
                    // still written with value 0.
                    finish();
                    // 上次登录方式
                    PreferenceUtils.putInt(AppContextHolder.getContext(), "Wafa_user_last_login",
                            0);
                }
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                Analytics.getInstance().logEvent("Haya_input_message_code_failed", "reason", msg);
                disMissWaitLoading();
                // A rejected code greys the button and clears the input so the user must type or
                // receive a fresh code; other errors just show the server message.
                if (code == 30010601) {
                    if (verifyButton != null) {
                        verifyButton.setAlpha(0.4F);
                        verifyButton.setClickable(false);
                        codeInput.clear();
                    }
                    Toast.makeText(VerifyActivity.this, R.string.str_message_code_verify_fail, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(VerifyActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
                // The failure reason combines code and message, for example "30010601:" followed
                // by the server text.
                trackLoginFailed(code + ":" + msg);
            }

            @Override
            public void onException(Throwable t) {
                super.onException(t);
                disMissWaitLoading();
                // Network failures dismiss the loader and show a generic error, without sending a
                // login-failed tracking event.
                ToastUtils.show(R.string.str_network_error);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                disMissWaitLoading();
            }
        });
    }

    private void startCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Runs 60000 ms with 1000 ms ticks; a tick with 45000 ms left shows "45s" through integer
        // division.
        countDownTimer = new CountDownTimer(60000L, 1000L) {
            @Override
            public void onTick(long remain) {
                if (!isSendAgainNeedBlock) {
                    String time = remain / 1000L + "s";
                    sendAgainView.setText(getString(R.string.str_sent_it_again_ex, time));
                }
            }

            @Override
            public void onFinish() {
                // When the send error has already blocked resending, the timer ends without
                // re-enabling the control.
                if (!isSendAgainNeedBlock) {
                    sendAgainView.setClickable(true);
                    sendAgainView.setText(R.string.str_sent_it_again);
                    sendAgainView.setTextColor(getResources().getColor(R.color.color_25d4d0));
                }
                cancel();
            }
        }.start();
        // The control is disabled and greyed at once, before the first tick, so it cannot be
        // tapped during the countdown.
        sendAgainView.setClickable(false);
        sendAgainView.setTextColor(getResources().getColor(R.color.color_bdbdbd));
    }

    private void trackLoginSuccess(RegisterBean registerBean) {
        if (registerBean != null && registerBean.userInfo != null) {
            HashMap<String, String> event = new HashMap<>();
            // isRegister 0 is reported as "first" and any other value as "active".
            event.put("behavior", registerBean.userInfo.isRegister == 0 ? "first" : "active");
            event.put("source", registerBean.userInfo.source);
            event.put("device", RoomConnectionManager.getInstance().getDeviceId());
            Analytics.getInstance().onKVEvent(this, "Page_Quabevo_login_success", event);

            String userId = String.valueOf(registerBean.userInfo.id);
            // Links later behaviour tracking to the signed-in user's id.
            UserBehaviorManager.get().setUserUniqueID(mContext, userId);
        }

    }


    private void trackLoginFailed(String reason) {
        HashMap<String, String> event = new HashMap<>();
        event.put("device", RoomConnectionManager.getInstance().getDeviceId());
        event.put("reason", reason);
        Analytics.getInstance().onKVEvent(this, "Page_Quabevo_login_failed", event);
    }
}
