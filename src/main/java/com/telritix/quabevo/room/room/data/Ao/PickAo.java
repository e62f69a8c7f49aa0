/*
 * Request parameters naming a sender, a target user, a room, its anchor and channel, and a gift by
 * numeric id.
 */
package com.telritix.quabevo.room.room.data.Ao;

import com.telritix.quabevo.common.user.BaseAo;

//权益Ao
public class PickAo extends BaseAo {
     public String userId ;
     public String targetUserId;
     public String targetAppId;
     public String roomId; /*房间id*/
     public String anchorUserId;/*主播id*/
     public String cname;       /*频道id*/
     public String anchorAppId;/*主播appId*/
     public long giftId;

}
