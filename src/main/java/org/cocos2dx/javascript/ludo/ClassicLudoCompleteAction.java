/*
 * An RxJava Action that, whenever the stream it is attached to invokes it, passes the held
 * ClassicLudoDialog to accessor$ClassicLudoDialog$lambda2.
 */
package org.cocos2dx.javascript.ludo;

import io.reactivex.functions.Action;

class ClassicLudoCompleteAction implements Action {
    private final ClassicLudoDialog dialog;

    public ClassicLudoCompleteAction(ClassicLudoDialog classicLudoDialog) {
        this.dialog = classicLudoDialog;
    }

    @Override
    public void run() {
        ClassicLudoDialog.accessor$ClassicLudoDialog$lambda2(this.dialog);
    }
}
