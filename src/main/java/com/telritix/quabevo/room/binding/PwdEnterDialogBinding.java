/*
 * Wraps the password entry dialog layout, whose root is a ConstraintLayout holding a code input, a
 * close icon, an inner dialog container and a confirm label. The inflate overloads build the view
 * detached and hand it to bind. bind requires all four children and otherwise throws with the name
 * of the first missing id.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.login.VerifyCodeEditText;

public final class PwdEnterDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A VerifyCodeEditText found under R.id.et_pwd; bind fails with ClassCastException if that id
   * holds another view class.
   */
  @NonNull
  public final VerifyCodeEditText etPwd;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final LinearLayout llDialog;

  @NonNull
  public final TextView tvConfirm;

  /**
   * Reachable only from bind, which guarantees all four views were found first.
   */
  private PwdEnterDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull VerifyCodeEditText etPwd, @NonNull ImageView ivClose,
      @NonNull LinearLayout llDialog, @NonNull TextView tvConfirm) {
    this.rootView = rootView;
    this.etPwd = etPwd;
    this.ivClose = ivClose;
    this.llDialog = llDialog;
    this.tvConfirm = tvConfirm;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // The same ConstraintLayout given to bind. A dialog that uses this binding sets this view as
    // its content.
    return rootView;
  }

  @NonNull
  public static PwdEnterDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PwdEnterDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the returned view is the dialog's own root. Attaching happens manually
    // below only when requested.
    View root = inflater.inflate(R.layout.haya_room_pwd_enter_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PwdEnterDialogBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be reported.
    int id;
    // Checks run in the order et_pwd, iv_close, ll_dialog, tv_confirm, and the break stops at the
    // first null, so only that one is reported.
    missingId: {
      id = R.id.et_pwd;
      VerifyCodeEditText etPwd = rootView.findViewById(id);
      if (etPwd == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ll_dialog;
      LinearLayout llDialog = rootView.findViewById(id);
      if (llDialog == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = rootView.findViewById(id);
      if (tvConfirm == null) {
        break missingId;
      }

      // Casting to ConstraintLayout ties this binding to a layout whose root element has that
      // class.
      return new PwdEnterDialogBinding((ConstraintLayout) rootView, etPwd, ivClose, llDialog,
          tvConfirm);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
