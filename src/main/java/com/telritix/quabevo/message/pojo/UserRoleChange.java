package com.telritix.quabevo.message.pojo;

import java.io.Serializable;

/**
 * This user's role changed: the role code gained, and whether it made them an anchor or a family
 * member.
 */
public class UserRoleChange implements Serializable {
    public int newRole;
    boolean anchor;
    boolean family;

    public boolean isAnchor() {
        return anchor;
    }

    public boolean isFamily() {
        return family;
    }
}
