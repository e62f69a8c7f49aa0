/*
 * Records one removal from a seat or room. It holds the removed user's and the remover's app and
 * user ids, a reason text, an int result, a kick type and a message type. The fields are private,
 * with plain accessors that store values unchanged, and toString prints all eight.
 */
package com.telritix.quabevo.message.pojo;

import java.io.Serializable;

public class LudoKickOutMsg implements Serializable {
    private String beKickerAppId;//被踢者AppId
    private String beKickerUserId;//被踢者UserId
    private String content;//被踢原因
    /**
     * Used as a yes/no marker according to its note, but the setter accepts any int, and an unset
     * field reads 0.
     */
    private int kickOutResult;//是否被踢离麦
    /**
     * 0 is also the default for an unset int, so a missing type cannot be told apart from an
     * ordinary user.
     */
    private int kickOutType;//被踢类型，0普通用户，1房主，2管理员
    private String kickerAppId;//实施踢人操作者的AppId
    private String kickerUserId;//实施踢人操作者的UserId
    /**
     * No meaning is given to msgType in this class; it is only stored and printed.
     */
    private int msgType;

    public String getBeKickerAppId() {
        return beKickerAppId;
    }

    public void setBeKickerAppId(String beKickerAppId) {
        this.beKickerAppId = beKickerAppId;
    }

    public String getBeKickerUserId() {
        return beKickerUserId;
    }

    public void setBeKickerUserId(String beKickerUserId) {
        this.beKickerUserId = beKickerUserId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Returns the raw int; no value is mapped to true or false here.
     */
    public int getKickOutResult() {
        return kickOutResult;
    }

    public void setKickOutResult(int kickOutResult) {
        this.kickOutResult = kickOutResult;
    }

    public int getKickOutType() {
        return kickOutType;
    }

    public void setKickOutType(int kickOutType) {
        this.kickOutType = kickOutType;
    }

    public String getKickerAppId() {
        return kickerAppId;
    }

    public void setKickerAppId(String kickerAppId) {
        this.kickerAppId = kickerAppId;
    }

    public String getKickerUserId() {
        return kickerUserId;
    }

    public void setKickerUserId(String kickerUserId) {
        this.kickerUserId = kickerUserId;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    /**
     * Prints every field; unset strings appear as 'null' inside quotes.
     */
    @Override
    public String toString() {
        return "LudoKickOutMsg{" +
                "beKickerAppId='" + beKickerAppId + '\'' +
                ", beKickerUserId='" + beKickerUserId + '\'' +
                ", content='" + content + '\'' +
                ", kickOutResult=" + kickOutResult +
                ", kickOutType=" + kickOutType +
                ", kickerAppId='" + kickerAppId + '\'' +
                ", kickerUserId='" + kickerUserId + '\'' +
                ", msgType=" + msgType +
                '}';
    }
}
