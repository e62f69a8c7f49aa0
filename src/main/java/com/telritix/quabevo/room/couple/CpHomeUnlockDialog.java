package com.telritix.quabevo.room.couple;

import android.content.Context;

import com.telritix.quabevo.message.pojo.CpHomeUnlockMessage;

/**
 * The CP-home unlock notice under the name the socket receiver uses: UnlockCpDialog.
 */
public class CpHomeUnlockDialog extends UnlockCpDialog {

    public CpHomeUnlockDialog(Context context, CpHomeUnlockMessage unlockMessage) {
        super(context, unlockMessage);
    }
}
