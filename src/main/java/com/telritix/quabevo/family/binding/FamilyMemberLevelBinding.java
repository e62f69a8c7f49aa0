/*
 * Ties the level badge's container, icon and name text in family_member_level to final fields.
 * inflate builds the layout and passes its root to bind. bind finds layout_level, iv_level_icon
 * and tv_level_name in that order and throws a NullPointerException on the first one that is
 * absent. This layout's root is a FrameLayout, so getRoot returns that type.
 */
package com.telritix.quabevo.family.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telritix.quabevo.family.R;

/**
 * Holds the views of family_member_level: the member level badge.
 */
public final class FamilyMemberLevelBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout layoutLevel;

  @NonNull
  public final ImageView ivLevelIcon;

  @NonNull
  public final TextView tvLevelName;

  /**
   * rootView is a FrameLayout that holds layoutLevel; bind finds the icon and the name anywhere
   * under the root, not only inside layoutLevel.
   */
  private FamilyMemberLevelBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout layoutLevel, @NonNull ImageView ivLevelIcon, @NonNull TextView tvLevelName) {
    this.rootView = rootView;
    this.layoutLevel = layoutLevel;
    this.ivLevelIcon = ivLevelIcon;
    this.tvLevelName = tvLevelName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FamilyMemberLevelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false.
   */
  @NonNull
  public static FamilyMemberLevelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.family_member_level, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FamilyMemberLevelBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with id naming the first absent view.
    int id;
    missingId: {
      id = R.id.layout_level;
      LinearLayout layoutLevel = rootView.findViewById(id);
      if (layoutLevel == null) {
        break missingId;
      }

      id = R.id.iv_level_icon;
      ImageView ivLevelIcon = rootView.findViewById(id);
      if (ivLevelIcon == null) {
        break missingId;
      }

      id = R.id.tv_level_name;
      TextView tvLevelName = rootView.findViewById(id);
      if (tvLevelName == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root; a layout whose root is of another class fails here
      // with ClassCastException, not with the NullPointerException below.
      return new FamilyMemberLevelBinding((FrameLayout) rootView, layoutLevel, ivLevelIcon, tvLevelName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // String.concat builds the message, for example the prefix followed by a name ending in
    // id/tv_level_name when only that view is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
