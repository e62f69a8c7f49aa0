/*
 * Binds the gift panel layout by resolving thirteen child views by id into public final fields
 * that callers read directly. Both inflate overloads end in bind, which searches for the views one
 * by one in a fixed order. It hands them, with the root, to the private constructor. A failed
 * search ends with a NullPointerException naming that id, so no binding is returned with a null
 * field. The class only stores the references; it sets no listeners, text or adapters on them.
 */
package com.telritix.quabevo.room.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.tabs.TabLayout;
import com.telritix.quabevo.room.R;

public final class PopviewGiftImBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout coinsLayout;

  @NonNull
  public final Spinner numberSpinner;

  @NonNull
  public final LinearLayout sendTargetLayout;

  @NonNull
  public final Spinner userSpinner;

  @NonNull
  public final ImageView helpIcon;

  @NonNull
  public final TabLayout levelTabLayout;

  @NonNull
  public final LinearLayout walletLayout;

  @NonNull
  public final TextView coinsText;

  @NonNull
  public final TextView diamondText;

  @NonNull
  public final TextView giftRechargeText;

  @NonNull
  public final TextView giftSendText;

  @NonNull
  public final TextView giftTipText;

  @NonNull
  public final ViewPager viewPager;

  private PopviewGiftImBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout coinsLayout, @NonNull Spinner numberSpinner,
      @NonNull LinearLayout sendTargetLayout, @NonNull Spinner userSpinner,
      @NonNull ImageView helpIcon, @NonNull TabLayout levelTabLayout,
      @NonNull LinearLayout walletLayout, @NonNull TextView coinsText, @NonNull TextView diamondText,
      @NonNull TextView giftRechargeText, @NonNull TextView giftSendText,
      @NonNull TextView giftTipText, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.coinsLayout = coinsLayout;
    this.numberSpinner = numberSpinner;
    this.sendTargetLayout = sendTargetLayout;
    this.userSpinner = userSpinner;
    this.helpIcon = helpIcon;
    this.levelTabLayout = levelTabLayout;
    this.walletLayout = walletLayout;
    this.coinsText = coinsText;
    this.diamondText = diamondText;
    this.giftRechargeText = giftRechargeText;
    this.giftSendText = giftSendText;
    this.giftTipText = giftTipText;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Returns the same LinearLayout as getRoot.
   */
  @NonNull
  public LinearLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static PopviewGiftImBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout_ attributes on the layout root are not turned into layout params
    // at inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopviewGiftImBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so a given parent only supplies layout params. The manual addView below
    // means attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.haya_popview_gift_im, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopviewGiftImBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // id is updated before each search, so leaving the block by break keeps the failing id. For
    // example, if gift_user and tv_coins are both absent, the search stops at gift_user, the
    // fourth lookup, and only that name is reported.
    missingId: {
      id = R.id.coins_layout;
      RelativeLayout coinsLayout = rootView.findViewById(id);
      if (coinsLayout == null) {
        break missingId;
      }

      id = R.id.gift_number;
      Spinner numberSpinner = rootView.findViewById(id);
      if (numberSpinner == null) {
        break missingId;
      }

      id = R.id.gift_send_target;
      LinearLayout sendTargetLayout = rootView.findViewById(id);
      if (sendTargetLayout == null) {
        break missingId;
      }

      id = R.id.gift_user;
      Spinner userSpinner = rootView.findViewById(id);
      if (userSpinner == null) {
        break missingId;
      }

      id = R.id.iv_help;
      ImageView helpIcon = rootView.findViewById(id);
      if (helpIcon == null) {
        break missingId;
      }

      id = R.id.level_tl_gift;
      TabLayout levelTabLayout = rootView.findViewById(id);
      if (levelTabLayout == null) {
        break missingId;
      }

      id = R.id.ll_wallet;
      LinearLayout walletLayout = rootView.findViewById(id);
      if (walletLayout == null) {
        break missingId;
      }

      id = R.id.tv_coins;
      TextView coinsText = rootView.findViewById(id);
      if (coinsText == null) {
        break missingId;
      }

      id = R.id.tv_diamond;
      TextView diamondText = rootView.findViewById(id);
      if (diamondText == null) {
        break missingId;
      }

      id = R.id.tv_gift_recharge;
      TextView giftRechargeText = rootView.findViewById(id);
      if (giftRechargeText == null) {
        break missingId;
      }

      id = R.id.tv_gift_send;
      TextView giftSendText = rootView.findViewById(id);
      if (giftSendText == null) {
        break missingId;
      }

      id = R.id.tv_gift_tip;
      TextView giftTipText = rootView.findViewById(id);
      if (giftTipText == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeed. The arguments follow the constructor
      // order, which matters because several parameters share a type and a swap would still
      // compile. The root must be a LinearLayout for the cast.
      return new PopviewGiftImBinding((LinearLayout) rootView, coinsLayout, numberSpinner,
          sendTargetLayout, userSpinner, helpIcon, levelTabLayout, walletLayout, coinsText,
          diamondText, giftRechargeText, giftSendText, giftTipText, viewPager);
    }
    // The int id is turned back into its resource name so the error points at the layout entry
    // that is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
