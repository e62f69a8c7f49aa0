/*
 * Holds typed references to the eleven required views of the battle_dialog_user_item layout, under
 * a RelativeLayout root. Callers either inflate the layout through an inflate overload, which
 * forwards the new root to bind, or call bind on a view they already have. bind looks up each id
 * in order, stops at the first null and throws an exception carrying that id's resource name.
 * Otherwise it passes all eleven views to the private constructor, so every public field of a
 * returned binding is non-null.
 */
package com.telritix.quabevo.room.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.telritix.quabevo.common.widget.CamdyImageView;
import com.telritix.quabevo.room.R;

public final class BattleDialogUserItemBinding implements ViewBinding {

    private final RelativeLayout rootView;

    public final LinearLayout battleCoinsLayout;

    public final TextView battleCoinsTv;

    public final ImageView battleEndIcon;

    public final RelativeLayout battleEndLayout;

    public final ImageView battleRuleIcon;

    public final TextView battleRuleTv;

    public final LinearLayout battleSendLayout;

    public final ImageView battleUserAvatar;

    /**
     * Typed as a plain View, so any view class under battle_user_bg passes the lookup; only the
     * view's presence is checked.
     */
    public final View battleUserBg;

    public final CamdyImageView battleUserFrame;

    public final TextView battleUserName;

    private BattleDialogUserItemBinding(RelativeLayout rootView,
            LinearLayout battleCoinsLayout,
            TextView battleCoinsTv,
            ImageView battleEndIcon,
            RelativeLayout battleEndLayout,
            ImageView battleRuleIcon,
            TextView battleRuleTv,
            LinearLayout battleSendLayout,
            ImageView battleUserAvatar,
            View battleUserBg,
            CamdyImageView battleUserFrame,
            TextView battleUserName) {
        this.rootView = rootView;
        this.battleCoinsLayout = battleCoinsLayout;
        this.battleCoinsTv = battleCoinsTv;
        this.battleEndIcon = battleEndIcon;
        this.battleEndLayout = battleEndLayout;
        this.battleRuleIcon = battleRuleIcon;
        this.battleRuleTv = battleRuleTv;
        this.battleSendLayout = battleSendLayout;
        this.battleUserAvatar = battleUserAvatar;
        this.battleUserBg = battleUserBg;
        this.battleUserFrame = battleUserFrame;
        this.battleUserName = battleUserName;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    public static BattleDialogUserItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * LayoutInflater gets the parent only for layout params and never attaches the view. This
     * method adds the root itself when asked, so bind always sees the item root rather than the
     * parent. If attachToParent is true, parent must be non-null.
     */
    public static BattleDialogUserItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.battle_dialog_user_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static BattleDialogUserItemBinding bind(View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId: {
            id = R.id.battle_coins_layout;
            LinearLayout battleCoinsLayout = rootView.findViewById(id);
            if (battleCoinsLayout == null) {
                break missingId;
            }

            id = R.id.battle_coins_tv;
            TextView battleCoinsTv = rootView.findViewById(id);
            if (battleCoinsTv == null) {
                break missingId;
            }

            id = R.id.battle_end_icon;
            ImageView battleEndIcon = rootView.findViewById(id);
            if (battleEndIcon == null) {
                break missingId;
            }

            id = R.id.battle_end_layout;
            RelativeLayout battleEndLayout = rootView.findViewById(id);
            if (battleEndLayout == null) {
                break missingId;
            }

            id = R.id.battle_rule_icon;
            ImageView battleRuleIcon = rootView.findViewById(id);
            if (battleRuleIcon == null) {
                break missingId;
            }

            id = R.id.battle_rule_tv;
            TextView battleRuleTv = rootView.findViewById(id);
            if (battleRuleTv == null) {
                break missingId;
            }

            id = R.id.battle_send_layout;
            LinearLayout battleSendLayout = rootView.findViewById(id);
            if (battleSendLayout == null) {
                break missingId;
            }

            id = R.id.battle_user_avatar;
            ImageView battleUserAvatar = rootView.findViewById(id);
            if (battleUserAvatar == null) {
                break missingId;
            }

            id = R.id.battle_user_bg;
            // Unlike the other lookups, this one accepts any View subclass, so a change of widget
            // class under this id does not break binding.
            View battleUserBg = rootView.findViewById(id);
            if (battleUserBg == null) {
                break missingId;
            }

            id = R.id.battle_user_frame;
            // The found view is cast to CamdyImageView. A different class under battle_user_frame
            // throws ClassCastException, not the missing-view error below.
            CamdyImageView battleUserFrame = rootView.findViewById(id);
            if (battleUserFrame == null) {
                break missingId;
            }

            id = R.id.battle_user_name;
            TextView battleUserName = rootView.findViewById(id);
            if (battleUserName == null) {
                break missingId;
            }

            // The eleven views reach the constructor in its parameter order. Several adjacent
            // parameters share a type such as TextView or ImageView, so a reordering would still
            // compile but bind the wrong views.
            return new BattleDialogUserItemBinding((RelativeLayout) rootView, battleCoinsLayout,
                    battleCoinsTv, battleEndIcon, battleEndLayout, battleRuleIcon, battleRuleTv,
                    battleSendLayout, battleUserAvatar, battleUserBg, battleUserFrame,
                    battleUserName);
        }
        // Reached only after a break, with id holding the failing id. For example, if
        // battle_end_icon and battle_user_name are both absent, the message names battle_end_icon,
        // the one checked first.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
