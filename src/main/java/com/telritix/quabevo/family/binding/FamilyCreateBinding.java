package com.telritix.quabevo.family.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telritix.quabevo.common.widget.ErrorStatusLayout;
import com.telritix.quabevo.common.widget.HexagonImageView;
import com.telritix.quabevo.common.widget.HexagonView;
import com.telritix.quabevo.family.R;

/**
 * View binding for the fam_activity_family_create layout. It holds the name, tag and announcement
 * inputs with their labels and warning texts, the avatar, icon and cover views, the toolbar
 * include, the scroll view and the status layout. inflate creates the tree and passes it to bind,
 * which resolves all 22 child views once, in a fixed order, and stores them as final fields.
 * Binding either returns a fully populated instance or throws a NullPointerException naming the
 * first id it could not find.
 */
public final class FamilyCreateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etAnnouncement;

  @NonNull
  public final EditText etName;

  @NonNull
  public final EditText etTag;

  @NonNull
  public final FrameLayout flAvatar;

  @NonNull
  public final IncludeToolbarBinding includeTop;

  @NonNull
  public final HexagonImageView ivAvatar;

  @NonNull
  public final HexagonView ivCover;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final LinearLayout llCreateWarning;

  @NonNull
  public final LinearLayout llName;

  @NonNull
  public final LinearLayout llTag;

  @NonNull
  public final ErrorStatusLayout statusLayout;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView tvAnnouncement;

  @NonNull
  public final TextView tvCreateFamily;

  @NonNull
  public final TextView tvCreateWaring;

  @NonNull
  public final TextView tvFirstTips;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvNameWaring;

  @NonNull
  public final TextView tvSecondTips;

  @NonNull
  public final TextView tvTag;

  @NonNull
  public final TextView tvTagWaring;

  /**
   * Private so that instances come only from bind, which guarantees each argument was found
   * non-null. The constructor itself performs no checks.
   */
  private FamilyCreateBinding(@NonNull LinearLayout rootView, @NonNull EditText etAnnouncement,
      @NonNull EditText etName, @NonNull EditText etTag, @NonNull FrameLayout flAvatar,
      @NonNull IncludeToolbarBinding includeTop, @NonNull HexagonImageView ivAvatar,
      @NonNull HexagonView ivCover, @NonNull ImageView ivIcon,
      @NonNull LinearLayout llCreateWarning, @NonNull LinearLayout llName,
      @NonNull LinearLayout llTag, @NonNull ErrorStatusLayout statusLayout,
      @NonNull ScrollView scrollView, @NonNull TextView tvAnnouncement,
      @NonNull TextView tvCreateFamily, @NonNull TextView tvCreateWaring,
      @NonNull TextView tvFirstTips, @NonNull TextView tvName, @NonNull TextView tvNameWaring,
      @NonNull TextView tvSecondTips, @NonNull TextView tvTag, @NonNull TextView tvTagWaring) {
    this.rootView = rootView;
    this.etAnnouncement = etAnnouncement;
    this.etName = etName;
    this.etTag = etTag;
    this.flAvatar = flAvatar;
    this.includeTop = includeTop;
    this.ivAvatar = ivAvatar;
    this.ivCover = ivCover;
    this.ivIcon = ivIcon;
    this.llCreateWarning = llCreateWarning;
    this.llName = llName;
    this.llTag = llTag;
    this.statusLayout = statusLayout;
    this.scrollView = scrollView;
    this.tvAnnouncement = tvAnnouncement;
    this.tvCreateFamily = tvCreateFamily;
    this.tvCreateWaring = tvCreateWaring;
    this.tvFirstTips = tvFirstTips;
    this.tvName = tvName;
    this.tvNameWaring = tvNameWaring;
    this.tvSecondTips = tvSecondTips;
    this.tvTag = tvTag;
    this.tvTagWaring = tvTagWaring;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent, the root's layout attributes have no container to build LayoutParams from,
   * and nothing is attached.
   */
  @NonNull
  public static FamilyCreateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FamilyCreateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater never attaches on its own. parent only shapes the layout
    // params, and the addView below does the attaching. Setting attachToParent true with a null
    // parent fails with a NullPointerException at addView.
    View root = inflater.inflate(R.layout.fam_activity_family_create, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FamilyCreateBinding bind(@NonNull View rootView) {
    // id holds the id of the lookup in progress, and a failed lookup breaks out of the labelled
    // block with that value still set. So the error names the first missing view. For example, if
    // et_tag and tv_tag are both absent, binding stops at et_tag, the third lookup, and later ids
    // are never checked.
    int id;
    missingId: {
      // findViewById searches the root and its whole subtree, so these views may sit at any depth
      // under the root.
      id = R.id.et_announcement;
      EditText etAnnouncement = rootView.findViewById(id);
      if (etAnnouncement == null) {
        break missingId;
      }

      id = R.id.et_name;
      EditText etName = rootView.findViewById(id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.et_tag;
      EditText etTag = rootView.findViewById(id);
      if (etTag == null) {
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
      // Found as a plain View and converted with IncludeToolbarBinding.bind, so the field exposes
      // the include's binding instead of its root view.
      IncludeToolbarBinding binding_includeTop = IncludeToolbarBinding.bind(includeTop);

      id = R.id.iv_avatar;
      // Assigning the result to a typed local casts it. A view with this id but a different class
      // therefore throws ClassCastException instead of taking the missing-id path.
      HexagonImageView ivAvatar = rootView.findViewById(id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      HexagonView ivCover = rootView.findViewById(id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = rootView.findViewById(id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.ll_create_warning;
      LinearLayout llCreateWarning = rootView.findViewById(id);
      if (llCreateWarning == null) {
        break missingId;
      }

      id = R.id.ll_name;
      LinearLayout llName = rootView.findViewById(id);
      if (llName == null) {
        break missingId;
      }

      id = R.id.ll_tag;
      LinearLayout llTag = rootView.findViewById(id);
      if (llTag == null) {
        break missingId;
      }

      id = R.id.status_layout;
      ErrorStatusLayout statusLayout = rootView.findViewById(id);
      if (statusLayout == null) {
        break missingId;
      }

      // The id here is sv even though the field is named scrollView.
      id = R.id.sv;
      ScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tv_announcement;
      TextView tvAnnouncement = rootView.findViewById(id);
      if (tvAnnouncement == null) {
        break missingId;
      }

      id = R.id.tv_create_family;
      TextView tvCreateFamily = rootView.findViewById(id);
      if (tvCreateFamily == null) {
        break missingId;
      }

      id = R.id.tv_create_waring;
      TextView tvCreateWaring = rootView.findViewById(id);
      if (tvCreateWaring == null) {
        break missingId;
      }

      id = R.id.tv_first_tips;
      TextView tvFirstTips = rootView.findViewById(id);
      if (tvFirstTips == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_name_waring;
      TextView tvNameWaring = rootView.findViewById(id);
      if (tvNameWaring == null) {
        break missingId;
      }

      id = R.id.tv_second_tips;
      TextView tvSecondTips = rootView.findViewById(id);
      if (tvSecondTips == null) {
        break missingId;
      }

      id = R.id.tv_tag;
      TextView tvTag = rootView.findViewById(id);
      if (tvTag == null) {
        break missingId;
      }

      id = R.id.tv_tag_waring;
      TextView tvTagWaring = rootView.findViewById(id);
      if (tvTagWaring == null) {
        break missingId;
      }

      // Reached only after all 22 lookups succeed. Arguments are positional and many share the
      // TextView type, so a reordering would still compile but bind the wrong views. The cast
      // requires the root itself to be a LinearLayout.
      return new FamilyCreateBinding((LinearLayout) rootView, etAnnouncement, etName, etTag,
          flAvatar, binding_includeTop, ivAvatar, ivCover, ivIcon, llCreateWarning, llName, llTag,
          statusLayout, scrollView, tvAnnouncement, tvCreateFamily, tvCreateWaring, tvFirstTips,
          tvName, tvNameWaring, tvSecondTips, tvTag, tvTagWaring);
    }
    // getResourceName turns the failed numeric id into a name of the form package:id/et_tag, so
    // the message shows which view the inflated layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
