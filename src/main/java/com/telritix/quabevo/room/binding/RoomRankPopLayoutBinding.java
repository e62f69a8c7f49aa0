/*
 * Binds the room_rank_pop_layout layout: a LinearLayout root with a rank-list icon, a TabLayout,
 * rank-number and update-time texts, a close image and an RtlViewPager. Both inflate overloads
 * finish in bind, which looks up the six ids in order and builds the binding once all exist.
 * Otherwise it throws an exception naming the first id that is absent.
 */
package com.telritix.quabevo.room.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.widget.RtlViewPager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class RoomRankPopLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView rankListIcon;

  @NonNull
  public final TabLayout rankTabs;

  @NonNull
  public final TextView rankNumText;

  @NonNull
  public final TextView updateTimeText;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final RtlViewPager rankPager;

  private RoomRankPopLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView rankListIcon, @NonNull TabLayout rankTabs,
      @NonNull TextView rankNumText, @NonNull TextView updateTimeText,
      @NonNull ImageView closeButton, @NonNull RtlViewPager rankPager) {
    this.rootView = rootView;
    this.rankListIcon = rankListIcon;
    this.rankTabs = rankTabs;
    this.rankNumText = rankNumText;
    this.updateTimeText = updateTimeText;
    this.closeButton = closeButton;
    this.rankPager = rankPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoomRankPopLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and returns a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RoomRankPopLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater apply its layout parameters, while attaching is done
    // separately by addView. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.room_rank_pop_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoomRankPopLayoutBinding bind(@NonNull View rootView) {
    // Keeps the id of each lookup so that a missing view can be named in the exception.
    int id;
    // Any break lands after this block with id naming the missing view. Example: if vp_rank is the
    // only absent id, five views are found and the exception reads the resource name of vp_rank.
    missingId: {
      id = R.id.iv_rank_list_which;
      ImageView rankListIcon = rootView.findViewById(id);
      if (rankListIcon == null) {
        break missingId;
      }

      id = R.id.tl_rank;
      // Typed as the Material TabLayout; a different view class under tl_rank fails with
      // ClassCastException at this assignment rather than taking the break.
      TabLayout rankTabs = rootView.findViewById(id);
      if (rankTabs == null) {
        break missingId;
      }

      id = R.id.tv_rank_num;
      TextView rankNumText = rootView.findViewById(id);
      if (rankNumText == null) {
        break missingId;
      }

      id = R.id.tv_rank_update_time;
      TextView updateTimeText = rootView.findViewById(id);
      if (updateTimeText == null) {
        break missingId;
      }

      id = R.id.tv_room_rank_close;
      ImageView closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.vp_rank;
      RtlViewPager rankPager = rootView.findViewById(id);
      if (rankPager == null) {
        break missingId;
      }

      // The root cast requires the layout's top element to be a LinearLayout.
      return new RoomRankPopLayoutBinding((LinearLayout) rootView, rankListIcon, rankTabs,
          rankNumText, updateTimeText, closeButton, rankPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
