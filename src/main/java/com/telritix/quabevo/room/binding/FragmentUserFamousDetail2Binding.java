/*
 * Binds the fragment_user_famous_detail2 layout, rooted at a RelativeLayout, to 38 typed child
 * views: ImageViews, TextViews, LinearLayouts, RelativeLayouts, three UserLevelView widgets, a
 * RecyclerView and a CustomSwipeRefreshLayout. inflate creates the view tree and passes its root
 * to bind. bind looks up each child by id, in alphabetical order of the id names, and calls the
 * private constructor only after every lookup succeeds. If any view is absent, bind throws a
 * NullPointerException carrying the resource name of the first missing id, so a binding never
 * exists with a null field. An instance stores nothing beyond these references and the root.
 */
package com.telritix.quabevo.room.binding;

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
import androidx.viewbinding.ViewBinding;

import com.telritix.quabevo.common.widget.UserLevelView;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.widget.CustomSwipeRefreshLayout;

public final class FragmentUserFamousDetail2Binding implements ViewBinding {
  /**
   * Returned unchanged by getRoot. It is the same object bind received, cast to RelativeLayout.
   */
  private final RelativeLayout rootView;

  /**
   * Each public field below is final and assigned once in the constructor. Because bind checks
   * every lookup, none is null in a returned binding.
   */
  public final RelativeLayout bottomLayout;

  /**
   * Typed as ImageView, while lastMonth and thisMonth below are TextViews, so setText is available
   * on those two but not on this field.
   */
  public final ImageView chooseMonth;

  /**
   * These five fields come from ids iv_first, iv_first_bg, iv_first_copper, iv_first_gold and
   * iv_first_silver. A layout lacking any of them makes bind throw before the others are used.
   */
  public final ImageView ivFirst;

  public final ImageView ivFirstBg;

  public final ImageView ivFirstCopper;

  public final ImageView ivFirstGold;

  public final ImageView ivFirstSilver;

  /**
   * Declared as plain ImageView, so this class gives these three views no behaviour beyond what
   * ImageView provides.
   */
  public final ImageView ivLivingGif1;

  public final ImageView ivLivingGif2;

  public final ImageView ivLivingGif3;

  public final ImageView ivSecond;

  public final ImageView ivSecondBg;

  public final ImageView ivThird;

  public final ImageView ivThirdBg;

  public final TextView lastMonth;

  /**
   * Bound from ids ll_1, ll_2 and ll_3; this class fixes only their LinearLayout type.
   */
  public final LinearLayout ll1;

  public final LinearLayout ll2;

  public final LinearLayout ll3;

  public final LinearLayout monthLayout;

  /**
   * Bound from rl_image_1, rl_image_2 and rl_image_3. Casting them to a narrower type would need
   * the layout to declare that type.
   */
  public final RelativeLayout rlImage1;

  public final RelativeLayout rlImage2;

  public final RelativeLayout rlImage3;

  /**
   * Resolved from R.id.swipeRefreshLayout, the same id FragmentUserFamousBinding uses. Because
   * each lookup is confined to its own root, the two bindings never see each other's view.
   */
  public final CustomSwipeRefreshLayout swipeRefreshLayout;

  public final TextView thisMonth;

  public final TextView tvFirstMoney;

  public final TextView tvFirstName;

  /**
   * tvRank1 to tvRank3 are TextViews bound from tv_rank_1, tv_rank_2 and tv_rank_3. They sit
   * between tvFirstName and tvSecondMoney because declarations follow id names alphabetically.
   */
  public final TextView tvRank1;

  public final TextView tvRank2;

  public final TextView tvRank3;

  public final TextView tvSecondMoney;

  public final TextView tvSecondName;

  public final TextView tvThirdMoney;

  public final TextView tvThirdName;

  public final TextView tvUpdateTime;

  /**
   * The UserLevelView fields are split by userLevelRvList, since user_level_rv_list sorts between
   * user_level_first and user_level_second. The constructor parameters and bind use this same
   * order.
   */
  public final UserLevelView userLevelFirst;

  public final RecyclerView userLevelRvList;

  public final UserLevelView userLevelSecond;

  public final UserLevelView userLevelThird;

  /**
   * Takes 39 positional arguments: the root plus 38 views. Many of them share a type, so swapping
   * two ImageView or TextView arguments still compiles; the order must match the call at the end
   * of bind.
   */
  private FragmentUserFamousDetail2Binding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout bottomLayout, @NonNull ImageView chooseMonth,
      @NonNull ImageView ivFirst, @NonNull ImageView ivFirstBg, @NonNull ImageView ivFirstCopper,
      @NonNull ImageView ivFirstGold, @NonNull ImageView ivFirstSilver,
      @NonNull ImageView ivLivingGif1, @NonNull ImageView ivLivingGif2,
      @NonNull ImageView ivLivingGif3, @NonNull ImageView ivSecond, @NonNull ImageView ivSecondBg,
      @NonNull ImageView ivThird, @NonNull ImageView ivThirdBg, @NonNull TextView lastMonth,
      @NonNull LinearLayout ll1, @NonNull LinearLayout ll2, @NonNull LinearLayout ll3,
      @NonNull LinearLayout monthLayout, @NonNull RelativeLayout rlImage1,
      @NonNull RelativeLayout rlImage2, @NonNull RelativeLayout rlImage3,
      @NonNull CustomSwipeRefreshLayout swipeRefreshLayout, @NonNull TextView thisMonth,
      @NonNull TextView tvFirstMoney, @NonNull TextView tvFirstName, @NonNull TextView tvRank1,
      @NonNull TextView tvRank2, @NonNull TextView tvRank3, @NonNull TextView tvSecondMoney,
      @NonNull TextView tvSecondName, @NonNull TextView tvThirdMoney, @NonNull TextView tvThirdName,
      @NonNull TextView tvUpdateTime, @NonNull UserLevelView userLevelFirst,
      @NonNull RecyclerView userLevelRvList, @NonNull UserLevelView userLevelSecond,
      @NonNull UserLevelView userLevelThird) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.chooseMonth = chooseMonth;
    this.ivFirst = ivFirst;
    this.ivFirstBg = ivFirstBg;
    this.ivFirstCopper = ivFirstCopper;
    this.ivFirstGold = ivFirstGold;
    this.ivFirstSilver = ivFirstSilver;
    this.ivLivingGif1 = ivLivingGif1;
    this.ivLivingGif2 = ivLivingGif2;
    this.ivLivingGif3 = ivLivingGif3;
    this.ivSecond = ivSecond;
    this.ivSecondBg = ivSecondBg;
    this.ivThird = ivThird;
    this.ivThirdBg = ivThirdBg;
    this.lastMonth = lastMonth;
    this.ll1 = ll1;
    this.ll2 = ll2;
    this.ll3 = ll3;
    this.monthLayout = monthLayout;
    this.rlImage1 = rlImage1;
    this.rlImage2 = rlImage2;
    this.rlImage3 = rlImage3;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.thisMonth = thisMonth;
    this.tvFirstMoney = tvFirstMoney;
    this.tvFirstName = tvFirstName;
    this.tvRank1 = tvRank1;
    this.tvRank2 = tvRank2;
    this.tvRank3 = tvRank3;
    this.tvSecondMoney = tvSecondMoney;
    this.tvSecondName = tvSecondName;
    this.tvThirdMoney = tvThirdMoney;
    this.tvThirdName = tvThirdName;
    this.tvUpdateTime = tvUpdateTime;
    this.userLevelFirst = userLevelFirst;
    this.userLevelRvList = userLevelRvList;
    this.userLevelSecond = userLevelSecond;
    this.userLevelThird = userLevelThird;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the root that bind received, not a copy.
    return rootView;
  }

  @NonNull
  public static FragmentUserFamousDetail2Binding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root's layout_ attributes are ignored and the caller
    // must attach the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUserFamousDetail2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false lets the root take layout params for parent's type while bind still
    // receives the inflated root instead of parent.
    View root = inflater.inflate(R.layout.fragment_user_famous_detail2, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUserFamousDetail2Binding bind(@NonNull View rootView) {
    // Overwritten before each of the 38 lookups, so after a break it identifies the view that was
    // not found.
    int id;
    // Any null lookup breaks out of this block and skips the constructor call. For example, if
    // ll_2 and tv_rank_3 are both absent, ll_2 is reached first, the message names ll_2, and
    // tv_rank_3 is never checked.
    missingId: {
      id = R.id.bottom_layout;
      RelativeLayout bottomLayout = rootView.findViewById(id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.choose_month;
      ImageView chooseMonth = rootView.findViewById(id);
      if (chooseMonth == null) {
        break missingId;
      }

      id = R.id.iv_first;
      ImageView ivFirst = rootView.findViewById(id);
      if (ivFirst == null) {
        break missingId;
      }

      id = R.id.iv_first_bg;
      ImageView ivFirstBg = rootView.findViewById(id);
      if (ivFirstBg == null) {
        break missingId;
      }

      id = R.id.iv_first_copper;
      ImageView ivFirstCopper = rootView.findViewById(id);
      if (ivFirstCopper == null) {
        break missingId;
      }

      id = R.id.iv_first_gold;
      ImageView ivFirstGold = rootView.findViewById(id);
      if (ivFirstGold == null) {
        break missingId;
      }

      id = R.id.iv_first_silver;
      ImageView ivFirstSilver = rootView.findViewById(id);
      if (ivFirstSilver == null) {
        break missingId;
      }

      id = R.id.iv_living_gif_1;
      ImageView ivLivingGif1 = rootView.findViewById(id);
      if (ivLivingGif1 == null) {
        break missingId;
      }

      id = R.id.iv_living_gif_2;
      ImageView ivLivingGif2 = rootView.findViewById(id);
      if (ivLivingGif2 == null) {
        break missingId;
      }

      id = R.id.iv_living_gif_3;
      ImageView ivLivingGif3 = rootView.findViewById(id);
      if (ivLivingGif3 == null) {
        break missingId;
      }

      id = R.id.iv_second;
      ImageView ivSecond = rootView.findViewById(id);
      if (ivSecond == null) {
        break missingId;
      }

      id = R.id.iv_second_bg;
      ImageView ivSecondBg = rootView.findViewById(id);
      if (ivSecondBg == null) {
        break missingId;
      }

      id = R.id.iv_third;
      ImageView ivThird = rootView.findViewById(id);
      if (ivThird == null) {
        break missingId;
      }

      id = R.id.iv_third_bg;
      ImageView ivThirdBg = rootView.findViewById(id);
      if (ivThirdBg == null) {
        break missingId;
      }

      id = R.id.last_month;
      TextView lastMonth = rootView.findViewById(id);
      if (lastMonth == null) {
        break missingId;
      }

      id = R.id.ll_1;
      LinearLayout ll1 = rootView.findViewById(id);
      if (ll1 == null) {
        break missingId;
      }

      id = R.id.ll_2;
      LinearLayout ll2 = rootView.findViewById(id);
      if (ll2 == null) {
        break missingId;
      }

      id = R.id.ll_3;
      LinearLayout ll3 = rootView.findViewById(id);
      if (ll3 == null) {
        break missingId;
      }

      id = R.id.month_layout;
      LinearLayout monthLayout = rootView.findViewById(id);
      if (monthLayout == null) {
        break missingId;
      }

      id = R.id.rl_image_1;
      RelativeLayout rlImage1 = rootView.findViewById(id);
      if (rlImage1 == null) {
        break missingId;
      }

      id = R.id.rl_image_2;
      RelativeLayout rlImage2 = rootView.findViewById(id);
      if (rlImage2 == null) {
        break missingId;
      }

      id = R.id.rl_image_3;
      RelativeLayout rlImage3 = rootView.findViewById(id);
      if (rlImage3 == null) {
        break missingId;
      }

      // The camel-case id name still sorts by its first letter, so it is tried after rl_image_3
      // and before this_month.
      id = R.id.swipeRefreshLayout;
      CustomSwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.this_month;
      TextView thisMonth = rootView.findViewById(id);
      if (thisMonth == null) {
        break missingId;
      }

      id = R.id.tv_first_money;
      TextView tvFirstMoney = rootView.findViewById(id);
      if (tvFirstMoney == null) {
        break missingId;
      }

      id = R.id.tv_first_name;
      TextView tvFirstName = rootView.findViewById(id);
      if (tvFirstName == null) {
        break missingId;
      }

      id = R.id.tv_rank_1;
      TextView tvRank1 = rootView.findViewById(id);
      if (tvRank1 == null) {
        break missingId;
      }

      id = R.id.tv_rank_2;
      TextView tvRank2 = rootView.findViewById(id);
      if (tvRank2 == null) {
        break missingId;
      }

      id = R.id.tv_rank_3;
      TextView tvRank3 = rootView.findViewById(id);
      if (tvRank3 == null) {
        break missingId;
      }

      id = R.id.tv_second_money;
      TextView tvSecondMoney = rootView.findViewById(id);
      if (tvSecondMoney == null) {
        break missingId;
      }

      id = R.id.tv_second_name;
      TextView tvSecondName = rootView.findViewById(id);
      if (tvSecondName == null) {
        break missingId;
      }

      id = R.id.tv_third_money;
      TextView tvThirdMoney = rootView.findViewById(id);
      if (tvThirdMoney == null) {
        break missingId;
      }

      id = R.id.tv_third_name;
      TextView tvThirdName = rootView.findViewById(id);
      if (tvThirdName == null) {
        break missingId;
      }

      id = R.id.tv_update_time;
      TextView tvUpdateTime = rootView.findViewById(id);
      if (tvUpdateTime == null) {
        break missingId;
      }

      id = R.id.user_level_first;
      UserLevelView userLevelFirst = rootView.findViewById(id);
      if (userLevelFirst == null) {
        break missingId;
      }

      // Also looked up by FragmentUserFamousBinding. Here it must be found under this layout's
      // root, or bind throws with user_level_rv_list in the message.
      id = R.id.user_level_rv_list;
      RecyclerView userLevelRvList = rootView.findViewById(id);
      if (userLevelRvList == null) {
        break missingId;
      }

      id = R.id.user_level_second;
      UserLevelView userLevelSecond = rootView.findViewById(id);
      if (userLevelSecond == null) {
        break missingId;
      }

      id = R.id.user_level_third;
      UserLevelView userLevelThird = rootView.findViewById(id);
      if (userLevelThird == null) {
        break missingId;
      }

      // Reached only when all 38 lookups succeeded. The cast throws ClassCastException if bind
      // receives a root that is not a RelativeLayout.
      return new FragmentUserFamousDetail2Binding((RelativeLayout) rootView, bottomLayout,
          chooseMonth, ivFirst, ivFirstBg, ivFirstCopper, ivFirstGold, ivFirstSilver, ivLivingGif1,
          ivLivingGif2, ivLivingGif3, ivSecond, ivSecondBg, ivThird, ivThirdBg, lastMonth, ll1, ll2,
          ll3, monthLayout, rlImage1, rlImage2, rlImage3, swipeRefreshLayout, thisMonth,
          tvFirstMoney, tvFirstName, tvRank1, tvRank2, tvRank3, tvSecondMoney, tvSecondName,
          tvThirdMoney, tvThirdName, tvUpdateTime, userLevelFirst, userLevelRvList, userLevelSecond,
          userLevelThird);
    }
    // Converts the remaining id into its package:type/entry name, so the message shows which
    // layout id was missing instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
