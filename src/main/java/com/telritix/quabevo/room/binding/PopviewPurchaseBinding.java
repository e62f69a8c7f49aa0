/*
 * Gives typed access to the views of the popview_purchase layout: the purchase tabs and pager, the
 * balance texts, the close, background and first-recharge images and the body layout. Either
 * inflate overload builds the layout and passes its root to bind, which finds the nine child ids
 * in a fixed order and only then creates the instance. bind also works on a root inflated
 * elsewhere. All fields are final and set once by the private constructor, so a binding either
 * holds every view or is never created.
 */
package com.telritix.quabevo.room.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.tabs.TabLayout;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.widget.RtlViewPager;

public final class PopviewPurchaseBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout bodyLayout;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView firstRechargeImage;

  @NonNull
  public final TabLayout purchaseTabs;

  @NonNull
  public final TextView balanceText;

  @NonNull
  public final TextView balanceDiamondsText;

  @NonNull
  public final TextView popCoinTitle;

  @NonNull
  public final RtlViewPager purchasePager;

  private PopviewPurchaseBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout bodyLayout,
      @NonNull ImageView backgroundImage, @NonNull ImageView ivClose,
      @NonNull ImageView firstRechargeImage, @NonNull TabLayout purchaseTabs,
      @NonNull TextView balanceText, @NonNull TextView balanceDiamondsText,
      @NonNull TextView popCoinTitle, @NonNull RtlViewPager purchasePager) {
    this.rootView = rootView;
    this.bodyLayout = bodyLayout;
    this.backgroundImage = backgroundImage;
    this.ivClose = ivClose;
    this.firstRechargeImage = firstRechargeImage;
    this.purchaseTabs = purchaseTabs;
    this.balanceText = balanceText;
    this.balanceDiamondsText = balanceDiamondsText;
    this.popCoinTitle = popCoinTitle;
    this.purchasePager = purchasePager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopviewPurchaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopviewPurchaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and the root is added by hand, so the return
    // value is the layout's own root. The parent, when given, still supplies layout parameters.
    // Passing attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.popview_purchase, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopviewPurchaseBinding bind(@NonNull View rootView) {
    // Keeps the id of each lookup so that a missing view can be named in the exception.
    int id;
    // Each failed lookup breaks out of this block with id still set to the missing view, so the
    // code after the block runs only on failure. Example: without tl_purchase, the first four
    // views are found, id is R.id.tl_purchase, and the exception names that id.
    missingId: {
      id = R.id.body_layout;
      LinearLayout bodyLayout = rootView.findViewById(id);
      if (bodyLayout == null) {
        break missingId;
      }

      id = R.id.img_background;
      ImageView backgroundImage = rootView.findViewById(id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_first_recharge;
      ImageView firstRechargeImage = rootView.findViewById(id);
      if (firstRechargeImage == null) {
        break missingId;
      }

      id = R.id.tl_purchase;
      TabLayout purchaseTabs = rootView.findViewById(id);
      if (purchaseTabs == null) {
        break missingId;
      }

      id = R.id.tv_balance;
      TextView balanceText = rootView.findViewById(id);
      if (balanceText == null) {
        break missingId;
      }

      id = R.id.tv_balance_diamonds;
      TextView balanceDiamondsText = rootView.findViewById(id);
      if (balanceDiamondsText == null) {
        break missingId;
      }

      id = R.id.tv_pop_coin_title;
      TextView popCoinTitle = rootView.findViewById(id);
      if (popCoinTitle == null) {
        break missingId;
      }

      id = R.id.vp_purchase;
      RtlViewPager purchasePager = rootView.findViewById(id);
      if (purchasePager == null) {
        break missingId;
      }

      // The cast needs the layout root to be a RelativeLayout; it is reached only after all nine
      // lookups succeed.
      return new PopviewPurchaseBinding((RelativeLayout) rootView, bodyLayout, backgroundImage,
          ivClose, firstRechargeImage, purchaseTabs, balanceText, balanceDiamondsText, popCoinTitle,
          purchasePager);
    }
    // getResourceName turns the numeric id into its package-qualified resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
