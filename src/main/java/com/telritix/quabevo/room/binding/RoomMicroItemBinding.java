/*
 * Binds the room micro item layout, resolving sixteen child views by id into public final fields
 * under a RelativeLayout root. Both inflate overloads build the view tree and pass it to bind.
 * bind searches for the views in a fixed order and hands them to the private constructor in that
 * same order. The first failed search throws a NullPointerException naming its id, so a returned
 * binding has no null fields. The class only stores the references, including those to a
 * WaveViewNoAvatar and an SVGAImageView; it sets no state on any view.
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

import com.opensource.svgaplayer.SVGAImageView;
import com.telritix.quabevo.common.widget.CamdyImageView;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.room.main.WaveViewNoAvatar;

public final class RoomMicroItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * camdyImageView and packageImage share a type, so only the id used in bind decides which view
   * each one holds.
   */
  @NonNull
  public final CamdyImageView camdyImageView;

  @NonNull
  public final CamdyImageView packageImage;

  @NonNull
  public final RelativeLayout imageLayout;

  @NonNull
  public final ImageView microIcon;

  @NonNull
  public final ImageView microTipIcon;

  @NonNull
  public final ImageView trigger1Icon;

  @NonNull
  public final ImageView trigger2Icon;

  @NonNull
  public final ImageView trigger3Icon;

  @NonNull
  public final WaveViewNoAvatar waveView;

  @NonNull
  public final LinearLayout normalLayout;

  @NonNull
  public final RelativeLayout triggerContainer;

  @NonNull
  public final ImageView nobleIcon;

  @NonNull
  public final SVGAImageView svgaView;

  @NonNull
  public final TextView calNormalNumText;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView nameSexText;

  private RoomMicroItemBinding(@NonNull RelativeLayout rootView,
      @NonNull CamdyImageView camdyImageView, @NonNull CamdyImageView packageImage,
      @NonNull RelativeLayout imageLayout, @NonNull ImageView microIcon,
      @NonNull ImageView microTipIcon, @NonNull ImageView trigger1Icon,
      @NonNull ImageView trigger2Icon, @NonNull ImageView trigger3Icon,
      @NonNull WaveViewNoAvatar waveView, @NonNull LinearLayout normalLayout,
      @NonNull RelativeLayout triggerContainer, @NonNull ImageView nobleIcon,
      @NonNull SVGAImageView svgaView, @NonNull TextView calNormalNumText,
      @NonNull TextView nameText, @NonNull TextView nameSexText) {
    this.rootView = rootView;
    this.camdyImageView = camdyImageView;
    this.packageImage = packageImage;
    this.imageLayout = imageLayout;
    this.microIcon = microIcon;
    this.microTipIcon = microTipIcon;
    this.trigger1Icon = trigger1Icon;
    this.trigger2Icon = trigger2Icon;
    this.trigger3Icon = trigger3Icon;
    this.waveView = waveView;
    this.normalLayout = normalLayout;
    this.triggerContainer = triggerContainer;
    this.nobleIcon = nobleIcon;
    this.svgaView = svgaView;
    this.calNormalNumText = calNormalNumText;
    this.nameText = nameText;
    this.nameSexText = nameSexText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Returns the same RelativeLayout as getRoot.
   */
  @NonNull
  public RelativeLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static RoomMicroItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RoomMicroItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params because attachToRoot is false. The manual addView
    // means attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.haya_room_micro_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoomMicroItemBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // id changes before each search, so a break leaves the failing id in place. For example, if
    // iv_micro_tip and svgaImageView are both absent, the search stops at iv_micro_tip, the fifth
    // lookup, and only that name reaches the message.
    missingId: {
      id = R.id.camdyImageView;
      CamdyImageView camdyImageView = rootView.findViewById(id);
      if (camdyImageView == null) {
        break missingId;
      }

      id = R.id.civ_package;
      CamdyImageView packageImage = rootView.findViewById(id);
      if (packageImage == null) {
        break missingId;
      }

      id = R.id.fl_image;
      RelativeLayout imageLayout = rootView.findViewById(id);
      if (imageLayout == null) {
        break missingId;
      }

      id = R.id.iv_micro;
      ImageView microIcon = rootView.findViewById(id);
      if (microIcon == null) {
        break missingId;
      }

      id = R.id.iv_micro_tip;
      ImageView microTipIcon = rootView.findViewById(id);
      if (microTipIcon == null) {
        break missingId;
      }

      // The ids iv_tigger_1 to iv_tigger_3 map in order to trigger1Icon to trigger3Icon. All three
      // are ImageViews, so a mix-up here would still compile.
      id = R.id.iv_tigger_1;
      ImageView trigger1Icon = rootView.findViewById(id);
      if (trigger1Icon == null) {
        break missingId;
      }

      id = R.id.iv_tigger_2;
      ImageView trigger2Icon = rootView.findViewById(id);
      if (trigger2Icon == null) {
        break missingId;
      }

      id = R.id.iv_tigger_3;
      ImageView trigger3Icon = rootView.findViewById(id);
      if (trigger3Icon == null) {
        break missingId;
      }

      // The field waveView is bound to the id iv_wave_2.
      id = R.id.iv_wave_2;
      WaveViewNoAvatar waveView = rootView.findViewById(id);
      if (waveView == null) {
        break missingId;
      }

      id = R.id.ll_micro_normal_layout;
      LinearLayout normalLayout = rootView.findViewById(id);
      if (normalLayout == null) {
        break missingId;
      }

      id = R.id.ll_tigger;
      RelativeLayout triggerContainer = rootView.findViewById(id);
      if (triggerContainer == null) {
        break missingId;
      }

      id = R.id.micro_item_noble_icon;
      ImageView nobleIcon = rootView.findViewById(id);
      if (nobleIcon == null) {
        break missingId;
      }

      id = R.id.svgaImageView;
      SVGAImageView svgaView = rootView.findViewById(id);
      if (svgaView == null) {
        break missingId;
      }

      id = R.id.tv_cal_normal_num;
      TextView calNormalNumText = rootView.findViewById(id);
      if (calNormalNumText == null) {
        break missingId;
      }

      id = R.id.tv_micro_name;
      TextView nameText = rootView.findViewById(id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.tv_micro_name_sex;
      TextView nameSexText = rootView.findViewById(id);
      if (nameSexText == null) {
        break missingId;
      }

      // Reached only after all sixteen lookups succeed. Several arguments share a type, so this
      // order must match the constructor parameters exactly; a swap would compile and bind the
      // wrong views. The root must be a RelativeLayout for the cast.
      return new RoomMicroItemBinding((RelativeLayout) rootView, camdyImageView, packageImage,
          imageLayout, microIcon, microTipIcon, trigger1Icon, trigger2Icon, trigger3Icon, waveView,
          normalLayout, triggerContainer, nobleIcon, svgaView, calNormalNumText, nameText,
          nameSexText);
    }
    // The int id is turned back into its resource name so the error names the missing layout
    // entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
