/*
 * View binding for the dialog_room_chat_rewards layout. It pairs an icon ImageView with a
 * RecyclerView named rewardsList under a ConstraintLayout root. inflate inflates the layout,
 * attaches it only when asked, and then calls bind. bind finds the icon first and then the list,
 * and throws a NullPointerException naming the first id it cannot find.
 */
package com.telritix.quabevo.room.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.telritix.quabevo.room.R;

public final class DialogRoomChatRewardsBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final RecyclerView rewardsList;

    private DialogRoomChatRewardsBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView icon,
            @NonNull RecyclerView rewardsList) {
        this.rootView = rootView;
        this.icon = icon;
        this.rewardsList = rewardsList;
    }

    @NonNull
    public ConstraintLayout getRootView() {
        return rootView;
    }

    @NonNull
    @Override
    public View getRoot() {
        return getRootView();
    }

    @NonNull
    public static DialogRoomChatRewardsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogRoomChatRewardsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The layout is always inflated unattached and added by hand afterward. When
        // attachToParent is true, parent must be non-null.
        View root = inflater.inflate(R.layout.dialog_room_chat_rewards, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogRoomChatRewardsBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view
        int id;
        // If iv_icon is missing, the block breaks before rv_rewards is looked up, so the message
        // always names iv_icon in that case. If the icon is present but the list is absent, the
        // message names rv_rewards.
        missingId:
        {
            id = R.id.iv_icon;
            ImageView icon = rootView.findViewById(id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.rv_rewards;
            // The field is named rewardsList, but the id it is read from is rv_rewards. A view
            // with this id that is not a RecyclerView throws ClassCastException on this
            // assignment.
            RecyclerView rewardsList = rootView.findViewById(id);
            if (rewardsList == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout or this cast throws ClassCastException.
            return new DialogRoomChatRewardsBinding((ConstraintLayout) rootView, icon, rewardsList);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
