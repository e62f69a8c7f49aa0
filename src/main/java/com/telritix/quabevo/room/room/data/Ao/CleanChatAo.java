/*
 * Request parameters naming a user and a nullable numeric room id.
 */
package com.telritix.quabevo.room.room.data.Ao;

import com.telritix.quabevo.common.user.BaseAo;

public class CleanChatAo extends BaseAo {

    public String userId;
    public Integer roomId;
}
