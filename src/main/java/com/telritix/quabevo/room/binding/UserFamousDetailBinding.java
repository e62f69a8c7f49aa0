/*
 * Holds typed references to the views of the layout fragment_user_famous_detail, so callers can
 * reach them without doing their own lookups. A caller either inflates the layout through one of
 * the two inflate overloads, which both end in bind, or passes an already inflated view straight
 * to bind. bind looks up each required child by id in a fixed order. It builds the instance only
 * when every view is found; otherwise it throws an exception that names the first missing id. All
 * view fields are final and set once by the private constructor, which only bind calls, so an
 * instance refers to the one view tree it was bound from.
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

public final class UserFamousDetailBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot, as the ViewBinding interface requires. It is the
     * same view that bind received, cast to RelativeLayout.
     */
    @NonNull
    private final RelativeLayout root;

    /**
     * Like every public field here, this is set once in the constructor from a lookup that bind
     * has already checked for null. Callers therefore need no null check on these fields.
     */
    @NonNull
    public final RelativeLayout bottomLayout;

    @NonNull
    public final ImageView chooseMonthImage;

    @NonNull
    public final ImageView image1;

    @NonNull
    public final ImageView image2;

    @NonNull
    public final ImageView image3;

    @NonNull
    public final ImageView ivFirst;

    @NonNull
    public final ImageView ivFirstBg;

    @NonNull
    public final ImageView ivFirstCopper;

    @NonNull
    public final ImageView ivFirstGold;

    @NonNull
    public final ImageView ivFirstSilver;

    @NonNull
    public final ImageView ivLivingGif1;

    @NonNull
    public final ImageView ivLivingGif2;

    @NonNull
    public final ImageView ivLivingGif3;

    @NonNull
    public final ImageView ivSecond;

    @NonNull
    public final ImageView ivSecondBg;

    @NonNull
    public final ImageView ivThird;

    @NonNull
    public final ImageView ivThirdBg;

    @NonNull
    public final TextView lastMonth;

    @NonNull
    public final LinearLayout ll1;

    @NonNull
    public final LinearLayout ll2;

    @NonNull
    public final LinearLayout ll3;

    @NonNull
    public final LinearLayout monthLayout;

    @NonNull
    public final RelativeLayout rlImage1;

    @NonNull
    public final RelativeLayout rlImage2;

    @NonNull
    public final RelativeLayout rlImage3;

    @NonNull
    public final CustomSwipeRefreshLayout swipeRefreshLayout;

    @NonNull
    public final TextView thisMonth;

    @NonNull
    public final TextView tvFirstMoney;

    @NonNull
    public final TextView tvFirstName;

    @NonNull
    public final TextView tvRank1;

    @NonNull
    public final TextView tvRank2;

    @NonNull
    public final TextView tvRank3;

    @NonNull
    public final TextView tvSecondMoney;

    @NonNull
    public final TextView tvSecondName;

    @NonNull
    public final TextView tvThirdMoney;

    @NonNull
    public final TextView tvThirdName;

    @NonNull
    public final TextView tvUpdateTimeDetail;

    @NonNull
    public final TextView userFamousItemExp;

    @NonNull
    public final ImageView userFamousItemImg;

    @NonNull
    public final UserLevelView userFamousItemLevel;

    @NonNull
    public final TextView userFamousItemName;

    @NonNull
    public final TextView userFamousItemSort;

    @NonNull
    public final UserLevelView userLevelFirst;

    @NonNull
    public final RecyclerView userLevelRvList;

    @NonNull
    public final UserLevelView userLevelSecond;

    @NonNull
    public final UserLevelView userLevelThird;

    /**
     * Private, so instances come only from bind, which passes each view after its null check. Many
     * neighbouring parameters share a type, so swapping two arguments in the call from bind would
     * compile but bind the wrong views.
     */
    private UserFamousDetailBinding(@NonNull RelativeLayout root, @NonNull RelativeLayout bottomLayout,
                                    @NonNull ImageView chooseMonthImage, @NonNull ImageView image1,
                                    @NonNull ImageView image2, @NonNull ImageView image3, @NonNull ImageView ivFirst,
                                    @NonNull ImageView ivFirstBg, @NonNull ImageView ivFirstCopper,
                                    @NonNull ImageView ivFirstGold, @NonNull ImageView ivFirstSilver,
                                    @NonNull ImageView ivLivingGif1, @NonNull ImageView ivLivingGif2,
                                    @NonNull ImageView ivLivingGif3, @NonNull ImageView ivSecond,
                                    @NonNull ImageView ivSecondBg, @NonNull ImageView ivThird,
                                    @NonNull ImageView ivThirdBg, @NonNull TextView lastMonth,
                                    @NonNull LinearLayout ll1, @NonNull LinearLayout ll2, @NonNull LinearLayout ll3,
                                    @NonNull LinearLayout monthLayout, @NonNull RelativeLayout rlImage1,
                                    @NonNull RelativeLayout rlImage2, @NonNull RelativeLayout rlImage3,
                                    @NonNull CustomSwipeRefreshLayout swipeRefreshLayout,
                                    @NonNull TextView thisMonth, @NonNull TextView tvFirstMoney,
                                    @NonNull TextView tvFirstName, @NonNull TextView tvRank1,
                                    @NonNull TextView tvRank2, @NonNull TextView tvRank3,
                                    @NonNull TextView tvSecondMoney, @NonNull TextView tvSecondName,
                                    @NonNull TextView tvThirdMoney, @NonNull TextView tvThirdName,
                                    @NonNull TextView tvUpdateTimeDetail, @NonNull TextView userFamousItemExp,
                                    @NonNull ImageView userFamousItemImg, @NonNull UserLevelView userFamousItemLevel,
                                    @NonNull TextView userFamousItemName, @NonNull TextView userFamousItemSort,
                                    @NonNull UserLevelView userLevelFirst, @NonNull RecyclerView userLevelRvList,
                                    @NonNull UserLevelView userLevelSecond, @NonNull UserLevelView userLevelThird) {
        this.root = root;
        this.bottomLayout = bottomLayout;
        this.chooseMonthImage = chooseMonthImage;
        this.image1 = image1;
        this.image2 = image2;
        this.image3 = image3;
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
        this.tvUpdateTimeDetail = tvUpdateTimeDetail;
        this.userFamousItemExp = userFamousItemExp;
        this.userFamousItemImg = userFamousItemImg;
        this.userFamousItemLevel = userFamousItemLevel;
        this.userFamousItemName = userFamousItemName;
        this.userFamousItemSort = userFamousItemSort;
        this.userLevelFirst = userLevelFirst;
        this.userLevelRvList = userLevelRvList;
        this.userLevelSecond = userLevelSecond;
        this.userLevelThird = userLevelThird;
    }

    /**
     * Returns the top of the bound tree, the view a caller attaches to a window or container.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    /**
     * With no parent, LayoutInflater cannot build layout params for the root. Layout attributes
     * set on the root element are therefore not applied until the view is added to a container
     * that sets its own params.
     */
    @NonNull
    public static UserFamousDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A true attachToParent needs a non-null parent, because addView is called on it directly.
     */
    @NonNull
    public static UserFamousDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so LayoutInflater can generate the root's layout params.
        // attachToRoot is false so the call returns the inflated root itself; with true,
        // LayoutInflater would return the parent instead, and bind would then search the wrong
        // view.
        View root = inflater.inflate(R.layout.fragment_user_famous_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The view is added to parent before bind runs. If an id is missing, the exception is
        // thrown after the view is already in parent.
        return bind(root);
    }

    /**
     * Also accepts a view that was inflated elsewhere, as long as its descendants carry all the
     * ids below. rootView itself must be a RelativeLayout, or the cast in the return throws
     * ClassCastException.
     */
    @NonNull
    public static UserFamousDetailBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block so it keeps its value after a break. At that point it
        // still names the id whose lookup failed.
        int id;
        // A break jumps past the return to the code after this block. The return is reached only
        // if all 46 lookups succeed, so the code after the block runs only when a view is missing.
        missingId: {
            // id is assigned before each lookup, so at any break it holds exactly the id that
            // returned null. For example, if bottom_layout exists but choose_month does not, id is
            // left at R.id.choose_month when the break happens.
            id = R.id.bottom_layout;
            // findViewById searches rootView and then its descendants and returns the first match,
            // so if an id is used twice in the layout only one of those views is bound. The
            // generic result is cast to the declared local type at this call, so a view of another
            // class under the id throws ClassCastException instead of breaking out.
            RelativeLayout bottomLayout = rootView.findViewById(id);
            if (bottomLayout == null) {
                break missingId;
            }

            // The id is choose_month while the field is chooseMonthImage. When tracing this view
            // in the layout, search for choose_month.
            id = R.id.choose_month;
            ImageView chooseMonthImage = rootView.findViewById(id);
            if (chooseMonthImage == null) {
                break missingId;
            }

            id = R.id.image1;
            ImageView image1 = rootView.findViewById(id);
            if (image1 == null) {
                break missingId;
            }

            id = R.id.image2;
            ImageView image2 = rootView.findViewById(id);
            if (image2 == null) {
                break missingId;
            }

            id = R.id.image3;
            ImageView image3 = rootView.findViewById(id);
            if (image3 == null) {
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

            // Unlike the snake_case ids around it, this id is camelCase. The found view must be a
            // CustomSwipeRefreshLayout for the assignment to succeed.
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

            id = R.id.tv_update_time_detail;
            TextView tvUpdateTimeDetail = rootView.findViewById(id);
            if (tvUpdateTimeDetail == null) {
                break missingId;
            }

            id = R.id.user_famous_item_exp;
            TextView userFamousItemExp = rootView.findViewById(id);
            if (userFamousItemExp == null) {
                break missingId;
            }

            id = R.id.user_famous_item_img;
            ImageView userFamousItemImg = rootView.findViewById(id);
            if (userFamousItemImg == null) {
                break missingId;
            }

            // UserLevelView lookups are checked like the plain widgets; a view of another class
            // under this id fails the cast rather than returning null.
            id = R.id.user_famous_item_level;
            UserLevelView userFamousItemLevel = rootView.findViewById(id);
            if (userFamousItemLevel == null) {
                break missingId;
            }

            id = R.id.user_famous_item_name;
            TextView userFamousItemName = rootView.findViewById(id);
            if (userFamousItemName == null) {
                break missingId;
            }

            id = R.id.user_famous_item_sort;
            TextView userFamousItemSort = rootView.findViewById(id);
            if (userFamousItemSort == null) {
                break missingId;
            }

            id = R.id.user_level_first;
            UserLevelView userLevelFirst = rootView.findViewById(id);
            if (userLevelFirst == null) {
                break missingId;
            }

            // The RecyclerView is only located here; it gets no adapter or layout manager in this
            // class.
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

            // rootView is cast only here, after every child is found. A root that is not a
            // RelativeLayout therefore fails with ClassCastException, not with the missing-view
            // message below.
            return new UserFamousDetailBinding((RelativeLayout) rootView, bottomLayout,
                    chooseMonthImage, image1, image2, image3, ivFirst, ivFirstBg, ivFirstCopper,
                    ivFirstGold, ivFirstSilver, ivLivingGif1, ivLivingGif2, ivLivingGif3, ivSecond,
                    ivSecondBg, ivThird, ivThirdBg, lastMonth, ll1, ll2, ll3, monthLayout, rlImage1,
                    rlImage2, rlImage3, swipeRefreshLayout, thisMonth, tvFirstMoney, tvFirstName,
                    tvRank1, tvRank2, tvRank3, tvSecondMoney, tvSecondName, tvThirdMoney, tvThirdName,
                    tvUpdateTimeDetail, userFamousItemExp, userFamousItemImg, userFamousItemLevel,
                    userFamousItemName, userFamousItemSort, userLevelFirst, userLevelRvList, userLevelSecond,
                    userLevelThird);
        }
        // Converts the numeric id into its package:type/entry name for the message.
        // getResourceName throws Resources.NotFoundException if these resources do not know the
        // id.
        String missingId = rootView.getResources().getResourceName(id);
        // For example, a layout that lacks tv_rank_2 but has every id before it yields a message
        // ending in id/tv_rank_2, which tells the caller which view to add.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
