/*
 * View binding for the fam_activity_family_apply_member layout. inflate builds the view tree and
 * hands it to bind. bind looks up the toolbar include, recycler view, swipe-refresh container and
 * status layout by id and stores them as final fields. Each field is resolved once at bind time,
 * so callers use them directly without further lookups. A missing view aborts binding with a
 * NullPointerException that names its id.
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

import com.telritix.quabevo.common.widget.ErrorStatusLayout;
import com.telritix.quabevo.family.R;

public final class FamilyApplyMemberBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IncludeToolbarBinding includeTop;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final ErrorStatusLayout statusLayout;

  private FamilyApplyMemberBinding(@NonNull LinearLayout rootView,
      @NonNull IncludeToolbarBinding includeTop, @NonNull RecyclerView recyclerView,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull ErrorStatusLayout statusLayout) {
    this.rootView = rootView;
    this.includeTop = includeTop;
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.statusLayout = statusLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FamilyApplyMemberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FamilyApplyMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false even when attaching, so parent only supplies layout
    // params and the explicit addView below does the attaching. When attachToParent is true,
    // parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.fam_activity_family_apply_member, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FamilyApplyMemberBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup, so when a lookup fails and breaks out of the labelled
    // block, id still holds the one that was not found. For example, if only the swipe-refresh
    // view is absent, id ends as R.id.srf.
    int id;
    missingId: {
      id = R.id.include_top;
      View includeTop = rootView.findViewById(id);
      if (includeTop == null) {
        break missingId;
      }
      // The include is found as a plain View and converted with IncludeToolbarBinding.bind, so the
      // field exposes the include's binding rather than the raw view.
      IncludeToolbarBinding binding_includeTop = IncludeToolbarBinding.bind(includeTop);

      id = R.id.rv;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.srf;
      SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.status_layout;
      ErrorStatusLayout statusLayout = rootView.findViewById(id);
      if (statusLayout == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed. The cast throws ClassCastException if the root
      // is not a LinearLayout.
      return new FamilyApplyMemberBinding((LinearLayout) rootView, binding_includeTop, recyclerView,
          swipeRefreshLayout, statusLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
