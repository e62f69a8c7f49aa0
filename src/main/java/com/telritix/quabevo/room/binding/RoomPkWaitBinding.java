/*
 * Wraps the waiting pop-up layout pop_room_pk_wait in an object whose RelativeLayout root and
 * eight child views are final fields. Each inflate method creates the tree and delegates to bind.
 * bind resolves every child by ID in declared order and either returns a complete instance or
 * throws, naming the first missing ID.
 */
package com.telritix.quabevo.room.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telritix.quabevo.room.R;

public final class RoomPkWaitBinding implements androidx.viewbinding.ViewBinding {
  private final RelativeLayout root;

  /**
   * The RelativeLayout found under pk_wait_load_layout, separate from the root even though both
   * have the RelativeLayout type.
   */
  public final RelativeLayout loadLayout;

  public final TextView outMsg;

  public final TextView cancel;

  public final TextView invite;

  public final ImageView loading;

  public final TextView state;

  public final TextView time;

  public final TextView title;

  private RoomPkWaitBinding(RelativeLayout root, RelativeLayout loadLayout, TextView outMsg,
      TextView cancel, TextView invite, ImageView loading, TextView state, TextView time,
      TextView title) {
    this.root = root;
    this.loadLayout = loadLayout;
    this.outMsg = outMsg;
    this.cancel = cancel;
    this.invite = invite;
    this.loading = loading;
    this.state = state;
    this.time = time;
    this.title = title;
  }

  @Override
  public RelativeLayout getRoot() {
    return root;
  }

  public static RoomPkWaitBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is used for layout params during inflation. The view is added to it afterwards only
   * when attachToParent is true, and a null parent at that point throws.
   */
  public static RoomPkWaitBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.pop_room_pk_wait, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * IDs with the pk_wait prefix are looked up first, then the room_pk_wait ones. A missing view of
   * either kind stops the search at once.
   */
  public static RoomPkWaitBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.pk_wait_load_layout;
      RelativeLayout loadLayout = rootView.findViewById(id);
      if (loadLayout == null) {
        break missingId;
      }

      id = R.id.pk_wait_out_msg;
      TextView outMsg = rootView.findViewById(id);
      if (outMsg == null) {
        break missingId;
      }

      id = R.id.room_pk_wait_cancel;
      TextView cancel = rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.room_pk_wait_invite;
      TextView invite = rootView.findViewById(id);
      if (invite == null) {
        break missingId;
      }

      id = R.id.room_pk_wait_loading;
      ImageView loading = rootView.findViewById(id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.room_pk_wait_state;
      TextView state = rootView.findViewById(id);
      if (state == null) {
        break missingId;
      }

      id = R.id.room_pk_wait_time;
      TextView time = rootView.findViewById(id);
      if (time == null) {
        break missingId;
      }

      id = R.id.room_pk_wait_title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      return new RoomPkWaitBinding((RelativeLayout) rootView, loadLayout, outMsg, cancel, invite,
          loading, state, time, title);
    }
    // Only reached by a break, so id is the ID of the view that was not found. For example, a
    // layout without room_pk_wait_time fails after six successful lookups.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
