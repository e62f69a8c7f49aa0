/*
 * Gives typed access to the views of the payview_item layout inside its RelativeLayout root.
 * inflate builds the tree and hands it to bind, which looks each view up by ID in the order icon,
 * discount, radio. It stops at the first view that is absent and puts that ID's name into the text
 * of a NullPointerException.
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

/**
 * A view binding for payview_item.xml resource. This class contains references to all views with
 * IDs in the layout resource and should be used to get references to those views in code.
 */
public final class PayViewItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextView discountView;

  @NonNull
  public final ImageView radioView;

  /**
   * Private, so instances come only from bind, after every view has been found non-null.
   */
  private PayViewItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView iconView,
      @NonNull TextView discountView, @NonNull ImageView radioView) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.discountView = discountView;
    this.radioView = radioView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PayViewItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PayViewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while the third argument is false lets the inflater use the parent for
    // layout parameters without adding the view.
    View root = inflater.inflate(R.layout.payview_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return PayViewItemBinding.bind(root);
  }

  @NonNull
  public static PayViewItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_dokypay;
      ImageView iconView = rootView.findViewById(id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.pay_item_discount;
      TextView discountView = rootView.findViewById(id);
      if (discountView == null) {
        break missingId;
      }

      id = R.id.rb_dokypay;
      // findViewById is generic and its result is cast at this assignment, so the view with this
      // ID must be an ImageView or a subclass or a ClassCastException follows.
      ImageView radioView = rootView.findViewById(id);
      if (radioView == null) {
        break missingId;
      }

      return new PayViewItemBinding((RelativeLayout) rootView, iconView, discountView, radioView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
