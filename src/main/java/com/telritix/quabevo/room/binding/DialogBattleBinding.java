/*
 * Binds the dialog_battle layout, whose root is a LinearLayout rather than the RelativeLayout used
 * by the other bindings here. It holds eleven children: an SVGA animation view, a CamdyImageView,
 * an ImageView, a RecyclerView, four TextViews and three views typed only as plain View. inflate
 * creates the tree and passes it to bind, which resolves each child by id and returns a binding
 * only when all are present. Otherwise bind throws naming the first missing id. getRoot returns
 * the LinearLayout, so code placing this content can rely on that type.
 */
package com.telritix.quabevo.room.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.opensource.svgaplayer.SVGAImageView;
import com.telritix.quabevo.common.widget.CamdyImageView;
import com.telritix.quabevo.room.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class DialogBattleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SVGAImageView battleCenterIcon;

  /**
   * Typed only as View, so any widget type under battle_left_p satisfies the lookup, and callers
   * get no subtype methods without a cast.
   */
  @NonNull
  public final View battleLeftP;

  @NonNull
  public final TextView battleLeftPoll;

  @NonNull
  public final TextView battleRemainTime;

  @NonNull
  public final View battleRightP;

  @NonNull
  public final TextView battleRightPoll;

  @NonNull
  public final TextView battleRule;

  @NonNull
  public final ImageView battleScale;

  @NonNull
  public final CamdyImageView battleStateIcon;

  @NonNull
  public final View battleTopBg;

  @NonNull
  public final RecyclerView battleUserRv;

  private DialogBattleBinding(@NonNull LinearLayout rootView,
      @NonNull SVGAImageView battleCenterIcon, @NonNull View battleLeftP,
      @NonNull TextView battleLeftPoll, @NonNull TextView battleRemainTime,
      @NonNull View battleRightP, @NonNull TextView battleRightPoll, @NonNull TextView battleRule,
      @NonNull ImageView battleScale, @NonNull CamdyImageView battleStateIcon,
      @NonNull View battleTopBg, @NonNull RecyclerView battleUserRv) {
    this.rootView = rootView;
    this.battleCenterIcon = battleCenterIcon;
    this.battleLeftP = battleLeftP;
    this.battleLeftPoll = battleLeftPoll;
    this.battleRemainTime = battleRemainTime;
    this.battleRightP = battleRightP;
    this.battleRightPoll = battleRightPoll;
    this.battleRule = battleRule;
    this.battleScale = battleScale;
    this.battleStateIcon = battleStateIcon;
    this.battleTopBg = battleTopBg;
    this.battleUserRv = battleUserRv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBattleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBattleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Unlike the one-argument overload, a non-null parent here lets the root's layout_ attributes
    // become real params. Attaching still waits for addView, which requires that parent.
    View root = inflater.inflate(R.layout.dialog_battle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBattleBinding bind(@NonNull View rootView) {
    // The id of the last looked-up view is kept so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.battle_center_icon;
      SVGAImageView battleCenterIcon = rootView.findViewById(id);
      if (battleCenterIcon == null) {
        break missingId;
      }

      // Plain-View lookups are still null-checked, so a layout that drops battle_left_p fails here
      // even though no subtype is required.
      id = R.id.battle_left_p;
      View battleLeftP = rootView.findViewById(id);
      if (battleLeftP == null) {
        break missingId;
      }

      id = R.id.battle_left_poll;
      TextView battleLeftPoll = rootView.findViewById(id);
      if (battleLeftPoll == null) {
        break missingId;
      }

      id = R.id.battle_remain_time;
      TextView battleRemainTime = rootView.findViewById(id);
      if (battleRemainTime == null) {
        break missingId;
      }

      id = R.id.battle_right_p;
      View battleRightP = rootView.findViewById(id);
      if (battleRightP == null) {
        break missingId;
      }

      id = R.id.battle_right_poll;
      TextView battleRightPoll = rootView.findViewById(id);
      if (battleRightPoll == null) {
        break missingId;
      }

      id = R.id.battle_rule;
      TextView battleRule = rootView.findViewById(id);
      if (battleRule == null) {
        break missingId;
      }

      id = R.id.battle_scale;
      ImageView battleScale = rootView.findViewById(id);
      if (battleScale == null) {
        break missingId;
      }

      id = R.id.battle_state_icon;
      // The assignment casts implicitly to CamdyImageView. A view with this id of another class
      // throws ClassCastException rather than taking the missing-view path.
      CamdyImageView battleStateIcon = rootView.findViewById(id);
      if (battleStateIcon == null) {
        break missingId;
      }

      id = R.id.battle_top_bg;
      View battleTopBg = rootView.findViewById(id);
      if (battleTopBg == null) {
        break missingId;
      }

      id = R.id.battle_user_rv;
      RecyclerView battleUserRv = rootView.findViewById(id);
      if (battleUserRv == null) {
        break missingId;
      }

      // The root must be a LinearLayout. A root from one of the RelativeLayout-based layouts fails
      // on this cast even if the ids happened to match.
      return new DialogBattleBinding((LinearLayout) rootView, battleCenterIcon, battleLeftP,
          battleLeftPoll, battleRemainTime, battleRightP, battleRightPoll, battleRule, battleScale,
          battleStateIcon, battleTopBg, battleUserRv);
    }
    // This line is reachable only after a break, so the message names the first missing id in the
    // order above, for example battle_center_icon when the SVGA view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
