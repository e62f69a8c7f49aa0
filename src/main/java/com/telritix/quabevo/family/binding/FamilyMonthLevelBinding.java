/*
 * Ties one tier card's marker view, tag image, title and ranking list in family_month_level to
 * final fields. bind resolves view_sign, iv_tag, tv_title and rv_month_rank, in that order,
 * beneath the given root. The holder is built only if all four exist, and the first missing id is
 * reported by name in a NullPointerException. Either inflate overload creates the layout and
 * defers to bind.
 */
package com.telritix.quabevo.family.binding;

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

import com.telritix.quabevo.family.R;

/**
 * Holds the views of family_month_level: one tier card of the monthly ranking.
 */
public final class FamilyMonthLevelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * viewSign is typed only as View, so a view of any class under view_sign passes the lookup; code
   * that needs a specific subclass must cast it.
   */
  @NonNull
  public final View viewSign;

  @NonNull
  public final ImageView ivTag;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final RecyclerView rvMonthRank;

  private FamilyMonthLevelBinding(@NonNull LinearLayout rootView, @NonNull View viewSign, @NonNull ImageView ivTag, @NonNull TextView tvTitle, @NonNull RecyclerView rvMonthRank) {
    this.rootView = rootView;
    this.viewSign = viewSign;
    this.ivTag = ivTag;
    this.tvTitle = tvTitle;
    this.rvMonthRank = rvMonthRank;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FamilyMonthLevelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false.
   */
  @NonNull
  public static FamilyMonthLevelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent without being attached, so parent can supply layout
    // params for it; the next step attaches it only if asked.
    View root = inflater.inflate(R.layout.family_month_level, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FamilyMonthLevelBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with id naming the first absent view.
    int id;
    missingId: {
      id = R.id.view_sign;
      View viewSign = rootView.findViewById(id);
      if (viewSign == null) {
        break missingId;
      }

      id = R.id.iv_tag;
      ImageView ivTag = rootView.findViewById(id);
      if (ivTag == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.rv_month_rank;
      RecyclerView rvMonthRank = rootView.findViewById(id);
      if (rvMonthRank == null) {
        break missingId;
      }

      // rvMonthRank is handed over as found; its adapter and layout manager are not set here.
      return new FamilyMonthLevelBinding((LinearLayout) rootView, viewSign, ivTag, tvTitle, rvMonthRank);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
