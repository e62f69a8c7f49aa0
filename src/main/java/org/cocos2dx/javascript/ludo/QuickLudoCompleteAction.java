/*
 * An RxJava Action that, whenever the stream it is attached to invokes it, passes the held
 * QuickLudoDialog to accessor$QuickLudoDialog$lambda2.
 */
package org.cocos2dx.javascript.ludo;

import io.reactivex.functions.Action;

class QuickLudoCompleteAction implements Action {
    private final QuickLudoDialog dialog;

    public QuickLudoCompleteAction(QuickLudoDialog quickLudoDialog) {
        this.dialog = quickLudoDialog;
    }

    @Override
    public void run() {
        QuickLudoDialog.accessor$QuickLudoDialog$lambda2(this.dialog);
    }
}
