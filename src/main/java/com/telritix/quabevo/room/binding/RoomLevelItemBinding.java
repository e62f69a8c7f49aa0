/*
 * Binds the room_level_item layout, a LinearLayout with a level icon, a limit text and a title
 * text. inflate creates the layout and calls bind, which finds the three ids in order and builds
 * the binding from them. If any is missing, bind throws a NullPointerException that names the
 * first missing id.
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

import com.telritix.quabevo.room.R;

public final class RoomLevelItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView levelItemIcon;

  @NonNull
  public final TextView levelItemLimit;

  @NonNull
  public final TextView levelItemTitle;

  private RoomLevelItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView levelItemIcon,
      @NonNull TextView levelItemLimit, @NonNull TextView levelItemTitle) {
    this.rootView = rootView;
    this.levelItemIcon = levelItemIcon;
    this.levelItemLimit = levelItemLimit;
    this.levelItemTitle = levelItemTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoomLevelItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RoomLevelItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only for layout parameters. Attaching happens through
    // addView, so bind receives the layout's own root. That path needs a non-null parent.
    View root = inflater.inflate(R.layout.room_level_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoomLevelItemBinding bind(@NonNull View rootView) {
    // Keeps the id of each lookup so that a missing view can be named in the exception.
    int id;
    // Lookup order is icon, limit, title; a layout missing both limit and title reports
    // room_level_item_limit.
    missingId: {
      id = R.id.room_level_item_icon;
      ImageView levelItemIcon = rootView.findViewById(id);
      if (levelItemIcon == null) {
        break missingId;
      }

      id = R.id.room_level_item_limit;
      TextView levelItemLimit = rootView.findViewById(id);
      if (levelItemLimit == null) {
        break missingId;
      }

      id = R.id.room_level_item_title;
      TextView levelItemTitle = rootView.findViewById(id);
      if (levelItemTitle == null) {
        break missingId;
      }

      // The root cast assumes the layout's top element is a LinearLayout.
      return new RoomLevelItemBinding((LinearLayout) rootView, levelItemIcon, levelItemLimit,
          levelItemTitle);
    }
    // Builds the message from the resource name of id, which holds the last lookup that was
    // attempted.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
