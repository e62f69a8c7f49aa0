/*
 * Binds the activity_mine_level layout, rooted at a ScrollView, and exposes twenty-two required
 * child views as final public fields. Callers get an instance only through the inflate overloads,
 * which funnel into bind, or through bind on a view that is already inflated. bind finds each
 * child by id in a fixed order. When every child is present it passes them all to the private
 * constructor; at the first absent child it throws a NullPointerException carrying that id's
 * resource name. Once built, the binding holds no other state and never changes, so callers can
 * keep it as long as they keep the root view.
 */
package com.telritix.quabevo.room.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telritix.quabevo.common.widget.UserLevelView;
import com.telritix.quabevo.room.R;

public final class ActivityMineLevelBinding implements ViewBinding {
  /**
   * Kept private and handed out only through getRoot, which returns it typed as ScrollView rather
   * than plain View.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView buyGoods;

  @NonNull
  public final LinearLayout buyGoodsLayout;

  @NonNull
  public final TextView curExp;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivMineWhy;

  @NonNull
  public final RelativeLayout llWhy;

  @NonNull
  public final TextView lvCurrent;

  @NonNull
  public final TextView lvNext;

  @NonNull
  public final TextView personalPlayLudo;

  /**
   * The only field typed as a custom widget from the common module; the view found under
   * personal_user_level_view must be a UserLevelView or subclass, or the assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final UserLevelView personalUserLevelView;

  @NonNull
  public final TextView playLudoExp;

  /**
   * Its resource id is spelled progressView, unlike the snake_case ids of the other fields, so a
   * lookup or layout edit must use that exact spelling.
   */
  @NonNull
  public final ProgressBar progressView;

  @NonNull
  public final RelativeLayout rlMineLeave;

  @NonNull
  public final TextView sendGift;

  @NonNull
  public final LinearLayout sendGiftLayout;

  @NonNull
  public final TextView stayInRoom;

  @NonNull
  public final TextView tvBuyGoodsCurrent;

  @NonNull
  public final TextView tvCurrentExp;

  @NonNull
  public final TextView tvExpBuy;

  @NonNull
  public final TextView tvMineExpMins;

  @NonNull
  public final TextView tvSendExp;

  @NonNull
  public final TextView tvSendExpCurrent;

  /**
   * Private, so bind is the only way to create an instance, and bind calls it only after every
   * lookup has returned a non-null view, which is what makes the NonNull annotations on the fields
   * hold.
   */
  private ActivityMineLevelBinding(@NonNull ScrollView rootView, @NonNull TextView buyGoods,
      @NonNull LinearLayout buyGoodsLayout, @NonNull TextView curExp, @NonNull ImageView ivAvatar,
      @NonNull ImageView ivMineWhy, @NonNull RelativeLayout llWhy, @NonNull TextView lvCurrent,
      @NonNull TextView lvNext, @NonNull TextView personalPlayLudo,
      @NonNull UserLevelView personalUserLevelView, @NonNull TextView playLudoExp,
      @NonNull ProgressBar progressView, @NonNull RelativeLayout rlMineLeave,
      @NonNull TextView sendGift, @NonNull LinearLayout sendGiftLayout,
      @NonNull TextView stayInRoom, @NonNull TextView tvBuyGoodsCurrent,
      @NonNull TextView tvCurrentExp, @NonNull TextView tvExpBuy, @NonNull TextView tvMineExpMins,
      @NonNull TextView tvSendExp, @NonNull TextView tvSendExpCurrent) {
    this.rootView = rootView;
    this.buyGoods = buyGoods;
    this.buyGoodsLayout = buyGoodsLayout;
    this.curExp = curExp;
    this.ivAvatar = ivAvatar;
    this.ivMineWhy = ivMineWhy;
    this.llWhy = llWhy;
    this.lvCurrent = lvCurrent;
    this.lvNext = lvNext;
    this.personalPlayLudo = personalPlayLudo;
    this.personalUserLevelView = personalUserLevelView;
    this.playLudoExp = playLudoExp;
    this.progressView = progressView;
    this.rlMineLeave = rlMineLeave;
    this.sendGift = sendGift;
    this.sendGiftLayout = sendGiftLayout;
    this.stayInRoom = stayInRoom;
    this.tvBuyGoodsCurrent = tvBuyGoodsCurrent;
    this.tvCurrentExp = tvCurrentExp;
    this.tvExpBuy = tvExpBuy;
    this.tvMineExpMins = tvMineExpMins;
    this.tvSendExp = tvSendExp;
    this.tvSendExpCurrent = tvSendExpCurrent;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMineLevelBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the inflater has nothing to build LayoutParams from, so layout_
    // attributes on the XML root are dropped until something adds the view to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMineLevelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false here so that the view is added only once, by the addView call
    // below, and bind always receives the inflated layout root rather than parent.
    View root = inflater.inflate(R.layout.activity_mine_level, parent, false);
    if (attachToParent) {
      // This throws if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMineLevelBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Each failed lookup breaks out of this labeled block to the throw below, with id still
    // holding the failed resource id. The order of lookups decides which id gets reported: if both
    // cur_exp (checked third) and tv_send_exp (checked twenty-first) are absent, the message names
    // cur_exp.
    missingId: {
      id = R.id.buy_goods;
      // findViewById searches rootView itself as well as its descendants, and returns a match only
      // if one has this id.
      TextView buyGoods = rootView.findViewById(id);
      if (buyGoods == null) {
        break missingId;
      }

      id = R.id.buy_goods_layout;
      LinearLayout buyGoodsLayout = rootView.findViewById(id);
      if (buyGoodsLayout == null) {
        break missingId;
      }

      id = R.id.cur_exp;
      TextView curExp = rootView.findViewById(id);
      if (curExp == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      ImageView ivAvatar = rootView.findViewById(id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_mine_why;
      ImageView ivMineWhy = rootView.findViewById(id);
      if (ivMineWhy == null) {
        break missingId;
      }

      id = R.id.ll_why;
      RelativeLayout llWhy = rootView.findViewById(id);
      if (llWhy == null) {
        break missingId;
      }

      id = R.id.lv_current;
      TextView lvCurrent = rootView.findViewById(id);
      if (lvCurrent == null) {
        break missingId;
      }

      id = R.id.lv_next;
      TextView lvNext = rootView.findViewById(id);
      if (lvNext == null) {
        break missingId;
      }

      id = R.id.personal_play_ludo;
      TextView personalPlayLudo = rootView.findViewById(id);
      if (personalPlayLudo == null) {
        break missingId;
      }

      id = R.id.personal_user_level_view;
      // The generic findViewById result is cast to the declared local type here, so a view of
      // another class under this id fails with ClassCastException rather than the missing-view
      // message.
      UserLevelView personalUserLevelView = rootView.findViewById(id);
      if (personalUserLevelView == null) {
        break missingId;
      }

      id = R.id.play_ludo_exp;
      TextView playLudoExp = rootView.findViewById(id);
      if (playLudoExp == null) {
        break missingId;
      }

      id = R.id.progressView;
      // Uses the camel-case id noted at the field; a snake_case progress_view id would not resolve
      // to this constant.
      ProgressBar progressView = rootView.findViewById(id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.rl_mine_leave;
      RelativeLayout rlMineLeave = rootView.findViewById(id);
      if (rlMineLeave == null) {
        break missingId;
      }

      id = R.id.send_gift;
      TextView sendGift = rootView.findViewById(id);
      if (sendGift == null) {
        break missingId;
      }

      id = R.id.send_gift_layout;
      LinearLayout sendGiftLayout = rootView.findViewById(id);
      if (sendGiftLayout == null) {
        break missingId;
      }

      id = R.id.stay_in_room;
      TextView stayInRoom = rootView.findViewById(id);
      if (stayInRoom == null) {
        break missingId;
      }

      id = R.id.tv_buy_goods_current;
      TextView tvBuyGoodsCurrent = rootView.findViewById(id);
      if (tvBuyGoodsCurrent == null) {
        break missingId;
      }

      id = R.id.tv_current_exp;
      TextView tvCurrentExp = rootView.findViewById(id);
      if (tvCurrentExp == null) {
        break missingId;
      }

      id = R.id.tv_exp_buy;
      TextView tvExpBuy = rootView.findViewById(id);
      if (tvExpBuy == null) {
        break missingId;
      }

      id = R.id.tv_mine_exp_mins;
      TextView tvMineExpMins = rootView.findViewById(id);
      if (tvMineExpMins == null) {
        break missingId;
      }

      id = R.id.tv_send_exp;
      TextView tvSendExp = rootView.findViewById(id);
      if (tvSendExp == null) {
        break missingId;
      }

      id = R.id.tv_send_exp_current;
      TextView tvSendExpCurrent = rootView.findViewById(id);
      if (tvSendExpCurrent == null) {
        break missingId;
      }

      // The layout root must be a ScrollView; any other root class throws ClassCastException at
      // this cast, even though every child was found.
      return new ActivityMineLevelBinding((ScrollView) rootView, buyGoods, buyGoodsLayout, curExp,
          ivAvatar, ivMineWhy, llWhy, lvCurrent, lvNext, personalPlayLudo, personalUserLevelView,
          playLudoExp, progressView, rlMineLeave, sendGift, sendGiftLayout, stayInRoom,
          tvBuyGoodsCurrent, tvCurrentExp, tvExpBuy, tvMineExpMins, tvSendExp, tvSendExpCurrent);
    }
    // getResourceName returns the name in package:type/entry form, so a failed first lookup yields
    // a message ending in id/buy_goods.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as NullPointerException, not as an inflation exception, so code that
    // catches inflation errors by type will not catch it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
