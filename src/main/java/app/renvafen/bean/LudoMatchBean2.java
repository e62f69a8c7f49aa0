/*
 * Same uid and game record id as LudoMatchBean, plus an appId.
 */
package app.renvafen.bean;

import java.io.Serializable;

public class LudoMatchBean2 implements Serializable {
    public int uid;
    public String gameRecordId;
    public String appId;

}
