/*
 * Holds typed references into the pop_family_annou layout. Both inflate overloads build the view
 * tree and pass its root to bind, which finds the close image and the description text by ID and
 * stores them, along with the RelativeLayout root, in final fields. Binding a root that is already
 * inflated goes straight to bind, so every path fails the same way when an ID is absent.
 */
package com.telritix.quabevo.family.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.telritix.quabevo.family.R;

public final class FamilyAnnouPopBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final ImageView closeView;

  public final TextView descView;

  private FamilyAnnouPopBinding(RelativeLayout rootView, ImageView closeView,
      TextView descView) {
    this.rootView = rootView;
    this.closeView = closeView;
    this.descView = descView;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static FamilyAnnouPopBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FamilyAnnouPopBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching, so parent only supplies layout params here;
    // the addView below attaches the root when asked.
    View root = inflater.inflate(R.layout.pop_family_annou, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FamilyAnnouPopBinding bind(View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.family_acc_close;
      ImageView closeView = (ImageView) rootView.findViewById(id);
      if (closeView == null) {
        break missingId;
      }

      id = R.id.family_acc_desc;
      TextView descView = (TextView) rootView.findViewById(id);
      if (descView == null) {
        break missingId;
      }

      // The cast requires the bound root itself to be a RelativeLayout.
      return new FamilyAnnouPopBinding((RelativeLayout) rootView, closeView, descView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
