/*
 * A report screen where the user picks one of four reasons, may type a description, and submits a
 * report on another user. afterInject reads the intent extras, binds the views, preselects the
 * first reason and installs the listeners. Each reason click checks one option through
 * selectReason and sets `type`, which reportUser later sends as the report code. submitReport
 * branches on the `reportType` extra. For 3 it only closes the room screens after a delay. For 1
 * it sends a popular-user record first and then the report. Any other value sends the report
 * directly.
 */
package com.telritix.quabevo.room.room.report;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.dordeno.vivashow.library.commonutils.ToastUtils;
import com.telritix.quabevo.common.ActivityTracker;
import com.telritix.quabevo.common.base.BaseActivity;
import com.telritix.quabevo.common.user.AppConfig;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.common.util.ThreadUtils;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.room.RoomManager;
import com.telritix.quabevo.room.room.RoomStateManager;
import com.telritix.quabevo.room.room.data.Ao.CollectUserPopularAo;
import com.telritix.quabevo.room.room.data.Ao.ReportUserAo;
import com.telritix.quabevo.room.room.data.RoomRepository;
import com.telritix.quabevo.room.room.main.RoomActivity;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ReportActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Reason code sent as ReportUserAo.type. The reason listeners set it to 2, 1, 4 and 3 for
     * options one to four, and afterInject starts it at 2 to match the preselected first option.
     */
    private int type;

    private String userId;
    private String reportUserId;

    private CheckedTextView reasonOption1;
    private CheckedTextView reasonOption2;
    private CheckedTextView reasonOption3;
    private CheckedTextView reasonOption4;

    private InputMethodManager inputMethodManager;

    protected EditText contentEditText;
    private TextView lengthLimitText;
    private TextView submitText;
    private TextView contactText;

    /**
     * Comes from the "reportType" extra, which defaults to 1 when the extra is absent. If
     * getIntent() returns null it stays 0, so submitReport takes its final branch.
     */
    private int reportType;

    /**
     * Holds the four options in on-screen order so selectReason can check one of them by index. It
     * is filled in afterInject before the first selectReason call.
     */
    private List<CheckedTextView> list = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.haya_activity_report;
    }

    @Override
    protected void afterInject() {
        super.afterInject();

        Intent intent = getIntent();
        // Without an intent, userId and reportUserId stay null and are sent as such by reportUser.
        if (intent != null) {
            userId = getIntent().getStringExtra("userId");
            reportUserId = getIntent().getStringExtra("reportUserId");
            reportType = getIntent().getIntExtra("reportType", 1);
        }

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        findViewById(R.id.iv_back).setOnClickListener(this);

        contentEditText = findViewById(R.id.et_report_content);
        lengthLimitText = findViewById(R.id.tv_length_limit);
        submitText = findViewById(R.id.tv_submit);
        reasonOption1 = findViewById(R.id.ctv_1);
        reasonOption2 = findViewById(R.id.ctv_2);
        reasonOption3 = findViewById(R.id.ctv_3);
        reasonOption4 = findViewById(R.id.ctv_4);
        contactText = findViewById(R.id.tv_contact);

        list.add(reasonOption1);
        list.add(reasonOption2);
        list.add(reasonOption3);
        list.add(reasonOption4);

        // Preselecting keeps the checked option and `type` consistent, so a submit without any tap
        // sends code 2.
        selectReason(0);
        this.type = 2;

        // The contact text is picked by AppConfig.isIndiaApp() between two string resources.
        contactText.setText(getString(AppConfig.isIndiaApp() ? R.string.str_contact_us_india : R.string.str_contact_us));

        initListener();
    }

    private void initListener() {
        reasonOption1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectReason(0);
                type = 2;
            }
        });

        reasonOption2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectReason(1);
                type = 1;
            }
        });

        reasonOption3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectReason(2);
                type = 4;
            }
        });

        reasonOption4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectReason(3);
                type = 3;
            }
        });

        contentEditText.addTextChangedListener(getWatcher());

        submitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitReport();
            }
        });
    }

    private void submitReport() {
        // Only reportType 3 skips reportUser. After 1000 ms, ReportFinishTask calls
        // finishAfterReport on this activity.
        if (reportType == 3) {
            ThreadUtils.runDelayed(new ReportFinishTask(this), 1000);
        } else if (reportType == 1) {
            CollectUserPopularAo ao = new CollectUserPopularAo();
            ao.userId = UserSession.getUserId();
            ao.behaviorType = 1;
            ao.beExposureAppId = AppConfig.getAppId();
            ao.beExposureUserId = reportUserId;
            // reportUser runs only from onSuccess, so the report is sent after collectPopularUser
            // succeeds.
            RoomRepository.getInstance().collectPopularUser(ao, new RetrofitCallback<Object>() {
                @Override
                public void onSuccess(Object o) {
                    reportUser();
                }
            });
        } else {
            reportUser();
        }
    }

    // Leaves the current room and closes the room screen before finishing.
    final void finishAfterReport() {
        // Leaving the room and closing RoomActivity happen only when room data and its request
        // both exist. The toast, keyboard hiding and finish happen either way.
        RoomStateManager rm = RoomManager.getInstance().getRoomData();
        if (rm != null && rm.getRoomInfoRequest() != null) {
            RoomManager.getInstance().leaveRoom(this, rm.getRoomInfoRequest());
            ActivityTracker.getInstance().finishActivityOfClass(RoomActivity.class);
        }
        ToastUtils.show(R.string.str_report_successfully);
        hideKeyboard();
        finish();

        // Records RoomManager's current room id through ReportUtils after leaveRoom has been
        // called.
        ReportUtils.Companion.appendReportRoomId(RoomManager.getInstance().getCurrentRoomId());
    }

    /**
     * Builds the report from the intent ids, the chosen reason code and the typed description,
     * which may be empty, and sends it through ReportApi.submitReport. The screen stays open until
     * the request succeeds.
     */
    public void reportUser() {
        ReportUserAo ao = new ReportUserAo();
        ao.userId = userId;
        ao.reportUserId = reportUserId;
        ao.type = type;
        ao.description = contentEditText.getText().toString();
        ReportApi.submitReport(ao, new RetrofitCallback<Map>() {
            @Override
            public void onSuccess(Map o) {
                if (ReportActivity.this.reportType == 1) {
                    // Only for reportType 1, the string event "check_voice_card_user_list" is
                    // posted on EventBus before the screen closes.
                    EventBus.getDefault().post("check_voice_card_user_list");
                }
                ToastUtils.show(R.string.str_report_successfully);
                hideKeyboard();
                finish();
            }
        });
    }

    /**
     * Checks the option at `position` and unchecks all the others. For example, 2 leaves only the
     * third option checked, and a value outside 0..3 unchecks every option.
     */
    private void selectReason(int position) {
        for (int i = 0; i < list.size(); i++) {
            if (position == i) {
                list.get(i).setChecked(true);
            } else {
                list.get(i).setChecked(false);
            }
        }
    }

    private TextWatcher getWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Updates the counter on each edit. For example, 37 characters show "37/120". The
                // counter turns red only at exactly 120 characters and is grey at any other
                // length.
                String content = contentEditText.getText().toString();
                lengthLimitText.setText(content.length() + "/120");
                if (content.length() == 120) {
                    lengthLimitText.setTextColor(getResources().getColor(R.color.color_ff0000));
                } else {
                    lengthLimitText.setTextColor(getResources().getColor(R.color.color_95949C));
                }
            }
        };
    }

    @Override
    public void onClick(View v) {
        if (R.id.iv_back == v.getId()) {
            hideKeyboard();
            finish();
        }
    }

    private void hideKeyboard() {
        // The edit text takes focus first so that its window token is the one used to hide the
        // keyboard.
        if (inputMethodManager.isActive()) {
            contentEditText.requestFocus();
            inputMethodManager.hideSoftInputFromWindow(contentEditText.getWindowToken(), 0);
        }
    }
}
