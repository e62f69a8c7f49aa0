/*
 * Holds typed references into the fam_item_family_members layout, whose ConstraintLayout root
 * carries an avatar, a head container, a name, a role, a sex-or-country view, a level, an online
 * tag, a nobel icon and a more icon. Inflating builds the tree and hands the root to bind. bind
 * looks up these nine views by ID in a fixed order and either returns a binding with every field
 * set or throws for the first ID that is absent.
 */
package com.telritix.quabevo.family.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.telritix.quabevo.common.widget.FamilyRoleView;
import com.telritix.quabevo.room.widget.GradientTextView;
import com.telritix.quabevo.common.widget.OvalImageView;
import com.telritix.quabevo.common.widget.UserLevelView;
import com.telritix.quabevo.common.widget.UserSexOrCountryView;
import com.telritix.quabevo.family.R;

public final class FamilyMembersItemBinding implements ViewBinding {
  /**
   * Root of the inflated row, which getRoot returns, typed as the ConstraintLayout that bind casts
   * it to.
   */
  private final ConstraintLayout rootView;

  public final OvalImageView avatar;

  public final ImageView moreIcon;

  public final ImageView nobelIcon;

  public final RelativeLayout headLayout;

  public final FamilyRoleView roleView;

  public final UserSexOrCountryView sexView;

  public final GradientTextView nameView;

  public final UserLevelView levelView;

  public final ImageView onlineTagView;

  private FamilyMembersItemBinding(ConstraintLayout rootView,
      OvalImageView avatar, ImageView moreIcon, ImageView nobelIcon,
      RelativeLayout headLayout, FamilyRoleView roleView,
      UserSexOrCountryView sexView, GradientTextView nameView,
      UserLevelView levelView, ImageView onlineTagView) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.moreIcon = moreIcon;
    this.nobelIcon = nobelIcon;
    this.headLayout = headLayout;
    this.roleView = roleView;
    this.sexView = sexView;
    this.nameView = nameView;
    this.levelView = levelView;
    this.onlineTagView = onlineTagView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FamilyMembersItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FamilyMembersItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so bind always receives the row itself rather than the
    // parent. A given parent only supplies layout params, and the attach happens below.
    View root = inflater.inflate(R.layout.fam_item_family_members, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FamilyMembersItemBinding bind(View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Each lookup breaks out of this block on null, skipping the return and reaching the throw
    // with id still naming the failed lookup. For example, if iv_avatar and iv_more are found but
    // iv_nobel is not, the message names iv_nobel and the later IDs are never checked.
    missingId: {
      id = R.id.iv_avatar;
      // findViewById checks rootView and its descendants; the cast throws ClassCastException if
      // the matching view has some other type.
      OvalImageView avatar = (OvalImageView) rootView.findViewById(id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.iv_more;
      ImageView moreIcon = (ImageView) rootView.findViewById(id);
      if (moreIcon == null) {
        break missingId;
      }

      id = R.id.iv_nobel;
      ImageView nobelIcon = (ImageView) rootView.findViewById(id);
      if (nobelIcon == null) {
        break missingId;
      }

      id = R.id.rl_head;
      RelativeLayout headLayout = (RelativeLayout) rootView.findViewById(id);
      if (headLayout == null) {
        break missingId;
      }

      id = R.id.role_view;
      FamilyRoleView roleView = (FamilyRoleView) rootView.findViewById(id);
      if (roleView == null) {
        break missingId;
      }

      id = R.id.sex_view;
      UserSexOrCountryView sexView = (UserSexOrCountryView) rootView.findViewById(id);
      if (sexView == null) {
        break missingId;
      }

      id = R.id.tv_name;
      GradientTextView nameView = (GradientTextView) rootView.findViewById(id);
      if (nameView == null) {
        break missingId;
      }

      id = R.id.user_level;
      UserLevelView levelView = (UserLevelView) rootView.findViewById(id);
      if (levelView == null) {
        break missingId;
      }

      id = R.id.user_online_tag;
      ImageView onlineTagView = (ImageView) rootView.findViewById(id);
      if (onlineTagView == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded; rootView must itself be a ConstraintLayout
      // for this cast to pass.
      return new FamilyMembersItemBinding((ConstraintLayout) rootView, avatar, moreIcon, nobelIcon,
          headLayout, roleView, sexView, nameView, levelView, onlineTagView);
    }
    // getResourceName turns the numeric id into its full resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
