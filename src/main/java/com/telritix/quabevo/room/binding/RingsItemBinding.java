/*
 * Binds the ring item layout, resolving five child views by id into public final fields. These
 * include a CamdyImageView and a CircleColorView next to plain image and text views. Either
 * inflate path builds the tree and calls bind. bind searches for the views in a fixed order and
 * passes them with the LinearLayout root to the private constructor. The first failed search
 * throws a NullPointerException naming its id, so a returned binding never holds a null view.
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

import com.telritix.quabevo.common.widget.CamdyImageView;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.product.CircleColorView;

public final class RingsItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView coinsIcon;

  @NonNull
  public final CamdyImageView picView;

  @NonNull
  public final CircleColorView bgColorView;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView priceText;

  private RingsItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView coinsIcon,
      @NonNull CamdyImageView picView, @NonNull CircleColorView bgColorView,
      @NonNull TextView tvName, @NonNull TextView priceText) {
    this.rootView = rootView;
    this.coinsIcon = coinsIcon;
    this.picView = picView;
    this.bgColorView = bgColorView;
    this.tvName = tvName;
    this.priceText = priceText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Returns the same root as getRoot.
   */
  @NonNull
  public LinearLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static RingsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RingsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so a given parent only sets layout params. addView below attaches it, so
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.haya_rings_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RingsItemBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // id is set before every search, so on break it names the failing view. For example, with
    // ring_item_bg_color and tv_price both absent, the search stops at ring_item_bg_color, the
    // third lookup, and only that is reported.
    missingId: {
      id = R.id.iv_coins;
      ImageView coinsIcon = rootView.findViewById(id);
      if (coinsIcon == null) {
        break missingId;
      }

      id = R.id.iv_pic;
      CamdyImageView picView = rootView.findViewById(id);
      if (picView == null) {
        break missingId;
      }

      id = R.id.ring_item_bg_color;
      CircleColorView bgColorView = rootView.findViewById(id);
      if (bgColorView == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView priceText = rootView.findViewById(id);
      if (priceText == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed. The two TextView arguments share a type, so
      // only their order decides which field gets tv_name and which gets tv_price.
      return new RingsItemBinding((LinearLayout) rootView, coinsIcon, picView, bgColorView, tvName,
          priceText);
    }
    // getResourceName maps the int id back to its name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
