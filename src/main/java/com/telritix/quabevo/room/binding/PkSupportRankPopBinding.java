/*
 * Wraps the support-rank pop-up layout with a LinearLayout root: an avatar image, three TextViews
 * for name, number and sort, a RecyclerView for the ranking and a RelativeLayout named topLayout.
 * Either inflate method creates the tree and delegates to bind, the only caller of the private
 * constructor, so every instance has all six views non-null.
 */
package com.telritix.quabevo.room.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telritix.quabevo.room.R;

public final class PkSupportRankPopBinding implements androidx.viewbinding.ViewBinding {
  private final LinearLayout root;

  public final ImageView avatar;

  public final TextView name;

  public final TextView num;

  public final RecyclerView rankList;

  public final TextView sort;

  public final RelativeLayout topLayout;

  private PkSupportRankPopBinding(LinearLayout root, ImageView avatar, TextView name, TextView num,
      RecyclerView rankList, TextView sort, RelativeLayout topLayout) {
    this.root = root;
    this.avatar = avatar;
    this.name = name;
    this.num = num;
    this.rankList = rankList;
    this.sort = sort;
    this.topLayout = topLayout;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  public static PkSupportRankPopBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent false, parent may be null; with true it must not be, since addView is
   * called on it.
   */
  public static PkSupportRankPopBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.pop_pk_support_rank, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup both finds and type-checks. findViewById returns whatever view holds the ID, and
   * assigning it to the declared type throws a ClassCastException if, say, support_rank_top_layout
   * is not a RelativeLayout. A missing ID instead exits the block. The IDs are checked from avatar
   * through top layout, so the first absent one is reported.
   */
  public static PkSupportRankPopBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.support_rank_avatar;
      ImageView avatar = rootView.findViewById(id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.support_rank_name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.support_rank_num;
      TextView num = rootView.findViewById(id);
      if (num == null) {
        break missingId;
      }

      id = R.id.support_rank_rv;
      RecyclerView rankList = rootView.findViewById(id);
      if (rankList == null) {
        break missingId;
      }

      id = R.id.support_rank_sort;
      TextView sort = rootView.findViewById(id);
      if (sort == null) {
        break missingId;
      }

      id = R.id.support_rank_top_layout;
      RelativeLayout topLayout = rootView.findViewById(id);
      if (topLayout == null) {
        break missingId;
      }

      return new PkSupportRankPopBinding((LinearLayout) rootView, avatar, name, num, rankList, sort,
          topLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
