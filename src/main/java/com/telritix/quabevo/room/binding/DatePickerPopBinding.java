/*
 * Wraps the date-picker pop-up layout, whose root is a RelativeLayout, and exposes its five child
 * views, including the CustomDatePicker, as final fields. Each inflate method builds the tree and
 * hands it to bind. bind finds every child by ID before calling the private constructor.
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
import com.telritix.quabevo.room.widget.datepicker.CustomDatePicker;

public final class DatePickerPopBinding implements androidx.viewbinding.ViewBinding {
  private final RelativeLayout root;

  public final LinearLayout bodyLayout;

  public final CustomDatePicker datePicker;

  public final ImageView background;

  public final TextView cancel;

  public final TextView define;

  private DatePickerPopBinding(RelativeLayout root, LinearLayout bodyLayout,
      CustomDatePicker datePicker, ImageView background, TextView cancel, TextView define) {
    this.root = root;
    this.bodyLayout = bodyLayout;
    this.datePicker = datePicker;
    this.background = background;
    this.cancel = cancel;
    this.define = define;
  }

  @Override
  public RelativeLayout getRoot() {
    return root;
  }

  /**
   * Inflates with no parent, so the root's layout params are not resolved against any container
   * and nothing is attached.
   */
  public static DatePickerPopBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DatePickerPopBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.popview_date_picker, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Returns only when all five IDs resolve. Otherwise the first missing one, in the order
   * body_layout, date_picker, img_background, tv_cancel, tv_define, becomes the
   * NullPointerException's message. For example, a layout lacking tv_cancel passes the first three
   * checks and then fails with the name of tv_cancel.
   */
  public static DatePickerPopBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.body_layout;
      LinearLayout bodyLayout = rootView.findViewById(id);
      if (bodyLayout == null) {
        break missingId;
      }

      id = R.id.date_picker;
      CustomDatePicker datePicker = rootView.findViewById(id);
      if (datePicker == null) {
        break missingId;
      }

      id = R.id.img_background;
      ImageView background = rootView.findViewById(id);
      if (background == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView cancel = rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.tv_define;
      TextView define = rootView.findViewById(id);
      if (define == null) {
        break missingId;
      }

      return new DatePickerPopBinding((RelativeLayout) rootView, bodyLayout, datePicker, background,
          cancel, define);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
