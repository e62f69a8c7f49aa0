package com.telritix.quabevo.common.user;

import java.io.Serializable;

/**
 * Base of every request payload ("Ao") that goes into {@link BusinessAo#business}.
 */
public class BaseAo implements Serializable {
    public String userId;
}
