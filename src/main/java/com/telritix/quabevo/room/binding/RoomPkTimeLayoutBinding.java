/*
 * Wraps the pop-up layout pop_room_pk_time_layout, whose LinearLayout root holds ten child views:
 * two LinearLayouts, three TextViews, two ImageViews, a RecyclerView, a RoomDetailsLayout and a
 * plain View. Callers get an instance from either inflate method or from bind on an existing tree.
 * All routes end in bind, which checks the ten IDs one by one and only then calls the private
 * constructor, so every field of an instance is non-null and final.
 */
package com.telritix.quabevo.room.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telritix.quabevo.common.details.RoomDetailsLayout;
import com.telritix.quabevo.room.R;

public final class RoomPkTimeLayoutBinding implements androidx.viewbinding.ViewBinding {
  private final LinearLayout root;

  public final LinearLayout invitation;

  public final TextView inviteClassic;

  public final TextView inviteConfirm;

  public final RoomDetailsLayout inviteDetails;

  public final TextView inviteDivide;

  public final ImageView inviteDivideWhy;

  public final RecyclerView inviteRv;

  public final LinearLayout matchLayout;

  public final ImageView rule;

  /**
   * Declared as a plain View, so any view type under room_pk_tab_point is accepted without a cast
   * failure.
   */
  public final View tabPoint;

  private RoomPkTimeLayoutBinding(LinearLayout root, LinearLayout invitation,
      TextView inviteClassic, TextView inviteConfirm, RoomDetailsLayout inviteDetails,
      TextView inviteDivide, ImageView inviteDivideWhy, RecyclerView inviteRv,
      LinearLayout matchLayout, ImageView rule, View tabPoint) {
    this.root = root;
    this.invitation = invitation;
    this.inviteClassic = inviteClassic;
    this.inviteConfirm = inviteConfirm;
    this.inviteDetails = inviteDetails;
    this.inviteDivide = inviteDivide;
    this.inviteDivideWhy = inviteDivideWhy;
    this.inviteRv = inviteRv;
    this.matchLayout = matchLayout;
    this.rule = rule;
    this.tabPoint = tabPoint;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  /**
   * Same as inflate(inflater, null, false): nothing is attached, and no parent shapes the root's
   * layout params.
   */
  public static RoomPkTimeLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RoomPkTimeLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The inflater always gets false, so the root is never attached twice. Adding it by hand below
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.pop_room_pk_time_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The lookups run from room_pk_invitation to room_pk_tab_point, and the first null one ends the
   * block with id left pointing at it. For example, if only room_pk_rule is absent, eight lookups
   * succeed, the ninth breaks out, and the message carries the name of room_pk_rule.
   */
  public static RoomPkTimeLayoutBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.room_pk_invitation;
      LinearLayout invitation = rootView.findViewById(id);
      if (invitation == null) {
        break missingId;
      }

      id = R.id.room_pk_invite_classic;
      TextView inviteClassic = rootView.findViewById(id);
      if (inviteClassic == null) {
        break missingId;
      }

      id = R.id.room_pk_invite_confirm;
      TextView inviteConfirm = rootView.findViewById(id);
      if (inviteConfirm == null) {
        break missingId;
      }

      id = R.id.room_pk_invite_details;
      RoomDetailsLayout inviteDetails = rootView.findViewById(id);
      if (inviteDetails == null) {
        break missingId;
      }

      id = R.id.room_pk_invite_divide;
      TextView inviteDivide = rootView.findViewById(id);
      if (inviteDivide == null) {
        break missingId;
      }

      id = R.id.room_pk_invite_divide_why;
      ImageView inviteDivideWhy = rootView.findViewById(id);
      if (inviteDivideWhy == null) {
        break missingId;
      }

      id = R.id.room_pk_invite_rv;
      RecyclerView inviteRv = rootView.findViewById(id);
      if (inviteRv == null) {
        break missingId;
      }

      id = R.id.room_pk_match_layout;
      LinearLayout matchLayout = rootView.findViewById(id);
      if (matchLayout == null) {
        break missingId;
      }

      id = R.id.room_pk_rule;
      ImageView rule = rootView.findViewById(id);
      if (rule == null) {
        break missingId;
      }

      id = R.id.room_pk_tab_point;
      View tabPoint = rootView.findViewById(id);
      if (tabPoint == null) {
        break missingId;
      }

      return new RoomPkTimeLayoutBinding((LinearLayout) rootView, invitation, inviteClassic,
          inviteConfirm, inviteDetails, inviteDivide, inviteDivideWhy, inviteRv, matchLayout, rule,
          tabPoint);
    }
    // getResourceName turns the int ID back into its package-qualified name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
