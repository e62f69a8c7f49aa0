/*
 * View binding for the role-change dialog layout: inflate builds the view tree and hands it to
 * bind, which looks up the single required child and throws at once if it is absent.
 */
package com.telritix.quabevo.room.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telritix.quabevo.room.R;

/**
 * Binding for R.layout.dialog_role_change: the role-change notice and its one button.
 */
public final class DialogRoleChangeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvGot;

  private DialogRoleChangeBinding(@NonNull LinearLayout rootView, @NonNull TextView tvGot) {
    this.rootView = rootView;
    this.tvGot = tvGot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRoleChangeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRoleChangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is always inflated unattached and then added by hand, so when attachToParent is
    // true, parent must be non-null.
    View root = inflater.inflate(R.layout.dialog_role_change, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRoleChangeBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets a failed lookup break out to one error path, with id still holding
    // the ID that was not found.
    missingId: {
      id = R.id.tv_got;
      TextView tvGot = rootView.findViewById(id);
      if (tvGot == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type throws
      // ClassCastException.
      return new DialogRoleChangeBinding((LinearLayout) rootView, tvGot);
    }
    // getResourceName turns the numeric ID into its resource name, so the exception message names
    // the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
