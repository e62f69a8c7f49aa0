/*
 * View binding for the dialog_large_image layout. It looks up a single ImageView and wraps it with
 * the LinearLayout root. inflate inflates the layout, adds it to the parent only when asked, and
 * then calls bind. bind throws a NullPointerException naming the id when the large_image view is
 * absent.
 */
package com.telritix.quabevo.room.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telritix.quabevo.room.R;

public final class DialogLargeImageBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView largeImage;

    private DialogLargeImageBinding(@NonNull LinearLayout rootView, @NonNull ImageView largeImage) {
        this.rootView = rootView;
        this.largeImage = largeImage;
    }

    @NonNull
    public LinearLayout getRootView() {
        return rootView;
    }

    @NonNull
    @Override
    public View getRoot() {
        return getRootView();
    }

    @NonNull
    public static DialogLargeImageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogLargeImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The view is inflated unattached and added by hand only when attachToParent is true. In
        // that case parent must be non-null, or addView throws.
        View root = inflater.inflate(R.layout.dialog_large_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogLargeImageBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view
        int id;
        missingId:
        {
            id = R.id.large_image;
            ImageView largeImage = rootView.findViewById(id);
            if (largeImage == null) {
                break missingId;
            }

            // The root must be a LinearLayout, or this cast throws ClassCastException.
            return new DialogLargeImageBinding((LinearLayout) rootView, largeImage);
        }
        // This line runs only when large_image was not found. The exception message carries that
        // id's full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
