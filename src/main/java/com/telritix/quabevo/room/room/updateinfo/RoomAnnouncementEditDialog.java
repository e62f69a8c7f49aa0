/*
 * Lets the user edit the room announcement in a dialog sized to part of the screen width. The
 * nested Builder inflates the layout, pre-fills the current text cut to 100 characters and keeps
 * confirm disabled until the text is non-empty and differs from the room's stored announcement.
 * Confirm hides the keyboard, sends the room id, user id and text through RoomApi, and on success
 * posts a type-5 RoomInfoUpdateBean on the default EventBus and dismisses. The keyboard is
 * requested in create and hidden again on confirm and on dismiss.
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
import android.widget.Toast;

import com.dordeno.vivashow.library.commonutils.ToastUtils;
import com.telritix.quabevo.common.R;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.room.room.RoomManager;
import com.telritix.quabevo.room.room.data.Ao.RoomAo;
import com.telritix.quabevo.room.room.data.EventBusBean.RoomInfoUpdateBean;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import androidx.annotation.NonNull;
import org.greenrobot.eventbus.EventBus;

import java.util.Map;

public class RoomAnnouncementEditDialog extends Dialog {


    public RoomAnnouncementEditDialog(@NonNull Context context) {
        this(context, R.style.haya_custom_dialog);
    }

    /**
     * Sets the window's enter and exit animation style on its attributes when a window exists.
     */
    public RoomAnnouncementEditDialog(@NonNull Context context, int style) {
        super(context, style);
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams windowL = dialogWindow.getAttributes();
            windowL.windowAnimations = R.style.haya_custom_dialog_tips_anim;
        }
    }

    /**
     * Returns early when already showing; after super.show the width is set to 72% of the screen,
     * e.g. 1080 pixels wide gives 777, with height wrapping content. Any exception is only
     * printed.
     */
    @Override
    public void show() {
        if (isShowing()) {
            return;
        }
        try {
            super.show();
            Window dialogWindow = getWindow();
            if (dialogWindow != null) {
                WindowManager.LayoutParams windowL = dialogWindow.getAttributes();
                windowL.width = (int) (getContext().getResources().getDisplayMetrics()
                        .widthPixels * 0.72);
                windowL.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                dialogWindow.setAttributes(windowL);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one dialog per create call; the view fields are kept so the click listener, text
     * watcher and hideKeyboard can reach them, and a second create overwrites them.
     */
    public static class Builder {

        public Context context;
        public boolean cancelable = true;
        public DialogInterface.OnClickListener clickListener;
        public EditText announcementEdit;
        public TextView lengthLimitView, confirmView;
        public InputMethodManager inputMethodManager;
        public String announcement;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setAnnouncement(String announcement) {
            this.announcement = announcement;
            return this;
        }

        public RoomAnnouncementEditDialog create() {
            final RoomAnnouncementEditDialog dialog = new RoomAnnouncementEditDialog(
                    context);
            dialog.setCanceledOnTouchOutside(false);

            View layout = LayoutInflater.from(context).inflate(R.layout.haya_room_announcement_update_dialog, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // The cancelable field, true by default, decides both outside-touch and back
            // cancellation, replacing the earlier false.
            dialog.setCanceledOnTouchOutside(cancelable);
            dialog.setCancelable(cancelable);
            announcementEdit = layout.findViewById(R.id.et_room_name);
            layout.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            announcementEdit.requestFocus();
            lengthLimitView = layout.findViewById(R.id.tv_length_limit);
            confirmView = layout.findViewById(R.id.tv_confirm);

            // A 150-character announcement is cut to its first 100 before filling the field, and
            // the cursor is put at the end.
            if (!TextUtils.isEmpty(announcement)) {
                if (announcement.length() > 100) {
                    announcement = announcement.substring(0, 100);
                }
                announcementEdit.setText(String.valueOf(announcement));
                announcementEdit.setSelection(String.valueOf(announcement).length());
            }

            confirmView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideKeyboard();

                    // The request is built from the text at click time, and the same RoomAo object
                    // supplies the announcement posted on success.
                    final RoomAo roomData = new RoomAo();
                    roomData.roomId = RoomManager.getInstance().getCurrentRoomId();
                    roomData.userId = UserSession.getUserId();
                    roomData.announcement = announcementEdit.getText().toString();
                    RoomApi.fetchRoomInfo(roomData, new RetrofitCallback<Map>() {
                        @Override
                        public void onError(int code, String msg) {
                            super.onError(code, msg);
                            ToastUtils.showText(context, msg, Toast.LENGTH_SHORT);
                        }

                        @Override
                        public void onSuccess(Map map) {
                            ToastUtils.showResource(context, R.string.str_success, Toast.LENGTH_SHORT);
                            RoomInfoUpdateBean infoUpdateBean = new RoomInfoUpdateBean();
                            infoUpdateBean.type = 5;
                            // Uses the announcement that was sent when confirm was clicked.
                            infoUpdateBean.announcement = roomData.announcement;
                            EventBus.getDefault().post(infoUpdateBean);
                            dialog.dismiss();
                        }
                    });
                }
            });


            // Must follow setOnClickListener, which makes the view clickable, so confirm starts
            // disabled until the watcher sees a change.
            confirmView.setClickable(false);

            announcementEdit.addTextChangedListener(createTextWatcher());

            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    hideKeyboard();
                }
            });

            // The manager is fetched here, before create returns, so hideKeyboard on confirm or
            // dismiss always has it.
            inputMethodManager = (InputMethodManager) context.
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.showSoftInput(announcementEdit, 0);
            return dialog;
        }

        public final TextWatcher createTextWatcher() {
            return new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Compares against the announcement in RoomManager's room info request, not
                    // the Builder's truncated copy: empty or unchanged text greys out confirm and
                    // blocks clicks, anything else enables it.
                    String inputText = announcementEdit.getText().toString();
                    String announcement = RoomManager.getInstance().getRoomData().getRoomInfoRequest().announcement;
                    if ((announcement != null && announcement.equals(inputText)) ||
                            inputText.length() == 0) {
                        confirmView.setBackgroundResource(R.drawable.haya_room_name_unsave_bg);
                        confirmView.setTextColor(context.getResources().getColor(R.color.color_66ffffff));
                        confirmView.setClickable(false);
                    } else {
                        confirmView.setBackgroundResource(R.drawable.haya_room_join_bg);
                        confirmView.setTextColor(context.getResources().getColor(R.color.white));
                        confirmView.setClickable(true);
                    }
                    // Shows the live count against the 100 limit, e.g. "42/100".
                    lengthLimitView.setText(inputText.length() + "/100");
                }
            };
        }

        /**
         * Acts only while the input method is active, and hides it using the edit field's window
         * token.
         */
        public final void hideKeyboard() {
            if (inputMethodManager.isActive()) {
                announcementEdit.requestFocus();
                inputMethodManager.hideSoftInputFromWindow(announcementEdit.getWindowToken(), 0);
            }
        }
    }
}
