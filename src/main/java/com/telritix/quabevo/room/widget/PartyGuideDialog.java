/*
 * Builds a two-button invitation dialog whose start button depends on the mode: mode 2 opens a
 * Ludo game using the message's category, and any other mode starts a party room match.
 */
package com.telritix.quabevo.room.widget;

import android.app.Activity;

import com.telritix.quabevo.message.pojo.PointLudoMsg;
import com.telritix.quabevo.room.R;
import com.telritix.service.locator.ServiceLocator;
import com.telritix.service.room.RoomService;

import org.cocos2dx.javascript.ludo.LudoObject;

/**
 * Server-pushed invitation: mode 1 asks the user to join the party match, mode 2 to start a Ludo
 * game in the mode the message names.
 */
public class PartyGuideDialog extends QuabevoDialog {

    public PartyGuideDialog(final Activity activity, int mode, final PointLudoMsg msg) {
        super(activity);
        // Back can close the dialog, as well as the cancel button.
        setCancelable(true);
        // Only 2 selects the Ludo variant; every other mode value falls through to the party
        // match.
        if (mode == 2) {
            setDescriptionRes(R.string.str_ludo_guide);
            setStartButton(R.string.str_play, new StartButtonListener() {
                @Override
                public void onClick() {
                    dismiss();
                    // A null message still starts a game, with category 0.
                    LudoObject.Companion.openClassiciLudo(activity, true, 0, msg != null ? msg.category : 0, 0);
                }
            });
        } else {
            setDescriptionRes(R.string.str_everybody_is_at_party_go_with_them);
            setStartButton(R.string.str_join, new StartButtonListener() {
                @Override
                public void onClick() {
                    dismiss();
                    ServiceLocator.getService(RoomService.class).matchRoom(activity, 0, null, "match");
                }
            });
        }
        // Cancel only closes the dialog and launches nothing.
        setEndButton(R.string.str_cancel, new EndButtonListener() {
            @Override
            public void onClick() {
                dismiss();
            }
        });
    }
}
