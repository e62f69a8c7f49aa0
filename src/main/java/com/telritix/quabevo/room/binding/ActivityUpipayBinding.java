/*
 * Wraps the activity_upipay layout root with no child references. The inflate overloads inflate
 * the layout unattached and pass the root to bind, which only checks it and casts it.
 */
package com.telritix.quabevo.room.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

import com.telritix.quabevo.room.R;

import java.util.Objects;

public final class ActivityUpipayBinding implements ViewBinding {

    private final RelativeLayout rootView;
    private ActivityUpipayBinding(RelativeLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    public static ActivityUpipayBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityUpipayBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_upipay, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityUpipayBinding bind(View rootView) {
        // Rejects null here with the message rootView. Casting null would succeed, so without this
        // check a null root would produce a binding whose getRoot returns null.
        Objects.requireNonNull(rootView, "rootView");

        return new ActivityUpipayBinding((RelativeLayout) rootView);
    }
}
