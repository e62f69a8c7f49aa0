/*
 * Gives typed access to the room screen views of the haya_activity_room layout, whose root is a
 * RelativeLayout. The binding holds the header, avatar images, member and mic RecyclerViews, text
 * labels and container layouts. Both inflate overloads create the tree and delegate to bind. bind
 * resolves each required view by id in a fixed order and fills every public final field. If a view
 * is missing, it throws a NullPointerException naming the first id it failed to find. The
 * rootLayout field is not looked up by id: it is the root view itself.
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

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.widget.EnterRoomView;
import com.telritix.quabevo.room.widget.MarqueeTextView;
import com.telritix.quabevo.room.widget.RoomBgContainer;

public final class RoomActivityBinding implements ViewBinding {
  /**
   * The same object as rootLayout, since bind builds both from the view it is given. It is
   * returned through getRoot with the RelativeLayout type.
   */
  private final RelativeLayout rootView;

  public final RelativeLayout constraintHeader;

  public final EnterRoomView enterRoomView;

  public final FrameLayout fragmentContainer;

  public final ImageView ivInviteLoading;

  public final ImageView ivRoomAvatar;

  public final ImageView ivRoomAvatarCover;

  public final ImageView ivRoomAvatarDecoration;

  public final ImageView ivRoomClose;

  public final ImageView ivRoomNotify;

  public final ImageView ivRoomShare;

  public final RelativeLayout llParty;

  public final LinearLayout llRoomListExtrance;

  public final LinearLayout llRoomMemberInfo;

  public final RelativeLayout llRoomMemberTop;

  public final LinearLayout llRootContainer;

  public final FrameLayout microContainer;

  public final RecyclerView recyclerViewMember;

  public final RecyclerView recyclerViewMicro;

  /**
   * Refers to the root view itself, not to a child, so it and getRoot return the same instance.
   */
  public final RelativeLayout rootLayout;

  public final RoomBgContainer roomBgContainer;

  public final LinearLayout roomInfoGroup;

  /**
   * Typed as plain View, so only View methods are available here without a cast. bind accepts any
   * view class under this id.
   */
  public final View statusbarView;

  public final TextView tvRoomData;

  public final TextView tvRoomId;

  public final TextView tvRoomJoin;

  public final TextView tvRoomListExtrance;

  public final TextView tvRoomMemberCount;

  /**
   * Holds the custom marquee text view. bind requires the view under tv_room_name to be of this
   * class, because a different class fails the implicit cast at lookup.
   */
  public final MarqueeTextView tvRoomName;

  public final TextView tvSuperAdminBlock;

  private RoomActivityBinding(RelativeLayout rootView,
      RelativeLayout constraintHeader, EnterRoomView enterRoomView,
      FrameLayout fragmentContainer, ImageView ivInviteLoading,
      ImageView ivRoomAvatar, ImageView ivRoomAvatarCover,
      ImageView ivRoomAvatarDecoration, ImageView ivRoomClose,
      ImageView ivRoomNotify, ImageView ivRoomShare,
      RelativeLayout llParty, LinearLayout llRoomListExtrance,
      LinearLayout llRoomMemberInfo, RelativeLayout llRoomMemberTop,
      LinearLayout llRootContainer, FrameLayout microContainer,
      RecyclerView recyclerViewMember, RecyclerView recyclerViewMicro,
      RelativeLayout rootLayout, RoomBgContainer roomBgContainer,
      LinearLayout roomInfoGroup, View statusbarView,
      TextView tvRoomData, TextView tvRoomId,
      TextView tvRoomJoin, TextView tvRoomListExtrance,
      TextView tvRoomMemberCount, MarqueeTextView tvRoomName,
      TextView tvSuperAdminBlock) {
    this.rootView = rootView;
    this.constraintHeader = constraintHeader;
    this.enterRoomView = enterRoomView;
    this.fragmentContainer = fragmentContainer;
    this.ivInviteLoading = ivInviteLoading;
    this.ivRoomAvatar = ivRoomAvatar;
    this.ivRoomAvatarCover = ivRoomAvatarCover;
    this.ivRoomAvatarDecoration = ivRoomAvatarDecoration;
    this.ivRoomClose = ivRoomClose;
    this.ivRoomNotify = ivRoomNotify;
    this.ivRoomShare = ivRoomShare;
    this.llParty = llParty;
    this.llRoomListExtrance = llRoomListExtrance;
    this.llRoomMemberInfo = llRoomMemberInfo;
    this.llRoomMemberTop = llRoomMemberTop;
    this.llRootContainer = llRootContainer;
    this.microContainer = microContainer;
    this.recyclerViewMember = recyclerViewMember;
    this.recyclerViewMicro = recyclerViewMicro;
    this.rootLayout = rootLayout;
    this.roomBgContainer = roomBgContainer;
    this.roomInfoGroup = roomInfoGroup;
    this.statusbarView = statusbarView;
    this.tvRoomData = tvRoomData;
    this.tvRoomId = tvRoomId;
    this.tvRoomJoin = tvRoomJoin;
    this.tvRoomListExtrance = tvRoomListExtrance;
    this.tvRoomMemberCount = tvRoomMemberCount;
    this.tvRoomName = tvRoomName;
    this.tvSuperAdminBlock = tvSuperAdminBlock;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static RoomActivityBinding inflate(LayoutInflater inflater) {
    // Leaves the tree unattached with no parent; callers such as an activity would then set
    // getRoot as their content.
    return inflate(inflater, null, false);
  }

  public static RoomActivityBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The attach argument is false so inflate returns the layout root, not the parent. Attaching
    // happens only through addView, which throws if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.haya_activity_room, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RoomActivityBinding bind(View rootView) {
    // id holds the last looked-up view so a missing one can be named in the error.
    int id;
    // Each null lookup breaks out of this labelled block. Everything after the block is reached
    // only on failure, so the constructor call inside it runs only when every id resolved.
    missingId: {
      id = R.id.constraint_header;
      // findViewById is generic and the cast to the declared type is inserted at assignment. A
      // view under this id of a different class throws ClassCastException instead of yielding
      // null.
      RelativeLayout constraintHeader = rootView.findViewById(id);
      if (constraintHeader == null) {
        break missingId;
      }

      id = R.id.enter_room_view;
      EnterRoomView enterRoomView = rootView.findViewById(id);
      if (enterRoomView == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = rootView.findViewById(id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.iv_invite_loading;
      ImageView ivInviteLoading = rootView.findViewById(id);
      if (ivInviteLoading == null) {
        break missingId;
      }

      id = R.id.iv_room_avatar;
      ImageView ivRoomAvatar = rootView.findViewById(id);
      if (ivRoomAvatar == null) {
        break missingId;
      }

      id = R.id.iv_room_avatar_cover;
      ImageView ivRoomAvatarCover = rootView.findViewById(id);
      if (ivRoomAvatarCover == null) {
        break missingId;
      }

      id = R.id.iv_room_avatar_decoration;
      ImageView ivRoomAvatarDecoration = rootView.findViewById(id);
      if (ivRoomAvatarDecoration == null) {
        break missingId;
      }

      id = R.id.iv_room_close;
      ImageView ivRoomClose = rootView.findViewById(id);
      if (ivRoomClose == null) {
        break missingId;
      }

      id = R.id.iv_room_notify;
      ImageView ivRoomNotify = rootView.findViewById(id);
      if (ivRoomNotify == null) {
        break missingId;
      }

      id = R.id.iv_room_share;
      ImageView ivRoomShare = rootView.findViewById(id);
      if (ivRoomShare == null) {
        break missingId;
      }

      id = R.id.ll_party;
      RelativeLayout llParty = rootView.findViewById(id);
      if (llParty == null) {
        break missingId;
      }

      id = R.id.ll_room_list_extrance;
      LinearLayout llRoomListExtrance = rootView.findViewById(id);
      if (llRoomListExtrance == null) {
        break missingId;
      }

      id = R.id.ll_room_member_info;
      LinearLayout llRoomMemberInfo = rootView.findViewById(id);
      if (llRoomMemberInfo == null) {
        break missingId;
      }

      id = R.id.ll_room_member_top;
      RelativeLayout llRoomMemberTop = rootView.findViewById(id);
      if (llRoomMemberTop == null) {
        break missingId;
      }

      id = R.id.ll_root_container;
      LinearLayout llRootContainer = rootView.findViewById(id);
      if (llRootContainer == null) {
        break missingId;
      }

      id = R.id.micro_container;
      FrameLayout microContainer = rootView.findViewById(id);
      if (microContainer == null) {
        break missingId;
      }

      id = R.id.recyclerView_member;
      RecyclerView recyclerViewMember = rootView.findViewById(id);
      if (recyclerViewMember == null) {
        break missingId;
      }

      id = R.id.recyclerView_micro;
      RecyclerView recyclerViewMicro = rootView.findViewById(id);
      if (recyclerViewMicro == null) {
        break missingId;
      }

      // Casts the root instead of looking it up, and does so in the middle of the checks. If a
      // lookup above fails, the NullPointerException is thrown first. If all of those pass and the
      // root is not a RelativeLayout, ClassCastException is thrown here before the remaining ids
      // are checked.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.room_bg_container;
      RoomBgContainer roomBgContainer = rootView.findViewById(id);
      if (roomBgContainer == null) {
        break missingId;
      }

      id = R.id.room_info_group;
      LinearLayout roomInfoGroup = rootView.findViewById(id);
      if (roomInfoGroup == null) {
        break missingId;
      }

      id = R.id.statusbar_view;
      // Assigned as plain View, so any widget class under statusbar_view passes, unlike the typed
      // lookups around it.
      View statusbarView = rootView.findViewById(id);
      if (statusbarView == null) {
        break missingId;
      }

      id = R.id.tv_room_data;
      TextView tvRoomData = rootView.findViewById(id);
      if (tvRoomData == null) {
        break missingId;
      }

      id = R.id.tv_room_id;
      TextView tvRoomId = rootView.findViewById(id);
      if (tvRoomId == null) {
        break missingId;
      }

      id = R.id.tv_room_join;
      TextView tvRoomJoin = rootView.findViewById(id);
      if (tvRoomJoin == null) {
        break missingId;
      }

      id = R.id.tv_room_list_extrance;
      TextView tvRoomListExtrance = rootView.findViewById(id);
      if (tvRoomListExtrance == null) {
        break missingId;
      }

      id = R.id.tv_room_member_count;
      TextView tvRoomMemberCount = rootView.findViewById(id);
      if (tvRoomMemberCount == null) {
        break missingId;
      }

      id = R.id.tv_room_name;
      // This lookup also checks the class. A plain TextView under tv_room_name would throw
      // ClassCastException at this assignment.
      MarqueeTextView tvRoomName = rootView.findViewById(id);
      if (tvRoomName == null) {
        break missingId;
      }

      id = R.id.tv_super_admin_block;
      TextView tvSuperAdminBlock = rootView.findViewById(id);
      if (tvSuperAdminBlock == null) {
        break missingId;
      }

      // Arguments are positional and many share a type (nine ImageViews in this file, six of them
      // passed together, and five plain TextViews). The compiler would not catch two of them being
      // swapped, so the order must match the constructor's parameters exactly.
      return new RoomActivityBinding((RelativeLayout) rootView, constraintHeader, enterRoomView,
          fragmentContainer, ivInviteLoading, ivRoomAvatar, ivRoomAvatarCover,
          ivRoomAvatarDecoration, ivRoomClose, ivRoomNotify, ivRoomShare, llParty,
          llRoomListExtrance, llRoomMemberInfo, llRoomMemberTop, llRootContainer, microContainer,
          recyclerViewMember, recyclerViewMicro, rootLayout, roomBgContainer, roomInfoGroup,
          statusbarView, tvRoomData, tvRoomId, tvRoomJoin, tvRoomListExtrance, tvRoomMemberCount,
          tvRoomName, tvSuperAdminBlock);
    }
    // Converts the id left by the failing check into its resource name for the message. For
    // example, a layout lacking tv_room_id would report that entry, since every check before it
    // passed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
