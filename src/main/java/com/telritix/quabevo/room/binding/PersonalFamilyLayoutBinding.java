/*
 * Binds personal_family_layout, a RelativeLayout root holding six views of five types, including
 * two custom widgets. inflate creates the tree and forwards its root to bind. bind checks the six
 * IDs in a fixed order and throws on the first absent one, so the constructor runs only with all
 * six views present. getRoot returns the root that was passed to bind.
 */
package com.telritix.quabevo.room.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telritix.quabevo.common.widget.FamilyTagView;
import com.telritix.quabevo.common.widget.HexagonImageView;
import com.telritix.quabevo.room.R;

/**
 * A view binding for personal_family_layout.xml resource. This class contains references to all
 * views with IDs in the layout resource and should be used to get references to those views in code.
 */
public final class PersonalFamilyLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView applyView;

  @NonNull
  public final HexagonImageView avatarView;

  @NonNull
  public final TextView familyMember;

  @NonNull
  public final TextView familyName;

  @NonNull
  public final ImageView nextView;

  @NonNull
  public final FamilyTagView familyTag;

  /**
   * Private; bind is the sole caller and passes the views in the order it found them.
   */
  private PersonalFamilyLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView applyView, @NonNull HexagonImageView avatarView,
      @NonNull TextView familyMember, @NonNull TextView familyName, @NonNull ImageView nextView,
      @NonNull FamilyTagView familyTag) {
    this.rootView = rootView;
    this.applyView = applyView;
    this.avatarView = avatarView;
    this.familyMember = familyMember;
    this.familyName = familyName;
    this.nextView = nextView;
    this.familyTag = familyTag;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PersonalFamilyLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument inflate with no parent, so no parent is used for layout
    // parameters and the view is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PersonalFamilyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.personal_family_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return PersonalFamilyLayoutBinding.bind(root);
  }

  @NonNull
  public static PersonalFamilyLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in the order apply, avatar, member, name, next, tag. If more than one view is
      // missing, only the first in this order is reported.
      id = R.id.family_apply;
      TextView applyView = rootView.findViewById(id);
      if (applyView == null) {
        break missingId;
      }

      id = R.id.family_avatar;
      // The generic findViewById result is cast to HexagonImageView at this assignment, so a view
      // of another type with this ID raises ClassCastException.
      HexagonImageView avatarView = rootView.findViewById(id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.family_member;
      TextView familyMember = rootView.findViewById(id);
      if (familyMember == null) {
        break missingId;
      }

      id = R.id.family_name;
      TextView familyName = rootView.findViewById(id);
      if (familyName == null) {
        break missingId;
      }

      id = R.id.family_next;
      ImageView nextView = rootView.findViewById(id);
      if (nextView == null) {
        break missingId;
      }

      id = R.id.family_tag;
      FamilyTagView familyTag = rootView.findViewById(id);
      if (familyTag == null) {
        break missingId;
      }

      return new PersonalFamilyLayoutBinding((RelativeLayout) rootView, applyView, avatarView,
          familyMember, familyName, nextView, familyTag);
    }
    // getResourceName turns the numeric ID into its full resource name for the message. The
    // exception is thrown as a NullPointerException even though no null is dereferenced.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
