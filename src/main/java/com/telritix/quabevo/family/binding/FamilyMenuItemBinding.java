/*
 * Holds typed references into the fam_item_family_menu layout, a LinearLayout row with an icon and
 * a text. Both inflate overloads end in bind, which finds the iv and tv IDs in that order. It
 * returns a binding with both set, or throws a NullPointerException naming the first one missing.
 */
package com.telritix.quabevo.family.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.telritix.quabevo.family.R;

public final class FamilyMenuItemBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ImageView iconView;

  public final TextView tv;

  private FamilyMenuItemBinding(LinearLayout rootView, ImageView iconView,
      TextView tv) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.tv = tv;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FamilyMenuItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FamilyMenuItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the addView below, so the returned root is always the row and never
    // the parent.
    View root = inflater.inflate(R.layout.fam_item_family_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FamilyMenuItemBinding bind(View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.iv;
      ImageView iconView = (ImageView) rootView.findViewById(id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.tv;
      TextView tv = (TextView) rootView.findViewById(id);
      if (tv == null) {
        break missingId;
      }

      // The root cast assumes the layout's top view is a LinearLayout; binding any other root type
      // throws ClassCastException.
      return new FamilyMenuItemBinding((LinearLayout) rootView, iconView, tv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
