/*
 * Binds the fragment_room_list layout to typed fields: a LinearLayout root holding a RecyclerView,
 * an ErrorStatusLayout and a CustomSwipeRefreshLayout. inflate inflates the layout and forwards
 * the root to bind. bind looks the three views up in a fixed order and constructs the binding only
 * when all are present; otherwise it throws a NullPointerException that names the first id not
 * found.
 */
package com.telritix.quabevo.room.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.telritix.quabevo.common.widget.ErrorStatusLayout;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.widget.CustomSwipeRefreshLayout;

public final class FragmentRoomListBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final RecyclerView roomListRv;

  public final ErrorStatusLayout roomListStatusLayout;

  public final CustomSwipeRefreshLayout roomListSwipeRefreshLayout;

  private FragmentRoomListBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView roomListRv,
      @NonNull ErrorStatusLayout roomListStatusLayout,
      @NonNull CustomSwipeRefreshLayout roomListSwipeRefreshLayout) {
    this.rootView = rootView;
    this.roomListRv = roomListRv;
    this.roomListStatusLayout = roomListStatusLayout;
    this.roomListSwipeRefreshLayout = roomListSwipeRefreshLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRoomListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRoomListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only supplies layout params; the addView call below does
    // the attaching when asked, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_room_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRoomListBinding bind(@NonNull View rootView) {
    int id;
    // The ids are tried in this order. If both room_list_status_layout and
    // room_list_swipeRefreshLayout are absent, the error names room_list_status_layout and the
    // last lookup never runs.
    missingId: {
      id = R.id.room_list_rv;
      RecyclerView roomListRv = rootView.findViewById(id);
      if (roomListRv == null) {
        break missingId;
      }

      id = R.id.room_list_status_layout;
      ErrorStatusLayout roomListStatusLayout = rootView.findViewById(id);
      if (roomListStatusLayout == null) {
        break missingId;
      }

      id = R.id.room_list_swipeRefreshLayout;
      CustomSwipeRefreshLayout roomListSwipeRefreshLayout = rootView.findViewById(id);
      if (roomListSwipeRefreshLayout == null) {
        break missingId;
      }

      // The cast fails with ClassCastException when bind receives a root that is not a
      // LinearLayout.
      return new FragmentRoomListBinding((LinearLayout) rootView, roomListRv, roomListStatusLayout,
          roomListSwipeRefreshLayout);
    }
    // id still holds the failed lookup's id, and getResourceName turns it into a readable
    // package:type/entry string for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
