/*
 * Ties one stars board's description, refresh container and list to final fields, together with
 * the user's own row: its position, marker, avatar, nickname, score-type icon and score. inflate
 * creates family_star from XML and hands its root to bind. bind resolves ten ids in a fixed order
 * and builds the holder only when all are found. Otherwise it throws a NullPointerException with
 * the resource name of the first missing id.
 */
package com.telritix.quabevo.family.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.telritix.quabevo.family.R;

/**
 * Holds the views of family_star: one family stars board and the user's own row.
 */
public final class FamilyStarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * selfRank groups the own-user row; its child views are bound as separate fields and are found
   * from the root rather than from selfRank.
   */
  @NonNull
  public final RelativeLayout selfRank;

  @NonNull
  public final TextView tvRank;

  @NonNull
  public final ImageView sortSign;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final TextView tvNickname;

  @NonNull
  public final ImageView ivScoreType;

  @NonNull
  public final TextView tvScore;

  /**
   * There are eleven positional parameters, four of them TextView and three ImageView. Swapping
   * two of one type compiles without error, so the call in bind must follow this order.
   */
  private FamilyStarBinding(@NonNull LinearLayout rootView, @NonNull TextView tvDesc, @NonNull SwipeRefreshLayout refreshLayout, @NonNull RecyclerView recyclerView, @NonNull RelativeLayout selfRank, @NonNull TextView tvRank, @NonNull ImageView sortSign, @NonNull ImageView ivAvatar, @NonNull TextView tvNickname, @NonNull ImageView ivScoreType, @NonNull TextView tvScore) {
    this.rootView = rootView;
    this.tvDesc = tvDesc;
    this.refreshLayout = refreshLayout;
    this.recyclerView = recyclerView;
    this.selfRank = selfRank;
    this.tvRank = tvRank;
    this.sortSign = sortSign;
    this.ivAvatar = ivAvatar;
    this.tvNickname = tvNickname;
    this.ivScoreType = ivScoreType;
    this.tvScore = tvScore;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FamilyStarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false.
   */
  @NonNull
  public static FamilyStarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.family_star, parent, false);
    // A null parent with attachToParent true throws a NullPointerException here, after the layout
    // has already been inflated.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FamilyStarBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with id naming the first absent view.
    int id;
    // The label missingId and the String missingId below live in separate namespaces, so they do
    // not clash.
    missingId: {
      id = R.id.tv_desc;
      TextView tvDesc = rootView.findViewById(id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SwipeRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.self_rank;
      RelativeLayout selfRank = rootView.findViewById(id);
      if (selfRank == null) {
        break missingId;
      }

      id = R.id.tv_rank;
      TextView tvRank = rootView.findViewById(id);
      if (tvRank == null) {
        break missingId;
      }

      id = R.id.sort_sign;
      ImageView sortSign = rootView.findViewById(id);
      if (sortSign == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      ImageView ivAvatar = rootView.findViewById(id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.tv_nickname;
      TextView tvNickname = rootView.findViewById(id);
      if (tvNickname == null) {
        break missingId;
      }

      id = R.id.iv_score_type;
      // Each break leaves id at the value just assigned, so a missing iv_score_type is reported
      // even if tv_score is missing too.
      ImageView ivScoreType = rootView.findViewById(id);
      if (ivScoreType == null) {
        break missingId;
      }

      id = R.id.tv_score;
      TextView tvScore = rootView.findViewById(id);
      if (tvScore == null) {
        break missingId;
      }

      return new FamilyStarBinding((LinearLayout) rootView, tvDesc, refreshLayout, recyclerView, selfRank, tvRank, sortSign, ivAvatar, tvNickname, ivScoreType, tvScore);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is a NullPointerException, not an InflateException, so a caller that catches
    // only InflateException will not catch it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
