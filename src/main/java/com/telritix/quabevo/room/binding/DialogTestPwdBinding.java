/*
 * Binds the dialog_test_pwd layout, one EditText and two TextViews under a LinearLayout root, and
 * exposes them as public final fields. Either inflate overload creates the view and passes it to
 * bind. bind returns a fully filled instance or throws with the resource name of the first child
 * id it cannot find.
 */
package com.telritix.quabevo.room.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.telritix.quabevo.room.R;

public final class DialogTestPwdBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final EditText inputUid;

    public final TextView tipsCancel;

    public final TextView tipsConfirm;

    @Override
    public View getRoot() {
        return this.getRootView();
    }

    /**
     * The constructor is private, so every instance comes out of bind with all three fields
     * non-null.
     */
    private DialogTestPwdBinding(LinearLayout rootView, EditText inputUid, TextView tipsCancel,
            TextView tipsConfirm) {
        this.rootView = rootView;
        this.inputUid = inputUid;
        this.tipsCancel = tipsCancel;
        this.tipsConfirm = tipsConfirm;
    }

    public LinearLayout getRootView() {
        return this.rootView;
    }

    public static DialogTestPwdBinding inflate(LayoutInflater inflater) {
        // This delegates with a null parent and false, so the root is returned unattached.
        return inflate(inflater, null, false);
    }

    public static DialogTestPwdBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The layout is inflated without attaching it, and the root is added to parent only when
        // attachToParent is true, which requires a non-null parent.
        View root = inflater.inflate(R.layout.dialog_test_pwd, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DialogTestPwdBinding bind(View rootView) {
        // Each missing view leaves this block with its id set.
        int id;
missingId: {
            // The checks run in the order et_input_uid, tv_custom_tips_cancel,
            // tv_custom_tips_confirm. If only the confirm view is absent, id holds
            // tv_custom_tips_confirm at the break.
            id = R.id.et_input_uid;
            EditText inputUid = rootView.findViewById(id);
            if (inputUid == null) {
                break missingId;
            }

            id = R.id.tv_custom_tips_cancel;
            TextView tipsCancel = rootView.findViewById(id);
            if (tipsCancel == null) {
                break missingId;
            }

            id = R.id.tv_custom_tips_confirm;
            TextView tipsConfirm = rootView.findViewById(id);
            if (tipsConfirm == null) {
                break missingId;
            }

            // This cast is reached only when all three lookups succeed, and it fails with
            // ClassCastException if the root is not a LinearLayout.
            return new DialogTestPwdBinding((LinearLayout) rootView, inputUid, tipsCancel,
                    tipsConfirm);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // The message ends with the type/entry part of the missing id, for example
        // id/et_input_uid.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
