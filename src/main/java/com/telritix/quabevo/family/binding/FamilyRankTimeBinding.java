/*
 * Ties the older arrow, the date text and the newer arrow in family_rank_time to final fields
 * named last, tvDate and next. bind looks them up in that order under the given root and throws a
 * NullPointerException naming the first id not found. Both inflate overloads go through bind.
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
import androidx.viewbinding.ViewBinding;

import com.telritix.quabevo.family.R;

/**
 * Holds the views of family_rank_time: the older/newer arrows around the period shown.
 */
public final class FamilyRankTimeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView last;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final ImageView next;

  /**
   * Only bind calls this, after every lookup has returned non-null.
   */
  private FamilyRankTimeBinding(@NonNull LinearLayout rootView, @NonNull ImageView last, @NonNull TextView tvDate, @NonNull ImageView next) {
    this.rootView = rootView;
    this.last = last;
    this.tvDate = tvDate;
    this.next = next;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FamilyRankTimeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes in the XML have no effect on the
    // returned view.
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false.
   */
  @NonNull
  public static FamilyRankTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.family_rank_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FamilyRankTimeBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with id naming the first absent view.
    int id;
    missingId: {
      id = R.id.last;
      ImageView last = rootView.findViewById(id);
      if (last == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = rootView.findViewById(id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.next;
      ImageView next = rootView.findViewById(id);
      if (next == null) {
        break missingId;
      }

      // The cast to LinearLayout runs after all three lookups, so a wrong root class shows as
      // ClassCastException even when every id is present.
      return new FamilyRankTimeBinding((LinearLayout) rootView, last, tvDate, next);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
