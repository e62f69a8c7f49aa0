/*
 * Wraps the invitation pop-up layout: a LinearLayout root with a room list, its pull-to-refresh
 * container, a back image and an ErrorStatusLayout. Every instance comes from bind, reached
 * directly or through either inflate method, and its fields are fixed once built.
 */
package com.telritix.quabevo.room.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telritix.quabevo.common.widget.ErrorStatusLayout;
import com.telritix.quabevo.room.R;

public final class InvitationRoomPopBinding implements androidx.viewbinding.ViewBinding {
  private final LinearLayout root;

  public final RecyclerView roomList;

  public final SwipeRefreshLayout swipeRefresh;

  public final ImageView pkBack;

  public final ErrorStatusLayout statusLayout;

  private InvitationRoomPopBinding(LinearLayout root, RecyclerView roomList,
      SwipeRefreshLayout swipeRefresh, ImageView pkBack, ErrorStatusLayout statusLayout) {
    this.root = root;
    this.roomList = roomList;
    this.swipeRefresh = swipeRefresh;
    this.pkBack = pkBack;
    this.statusLayout = statusLayout;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  public static InvitationRoomPopBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static InvitationRoomPopBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.pop_invitation_room, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The list, swipe, back and status IDs match those looked up by ChooseRoomPopBinding. Since
   * findViewById searches only within rootView, both layouts can use them without clashing.
   */
  public static InvitationRoomPopBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.choose_room_rv;
      RecyclerView roomList = rootView.findViewById(id);
      if (roomList == null) {
        break missingId;
      }

      id = R.id.choose_room_swipe;
      SwipeRefreshLayout swipeRefresh = rootView.findViewById(id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.room_pk_back;
      ImageView pkBack = rootView.findViewById(id);
      if (pkBack == null) {
        break missingId;
      }

      // The status layout is checked last, so its absence is reported only when the other three
      // views are present.
      id = R.id.room_pk_status_layout;
      ErrorStatusLayout statusLayout = rootView.findViewById(id);
      if (statusLayout == null) {
        break missingId;
      }

      return new InvitationRoomPopBinding((LinearLayout) rootView, roomList, swipeRefresh, pkBack,
          statusLayout);
    }
    // id still holds the ID that failed, for example choose_room_swipe when the refresh container
    // is missing, and its resource name becomes the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
