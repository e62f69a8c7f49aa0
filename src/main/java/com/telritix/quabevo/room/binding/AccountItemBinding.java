/*
 * View binding for the account_item layout, with an icon, a title and a value view. inflate
 * inflates the layout, optionally attaches it to a parent, and then calls bind. bind looks up the
 * three views by id and wraps them together with the RelativeLayout root. If an id is not found,
 * bind throws a NullPointerException naming it, so a layout change that drops or renames one of
 * these ids fails at bind time.
 */
package com.telritix.quabevo.room.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telritix.quabevo.room.R;

public final class AccountItemBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView drawable;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView value;

    private AccountItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView drawable, @NonNull TextView title,
            @NonNull TextView value) {
        this.rootView = rootView;
        this.drawable = drawable;
        this.title = title;
        this.value = value;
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
    public static AccountItemBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the root's layout_ attributes are not resolved against any parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AccountItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The view is always inflated unattached and then added by hand. When attachToParent is
        // true, parent must be non-null, or addView throws a NullPointerException.
        View root = inflater.inflate(R.layout.account_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AccountItemBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view
        int id;
        // Code after the labeled block is reached only through a break, so id still holds the
        // lookup that failed. Example: if the title view is missing, id is account_item_title when
        // the break happens, and the exception names that id.
        missingId:
        {
            id = R.id.account_item_drawable;
            ImageView drawable = rootView.findViewById(id);
            if (drawable == null) {
                break missingId;
            }

            id = R.id.account_item_title;
            TextView title = rootView.findViewById(id);
            if (title == null) {
                break missingId;
            }

            id = R.id.account_item_value;
            TextView value = rootView.findViewById(id);
            if (value == null) {
                break missingId;
            }

            // The root is cast to RelativeLayout. A layout whose root is of another type throws
            // ClassCastException here.
            return new AccountItemBinding((RelativeLayout) rootView, drawable, title, value);
        }
        // getResourceName turns the int id into its "package:type/name" form for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
