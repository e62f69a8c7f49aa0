/*
 * Binds the two children of the dialog_room_join layout, an ImageView and a TextView under a
 * LinearLayout root, to typed public fields. Both inflate overloads end in bind, which returns an
 * instance only if both children are found and otherwise throws with the resource name of the
 * missing id.
 */
package com.telritix.quabevo.room.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.telritix.quabevo.room.R;

public final class DialogRoomJoinBinding implements ViewBinding {
    private final LinearLayout rootView;

    /**
     * Holds the view that bind finds under the id avatar.
     */
    public final ImageView joinAvatar;

    public final TextView tvDialogJoin;

    @Override
    public View getRoot() {
        return this.getRootView();
    }

    private DialogRoomJoinBinding(LinearLayout rootView, ImageView joinAvatar,TextView tvDialogJoin) {
        this.rootView = rootView;
        this.joinAvatar=joinAvatar;
        this.tvDialogJoin=tvDialogJoin;
    }

    public LinearLayout getRootView() {
        return this.rootView;
    }

    public static DialogRoomJoinBinding inflate(LayoutInflater inflater) {
        // With a null parent and false, the inflated root stays detached from any view group.
        return inflate(inflater, null, false);
    }

    public static DialogRoomJoinBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflation never attaches the view by itself. When attachToParent is true, the root is
        // added to parent afterwards, so parent must not be null in that case.
        View root = inflater.inflate(R.layout.dialog_room_join, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DialogRoomJoinBinding bind(View rootView) {
        // Each missing view leaves this block with its id set.
        int id;
missingId: {
            // If avatar is absent, the lookup of tv_dialog_join never runs and the error names
            // avatar.
            id = R.id.avatar;
            ImageView avatar = rootView.findViewById(id);
            if (avatar == null) {
                break missingId;
            }

            id = R.id.tv_dialog_join;
            TextView tvDialogJoin = rootView.findViewById(id);
            if (tvDialogJoin == null) {
                break missingId;
            }

            // The LinearLayout cast runs only after both lookups have passed.
            return new DialogRoomJoinBinding((LinearLayout) rootView, avatar,tvDialogJoin);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // The thrown message ends in id/avatar or id/tv_dialog_join, depending on which lookup
        // failed.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
