/*
 * Wraps the views of the car_screen_dialog layout so callers reach them through typed final fields
 * instead of repeated lookups: a RelativeLayout root holding an SVGA animation view and a welcome
 * TextView. Both inflate overloads pass the new root to bind. bind resolves each child by id once
 * and fails fast if the layout lacks one. After that the binding only holds references, and
 * getRoot returns the root for use as dialog or parent content.
 */
package com.telritix.quabevo.room.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.opensource.svgaplayer.SVGAImageView;
import com.telritix.quabevo.room.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class CarScreenDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SVGAImageView nobleSvgaImageView;

  @NonNull
  public final TextView tvEnterRoomWelcome;

  private CarScreenDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull SVGAImageView nobleSvgaImageView, @NonNull TextView tvEnterRoomWelcome) {
    this.rootView = rootView;
    this.nobleSvgaImageView = nobleSvgaImageView;
    this.tvEnterRoomWelcome = tvEnterRoomWelcome;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CarScreenDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarScreenDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params resolve against it, and attaching is
    // left to the next step. parent must therefore be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.car_screen_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarScreenDialogBinding bind(@NonNull View rootView) {
    // The id of the last looked-up view is kept so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.noble_svgaImageView;
      SVGAImageView nobleSvgaImageView = rootView.findViewById(id);
      if (nobleSvgaImageView == null) {
        break missingId;
      }

      id = R.id.tv_enter_room_welcome;
      TextView tvEnterRoomWelcome = rootView.findViewById(id);
      if (tvEnterRoomWelcome == null) {
        break missingId;
      }

      // The cast requires the given view to be a RelativeLayout. Any other type throws
      // ClassCastException even when both children were found.
      return new CarScreenDialogBinding((RelativeLayout) rootView, nobleSvgaImageView,
          tvEnterRoomWelcome);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
