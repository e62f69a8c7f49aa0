package com.telritix.quabevo.message.pojo;

import java.io.Serializable;

/**
 * 派对消息
 */
public class PointPartyMsg implements Serializable {
}
