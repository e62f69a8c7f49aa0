/*
 * Binds the topic_detail_item layout, rooted at a RelativeLayout, and exposes six required
 * children as final fields, including a TopicItemBgView and a RadiusImageView. The inflate
 * overloads create the hierarchy and pass it to bind; callers can also bind a view they inflated
 * themselves. bind looks up each child by id in declaration order and constructs the binding only
 * when all six are found. Otherwise it throws a NullPointerException naming the first missing id.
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

import com.telritix.quabevo.common.widget.RadiusImageView;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.widget.TopicItemBgView;

public final class TopicDetailItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TopicItemBgView topicBg;

  @NonNull
  public final TextView topicDesc;

  @NonNull
  public final RadiusImageView topicImage;

  @NonNull
  public final TextView topicName;

  @NonNull
  public final ImageView topicSelect;

  @NonNull
  public final LinearLayout topicSelectLayout;

  /**
   * Private, so bind is the only creator, and it calls this constructor only after every lookup
   * has returned a non-null view of the declared type.
   */
  private TopicDetailItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TopicItemBgView topicBg, @NonNull TextView topicDesc,
      @NonNull RadiusImageView topicImage, @NonNull TextView topicName,
      @NonNull ImageView topicSelect, @NonNull LinearLayout topicSelectLayout) {
    this.rootView = rootView;
    this.topicBg = topicBg;
    this.topicDesc = topicDesc;
    this.topicImage = topicImage;
    this.topicName = topicName;
    this.topicSelect = topicSelect;
    this.topicSelectLayout = topicSelectLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TopicDetailItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TopicDetailItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so the view is added at most once, by the addView call below;
    // passing true with a null parent throws there.
    View root = inflater.inflate(R.layout.topic_detail_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TopicDetailItemBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      // This child's id is topic_detail_bg, while the other five use a topic_item_ prefix; the
      // field name topicBg matches neither pattern exactly.
      id = R.id.topic_detail_bg;
      TopicItemBgView topicBg = rootView.findViewById(id);
      if (topicBg == null) {
        break missingId;
      }

      id = R.id.topic_item_desc;
      TextView topicDesc = rootView.findViewById(id);
      if (topicDesc == null) {
        break missingId;
      }

      id = R.id.topic_item_image;
      // The generic findViewById result is cast to RadiusImageView; a plain ImageView under
      // topic_item_image would throw ClassCastException instead of the missing-view message.
      RadiusImageView topicImage = rootView.findViewById(id);
      if (topicImage == null) {
        break missingId;
      }

      id = R.id.topic_item_name;
      TextView topicName = rootView.findViewById(id);
      if (topicName == null) {
        break missingId;
      }

      id = R.id.topic_item_select;
      ImageView topicSelect = rootView.findViewById(id);
      if (topicSelect == null) {
        break missingId;
      }

      id = R.id.topic_item_select_layout;
      LinearLayout topicSelectLayout = rootView.findViewById(id);
      if (topicSelectLayout == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; any other root class throws ClassCastException at this
      // cast.
      return new TopicDetailItemBinding((RelativeLayout) rootView, topicBg, topicDesc, topicImage,
          topicName, topicSelect, topicSelectLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing id is reported; for example, if topic_item_name and
    // topic_item_select_layout are both absent, the message names topic_item_name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
