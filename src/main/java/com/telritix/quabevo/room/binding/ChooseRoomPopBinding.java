/*
 * Wraps the room-choosing pop-up layout in an object holding its LinearLayout root and six child
 * views. Both inflate methods build the view tree and pass it to bind. bind looks up each child by
 * ID and is the only caller of the private constructor, and it can also be called on a view
 * inflated elsewhere. The fields are final, so one instance stays valid for as long as its view
 * tree does.
 */
package com.telritix.quabevo.room.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telritix.quabevo.common.widget.ErrorStatusLayout;
import com.telritix.quabevo.room.R;

public final class ChooseRoomPopBinding implements androidx.viewbinding.ViewBinding {
  private final LinearLayout root;

  public final EditText roomId;

  public final RecyclerView roomList;

  public final TextView search;

  public final SwipeRefreshLayout swipeRefresh;

  public final ImageView pkBack;

  public final ErrorStatusLayout statusLayout;

  private ChooseRoomPopBinding(LinearLayout root, EditText roomId, RecyclerView roomList,
      TextView search, SwipeRefreshLayout swipeRefresh, ImageView pkBack,
      ErrorStatusLayout statusLayout) {
    this.root = root;
    this.roomId = roomId;
    this.roomList = roomList;
    this.search = search;
    this.swipeRefresh = swipeRefresh;
    this.pkBack = pkBack;
    this.statusLayout = statusLayout;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  public static ChooseRoomPopBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ChooseRoomPopBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing parent lets the inflater derive layout params from it, while false keeps the view
    // detached. Attaching happens only through addView below, so a null parent with attachToParent
    // true throws a NullPointerException.
    View root = inflater.inflate(R.layout.pop_choose_room, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the views in a fixed order and leaves the labeled block at the first absent one, with
   * id still holding that view's ID. A view of the wrong type fails with a ClassCastException on
   * assignment instead, as does a root that is not a LinearLayout.
   */
  public static ChooseRoomPopBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.choose_room_roomid;
      EditText roomId = rootView.findViewById(id);
      if (roomId == null) {
        break missingId;
      }

      id = R.id.choose_room_rv;
      RecyclerView roomList = rootView.findViewById(id);
      if (roomList == null) {
        break missingId;
      }

      id = R.id.choose_room_search;
      TextView search = rootView.findViewById(id);
      if (search == null) {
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

      id = R.id.room_pk_status_layout;
      ErrorStatusLayout statusLayout = rootView.findViewById(id);
      if (statusLayout == null) {
        break missingId;
      }

      return new ChooseRoomPopBinding((LinearLayout) rootView, roomId, roomList, search,
          swipeRefresh, pkBack, statusLayout);
    }
    // Resolves the numeric ID to its resource name, so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
