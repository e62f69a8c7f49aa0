/*
 * A Runnable that, whenever something runs it, hands the held ClassicLudoDialog to
 * ClassicLudoDialog$initMatch$1.accessor$ClassicLudoDialog$initMatch$1$lambda0.
 */
package org.cocos2dx.javascript.ludo;

class ClassicLudoMatchRunnable implements Runnable {
    private final ClassicLudoDialog dialog;

    public ClassicLudoMatchRunnable(ClassicLudoDialog classicLudoDialog) {
        this.dialog = classicLudoDialog;
    }

    @Override
    public void run() {
        ClassicLudoDialog$initMatch$1.accessor$ClassicLudoDialog$initMatch$1$lambda0(this.dialog);
    }
}
