/*
 * Wraps the module_gift_layout_gift_view layout, whose RelativeLayout root holds three
 * AnimationGiftItemView children. bind resolves them in the order middle, bottom, top. It builds
 * the binding only when all three exist, and otherwise throws naming the first ID not found.
 * inflate produces the root and forwards it to bind, adding it to a parent first when asked.
 */
package com.telritix.quabevo.room.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.gift.receiver.controller.AnimationGiftItemView;

/**
 * A view binding for module_gift_layout_gift_view.xml resource. This class contains references to
 * all views with IDs in the layout resource and should be used to get references to those views in
 * code.
 */
public final class GiftLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Refers to the same RelativeLayout object as rootView, since bind passes the cast root for
   * both.
   */
  @NonNull
  public final RelativeLayout layout;

  @NonNull
  public final AnimationGiftItemView giftItemView;

  @NonNull
  public final AnimationGiftItemView giftItemViewBottom;

  @NonNull
  public final AnimationGiftItemView giftItemViewTop;

  private GiftLayoutBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout layout,
      @NonNull AnimationGiftItemView giftItemView,
      @NonNull AnimationGiftItemView giftItemViewBottom,
      @NonNull AnimationGiftItemView giftItemViewTop) {
    this.rootView = rootView;
    this.layout = layout;
    this.giftItemView = giftItemView;
    this.giftItemViewBottom = giftItemViewBottom;
    this.giftItemViewTop = giftItemViewTop;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GiftLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GiftLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here keeps the inflater from adding the view, so the addView below is the only
    // attachment and happens at most once.
    View root = inflater.inflate(R.layout.module_gift_layout_gift_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return GiftLayoutBinding.bind(root);
  }

  @NonNull
  public static GiftLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast comes before any lookup, so a root that is not a RelativeLayout throws
      // ClassCastException ahead of the missing-ID check.
      RelativeLayout layout = (RelativeLayout) rootView;

      id = R.id.senGiftItemView;
      AnimationGiftItemView giftItemView = rootView.findViewById(id);
      if (giftItemView == null) {
        break missingId;
      }

      id = R.id.senGiftItemViewBottom;
      AnimationGiftItemView giftItemViewBottom = rootView.findViewById(id);
      if (giftItemViewBottom == null) {
        break missingId;
      }

      id = R.id.senGiftItemViewTop;
      AnimationGiftItemView giftItemViewTop = rootView.findViewById(id);
      if (giftItemViewTop == null) {
        break missingId;
      }

      return new GiftLayoutBinding((RelativeLayout) rootView, layout, giftItemView,
          giftItemViewBottom, giftItemViewTop);
    }
    // id still holds whichever of the three IDs failed. For example, it holds
    // senGiftItemViewBottom when the middle view was found but the bottom one was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
