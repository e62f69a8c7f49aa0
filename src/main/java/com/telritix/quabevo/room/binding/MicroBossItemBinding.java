/*
 * Wraps the boss micro item layout and exposes its root RelativeLayout plus eighteen child views
 * as typed fields. Both inflate overloads inflate the layout detached and then pass it to bind,
 * which is also the entry point for a view inflated elsewhere. bind looks up each child by id in a
 * fixed order and constructs the binding only after all eighteen are found. On the first miss it
 * throws a NullPointerException that names that id.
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

public final class MicroBossItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout bossLayout;

  @NonNull
  public final CamdyImageView camdyImageView;

  @NonNull
  public final CamdyImageView civPackage;

  @NonNull
  public final RelativeLayout flImage;

  @NonNull
  public final ImageView ivMicro;

  @NonNull
  public final ImageView ivMicroTip;

  @NonNull
  public final ImageView ivTigger1;

  @NonNull
  public final ImageView ivTigger2;

  @NonNull
  public final ImageView ivTigger3;

  @NonNull
  public final WaveViewNoAvatar ivWave2;

  @NonNull
  public final LinearLayout llMicroNormalLayout;

  @NonNull
  public final RelativeLayout llTigger;

  @NonNull
  public final ImageView microItemNobleIcon;

  @NonNull
  public final SVGAImageView svgaImageView;

  @NonNull
  public final TextView tvCalNormalNum;

  /**
   * Filled from R.id.boss_free_times, not an id that matches the field name. It is the first
   * lookup in bind, yet the constructor takes it third from last.
   */
  @NonNull
  public final TextView tvFreeTimes;

  @NonNull
  public final TextView tvMicroName;

  @NonNull
  public final TextView tvMicroNameSex;

  /**
   * Private, so bind is the only way to get an instance, and every field is therefore non-null for
   * the whole life of the binding.
   */
  private MicroBossItemBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout bossLayout,
      @NonNull CamdyImageView camdyImageView, @NonNull CamdyImageView civPackage,
      @NonNull RelativeLayout flImage, @NonNull ImageView ivMicro, @NonNull ImageView ivMicroTip,
      @NonNull ImageView ivTigger1, @NonNull ImageView ivTigger2, @NonNull ImageView ivTigger3,
      @NonNull WaveViewNoAvatar ivWave2, @NonNull LinearLayout llMicroNormalLayout,
      @NonNull RelativeLayout llTigger, @NonNull ImageView microItemNobleIcon,
      @NonNull SVGAImageView svgaImageView, @NonNull TextView tvCalNormalNum,
      @NonNull TextView tvFreeTimes, @NonNull TextView tvMicroName, @NonNull TextView tvMicroNameSex) {
    this.rootView = rootView;
    this.bossLayout = bossLayout;
    this.camdyImageView = camdyImageView;
    this.civPackage = civPackage;
    this.flImage = flImage;
    this.ivMicro = ivMicro;
    this.ivMicroTip = ivMicroTip;
    this.ivTigger1 = ivTigger1;
    this.ivTigger2 = ivTigger2;
    this.ivTigger3 = ivTigger3;
    this.ivWave2 = ivWave2;
    this.llMicroNormalLayout = llMicroNormalLayout;
    this.llTigger = llTigger;
    this.microItemNobleIcon = microItemNobleIcon;
    this.svgaImageView = svgaImageView;
    this.tvCalNormalNum = tvCalNormalNum;
    this.tvFreeTimes = tvFreeTimes;
    this.tvMicroName = tvMicroName;
    this.tvMicroNameSex = tvMicroNameSex;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same object that was passed to bind, cast to RelativeLayout.
    return rootView;
  }

  @NonNull
  public static MicroBossItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, LayoutInflater drops the root element's layout_ attributes, so the caller
    // must set layout params before adding the view anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MicroBossItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.haya_room_micro_item_boss_top, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MicroBossItemBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be reported.
    int id;
    // A break jumps past the return straight to the throw, and id still holds the id that was
    // being tried.
    missingId: {
      // Lookups follow the alphabetical order of the id names, not the field order. For example,
      // if both fl_image and iv_micro are missing, only fl_image is reported, because it is
      // checked first.
      id = R.id.boss_free_times;
      TextView tvFreeTimes = rootView.findViewById(id);
      if (tvFreeTimes == null) {
        break missingId;
      }

      id = R.id.boss_layout;
      LinearLayout bossLayout = rootView.findViewById(id);
      if (bossLayout == null) {
        break missingId;
      }

      id = R.id.camdyImageView;
      CamdyImageView camdyImageView = rootView.findViewById(id);
      if (camdyImageView == null) {
        break missingId;
      }

      id = R.id.civ_package;
      CamdyImageView civPackage = rootView.findViewById(id);
      if (civPackage == null) {
        break missingId;
      }

      id = R.id.fl_image;
      RelativeLayout flImage = rootView.findViewById(id);
      if (flImage == null) {
        break missingId;
      }

      id = R.id.iv_micro;
      ImageView ivMicro = rootView.findViewById(id);
      if (ivMicro == null) {
        break missingId;
      }

      id = R.id.iv_micro_tip;
      ImageView ivMicroTip = rootView.findViewById(id);
      if (ivMicroTip == null) {
        break missingId;
      }

      id = R.id.iv_tigger_1;
      ImageView ivTigger1 = rootView.findViewById(id);
      if (ivTigger1 == null) {
        break missingId;
      }

      id = R.id.iv_tigger_2;
      ImageView ivTigger2 = rootView.findViewById(id);
      if (ivTigger2 == null) {
        break missingId;
      }

      id = R.id.iv_tigger_3;
      ImageView ivTigger3 = rootView.findViewById(id);
      if (ivTigger3 == null) {
        break missingId;
      }

      id = R.id.iv_wave_2;
      // findViewById casts its result to the declared type. A view with this id but of another
      // class fails with ClassCastException here, not with the missing-view error.
      WaveViewNoAvatar ivWave2 = rootView.findViewById(id);
      if (ivWave2 == null) {
        break missingId;
      }

      id = R.id.ll_micro_normal_layout;
      LinearLayout llMicroNormalLayout = rootView.findViewById(id);
      if (llMicroNormalLayout == null) {
        break missingId;
      }

      id = R.id.ll_tigger;
      RelativeLayout llTigger = rootView.findViewById(id);
      if (llTigger == null) {
        break missingId;
      }

      id = R.id.micro_item_noble_icon;
      ImageView microItemNobleIcon = rootView.findViewById(id);
      if (microItemNobleIcon == null) {
        break missingId;
      }

      id = R.id.svgaImageView;
      SVGAImageView svgaImageView = rootView.findViewById(id);
      if (svgaImageView == null) {
        break missingId;
      }

      id = R.id.tv_cal_normal_num;
      TextView tvCalNormalNum = rootView.findViewById(id);
      if (tvCalNormalNum == null) {
        break missingId;
      }

      id = R.id.tv_micro_name;
      TextView tvMicroName = rootView.findViewById(id);
      if (tvMicroName == null) {
        break missingId;
      }

      id = R.id.tv_micro_name_sex;
      TextView tvMicroNameSex = rootView.findViewById(id);
      if (tvMicroNameSex == null) {
        break missingId;
      }

      // The arguments must line up with the constructor's parameter order, which is not the lookup
      // order; tvFreeTimes is found first but passed near the end.
      return new MicroBossItemBinding((RelativeLayout) rootView, bossLayout, camdyImageView,
          civPackage, flImage, ivMicro, ivMicroTip, ivTigger1, ivTigger2, ivTigger3, ivWave2,
          llMicroNormalLayout, llTigger, microItemNobleIcon, svgaImageView, tvCalNormalNum,
          tvFreeTimes, tvMicroName, tvMicroNameSex);
    }
    // This runs only after a break, so id is always one that findViewById could not resolve under
    // rootView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
