package com.telritix.quabevo.common.details;

import com.telritix.quabevo.common.user.BaseAo;

/**
 * Request of the signed-in user's room earnings (today, or the details of the month).
 */
public class DetailsAo extends BaseAo {
    public String userId;
}
