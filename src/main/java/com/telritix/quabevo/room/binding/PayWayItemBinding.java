/*
 * Maps the pay_u_way_item layout to an icon ImageView and a name TextView under a LinearLayout
 * root. Both inflate overloads end in bind, which resolves the icon first and the name second. It
 * throws on the first ID it cannot find, so callers never see a binding with a null view.
 */
package com.telritix.quabevo.room.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telritix.quabevo.room.R;

/**
 * A view binding for pay_u_way_item.xml resource. This class contains references to all views with
 * IDs in the layout resource and should be used to get references to those views in code.
 */
public final class PayWayItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextView nameView;

  private PayWayItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView iconView,
      @NonNull TextView nameView) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.nameView = nameView;
  }

  /**
   * Returns the LinearLayout root that bind received, whether it came from inflate or from the
   * caller.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PayWayItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PayWayItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pay_u_way_item, parent, false);
    // When attachToParent is true the parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return PayWayItemBinding.bind(root);
  }

  @NonNull
  public static PayWayItemBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block stands in for a chain of nested checks. Any break skips the constructor
    // call and falls through to the exception below, with id set to the lookup that failed.
    missingId: {
      id = R.id.appIcon;
      ImageView iconView = rootView.findViewById(id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.appName;
      TextView nameView = rootView.findViewById(id);
      if (nameView == null) {
        break missingId;
      }

      return new PayWayItemBinding((LinearLayout) rootView, iconView, nameView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
