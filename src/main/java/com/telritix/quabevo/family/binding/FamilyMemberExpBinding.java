/*
 * Ties the week picker, the pull-to-refresh container and the list of family_member_exp to final
 * fields. bind looks up time_view, refresh_layout and recycler_view, in that order, under the
 * given root. It builds the holder only when all three exist; otherwise it throws a
 * NullPointerException with the first missing id. Both inflate overloads end in bind, so they fail
 * the same way.
 */
package com.telritix.quabevo.family.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.telritix.quabevo.family.FamilyRankTimeView;
import com.telritix.quabevo.family.R;

/**
 * Holds the views of family_member_exp: the week picker and the members' experience list.
 */
public final class FamilyMemberExpBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FamilyRankTimeView timeView;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * The private constructor only stores references; all checking happens in bind before it is
   * called.
   */
  private FamilyMemberExpBinding(@NonNull LinearLayout rootView, @NonNull FamilyRankTimeView timeView, @NonNull SwipeRefreshLayout refreshLayout, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.timeView = timeView;
    this.refreshLayout = refreshLayout;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FamilyMemberExpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false.
   */
  @NonNull
  public static FamilyMemberExpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.family_member_exp, parent, false);
    // Attaching is done by hand after inflating, not by the inflater, so bind always receives the
    // layout's own root and not the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FamilyMemberExpBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with id naming the first absent view.
    int id;
    missingId: {
      id = R.id.time_view;
      FamilyRankTimeView timeView = rootView.findViewById(id);
      if (timeView == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      // findViewById searches rootView and its descendants depth-first and returns the first
      // match, so if nested views ever share refresh_layout, this field gets the first one found.
      SwipeRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      return new FamilyMemberExpBinding((LinearLayout) rootView, timeView, refreshLayout, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
