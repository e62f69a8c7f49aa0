/*
 * Serializable pairing of a uid with a game record id.
 */
package io.rong.imkit.bean;

import java.io.Serializable;

public class LudoMatchBean implements Serializable {

    public int uid;
    public String gameRecordId;

}
