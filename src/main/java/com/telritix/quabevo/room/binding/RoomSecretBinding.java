/*
 * Gives typed access to the views of the haya_activity_room_secret layout, whose root is a
 * RelativeLayout. The views include two MicroViewGroup instances, several SVGAImageView animation
 * views, countdown and payment text views, and container layouts. The inflate overloads create the
 * tree and delegate to bind. bind looks up each required view by id in a fixed sequence and
 * returns a binding holding all of them. If a view is absent, it throws a NullPointerException
 * naming the first missing id. The rootLayout field is the root itself, taken by a cast rather
 * than a lookup.
 */
package com.telritix.quabevo.room.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.opensource.svgaplayer.SVGAImageView;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.room.secret.MicroViewGroup;

public final class RoomSecretBinding implements ViewBinding {
  /**
   * The same instance as rootLayout, since bind derives both from its argument. It is exposed
   * through getRoot with the RelativeLayout type.
   */
  private final RelativeLayout rootView;

  public final LinearLayout addFriend;

  public final RelativeLayout constraintHeader;

  public final TextView countTime;

  public final FrameLayout fragmentContainer;

  public final ImageView ivRoomClose;

  public final LinearLayout llRootContainer;

  /**
   * One of four SVGAImageView fields in this binding, each bound under its own id. The type alone
   * does not tell them apart, so code that uses them must pick the right field.
   */
  public final SVGAImageView microBgSvga;

  public final SVGAImageView microBgSvga2;

  /**
   * One of two MicroViewGroup fields, bound to ids microviewGroup and microviewGroup2. Both have
   * the same type, so swapping them in the constructor call would still compile.
   */
  public final MicroViewGroup microviewGroup;

  public final MicroViewGroup microviewGroup2;

  public final SVGAImageView nobleSvgaImageView;

  /**
   * Refers to the root view, not a descendant, so it is always identical to what getRoot returns.
   */
  public final RelativeLayout rootLayout;

  public final RelativeLayout secretRoomPayTip;

  public final View statusbarView;

  public final SVGAImageView svgabg;

  public final TextView tvCountdownPicme;

  public final TextView tvPayMessage;

  public final TextView tvRecharge;

  public final TextView tvRoomNameMode2;

  private RoomSecretBinding(RelativeLayout rootView,
      LinearLayout addFriend, RelativeLayout constraintHeader,
      TextView countTime, FrameLayout fragmentContainer,
      ImageView ivRoomClose, LinearLayout llRootContainer,
      SVGAImageView microBgSvga, SVGAImageView microBgSvga2,
      MicroViewGroup microviewGroup, MicroViewGroup microviewGroup2,
      SVGAImageView nobleSvgaImageView, RelativeLayout rootLayout,
      RelativeLayout secretRoomPayTip, View statusbarView,
      SVGAImageView svgabg, TextView tvCountdownPicme,
      TextView tvPayMessage, TextView tvRecharge,
      TextView tvRoomNameMode2) {
    this.rootView = rootView;
    this.addFriend = addFriend;
    this.constraintHeader = constraintHeader;
    this.countTime = countTime;
    this.fragmentContainer = fragmentContainer;
    this.ivRoomClose = ivRoomClose;
    this.llRootContainer = llRootContainer;
    this.microBgSvga = microBgSvga;
    this.microBgSvga2 = microBgSvga2;
    this.microviewGroup = microviewGroup;
    this.microviewGroup2 = microviewGroup2;
    this.nobleSvgaImageView = nobleSvgaImageView;
    this.rootLayout = rootLayout;
    this.secretRoomPayTip = secretRoomPayTip;
    this.statusbarView = statusbarView;
    this.svgabg = svgabg;
    this.tvCountdownPicme = tvCountdownPicme;
    this.tvPayMessage = tvPayMessage;
    this.tvRecharge = tvRecharge;
    this.tvRoomNameMode2 = tvRoomNameMode2;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static RoomSecretBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RoomSecretBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The attach argument is false so inflate hands back the layout root. attachToParent true with
    // a null parent throws at addView.
    View root = inflater.inflate(R.layout.haya_activity_room_secret, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RoomSecretBinding bind(View rootView) {
    // id holds the last looked-up view so a missing one can be named in the error.
    int id;
    // The labelled block gives a single exit for every failed lookup. Because the checks stop at
    // the first null, the error names exactly one id even when several views are missing.
    missingId: {
      id = R.id.add_friend;
      // The generic findViewById result is cast to LinearLayout on assignment. A view of another
      // class under add_friend throws ClassCastException, not the missing-view
      // NullPointerException.
      LinearLayout addFriend = rootView.findViewById(id);
      if (addFriend == null) {
        break missingId;
      }

      id = R.id.constraint_header;
      RelativeLayout constraintHeader = rootView.findViewById(id);
      if (constraintHeader == null) {
        break missingId;
      }

      id = R.id.countTime;
      TextView countTime = rootView.findViewById(id);
      if (countTime == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = rootView.findViewById(id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.iv_room_close;
      ImageView ivRoomClose = rootView.findViewById(id);
      if (ivRoomClose == null) {
        break missingId;
      }

      id = R.id.ll_root_container;
      LinearLayout llRootContainer = rootView.findViewById(id);
      if (llRootContainer == null) {
        break missingId;
      }

      id = R.id.micro_bg_svga;
      SVGAImageView microBgSvga = rootView.findViewById(id);
      if (microBgSvga == null) {
        break missingId;
      }

      id = R.id.micro_bg_svga_2;
      SVGAImageView microBgSvga2 = rootView.findViewById(id);
      if (microBgSvga2 == null) {
        break missingId;
      }

      id = R.id.microviewGroup;
      MicroViewGroup microviewGroup = rootView.findViewById(id);
      if (microviewGroup == null) {
        break missingId;
      }

      id = R.id.microviewGroup2;
      MicroViewGroup microviewGroup2 = rootView.findViewById(id);
      if (microviewGroup2 == null) {
        break missingId;
      }

      id = R.id.noble_svgaImageView;
      SVGAImageView nobleSvgaImageView = rootView.findViewById(id);
      if (nobleSvgaImageView == null) {
        break missingId;
      }

      // This cast runs after the first eleven lookups succeed and before the rest. A root that is
      // not a RelativeLayout throws ClassCastException here, but only when those earlier views are
      // present.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.secret_room_pay_tip;
      RelativeLayout secretRoomPayTip = rootView.findViewById(id);
      if (secretRoomPayTip == null) {
        break missingId;
      }

      id = R.id.statusbar_view;
      // Declared as plain View, so the statusbar_view lookup accepts any widget class.
      View statusbarView = rootView.findViewById(id);
      if (statusbarView == null) {
        break missingId;
      }

      id = R.id.svgabg;
      SVGAImageView svgabg = rootView.findViewById(id);
      if (svgabg == null) {
        break missingId;
      }

      id = R.id.tv_countdown_picme;
      TextView tvCountdownPicme = rootView.findViewById(id);
      if (tvCountdownPicme == null) {
        break missingId;
      }

      id = R.id.tv_pay_message;
      TextView tvPayMessage = rootView.findViewById(id);
      if (tvPayMessage == null) {
        break missingId;
      }

      id = R.id.tv_recharge;
      TextView tvRecharge = rootView.findViewById(id);
      if (tvRecharge == null) {
        break missingId;
      }

      id = R.id.tv_room_name_mode_2;
      TextView tvRoomNameMode2 = rootView.findViewById(id);
      if (tvRoomNameMode2 == null) {
        break missingId;
      }

      // The arguments must follow the constructor's parameter order. Several neighbours share a
      // type (SVGAImageView, MicroViewGroup, TextView, RelativeLayout), so a misordering would
      // compile and silently bind the wrong view to a field.
      return new RoomSecretBinding((RelativeLayout) rootView, addFriend, constraintHeader, countTime, fragmentContainer, ivRoomClose, llRootContainer, microBgSvga, microBgSvga2, microviewGroup, microviewGroup2, nobleSvgaImageView, rootLayout, secretRoomPayTip, statusbarView, svgabg, tvCountdownPicme, tvPayMessage, tvRecharge, tvRoomNameMode2);
    }
    // Resolves the id left by the last attempted lookup into its resource name. For example, if
    // tv_recharge is missing, every earlier check passed and that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
