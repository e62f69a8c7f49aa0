/*
 * Implements the c.b callback and forwards its adapter, view and position, together with the held
 * PrivateLudoDialog, unchanged to accessor$PrivateLudoDialog$lambda1.
 */
package org.cocos2dx.javascript.ludo;

import android.view.View;

import com.chad.library.a.a.c;

class PrivateLudoItemClickListener implements c.b {
    private final PrivateLudoDialog dialog;

    public PrivateLudoItemClickListener(PrivateLudoDialog privateLudoDialog) {
        this.dialog = privateLudoDialog;
    }

    @Override
    public void a(c adapter, View view, int position) {
        PrivateLudoDialog.accessor$PrivateLudoDialog$lambda1(this.dialog, adapter, view, position);
    }
}
