/*
 * Binds the RecyclerView and confirm text view of dialog_guide_choose_room_tag to final fields
 * under a LinearLayout root. The inflate overloads inflate the layout and forward its root to
 * bind. bind resolves rv, then tv_confirm, and throws with the resource name of the first missing
 * id.
 */
package com.telritix.quabevo.room.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.telritix.quabevo.room.R;

public final class GuideChooseRoomTagBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Field names differ from their ids here: recyclerView comes from R.id.rv and confirm from
   * R.id.tv_confirm.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView confirm;

  private GuideChooseRoomTagBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull TextView confirm) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.confirm = confirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuideChooseRoomTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuideChooseRoomTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the returned view is the layout root; a true attachToParent
    // then needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_guide_choose_room_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuideChooseRoomTagBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The ids rv and tv_confirm are searched across rootView's whole subtree, and the view bound
      // is the match findViewById returns.
      id = R.id.rv;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView confirm = rootView.findViewById(id);
      if (confirm == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new GuideChooseRoomTagBinding((LinearLayout) rootView, recyclerView, confirm);
    }
    // Runs only after a break and names the one id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
