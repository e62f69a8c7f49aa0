/*
 * Collects a room id in a small dialog and hands it to a RoomIdSearchListener. afterInject wires
 * the cancel and confirm buttons. Confirm rejects an empty field with a toast; otherwise it passes
 * the typed text on and closes the dialog. Every dismissal, by either button or otherwise, clears
 * focus and hides the soft keyboard.
 */
package com.telritix.quabevo.room.rook_pk;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.blankj.utilcode.util.KeyboardUtils;
import com.telritix.quabevo.common.widget.BaseDialog2;
import com.telritix.quabevo.room.R;

public class RoomIdSearchDialog extends BaseDialog2 {
    private EditText editText;
    private RoomIdSearchListener listener;
    public RoomIdSearchDialog(Context context,RoomIdSearchListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void afterInject() {
        editText = findViewById(R.id.et_input_uid);
        findViewById(R.id.tv_custom_tips_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        findViewById(R.id.tv_custom_tips_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is not trimmed, so only a zero-length field is rejected, and the dialog
                // stays open for another try.
                if(TextUtils.isEmpty(editText.getText().toString())){
                    Toast.makeText(mContext,"please input room Id first",Toast.LENGTH_SHORT).show();
                    return;
                }
                // The listener may be null, in which case confirm just closes the dialog.
                if(listener != null){
                    listener.onRoomIdSubmitted(editText.getText().toString());
                }
                dismiss();
            }
        });
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                editText.clearFocus();
                // Casting to Activity needs the dialog to have been built with an Activity
                // context; any other Context throws ClassCastException on dismiss.
                KeyboardUtils.hideSoftInput((Activity) mContext);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_room_pk_search;
    }

    public interface RoomIdSearchListener{
        void onRoomIdSubmitted(String roomId);
    }
}
