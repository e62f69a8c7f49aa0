/*
 * Binds the dateu_coins_pay_view layout, a RelativeLayout root whose children include a body
 * LinearLayout, a background image, a RecyclerView and TextViews for the title, discount coins,
 * pay-method label and the confirm row. inflate creates the hierarchy and passes it to bind, which
 * resolves all ten children by id before the constructor stores them. A binding object therefore
 * exists only when every field is non-null. The class keeps no other state, so the caller fills
 * the text views and gives the RecyclerView its adapter and layout manager.
 */
package com.telritix.quabevo.room.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telritix.quabevo.room.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class DateuCoinsPayViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout bodyLayout;

  @NonNull
  public final ImageView imgBackground;

  @NonNull
  public final TextView payviewDiscountCoins;

  /**
   * Typed as the androidx RecyclerView, so the view under the recyclerView id must be that class
   * or a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView selectPayMethod;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvConfirmPrice;

  @NonNull
  public final TextView tvConfirmProductName;

  @NonNull
  public final TextView tvConfirmProductNameTip;

  @NonNull
  public final TextView tvPopTitle;

  private DateuCoinsPayViewBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout bodyLayout, @NonNull ImageView imgBackground,
      @NonNull TextView payviewDiscountCoins, @NonNull RecyclerView recyclerView,
      @NonNull TextView selectPayMethod, @NonNull TextView tvConfirm,
      @NonNull TextView tvConfirmPrice, @NonNull TextView tvConfirmProductName,
      @NonNull TextView tvConfirmProductNameTip, @NonNull TextView tvPopTitle) {
    this.rootView = rootView;
    this.bodyLayout = bodyLayout;
    this.imgBackground = imgBackground;
    this.payviewDiscountCoins = payviewDiscountCoins;
    this.recyclerView = recyclerView;
    this.selectPayMethod = selectPayMethod;
    this.tvConfirm = tvConfirm;
    this.tvConfirmPrice = tvConfirmPrice;
    this.tvConfirmProductName = tvConfirmProductName;
    this.tvConfirmProductNameTip = tvConfirmProductNameTip;
    this.tvPopTitle = tvPopTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DateuCoinsPayViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes have no container to build params from and are
    // dropped. Use the three-argument form when those attributes matter.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DateuCoinsPayViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build matching LayoutParams without
    // adding the view. addView below then attaches it, which throws NullPointerException if parent
    // is null.
    View root = inflater.inflate(R.layout.dateu_coins_pay_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DateuCoinsPayViewBinding bind(@NonNull View rootView) {
    // The id of the last looked-up view is kept so a missing one can be reported by name.
    int id;
    missingId: {
      // Lookups run in this fixed order and stop at the first failure, so each call reports only
      // one missing id even if several are absent.
      id = R.id.body_layout;
      LinearLayout bodyLayout = rootView.findViewById(id);
      if (bodyLayout == null) {
        break missingId;
      }

      id = R.id.img_background;
      ImageView imgBackground = rootView.findViewById(id);
      if (imgBackground == null) {
        break missingId;
      }

      id = R.id.payview_discount_coins;
      TextView payviewDiscountCoins = rootView.findViewById(id);
      if (payviewDiscountCoins == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.select_pay_method;
      TextView selectPayMethod = rootView.findViewById(id);
      if (selectPayMethod == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = rootView.findViewById(id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_confirm_price;
      TextView tvConfirmPrice = rootView.findViewById(id);
      if (tvConfirmPrice == null) {
        break missingId;
      }

      id = R.id.tv_confirm_product_name;
      TextView tvConfirmProductName = rootView.findViewById(id);
      if (tvConfirmProductName == null) {
        break missingId;
      }

      id = R.id.tv_confirm_product_name_tip;
      TextView tvConfirmProductNameTip = rootView.findViewById(id);
      if (tvConfirmProductNameTip == null) {
        break missingId;
      }

      id = R.id.tv_pop_title;
      TextView tvPopTitle = rootView.findViewById(id);
      if (tvPopTitle == null) {
        break missingId;
      }

      // All ten children were found by this point. The root is cast here, so bind accepts only a
      // RelativeLayout root.
      return new DateuCoinsPayViewBinding((RelativeLayout) rootView, bodyLayout, imgBackground,
          payviewDiscountCoins, recyclerView, selectPayMethod, tvConfirm, tvConfirmPrice,
          tvConfirmProductName, tvConfirmProductNameTip, tvPopTitle);
    }
    // getResourceName turns the int id into its resource name for the message, so a missing
    // tv_pop_title is reported by that entry name rather than by a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
