/*
 * Editor for a room's name, passed in as a RoomAo extra named "roomAo", with a counter out of 24
 * characters. The save button turns on only when the name is non-empty and differs from
 * roomAo.title. Saving writes the name into that RoomAo and sends it with RoomApi.fetchRoomInfo;
 * on success it posts a type 2 RoomInfoUpdateBean carrying the new name and finishes. Each resume
 * posts a ShowKeyboardRunnable with a 500 ms delay, which calls back into showKeyboard.
 */
package com.telritix.quabevo.room.room.updateinfo;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.dordeno.vivashow.library.commonutils.ToastUtils;
import com.telritix.quabevo.common.base.BaseActivity;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.room.data.Ao.RoomAo;
import com.telritix.quabevo.room.room.data.EventBusBean.RoomInfoUpdateBean;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

public class RoomNameUpdateActivity extends BaseActivity implements View.OnClickListener {
    private EditText nameEdit;
    private TextView saveButton;
    private TextView lengthLimitText;
    private RoomAo roomAo;
    private InputMethodManager inputMethodManager;

    @Override
    protected int getLayoutId() {
        return R.layout.haya_activity_room_name_update;
    }

    @Override
    protected void afterInject() {
        super.afterInject();
        if (getIntent() != null && getIntent().getExtras() != null) {
            // The intent must carry a RoomAo with a non-null title, because bindName and the
            // watcher call methods on it.
            roomAo = (RoomAo) getIntent().getExtras().get("roomAo");
        }
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        saveButton = findViewById(R.id.tv_save_name);
        lengthLimitText = findViewById(R.id.tv_length_limit);
        nameEdit = findViewById(R.id.et_room_name);
        nameEdit.requestFocus();
        findViewById(R.id.iv_back).setOnClickListener(this);
        saveButton.setOnClickListener(this);
        bindName();
        // Filling the name before adding the watcher keeps the prefill from running it.
        nameEdit.addTextChangedListener(getWatcher());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posts to a fresh Handler on the current thread; the runnable holds this activity until
        // it runs.
        new Handler().postDelayed(new ShowKeyboardRunnable(this), 500);
    }

    /**
     * Package-private so ShowKeyboardRunnable in the same package can call it.
     */
    final void showKeyboard() {
        inputMethodManager.showSoftInput(nameEdit, 0);
    }

    @Override
    public void onClick(View view) {
        if (R.id.iv_back == view.getId()) {
            hideKeyboard();
            finish();
        } else if (R.id.tv_save_name == view.getId()) {
            hideKeyboard();
            // The name goes into the intent's RoomAo before the request, so after a failed save
            // roomAo.title holds the unsaved name and the watcher compares against it.
            roomAo.title = nameEdit.getText().toString();
            RoomApi.fetchRoomInfo(roomAo, new RetrofitCallback<Map>() {
                @Override
                public void onSuccess(Map map) {
                    ToastUtils.showResToast(mContext, R.string.str_update_room_name, 0);
                    RoomInfoUpdateBean roomInfoUpdateBean = new RoomInfoUpdateBean();
                    roomInfoUpdateBean.type = 2;
                    roomInfoUpdateBean.roomName = nameEdit.getText().toString();
                    EventBus.getDefault().post(roomInfoUpdateBean);
                    finish();
                }

                @Override
                public void onError(int code, String errorMsg) {
                    super.onError(code, errorMsg);
                    ToastUtils.showToast(mContext, errorMsg, 0);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void hideKeyboard() {
        if (inputMethodManager.isActive()) {
            nameEdit.requestFocus();
            inputMethodManager.hideSoftInputFromWindow(
                    nameEdit.getWindowToken(),
                    0);
        }
    }

    private void bindName() {
        nameEdit.setText(roomAo.title);
        // Shows the starting count; for example, "Lounge" gives "6/24".
        lengthLimitText.setText(roomAo.title.length() + "/" + 24);
    }

    private TextWatcher getWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String name = nameEdit.getText().toString();
                // Save is disabled for an empty name or one equal to roomAo.title. With the title
                // "Lounge", typing "Lounge" disables it, while "Lounge 2" enables it and shows
                // "8/24".
                if (roomAo.title.equals(name) || name.length() == 0) {
                    saveButton.setBackgroundResource(R.drawable.haya_room_name_unsave_bg);
                    saveButton.setTextColor(getResources().getColor(R.color.color_66ffffff));
                    saveButton.setClickable(false);
                } else {
                    saveButton.setBackgroundResource(R.drawable.haya_room_join_bg);
                    saveButton.setTextColor(getResources().getColor(R.color.white));
                    saveButton.setClickable(true);
                }
                lengthLimitText.setText(name.length() + "/" + 24);
            }
        };
    }
}
