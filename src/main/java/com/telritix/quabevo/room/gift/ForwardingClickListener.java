/*
 * Passes each click on a view to GiftRuleDialog's static onRuleOkClick, along with the dialog
 * given at construction.
 */
package com.telritix.quabevo.room.gift;

import android.view.View;

class ForwardingClickListener implements View.OnClickListener {

  private final GiftRuleDialog owner;

  public ForwardingClickListener(GiftRuleDialog dialog) {
    owner = dialog;
  }

  @Override
  public void onClick(View view) {
    GiftRuleDialog.onRuleOkClick(owner, view);
  }
}
