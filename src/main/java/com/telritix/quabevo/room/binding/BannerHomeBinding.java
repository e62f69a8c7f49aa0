/*
 * Wraps the banner layout and exposes its dot row and looping pager as typed fields. Both inflate
 * overloads end in bind. bind looks up each required child by id and builds the binding only when
 * every lookup succeeds; otherwise it throws with the resource name of the id that failed. The
 * layout's root must be a RelativeLayout, because bind casts to it.
 */
package com.telritix.quabevo.room.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.widget.banner.LoopViewPager;

public final class BannerHomeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout llPagerDotLayout;

  @NonNull
  public final LoopViewPager lvpBanner;

  private BannerHomeBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout llPagerDotLayout, @NonNull LoopViewPager lvpBanner) {
    this.rootView = rootView;
    this.llPagerDotLayout = llPagerDotLayout;
    this.lvpBanner = lvpBanner;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BannerHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BannerHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout's own root instead of the parent, and a
    // non-null parent still resolves the root's layout params. The root is added by hand below, so
    // bind always receives that root.
    View root = inflater.inflate(R.layout.layout_banner_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BannerHomeBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.ll_pager_dot_layout;
      LinearLayout llPagerDotLayout = rootView.findViewById(id);
      if (llPagerDotLayout == null) {
        break missingId;
      }

      id = R.id.lvp_banner;
      LoopViewPager lvpBanner = rootView.findViewById(id);
      if (lvpBanner == null) {
        break missingId;
      }

      return new BannerHomeBinding((RelativeLayout) rootView, llPagerDotLayout, lvpBanner);
    }
    // getResourceName gives the full "package:type/entry" name, so the message names the first id
    // that failed in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
