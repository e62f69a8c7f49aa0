/*
 * Binds the views of the activity_pk layout, whose root is a LinearLayout, to final typed fields.
 * The inflate overloads build the tree and pass it to bind. bind looks up each required id in
 * order, throws naming the first one missing, and otherwise constructs the binding.
 */
package com.telritix.quabevo.room.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telritix.quabevo.room.R;

public final class PkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivPkBack;

  @NonNull
  public final TextView pkConfirm;

  /**
   * This is the same object as rootView. bind gets it by casting the root, not by a lookup, so it
   * is never named in a missing-view error.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final RelativeLayout pkRulesLayout;

  @NonNull
  public final TextView pkRulesText;

  @NonNull
  public final ImageView pkSelectLeftAvatar;

  @NonNull
  public final TextView pkSelectLeftName;

  @NonNull
  public final ImageView pkSelectRightAvatar;

  @NonNull
  public final TextView pkSelectRightName;

  @NonNull
  public final RelativeLayout pkTimeLayout;

  @NonNull
  public final TextView pkTimeText;

  /**
   * Stores references that bind has already checked. The parameter order matches the call at the
   * end of bind, and the two must be changed together.
   */
  private PkBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivPkBack,
      @NonNull TextView pkConfirm, @NonNull LinearLayout rootLayout,
      @NonNull RelativeLayout pkRulesLayout, @NonNull TextView pkRulesText,
      @NonNull ImageView pkSelectLeftAvatar, @NonNull TextView pkSelectLeftName,
      @NonNull ImageView pkSelectRightAvatar, @NonNull TextView pkSelectRightName,
      @NonNull RelativeLayout pkTimeLayout, @NonNull TextView pkTimeText) {
    this.rootView = rootView;
    this.ivPkBack = ivPkBack;
    this.pkConfirm = pkConfirm;
    this.rootLayout = rootLayout;
    this.pkRulesLayout = pkRulesLayout;
    this.pkRulesText = pkRulesText;
    this.pkSelectLeftAvatar = pkSelectLeftAvatar;
    this.pkSelectLeftName = pkSelectLeftName;
    this.pkSelectRightAvatar = pkSelectRightAvatar;
    this.pkSelectRightName = pkSelectRightName;
    this.pkTimeLayout = pkTimeLayout;
    this.pkTimeText = pkTimeText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent needs a non-null parent. Inflating with the parent but attach false
   * gives the root the parent's LayoutParams, and the explicit addView then attaches it before
   * binding.
   */
  @NonNull
  public static PkBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_pk, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout. Otherwise the rootLayout cast throws ClassCastException, and
   * it does so only after the iv_pk_back and pk_confirm lookups have passed.
   */
  @NonNull
  public static PkBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be reported by name.
    int id;
    // A failed check breaks out of this block with id left at the id just tried, so the code after
    // the block reports the first missing view. When every view is found, the block returns from
    // inside.
    missingId: {
      id = R.id.iv_pk_back;
      ImageView ivPkBack = rootView.findViewById(id);
      if (ivPkBack == null) {
        break missingId;
      }

      id = R.id.pk_confirm;
      TextView pkConfirm = rootView.findViewById(id);
      if (pkConfirm == null) {
        break missingId;
      }

      LinearLayout rootLayout = (LinearLayout) rootView;

      id = R.id.pk_rules_layout;
      RelativeLayout pkRulesLayout = rootView.findViewById(id);
      if (pkRulesLayout == null) {
        break missingId;
      }

      id = R.id.pk_rules_text;
      TextView pkRulesText = rootView.findViewById(id);
      if (pkRulesText == null) {
        break missingId;
      }

      id = R.id.pk_select_left_avatar;
      ImageView pkSelectLeftAvatar = rootView.findViewById(id);
      if (pkSelectLeftAvatar == null) {
        break missingId;
      }

      id = R.id.pk_select_left_name;
      TextView pkSelectLeftName = rootView.findViewById(id);
      if (pkSelectLeftName == null) {
        break missingId;
      }

      id = R.id.pk_select_right_avatar;
      ImageView pkSelectRightAvatar = rootView.findViewById(id);
      if (pkSelectRightAvatar == null) {
        break missingId;
      }

      id = R.id.pk_select_right_name;
      TextView pkSelectRightName = rootView.findViewById(id);
      if (pkSelectRightName == null) {
        break missingId;
      }

      id = R.id.pk_time_layout;
      RelativeLayout pkTimeLayout = rootView.findViewById(id);
      if (pkTimeLayout == null) {
        break missingId;
      }

      id = R.id.pk_time_text;
      TextView pkTimeText = rootView.findViewById(id);
      if (pkTimeText == null) {
        break missingId;
      }

      // Several neighbouring arguments share the ImageView, TextView or RelativeLayout type. A
      // reordered argument would still compile and bind the wrong view.
      return new PkBinding((LinearLayout) rootView, ivPkBack, pkConfirm, rootLayout, pkRulesLayout,
          pkRulesText, pkSelectLeftAvatar, pkSelectLeftName, pkSelectRightAvatar, pkSelectRightName,
          pkTimeLayout, pkTimeText);
    }
    // getResourceName yields the full package:type/entry name of the first missing id. For
    // example, if only pk_time_text is absent, the message ends in id/pk_time_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
