/*
 * A Runnable that, whenever something runs it, hands the held QuickLudoDialog to
 * QuickLudoDialog$initMatch$1.accessor$QuickLudoDialog$initMatch$1$lambda0.
 */
package org.cocos2dx.javascript.ludo;

class QuickLudoMatchRunnable implements Runnable {
    private final QuickLudoDialog dialog;

    public QuickLudoMatchRunnable(QuickLudoDialog quickLudoDialog) {
        this.dialog = quickLudoDialog;
    }

    @Override
    public void run() {
        QuickLudoDialog$initMatch$1.accessor$QuickLudoDialog$initMatch$1$lambda0(this.dialog);
    }
}
