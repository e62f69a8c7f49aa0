package com.telritix.quabevo.family.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.telritix.quabevo.family.R;

/**
 * View binding for the activity_family_list layout that exposes only its ConstraintLayout root. It
 * binds no child views, so bind has nothing to look up and only checks and casts the root.
 */
public final class FamilyListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private FamilyListBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FamilyListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FamilyListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_family_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FamilyListBinding bind(@NonNull View rootView) {
    // Without this check, a null root would pass the cast without error and yield a binding whose
    // getRoot returns null. A non-null root that is not a ConstraintLayout still throws
    // ClassCastException below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FamilyListBinding((ConstraintLayout) rootView);
  }
}
