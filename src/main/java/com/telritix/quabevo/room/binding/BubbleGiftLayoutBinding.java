/*
 * Wraps the bubble_gift_layout root, a RelativeLayout, with no child references. The inflate
 * overloads inflate it unattached and pass it to bind, which null-checks and casts it.
 */
package com.telritix.quabevo.room.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

import com.telritix.quabevo.room.R;

import java.util.Objects;

public final class BubbleGiftLayoutBinding implements ViewBinding {

    private final RelativeLayout rootView;

    private BubbleGiftLayoutBinding(RelativeLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    public static BubbleGiftLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static BubbleGiftLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.bubble_gift_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static BubbleGiftLayoutBinding bind(View rootView) {
        // Needed because casting null succeeds, so without this check a null root would yield a
        // binding whose getRoot returns null. A root that is not a RelativeLayout fails the cast
        // below.
        Objects.requireNonNull(rootView, "rootView");

        return new BubbleGiftLayoutBinding((RelativeLayout) rootView);
    }
}
