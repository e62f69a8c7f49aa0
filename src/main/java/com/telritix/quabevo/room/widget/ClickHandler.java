package com.telritix.quabevo.room.widget;

import android.content.Context;
import android.view.View;

import com.telritix.quabevo.message.pojo.RoomAnchorSkillMsg;

/**
 * The host-skill guide popup under the name the room screen uses (AnchorSkillGuidePop); a tap
 * dismisses it and opens the earn screen.
 */
public class ClickHandler extends AnchorSkillGuidePop {

    public ClickHandler(Context context, RoomAnchorSkillMsg msg) {
        super(context, msg);
    }

    static void handleClick(ClickHandler handler, View view) {
        handler.onEarnNowClick(view);
    }
}
