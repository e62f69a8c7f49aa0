/*
 * Binds the family member screen layout, fam_activity_family_member, rooted at a LinearLayout, to
 * typed fields for seven children, one of them a nested toolbar binding. inflate inflates the
 * layout and passes it to bind. bind resolves the ids in a fixed order, delegates the include_top
 * subtree to IncludeToolbarBinding.bind, and either returns an instance or throws naming the first
 * missing id. The fields are final and nothing else is stored.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telritix.quabevo.common.widget.ErrorStatusLayout;
import com.telritix.quabevo.common.widget.OvalImageView;
import com.telritix.quabevo.family.R;

public final class FamilyMemberBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Wraps the subtree under include_top, so toolbar views are reached as includeTop.ivBack,
   * includeTop.ivMore and includeTop.tvTop.
   */
  @NonNull
  public final IncludeToolbarBinding includeTop;

  @NonNull
  public final OvalImageView ivNew;

  @NonNull
  public final RelativeLayout rlMember;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final SwipeRefreshLayout srf;

  @NonNull
  public final ErrorStatusLayout statusLayout;

  /**
   * Bound from the id tv_unRead, whose spelling, including its capital R, must match the layout
   * exactly.
   */
  @NonNull
  public final TextView tvUnRead;

  private FamilyMemberBinding(@NonNull LinearLayout rootView,
      @NonNull IncludeToolbarBinding includeTop, @NonNull OvalImageView ivNew,
      @NonNull RelativeLayout rlMember, @NonNull RecyclerView rv,
      @NonNull SwipeRefreshLayout srf, @NonNull ErrorStatusLayout statusLayout,
      @NonNull TextView tvUnRead) {
    this.rootView = rootView;
    this.includeTop = includeTop;
    this.ivNew = ivNew;
    this.rlMember = rlMember;
    this.rv = rv;
    this.srf = srf;
    this.statusLayout = statusLayout;
    this.tvUnRead = tvUnRead;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootView();
  }

  @NonNull
  public LinearLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static FamilyMemberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FamilyMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that the inflated root, not the parent, reaches bind. A true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fam_activity_family_member, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FamilyMemberBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      id = R.id.include_top;
      View includeTop = rootView.findViewById(id);
      if (includeTop == null) {
        break missingId;
      }
      // The toolbar binding is resolved before ivNew and the other views, so a missing toolbar
      // child is reported ahead of any missing view in this layout.
      IncludeToolbarBinding binding_includeTop = IncludeToolbarBinding.bind(includeTop);

      id = R.id.iv_new;
      OvalImageView ivNew = rootView.findViewById(id);
      if (ivNew == null) {
        break missingId;
      }

      id = R.id.rl_member;
      RelativeLayout rlMember = rootView.findViewById(id);
      if (rlMember == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = rootView.findViewById(id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.srf;
      SwipeRefreshLayout srf = rootView.findViewById(id);
      if (srf == null) {
        break missingId;
      }

      id = R.id.status_layout;
      ErrorStatusLayout statusLayout = rootView.findViewById(id);
      if (statusLayout == null) {
        break missingId;
      }

      id = R.id.tv_unRead;
      TextView tvUnRead = rootView.findViewById(id);
      if (tvUnRead == null) {
        break missingId;
      }

      // The cast to LinearLayout runs only after every lookup succeeded. A layout with another
      // root type fails here with ClassCastException.
      return new FamilyMemberBinding((LinearLayout) rootView, binding_includeTop, ivNew,
          rlMember, rv, srf, statusLayout, tvUnRead);
    }
    // Only the first missing id reaches this line, converted to its full resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
