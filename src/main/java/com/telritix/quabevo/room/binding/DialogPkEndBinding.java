/*
 * View binding for the dialog_pk_end layout. It holds an avatar, a state image, three support
 * images, a win layout and a win-count text under a RelativeLayout root. inflate inflates the
 * layout, adds it to the parent only on request, and then calls bind. bind looks up the seven
 * views in a fixed order and stops at the first one missing, throwing a NullPointerException that
 * names its id.
 */
package com.telritix.quabevo.room.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telritix.quabevo.common.widget.RadiusImageView;
import com.telritix.quabevo.room.R;

public final class DialogPkEndBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RadiusImageView myAvatar;

    @NonNull
    public final ImageView state;

    @NonNull
    public final ImageView support1;

    @NonNull
    public final ImageView support2;

    @NonNull
    public final ImageView support3;

    @NonNull
    public final LinearLayout winLayout;

    @NonNull
    public final TextView winNum;

    private DialogPkEndBinding(@NonNull RelativeLayout rootView, @NonNull RadiusImageView myAvatar,
            @NonNull ImageView state, @NonNull ImageView support1, @NonNull ImageView support2,
            @NonNull ImageView support3, @NonNull LinearLayout winLayout, @NonNull TextView winNum) {
        this.rootView = rootView;
        this.myAvatar = myAvatar;
        this.state = state;
        this.support1 = support1;
        this.support2 = support2;
        this.support3 = support3;
        this.winLayout = winLayout;
        this.winNum = winNum;
    }

    @NonNull
    public RelativeLayout getRootView() {
        return rootView;
    }

    @NonNull
    @Override
    public View getRoot() {
        return getRootView();
    }

    @NonNull
    public static DialogPkEndBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogPkEndBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToParent true with a null parent makes addView throw. The layout is always
        // inflated unattached and then added by hand.
        View root = inflater.inflate(R.layout.dialog_pk_end, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogPkEndBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view
        int id;
        // The views are checked in the order written below. Example: if pk_end_support2 is
        // missing, the avatar, state and support1 are found, then the block breaks with id set to
        // pk_end_support2. support3, winLayout and winNum are never looked up, and the message
        // names pk_end_support2.
        missingId:
        {
            id = R.id.pk_end_my_avatar;
            // findViewById returns its generic type through an unchecked cast, so assigning the
            // result to RadiusImageView inserts a cast. A view with this id of another class
            // throws ClassCastException rather than taking the missing-view path.
            RadiusImageView myAvatar = rootView.findViewById(id);
            if (myAvatar == null) {
                break missingId;
            }

            id = R.id.pk_end_state;
            ImageView state = rootView.findViewById(id);
            if (state == null) {
                break missingId;
            }

            id = R.id.pk_end_support1;
            ImageView support1 = rootView.findViewById(id);
            if (support1 == null) {
                break missingId;
            }

            id = R.id.pk_end_support2;
            ImageView support2 = rootView.findViewById(id);
            if (support2 == null) {
                break missingId;
            }

            id = R.id.pk_end_support3;
            ImageView support3 = rootView.findViewById(id);
            if (support3 == null) {
                break missingId;
            }

            id = R.id.pk_end_win_layout;
            LinearLayout winLayout = rootView.findViewById(id);
            if (winLayout == null) {
                break missingId;
            }

            id = R.id.pk_end_win_num;
            TextView winNum = rootView.findViewById(id);
            if (winNum == null) {
                break missingId;
            }

            // Arguments go in the constructor's parameter order, and the root must be a
            // RelativeLayout or the cast throws.
            return new DialogPkEndBinding((RelativeLayout) rootView, myAvatar, state, support1, support2, support3,
                    winLayout, winNum);
        }
        // This line is reached only through a break. getResourceName turns the id into
        // "package:type/name" for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
