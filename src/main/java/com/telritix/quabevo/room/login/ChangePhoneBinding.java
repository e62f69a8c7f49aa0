/*
 * Holds typed references to the change_phone layout's root LinearLayout, its back image and its
 * two text views, so callers look them up once. inflate creates the layout and passes it to bind.
 * bind finds each view by ID and builds the binding only when all three are present.
 */
package com.telritix.quabevo.room.login;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.telritix.quabevo.room.R;

/**
 * Views of change_phone (ChangePhoneActivity), looked up once.
 */
public final class ChangePhoneBinding implements ViewBinding {

    private final LinearLayout rootView;

    public final ImageView back;

    public final TextView tvPhone;

    public final TextView tvChange;

    private ChangePhoneBinding(LinearLayout rootView, ImageView back, TextView tvPhone, TextView tvChange) {
        this.rootView = rootView;
        this.back = back;
        this.tvPhone = tvPhone;
        this.tvChange = tvChange;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ChangePhoneBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ChangePhoneBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false so that the addView below does the attaching;
        // attachToParent true therefore needs a non-null parent.
        View root = inflater.inflate(R.layout.change_phone, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ChangePhoneBinding bind(View rootView) {
        int id;
        // The labeled block lets each failed lookup jump past the constructor with id still
        // holding the missing view's ID, so the thrown message names that view; a layout without
        // tv_change, for example, gets a message ending in tv_change's resource name.
        missingId: {
            id = R.id.back;
            ImageView back = rootView.findViewById(id);
            if (back == null) {
                break missingId;
            }

            id = R.id.tv_phone;
            TextView tvPhone = rootView.findViewById(id);
            if (tvPhone == null) {
                break missingId;
            }

            id = R.id.tv_change;
            TextView tvChange = rootView.findViewById(id);
            if (tvChange == null) {
                break missingId;
            }

            // The cast requires the view given to bind to be the layout's LinearLayout root; any
            // other view type throws ClassCastException.
            return new ChangePhoneBinding((LinearLayout) rootView, back, tvPhone, tvChange);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
