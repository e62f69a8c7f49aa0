/*
 * Ties the views of the monthly family ranking page to final typed fields: the month picker and
 * reward text, the refresh container, five FamilyMonthLevelView tier cards, and the row showing
 * the user's own family with its position, marker, avatar, name, tag and score. inflate creates
 * the layout and passes its root to bind. bind resolves fifteen ids in a fixed order and throws a
 * NullPointerException naming the first one it cannot find. A holder is built only when all
 * fifteen views are present, so callers can read any field without null checks.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.telritix.quabevo.common.widget.FamilyTagView;
import com.telritix.quabevo.family.FamilyRankTimeView;
import com.telritix.quabevo.family.R;
import com.telritix.quabevo.family.weight.FamilyMonthLevelView;

/**
 * Holds the views of family_month_rank: the month picker, the tier cards and the own family's row.
 */
public final class FamilyMonthRankBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FamilyRankTimeView rankTimeView;

  @NonNull
  public final TextView monthlyReward;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  /**
   * The five tier cards share one type, so only their ids tell them apart; bind binds each field
   * to its own id.
   */
  @NonNull
  public final FamilyMonthLevelView kingsRank;

  @NonNull
  public final FamilyMonthLevelView goldenRank;

  @NonNull
  public final FamilyMonthLevelView silverRank;

  @NonNull
  public final FamilyMonthLevelView bronzeRank;

  @NonNull
  public final FamilyMonthLevelView normalRank;

  /**
   * selfRank is the container of the own-family row; the views after it are looked up from the
   * root, not from selfRank, so they are found even if moved outside it.
   */
  @NonNull
  public final RelativeLayout selfRank;

  @NonNull
  public final TextView sortNum;

  @NonNull
  public final ImageView sortSign;

  @NonNull
  public final ImageView selfAvatar;

  @NonNull
  public final TextView familyName;

  @NonNull
  public final FamilyTagView selfFamilyTag;

  @NonNull
  public final TextView selfScore;

  /**
   * There are sixteen positional parameters with many repeated types (five FamilyMonthLevelView,
   * four TextView, two ImageView). A call that swaps two of the same type still compiles, so the
   * order at the end of bind must match this list.
   */
  private FamilyMonthRankBinding(@NonNull LinearLayout rootView, @NonNull FamilyRankTimeView rankTimeView, @NonNull TextView monthlyReward, @NonNull SwipeRefreshLayout refreshLayout, @NonNull FamilyMonthLevelView kingsRank, @NonNull FamilyMonthLevelView goldenRank, @NonNull FamilyMonthLevelView silverRank, @NonNull FamilyMonthLevelView bronzeRank, @NonNull FamilyMonthLevelView normalRank, @NonNull RelativeLayout selfRank, @NonNull TextView sortNum, @NonNull ImageView sortSign, @NonNull ImageView selfAvatar, @NonNull TextView familyName, @NonNull FamilyTagView selfFamilyTag, @NonNull TextView selfScore) {
    this.rootView = rootView;
    this.rankTimeView = rankTimeView;
    this.monthlyReward = monthlyReward;
    this.refreshLayout = refreshLayout;
    this.kingsRank = kingsRank;
    this.goldenRank = goldenRank;
    this.silverRank = silverRank;
    this.bronzeRank = bronzeRank;
    this.normalRank = normalRank;
    this.selfRank = selfRank;
    this.sortNum = sortNum;
    this.sortSign = sortSign;
    this.selfAvatar = selfAvatar;
    this.familyName = familyName;
    this.selfFamilyTag = selfFamilyTag;
    this.selfScore = selfScore;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FamilyMonthRankBinding inflate(@NonNull LayoutInflater inflater) {
    // The root gets no parent during inflation, so its layout_ attributes in the XML are dropped;
    // use the three-argument form with a parent to keep them.
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false.
   */
  @NonNull
  public static FamilyMonthRankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.family_month_rank, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FamilyMonthRankBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with id naming the first absent view.
    int id;
    missingId: {
      id = R.id.rank_time_view;
      FamilyRankTimeView rankTimeView = rootView.findViewById(id);
      if (rankTimeView == null) {
        break missingId;
      }

      id = R.id.monthly_reward;
      TextView monthlyReward = rootView.findViewById(id);
      if (monthlyReward == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SwipeRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      // The tier lookups run kings, golden, silver, bronze, normal; if several tier cards are
      // missing, the message names the first in this order.
      id = R.id.kings_rank;
      FamilyMonthLevelView kingsRank = rootView.findViewById(id);
      if (kingsRank == null) {
        break missingId;
      }

      id = R.id.golden_rank;
      FamilyMonthLevelView goldenRank = rootView.findViewById(id);
      if (goldenRank == null) {
        break missingId;
      }

      id = R.id.silver_rank;
      FamilyMonthLevelView silverRank = rootView.findViewById(id);
      if (silverRank == null) {
        break missingId;
      }

      id = R.id.bronze_rank;
      FamilyMonthLevelView bronzeRank = rootView.findViewById(id);
      if (bronzeRank == null) {
        break missingId;
      }

      id = R.id.normal_rank;
      FamilyMonthLevelView normalRank = rootView.findViewById(id);
      if (normalRank == null) {
        break missingId;
      }

      id = R.id.self_rank;
      RelativeLayout selfRank = rootView.findViewById(id);
      if (selfRank == null) {
        break missingId;
      }

      id = R.id.sort_num;
      TextView sortNum = rootView.findViewById(id);
      if (sortNum == null) {
        break missingId;
      }

      id = R.id.sort_sign;
      ImageView sortSign = rootView.findViewById(id);
      if (sortSign == null) {
        break missingId;
      }

      id = R.id.self_avatar;
      ImageView selfAvatar = rootView.findViewById(id);
      if (selfAvatar == null) {
        break missingId;
      }

      id = R.id.family_name;
      TextView familyName = rootView.findViewById(id);
      if (familyName == null) {
        break missingId;
      }

      id = R.id.self_family_tag;
      // FamilyTagView comes from the common widget package, and the generic findViewById casts to
      // it here, so a view of another class under self_family_tag throws ClassCastException.
      FamilyTagView selfFamilyTag = rootView.findViewById(id);
      if (selfFamilyTag == null) {
        break missingId;
      }

      id = R.id.self_score;
      TextView selfScore = rootView.findViewById(id);
      if (selfScore == null) {
        break missingId;
      }

      return new FamilyMonthRankBinding((LinearLayout) rootView, rankTimeView, monthlyReward, refreshLayout, kingsRank, goldenRank, silverRank, bronzeRank, normalRank, selfRank, sortNum, sortSign, selfAvatar, familyName, selfFamilyTag, selfScore);
    }
    // Reached only through a break, so id holds the last id assigned; for example, it is
    // self_score if every view but that one was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
