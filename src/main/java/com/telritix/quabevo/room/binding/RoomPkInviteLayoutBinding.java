/*
 * Binds the room_pk_invite_layout layout. Its RelativeLayout root holds an agree text, a close
 * image, the inviter's avatar, cover and name, and texts for the invite state, time and title. The
 * inflate overloads create the layout and pass its root to bind, which resolves the eight
 * pk_invite ids one at a time and builds the binding only when all are found. The public fields
 * are final and non-null, so a caller can use any of them without checking.
 */
package com.telritix.quabevo.room.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telritix.quabevo.common.widget.RadiusImageView;
import com.telritix.quabevo.room.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class RoomPkInviteLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView agreeButton;

  @NonNull
  public final ImageView inviterAvatar;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final RadiusImageView inviterCover;

  @NonNull
  public final TextView inviterName;

  @NonNull
  public final TextView inviteState;

  @NonNull
  public final TextView inviteTime;

  @NonNull
  public final TextView inviteTitle;

  private RoomPkInviteLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView agreeButton, @NonNull ImageView inviterAvatar,
      @NonNull ImageView closeButton, @NonNull RadiusImageView inviterCover,
      @NonNull TextView inviterName, @NonNull TextView inviteState, @NonNull TextView inviteTime,
      @NonNull TextView inviteTitle) {
    this.rootView = rootView;
    this.agreeButton = agreeButton;
    this.inviterAvatar = inviterAvatar;
    this.closeButton = closeButton;
    this.inviterCover = inviterCover;
    this.inviterName = inviterName;
    this.inviteState = inviteState;
    this.inviteTime = inviteTime;
    this.inviteTitle = inviteTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoomPkInviteLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given and the root stays detached; it must be added to a container before it
    // can be shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RoomPkInviteLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root. addView does so when attachToParent is true, which
    // then needs a non-null parent.
    View root = inflater.inflate(R.layout.room_pk_invite_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoomPkInviteLayoutBinding bind(@NonNull View rootView) {
    // Keeps the id of each lookup so that a missing view can be named in the exception.
    int id;
    // The ids are checked alphabetically by suffix: agree, avatar, close, cover, name, state,
    // time, title. Example: if pk_invite_time and pk_invite_title are both missing, six lookups
    // pass and the exception names pk_invite_time.
    missingId: {
      id = R.id.pk_invite_agree;
      TextView agreeButton = rootView.findViewById(id);
      if (agreeButton == null) {
        break missingId;
      }

      id = R.id.pk_invite_avatar;
      ImageView inviterAvatar = rootView.findViewById(id);
      if (inviterAvatar == null) {
        break missingId;
      }

      id = R.id.pk_invite_close;
      ImageView closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.pk_invite_cover;
      // The assignment casts the found view to RadiusImageView, so another view class under
      // pk_invite_cover throws ClassCastException instead of the missing-view error.
      RadiusImageView inviterCover = rootView.findViewById(id);
      if (inviterCover == null) {
        break missingId;
      }

      id = R.id.pk_invite_name;
      TextView inviterName = rootView.findViewById(id);
      if (inviterName == null) {
        break missingId;
      }

      id = R.id.pk_invite_state;
      TextView inviteState = rootView.findViewById(id);
      if (inviteState == null) {
        break missingId;
      }

      id = R.id.pk_invite_time;
      TextView inviteTime = rootView.findViewById(id);
      if (inviteTime == null) {
        break missingId;
      }

      id = R.id.pk_invite_title;
      TextView inviteTitle = rootView.findViewById(id);
      if (inviteTitle == null) {
        break missingId;
      }

      return new RoomPkInviteLayoutBinding((RelativeLayout) rootView, agreeButton, inviterAvatar,
          closeButton, inviterCover, inviterName, inviteState, inviteTime, inviteTitle);
    }
    // Reached only through a break, with id still set to the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
