package com.telritix.quabevo.common.user;

import java.io.Serializable;

/**
 * Base of every request payload ("Ao") that goes into {@link BusinessAo#business}.
 * <p>
 * Its userId and appId are transient: most payloads declare their own userId/appId (which is what
 * is sent), and JSON may not hold two fields of one name. The caller's identity always travels in
 * {@link BusinessAo#userAuth}; a payload that must send these fields declares them itself.
 */
public class BaseAo implements Serializable {
    public transient String userId;
    public transient String appId;
}
