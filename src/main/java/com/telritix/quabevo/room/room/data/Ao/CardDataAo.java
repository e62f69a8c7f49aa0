/*
 * Paged request parameters for one user's card data; pageNo and pageSize read 0 when unset.
 */
package com.telritix.quabevo.room.room.data.Ao;

import com.telritix.quabevo.common.user.BaseAo;

public class CardDataAo extends BaseAo {

    public String userId;
    public int pageNo;
    public int pageSize;

}
