/*
 * Adds a category string and two user identifiers to the BaseAo fields.
 */
package com.telritix.quabevo.room.purchase.data;

import com.telritix.quabevo.common.user.BaseAo;

public class AllAccountAo extends BaseAo {
    public String category;
    public String userId;
    public String uid;


}
