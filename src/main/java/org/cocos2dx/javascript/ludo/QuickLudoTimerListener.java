/*
 * A raw RxJava Consumer that casts each item to Long and passes it, with the held dialog, to
 * accessor$QuickLudoDialog$lambda1; a non-Long item throws ClassCastException.
 */
package org.cocos2dx.javascript.ludo;

import io.reactivex.functions.Consumer;

class QuickLudoTimerListener implements Consumer {
    private final QuickLudoDialog dialog;

    public QuickLudoTimerListener(QuickLudoDialog quickLudoDialog) {
        this.dialog = quickLudoDialog;
    }

    @Override
    public void accept(Object obj) {
        QuickLudoDialog.accessor$QuickLudoDialog$lambda1(this.dialog, (Long) obj);
    }
}
