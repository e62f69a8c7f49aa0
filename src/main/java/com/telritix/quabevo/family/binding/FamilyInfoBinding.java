/*
 * Binds the family info screen layout, fam_activity_family_info, whose root must be a
 * RelativeLayout, to typed fields for eighteen child views. One of those fields is itself a nested
 * IncludeToolbarBinding for the included toolbar. inflate builds the view tree and hands it to
 * bind. bind resolves each id in turn, delegates the toolbar subtree to
 * IncludeToolbarBinding.bind, and either returns a complete instance or throws naming the first
 * missing id. The object keeps only final references and does no further work after construction.
 */
package com.telritix.quabevo.family.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telritix.quabevo.common.widget.ErrorStatusLayout;
import com.telritix.quabevo.common.widget.FamilyTagView;
import com.telritix.quabevo.common.widget.HexagonImageView;
import com.telritix.quabevo.family.R;

public final class FamilyInfoBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This field is filled from the id cl, not from an id that matches its name.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  /**
   * This is a binding, not a view: the toolbar's root and three children are reached through it.
   * Its root is the view found under include_top.
   */
  @NonNull
  public final IncludeToolbarBinding includeTop;

  @NonNull
  public final ImageView iv;

  @NonNull
  public final HexagonImageView ivAvatar;

  @NonNull
  public final ImageView ivId;

  @NonNull
  public final ImageView ivMember;

  @NonNull
  public final ImageView ivRight;

  @NonNull
  public final LinearLayout llUser;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final SwipeRefreshLayout srf;

  @NonNull
  public final ErrorStatusLayout statusLayout;

  @NonNull
  public final TextView tvAnnouncement;

  @NonNull
  public final TextView tvId;

  @NonNull
  public final TextView tvJoin;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvNumber;

  @NonNull
  public final FamilyTagView tvTag;

  /**
   * Typed as plain View, so a view of any class carrying id v_new satisfies the lookup in bind.
   */
  @NonNull
  public final View vNew;

  private FamilyInfoBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout constraintLayout, @NonNull IncludeToolbarBinding includeTop,
      @NonNull ImageView iv, @NonNull HexagonImageView ivAvatar, @NonNull ImageView ivId,
      @NonNull ImageView ivMember, @NonNull ImageView ivRight, @NonNull LinearLayout llUser,
      @NonNull RecyclerView rv, @NonNull SwipeRefreshLayout srf,
      @NonNull ErrorStatusLayout statusLayout, @NonNull TextView tvAnnouncement,
      @NonNull TextView tvId, @NonNull TextView tvJoin, @NonNull TextView tvName,
      @NonNull TextView tvNumber, @NonNull FamilyTagView tvTag, @NonNull View vNew) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.includeTop = includeTop;
    this.iv = iv;
    this.ivAvatar = ivAvatar;
    this.ivId = ivId;
    this.ivMember = ivMember;
    this.ivRight = ivRight;
    this.llUser = llUser;
    this.rv = rv;
    this.srf = srf;
    this.statusLayout = statusLayout;
    this.tvAnnouncement = tvAnnouncement;
    this.tvId = tvId;
    this.tvJoin = tvJoin;
    this.tvName = tvName;
    this.tvNumber = tvNumber;
    this.tvTag = tvTag;
    this.vNew = vNew;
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
  public static FamilyInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FamilyInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the explicit addView so that bind receives the inflated layout and not
    // the parent. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.fam_activity_family_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FamilyInfoBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the missing view.
    int id;
    // Lookups follow the order of the constructor arguments. Whichever lookup first returns null
    // leaves its own id in id for the error message.
    missingId: {
      id = R.id.cl;
      ConstraintLayout constraintLayout = rootView.findViewById(id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.include_top;
      // The view is looked up as a plain View because this class only needs it as the root for the
      // nested bind.
      View includeTop = rootView.findViewById(id);
      if (includeTop == null) {
        break missingId;
      }
      // The nested bind runs before iv and the later lookups. If a toolbar child is absent, it
      // throws its own NullPointerException naming that child, for example iv_back, and the
      // exception leaves this method unchanged. It also casts the found view to RelativeLayout.
      IncludeToolbarBinding binding_includeTop = IncludeToolbarBinding.bind(includeTop);

      id = R.id.iv;
      ImageView iv = rootView.findViewById(id);
      if (iv == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      HexagonImageView ivAvatar = rootView.findViewById(id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_id;
      ImageView ivId = rootView.findViewById(id);
      if (ivId == null) {
        break missingId;
      }

      id = R.id.iv_member;
      ImageView ivMember = rootView.findViewById(id);
      if (ivMember == null) {
        break missingId;
      }

      id = R.id.iv_right;
      ImageView ivRight = rootView.findViewById(id);
      if (ivRight == null) {
        break missingId;
      }

      id = R.id.ll_user;
      LinearLayout llUser = rootView.findViewById(id);
      if (llUser == null) {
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

      id = R.id.tv_announcement;
      TextView tvAnnouncement = rootView.findViewById(id);
      if (tvAnnouncement == null) {
        break missingId;
      }

      id = R.id.tv_id;
      TextView tvId = rootView.findViewById(id);
      if (tvId == null) {
        break missingId;
      }

      id = R.id.tv_join;
      TextView tvJoin = rootView.findViewById(id);
      if (tvJoin == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_number;
      TextView tvNumber = rootView.findViewById(id);
      if (tvNumber == null) {
        break missingId;
      }

      id = R.id.tv_tag;
      FamilyTagView tvTag = rootView.findViewById(id);
      if (tvTag == null) {
        break missingId;
      }

      id = R.id.v_new;
      View vNew = rootView.findViewById(id);
      if (vNew == null) {
        break missingId;
      }

      // Reached only after all eighteen lookups and the nested toolbar bind have succeeded. The
      // cast of the root is checked only at this point.
      return new FamilyInfoBinding((RelativeLayout) rootView, constraintLayout,
          binding_includeTop, iv, ivAvatar, ivId, ivMember, ivRight, llUser, rv, srf,
          statusLayout, tvAnnouncement, tvId, tvJoin, tvName, tvNumber, tvTag, vNew);
    }
    // Converts the failing int id into its package:type/entry resource name, so the message names
    // the id as written in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
