package com.telritix.quabevo.message.pojo;

import java.io.Serializable;

/**
 * This user's role changed: the new role string, and whether it made them an anchor or a family member.
 */
public class UserRoleChange implements Serializable {
    public String newRole;
    boolean anchor;
    boolean family;

    public boolean isAnchor() {
        return anchor;
    }

    public boolean isFamily() {
        return family;
    }
}
