/*
 * Binds the room_ludo_view_layout layout: a FrameLayout root with one child, room_ludo_move, held
 * as a plain View. Both inflate overloads lead to bind, which checks for that one child before
 * building the binding.
 */
package com.telritix.quabevo.room.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telritix.quabevo.room.R;

public final class RoomLudoViewLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View ludoMoveView;

  private RoomLudoViewLayoutBinding(@NonNull FrameLayout rootView, @NonNull View ludoMoveView) {
    this.rootView = rootView;
    this.ludoMoveView = ludoMoveView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoomLudoViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RoomLudoViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaches with addView after inflating, so parent may be null only when attachToParent is
    // false.
    View root = inflater.inflate(R.layout.room_ludo_view_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoomLudoViewLayoutBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so the exception after the block can name it if the lookup
    // fails.
    int id;
    missingId: {
      id = R.id.room_ludo_move;
      View ludoMoveView = rootView.findViewById(id);
      if (ludoMoveView == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a FrameLayout.
      return new RoomLudoViewLayoutBinding((FrameLayout) rootView, ludoMoveView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
