/*
 * Binds the room_pk_fragment layout: a LinearLayout root holding a RecyclerView list, an
 * ErrorStatusLayout and a CustomSwipeRefreshLayout. The inflate overloads inflate that layout and
 * call bind, which resolves the three ids in order and builds the binding. A missing view ends in
 * a NullPointerException carrying its resource name. The binding only stores references; it sets
 * no adapter, listener or state on the views.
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

public final class RoomPkFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView chooseList;

  @NonNull
  public final ErrorStatusLayout statusLayout;

  @NonNull
  public final CustomSwipeRefreshLayout swipeRefreshLayout;

  private RoomPkFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView chooseList, @NonNull ErrorStatusLayout statusLayout,
      @NonNull CustomSwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.chooseList = chooseList;
    this.statusLayout = statusLayout;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoomPkFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RoomPkFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to addView, so bind receives the inflated root in both cases. A null
    // parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.room_pk_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoomPkFragmentBinding bind(@NonNull View rootView) {
    // Keeps the id of each lookup so that a missing view can be named in the exception.
    int id;
    // Lookup order is list, status layout, swipe refresh layout. For example, if only
    // room_pk_swipeRefreshLayout is absent, two lookups pass and the third sets the reported id.
    missingId: {
      id = R.id.room_pk_choose_list;
      RecyclerView chooseList = rootView.findViewById(id);
      if (chooseList == null) {
        break missingId;
      }

      id = R.id.room_pk_status_layout;
      ErrorStatusLayout statusLayout = rootView.findViewById(id);
      if (statusLayout == null) {
        break missingId;
      }

      id = R.id.room_pk_swipeRefreshLayout;
      CustomSwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      return new RoomPkFragmentBinding((LinearLayout) rootView, chooseList, statusLayout,
          swipeRefreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
