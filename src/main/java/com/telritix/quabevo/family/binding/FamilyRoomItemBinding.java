/*
 * Holds typed references into the fam_item_family_room layout, a LinearLayout row with a cover
 * image, a flag, name, number and tag texts, and a CamdyImageView at iv_living_gif. Both inflate
 * overloads hand the new root to bind. bind looks up the six views by ID in a fixed order and
 * either returns a fully populated binding or throws for the first ID not found.
 */
package com.telritix.quabevo.family.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.telritix.quabevo.common.widget.CamdyImageView;
import com.telritix.quabevo.common.widget.RadiusImageView;
import com.telritix.quabevo.family.R;

public final class FamilyRoomItemBinding implements ViewBinding {
  /**
   * getRoot returns this field; it is the same view that was passed to bind, only cast.
   */
  private final LinearLayout rootView;

  public final RadiusImageView coverView;

  public final ImageView flagView;

  public final TextView nameView;

  public final TextView numView;

  public final TextView tagView;

  public final CamdyImageView livingGifView;

  private FamilyRoomItemBinding(LinearLayout rootView,
      RadiusImageView coverView, ImageView flagView, TextView nameView,
      TextView numView, TextView tagView, CamdyImageView livingGifView) {
    this.rootView = rootView;
    this.coverView = coverView;
    this.flagView = flagView;
    this.nameView = nameView;
    this.numView = numView;
    this.tagView = tagView;
    this.livingGifView = livingGifView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FamilyRoomItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FamilyRoomItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // inflate is told not to attach, so its return value is the row, which bind needs as rootView.
    // When attachToParent is true, the row is added to parent afterwards.
    View root = inflater.inflate(R.layout.fam_item_family_room, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FamilyRoomItemBinding bind(View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    // A null lookup breaks out of this block, so the return is skipped and id holds the failing
    // ID. For example, if hot_room_cover through hot_room_num are found and hot_room_tag is
    // absent, the throw names hot_room_tag and iv_living_gif is never looked up.
    missingId: {
      id = R.id.hot_room_cover;
      RadiusImageView coverView = (RadiusImageView) rootView.findViewById(id);
      if (coverView == null) {
        break missingId;
      }

      id = R.id.hot_room_flag;
      ImageView flagView = (ImageView) rootView.findViewById(id);
      if (flagView == null) {
        break missingId;
      }

      id = R.id.hot_room_name;
      TextView nameView = (TextView) rootView.findViewById(id);
      if (nameView == null) {
        break missingId;
      }

      id = R.id.hot_room_num;
      TextView numView = (TextView) rootView.findViewById(id);
      if (numView == null) {
        break missingId;
      }

      id = R.id.hot_room_tag;
      TextView tagView = (TextView) rootView.findViewById(id);
      if (tagView == null) {
        break missingId;
      }

      id = R.id.iv_living_gif;
      CamdyImageView livingGifView = (CamdyImageView) rootView.findViewById(id);
      if (livingGifView == null) {
        break missingId;
      }

      return new FamilyRoomItemBinding((LinearLayout) rootView, coverView, flagView, nameView,
          numView, tagView, livingGifView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
