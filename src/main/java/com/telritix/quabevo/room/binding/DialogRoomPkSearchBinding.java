/*
 * Gathers the children of the dialog_room_pk_search layout into typed final fields: an EditText, a
 * nested LinearLayout and two TextViews, all under a LinearLayout root. Instances come only from
 * bind, which is reached either directly or through either inflate overload. bind checks each id
 * in turn and throws a NullPointerException carrying the resource name of the first one that is
 * absent.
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

public final class DialogRoomPkSearchBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final LinearLayout bottomLayout;

    public final EditText inputUid;

    public final TextView tipsCancel;

    public final TextView tipsConfirm;

    @Override
    public View getRoot() {
        return this.getRootView();
    }

    /**
     * The parameters come in a different order from the field declarations, with inputUid before
     * bottomLayout, so the call in bind has to follow this order.
     */
    private DialogRoomPkSearchBinding(LinearLayout rootView, EditText inputUid,
            LinearLayout bottomLayout, TextView tipsCancel, TextView tipsConfirm) {
        this.rootView = rootView;
        this.inputUid = inputUid;
        this.bottomLayout = bottomLayout;
        this.tipsCancel = tipsCancel;
        this.tipsConfirm = tipsConfirm;
    }

    public LinearLayout getRootView() {
        return this.rootView;
    }

    public static DialogRoomPkSearchBinding inflate(LayoutInflater inflater) {
        // A null parent with false leaves the root unattached, with no parent used to build its
        // layout params.
        return inflate(inflater, null, false);
    }

    public static DialogRoomPkSearchBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The layout is inflated with attachToRoot false and added to parent only on request, so
        // parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.dialog_room_pk_search, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DialogRoomPkSearchBinding bind(View rootView) {
        // Each missing view leaves this block with its id set.
        int id;
missingId: {
            // The ids et_input_uid, tv_custom_tips_cancel and tv_custom_tips_confirm are also
            // looked up by DialogTestPwdBinding. Because findViewById searches only rootView and
            // its descendants, each binding resolves them inside its own inflated layout.
            id = R.id.et_input_uid;
            EditText inputUid = rootView.findViewById(id);
            if (inputUid == null) {
                break missingId;
            }

            // ll_bottom is checked second, so if it is missing while et_input_uid is present, the
            // error names ll_bottom.
            id = R.id.ll_bottom;
            LinearLayout bottomLayout = rootView.findViewById(id);
            if (bottomLayout == null) {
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

            // The cast to LinearLayout happens only after all four views are found.
            return new DialogRoomPkSearchBinding((LinearLayout) rootView, inputUid,
                    bottomLayout, tipsCancel, tipsConfirm);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
