/*
 * Message request with user and anchor ids, app ids and text.
 */
package io.rong.imkit.bean;

public class MessageAo {
    public String userId;
public String anchorUserId;
public String msg;
public String appId;
public String anchorAppId;
}
