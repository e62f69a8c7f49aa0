/*
 * Binds the views of the avatar_frame layout to typed fields. The inflate methods inflate that
 * layout and hand the root to bind. bind looks up each required child by id and builds the
 * binding, or throws if one is missing. Callers reach the avatar container, the plain avatar image
 * and the two frame views through the public fields, and getRoot gives the layout's root.
 */
package com.telritix.quabevo.common.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.opensource.svgaplayer.SVGAImageView;
import com.telritix.quabevo.common.R;
import com.telritix.quabevo.common.widget.CamdyImageView;

/**
 * Holds the views of R.layout.avatar_frame: the avatar inside its container, and the two frame
 * views (an animated picture or an SVGA animation) drawn over it.
 */
public final class AvatarFrameBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout avatarContainer;

  @NonNull
  public final ImageView userAvatar;

  @NonNull
  public final CamdyImageView userAvatarWebp;

  @NonNull
  public final SVGAImageView userAvatarSvga;

  private AvatarFrameBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout avatarContainer,
      @NonNull ImageView userAvatar, @NonNull CamdyImageView userAvatarWebp,
      @NonNull SVGAImageView userAvatarSvga) {
    this.rootView = rootView;
    this.avatarContainer = avatarContainer;
    this.userAvatar = userAvatar;
    this.userAvatarWebp = userAvatarWebp;
    this.userAvatarSvga = userAvatarSvga;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AvatarFrameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AvatarFrameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The view is always inflated unattached and added by hand afterwards, so with attachToParent
    // true parent must not be null; a non-null parent still lets the root's layout_ attributes
    // become layout params.
    View root = inflater.inflate(R.layout.avatar_frame, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AvatarFrameBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so when a view is missing the break leaves id naming that view,
    // and the exception below reports it by resource name; the first missing view in this order is
    // the one reported.
    missingId: {
      id = R.id.avatar_container;
      FrameLayout avatarContainer = rootView.findViewById(id);
      if (avatarContainer == null) {
        break missingId;
      }

      id = R.id.user_avatar;
      ImageView userAvatar = rootView.findViewById(id);
      if (userAvatar == null) {
        break missingId;
      }

      id = R.id.user_avatar_webp;
      CamdyImageView userAvatarWebp = rootView.findViewById(id);
      if (userAvatarWebp == null) {
        break missingId;
      }

      id = R.id.user_avatar_svga;
      SVGAImageView userAvatarSvga = rootView.findViewById(id);
      if (userAvatarSvga == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a FrameLayout; any other root type throws
      // ClassCastException here.
      return new AvatarFrameBinding((FrameLayout) rootView, avatarContainer, userAvatar,
          userAvatarWebp, userAvatarSvga);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
