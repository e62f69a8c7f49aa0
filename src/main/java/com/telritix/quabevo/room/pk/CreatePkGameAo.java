/*
 * Holds the data for creating a PK game: channel, room, duration and user, plus the joined users,
 * each given as an app id and user id pair.
 */
package com.telritix.quabevo.room.pk;

import com.telritix.quabevo.common.user.BaseAo;

import java.io.Serializable;
import java.util.List;

public class CreatePkGameAo extends BaseAo {
    public int channel;
    public String roomId;
    public long durationTime;
    public String userId;
    public List<JoinedUserAo> users;

    public static class JoinedUserAo implements Serializable {
        public String appId;
        public String userId;

        public JoinedUserAo(String appId, String userId) {
            this.appId = appId;
            this.userId = userId;
        }
    }

}
