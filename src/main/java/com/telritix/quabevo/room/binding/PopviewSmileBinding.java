/*
 * Binds a layout whose LinearLayout root holds a dot container and an RtlViewPager, both found by
 * id. inflate builds the view tree and bind resolves the two children in order, passing them with
 * the root to the private constructor. A missing child yields a NullPointerException naming it, so
 * both fields are set on any returned binding. The class only keeps the references and gives the
 * views no behavior.
 */
package com.telritix.quabevo.room.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.widget.RtlViewPager;

public final class PopviewSmileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout dotContainer;

  @NonNull
  public final RtlViewPager smileViewPager;

  private PopviewSmileBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout dotContainer,
      @NonNull RtlViewPager smileViewPager) {
    this.rootView = rootView;
    this.dotContainer = dotContainer;
    this.smileViewPager = smileViewPager;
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
  public static PopviewSmileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopviewSmileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params here. Attaching is manual, so attachToParent true needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.haya_popview_smile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopviewSmileBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      id = R.id.smile_dot_container;
      LinearLayout dotContainer = rootView.findViewById(id);
      if (dotContainer == null) {
        break missingId;
      }

      // Checked only once smile_dot_container has been found. If the container is absent, the
      // message names it and this id is never searched.
      id = R.id.smile_viewpager;
      RtlViewPager smileViewPager = rootView.findViewById(id);
      if (smileViewPager == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws ClassCastException.
      return new PopviewSmileBinding((LinearLayout) rootView, dotContainer, smileViewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
