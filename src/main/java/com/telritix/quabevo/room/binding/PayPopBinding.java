/*
 * Wraps the payment pop-up layout pop_pay_u, exposing a cancel ImageButton, a RecyclerView, and
 * the root LinearLayout under two names. bind builds every instance, whether called directly or
 * from either inflate method.
 */
package com.telritix.quabevo.room.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.telritix.quabevo.room.R;

public final class PayPopBinding implements androidx.viewbinding.ViewBinding {
  private final LinearLayout root;

  public final ImageButton cancelPayment;

  public final LinearLayout container;

  public final RecyclerView recyclerView;

  private PayPopBinding(LinearLayout root, ImageButton cancelPayment, LinearLayout container,
      RecyclerView recyclerView) {
    this.root = root;
    this.cancelPayment = cancelPayment;
    this.container = container;
    this.recyclerView = recyclerView;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  public static PayPopBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only supplies layout params to the inflater. The root joins it through addView, and
   * only when attachToParent is true.
   */
  public static PayPopBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.pop_pay_u, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PayPopBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.cancelPayment;
      ImageButton cancelPayment = rootView.findViewById(id);
      if (cancelPayment == null) {
        break missingId;
      }

      // The root view itself is also exposed as the container.
      LinearLayout container = (LinearLayout) rootView;

      // The root cast just above runs before this lookup, so a root that is not a LinearLayout
      // throws a ClassCastException even if the list is present. container can never be the reason
      // for a missing-view error.
      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      return new PayPopBinding((LinearLayout) rootView, cancelPayment, container, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
