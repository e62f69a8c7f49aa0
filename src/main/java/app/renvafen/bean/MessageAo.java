/*
 * Serializable message text with user and anchor ids; unlike the Ao classes here, it doesn't
 * extend BaseAo.
 */
package app.renvafen.bean;

import java.io.Serializable;

public class MessageAo implements Serializable {
    public String appId;
    public String userId;
    public String anchorAppId;
    public String anchorUserId;
    public String msg;
}
