/*
 * Binds the icon and the label of the battle_mode_item layout, whose root is a RelativeLayout. The
 * inflate overloads inflate the layout unattached and pass its root to bind, which requires both
 * children and throws on the first one missing.
 */
package com.telritix.quabevo.room.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.telritix.quabevo.room.R;

public final class BattleModeItemBinding implements ViewBinding {

    private final RelativeLayout rootView;

    public final ImageView battleItemIcon;

    public final TextView battleItemTv;

    private BattleModeItemBinding(RelativeLayout rootView, ImageView battleItemIcon,
            TextView battleItemTv) {
        this.rootView = rootView;
        this.battleItemIcon = battleItemIcon;
        this.battleItemTv = battleItemTv;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    public static BattleModeItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Adds the root to parent by hand instead of letting LayoutInflater attach it. Attaching there
     * would make inflate return the parent, and bind would then search the wrong view.
     */
    public static BattleModeItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.battle_mode_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static BattleModeItemBinding bind(View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId: {
            // The icon is checked first, so when both views are missing only battle_item_icon
            // appears in the message.
            id = R.id.battle_item_icon;
            ImageView battleItemIcon = rootView.findViewById(id);
            if (battleItemIcon == null) {
                break missingId;
            }

            id = R.id.battle_item_tv;
            TextView battleItemTv = rootView.findViewById(id);
            if (battleItemTv == null) {
                break missingId;
            }

            return new BattleModeItemBinding((RelativeLayout) rootView, battleItemIcon,
                    battleItemTv);
        }
        // getResourceName turns the int id back into a readable package:type/entry name for the
        // exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
