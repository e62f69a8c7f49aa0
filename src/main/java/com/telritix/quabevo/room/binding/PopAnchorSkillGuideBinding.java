/*
 * Resolves the five ID-bearing views of pop_anchor_skill_guide, one of which is a nested
 * RelativeLayout. inflate produces the view tree and hands its root to bind, which searches the
 * IDs in the order cover, desc, layout, reward, title. A missing view stops the search and raises
 * an exception naming its ID. Otherwise all five references and the root are stored in final
 * fields.
 */
package com.telritix.quabevo.room.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telritix.quabevo.room.R;

/**
 * A view binding for pop_anchor_skill_guide.xml resource. This class contains references to all
 * views with IDs in the layout resource and should be used to get references to those views in code.
 */
public final class PopAnchorSkillGuideBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView coverView;

  @NonNull
  public final TextView descView;

  /**
   * A RelativeLayout found by ID inside the root. It is a different object from rootView unless
   * the root itself carries this ID, since findViewById also matches the view it is called on.
   */
  @NonNull
  public final RelativeLayout layoutView;

  @NonNull
  public final TextView rewardView;

  @NonNull
  public final TextView titleView;

  private PopAnchorSkillGuideBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView coverView, @NonNull TextView descView,
      @NonNull RelativeLayout layoutView, @NonNull TextView rewardView,
      @NonNull TextView titleView) {
    this.rootView = rootView;
    this.coverView = coverView;
    this.descView = descView;
    this.layoutView = layoutView;
    this.rewardView = rewardView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopAnchorSkillGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopAnchorSkillGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with false here, whatever the caller passes; the caller's flag
    // is honoured by the addView below.
    View root = inflater.inflate(R.layout.pop_anchor_skill_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return PopAnchorSkillGuideBinding.bind(root);
  }

  @NonNull
  public static PopAnchorSkillGuideBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // On success no exception is built. Only a break, taken at the first null result, skips the
      // return and leads to the throw after the block.
      id = R.id.anchor_skill_cover;
      ImageView coverView = rootView.findViewById(id);
      if (coverView == null) {
        break missingId;
      }

      id = R.id.anchor_skill_desc;
      TextView descView = rootView.findViewById(id);
      if (descView == null) {
        break missingId;
      }

      id = R.id.anchor_skill_layout;
      RelativeLayout layoutView = rootView.findViewById(id);
      if (layoutView == null) {
        break missingId;
      }

      id = R.id.anchor_skill_reward;
      TextView rewardView = rootView.findViewById(id);
      if (rewardView == null) {
        break missingId;
      }

      id = R.id.anchor_skill_title;
      TextView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      return new PopAnchorSkillGuideBinding((RelativeLayout) rootView, coverView, descView,
          layoutView, rewardView, titleView);
    }
    // Example: if anchor_skill_reward is absent, the three earlier lookups succeed and id is left
    // at anchor_skill_reward. Its resource name then ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
