/*
 * Binds the two required child views of dialog_gift_rule, an image and a text view, under a
 * LinearLayout root. inflate builds the layout and passes its root to bind. bind looks up
 * gift_rule_image, then gift_rule_ok, and throws naming the first missing id.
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
import androidx.viewbinding.ViewBinding;

import com.telritix.quabevo.room.R;

public final class GiftRuleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView ok;

  private GiftRuleBinding(@NonNull LinearLayout rootView, @NonNull ImageView image,
      @NonNull TextView ok) {
    this.rootView = rootView;
    this.image = image;
    this.ok = ok;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GiftRuleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GiftRuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflated root as the return value; attaching, which needs a non-null parent,
    // happens in the next step.
    View root = inflater.inflate(R.layout.dialog_gift_rule, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GiftRuleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.gift_rule_image;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      // Checked only when gift_rule_image was found, so an error naming gift_rule_ok means the
      // image exists.
      id = R.id.gift_rule_ok;
      TextView ok = rootView.findViewById(id);
      if (ok == null) {
        break missingId;
      }

      // Requires a LinearLayout root; any other root type fails this cast with ClassCastException.
      return new GiftRuleBinding((LinearLayout) rootView, image, ok);
    }
    // Reached only through a break, with id still holding the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
