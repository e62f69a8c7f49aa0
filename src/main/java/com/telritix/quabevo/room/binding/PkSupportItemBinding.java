/*
 * Wraps the pk_support_item layout, a RelativeLayout root with two image views. bind finds the
 * avatar and then the background by ID and builds the binding only when both are found; otherwise
 * it throws with the name of the missing ID. Both inflate methods finish by calling bind on the
 * new root.
 */
package com.telritix.quabevo.room.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telritix.quabevo.room.R;

/**
 * A view binding for pk_support_item.xml resource. This class contains references to all views with
 * IDs in the layout resource and should be used to get references to those views in code.
 */
public final class PkSupportItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView avatarView;

  @NonNull
  public final ImageView backgroundView;

  private PkSupportItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView avatarView,
      @NonNull ImageView backgroundView) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.backgroundView = backgroundView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PkSupportItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form that passes a null parent and false, so the returned root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PkSupportItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pk_support_item, parent, false);
    // Attachment is done here after inflation rather than by the inflater, and it requires a
    // non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return PkSupportItemBinding.bind(root);
  }

  @NonNull
  public static PkSupportItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Setting id before each search keeps it equal to the lookup in progress, so a break at
      // either check reports the right ID.
      id = R.id.support_item_avatar;
      ImageView avatarView = rootView.findViewById(id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.support_item_bg;
      ImageView backgroundView = rootView.findViewById(id);
      if (backgroundView == null) {
        break missingId;
      }

      return new PkSupportItemBinding((RelativeLayout) rootView, avatarView, backgroundView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
