/*
 * Gives typed access to the nine views of the haya_cp_animation_dialog layout, whose root is a
 * FrameLayout. Both inflate overloads build the view tree and pass it to bind. Callers that
 * already have an inflated tree can call bind directly. bind finds each required view by id and
 * returns a binding whose fields never change afterwards. If any view is absent, bind instead
 * throws a NullPointerException naming the first missing id.
 */
package com.telritix.quabevo.room.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.telritix.quabevo.common.widget.OvalImageView;
import com.telritix.quabevo.room.R;

public final class CpAnimationDialogBinding implements ViewBinding {
  /**
   * Kept private and returned only through getRoot, which is declared with the FrameLayout type so
   * callers get the concrete layout class without casting.
   */
  private final FrameLayout rootView;

  public final ImageView imageview1;

  public final ImageView imageview2;

  public final ImageView imageview3;

  public final OvalImageView marringCpAvatar;

  public final TextView marringCpName;

  public final OvalImageView marringMyAvatar;

  public final TextView marringMyName;

  public final ImageView marringMyRing;

  private CpAnimationDialogBinding(FrameLayout rootView,
      ImageView imageview1, ImageView imageview2,
      ImageView imageview3, OvalImageView marringCpAvatar,
      TextView marringCpName, OvalImageView marringMyAvatar,
      TextView marringMyName, ImageView marringMyRing) {
    this.rootView = rootView;
    this.imageview1 = imageview1;
    this.imageview2 = imageview2;
    this.imageview3 = imageview3;
    this.marringCpAvatar = marringCpAvatar;
    this.marringCpName = marringCpName;
    this.marringMyAvatar = marringMyAvatar;
    this.marringMyName = marringMyName;
    this.marringMyRing = marringMyRing;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static CpAnimationDialogBinding inflate(LayoutInflater inflater) {
    // Uses a null parent with no attaching, so the returned tree stands alone and its root layout
    // parameters are not resolved against any container.
    return inflate(inflater, null, false);
  }

  public static CpAnimationDialogBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The attach argument is always false, so inflate returns the layout root rather than the
    // parent. Attaching is done separately by addView. If attachToParent is true and parent is
    // null, addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.haya_cp_animation_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CpAnimationDialogBinding bind(View rootView) {
    // id holds the last looked-up view so a missing one can be named in the error.
    int id;
    // Every failed lookup breaks out of this labelled block to the error path, skipping the
    // constructor. Reaching the return therefore means all nine lookups succeeded.
    missingId: {
      id = R.id.imageview1;
      // findViewById is generic, so the cast to the declared field type happens at assignment. A
      // view with this id but a different class throws ClassCastException here rather than
      // returning null.
      ImageView imageview1 = rootView.findViewById(id);
      if (imageview1 == null) {
        break missingId;
      }

      id = R.id.imageview2;
      ImageView imageview2 = rootView.findViewById(id);
      if (imageview2 == null) {
        break missingId;
      }

      id = R.id.imageview3;
      ImageView imageview3 = rootView.findViewById(id);
      if (imageview3 == null) {
        break missingId;
      }

      id = R.id.marring_cp_avatar;
      OvalImageView marringCpAvatar = rootView.findViewById(id);
      if (marringCpAvatar == null) {
        break missingId;
      }

      id = R.id.marring_cp_name;
      TextView marringCpName = rootView.findViewById(id);
      if (marringCpName == null) {
        break missingId;
      }

      id = R.id.marring_my_avatar;
      OvalImageView marringMyAvatar = rootView.findViewById(id);
      if (marringMyAvatar == null) {
        break missingId;
      }

      id = R.id.marring_my_name;
      TextView marringMyName = rootView.findViewById(id);
      if (marringMyName == null) {
        break missingId;
      }

      id = R.id.marring_my_ring;
      ImageView marringMyRing = rootView.findViewById(id);
      if (marringMyRing == null) {
        break missingId;
      }

      // Casting assumes the layout's root element is a FrameLayout. Any other root type throws
      // ClassCastException here, after all lookups have passed.
      return new CpAnimationDialogBinding((FrameLayout) rootView, imageview1, imageview2,
          imageview3, marringCpAvatar, marringCpName, marringMyAvatar, marringMyName,
          marringMyRing);
    }
    // getResourceName turns the numeric id into its full resource name. Only the first missing
    // view is reported, because the checks stop at the first failure.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
