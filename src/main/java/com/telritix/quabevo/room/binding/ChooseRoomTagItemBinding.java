/*
 * Holds typed references into the choose_room_tag_item layout: two ImageViews and four TextViews
 * under a RelativeLayout root. Callers either call inflate, which creates the root and passes it
 * to bind, or call bind directly on an existing root such as a recycled list row. bind looks the
 * children up in a fixed order and builds the binding only if all six are present. Otherwise it
 * reports the first missing one by resource name.
 */
package com.telritix.quabevo.room.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telritix.quabevo.room.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class ChooseRoomTagItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivBean;

  @NonNull
  public final ImageView ivCover;

  /**
   * This is the same object as the root view, exposed under a second name rather than found by id.
   */
  @NonNull
  public final RelativeLayout itemLayout;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvGift;

  @NonNull
  public final TextView tvHot;

  @NonNull
  public final TextView tvRoomName;

  private ChooseRoomTagItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivBean,
      @NonNull ImageView ivCover, @NonNull RelativeLayout itemLayout, @NonNull TextView tvDesc,
      @NonNull TextView tvGift, @NonNull TextView tvHot, @NonNull TextView tvRoomName) {
    this.rootView = rootView;
    this.ivBean = ivBean;
    this.ivCover = ivCover;
    this.itemLayout = itemLayout;
    this.tvDesc = tvDesc;
    this.tvGift = tvGift;
    this.tvHot = tvHot;
    this.tvRoomName = tvRoomName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChooseRoomTagItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChooseRoomTagItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, so the inflater only uses the parent to build layout params. The
    // explicit addView below does the attaching, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.choose_room_tag_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChooseRoomTagItemBinding bind(@NonNull View rootView) {
    // The id of the last looked-up view is kept so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.iv_bean;
      ImageView ivBean = rootView.findViewById(id);
      if (ivBean == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      ImageView ivCover = rootView.findViewById(id);
      if (ivCover == null) {
        break missingId;
      }

      // There is no lookup and no null check here because the root itself serves as the item
      // layout, so this step never takes the missing-view path.
      RelativeLayout itemLayout = (RelativeLayout) rootView;

      id = R.id.tv_desc;
      TextView tvDesc = rootView.findViewById(id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_gift;
      TextView tvGift = rootView.findViewById(id);
      if (tvGift == null) {
        break missingId;
      }

      id = R.id.tv_hot;
      TextView tvHot = rootView.findViewById(id);
      if (tvHot == null) {
        break missingId;
      }

      id = R.id.tv_room_name;
      TextView tvRoomName = rootView.findViewById(id);
      if (tvRoomName == null) {
        break missingId;
      }

      return new ChooseRoomTagItemBinding((RelativeLayout) rootView, ivBean, ivCover, itemLayout,
          tvDesc, tvGift, tvHot, tvRoomName);
    }
    // This line is reached only through a break, so id holds the first id in lookup order that was
    // not found. For example, if iv_bean exists but iv_cover does not, the message names iv_cover.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
