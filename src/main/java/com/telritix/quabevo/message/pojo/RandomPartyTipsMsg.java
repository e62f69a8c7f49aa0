/*
 * Public-field bean holding a tips type code and its display text.
 */
package com.telritix.quabevo.message.pojo;

import java.io.Serializable;

/***
 * tips 消息
 */
public class RandomPartyTipsMsg implements Serializable {

    public int msgType;

    public String text; //tips显示文字
}
