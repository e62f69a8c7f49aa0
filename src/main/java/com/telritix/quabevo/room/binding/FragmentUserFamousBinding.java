/*
 * Binds the fragment_user_famous layout, whose root is a RelativeLayout, to five typed child
 * references: a LinearLayout, a CustomSwipeRefreshLayout, a NestedScrollView, a TextView and a
 * RecyclerView. Both inflate overloads end in bind. bind requires every view to exist and throws a
 * NullPointerException naming the first missing id, so a returned binding never holds a null
 * field.
 */
package com.telritix.quabevo.room.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.widget.CustomSwipeRefreshLayout;

public final class FragmentUserFamousBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout, unlike the LinearLayout roots of the mine and room list bindings, so
   * getRoot hands callers a RelativeLayout.
   */
  private final RelativeLayout rootView;

  public final LinearLayout itemUserFamousBottom;

  public final CustomSwipeRefreshLayout swipeRefreshLayout;

  public final NestedScrollView userFamousScroll;

  public final TextView userFamousUpdateTime;

  public final RecyclerView userLevelRvList;

  private FragmentUserFamousBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout itemUserFamousBottom,
      @NonNull CustomSwipeRefreshLayout swipeRefreshLayout,
      @NonNull NestedScrollView userFamousScroll, @NonNull TextView userFamousUpdateTime,
      @NonNull RecyclerView userLevelRvList) {
    this.rootView = rootView;
    this.itemUserFamousBottom = itemUserFamousBottom;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.userFamousScroll = userFamousScroll;
    this.userFamousUpdateTime = userFamousUpdateTime;
    this.userLevelRvList = userLevelRvList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUserFamousBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_ attributes are ignored and the root stays unattached
    // until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUserFamousBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; attaching happens only through the explicit addView
    // below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_user_famous, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUserFamousBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in alphabetical order of id name. If the first two succeed and
    // user_famous_scroll is missing, id is left at R.id.user_famous_scroll, and that name appears
    // in the exception.
    missingId: {
      id = R.id.item_user_famous_bottom;
      LinearLayout itemUserFamousBottom = rootView.findViewById(id);
      if (itemUserFamousBottom == null) {
        break missingId;
      }

      // Uses R.id.swipeRefreshLayout, the same id FragmentUserFamousDetail2Binding resolves, so
      // both layouts must declare a view under that id name.
      id = R.id.swipeRefreshLayout;
      CustomSwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.user_famous_scroll;
      NestedScrollView userFamousScroll = rootView.findViewById(id);
      if (userFamousScroll == null) {
        break missingId;
      }

      id = R.id.user_famous_update_time;
      TextView userFamousUpdateTime = rootView.findViewById(id);
      if (userFamousUpdateTime == null) {
        break missingId;
      }

      // user_level_rv_list is also looked up by the detail2 binding. findViewById searches only
      // within rootView, so the view must sit inside this layout's own tree.
      id = R.id.user_level_rv_list;
      RecyclerView userLevelRvList = rootView.findViewById(id);
      if (userLevelRvList == null) {
        break missingId;
      }

      // Reached after all five lookups pass. The RelativeLayout cast requires bind's argument to
      // be a RelativeLayout, normally this layout's root.
      return new FragmentUserFamousBinding((RelativeLayout) rootView, itemUserFamousBottom,
          swipeRefreshLayout, userFamousScroll, userFamousUpdateTime, userLevelRvList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
