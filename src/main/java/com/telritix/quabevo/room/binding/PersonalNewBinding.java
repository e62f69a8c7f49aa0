/*
 * Holds typed references to the views of the activity_personal_new layout, so callers can use them
 * without repeated lookups. A caller either inflates the layout through one of the inflate
 * overloads, which hand the new tree to bind, or passes an already inflated tree straight to bind.
 * bind looks up each required id in a fixed order. It stops at the first id it cannot find and
 * throws with that id's resource name. Only when all ids are present does it build the instance
 * through the private constructor, and the fields never change afterwards.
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

import com.google.android.material.appbar.AppBarLayout;
import com.opensource.svgaplayer.SVGAImageView;
import com.telritix.quabevo.common.widget.CamdyImageView;
import com.telritix.quabevo.common.widget.FamilyTagView;
import com.telritix.quabevo.common.widget.OvalImageView;
import com.telritix.quabevo.common.widget.UserLevelView;
import com.telritix.quabevo.common.widget.UserSexOrCountryView;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.couple.CoupleRankView;
import com.telritix.quabevo.room.gift.receiver.controller.GiftView;
import com.telritix.quabevo.room.rank.famous.ContributionCharmerLayout;
import com.telritix.quabevo.room.widget.FamilyPersonalLayout;

/**
 * Every public field is final and set to a found view. Instances come only from the private
 * constructor, which bind calls after checking every lookup, so code holding a binding can use any
 * field without its own null check.
 */
public final class PersonalNewBinding implements ViewBinding {
  /**
   * The top view of the inflated tree, returned by getRoot. It is the same object as rootLayout,
   * which bind takes by casting this view rather than by a separate lookup.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final LinearLayout copyId;

  /**
   * Filled in bind from R.id.couple_sofo_first. The next two image slots come from
   * couple_sofo_second and couple_sofo_third.
   */
  @NonNull
  public final ImageView couponSofoFirst;

  @NonNull
  public final ImageView coupleSofoSecond;

  @NonNull
  public final ImageView coupleSofoThird;

  /**
   * The three CoupleRankView fields are filled from couple_view_first, couple_view_second and
   * couple_view_third, in that order, during bind.
   */
  @NonNull
  public final CoupleRankView coupleViewFirst;

  @NonNull
  public final CoupleRankView coupleViewSecond;

  @NonNull
  public final CoupleRankView coupleViewThird;

  @NonNull
  public final RelativeLayout cpInfoLayout;

  @NonNull
  public final OvalImageView cpLovedAvatar;

  @NonNull
  public final CamdyImageView cpLovedRing;

  @NonNull
  public final FamilyPersonalLayout familyLayout;

  @NonNull
  public final GiftView giftView;

  @NonNull
  public final ImageView icAvatar;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivEdit;

  @NonNull
  public final ImageView ivEditBot;

  @NonNull
  public final ImageView ivHyUser;

  @NonNull
  public final CamdyImageView ivInRoom;

  @NonNull
  public final CamdyImageView ivPic;

  @NonNull
  public final ImageView ivReport;

  @NonNull
  public final ImageView ivReport2;

  @NonNull
  public final LinearLayout llBottomButton;

  @NonNull
  public final LinearLayout llInRoom;

  @NonNull
  public final LinearLayout llMessage;

  @NonNull
  public final LinearLayout llPersonalToolBar;

  @NonNull
  public final LinearLayout llSendGift;

  @NonNull
  public final ImageView messageInfoIcon;

  @NonNull
  public final TextView messageInfoText;

  @NonNull
  public final RelativeLayout myInfoLayout;

  @NonNull
  public final ContributionCharmerLayout personalContributionLayout;

  @NonNull
  public final FamilyTagView personalFamily;

  @NonNull
  public final ImageView personalNobleBadge;

  @NonNull
  public final ImageView personalNobleBg;

  @NonNull
  public final TextView personalRounds;

  @NonNull
  public final UserLevelView personalUserLevel;

  @NonNull
  public final LinearLayout personalVoiceContainer;

  @NonNull
  public final SVGAImageView personalVoiceIcon;

  @NonNull
  public final ImageView personalVoiceStart;

  @NonNull
  public final TextView personalWinRate;

  @NonNull
  public final TextView personalWins;

  @NonNull
  public final RecyclerView recyclerViewGift;

  @NonNull
  public final RecyclerView recyclerViewHonors;

  /**
   * This is the same object as rootView under a public name. No lookup is done for it, so it can
   * never be the view named in a missing-view failure.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final RelativeLayout rlSupporterLayout;

  @NonNull
  public final UserSexOrCountryView tvAge;

  @NonNull
  public final UserSexOrCountryView tvCountry;

  @NonNull
  public final TextView tvHonorsWall;

  @NonNull
  public final TextView tvId;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvToolbarTitle;

  /**
   * Stores references that bind has already checked and does no validation of its own. Parameters
   * follow the field order, so adding a view means changing the field list, this parameter list
   * and the call at the end of bind together.
   */
  private PersonalNewBinding(@NonNull RelativeLayout rootView, @NonNull AppBarLayout appBarLayout,
      @NonNull LinearLayout copyId, @NonNull ImageView couponSofoFirst,
      @NonNull ImageView coupleSofoSecond, @NonNull ImageView coupleSofoThird,
      @NonNull CoupleRankView coupleViewFirst, @NonNull CoupleRankView coupleViewSecond,
      @NonNull CoupleRankView coupleViewThird, @NonNull RelativeLayout cpInfoLayout,
      @NonNull OvalImageView cpLovedAvatar, @NonNull CamdyImageView cpLovedRing,
      @NonNull FamilyPersonalLayout familyLayout, @NonNull GiftView giftView,
      @NonNull ImageView icAvatar, @NonNull ImageView ivBack, @NonNull ImageView ivEdit,
      @NonNull ImageView ivEditBot, @NonNull ImageView ivHyUser, @NonNull CamdyImageView ivInRoom,
      @NonNull CamdyImageView ivPic, @NonNull ImageView ivReport, @NonNull ImageView ivReport2,
      @NonNull LinearLayout llBottomButton, @NonNull LinearLayout llInRoom,
      @NonNull LinearLayout llMessage, @NonNull LinearLayout llPersonalToolBar,
      @NonNull LinearLayout llSendGift, @NonNull ImageView messageInfoIcon,
      @NonNull TextView messageInfoText, @NonNull RelativeLayout myInfoLayout,
      @NonNull ContributionCharmerLayout personalContributionLayout,
      @NonNull FamilyTagView personalFamily, @NonNull ImageView personalNobleBadge,
      @NonNull ImageView personalNobleBg, @NonNull TextView personalRounds,
      @NonNull UserLevelView personalUserLevel, @NonNull LinearLayout personalVoiceContainer,
      @NonNull SVGAImageView personalVoiceIcon, @NonNull ImageView personalVoiceStart,
      @NonNull TextView personalWinRate, @NonNull TextView personalWins,
      @NonNull RecyclerView recyclerViewGift, @NonNull RecyclerView recyclerViewHonors,
      @NonNull RelativeLayout rootLayout, @NonNull RelativeLayout rlSupporterLayout,
      @NonNull UserSexOrCountryView tvAge, @NonNull UserSexOrCountryView tvCountry,
      @NonNull TextView tvHonorsWall, @NonNull TextView tvId, @NonNull TextView tvName,
      @NonNull TextView tvToolbarTitle) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.copyId = copyId;
    this.couponSofoFirst = couponSofoFirst;
    this.coupleSofoSecond = coupleSofoSecond;
    this.coupleSofoThird = coupleSofoThird;
    this.coupleViewFirst = coupleViewFirst;
    this.coupleViewSecond = coupleViewSecond;
    this.coupleViewThird = coupleViewThird;
    this.cpInfoLayout = cpInfoLayout;
    this.cpLovedAvatar = cpLovedAvatar;
    this.cpLovedRing = cpLovedRing;
    this.familyLayout = familyLayout;
    this.giftView = giftView;
    this.icAvatar = icAvatar;
    this.ivBack = ivBack;
    this.ivEdit = ivEdit;
    this.ivEditBot = ivEditBot;
    this.ivHyUser = ivHyUser;
    this.ivInRoom = ivInRoom;
    this.ivPic = ivPic;
    this.ivReport = ivReport;
    this.ivReport2 = ivReport2;
    this.llBottomButton = llBottomButton;
    this.llInRoom = llInRoom;
    this.llMessage = llMessage;
    this.llPersonalToolBar = llPersonalToolBar;
    this.llSendGift = llSendGift;
    this.messageInfoIcon = messageInfoIcon;
    this.messageInfoText = messageInfoText;
    this.myInfoLayout = myInfoLayout;
    this.personalContributionLayout = personalContributionLayout;
    this.personalFamily = personalFamily;
    this.personalNobleBadge = personalNobleBadge;
    this.personalNobleBg = personalNobleBg;
    this.personalRounds = personalRounds;
    this.personalUserLevel = personalUserLevel;
    this.personalVoiceContainer = personalVoiceContainer;
    this.personalVoiceIcon = personalVoiceIcon;
    this.personalVoiceStart = personalVoiceStart;
    this.personalWinRate = personalWinRate;
    this.personalWins = personalWins;
    this.recyclerViewGift = recyclerViewGift;
    this.recyclerViewHonors = recyclerViewHonors;
    this.rootLayout = rootLayout;
    this.rlSupporterLayout = rlSupporterLayout;
    this.tvAge = tvAge;
    this.tvCountry = tvCountry;
    this.tvHonorsWall = tvHonorsWall;
    this.tvId = tvId;
    this.tvName = tvName;
    this.tvToolbarTitle = tvToolbarTitle;
  }

  /**
   * Returns the RelativeLayout that bind received, which is the view a caller must attach or
   * display. Every other field refers to this view or a view inside it.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching. The root's layout_ attributes therefore have no
   * container to be resolved against, and the caller must add getRoot() somewhere itself.
   */
  @NonNull
  public static PersonalNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent goes to LayoutInflater with attach always false. The root then gets LayoutParams
   * made by the parent without being added to it, and attaching is done explicitly below. A true
   * attachToParent needs a non-null parent.
   */
  @NonNull
  public static PersonalNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_personal_new, parent, false);
    // Attaching happens before bind, so the lookups run on the tree as it sits in the parent.
    // findViewById searches only the root and its descendants, so the parent's other children are
    // never matched.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind checks every required id and either returns the finished binding or throws.
    return bind(root);
  }

  /**
   * Looks up each required id under rootView; findViewById also tests rootView itself. rootView
   * must be a RelativeLayout, or the casts for rootLayout and the constructor call fail. A found
   * view whose class does not match the field type fails with ClassCastException at its
   * assignment, not with the missing-view error.
   */
  @NonNull
  public static PersonalNewBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be reported by name.
    int id;
    // Each failed check breaks out of this labeled block with id still set to the id just tried.
    // Control then falls to the code after the block, which reports that id. On the normal path
    // the block returns from inside and never reaches that code.
    missingId: {
      // Lookups run in a fixed order and stop at the first miss. If both appbar_layout and copy_id
      // were absent, only appbar_layout would be named.
      id = R.id.appbar_layout;
      AppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.copy_id;
      LinearLayout copyId = rootView.findViewById(id);
      if (copyId == null) {
        break missingId;
      }

      id = R.id.couple_sofo_first;
      ImageView couponSofoFirst = rootView.findViewById(id);
      if (couponSofoFirst == null) {
        break missingId;
      }

      id = R.id.couple_sofo_second;
      ImageView coupleSofoSecond = rootView.findViewById(id);
      if (coupleSofoSecond == null) {
        break missingId;
      }

      id = R.id.couple_sofo_third;
      ImageView coupleSofoThird = rootView.findViewById(id);
      if (coupleSofoThird == null) {
        break missingId;
      }

      id = R.id.couple_view_first;
      CoupleRankView coupleViewFirst = rootView.findViewById(id);
      if (coupleViewFirst == null) {
        break missingId;
      }

      id = R.id.couple_view_second;
      CoupleRankView coupleViewSecond = rootView.findViewById(id);
      if (coupleViewSecond == null) {
        break missingId;
      }

      id = R.id.couple_view_third;
      CoupleRankView coupleViewThird = rootView.findViewById(id);
      if (coupleViewThird == null) {
        break missingId;
      }

      id = R.id.cp_info_layout;
      RelativeLayout cpInfoLayout = rootView.findViewById(id);
      if (cpInfoLayout == null) {
        break missingId;
      }

      id = R.id.cp_loved_avatar;
      OvalImageView cpLovedAvatar = rootView.findViewById(id);
      if (cpLovedAvatar == null) {
        break missingId;
      }

      id = R.id.cp_loved_ring;
      CamdyImageView cpLovedRing = rootView.findViewById(id);
      if (cpLovedRing == null) {
        break missingId;
      }

      id = R.id.family_layout;
      FamilyPersonalLayout familyLayout = rootView.findViewById(id);
      if (familyLayout == null) {
        break missingId;
      }

      id = R.id.giftview;
      GiftView giftView = rootView.findViewById(id);
      if (giftView == null) {
        break missingId;
      }

      id = R.id.ic_avatar;
      ImageView icAvatar = rootView.findViewById(id);
      if (icAvatar == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_edit;
      ImageView ivEdit = rootView.findViewById(id);
      if (ivEdit == null) {
        break missingId;
      }

      id = R.id.iv_edit_bot;
      ImageView ivEditBot = rootView.findViewById(id);
      if (ivEditBot == null) {
        break missingId;
      }

      id = R.id.iv_hy_user;
      ImageView ivHyUser = rootView.findViewById(id);
      if (ivHyUser == null) {
        break missingId;
      }

      id = R.id.iv_in_room;
      CamdyImageView ivInRoom = rootView.findViewById(id);
      if (ivInRoom == null) {
        break missingId;
      }

      id = R.id.iv_pic;
      CamdyImageView ivPic = rootView.findViewById(id);
      if (ivPic == null) {
        break missingId;
      }

      id = R.id.iv_report;
      ImageView ivReport = rootView.findViewById(id);
      if (ivReport == null) {
        break missingId;
      }

      id = R.id.iv_report_2;
      ImageView ivReport2 = rootView.findViewById(id);
      if (ivReport2 == null) {
        break missingId;
      }

      id = R.id.ll_bottom_button;
      LinearLayout llBottomButton = rootView.findViewById(id);
      if (llBottomButton == null) {
        break missingId;
      }

      id = R.id.ll_in_room;
      LinearLayout llInRoom = rootView.findViewById(id);
      if (llInRoom == null) {
        break missingId;
      }

      id = R.id.ll_message;
      LinearLayout llMessage = rootView.findViewById(id);
      if (llMessage == null) {
        break missingId;
      }

      id = R.id.ll_personal_tool_bar;
      LinearLayout llPersonalToolBar = rootView.findViewById(id);
      if (llPersonalToolBar == null) {
        break missingId;
      }

      id = R.id.ll_send_gift;
      LinearLayout llSendGift = rootView.findViewById(id);
      if (llSendGift == null) {
        break missingId;
      }

      id = R.id.message_info_icon;
      ImageView messageInfoIcon = rootView.findViewById(id);
      if (messageInfoIcon == null) {
        break missingId;
      }

      id = R.id.message_info_text;
      TextView messageInfoText = rootView.findViewById(id);
      if (messageInfoText == null) {
        break missingId;
      }

      id = R.id.my_info_layout;
      RelativeLayout myInfoLayout = rootView.findViewById(id);
      if (myInfoLayout == null) {
        break missingId;
      }

      id = R.id.personal_contribution_layout;
      ContributionCharmerLayout personalContributionLayout = rootView.findViewById(id);
      if (personalContributionLayout == null) {
        break missingId;
      }

      id = R.id.personal_family;
      FamilyTagView personalFamily = rootView.findViewById(id);
      if (personalFamily == null) {
        break missingId;
      }

      id = R.id.personal_noble_badge;
      ImageView personalNobleBadge = rootView.findViewById(id);
      if (personalNobleBadge == null) {
        break missingId;
      }

      id = R.id.personal_noble_bg;
      ImageView personalNobleBg = rootView.findViewById(id);
      if (personalNobleBg == null) {
        break missingId;
      }

      id = R.id.personal_rounds;
      TextView personalRounds = rootView.findViewById(id);
      if (personalRounds == null) {
        break missingId;
      }

      id = R.id.personal_user_level;
      UserLevelView personalUserLevel = rootView.findViewById(id);
      if (personalUserLevel == null) {
        break missingId;
      }

      id = R.id.personal_voice_container;
      LinearLayout personalVoiceContainer = rootView.findViewById(id);
      if (personalVoiceContainer == null) {
        break missingId;
      }

      id = R.id.personal_voice_icon;
      SVGAImageView personalVoiceIcon = rootView.findViewById(id);
      if (personalVoiceIcon == null) {
        break missingId;
      }

      id = R.id.personal_voice_start;
      ImageView personalVoiceStart = rootView.findViewById(id);
      if (personalVoiceStart == null) {
        break missingId;
      }

      id = R.id.personal_win_rate;
      TextView personalWinRate = rootView.findViewById(id);
      if (personalWinRate == null) {
        break missingId;
      }

      id = R.id.personal_wins;
      TextView personalWins = rootView.findViewById(id);
      if (personalWins == null) {
        break missingId;
      }

      id = R.id.recyclerView_gift;
      RecyclerView recyclerViewGift = rootView.findViewById(id);
      if (recyclerViewGift == null) {
        break missingId;
      }

      id = R.id.recyclerView_honors;
      RecyclerView recyclerViewHonors = rootView.findViewById(id);
      if (recyclerViewHonors == null) {
        break missingId;
      }

      // rootLayout is rootView itself. If the inflated root is not a RelativeLayout, the cast
      // throws ClassCastException here, after the lookups above have passed.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.rl_supporter_layout;
      RelativeLayout rlSupporterLayout = rootView.findViewById(id);
      if (rlSupporterLayout == null) {
        break missingId;
      }

      id = R.id.tv_age;
      UserSexOrCountryView tvAge = rootView.findViewById(id);
      if (tvAge == null) {
        break missingId;
      }

      id = R.id.tv_country;
      UserSexOrCountryView tvCountry = rootView.findViewById(id);
      if (tvCountry == null) {
        break missingId;
      }

      id = R.id.tv_honors_wall;
      TextView tvHonorsWall = rootView.findViewById(id);
      if (tvHonorsWall == null) {
        break missingId;
      }

      id = R.id.tv_id;
      TextView tvId = rootView.findViewById(id);
      if (tvId == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      // This is the last required lookup. Passing it means every view the constructor needs has
      // been found.
      id = R.id.tv_toolbar_title;
      TextView tvToolbarTitle = rootView.findViewById(id);
      if (tvToolbarTitle == null) {
        break missingId;
      }

      // The second cast of rootView repeats the one made for rootLayout, so getRoot() and
      // rootLayout refer to the same object. The argument order must match the constructor's
      // parameter order exactly. Many neighbouring arguments share a type, so a swap would still
      // compile and bind the wrong view.
      return new PersonalNewBinding((RelativeLayout) rootView, appBarLayout, copyId,
          couponSofoFirst, coupleSofoSecond, coupleSofoThird, coupleViewFirst, coupleViewSecond,
          coupleViewThird, cpInfoLayout, cpLovedAvatar, cpLovedRing, familyLayout, giftView,
          icAvatar, ivBack, ivEdit, ivEditBot, ivHyUser, ivInRoom, ivPic, ivReport, ivReport2,
          llBottomButton, llInRoom, llMessage, llPersonalToolBar, llSendGift, messageInfoIcon,
          messageInfoText, myInfoLayout, personalContributionLayout, personalFamily,
          personalNobleBadge, personalNobleBg, personalRounds, personalUserLevel,
          personalVoiceContainer, personalVoiceIcon, personalVoiceStart, personalWinRate,
          personalWins, recyclerViewGift, recyclerViewHonors, rootLayout, rlSupporterLayout,
          tvAge, tvCountry, tvHonorsWall, tvId, tvName, tvToolbarTitle);
    }
    // Reached only through a break, with id holding the first view not found. getResourceName
    // gives the full package:type/entry name, so a missing copy_id produces a message ending in
    // id/copy_id. This local String may share the label's name because Java keeps labels in a
    // separate namespace.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here, rather than returning null, means callers never receive a partly filled
    // binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
