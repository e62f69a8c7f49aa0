/*
 * Binds pop_battle_mode, whose LinearLayout root holds a close image and a RecyclerView. bind
 * finds the close view and then the list by ID and throws on the first one missing. Both inflate
 * methods end by passing the new root to bind.
 */
package com.telritix.quabevo.room.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.telritix.quabevo.room.R;

/**
 * A view binding for pop_battle_mode.xml resource. This class contains references to all views with
 * IDs in the layout resource and should be used to get references to those views in code.
 */
public final class PopBattleModeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closeView;

  /**
   * Uses the battle_mode_rv ID, which the two battle choose bindings also use; each lookup stays
   * within its own root.
   */
  @NonNull
  public final RecyclerView modeRecyclerView;

  private PopBattleModeBinding(@NonNull LinearLayout rootView, @NonNull ImageView closeView,
      @NonNull RecyclerView modeRecyclerView) {
    this.rootView = rootView;
    this.closeView = closeView;
    this.modeRecyclerView = modeRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopBattleModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopBattleModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pop_battle_mode, parent, false);
    // Runs only when attachToParent is true, and the parent must be non-null then.
    if (attachToParent) {
      parent.addView(root);
    }
    return PopBattleModeBinding.bind(root);
  }

  @NonNull
  public static PopBattleModeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.battle_mode_close;
      ImageView closeView = rootView.findViewById(id);
      if (closeView == null) {
        break missingId;
      }

      id = R.id.battle_mode_rv;
      RecyclerView modeRecyclerView = rootView.findViewById(id);
      if (modeRecyclerView == null) {
        break missingId;
      }

      return new PopBattleModeBinding((LinearLayout) rootView, closeView, modeRecyclerView);
    }
    // Reached only through a break. id names the view not found, and it names closeView's ID if
    // both views are missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
