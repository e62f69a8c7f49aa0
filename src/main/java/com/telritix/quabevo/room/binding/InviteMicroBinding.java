/*
 * Binds ten required child views of the dialog_invite_micro layout to final fields under a
 * RelativeLayout root. Among them are two UserSexOrCountryView instances and one UserLevelView
 * from the common widget package. Both inflate overloads inflate the layout and pass its root to
 * bind. bind looks up each id in a fixed order, throws naming the first one missing, and otherwise
 * builds the binding through the private constructor.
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

import com.telritix.quabevo.common.widget.UserLevelView;
import com.telritix.quabevo.common.widget.UserSexOrCountryView;
import com.telritix.quabevo.room.R;

public final class InviteMicroBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * infoLayout is bound from info_layout, the only id in this binding without the invite_micro_
   * prefix.
   */
  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final TextView agree;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final ImageView close;

  /**
   * country and sex share the UserSexOrCountryView type but come from separate ids,
   * invite_micro_country and invite_micro_sex.
   */
  @NonNull
  public final UserSexOrCountryView country;

  @NonNull
  public final TextView desc;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView reject;

  @NonNull
  public final UserSexOrCountryView sex;

  @NonNull
  public final UserLevelView userLevel;

  /**
   * Private and called only by bind after every argument has been checked. country and sex share a
   * type, as do agree, desc, name and reject, so swapping them in the call would still compile.
   */
  private InviteMicroBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout infoLayout,
      @NonNull TextView agree, @NonNull ImageView avatar, @NonNull ImageView close,
      @NonNull UserSexOrCountryView country, @NonNull TextView desc, @NonNull TextView name,
      @NonNull TextView reject, @NonNull UserSexOrCountryView sex,
      @NonNull UserLevelView userLevel) {
    this.rootView = rootView;
    this.infoLayout = infoLayout;
    this.agree = agree;
    this.avatar = avatar;
    this.close = close;
    this.country = country;
    this.desc = desc;
    this.name = name;
    this.reject = reject;
    this.sex = sex;
    this.userLevel = userLevel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InviteMicroBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InviteMicroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the result is the layout root; a true attachToParent
    // then requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.dialog_invite_micro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InviteMicroBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // info_layout is looked up first. If it is missing, id holds R.id.info_layout at the break
      // and no other view is checked.
      id = R.id.info_layout;
      LinearLayout infoLayout = rootView.findViewById(id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.invite_micro_agree;
      TextView agree = rootView.findViewById(id);
      if (agree == null) {
        break missingId;
      }

      id = R.id.invite_micro_avatar;
      ImageView avatar = rootView.findViewById(id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.invite_micro_close;
      ImageView close = rootView.findViewById(id);
      if (close == null) {
        break missingId;
      }

      id = R.id.invite_micro_country;
      UserSexOrCountryView country = rootView.findViewById(id);
      if (country == null) {
        break missingId;
      }

      id = R.id.invite_micro_desc;
      TextView desc = rootView.findViewById(id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.invite_micro_name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.invite_micro_reject;
      TextView reject = rootView.findViewById(id);
      if (reject == null) {
        break missingId;
      }

      id = R.id.invite_micro_sex;
      UserSexOrCountryView sex = rootView.findViewById(id);
      if (sex == null) {
        break missingId;
      }

      // This is the last required lookup; reaching the return below means all ten views exist.
      id = R.id.invite_micro_user_level;
      UserLevelView userLevel = rootView.findViewById(id);
      if (userLevel == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new InviteMicroBinding((RelativeLayout) rootView, infoLayout, agree, avatar, close,
          country, desc, name, reject, sex, userLevel);
    }
    // Reached only through a break; the numeric id becomes its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
