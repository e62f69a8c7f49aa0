/*
 * Binds the two text views of the battle_mode_desc_item layout: a title and a description under a
 * LinearLayout root. The inflate overloads inflate the layout and forward its root to bind, which
 * requires both ids and throws an exception naming the first one missing.
 */
package com.telritix.quabevo.room.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.telritix.quabevo.room.R;

public final class BattleModeDescItemBinding implements ViewBinding {

    private final LinearLayout rootView;

    public final TextView battleModeDesc;

    public final TextView battleModeTitle;

    private BattleModeDescItemBinding(LinearLayout rootView, TextView battleModeDesc,
            TextView battleModeTitle) {
        this.rootView = rootView;
        this.battleModeDesc = battleModeDesc;
        this.battleModeTitle = battleModeTitle;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static BattleModeDescItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Always inflates unattached, so bind receives the LinearLayout root. When attachToParent is
     * true, it adds that root to parent, which must then be non-null.
     */
    public static BattleModeDescItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.battle_mode_desc_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static BattleModeDescItemBinding bind(View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId: {
            // The description is looked up before the title, so if both are absent the error names
            // battle_mode_desc.
            id = R.id.battle_mode_desc;
            TextView battleModeDesc = rootView.findViewById(id);
            if (battleModeDesc == null) {
                break missingId;
            }

            id = R.id.battle_mode_title;
            TextView battleModeTitle = rootView.findViewById(id);
            if (battleModeTitle == null) {
                break missingId;
            }

            // A root that is not a LinearLayout fails this cast with ClassCastException, even when
            // both children exist.
            return new BattleModeDescItemBinding((LinearLayout) rootView, battleModeDesc,
                    battleModeTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
