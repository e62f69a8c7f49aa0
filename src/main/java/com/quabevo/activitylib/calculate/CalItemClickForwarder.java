/*
 * Forwards the click callback c to the static CalculateModePop.onItemClick, passing the stored
 * popup along with the adapter, view and position it received.
 */
package com.quabevo.activitylib.calculate;

import android.view.View;

import com.chad.library.a.a.c_2;

class CalItemClickForwarder implements c_2.d {

  private final CalculateModePop handler;

  public CalItemClickForwarder(CalculateModePop handler) {
    this.handler = handler;
  }

  @Override
  public void c(c_2 adapter, View view, int position) {
    CalculateModePop.onItemClick(handler, adapter, view, position);
  }
}
