/*
 * Binds the dialog_anchor_withdraw layout: a RelativeLayout root with a chevron image, a
 * LinearLayout container and five TextViews for bean, cash, description, title and withdraw.
 * inflate creates the tree and passes the root to bind. bind checks each child by id and either
 * returns a fully populated binding or throws naming the first absent id. Callers then work only
 * through the final fields and getRoot.
 */
package com.telritix.quabevo.room.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telritix.quabevo.room.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class DialogAnchorWithdrawBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivChevrons;

  /**
   * This view is found under the id ll, not an id matching the field name. Renaming that id in the
   * layout means changing the lookup in bind.
   */
  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final TextView tvBean;

  @NonNull
  public final TextView tvCash;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvWithdraw;

  private DialogAnchorWithdrawBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivChevrons, @NonNull LinearLayout llContainer, @NonNull TextView tvBean,
      @NonNull TextView tvCash, @NonNull TextView tvDesc, @NonNull TextView tvTitle,
      @NonNull TextView tvWithdraw) {
    this.rootView = rootView;
    this.ivChevrons = ivChevrons;
    this.llContainer = llContainer;
    this.tvBean = tvBean;
    this.tvCash = tvCash;
    this.tvDesc = tvDesc;
    this.tvTitle = tvTitle;
    this.tvWithdraw = tvWithdraw;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAnchorWithdrawBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAnchorWithdrawBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attachment happens on the next lines and needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.dialog_anchor_withdraw, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAnchorWithdrawBinding bind(@NonNull View rootView) {
    // The id of the last looked-up view is kept so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.iv_chevrons;
      ImageView ivChevrons = rootView.findViewById(id);
      if (ivChevrons == null) {
        break missingId;
      }

      // The layout id is ll, so a null result here is reported under that id, not as llContainer.
      id = R.id.ll;
      LinearLayout llContainer = rootView.findViewById(id);
      if (llContainer == null) {
        break missingId;
      }

      id = R.id.tv_bean;
      TextView tvBean = rootView.findViewById(id);
      if (tvBean == null) {
        break missingId;
      }

      id = R.id.tv_cash;
      TextView tvCash = rootView.findViewById(id);
      if (tvCash == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = rootView.findViewById(id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_withdraw;
      TextView tvWithdraw = rootView.findViewById(id);
      if (tvWithdraw == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after all seven children resolve. A root of
      // another type therefore fails first on any missing child.
      return new DialogAnchorWithdrawBinding((RelativeLayout) rootView, ivChevrons, llContainer,
          tvBean, tvCash, tvDesc, tvTitle, tvWithdraw);
    }
    // The error is thrown as NullPointerException, so callers that handle a missing view must
    // catch that type.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
