/*
 * Binds pop_battle_chooose_india, a LinearLayout root with seven views found by ID, among them a
 * RoomDetailsLayout and two RecyclerViews. bind resolves the IDs in turn and builds the binding
 * only if all are present; otherwise it throws with the name of the first missing ID. inflate
 * creates the tree, adds it to the parent when asked, and then binds it, so a failed bind can
 * leave an attached view behind.
 */
package com.telritix.quabevo.room.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.telritix.quabevo.common.details.RoomDetailsLayout;
import com.telritix.quabevo.room.R;

/**
 * A view binding for pop_battle_chooose_india.xml resource. This class contains references to all
 * views with IDs in the layout resource and should be used to get references to those views in code.
 */
public final class PopBattleChooseIndiaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView confirmView;

  /**
   * Found like any other view; the generic findViewById result is cast at assignment, so the view
   * with battle_details_layout must be a RoomDetailsLayout.
   */
  @NonNull
  public final RoomDetailsLayout detailsLayout;

  @NonNull
  public final ImageView leftAvatarView;

  @NonNull
  public final ImageView ruleView;

  @NonNull
  public final RecyclerView modeRecyclerView;

  @NonNull
  public final ImageView rightAvatarView;

  @NonNull
  public final RecyclerView timeRecyclerView;

  private PopBattleChooseIndiaBinding(@NonNull LinearLayout rootView,
      @NonNull TextView confirmView, @NonNull RoomDetailsLayout detailsLayout,
      @NonNull ImageView leftAvatarView, @NonNull ImageView ruleView,
      @NonNull RecyclerView modeRecyclerView, @NonNull ImageView rightAvatarView,
      @NonNull RecyclerView timeRecyclerView) {
    this.rootView = rootView;
    this.confirmView = confirmView;
    this.detailsLayout = detailsLayout;
    this.leftAvatarView = leftAvatarView;
    this.ruleView = ruleView;
    this.modeRecyclerView = modeRecyclerView;
    this.rightAvatarView = rightAvatarView;
    this.timeRecyclerView = timeRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopBattleChooseIndiaBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and false, returning a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopBattleChooseIndiaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view here; passing the parent only supplies layout
    // parameters.
    View root = inflater.inflate(R.layout.pop_battle_chooose_india, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return PopBattleChooseIndiaBinding.bind(root);
  }

  @NonNull
  public static PopBattleChooseIndiaBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Six of these IDs match ones bound by PopBattleChooseBinding, with battle_details_layout in
      // place of battle_close and battle_layout. Each bind searches only inside its own root, so
      // the shared IDs do not clash.
      id = R.id.battle_confirm;
      TextView confirmView = rootView.findViewById(id);
      if (confirmView == null) {
        break missingId;
      }

      id = R.id.battle_details_layout;
      RoomDetailsLayout detailsLayout = rootView.findViewById(id);
      if (detailsLayout == null) {
        break missingId;
      }

      id = R.id.battle_left_avatar;
      ImageView leftAvatarView = rootView.findViewById(id);
      if (leftAvatarView == null) {
        break missingId;
      }

      id = R.id.battle_mode_rule;
      ImageView ruleView = rootView.findViewById(id);
      if (ruleView == null) {
        break missingId;
      }

      id = R.id.battle_mode_rv;
      RecyclerView modeRecyclerView = rootView.findViewById(id);
      if (modeRecyclerView == null) {
        break missingId;
      }

      id = R.id.battle_right_avatar;
      ImageView rightAvatarView = rootView.findViewById(id);
      if (rightAvatarView == null) {
        break missingId;
      }

      id = R.id.battle_time_rv;
      RecyclerView timeRecyclerView = rootView.findViewById(id);
      if (timeRecyclerView == null) {
        break missingId;
      }

      // The unchecked cast requires a LinearLayout root. Any other root type raises
      // ClassCastException after all seven lookups have succeeded.
      return new PopBattleChooseIndiaBinding((LinearLayout) rootView, confirmView, detailsLayout,
          leftAvatarView, ruleView, modeRecyclerView, rightAvatarView, timeRecyclerView);
    }
    // Example: if battle_right_avatar is missing, five lookups succeed and id stays at
    // battle_right_avatar, whose resource name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
