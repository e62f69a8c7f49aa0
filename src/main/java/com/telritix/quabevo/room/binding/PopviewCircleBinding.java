/*
 * Wraps a layout whose root view is itself the CircleRecyclerPageIndicator, so binding needs no
 * child lookups. bind checks the view for null and casts it. rootView, indicator, getRoot and
 * getRootIndicator all refer to that one object.
 */
package com.telritix.quabevo.room.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.gift.indicator.CircleRecyclerPageIndicator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import java.util.Objects;

public final class PopviewCircleBinding implements ViewBinding {
  @NonNull
  private final CircleRecyclerPageIndicator rootView;

  @NonNull
  public final CircleRecyclerPageIndicator indicator;

  private PopviewCircleBinding(@NonNull CircleRecyclerPageIndicator rootView,
      @NonNull CircleRecyclerPageIndicator indicator) {
    this.rootView = rootView;
    this.indicator = indicator;
  }

  @Override
  @NonNull
  public CircleRecyclerPageIndicator getRoot() {
    return rootView;
  }

  /**
   * Same object as getRoot and as the indicator field.
   */
  @NonNull
  public CircleRecyclerPageIndicator getRootIndicator() {
    return rootView;
  }

  @NonNull
  public static PopviewCircleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopviewCircleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params here. Attaching happens below, so attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.haya_popview_circle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopviewCircleBinding bind(@NonNull View rootView) {
    Objects.requireNonNull(rootView, "rootView");

    // A root of any other type fails here with ClassCastException, not with a missing-view
    // message.
    CircleRecyclerPageIndicator indicator = (CircleRecyclerPageIndicator) rootView;

    return new PopviewCircleBinding((CircleRecyclerPageIndicator) rootView, indicator);
  }
}
