/*
 * Wraps the environment-setting activity layout, a ConstraintLayout holding three buttons named
 * pre, pro and qa. The inflate methods create the view tree and pass it to bind, which resolves
 * each button by ID and builds the instance. bind may also be used on a tree that already exists.
 */
package com.telritix.quabevo.room.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.telritix.quabevo.room.R;

public final class EnvSettingActivityBinding implements androidx.viewbinding.ViewBinding {
  private final ConstraintLayout root;

  public final Button preButton;

  public final Button proButton;

  public final Button qaButton;

  private EnvSettingActivityBinding(ConstraintLayout root, Button preButton, Button proButton,
      Button qaButton) {
    this.root = root;
    this.preButton = preButton;
    this.proButton = proButton;
    this.qaButton = qaButton;
  }

  @Override
  public ConstraintLayout getRoot() {
    return root;
  }

  public static EnvSettingActivityBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static EnvSettingActivityBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The root is created detached even when attaching is requested, and addView then places it
    // last among parent's children.
    View root = inflater.inflate(R.layout.activity_env_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws a NullPointerException naming the first button ID it cannot find, checked in the order
   * btn_pre, btn_pro, btn_qa. A root that is not a ConstraintLayout fails at the cast instead.
   */
  public static EnvSettingActivityBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.btn_pre;
      Button preButton = rootView.findViewById(id);
      if (preButton == null) {
        break missingId;
      }

      id = R.id.btn_pro;
      Button proButton = rootView.findViewById(id);
      if (proButton == null) {
        break missingId;
      }

      id = R.id.btn_qa;
      Button qaButton = rootView.findViewById(id);
      if (qaButton == null) {
        break missingId;
      }

      return new EnvSettingActivityBinding((ConstraintLayout) rootView, preButton, proButton,
          qaButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
