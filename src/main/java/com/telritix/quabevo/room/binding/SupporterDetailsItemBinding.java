/*
 * Binds the supporter_details_item layout, rooted at a RelativeLayout, and exposes one ImageView
 * and three TextViews as final fields. inflate creates the view hierarchy and passes it to bind.
 * bind resolves each child by id in turn and returns a binding only when all four are present. The
 * first absent id ends the lookups with a NullPointerException that names it.
 */
package com.telritix.quabevo.room.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telritix.quabevo.room.R;

public final class SupporterDetailsItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView rankAvatar;

  @NonNull
  public final TextView rankName;

  @NonNull
  public final TextView rankNum;

  @NonNull
  public final TextView rankSort;

  /**
   * Private, so only bind can construct an instance, and it does so only after all four lookups
   * have succeeded.
   */
  private SupporterDetailsItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView rankAvatar, @NonNull TextView rankName, @NonNull TextView rankNum,
      @NonNull TextView rankSort) {
    this.rootView = rootView;
    this.rankAvatar = rankAvatar;
    this.rankName = rankName;
    this.rankNum = rankNum;
    this.rankSort = rankSort;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SupporterDetailsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SupporterDetailsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params from it; attach stays
    // false so that adding the view is left to the explicit addView call.
    View root = inflater.inflate(R.layout.supporter_details_item, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, or this line throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SupporterDetailsItemBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      // The layout ids carry a support_ prefix that the field names drop, so the view behind
      // rankAvatar is found under support_rank_avatar, not rank_avatar.
      id = R.id.support_rank_avatar;
      ImageView rankAvatar = rootView.findViewById(id);
      if (rankAvatar == null) {
        break missingId;
      }

      id = R.id.support_rank_name;
      TextView rankName = rootView.findViewById(id);
      if (rankName == null) {
        break missingId;
      }

      id = R.id.support_rank_num;
      TextView rankNum = rootView.findViewById(id);
      if (rankNum == null) {
        break missingId;
      }

      id = R.id.support_rank_sort;
      TextView rankSort = rootView.findViewById(id);
      if (rankSort == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; any other root class throws ClassCastException at this
      // cast.
      return new SupporterDetailsItemBinding((RelativeLayout) rootView, rankAvatar, rankName,
          rankNum, rankSort);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // If several children are absent, only the first in lookup order is named; for example,
    // support_rank_name hides a missing support_rank_sort.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
