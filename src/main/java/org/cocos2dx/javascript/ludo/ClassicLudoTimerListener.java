/*
 * A raw RxJava Consumer that casts each item to Long and passes it, with the held dialog, to
 * accessor$ClassicLudoDialog$lambda1; a non-Long item throws ClassCastException.
 */
package org.cocos2dx.javascript.ludo;

import io.reactivex.functions.Consumer;

class ClassicLudoTimerListener implements Consumer {
    private final ClassicLudoDialog dialog;

    public ClassicLudoTimerListener(ClassicLudoDialog classicLudoDialog) {
        this.dialog = classicLudoDialog;
    }

    @Override
    public void accept(Object obj) {
        ClassicLudoDialog.accessor$ClassicLudoDialog$lambda1(this.dialog, (Long) obj);
    }
}
