/*
 * Gives typed access to the two image views of the haya_image_screen_dialog layout: an
 * SVGAImageView from the SVGA player library and a CamdyImageView. The root is a FrameLayout. The
 * inflate overloads create the tree and hand it to bind. bind returns a binding only when both
 * views are found by id, and otherwise throws a NullPointerException that names the missing id.
 */
package com.telritix.quabevo.room.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import com.opensource.svgaplayer.SVGAImageView;
import com.telritix.quabevo.common.widget.CamdyImageView;
import com.telritix.quabevo.room.R;

public final class ImageScreenDialogBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final CamdyImageView camdyImageView;

  public final SVGAImageView svgaImageView;

  private ImageScreenDialogBinding(FrameLayout rootView,
      CamdyImageView camdyImageView, SVGAImageView svgaImageView) {
    this.rootView = rootView;
    this.camdyImageView = camdyImageView;
    this.svgaImageView = svgaImageView;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static ImageScreenDialogBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ImageScreenDialogBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false makes inflate return the layout root rather than the parent. The
    // optional addView below attaches it; that call needs a non-null parent.
    View root = inflater.inflate(R.layout.haya_image_screen_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ImageScreenDialogBinding bind(View rootView) {
    // id holds the last looked-up view so a missing one can be named in the error.
    int id;
    // The CamdyImageView is checked first. If both views are missing, only the camdyImageView id
    // appears in the error.
    missingId: {
      id = R.id.camdyImageView;
      CamdyImageView camdyImageView = rootView.findViewById(id);
      if (camdyImageView == null) {
        break missingId;
      }

      id = R.id.svgaImageView;
      SVGAImageView svgaImageView = rootView.findViewById(id);
      if (svgaImageView == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only after both lookups pass. A different root type throws
      // ClassCastException rather than the NullPointerException used for missing views.
      return new ImageScreenDialogBinding((FrameLayout) rootView, camdyImageView, svgaImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
