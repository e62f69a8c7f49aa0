/*
 * Binds pop_battle_chooose, a RelativeLayout root containing eight views found by ID, two of them
 * RecyclerViews. bind looks the views up in the order of the field list and returns a binding only
 * when all eight are found; the first miss ends the search and throws with that ID's name. inflate
 * creates the root and adds it to a parent when asked before calling bind. An exception from bind
 * can therefore come after the view has already been attached.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.telritix.quabevo.room.R;

/**
 * A view binding for pop_battle_chooose.xml resource. This class contains references to all views
 * with IDs in the layout resource and should be used to get references to those views in code.
 */
public final class PopBattleChooseBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView closeView;

  @NonNull
  public final TextView confirmView;

  @NonNull
  public final RelativeLayout layoutView;

  @NonNull
  public final ImageView leftAvatarView;

  @NonNull
  public final ImageView ruleView;

  /**
   * Only the reference is held; nothing in this binding sets an adapter or layout manager on the
   * RecyclerView.
   */
  @NonNull
  public final RecyclerView modeRecyclerView;

  @NonNull
  public final ImageView rightAvatarView;

  @NonNull
  public final RecyclerView timeRecyclerView;

  /**
   * Takes nine arguments in fixed positions, and bind passes them in the same order as the fields.
   * Adding a view means changing the fields, this constructor and the bind call together.
   */
  private PopBattleChooseBinding(@NonNull RelativeLayout rootView, @NonNull ImageView closeView,
      @NonNull TextView confirmView, @NonNull RelativeLayout layoutView,
      @NonNull ImageView leftAvatarView, @NonNull ImageView ruleView,
      @NonNull RecyclerView modeRecyclerView, @NonNull ImageView rightAvatarView,
      @NonNull RecyclerView timeRecyclerView) {
    this.rootView = rootView;
    this.closeView = closeView;
    this.confirmView = confirmView;
    this.layoutView = layoutView;
    this.leftAvatarView = leftAvatarView;
    this.ruleView = ruleView;
    this.modeRecyclerView = modeRecyclerView;
    this.rightAvatarView = rightAvatarView;
    this.timeRecyclerView = timeRecyclerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopBattleChooseBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, so no parent layout parameters are applied and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopBattleChooseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets it supply layout parameters while the attachment is left
    // to the addView below.
    View root = inflater.inflate(R.layout.pop_battle_chooose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return PopBattleChooseBinding.bind(root);
  }

  @NonNull
  public static PopBattleChooseBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.battle_close;
      ImageView closeView = rootView.findViewById(id);
      if (closeView == null) {
        break missingId;
      }

      id = R.id.battle_confirm;
      TextView confirmView = rootView.findViewById(id);
      if (confirmView == null) {
        break missingId;
      }

      id = R.id.battle_layout;
      RelativeLayout layoutView = rootView.findViewById(id);
      if (layoutView == null) {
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

      // Lookups proceed one at a time. If battle_mode_rv is missing, the five checks above succeed
      // and the break here leaves id at battle_mode_rv for the message.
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

      // Casting rootView here assumes a RelativeLayout root. Any other root type throws
      // ClassCastException at this point, after all eight lookups have passed.
      return new PopBattleChooseBinding((RelativeLayout) rootView, closeView, confirmView,
          layoutView, leftAvatarView, ruleView, modeRecyclerView, rightAvatarView,
          timeRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
