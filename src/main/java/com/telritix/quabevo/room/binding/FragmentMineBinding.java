/*
 * Binds the inflated fragment_mine layout to typed references so callers reach its views without
 * looking them up again. Either inflate overload inflates the layout and passes the root to bind.
 * bind resolves fifteen child views by id, checks each for null, and only then calls the private
 * constructor, so every public field of a returned binding refers to a view found under that root.
 * The root must be a LinearLayout because bind casts it, and getRoot returns that same object.
 */
package com.telritix.quabevo.room.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.telritix.quabevo.common.widget.FamilyTagView;
import com.telritix.quabevo.common.widget.HexagonImageView;
import com.telritix.quabevo.common.widget.OvalImageView;
import com.telritix.quabevo.common.widget.UserSexOrCountryView;
import com.telritix.quabevo.room.R;

public final class FragmentMineBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot, which narrows the ViewBinding return type to
   * LinearLayout so callers get the concrete root type without a cast.
   */
  private final LinearLayout rootView;

  public final HexagonImageView familyAvatar;

  public final RelativeLayout familyLayout;

  public final TextView familyMember;

  public final TextView familyName;

  public final View familyRed;

  public final FamilyTagView familyTag;

  public final RelativeLayout haveFamilyLayout;

  public final OvalImageView ivAvatar;

  public final RecyclerView mineMainFunctionRv;

  public final RecyclerView mineTopFunctionRv;

  public final UserSexOrCountryView mineUserSexAge;

  public final RelativeLayout noFamilyLayout;

  public final RelativeLayout rlInfo;

  public final TextView tvId;

  public final TextView tvNickname;

  /**
   * Private, so bind is the only route to an instance, and bind has already checked every argument
   * for null. Arguments are positional and several share a type, so swapping two neighbours still
   * compiles; the order must match the call at the end of bind.
   */
  private FragmentMineBinding(@NonNull LinearLayout rootView, @NonNull HexagonImageView familyAvatar,
      @NonNull RelativeLayout familyLayout, @NonNull TextView familyMember,
      @NonNull TextView familyName, @NonNull View familyRed, @NonNull FamilyTagView familyTag,
      @NonNull RelativeLayout haveFamilyLayout, @NonNull OvalImageView ivAvatar,
      @NonNull RecyclerView mineMainFunctionRv, @NonNull RecyclerView mineTopFunctionRv,
      @NonNull UserSexOrCountryView mineUserSexAge, @NonNull RelativeLayout noFamilyLayout,
      @NonNull RelativeLayout rlInfo, @NonNull TextView tvId, @NonNull TextView tvNickname) {
    this.rootView = rootView;
    this.familyAvatar = familyAvatar;
    this.familyLayout = familyLayout;
    this.familyMember = familyMember;
    this.familyName = familyName;
    this.familyRed = familyRed;
    this.familyTag = familyTag;
    this.haveFamilyLayout = haveFamilyLayout;
    this.ivAvatar = ivAvatar;
    this.mineMainFunctionRv = mineMainFunctionRv;
    this.mineTopFunctionRv = mineTopFunctionRv;
    this.mineUserSexAge = mineUserSexAge;
    this.noFamilyLayout = noFamilyLayout;
    this.rlInfo = rlInfo;
    this.tvId = tvId;
    this.tvNickname = tvNickname;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater ignores the layout_ attributes on the layout's root
    // element and the returned root is not attached anywhere, so the caller must add it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attachToRoot false gives the root layout params suited to the
    // parent's type while leaving attachment to the lines below, so bind always receives the
    // inflated root rather than parent.
    View root = inflater.inflate(R.layout.fragment_mine, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMineBinding bind(@NonNull View rootView) {
    // Reassigned before every lookup, so after a break it still holds the id of the view that was
    // not found.
    int id;
    // A failed lookup breaks out of this labeled block and skips the constructor, so the first
    // missing view in lookup order ends the search. For example, if family_avatar is found but
    // family_layout is not, id becomes R.id.family_layout and the remaining thirteen ids are never
    // tried. The ids are tried in alphabetical order of their names, so when several are missing
    // the error reports the alphabetically first one.
    missingId: {
      id = R.id.family_avatar;
      HexagonImageView familyAvatar = rootView.findViewById(id);
      if (familyAvatar == null) {
        break missingId;
      }

      id = R.id.family_layout;
      RelativeLayout familyLayout = rootView.findViewById(id);
      if (familyLayout == null) {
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

      id = R.id.family_red;
      View familyRed = rootView.findViewById(id);
      if (familyRed == null) {
        break missingId;
      }

      id = R.id.family_tag;
      FamilyTagView familyTag = rootView.findViewById(id);
      if (familyTag == null) {
        break missingId;
      }

      id = R.id.have_family_layout;
      RelativeLayout haveFamilyLayout = rootView.findViewById(id);
      if (haveFamilyLayout == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      OvalImageView ivAvatar = rootView.findViewById(id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.mine_main_function_rv;
      RecyclerView mineMainFunctionRv = rootView.findViewById(id);
      if (mineMainFunctionRv == null) {
        break missingId;
      }

      id = R.id.mine_top_function_rv;
      RecyclerView mineTopFunctionRv = rootView.findViewById(id);
      if (mineTopFunctionRv == null) {
        break missingId;
      }

      id = R.id.mine_user_sex_age;
      UserSexOrCountryView mineUserSexAge = rootView.findViewById(id);
      if (mineUserSexAge == null) {
        break missingId;
      }

      id = R.id.no_family_layout;
      RelativeLayout noFamilyLayout = rootView.findViewById(id);
      if (noFamilyLayout == null) {
        break missingId;
      }

      id = R.id.rl_info;
      RelativeLayout rlInfo = rootView.findViewById(id);
      if (rlInfo == null) {
        break missingId;
      }

      id = R.id.tv_id;
      TextView tvId = rootView.findViewById(id);
      if (tvId == null) {
        break missingId;
      }

      id = R.id.tv_nickname;
      TextView tvNickname = rootView.findViewById(id);
      if (tvNickname == null) {
        break missingId;
      }

      // Reached only after all fifteen lookups succeed. The cast throws ClassCastException if bind
      // is given a root that is not a LinearLayout.
      return new FragmentMineBinding((LinearLayout) rootView, familyAvatar, familyLayout,
          familyMember, familyName, familyRed, familyTag, haveFamilyLayout, ivAvatar,
          mineMainFunctionRv, mineTopFunctionRv, mineUserSexAge, noFamilyLayout, rlInfo, tvId,
          tvNickname);
    }
    // Turns the int id into its package:type/entry resource name for the message. In the example
    // above, the message ends in id/family_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
