/*
 * Binds the family introduction screen layout, fam_activity_family_introduce, rooted at a
 * RelativeLayout, to typed fields for six children, one of them a nested toolbar binding. inflate
 * inflates the layout and delegates to bind. bind resolves each id in a fixed order and returns a
 * full instance, or throws naming the first id it could not find. No mutable state is kept.
 */
package com.telritix.quabevo.family.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.telritix.quabevo.common.widget.ErrorStatusLayout;
import com.telritix.quabevo.family.R;

public final class FamilyIntroduceBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Built by IncludeToolbarBinding.bind from the view with id include_top, so its fields reach
   * into that subtree rather than into this root directly.
   */
  @NonNull
  public final IncludeToolbarBinding includeTop;

  @NonNull
  public final LinearLayout llCreateFamily;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final ErrorStatusLayout statusLayout;

  @NonNull
  public final TextView tv;

  @NonNull
  public final TextView tvCreateFamily;

  private FamilyIntroduceBinding(@NonNull RelativeLayout rootView,
      @NonNull IncludeToolbarBinding includeTop, @NonNull LinearLayout llCreateFamily,
      @NonNull RecyclerView rv, @NonNull ErrorStatusLayout statusLayout, @NonNull TextView tv,
      @NonNull TextView tvCreateFamily) {
    this.rootView = rootView;
    this.includeTop = includeTop;
    this.llCreateFamily = llCreateFamily;
    this.rv = rv;
    this.statusLayout = statusLayout;
    this.tv = tv;
    this.tvCreateFamily = tvCreateFamily;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootView();
  }

  @NonNull
  public RelativeLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static FamilyIntroduceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FamilyIntroduceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and adding the view afterwards keeps the inflated layout, not the parent,
    // as the view handed to bind. The parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fam_activity_family_introduce, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FamilyIntroduceBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      id = R.id.include_top;
      View includeTop = rootView.findViewById(id);
      if (includeTop == null) {
        break missingId;
      }
      // If a toolbar child is missing, this call throws with the toolbar child's id. That happens
      // before llCreateFamily or any later view is checked.
      IncludeToolbarBinding binding_includeTop = IncludeToolbarBinding.bind(includeTop);

      id = R.id.ll_create_family;
      LinearLayout llCreateFamily = rootView.findViewById(id);
      if (llCreateFamily == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = rootView.findViewById(id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.status_layout;
      ErrorStatusLayout statusLayout = rootView.findViewById(id);
      if (statusLayout == null) {
        break missingId;
      }

      id = R.id.tv;
      TextView tv = rootView.findViewById(id);
      if (tv == null) {
        break missingId;
      }

      id = R.id.tv_create_family;
      TextView tvCreateFamily = rootView.findViewById(id);
      if (tvCreateFamily == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only here, after every lookup has passed. A different
      // root type therefore surfaces as ClassCastException, not as a missing-view error.
      return new FamilyIntroduceBinding((RelativeLayout) rootView, binding_includeTop,
          llCreateFamily, rv, statusLayout, tv, tvCreateFamily);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
