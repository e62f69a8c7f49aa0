/*
 * Binds the dialog_user_diamonds layout, two TextViews and an ImageView under a LinearLayout root,
 * to public final fields. Both inflate overloads inflate the layout and delegate to bind. bind
 * finds each child by id, builds the binding only when all are present, and otherwise throws with
 * the resource name of the first absent id.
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

public final class DialogUserDiamondsBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final TextView diamondsNum;

    public final TextView diamondsReceive;

    /**
     * This field is an ImageView, and bind requires a view of that type under user_diamonds_url.
     */
    public final ImageView diamondsUrl;

    @Override
    public View getRoot() {
        return this.getRootView();
    }

    /**
     * The constructor is private, so the only path to an instance is bind, after every lookup has
     * returned a view.
     */
    private DialogUserDiamondsBinding(LinearLayout rootView, TextView diamondsNum,
            TextView diamondsReceive, ImageView diamondsUrl) {
        this.rootView = rootView;
        this.diamondsNum = diamondsNum;
        this.diamondsReceive = diamondsReceive;
        this.diamondsUrl = diamondsUrl;
    }

    public LinearLayout getRootView() {
        return this.rootView;
    }

    public static DialogUserDiamondsBinding inflate(LayoutInflater inflater) {
        // The layout is inflated with no parent and left unattached.
        return inflate(inflater, null, false);
    }

    public static DialogUserDiamondsBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // This never attaches during inflation and adds the root to parent only if attachToParent
        // is true. parent must then be non-null, because addView is called on it.
        View root = inflater.inflate(R.layout.dialog_user_diamonds, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DialogUserDiamondsBinding bind(View rootView) {
        // Each missing view leaves this block with its id set.
        int id;
missingId: {
            // Lookups go num, receive, then url. With user_diamonds_receive missing, the url
            // lookup is skipped and the error names user_diamonds_receive.
            id = R.id.user_diamonds_num;
            TextView diamondsNum = rootView.findViewById(id);
            if (diamondsNum == null) {
                break missingId;
            }

            id = R.id.user_diamonds_receive;
            TextView diamondsReceive = rootView.findViewById(id);
            if (diamondsReceive == null) {
                break missingId;
            }

            id = R.id.user_diamonds_url;
            ImageView diamondsUrl = rootView.findViewById(id);
            if (diamondsUrl == null) {
                break missingId;
            }

            // The cast to LinearLayout runs only after all three views have been found.
            return new DialogUserDiamondsBinding((LinearLayout) rootView, diamondsNum,
                    diamondsReceive, diamondsUrl);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // The exception is a NullPointerException whose message ends in, for example,
        // id/user_diamonds_url.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
