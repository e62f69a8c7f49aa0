/*
 * Binds the new_anchor_pri_item layout. inflate creates the view tree and passes its root to bind,
 * which finds the single text view by ID and wraps it together with the LinearLayout root. A
 * missing text view makes bind throw rather than return a partial binding.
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
 * A view binding for new_anchor_pri_item.xml resource. This class contains references to all views
 * with IDs in the layout resource and should be used to get references to those views in code.
 */
public final class AnchorPriItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textView;

  private AnchorPriItemBinding(@NonNull LinearLayout rootView, @NonNull TextView textView) {
    this.rootView = rootView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AnchorPriItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AnchorPriItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.new_anchor_pri_item, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, so a parent must be given in that case. The
      // one-argument inflate passes null with false and never reaches this line.
      parent.addView(root);
    }
    return AnchorPriItemBinding.bind(root);
  }

  @NonNull
  public static AnchorPriItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.pri_text;
      TextView textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      // The root is cast without a check, so bind expects a LinearLayout root; a view of another
      // type fails here with ClassCastException.
      return new AnchorPriItemBinding((LinearLayout) rootView, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
