/*
 * Gives typed access to the three date pickers of the haya_date_picker_layout layout, whose root
 * is a LinearLayout. The inflate overloads build the tree and delegate to bind. bind looks up the
 * day, month and year pickers in that order. It returns a binding that holds all three, or throws
 * a NullPointerException naming the first picker id it could not find.
 */
package com.telritix.quabevo.room.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.widget.datepicker.DayPicker;
import com.telritix.quabevo.room.widget.datepicker.MonthPicker;
import com.telritix.quabevo.room.widget.datepicker.YearPicker;

public final class DatePickerLayoutBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final DayPicker dayPicker;

  public final MonthPicker monthPicker;

  public final YearPicker yearPicker;

  private DatePickerLayoutBinding(LinearLayout rootView,
      DayPicker dayPicker, MonthPicker monthPicker,
      YearPicker yearPicker) {
    this.rootView = rootView;
    this.dayPicker = dayPicker;
    this.monthPicker = monthPicker;
    this.yearPicker = yearPicker;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static DatePickerLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DatePickerLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The attach argument is fixed at false so the returned view is the layout root itself. With
    // attachToParent true, parent must be non-null, or addView throws.
    View root = inflater.inflate(R.layout.haya_date_picker_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DatePickerLayoutBinding bind(View rootView) {
    // id holds the last looked-up view so a missing one can be named in the error.
    int id;
    // Checks run day, month, year. If the month picker is missing, for example, id still holds the
    // month picker's id when control reaches the error path, so that is the name reported.
    missingId: {
      id = R.id.dayPicker_layout_date;
      DayPicker dayPicker = rootView.findViewById(id);
      if (dayPicker == null) {
        break missingId;
      }

      id = R.id.monthPicker_layout_date;
      MonthPicker monthPicker = rootView.findViewById(id);
      if (monthPicker == null) {
        break missingId;
      }

      id = R.id.yearPicker_layout_date;
      YearPicker yearPicker = rootView.findViewById(id);
      if (yearPicker == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed; the picker lookups do not check
      // the root's type.
      return new DatePickerLayoutBinding((LinearLayout) rootView, dayPicker, monthPicker,
          yearPicker);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
