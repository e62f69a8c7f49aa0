/*
 * Binds the family_star_view layout to typed fields for one star slot: its star image, avatar and
 * nickname. inflate builds the view tree and passes its root to bind, which finds each child by id
 * and either returns the binding or throws, naming the absent view. Callers then use the public
 * fields and get the FrameLayout root from getRoot.
 */
package com.telritix.quabevo.family.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telritix.quabevo.family.R;

/**
 * Holds the views of family_star_view: one family star slot.
 */
public final class FamilyStarViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivStar;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final TextView tvNickname;

  /**
   * Private, so an instance only comes from bind, after every lookup has returned a non-null view.
   */
  private FamilyStarViewBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivStar, @NonNull ImageView ivAvatar, @NonNull TextView tvNickname) {
    this.rootView = rootView;
    this.ivStar = ivStar;
    this.ivAvatar = ivAvatar;
    this.tvNickname = tvNickname;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FamilyStarViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_* attributes from the XML are not applied until some
    // container adds it.
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false.
   */
  @NonNull
  public static FamilyStarViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent stays false here so the parent only supplies LayoutParams. The addView below
    // does the attaching, so bind always gets the inflated root and not the parent.
    View root = inflater.inflate(R.layout.family_star_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FamilyStarViewBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with id naming the first absent view.
    int id;
    missingId: {
      id = R.id.iv_star;
      ImageView ivStar = rootView.findViewById(id);
      if (ivStar == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      ImageView ivAvatar = rootView.findViewById(id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.tv_nickname;
      TextView tvNickname = rootView.findViewById(id);
      if (tvNickname == null) {
        break missingId;
      }

      // The cast makes bind throw ClassCastException when it is given a view that is not a
      // FrameLayout.
      return new FamilyStarViewBinding((FrameLayout) rootView, ivStar, ivAvatar, tvNickname);
    }
    // The name has the package:id/entry form, such as the one for iv_avatar, so the message names
    // the view as the layout declares it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
