/*
 * Binds a gift page layout: a LinearLayout root holding a RecyclerView and a
 * CircleRecyclerPageIndicator, each found by id. inflate creates the view tree and delegates to
 * bind. bind looks up the list first, then the indicator, and builds the binding from both. A
 * missing view raises a NullPointerException naming its id. The binding only stores the references
 * and does not link the indicator to the list itself.
 */
package com.telritix.quabevo.room.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.gift.indicator.CircleRecyclerPageIndicator;

public final class PopviewGiftPageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final CircleRecyclerPageIndicator indicator;

  private PopviewGiftPageBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerView,
      @NonNull CircleRecyclerPageIndicator indicator) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.indicator = indicator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static PopviewGiftPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopviewGiftPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, then added by hand, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.haya_popview_gift_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopviewGiftPageBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // If both views are absent, id still holds recyclerView when the block is left, so only that
    // id is named.
    missingId: {
      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.second_page_indicator;
      CircleRecyclerPageIndicator indicator = rootView.findViewById(id);
      if (indicator == null) {
        break missingId;
      }

      // Reached only when both lookups succeed. The root must be a LinearLayout, or the cast
      // throws ClassCastException.
      return new PopviewGiftPageBinding((LinearLayout) rootView, recyclerView, indicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
