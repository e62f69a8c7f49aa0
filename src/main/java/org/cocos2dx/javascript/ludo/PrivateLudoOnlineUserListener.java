/*
 * Passes each user clicked in an OnlineUserWidget, with the captured PrivateLudoDialog, to
 * PrivateLudoDialog$showOnLineUser$1.accessor$PrivateLudoDialog$showOnLineUser$1$lambda0; the
 * UserOnlineBean goes through unchanged.
 */
package org.cocos2dx.javascript.ludo;

import com.telritix.quabevo.common.bean.UserOnlineBean;
import com.telritix.quabevo.common.widget.OnlineUserWidget;

class PrivateLudoOnlineUserListener implements OnlineUserWidget.OnUserClickListener {
    private final PrivateLudoDialog dialog;

    public PrivateLudoOnlineUserListener(PrivateLudoDialog privateLudoDialog) {
        this.dialog = privateLudoDialog;
    }

    @Override
    public void onUserClick(UserOnlineBean subItemdata) {
        PrivateLudoDialog$showOnLineUser$1.accessor$PrivateLudoDialog$showOnLineUser$1$lambda0(this.dialog, subItemdata);
    }
}
