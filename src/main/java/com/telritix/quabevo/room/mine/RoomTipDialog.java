package com.telritix.quabevo.room.mine;

import android.content.Context;

/**
 * The level-up reward dialog under the name the room voice helper uses: UserLevelChangedDialog.
 */
public class RoomTipDialog extends UserLevelChangedDialog {

    public RoomTipDialog(Context context, String avatarUrl) {
        super(context, avatarUrl);
    }
}
