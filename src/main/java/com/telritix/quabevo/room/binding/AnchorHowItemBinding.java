/*
 * Gives typed access to the two text views of the new_anchor_how_item layout, which sit under a
 * LinearLayout root. Both inflate methods end in bind, and a caller can also call bind on a view
 * it already has. bind looks up each child by ID and throws if any is absent, so a built instance
 * always holds non-null views.
 */
package com.telritix.quabevo.room.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telritix.quabevo.room.R;

/**
 * A view binding for new_anchor_how_item.xml resource. This class contains references to all views
 * with IDs in the layout resource and should be used to get references to those views in code.
 */
public final class AnchorHowItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView positionView;

  @NonNull
  public final TextView textView;

  private AnchorHowItemBinding(@NonNull LinearLayout rootView, @NonNull TextView positionView,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.positionView = positionView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AnchorHowItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AnchorHowItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated against the parent but never attached here, so the parent can supply
    // layout parameters while attachment is left to the flag below.
    View root = inflater.inflate(R.layout.new_anchor_how_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return AnchorHowItemBinding.bind(root);
  }

  @NonNull
  public static AnchorHowItemBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching. A break out of this labeled block
    // therefore leaves id naming the first view not found, and positionView is checked before
    // textView.
    missingId: {
      id = R.id.how_position;
      TextView positionView = rootView.findViewById(id);
      if (positionView == null) {
        break missingId;
      }

      id = R.id.how_text;
      TextView textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      return new AnchorHowItemBinding((LinearLayout) rootView, positionView, textView);
    }
    // Reached only through a break; the resource name of the missing ID becomes part of the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
