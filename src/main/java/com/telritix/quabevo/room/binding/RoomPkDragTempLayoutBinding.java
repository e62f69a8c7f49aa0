/*
 * Binds the room_pk_drag_temp_layout layout. It pairs a left and a right RelativeLayout background
 * with an SVGA animation view, plus a cover image and a poll text for each side, self and other.
 * The inflate overloads create the layout and call bind, which resolves the seven ids in order and
 * constructs the binding only when every one is found. Fields are final, so a binding keeps the
 * same views for its lifetime.
 */
package com.telritix.quabevo.room.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.opensource.svgaplayer.SVGAImageView;
import com.telritix.quabevo.common.widget.RadiusImageView;
import com.telritix.quabevo.room.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class RoomPkDragTempLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout leftBackground;

  @NonNull
  public final RelativeLayout rightBackground;

  @NonNull
  public final SVGAImageView pkStateAnimation;

  @NonNull
  public final RadiusImageView otherCover;

  @NonNull
  public final TextView otherPoll;

  @NonNull
  public final RadiusImageView selfCover;

  @NonNull
  public final TextView selfPoll;

  private RoomPkDragTempLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout leftBackground, @NonNull RelativeLayout rightBackground,
      @NonNull SVGAImageView pkStateAnimation, @NonNull RadiusImageView otherCover,
      @NonNull TextView otherPoll, @NonNull RadiusImageView selfCover,
      @NonNull TextView selfPoll) {
    this.rootView = rootView;
    this.leftBackground = leftBackground;
    this.rightBackground = rightBackground;
    this.pkStateAnimation = pkStateAnimation;
    this.otherCover = otherCover;
    this.otherPoll = otherPoll;
    this.selfCover = selfCover;
    this.selfPoll = selfPoll;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoomPkDragTempLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root unattached; the caller must add getRoot to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RoomPkDragTempLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by addView after inflation rather than by the inflater, so bind
    // always gets the layout root. parent must not be null when attachToParent is true.
    View root = inflater.inflate(R.layout.room_pk_drag_temp_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoomPkDragTempLayoutBinding bind(@NonNull View rootView) {
    // Keeps the id of each lookup so that a missing view can be named in the exception.
    int id;
    // Lookups run left_bg, right_bg, the animation, then other cover, other poll, self cover, self
    // poll; the first null sets the reported id. Example: a layout lacking only
    // room_pk_temp_self_poll passes six lookups and fails on the seventh.
    missingId: {
      id = R.id.left_bg;
      RelativeLayout leftBackground = rootView.findViewById(id);
      if (leftBackground == null) {
        break missingId;
      }

      id = R.id.right_bg;
      RelativeLayout rightBackground = rootView.findViewById(id);
      if (rightBackground == null) {
        break missingId;
      }

      id = R.id.room_pk_state_p;
      // Assigning to SVGAImageView casts the found view, so a different view class under
      // room_pk_state_p throws ClassCastException rather than taking the missing-view path.
      SVGAImageView pkStateAnimation = rootView.findViewById(id);
      if (pkStateAnimation == null) {
        break missingId;
      }

      id = R.id.room_pk_temp_other_cover;
      RadiusImageView otherCover = rootView.findViewById(id);
      if (otherCover == null) {
        break missingId;
      }

      id = R.id.room_pk_temp_other_poll;
      TextView otherPoll = rootView.findViewById(id);
      if (otherPoll == null) {
        break missingId;
      }

      id = R.id.room_pk_temp_self_cover;
      RadiusImageView selfCover = rootView.findViewById(id);
      if (selfCover == null) {
        break missingId;
      }

      id = R.id.room_pk_temp_self_poll;
      TextView selfPoll = rootView.findViewById(id);
      if (selfPoll == null) {
        break missingId;
      }

      return new RoomPkDragTempLayoutBinding((RelativeLayout) rootView, leftBackground,
          rightBackground, pkStateAnimation, otherCover, otherPoll, selfCover, selfPoll);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
