/*
 * Wraps a ranked user row layout with a LinearLayout root, exposing an experience label, an image,
 * a level view, a name label and a sort label. The inflate overloads build the layout without
 * attaching it and pass it to bind. bind finds the five children by id in turn and builds the
 * binding only when all are present. On a miss it throws with the resource name of the first
 * missing id.
 */
package com.telritix.quabevo.room.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telritix.quabevo.common.widget.UserLevelView;
import com.telritix.quabevo.room.R;

public final class UserFamousItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The five user_famous_item fields are each filled from the id with the same base name, for
   * example userFamousItemExp from R.id.user_famous_item_exp.
   */
  @NonNull
  public final TextView userFamousItemExp;

  @NonNull
  public final ImageView userFamousItemImg;

  /**
   * A UserLevelView; a different class under R.id.user_famous_item_level fails the cast in bind
   * before the missing-id check can run.
   */
  @NonNull
  public final UserLevelView userFamousItemLevel;

  @NonNull
  public final TextView userFamousItemName;

  @NonNull
  public final TextView userFamousItemSort;

  /**
   * Callers cannot construct this directly; bind is the only path, so all five views are always
   * present.
   */
  private UserFamousItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView userFamousItemExp, @NonNull ImageView userFamousItemImg,
      @NonNull UserLevelView userFamousItemLevel, @NonNull TextView userFamousItemName,
      @NonNull TextView userFamousItemSort) {
    this.rootView = rootView;
    this.userFamousItemExp = userFamousItemExp;
    this.userFamousItemImg = userFamousItemImg;
    this.userFamousItemLevel = userFamousItemLevel;
    this.userFamousItemName = userFamousItemName;
    this.userFamousItemSort = userFamousItemSort;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserFamousItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserFamousItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation keeps the returned view as the row root, and passing the parent still
    // lets layout_ attributes resolve against it.
    View root = inflater.inflate(R.layout.india_user_famous_item, parent, false);
    // Needs a non-null parent when true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserFamousItemBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be reported.
    int id;
    // Lookups go exp, img, level, name, sort. If both img and sort are missing, the exception
    // names only user_famous_item_img.
    missingId: {
      id = R.id.user_famous_item_exp;
      TextView userFamousItemExp = rootView.findViewById(id);
      if (userFamousItemExp == null) {
        break missingId;
      }

      id = R.id.user_famous_item_img;
      ImageView userFamousItemImg = rootView.findViewById(id);
      if (userFamousItemImg == null) {
        break missingId;
      }

      id = R.id.user_famous_item_level;
      UserLevelView userFamousItemLevel = rootView.findViewById(id);
      if (userFamousItemLevel == null) {
        break missingId;
      }

      id = R.id.user_famous_item_name;
      TextView userFamousItemName = rootView.findViewById(id);
      if (userFamousItemName == null) {
        break missingId;
      }

      id = R.id.user_famous_item_sort;
      TextView userFamousItemSort = rootView.findViewById(id);
      if (userFamousItemSort == null) {
        break missingId;
      }

      // The root must be a LinearLayout; the cast fails otherwise, even after every child was
      // found.
      return new UserFamousItemBinding((LinearLayout) rootView, userFamousItemExp,
          userFamousItemImg, userFamousItemLevel, userFamousItemName, userFamousItemSort);
    }
    // Only a break reaches here, so id is the unresolved one, reported in full
    // "package:type/entry" form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
