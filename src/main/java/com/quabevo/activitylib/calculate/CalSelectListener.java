/*
 * Single-method callback that hands an int mode and a long time to its implementer in one call.
 */
package com.quabevo.activitylib.calculate;

public interface CalSelectListener {

  void onSelect(int calMode, long calTime);

}
