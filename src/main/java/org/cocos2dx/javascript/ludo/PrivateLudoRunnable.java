/*
 * A Runnable that, whenever something runs it, hands the held PrivateLudoDialog to
 * accessor$PrivateLudoDialog$lambda2.
 */
package org.cocos2dx.javascript.ludo;

class PrivateLudoRunnable implements Runnable {
    private final PrivateLudoDialog dialog;

    public PrivateLudoRunnable(PrivateLudoDialog privateLudoDialog) {
        this.dialog = privateLudoDialog;
    }

    @Override
    public void run() {
        PrivateLudoDialog.accessor$PrivateLudoDialog$lambda2(this.dialog);
    }
}
