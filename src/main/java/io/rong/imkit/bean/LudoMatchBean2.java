/*
 * The same uid and game record id pair as LudoMatchBean, plus an app id.
 */
package io.rong.imkit.bean;

import java.io.Serializable;

public class LudoMatchBean2 implements Serializable {

    public int uid;
    public String appId;
    public String gameRecordId;

}
