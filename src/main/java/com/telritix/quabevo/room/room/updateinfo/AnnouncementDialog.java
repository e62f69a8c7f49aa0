/*
 * Builds a dialog for editing the current room's announcement and sends the edit to the server.
 * Builder.build inflates the layout, prefills the field with the given text cut to 100 characters,
 * and wires the back and confirm buttons. It also attaches a watcher that enables confirm only for
 * non-empty text that differs from the announcement held in RoomManager's room data. Confirm hides
 * the keyboard and sends a new RoomAo through RoomApi.fetchRoomInfo; on success it posts a type 5
 * RoomInfoUpdateBean on the default EventBus and dismisses. The Builder keeps the views of the
 * dialog it last built, so its watcher and hideKeyboard need build to have run first.
 */
package com.telritix.quabevo.room.room.updateinfo;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.dordeno.vivashow.library.commonutils.ToastUtils;
import com.telritix.quabevo.common.R;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.room.room.data.Ao.RoomAo;
import com.telritix.quabevo.room.room.data.EventBusBean.RoomInfoUpdateBean;
import com.telritix.quabevo.room.room.RoomManager;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

public class AnnouncementDialog extends Dialog {

    public AnnouncementDialog(Context context) {
        this(context, R.style.haya_custom_dialog);
    }

    public AnnouncementDialog(Context context, int themeResId) {
        super(context, themeResId);
        Window window = this.getWindow();
        if (window != null) {
            window.getAttributes().windowAnimations = R.style.haya_custom_dialog_tips_anim; //设置弹框弹出和消失的动画
        }
    }

    @Override
    public void show() {
        // A second show on a visible dialog returns at once, so the size below is not reapplied.
        if (isShowing()) {
            return;
        }
        try {
            super.show();
            Window window = this.getWindow();
            if (window != null) {
                android.view.WindowManager.LayoutParams params = window.getAttributes();
                // The window is sized after super.show: width is 72% of the screen width cut to an
                // int, and height wraps the content. On a 1080 px wide screen that is (int) 777.6
                // = 777 px.
                params.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.72);
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(params);//设置dialog窗口大小
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The view fields are filled by build and read later by the text watcher and hideKeyboard, so
     * one Builder serves one built dialog at a time.
     */
    public static class Builder {
        private Context mContext;
        private String announcement;
        private TextView confirmButton;
        private TextView lengthLimitText;
        private DialogInterface.OnClickListener onDismissListener;
        /**
         * Starts true and decides both back-button and outside-touch cancelling in build.
         */
        private boolean cancelable = true;
        private EditText announcementEdit;
        private InputMethodManager inputMethodManager;

        public Builder(final Context context) {
            this.mContext = context;
        }

        public Builder setAnnouncement(String announcement) {
            this.announcement = announcement;
            return this;
        }

        public AnnouncementDialog build() {
            final AnnouncementDialog dialog = new AnnouncementDialog(mContext);
            dialog.setCanceledOnTouchOutside(false);

            View view = LayoutInflater.from(mContext).inflate(R.layout.haya_room_announcement_update_dialog, null);
            dialog.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // This replaces the false set right after construction, so outside touches cancel
            // whenever cancelable is true.
            dialog.setCanceledOnTouchOutside(cancelable);
            dialog.setCancelable(cancelable);

            announcementEdit = view.findViewById(R.id.et_room_name);
            view.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            announcementEdit.requestFocus();
            lengthLimitText = view.findViewById(R.id.tv_length_limit);
            confirmButton = view.findViewById(R.id.tv_confirm);
            if (!TextUtils.isEmpty(announcement)) {
                // Longer announcements keep only their first 100 characters, matching the "/100"
                // counter; a 130-character text keeps characters 0 to 99. The cursor is then
                // placed at the end of the kept text.
                if (announcement.length() > 100) {
                    announcement = announcement.substring(0, 100);
                }
                announcementEdit.setText(String.valueOf(announcement));
                announcementEdit.setSelection(announcement.length());
            }
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hideKeyboard();
                    // A fresh RoomAo carries only the room id, user id and announcement, unlike
                    // the activities, which resend the RoomAo they were given.
                    RoomAo roomAo = new RoomAo();
                    roomAo.roomId = RoomManager.getInstance().getCurrentRoomId();
                    roomAo.userId = UserSession.getUserId();
                    roomAo.announcement = announcementEdit.getText().toString();
                    // On failure only the server message is toasted, and the dialog stays open for
                    // another try.
                    RoomApi.fetchRoomInfo(roomAo, new RetrofitCallback<Map>() {
                        @Override
                        public void onSuccess(Map map) {
                            ToastUtils.showResToast(mContext, R.string.str_success, 0);
                            RoomInfoUpdateBean roomInfoUpdateBean = new RoomInfoUpdateBean();
                            roomInfoUpdateBean.type = 5;
                            // The text is read from the field again when the response arrives, not
                            // taken from the request.
                            roomInfoUpdateBean.announcement = announcementEdit.getText().toString();
                            EventBus.getDefault().post(roomInfoUpdateBean);
                            dialog.dismiss();
                        }

                        @Override
                        public void onError(int code, String errorMsg) {
                            super.onError(code, errorMsg);
                            ToastUtils.showToast(mContext, errorMsg, 0);
                        }
                    });
                }
            });
            // Must come after setOnClickListener, which makes the view clickable again; the button
            // then stays disabled until the watcher enables it.
            confirmButton.setClickable(false);
            // Added after the prefill's setText, so the prefill does not run the watcher; the
            // counter and button state first change on the user's first edit.
            announcementEdit.addTextChangedListener(getWatcher());
            // Back button, outside touch and a successful save all end in dismiss, so each of them
            // hides the keyboard through this listener.
            dialog.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    hideKeyboard();
                }
            });
            // Set before build returns, so hideKeyboard, called from the confirm and dismiss
            // listeners, always finds it.
            inputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            // The window asks for the keyboard when it is shown.
            Window window = dialog.getWindow();
            if (window != null) {
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }

            return dialog;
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
                    // Confirm is disabled when the text is empty or equals the announcement in
                    // RoomManager's room info request, and enabled otherwise. With a stored "Hi",
                    // typing "Hi" disables it, while "Hi!" enables it and sets the counter to
                    // "3/100". A null stored announcement disables confirm only for empty text.
                    String announcement = announcementEdit.getText().toString();
                    RoomAo roomAo = RoomManager.getInstance().getRoomData().getRoomInfoRequest();
                    if ((roomAo.announcement != null &&
                            roomAo.announcement.equals(announcement)) || announcement.length() == 0) {
                        confirmButton.setBackgroundResource(R.drawable.haya_room_name_unsave_bg);
                        confirmButton.setTextColor(mContext.getResources().getColor(R.color.color_66ffffff));
                        confirmButton.setClickable(false);
                    } else {
                        confirmButton.setBackgroundResource(R.drawable.haya_room_join_bg);
                        confirmButton.setTextColor(mContext.getResources().getColor(R.color.white));
                        confirmButton.setClickable(true);
                    }
                    lengthLimitText.setText(announcement.length() + "/" + 100);
                }
            };
        }

        private void hideKeyboard() {
            // Hides only while the input method is active; focus moves to the field first so its
            // window token is the one used.
            if (inputMethodManager.isActive()) {
                announcementEdit.requestFocus();
                inputMethodManager.hideSoftInputFromWindow(
                        announcementEdit.getWindowToken(),
                        0);
            }
        }
    }
}
