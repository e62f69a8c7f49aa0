/*
 * Serializable pair of an int uid and a game record id string.
 */
package app.renvafen.bean;

import java.io.Serializable;

public class LudoMatchBean implements Serializable {
    public int uid;
    public String gameRecordId;

}
