/*
 * Wraps the activity_image_browser layout, whose root is a FrameLayout, and gives typed access to
 * its two required child views. Both inflate overloads end in bind, and callers may also call bind
 * directly on a view that is already inflated. bind looks up each child by id and builds the
 * immutable binding, or throws a NullPointerException that names the first id it could not find.
 */
package com.telritix.quabevo.room.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telritix.quabevo.room.R;

public final class ActivityImageBrowserBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RelativeLayout imageBrowserView;

  @NonNull
  public final ImageView ivDownload;

  private ActivityImageBrowserBinding(@NonNull FrameLayout rootView,
      @NonNull RelativeLayout imageBrowserView, @NonNull ImageView ivDownload) {
    this.rootView = rootView;
    this.imageBrowserView = imageBrowserView;
    this.ivDownload = ivDownload;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImageBrowserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImageBrowserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attach to false lets the inflater build layout params from
    // parent without adding the view, so the addView below is the only place the view gets
    // attached.
    View root = inflater.inflate(R.layout.activity_image_browser, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImageBrowserBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      id = R.id.image_browser_view;
      RelativeLayout imageBrowserView = rootView.findViewById(id);
      if (imageBrowserView == null) {
        break missingId;
      }

      id = R.id.iv_download;
      ImageView ivDownload = rootView.findViewById(id);
      if (ivDownload == null) {
        break missingId;
      }

      // The layout root must be a FrameLayout; any other root class throws ClassCastException at
      // this cast.
      return new ActivityImageBrowserBinding((FrameLayout) rootView, imageBrowserView, ivDownload);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
