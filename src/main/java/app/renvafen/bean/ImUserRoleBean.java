/*
 * Serializable pairing of a numeric id with a role string.
 */
package app.renvafen.bean;

import java.io.Serializable;

public class ImUserRoleBean implements Serializable {
    public int id;
    public String role;
}
