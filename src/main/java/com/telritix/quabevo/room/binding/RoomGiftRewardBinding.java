/*
 * Binds the room_gift_reward layout, a FrameLayout holding the current reward icon, a
 * CircleProgressCountdownView, two text views, and two plain View layers for a background and a
 * mask. Both inflate overloads end in bind, which resolves the six ids one after another and
 * constructs the binding only when all are present. Callers reach the children through the public
 * final fields and the root through getRoot.
 */
package com.telritix.quabevo.room.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.widget.giftreward.CircleProgressCountdownView;

public final class RoomGiftRewardBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView currentRewardIcon;

  @NonNull
  public final CircleProgressCountdownView rewardProgress;

  @NonNull
  public final TextView currentGetText;

  @NonNull
  public final TextView currentTimeText;

  @NonNull
  public final View currentBackground;

  @NonNull
  public final View currentMask;

  private RoomGiftRewardBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView currentRewardIcon,
      @NonNull CircleProgressCountdownView rewardProgress, @NonNull TextView currentGetText,
      @NonNull TextView currentTimeText, @NonNull View currentBackground,
      @NonNull View currentMask) {
    this.rootView = rootView;
    this.currentRewardIcon = currentRewardIcon;
    this.rewardProgress = rewardProgress;
    this.currentGetText = currentGetText;
    this.currentTimeText = currentTimeText;
    this.currentBackground = currentBackground;
    this.currentMask = currentMask;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoomGiftRewardBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the inflated root gets no layout parameters from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RoomGiftRewardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.room_gift_reward, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoomGiftRewardBinding bind(@NonNull View rootView) {
    // Keeps the id of each lookup so that a missing view can be named in the exception.
    int id;
    // A missing view leaves the block through break, with id naming it. For example, if only
    // v_current_mask is absent, five views are found first and the message names v_current_mask.
    missingId: {
      id = R.id.iv_current_reward;
      ImageView currentRewardIcon = rootView.findViewById(id);
      if (currentRewardIcon == null) {
        break missingId;
      }

      id = R.id.pr_reward;
      // The assignment casts the found view to CircleProgressCountdownView, so a view of another
      // class under pr_reward throws ClassCastException instead of breaking out.
      CircleProgressCountdownView rewardProgress = rootView.findViewById(id);
      if (rewardProgress == null) {
        break missingId;
      }

      id = R.id.tv_current_get;
      TextView currentGetText = rootView.findViewById(id);
      if (currentGetText == null) {
        break missingId;
      }

      id = R.id.tv_current_time;
      TextView currentTimeText = rootView.findViewById(id);
      if (currentTimeText == null) {
        break missingId;
      }

      id = R.id.v_current_bg;
      // v_current_bg and v_current_mask are held as plain View, so any view class under those ids
      // is accepted.
      View currentBackground = rootView.findViewById(id);
      if (currentBackground == null) {
        break missingId;
      }

      id = R.id.v_current_mask;
      View currentMask = rootView.findViewById(id);
      if (currentMask == null) {
        break missingId;
      }

      return new RoomGiftRewardBinding((FrameLayout) rootView, currentRewardIcon, rewardProgress,
          currentGetText, currentTimeText, currentBackground, currentMask);
    }
    // Reached only after a break, so id is always the id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
