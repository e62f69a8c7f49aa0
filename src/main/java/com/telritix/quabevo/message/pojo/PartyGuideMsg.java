package com.telritix.quabevo.message.pojo;

import java.io.Serializable;

/**
 * 派对引导消息
 */
public class PartyGuideMsg implements Serializable {
}
