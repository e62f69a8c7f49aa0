/*
 * Binds the views of the dialog_battle_india layout to typed final fields, so callers reach them
 * without their own lookups. Either inflate overload builds the layout and hands its root to bind.
 * bind looks up each required id in a fixed order, stops at the first one not found, and throws
 * with that id's resource name. When all are found it calls the private constructor, which only
 * stores the references. Many views come in pairs, the second named with an O suffix and looked up
 * by the matching id ending in _o.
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
import androidx.viewbinding.ViewBinding;

import com.opensource.svgaplayer.SVGAImageView;
import com.telritix.quabevo.common.widget.CamdyImageView;
import com.telritix.quabevo.room.R;

/**
 * Every field is final and set once in the constructor, so each binding refers to exactly one
 * inflated view tree.
 */
public final class BattleIndiaBinding implements ViewBinding {
  /**
   * This is the layout's root, typed as LinearLayout because bind casts the view it receives to
   * that type. It is private and exposed only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * An SVGAImageView from the SVGA player library, looked up under battle_center_icon.
   * findViewById is generic, so if the layout element has an incompatible type, the assignment in
   * bind fails with ClassCastException.
   */
  @NonNull
  public final SVGAImageView centerIcon;

  /**
   * This field and the next form a pair: the plain name maps to battle_coins_layout and the
   * O-suffixed one to battle_coins_layout_o. The same pattern repeats for the coins text, end icon
   * and layout, rule icon and text, send layout, and user avatar, frame and name.
   */
  @NonNull
  public final LinearLayout coinsLayout;

  @NonNull
  public final LinearLayout coinsLayoutO;

  @NonNull
  public final TextView coinsTv;

  @NonNull
  public final TextView coinsTvO;

  @NonNull
  public final ImageView endIcon;

  @NonNull
  public final ImageView endIconO;

  @NonNull
  public final RelativeLayout endLayout;

  @NonNull
  public final RelativeLayout endLayoutO;

  /**
   * Declared as plain View, so only View methods are available without a cast, and any subclass
   * placed in the layout matches this lookup.
   */
  @NonNull
  public final View leftP;

  @NonNull
  public final TextView leftPoll;

  /**
   * Unlike its paired neighbours, remainTime has no O counterpart; only battle_remain_time is
   * looked up for it, as with rule, scale, stateIcon, topBg and centerIcon.
   */
  @NonNull
  public final TextView remainTime;

  @NonNull
  public final View rightP;

  @NonNull
  public final TextView rightPoll;

  @NonNull
  public final TextView rule;

  @NonNull
  public final ImageView ruleIcon;

  @NonNull
  public final ImageView ruleIconO;

  @NonNull
  public final TextView ruleTv;

  @NonNull
  public final TextView ruleTvO;

  @NonNull
  public final ImageView scale;

  @NonNull
  public final LinearLayout sendLayout;

  @NonNull
  public final LinearLayout sendLayoutO;

  /**
   * CamdyImageView comes from the project's common widget package; bind requires the view under
   * battle_state_icon to be assignable to it, as also holds for both user frames.
   */
  @NonNull
  public final CamdyImageView stateIcon;

  @NonNull
  public final View topBg;

  @NonNull
  public final ImageView userAvatar;

  @NonNull
  public final ImageView userAvatarO;

  @NonNull
  public final CamdyImageView userFrame;

  @NonNull
  public final CamdyImageView userFrameO;

  @NonNull
  public final TextView userName;

  @NonNull
  public final TextView userNameO;

  /**
   * Three avatar slots numbered 1 to 3, each with an O counterpart, followed by the two support
   * rank layouts. Their ids use the support_rank_ prefix rather than battle_.
   */
  @NonNull
  public final ImageView supportRankAva1;

  @NonNull
  public final ImageView supportRankAva1O;

  @NonNull
  public final ImageView supportRankAva2;

  @NonNull
  public final ImageView supportRankAva2O;

  @NonNull
  public final ImageView supportRankAva3;

  @NonNull
  public final ImageView supportRankAva3O;

  @NonNull
  public final LinearLayout supportRankLayout;

  @NonNull
  public final LinearLayout supportRankLayoutO;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null. The parameter order must match the argument list at the end of bind: many neighbouring
   * parameters share a type, so a swap would still compile.
   */
  private BattleIndiaBinding(@NonNull LinearLayout rootView, @NonNull SVGAImageView centerIcon,
      @NonNull LinearLayout coinsLayout, @NonNull LinearLayout coinsLayoutO,
      @NonNull TextView coinsTv, @NonNull TextView coinsTvO, @NonNull ImageView endIcon,
      @NonNull ImageView endIconO, @NonNull RelativeLayout endLayout,
      @NonNull RelativeLayout endLayoutO, @NonNull View leftP, @NonNull TextView leftPoll,
      @NonNull TextView remainTime, @NonNull View rightP, @NonNull TextView rightPoll,
      @NonNull TextView rule, @NonNull ImageView ruleIcon, @NonNull ImageView ruleIconO,
      @NonNull TextView ruleTv, @NonNull TextView ruleTvO, @NonNull ImageView scale,
      @NonNull LinearLayout sendLayout, @NonNull LinearLayout sendLayoutO,
      @NonNull CamdyImageView stateIcon, @NonNull View topBg, @NonNull ImageView userAvatar,
      @NonNull ImageView userAvatarO, @NonNull CamdyImageView userFrame,
      @NonNull CamdyImageView userFrameO, @NonNull TextView userName, @NonNull TextView userNameO,
      @NonNull ImageView supportRankAva1, @NonNull ImageView supportRankAva1O,
      @NonNull ImageView supportRankAva2, @NonNull ImageView supportRankAva2O,
      @NonNull ImageView supportRankAva3, @NonNull ImageView supportRankAva3O,
      @NonNull LinearLayout supportRankLayout, @NonNull LinearLayout supportRankLayoutO) {
    this.rootView = rootView;
    this.centerIcon = centerIcon;
    this.coinsLayout = coinsLayout;
    this.coinsLayoutO = coinsLayoutO;
    this.coinsTv = coinsTv;
    this.coinsTvO = coinsTvO;
    this.endIcon = endIcon;
    this.endIconO = endIconO;
    this.endLayout = endLayout;
    this.endLayoutO = endLayoutO;
    this.leftP = leftP;
    this.leftPoll = leftPoll;
    this.remainTime = remainTime;
    this.rightP = rightP;
    this.rightPoll = rightPoll;
    this.rule = rule;
    this.ruleIcon = ruleIcon;
    this.ruleIconO = ruleIconO;
    this.ruleTv = ruleTv;
    this.ruleTvO = ruleTvO;
    this.scale = scale;
    this.sendLayout = sendLayout;
    this.sendLayoutO = sendLayoutO;
    this.stateIcon = stateIcon;
    this.topBg = topBg;
    this.userAvatar = userAvatar;
    this.userAvatarO = userAvatarO;
    this.userFrame = userFrame;
    this.userFrameO = userFrameO;
    this.userName = userName;
    this.userNameO = userNameO;
    this.supportRankAva1 = supportRankAva1;
    this.supportRankAva1O = supportRankAva1O;
    this.supportRankAva2 = supportRankAva2;
    this.supportRankAva2O = supportRankAva2O;
    this.supportRankAva3 = supportRankAva3;
    this.supportRankAva3O = supportRankAva3O;
    this.supportRankLayout = supportRankLayout;
    this.supportRankLayoutO = supportRankLayoutO;
  }

  /**
   * Returns the same LinearLayout that was given to bind, which is the freshly inflated layout
   * root when the binding was created through inflate.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching. Layout attributes on the root that need a
   * parent's params are therefore not applied, and the caller must add the returned root to a
   * hierarchy itself.
   */
  @NonNull
  public static BattleIndiaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null because it is dereferenced to add the
   * view; a null parent fits only with attachToParent false.
   */
  @NonNull
  public static BattleIndiaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching: the inflater still uses parent to build layout params for
    // the root, but returns the inflated root itself rather than parent, which is the view bind
    // expects.
    View root = inflater.inflate(R.layout.dialog_battle_india, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a missing id throws only after the root has already been
    // attached to parent.
    return bind(root);
  }

  /**
   * Accepts any view whose tree holds every required id. findViewById searches the given view and
   * its descendants, so rootView may be freshly inflated or already on screen.
   */
  @NonNull
  public static BattleIndiaBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up. It is assigned before each findViewById so that,
    // after a break, it names exactly the view that was not found.
    int id;
    // Labeled block: each failed lookup breaks out to the error path below, while success returns
    // from inside. The code after the block therefore runs only when a view is missing.
    missingId: {
      // Lookups run in this fixed order and stop at the first null. For example, if
      // battle_coins_tv is absent, the first three lookups succeed, id then holds
      // R.id.battle_coins_tv, and later ids are never checked.
      id = R.id.battle_center_icon;
      SVGAImageView centerIcon = rootView.findViewById(id);
      if (centerIcon == null) {
        break missingId;
      }

      id = R.id.battle_coins_layout;
      LinearLayout coinsLayout = rootView.findViewById(id);
      if (coinsLayout == null) {
        break missingId;
      }

      id = R.id.battle_coins_layout_o;
      LinearLayout coinsLayoutO = rootView.findViewById(id);
      if (coinsLayoutO == null) {
        break missingId;
      }

      id = R.id.battle_coins_tv;
      TextView coinsTv = rootView.findViewById(id);
      if (coinsTv == null) {
        break missingId;
      }

      id = R.id.battle_coins_tv_o;
      TextView coinsTvO = rootView.findViewById(id);
      if (coinsTvO == null) {
        break missingId;
      }

      id = R.id.battle_end_icon;
      ImageView endIcon = rootView.findViewById(id);
      if (endIcon == null) {
        break missingId;
      }

      id = R.id.battle_end_icon_o;
      ImageView endIconO = rootView.findViewById(id);
      if (endIconO == null) {
        break missingId;
      }

      id = R.id.battle_end_layout;
      RelativeLayout endLayout = rootView.findViewById(id);
      if (endLayout == null) {
        break missingId;
      }

      id = R.id.battle_end_layout_o;
      RelativeLayout endLayoutO = rootView.findViewById(id);
      if (endLayoutO == null) {
        break missingId;
      }

      id = R.id.battle_left_p;
      View leftP = rootView.findViewById(id);
      if (leftP == null) {
        break missingId;
      }

      id = R.id.battle_left_poll;
      TextView leftPoll = rootView.findViewById(id);
      if (leftPoll == null) {
        break missingId;
      }

      id = R.id.battle_remain_time;
      TextView remainTime = rootView.findViewById(id);
      if (remainTime == null) {
        break missingId;
      }

      id = R.id.battle_right_p;
      View rightP = rootView.findViewById(id);
      if (rightP == null) {
        break missingId;
      }

      id = R.id.battle_right_poll;
      TextView rightPoll = rootView.findViewById(id);
      if (rightPoll == null) {
        break missingId;
      }

      id = R.id.battle_rule;
      TextView rule = rootView.findViewById(id);
      if (rule == null) {
        break missingId;
      }

      id = R.id.battle_rule_icon;
      ImageView ruleIcon = rootView.findViewById(id);
      if (ruleIcon == null) {
        break missingId;
      }

      id = R.id.battle_rule_icon_o;
      ImageView ruleIconO = rootView.findViewById(id);
      if (ruleIconO == null) {
        break missingId;
      }

      id = R.id.battle_rule_tv;
      TextView ruleTv = rootView.findViewById(id);
      if (ruleTv == null) {
        break missingId;
      }

      id = R.id.battle_rule_tv_o;
      TextView ruleTvO = rootView.findViewById(id);
      if (ruleTvO == null) {
        break missingId;
      }

      id = R.id.battle_scale;
      ImageView scale = rootView.findViewById(id);
      if (scale == null) {
        break missingId;
      }

      id = R.id.battle_send_layout;
      LinearLayout sendLayout = rootView.findViewById(id);
      if (sendLayout == null) {
        break missingId;
      }

      id = R.id.battle_send_layout_o;
      LinearLayout sendLayoutO = rootView.findViewById(id);
      if (sendLayoutO == null) {
        break missingId;
      }

      id = R.id.battle_state_icon;
      CamdyImageView stateIcon = rootView.findViewById(id);
      if (stateIcon == null) {
        break missingId;
      }

      id = R.id.battle_top_bg;
      View topBg = rootView.findViewById(id);
      if (topBg == null) {
        break missingId;
      }

      id = R.id.battle_user_avatar;
      ImageView userAvatar = rootView.findViewById(id);
      if (userAvatar == null) {
        break missingId;
      }

      id = R.id.battle_user_avatar_o;
      ImageView userAvatarO = rootView.findViewById(id);
      if (userAvatarO == null) {
        break missingId;
      }

      id = R.id.battle_user_frame;
      CamdyImageView userFrame = rootView.findViewById(id);
      if (userFrame == null) {
        break missingId;
      }

      id = R.id.battle_user_frame_o;
      CamdyImageView userFrameO = rootView.findViewById(id);
      if (userFrameO == null) {
        break missingId;
      }

      id = R.id.battle_user_name;
      TextView userName = rootView.findViewById(id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.battle_user_name_o;
      TextView userNameO = rootView.findViewById(id);
      if (userNameO == null) {
        break missingId;
      }

      // From here the ids switch to the support_rank_ prefix. They are checked after all battle_
      // ids, so an error naming one of them means every battle_ view was found.
      id = R.id.support_rank_ava1;
      ImageView supportRankAva1 = rootView.findViewById(id);
      if (supportRankAva1 == null) {
        break missingId;
      }

      id = R.id.support_rank_ava1_o;
      ImageView supportRankAva1O = rootView.findViewById(id);
      if (supportRankAva1O == null) {
        break missingId;
      }

      id = R.id.support_rank_ava2;
      ImageView supportRankAva2 = rootView.findViewById(id);
      if (supportRankAva2 == null) {
        break missingId;
      }

      id = R.id.support_rank_ava2_o;
      ImageView supportRankAva2O = rootView.findViewById(id);
      if (supportRankAva2O == null) {
        break missingId;
      }

      id = R.id.support_rank_ava3;
      ImageView supportRankAva3 = rootView.findViewById(id);
      if (supportRankAva3 == null) {
        break missingId;
      }

      id = R.id.support_rank_ava3_o;
      ImageView supportRankAva3O = rootView.findViewById(id);
      if (supportRankAva3O == null) {
        break missingId;
      }

      id = R.id.support_rank_layout;
      LinearLayout supportRankLayout = rootView.findViewById(id);
      if (supportRankLayout == null) {
        break missingId;
      }

      // This is the last of thirty-eight required lookups; passing it means every child view the
      // constructor needs exists.
      id = R.id.support_rank_layout_o;
      LinearLayout supportRankLayoutO = rootView.findViewById(id);
      if (supportRankLayoutO == null) {
        break missingId;
      }

      // Casts the root to LinearLayout, so a root of another type throws ClassCastException here
      // even when every id was found.
      return new BattleIndiaBinding((LinearLayout) rootView, centerIcon, coinsLayout, coinsLayoutO,
          coinsTv, coinsTvO, endIcon, endIconO, endLayout, endLayoutO, leftP, leftPoll, remainTime,
          rightP, rightPoll, rule, ruleIcon, ruleIconO, ruleTv, ruleTvO, scale, sendLayout,
          sendLayoutO, stateIcon, topBg, userAvatar, userAvatarO, userFrame, userFrameO, userName,
          userNameO, supportRankAva1, supportRankAva1O, supportRankAva2, supportRankAva2O,
          supportRankAva3, supportRankAva3O, supportRankLayout, supportRankLayoutO);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry name for the message, and throws Resources.NotFoundException if the id
    // has no name.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the method's @NonNull result true for every caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
