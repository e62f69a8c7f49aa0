/*
 * Wraps a list item layout with a LinearLayout root that holds a coin icon, a picture, a colored
 * ring view and name and price labels. Both inflate overloads inflate detached and delegate to
 * bind. bind resolves each required child by id, in order, and returns a binding only when all
 * five exist. It throws a NullPointerException naming the first missing id otherwise. Each field
 * is fixed at construction, so a holder that reuses this binding reuses the same view references.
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

public final class ShieldItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCoins;

  @NonNull
  public final CamdyImageView ivPic;

  /**
   * Typed as CircleColorView and found under R.id.ring_item_bg_color; another class under that id
   * fails the cast in bind.
   */
  @NonNull
  public final CircleColorView ringItemBgColor;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPrice;

  /**
   * Private; bind constructs it only after every lookup succeeded, so no field is null.
   */
  private ShieldItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivCoins,
      @NonNull CamdyImageView ivPic, @NonNull CircleColorView ringItemBgColor,
      @NonNull TextView tvName, @NonNull TextView tvPrice) {
    this.rootView = rootView;
    this.ivCoins = ivCoins;
    this.ivPic = ivPic;
    this.ringItemBgColor = ringItemBgColor;
    this.tvName = tvName;
    this.tvPrice = tvPrice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShieldItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes are ignored, so list adapters usually prefer
    // the three-argument form with the parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShieldItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the item root, not the parent. A RecyclerView-style
    // caller passes false for attachToParent and lets the list add the view.
    View root = inflater.inflate(R.layout.haya_shield_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShieldItemBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be reported.
    int id;
    // Any failed lookup breaks to the throw with id still set to that lookup.
    missingId: {
      id = R.id.iv_coins;
      ImageView ivCoins = rootView.findViewById(id);
      if (ivCoins == null) {
        break missingId;
      }

      id = R.id.iv_pic;
      CamdyImageView ivPic = rootView.findViewById(id);
      if (ivPic == null) {
        break missingId;
      }

      id = R.id.ring_item_bg_color;
      CircleColorView ringItemBgColor = rootView.findViewById(id);
      if (ringItemBgColor == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = rootView.findViewById(id);
      if (tvPrice == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so the layout's root element must be one.
      return new ShieldItemBinding((LinearLayout) rootView, ivCoins, ivPic, ringItemBgColor, tvName,
          tvPrice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
