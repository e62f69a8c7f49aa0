/*
 * Gives typed access to the views of one row layout, fam_item_family_apply_members, whose root
 * must be a ConstraintLayout. Both inflate overloads build the row from that layout and pass it to
 * bind. bind looks up ten child views by id and either returns a filled instance or throws, naming
 * the first id it could not find. An instance holds only final view references, so callers just
 * read its public fields.
 */
package com.telritix.quabevo.family.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.telritix.quabevo.room.widget.GradientTextView;
import com.telritix.quabevo.common.widget.OvalImageView;
import com.telritix.quabevo.common.widget.UserLevelView;
import com.telritix.quabevo.common.widget.UserSexOrCountryView;
import com.telritix.quabevo.family.R;

/**
 * The constructor is private, so instances come only from bind, and every field refers to a view
 * found under the same root.
 */
public final class ApplyMembersItemBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivApproved;

  @NonNull
  public final OvalImageView ivAvatar;

  @NonNull
  public final ImageView ivNobel;

  @NonNull
  public final ImageView ivReject;

  @NonNull
  public final RelativeLayout rlHead;

  @NonNull
  public final UserSexOrCountryView sexView;

  @NonNull
  public final GradientTextView tvName;

  @NonNull
  public final TextView tvState;

  @NonNull
  public final UserLevelView userLevel;

  @NonNull
  public final ImageView userOnlineTag;

  private ApplyMembersItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivApproved, @NonNull OvalImageView ivAvatar, @NonNull ImageView ivNobel,
      @NonNull ImageView ivReject, @NonNull RelativeLayout rlHead,
      @NonNull UserSexOrCountryView sexView, @NonNull GradientTextView tvName,
      @NonNull TextView tvState, @NonNull UserLevelView userLevel, @NonNull ImageView userOnlineTag) {
    this.rootView = rootView;
    this.ivApproved = ivApproved;
    this.ivAvatar = ivAvatar;
    this.ivNobel = ivNobel;
    this.ivReject = ivReject;
    this.rlHead = rlHead;
    this.sexView = sexView;
    this.tvName = tvName;
    this.tvState = tvState;
    this.userLevel = userLevel;
    this.userOnlineTag = userOnlineTag;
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
  public static ApplyMembersItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ApplyMembersItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the inflated row rather than the
    // parent, and the parent only supplies layout params. Attaching happens through the explicit
    // addView below. A true attachToParent with a null parent fails at that addView call.
    View root = inflater.inflate(R.layout.fam_item_family_apply_members, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ApplyMembersItemBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the missing view.
    int id;
    // Lookups run in a fixed order, and the first null ends the block. If iv_nobel and tv_name
    // were both absent, id would still hold R.id.iv_nobel, and only that name would appear in the
    // message.
    missingId: {
      id = R.id.iv_approved;
      ImageView ivApproved = rootView.findViewById(id);
      if (ivApproved == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      OvalImageView ivAvatar = rootView.findViewById(id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_nobel;
      ImageView ivNobel = rootView.findViewById(id);
      if (ivNobel == null) {
        break missingId;
      }

      id = R.id.iv_reject;
      ImageView ivReject = rootView.findViewById(id);
      if (ivReject == null) {
        break missingId;
      }

      id = R.id.rl_head;
      RelativeLayout rlHead = rootView.findViewById(id);
      if (rlHead == null) {
        break missingId;
      }

      id = R.id.sex_view;
      UserSexOrCountryView sexView = rootView.findViewById(id);
      if (sexView == null) {
        break missingId;
      }

      id = R.id.tv_name;
      GradientTextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_state;
      TextView tvState = rootView.findViewById(id);
      if (tvState == null) {
        break missingId;
      }

      id = R.id.user_level;
      UserLevelView userLevel = rootView.findViewById(id);
      if (userLevel == null) {
        break missingId;
      }

      id = R.id.user_online_tag;
      ImageView userOnlineTag = rootView.findViewById(id);
      if (userOnlineTag == null) {
        break missingId;
      }

      // This line is reached only when all ten lookups found a view.
      return new ApplyMembersItemBinding((ConstraintLayout) rootView, ivApproved, ivAvatar,
          ivNobel, ivReject, rlHead, sexView, tvName, tvState, userLevel, userOnlineTag);
    }
    // getResourceName turns the int id into its full package:type/entry name for the message, so a
    // missing view always ends in NullPointerException and never in a return.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
