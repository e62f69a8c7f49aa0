/*
 * Login screen where the user either types a phone number or signs in through a third-party
 * provider. A phone number is accepted only when its length fits the rule for the dial code in
 * countryCodeView. That code starts from the country ISO given by PhoneInfoUtils and can be
 * replaced by a pick in PhoneNumberListActivity, which comes back through onActivityResult.
 * Tapping next waits 1.5 s and then opens VerifyActivity with the code, the number and an SMS
 * token. It also registers a local receiver that later closes this screen. Third-party login keeps
 * the chosen type in loginType, exchanges the provider's access token through UserApi, then routes
 * onward, connects messaging and records analytics.
 */
package com.telritix.quabevo.room.login;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dynamicload.framework.context.AppContextHolder;
import com.dordeno.auth.api.AuthCallbacks;
import com.dordeno.auth.core.DefaultAuthProvider;
import com.dordeno.vivashow.library.commonutils.ClickUtils;
import com.dordeno.vivashow.library.commonutils.PreferenceUtils;
import com.dordeno.vivashow.library.commonutils.ToastUtils;
import com.dordeno.xiaoying.common.MD5;
import com.telritix.quabevo.common.annotation.ImmersiveMode;
import com.telritix.quabevo.common.annotation.Type;
import com.telritix.quabevo.common.base.BaseActivity;
import com.telritix.quabevo.common.stats.Analytics;
import com.telritix.quabevo.common.user.AppConfig;
import com.telritix.quabevo.common.user.RegisterBean;
import com.telritix.quabevo.room.LocalBroadcastHelper;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.RoomNavigator;
import com.telritix.quabevo.room.helper.RongIMHelper;
import com.telritix.quabevo.room.mine.data.UserApi;
import com.telritix.quabevo.room.mine.data.UserAo;
import com.telritix.quabevo.room.start.RoomConnectionManager;
import com.vidstatus.mobile.common.service.RetrofitCallback;
import com.vivavideo.mobile.xyuserbehavior.UserBehaviorManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@ImmersiveMode(type = Type.LOGIN)
public class PhoneNumberActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code that onActivityResult matches to recognise the reply from the country list.
     */
    private final static int REQUEST_COUNTRY_CODE = 1008;

    ImageView ivBack;
    ImageView googleButton;
    ImageView facebookButton;
    LinearLayout countryCodeLayout;
    EditText phoneNumberInput;
    TextView nextButton;
    TextView countryCodeView;

    /**
     * Receiver registered after navigating to VerifyActivity. It is kept here so it can be
     * unregistered when it is replaced, when its broadcast arrives, or in onDestroy.
     */
    private BroadcastReceiver mReceiver;
    /**
     * App-specific SMS token, created only on API 26 and above and left null otherwise. It is
     * forwarded to VerifyActivity.
     */
    private String appSmsToken;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_phonenumber;
    }

    @Override
    protected void afterInject() {
        ivBack = findViewById(R.id.iv_back);
        googleButton = findViewById(R.id.iv_google);
        facebookButton = findViewById(R.id.iv_facebook);
        countryCodeLayout = findViewById(R.id.ll_country_code);
        phoneNumberInput = findViewById(R.id.et_phone_number);
        nextButton = findViewById(R.id.tv_next);
        countryCodeView = findViewById(R.id.tv_code);
        ivBack.setOnClickListener(this);
        googleButton.setOnClickListener(this);
        facebookButton.setOnClickListener(this);
        countryCodeLayout.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        // setOnClickListener makes a view clickable, so this call must come after it. This keeps
        // next disabled until updateNextButtonState accepts the input.
        nextButton.setClickable(false);
        findViewById(R.id.tv_user_agree).setOnClickListener(this);
        findViewById(R.id.tv_privacy).setOnClickListener(this);
        String countryIso = PhoneInfoUtils.getCountryIso();
        String countryCode = CountryHelper.getInstance().getCountryCode(countryIso);
        countryCodeView.setText(String.valueOf(countryCode));
        phoneNumberInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Re-checks after every edit so the next button follows the current length.
                updateNextButtonState();
            }
        });

        // The SMS token is bound to this PendingIntent, so an incoming SMS carrying the token
        // opens VerifyActivity.
        Intent intent = new Intent(this, VerifyActivity.class);
        PendingIntent pi = PendingIntent.getActivity(this, 0, intent, 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // createAppSpecificSmsToken exists only from API 26, hence the version guard.
            appSmsToken = SmsManager.getDefault().createAppSpecificSmsToken(pi);
        }
    }

    /**
     * Bolds non-empty input and enables next only when the character count lies within the range
     * for the dial code. It reads the code from countryCodeView, so it must run again whenever
     * that code changes.
     */
    private void updateNextButtonState() {
        String number = phoneNumberInput.getText().toString();
        if (TextUtils.isEmpty(number)) {
            phoneNumberInput.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        } else {
            phoneNumberInput.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }

        // Default range of 5 to 19 characters, used for any code not matched below.
        int maxLength = 19;
        int minLength = 5;
        List<String> specialCountryList = new ArrayList<>();
        specialCountryList.add("+965");
        specialCountryList.add("+968");
        specialCountryList.add("+973");
        specialCountryList.add("+974");
        String countryCode = countryCodeView.getText().toString();
        // Each matched code requires an exact length. For example, with "+91" selected, "12345"
        // has length 5 < 10 and leaves next disabled at 0.4 alpha, while a 10-character input
        // enables it.
        if (specialCountryList.contains(countryCode)) {
            maxLength = 8;
            minLength = 8;
        } else if ("+971".equals(countryCode) || "+966".equals(countryCode)) {
            maxLength = 9;
            minLength = 9;
        } else if ("+91".equals(countryCode)) {
            maxLength = 10;
            minLength = 10;
        }

        // Length counts characters as typed, with no digit filtering.
        if (TextUtils.isEmpty(number) || number.length() < minLength || number.length() > maxLength) {
            nextButton.setAlpha(0.4f);
            nextButton.setClickable(false);
        } else {
            nextButton.setAlpha(1.0f);
            nextButton.setClickable(true);
        }
    }

    /**
     * Provider type of the current third-party attempt. It is set before login starts and read
     * later by getAccountType and when the last login type is saved.
     */
    private int loginType;

    /**
     * onClick passes 25 for the Google button and 28 for the Facebook button.
     */
    private void startThirdPartyLogin(int type) {
        this.loginType = type;
        new DefaultAuthProvider().login(loginType, this, new AuthCallbacks.LoginCallback() {
            @Override
            public void onLoginSuccess(int i, Bundle bundle) {
                // The provider bundle goes on to the server exchange. The loading indicator is
                // dismissed there in onFinish, not here.
                loginWithAccessToken(bundle);
            }

            @Override
            public void onLoginCancel(int i) {
                // Cancel and error are handled alike: a failure toast, then the loading indicator
                // shown by onClick is closed.
                Toast.makeText(PhoneNumberActivity.this, R.string.str_login_failed, Toast.LENGTH_SHORT).show();
                disMissWaitLoading();
            }

            @Override
            public void onLoginError(int i, int code, String s) {
                Toast.makeText(PhoneNumberActivity.this, R.string.str_login_failed, Toast.LENGTH_SHORT).show();
                disMissWaitLoading();
            }
        });
    }

    private void loginWithAccessToken(Bundle data) {
        // getString returns null when the bundle has no such key, and that null is sent as the
        // token.
        String accessToken = data.getString("accesstoken");

        final UserAo ao = new UserAo();
        ao.accountType = getAccountType();
        ao.accessToken = accessToken;
        ao.device = RoomConnectionManager.getInstance().getDeviceId();
        String countryIso = PhoneInfoUtils.getCountryIso();
        String appId = AppConfig.resolveAppId(countryIso);
        ao.appId = appId;
        // The sign is the uppercase MD5 of appId followed by that app's secret. It is recomputed
        // for whichever appId the country ISO resolves to.
        ao.sign = MD5.md5(appId + AppConfig.getSecretFor(appId)).toUpperCase();
        ao.countryCode = countryIso;

        UserApi.loginThirdParty(ao, new RetrofitCallback<RegisterBean>() {
            @Override
            public void onSuccess(RegisterBean bean) {
                // Called before the null check because trackLoginSuccess returns early on null
                // itself.
                trackLoginSuccess(bean);
                if (bean != null) {
                    RoomNavigator.routeAfterRegister(PhoneNumberActivity.this, bean);
                    RoomConnectionManager.getInstance().connectMessageService();
                    RongIMHelper.fetchImToken();
                    finish();
                    // finish() does not end this method, so the last login type is still saved
                    // after it.
                    PreferenceUtils.putInt(AppContextHolder.getContext(), "Wafa_user_last_login", loginType);
                }
            }

            @Override
            public void onError(int i, String s) {
                super.onError(i, s);
                ToastUtils.show(mContext, s, 0);
                // The reason joins code and message, e.g. 401 and "expired" give "401:expired".
                trackLoginFailure(i + ":" + s);
            }

            @Override
            public void onFinish() {
                disMissWaitLoading();
                super.onFinish();
            }
        });
    }

    /**
     * Maps loginType to the server account type: 25 gives 4, 28 gives 1, and any other value also
     * gives 1.
     */
    private int getAccountType() {
        if (loginType == 28) {
            return 1;
        } else if (loginType == 25) {
            return 4;
        } else {
            return 1;
        }
    }

    @Override
    public void onClick(View v) {
        // Ignores rapid repeat taps so one gesture cannot start two logins or two navigations.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        if (v.equals(ivBack)) {
            finish();
        } else if (v.equals(googleButton)) {
            trackLoginClick(googleButton);
            startThirdPartyLogin(25);
            showWaitLoading();
        } else if (v.equals(facebookButton)) {
            trackLoginClick(facebookButton);
            startThirdPartyLogin(28);
            showWaitLoading();
        } else if (v.equals(countryCodeLayout)) {
            startActivityForResult(new Intent(this, PhoneNumberListActivity.class), REQUEST_COUNTRY_CODE);
        } else if (v.equals(nextButton)) {
            trackLoginClick(nextButton);
            showWaitLoading();
            // The loading indicator stays up for 1500 ms before VerifyActivity opens.
            nextButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    disMissWaitLoading();
                    Intent intent = new Intent(PhoneNumberActivity.this, VerifyActivity.class);
                    intent.putExtra("countryCode", countryCodeView.getText().toString());
                    intent.putExtra("phoneNumber", phoneNumberInput.getText().toString());
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        intent.putExtra("appSmsToken", appSmsToken);
                    }
                    startActivity(intent);
                    // Registered after VerifyActivity starts so a later finish broadcast can close
                    // this screen. Each tap replaces any earlier receiver.
                    registerFinishReceiver();
                }
            }, 1500);
        } else if (v.getId() == R.id.tv_user_agree) {
            RoomNavigator.openWebPage(this, AppConfig.serviceUrl, getString(R.string.str_user_agreement));
        } else if (v.getId() == R.id.tv_privacy) {
            RoomNavigator.openWebPage(this, AppConfig.privacyUrl, getString(R.string.str_privacy_policy));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list screen sets a result only when an item is picked. Pressing back there leaves
        // data null, so the shown code is kept; resultCode is not checked.
        if (requestCode == REQUEST_COUNTRY_CODE && data != null) {
            String stringExtra = data.getStringExtra("countryCode");
            countryCodeView.setText(stringExtra);
            // The length rule depends on the code, so the current input is re-checked against the
            // new one.
            updateNextButtonState();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where onReceive has already unregistered the receiver and
        // cleared it.
        if (mReceiver != null) {
            LocalBroadcastHelper.unRegesterLocalIntentReceiver(this, mReceiver);
            mReceiver = null;
        }
    }

    private void registerFinishReceiver() {
        // Unregistering the previous receiver first keeps at most one registered when next is
        // tapped more than once.
        if (mReceiver != null) {
            LocalBroadcastHelper.unRegesterLocalIntentReceiver(this, mReceiver);
            mReceiver = null;
        }
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("intent.action.finish.activity.self".equals(intent.getAction())) {
                    // Clearing mReceiver stops onDestroy from unregistering it a second time.
                    if (mReceiver != null) {
                        LocalBroadcastHelper.unRegesterLocalIntentReceiver(PhoneNumberActivity.this, mReceiver);
                        mReceiver = null;
                    }
                    // Skips finish when the activity is already finishing.
                    if (!PhoneNumberActivity.this.isFinishing()) {
                        PhoneNumberActivity.this.finish();
                    }
                }
            }
        };
        LocalBroadcastHelper.registerLocalIntentReceiver(this, mReceiver);
    }

    private void trackLoginClick(View view) {
        HashMap<String, String> map = new HashMap<>();
        // The source label is "GP", "FB" or "phone" for the three login views, and an empty string
        // for any other view.
        String source = view.equals(googleButton) ? "GP" :
                view.equals(facebookButton) ? "FB" :
                        view.equals(nextButton) ? "phone" : "";
        map.put("source", source);
        Analytics.getInstance().onKVEvent(this, "Quabevo_login_click", map);
    }

    private void trackLoginSuccess(RegisterBean bean) {
        // Nothing is tracked without user info, so a null bean or a null userInfo records no
        // event.
        if (bean == null || bean.userInfo == null) {
            return;
        }

        HashMap<String, String> map = new HashMap<>();
        // isRegister 0 is reported as "first"; any other value is reported as "active".
        map.put("behavior", bean.userInfo.isRegister == 0 ? "first" : "active");
        map.put("source", bean.userInfo.source);
        map.put("device", RoomConnectionManager.getInstance().getDeviceId());
        Analytics.getInstance().onKVEvent(this, "Page_Quabevo_login_success", map);
        // The user id is converted to a string to serve as the behaviour-tracking unique ID.
        UserBehaviorManager.get().setUserUniqueID(mContext, String.valueOf(bean.userInfo.id));
    }

    private void trackLoginFailure(String reason) {
        HashMap<String, String> map = new HashMap<>();
        map.put("device", RoomConnectionManager.getInstance().getDeviceId());
        map.put("reason", reason);
        Analytics.getInstance().onKVEvent(this, "Page_Quabevo_login_failed", map);
    }
}
