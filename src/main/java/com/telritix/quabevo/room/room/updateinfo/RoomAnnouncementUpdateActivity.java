/*
 * Full-screen editor for a room announcement passed in as a RoomAo extra named "roomAo".
 * afterInject finds the views, prefills the text, and only then attaches a watcher that enables
 * save for non-empty text that differs from the RoomAo's announcement. Save writes the text into
 * that RoomAo and sends it with RoomApi.fetchRoomInfo; on success it posts a type 5
 * RoomInfoUpdateBean and finishes. The keyboard is requested 500 ms after each resume through a
 * shared Handler that onDestroy clears.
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

public class RoomAnnouncementUpdateActivity extends BaseActivity implements View.OnClickListener {
    private EditText announcementEdit;
    private TextView saveButton;
    private TextView lengthLimitText;
    private RoomAo roomAo;
    private InputMethodManager inputMethodManager;
    /**
     * Kept as a field so onDestroy can drop a keyboard request still pending when the screen
     * closes.
     */
    private final Handler handler = new Handler();

    @Override
    protected int getLayoutId() {
        return R.layout.haya_activity_room_announcement_update;
    }

    @Override
    protected void afterInject() {
        super.afterInject();
        if (getIntent() != null && getIntent().getExtras() != null) {
            // The intent must carry a RoomAo under "roomAo", because bindAnnouncement, save and
            // the watcher all dereference roomAo.
            roomAo = (RoomAo) getIntent().getExtras().get("roomAo");
        }
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        saveButton = findViewById(R.id.tv_save_name);
        lengthLimitText = findViewById(R.id.tv_length_limit);
        announcementEdit = findViewById(R.id.et_room_name);
        announcementEdit.requestFocus();
        findViewById(R.id.iv_back).setOnClickListener(this);
        saveButton.setOnClickListener(this);
        // The prefill runs before the watcher is added, so the save button keeps its layout state
        // until the first edit.
        bindAnnouncement();

        announcementEdit.addTextChangedListener(getWatcher());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume posts one more delayed request to show the keyboard for the field.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                inputMethodManager.showSoftInput(announcementEdit, 0);
            }
        }, 500);
    }

    @Override
    public void onClick(View view) {
        if (R.id.iv_back == view.getId()) {
            hideKeyboard();
            finish();
        } else if (R.id.tv_save_name == view.getId()) {
            hideKeyboard();
            // The text is written into the intent's RoomAo before the request, so after a failed
            // save the watcher compares against this unsaved text.
            roomAo.announcement = announcementEdit.getText().toString();
            RoomApi.fetchRoomInfo(roomAo, new RetrofitCallback<Map>() {
                @Override
                public void onSuccess(Map map) {
                    // The success toast reuses the room-name string resource.
                    ToastUtils.showResToast(mContext, R.string.str_update_room_name, 0);
                    RoomInfoUpdateBean roomInfoUpdateBean = new RoomInfoUpdateBean();
                    roomInfoUpdateBean.type = 5;
                    roomInfoUpdateBean.announcement = announcementEdit.getText().toString();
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
        // Passing null removes every pending runnable on this handler, so a queued keyboard
        // request cannot run after destroy.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void hideKeyboard() {
        if (inputMethodManager.isActive()) {
            announcementEdit.requestFocus();
            inputMethodManager.hideSoftInputFromWindow(
                    announcementEdit.getWindowToken(),
                    0);
        }
    }

    /**
     * setText with a null announcement leaves the field empty. The cursor and counter are set only
     * for a non-null announcement, so otherwise the counter keeps its layout text.
     */
    private void bindAnnouncement() {
        announcementEdit.setText(roomAo.announcement);
        if (roomAo.announcement != null) {
            announcementEdit.setSelection(roomAo.announcement.length());
            lengthLimitText.setText(roomAo.announcement.length() + "/" + 100);
        }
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
                String announcement = announcementEdit.getText().toString();
                // Calling equals on the field text is null-safe because toString never returns
                // null, so a null roomAo.announcement leaves save enabled for any non-empty text.
                // For example, stored "Sale" with text "Sales" enables save and shows "5/100".
                if (announcement.equals(roomAo.announcement) || announcement.length() == 0) {
                    saveButton.setBackgroundResource(R.drawable.haya_room_name_unsave_bg);
                    saveButton.setTextColor(getResources().getColor(R.color.color_66ffffff));
                    saveButton.setClickable(false);
                } else {
                    saveButton.setBackgroundResource(R.drawable.haya_room_join_bg);
                    saveButton.setTextColor(getResources().getColor(R.color.white));
                    saveButton.setClickable(true);
                }
                lengthLimitText.setText(announcement.length() + "/" + 100);
            }
        };
    }
}
