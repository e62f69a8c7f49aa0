/*
 * Forwards the click callback c to the static CalculateTimePop.onItemClick, passing the stored
 * popup along with the adapter, view and position it received.
 */
package com.quabevo.activitylib.calculate;

import android.view.View;

import com.chad.library.a.a.c_2;

class CalDayClickForwarder implements c_2.d {

  private final CalculateTimePop handler;

  public CalDayClickForwarder(CalculateTimePop handler) {
    this.handler = handler;
  }

  @Override
  public void c(c_2 adapter, View view, int position) {
    CalculateTimePop.onItemClick(handler, adapter, view, position);
  }
}
