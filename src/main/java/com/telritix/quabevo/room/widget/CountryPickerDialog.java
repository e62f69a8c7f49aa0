package com.telritix.quabevo.room.widget;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.quabevo.activitylib.priority.OnDismissCallback;
import com.quabevo.activitylib.priority.OnShowCallback;
import com.quabevo.activitylib.priority.PopupDisplay;

/**
 * The language picker (SelectLanDialog) as the home screen and the room settings open it; it can
 * also wait its turn in the shared pop-up queue. multiSelect true sets the current room's
 * language, false the user's languages.
 */
public class CountryPickerDialog extends SelectLanDialog implements PopupDisplay {

    private boolean replaced;

    public CountryPickerDialog(Context context, boolean selectable, boolean multiSelect, String selectedCodes) {
        super(context, selectable, multiSelect, selectedCodes);
    }

    @Override
    public boolean canShow() {
        return !(mContext instanceof Activity) || !((Activity) mContext).isFinishing();
    }

    @Override
    public void dismissReplaced(boolean replaced) {
        this.replaced = replaced;
        dismiss();
    }

    @Override
    public void setOnDismissCallback(final OnDismissCallback callback) {
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (callback != null) {
                    callback.onDismiss(replaced);
                }
                replaced = false;
            }
        });
    }

    @Override
    public void setOnShowCallback(final OnShowCallback callback) {
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (callback != null) {
                    callback.onShow();
                }
            }
        });
    }
}
