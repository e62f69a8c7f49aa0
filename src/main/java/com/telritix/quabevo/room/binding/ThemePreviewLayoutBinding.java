/*
 * Binds the theme_preview_layout layout, rooted at a RadiusFrameLayout, and exposes one required
 * child, a RoomBgContainer. inflate creates the views and hands them to bind, which looks up that
 * child by id and either builds the binding or throws a NullPointerException naming the missing
 * id.
 */
package com.telritix.quabevo.room.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telritix.quabevo.common.widget.RadiusFrameLayout;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.widget.RoomBgContainer;

public final class ThemePreviewLayoutBinding implements ViewBinding {
  @NonNull
  private final RadiusFrameLayout rootView;

  @NonNull
  public final RoomBgContainer bgContainer;

  private ThemePreviewLayoutBinding(@NonNull RadiusFrameLayout rootView,
      @NonNull RoomBgContainer bgContainer) {
    this.rootView = rootView;
    this.bgContainer = bgContainer;
  }

  @Override
  @NonNull
  public RadiusFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ThemePreviewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ThemePreviewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false so that the addView call below is the only place the view gets
    // attached; parent only supplies layout params.
    View root = inflater.inflate(R.layout.theme_preview_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ThemePreviewLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      id = R.id.room_bg_container;
      // The field is named bgContainer but its id is room_bg_container. A view under that id that
      // is not a RoomBgContainer makes this assignment throw ClassCastException.
      RoomBgContainer bgContainer = rootView.findViewById(id);
      if (bgContainer == null) {
        break missingId;
      }

      // The root must be a RadiusFrameLayout; a plain FrameLayout root would throw
      // ClassCastException at this cast.
      return new ThemePreviewLayoutBinding((RadiusFrameLayout) rootView, bgContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
