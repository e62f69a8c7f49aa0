// Stand-in for the IM SDK (io.rong.imlib.model.MentionedInfo), not served here: the users an outgoing
// message mentions (none here: the stand-in has no @-mention input).
package io.rong.imlib.model;

public class MentionedInfo {
}
