/*
 * Holds a typed reference into the fam_menu_pop layout, a FrameLayout root wrapping the
 * RecyclerView with ID rv. inflate builds the tree and passes its root to bind. bind returns the
 * binding once rv is found, or throws a NullPointerException carrying rv's resource name.
 */
package com.telritix.quabevo.family.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.telritix.quabevo.family.R;

public final class FamilyMenuPopBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final RecyclerView recyclerView;

  private FamilyMenuPopBinding(FrameLayout rootView,
      RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static FamilyMenuPopBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FamilyMenuPopBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind gets the FrameLayout itself; a non-null parent still gives the
    // root matching layout params.
    View root = inflater.inflate(R.layout.fam_menu_pop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FamilyMenuPopBinding bind(View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.rv;
      // With a single required view, this is the only lookup that can send control to the throw.
      RecyclerView recyclerView = (RecyclerView) rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      return new FamilyMenuPopBinding((FrameLayout) rootView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
