/*
 * Holds typed references to the account screen's views so callers can reach them without their own
 * lookups. Both inflate overloads build the view tree and pass it to bind. bind looks up six child
 * views by id in a fixed order, then passes them with the root to the private constructor. If any
 * lookup fails, binding ends with a NullPointerException naming that id, so a returned binding has
 * every field set. The layout root must be a LinearLayout, or the cast in bind fails.
 */
package com.telritix.quabevo.room.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.telritix.quabevo.room.R;

public final class AccountBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView avatarView;

  @NonNull
  public final ImageView copyButton;

  @NonNull
  public final TextView nameView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView uidView;

  @NonNull
  public final ImageView ivBack;

  private AccountBinding(@NonNull LinearLayout rootView, @NonNull ImageView avatarView,
      @NonNull ImageView copyButton, @NonNull TextView nameView,
      @NonNull RecyclerView recyclerView, @NonNull TextView uidView, @NonNull ImageView ivBack) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.copyButton = copyButton;
    this.nameView = nameView;
    this.recyclerView = recyclerView;
    this.uidView = uidView;
    this.ivBack = ivBack;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Returns the same object as getRoot, under a second name.
   */
  @NonNull
  public LinearLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static AccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent, when given, only supplies layout params because attachToRoot is false. Attaching
    // is done separately below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Each step assigns id before searching, so after a break id holds the lookup that failed. For
    // example, if account_copy is absent, the search stops at that second step and the message
    // names account_copy, even if later views are also absent.
    missingId: {
      id = R.id.account_avatar;
      ImageView avatarView = rootView.findViewById(id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.account_copy;
      ImageView copyButton = rootView.findViewById(id);
      if (copyButton == null) {
        break missingId;
      }

      id = R.id.account_name;
      TextView nameView = rootView.findViewById(id);
      if (nameView == null) {
        break missingId;
      }

      id = R.id.account_rv;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.account_uid;
      TextView uidView = rootView.findViewById(id);
      if (uidView == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed. A root of any type other than LinearLayout
      // throws ClassCastException here instead of the missing-view error.
      return new AccountBinding((LinearLayout) rootView, avatarView, copyButton, nameView,
          recyclerView, uidView, ivBack);
    }
    // getResourceName turns the int id back into its resource name, so the exception message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
