/*
 * Binds the family_week_rank layout to typed fields: a FamilyRankTimeView, a SwipeRefreshLayout,
 * three podium groups that each hold an avatar, name and score, a RecyclerView, and a self row
 * with rank, sort sign, avatar, name, FamilyTagView and score. inflate builds the tree from the
 * layout and hands the root to bind. bind looks up all 22 child views in a fixed order and builds
 * the binding only when every one is found. Nothing here fills the views: callers write to the
 * public fields after binding, and getRoot returns the LinearLayout to place on screen.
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

import com.telritix.quabevo.common.widget.FamilyTagView;
import com.telritix.quabevo.family.FamilyRankTimeView;
import com.telritix.quabevo.family.R;

/**
 * Holds the views of family_week_rank: the week picker, the top-three podium, the list and the own family's row.
 */
public final class FamilyWeekRankBinding implements ViewBinding {
  /**
   * The layout's root. bind casts it to LinearLayout, so a layout whose root has another type
   * fails there.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FamilyRankTimeView timeSelector;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  /**
   * Each of rank1 to rank3 has its own avatar, name and score fields. bind finds these by id from
   * the root, not through the group view.
   */
  @NonNull
  public final LinearLayout rank1;

  @NonNull
  public final ImageView rankAvatar1;

  @NonNull
  public final TextView rankName1;

  @NonNull
  public final TextView rankScore1;

  @NonNull
  public final LinearLayout rank2;

  @NonNull
  public final ImageView rankAvatar2;

  @NonNull
  public final TextView rankName2;

  @NonNull
  public final TextView rankScore2;

  @NonNull
  public final LinearLayout rank3;

  @NonNull
  public final ImageView rankAvatar3;

  @NonNull
  public final TextView rankName3;

  @NonNull
  public final TextView rankScore3;

  @NonNull
  public final RecyclerView rankList;

  /**
   * Container of the self row. The six fields after it are also looked up from the root, so bind
   * only needs them somewhere under the root, not inside selfRank.
   */
  @NonNull
  public final RelativeLayout selfRank;

  @NonNull
  public final TextView selfRealRank;

  @NonNull
  public final ImageView sortSign;

  @NonNull
  public final ImageView selfAvatar;

  @NonNull
  public final TextView selfName;

  @NonNull
  public final FamilyTagView selfTag;

  @NonNull
  public final TextView selfScore;

  /**
   * Private. It takes all 22 views in the order bind looks them up and keeps each one as given.
   */
  private FamilyWeekRankBinding(@NonNull LinearLayout rootView, @NonNull FamilyRankTimeView timeSelector, @NonNull SwipeRefreshLayout refreshLayout, @NonNull LinearLayout rank1, @NonNull ImageView rankAvatar1, @NonNull TextView rankName1, @NonNull TextView rankScore1, @NonNull LinearLayout rank2, @NonNull ImageView rankAvatar2, @NonNull TextView rankName2, @NonNull TextView rankScore2, @NonNull LinearLayout rank3, @NonNull ImageView rankAvatar3, @NonNull TextView rankName3, @NonNull TextView rankScore3, @NonNull RecyclerView rankList, @NonNull RelativeLayout selfRank, @NonNull TextView selfRealRank, @NonNull ImageView sortSign, @NonNull ImageView selfAvatar, @NonNull TextView selfName, @NonNull FamilyTagView selfTag, @NonNull TextView selfScore) {
    this.rootView = rootView;
    this.timeSelector = timeSelector;
    this.refreshLayout = refreshLayout;
    this.rank1 = rank1;
    this.rankAvatar1 = rankAvatar1;
    this.rankName1 = rankName1;
    this.rankScore1 = rankScore1;
    this.rank2 = rank2;
    this.rankAvatar2 = rankAvatar2;
    this.rankName2 = rankName2;
    this.rankScore2 = rankScore2;
    this.rank3 = rank3;
    this.rankAvatar3 = rankAvatar3;
    this.rankName3 = rankName3;
    this.rankScore3 = rankScore3;
    this.rankList = rankList;
    this.selfRank = selfRank;
    this.selfRealRank = selfRealRank;
    this.sortSign = sortSign;
    this.selfAvatar = selfAvatar;
    this.selfName = selfName;
    this.selfTag = selfTag;
    this.selfScore = selfScore;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FamilyWeekRankBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument inflate with no parent and no attaching, so the root's layout_*
    // attributes are not applied until a container adds it.
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false.
   */
  @NonNull
  public static FamilyWeekRankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false lets the inflater build LayoutParams for the
    // parent without adding the view. Attaching is left to addView, so bind receives the inflated
    // root rather than the parent.
    View root = inflater.inflate(R.layout.family_week_rank, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FamilyWeekRankBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with id naming the first absent view.
    int id;
    // Only the return at the end of this block escapes it. Every break skips that return and
    // reaches the throw, with id still holding the id just tried. Because id is set before each
    // lookup, the check order decides which name is reported: with rank_name1 and self_tag both
    // absent, the exception names rank_name1.
    missingId: {
      id = R.id.time_selector;
      // findViewById searches rootView and all its descendants. Its generic result is cast on
      // assignment, so a view of another class under this id throws ClassCastException instead of
      // breaking out.
      FamilyRankTimeView timeSelector = rootView.findViewById(id);
      if (timeSelector == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SwipeRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      // The podium groups are checked one at a time, each container before its avatar, name and
      // score.
      id = R.id.rank1;
      LinearLayout rank1 = rootView.findViewById(id);
      if (rank1 == null) {
        break missingId;
      }

      id = R.id.rank_avatar1;
      ImageView rankAvatar1 = rootView.findViewById(id);
      if (rankAvatar1 == null) {
        break missingId;
      }

      id = R.id.rank_name1;
      TextView rankName1 = rootView.findViewById(id);
      if (rankName1 == null) {
        break missingId;
      }

      id = R.id.rank_score1;
      TextView rankScore1 = rootView.findViewById(id);
      if (rankScore1 == null) {
        break missingId;
      }

      id = R.id.rank2;
      LinearLayout rank2 = rootView.findViewById(id);
      if (rank2 == null) {
        break missingId;
      }

      id = R.id.rank_avatar2;
      ImageView rankAvatar2 = rootView.findViewById(id);
      if (rankAvatar2 == null) {
        break missingId;
      }

      id = R.id.rank_name2;
      TextView rankName2 = rootView.findViewById(id);
      if (rankName2 == null) {
        break missingId;
      }

      id = R.id.rank_score2;
      TextView rankScore2 = rootView.findViewById(id);
      if (rankScore2 == null) {
        break missingId;
      }

      id = R.id.rank3;
      LinearLayout rank3 = rootView.findViewById(id);
      if (rank3 == null) {
        break missingId;
      }

      id = R.id.rank_avatar3;
      ImageView rankAvatar3 = rootView.findViewById(id);
      if (rankAvatar3 == null) {
        break missingId;
      }

      id = R.id.rank_name3;
      TextView rankName3 = rootView.findViewById(id);
      if (rankName3 == null) {
        break missingId;
      }

      id = R.id.rank_score3;
      TextView rankScore3 = rootView.findViewById(id);
      if (rankScore3 == null) {
        break missingId;
      }

      id = R.id.rank_list;
      RecyclerView rankList = rootView.findViewById(id);
      if (rankList == null) {
        break missingId;
      }

      // The self row is checked last: its container first, then rank, sort sign, avatar, name, tag
      // and score.
      id = R.id.self_rank;
      RelativeLayout selfRank = rootView.findViewById(id);
      if (selfRank == null) {
        break missingId;
      }

      id = R.id.self_real_rank;
      TextView selfRealRank = rootView.findViewById(id);
      if (selfRealRank == null) {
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

      id = R.id.self_name;
      TextView selfName = rootView.findViewById(id);
      if (selfName == null) {
        break missingId;
      }

      id = R.id.self_tag;
      FamilyTagView selfTag = rootView.findViewById(id);
      if (selfTag == null) {
        break missingId;
      }

      id = R.id.self_score;
      TextView selfScore = rootView.findViewById(id);
      if (selfScore == null) {
        break missingId;
      }

      // Reached only when all 22 lookups found a view. The arguments follow the constructor's
      // parameter order, which matches the lookup order.
      return new FamilyWeekRankBinding((LinearLayout) rootView, timeSelector, refreshLayout, rank1, rankAvatar1, rankName1, rankScore1, rank2, rankAvatar2, rankName2, rankScore2, rank3, rankAvatar3, rankName3, rankScore3, rankList, selfRank, selfRealRank, sortSign, selfAvatar, selfName, selfTag, selfScore);
    }
    // getResourceName turns the numeric id into its package:id/entry form, so the message names
    // the view as the layout declares it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
