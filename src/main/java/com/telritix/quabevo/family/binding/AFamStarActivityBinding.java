/*
 * Ties the star screen's back button, its four FamilyStarView board icons, the tab strip and the
 * pager to final typed fields. inflate creates the layout from XML and passes its root to bind.
 * bind resolves the seven ids one by one in the order declared and stops at the first that finds
 * nothing. A holder exists only once all seven views were found, so callers can use every public
 * field without null checks.
 */
package com.telritix.quabevo.family.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.tabs.TabLayout;

import com.telritix.quabevo.family.R;
import com.telritix.quabevo.family.weight.FamilyStarView;

/**
 * Holds the views of a_fam_star_activity: back, the four board icons, the tabs and their pager.
 */
public final class AFamStarActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final FamilyStarView expIcon;

  @NonNull
  public final FamilyStarView gifterIcon;

  @NonNull
  public final FamilyStarView receiverIcon;

  @NonNull
  public final FamilyStarView gameIcon;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Four parameters share the type FamilyStarView, so passing them in another order still compiles
   * and would silently swap icons; the call at the end of bind must list them in this order.
   */
  private AFamStarActivityBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack, @NonNull FamilyStarView expIcon, @NonNull FamilyStarView gifterIcon, @NonNull FamilyStarView receiverIcon, @NonNull FamilyStarView gameIcon, @NonNull TabLayout tabLayout, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.expIcon = expIcon;
    this.gifterIcon = gifterIcon;
    this.receiverIcon = receiverIcon;
    this.gameIcon = gameIcon;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AFamStarActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false.
   */
  @NonNull
  public static AFamStarActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed with attach set to false, so it can turn the root's layout_ attributes into
    // matching layout params while the view stays detached; addView below then attaches it with
    // those params.
    View root = inflater.inflate(R.layout.a_fam_star_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AFamStarActivityBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with id naming the first absent view.
    int id;
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.exp_icon;
      // findViewById is generic, so the cast to FamilyStarView happens in this assignment: a view
      // of another class under exp_icon throws ClassCastException instead of breaking out as
      // missing.
      FamilyStarView expIcon = rootView.findViewById(id);
      if (expIcon == null) {
        break missingId;
      }

      id = R.id.gifter_icon;
      FamilyStarView gifterIcon = rootView.findViewById(id);
      if (gifterIcon == null) {
        break missingId;
      }

      id = R.id.receiver_icon;
      FamilyStarView receiverIcon = rootView.findViewById(id);
      if (receiverIcon == null) {
        break missingId;
      }

      id = R.id.game_icon;
      FamilyStarView gameIcon = rootView.findViewById(id);
      if (gameIcon == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      return new AFamStarActivityBinding((LinearLayout) rootView, ivBack, expIcon, gifterIcon, receiverIcon, gameIcon, tabLayout, viewPager);
    }
    // getResourceName gives the full name of the id in the form package:id/entry, for example one
    // ending in id/game_icon when that lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
