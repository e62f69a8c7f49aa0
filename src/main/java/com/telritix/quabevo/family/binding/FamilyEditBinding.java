package com.telritix.quabevo.family.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telritix.quabevo.common.widget.HexagonImageView;
import com.telritix.quabevo.common.widget.HexagonView;
import com.telritix.quabevo.family.R;

/**
 * View binding for the fam_activity_family_edit layout. inflate builds the view tree, and bind
 * resolves ten child views into final fields: the announcement input, the name text, the avatar
 * and its frame, the camera icon, the cover, the labels, the save button and the toolbar include.
 * Lookups run in a fixed order and stop at the first missing id, which is reported in a
 * NullPointerException. Otherwise the returned instance has every field non-null.
 */
public final class FamilyEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etAnnouncement;

  /**
   * Declared as TextView although its id is et_name, so any TextView, EditText included, satisfies
   * the lookup and is exposed only through the TextView type.
   */
  @NonNull
  public final TextView etName;

  @NonNull
  public final FrameLayout flAvatar;

  @NonNull
  public final IncludeToolbarBinding includeTop;

  @NonNull
  public final HexagonImageView ivAvatar;

  @NonNull
  public final ImageView ivCamera;

  @NonNull
  public final TextView tvAnnouncement;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvSave;

  @NonNull
  public final HexagonView vCover;

  /**
   * Private, so only bind constructs instances, and only after every lookup has returned non-null.
   */
  private FamilyEditBinding(@NonNull LinearLayout rootView, @NonNull EditText etAnnouncement,
      @NonNull TextView etName, @NonNull FrameLayout flAvatar,
      @NonNull IncludeToolbarBinding includeTop, @NonNull HexagonImageView ivAvatar,
      @NonNull ImageView ivCamera, @NonNull TextView tvAnnouncement, @NonNull TextView tvName,
      @NonNull TextView tvSave, @NonNull HexagonView vCover) {
    this.rootView = rootView;
    this.etAnnouncement = etAnnouncement;
    this.etName = etName;
    this.flAvatar = flAvatar;
    this.includeTop = includeTop;
    this.ivAvatar = ivAvatar;
    this.ivCamera = ivCamera;
    this.tvAnnouncement = tvAnnouncement;
    this.tvName = tvName;
    this.tvSave = tvSave;
    this.vCover = vCover;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FamilyEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FamilyEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that bind receives the layout's own root. When attachToParent
    // is true, the root is added to parent afterwards, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fam_activity_family_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FamilyEditBinding bind(@NonNull View rootView) {
    // Each lookup first stores its id, so the break leaves id at the missing one. For example, a
    // layout without iv_camera fails at the sixth lookup, and the four lookups after it are never
    // tried.
    int id;
    missingId: {
      id = R.id.et_announcement;
      EditText etAnnouncement = rootView.findViewById(id);
      if (etAnnouncement == null) {
        break missingId;
      }

      id = R.id.et_name;
      TextView etName = rootView.findViewById(id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.fl_avatar;
      FrameLayout flAvatar = rootView.findViewById(id);
      if (flAvatar == null) {
        break missingId;
      }

      id = R.id.include_top;
      View includeTop = rootView.findViewById(id);
      if (includeTop == null) {
        break missingId;
      }
      // Stored as the include's binding via IncludeToolbarBinding.bind, not as the raw View that
      // was found.
      IncludeToolbarBinding binding_includeTop = IncludeToolbarBinding.bind(includeTop);

      id = R.id.iv_avatar;
      HexagonImageView ivAvatar = rootView.findViewById(id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_camera;
      ImageView ivCamera = rootView.findViewById(id);
      if (ivCamera == null) {
        break missingId;
      }

      id = R.id.tv_announcement;
      TextView tvAnnouncement = rootView.findViewById(id);
      if (tvAnnouncement == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_save;
      TextView tvSave = rootView.findViewById(id);
      if (tvSave == null) {
        break missingId;
      }

      id = R.id.v_cover;
      HexagonView vCover = rootView.findViewById(id);
      if (vCover == null) {
        break missingId;
      }

      // Reached only when all ten views were found. The root must be a LinearLayout or the cast
      // throws ClassCastException.
      return new FamilyEditBinding((LinearLayout) rootView, etAnnouncement, etName, flAvatar,
          binding_includeTop, ivAvatar, ivCamera, tvAnnouncement, tvName, tvSave, vCover);
    }
    // Converts the numeric id to its resource name so the exception message identifies the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
