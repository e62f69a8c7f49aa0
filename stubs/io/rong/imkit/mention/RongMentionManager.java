// Stand-in for the IM SDK kit (io.rong.imkit.mention.RongMentionManager), not served here: collects the
// @-mentions typed into the input bar; the stand-in has no mention input, so a send carries none.
package io.rong.imkit.mention;

import io.rong.imlib.model.MentionedInfo;

public class RongMentionManager {
    private static final RongMentionManager INSTANCE = new RongMentionManager();

    public static RongMentionManager getInstance() {
        return INSTANCE;
    }

    /** The mentions of the message being sent, or null when it mentions no one. */
    public MentionedInfo onSendButtonClick() {
        return null;
    }
}
