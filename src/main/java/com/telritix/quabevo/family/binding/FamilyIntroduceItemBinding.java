/*
 * Binds one list item layout, fam_item_family_introduce, rooted at a ConstraintLayout, to typed
 * fields for seven child views. inflate builds the item, using the optional parent only for layout
 * params, and passes it to bind. bind checks each id in a fixed order and either constructs the
 * binding or throws naming the first id not found. Each instance wraps exactly one inflated item
 * and holds only final references.
 */
package com.telritix.quabevo.family.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.telritix.quabevo.common.widget.FamilyTagView;
import com.telritix.quabevo.common.widget.HexagonImageView;
import com.telritix.quabevo.family.R;

/**
 * The constructor is private, so every instance was produced by bind with all seven views present.
 */
public final class FamilyIntroduceItemBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final HexagonImageView ivAvatar;

  @NonNull
  public final ImageView ivMember;

  @NonNull
  public final TextView tvAnnouncement;

  @NonNull
  public final TextView tvFamNum;

  /**
   * Typed as FamilyTagView, so a view with id tv_fam_tag of some other class fails with
   * ClassCastException at the assignment in bind rather than producing null.
   */
  @NonNull
  public final FamilyTagView tvFamTag;

  @NonNull
  public final TextView tvFamilyName;

  @NonNull
  public final TextView tvJoin;

  private FamilyIntroduceItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull HexagonImageView ivAvatar, @NonNull ImageView ivMember,
      @NonNull TextView tvAnnouncement, @NonNull TextView tvFamNum,
      @NonNull FamilyTagView tvFamTag, @NonNull TextView tvFamilyName, @NonNull TextView tvJoin) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.ivMember = ivMember;
    this.tvAnnouncement = tvAnnouncement;
    this.tvFamNum = tvFamNum;
    this.tvFamTag = tvFamTag;
    this.tvFamilyName = tvFamilyName;
    this.tvJoin = tvJoin;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootView();
  }

  @NonNull
  public ConstraintLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static FamilyIntroduceItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FamilyIntroduceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes layout params, because attachment is done separately by
    // addView.
    View root = inflater.inflate(R.layout.fam_item_family_introduce, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FamilyIntroduceItemBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the missing view.
    int id;
    // If tv_fam_num is absent, the block is left with id equal to R.id.tv_fam_num even when later
    // views such as tv_join are also absent.
    missingId: {
      id = R.id.iv_avatar;
      HexagonImageView ivAvatar = rootView.findViewById(id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_member;
      ImageView ivMember = rootView.findViewById(id);
      if (ivMember == null) {
        break missingId;
      }

      id = R.id.tv_announcement;
      TextView tvAnnouncement = rootView.findViewById(id);
      if (tvAnnouncement == null) {
        break missingId;
      }

      id = R.id.tv_fam_num;
      TextView tvFamNum = rootView.findViewById(id);
      if (tvFamNum == null) {
        break missingId;
      }

      id = R.id.tv_fam_tag;
      FamilyTagView tvFamTag = rootView.findViewById(id);
      if (tvFamTag == null) {
        break missingId;
      }

      id = R.id.tv_family_name;
      TextView tvFamilyName = rootView.findViewById(id);
      if (tvFamilyName == null) {
        break missingId;
      }

      id = R.id.tv_join;
      TextView tvJoin = rootView.findViewById(id);
      if (tvJoin == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned a view.
      return new FamilyIntroduceItemBinding((ConstraintLayout) rootView, ivAvatar, ivMember,
          tvAnnouncement, tvFamNum, tvFamTag, tvFamilyName, tvJoin);
    }
    // The int id is turned into its resource name, so the exception message names the layout id
    // rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
