/*
 * Request parameters that report one user's exposure to another app's user, either entering or
 * exiting.
 */
package com.telritix.quabevo.room.room.data.Ao;

import com.telritix.quabevo.common.user.BaseAo;

public class CollectUserPopularAo extends BaseAo {
    public String userId;
    public String beExposureAppId;
    public String beExposureUserId;
    public int behaviorType; //曝光type。1:进入、2:退出

}
