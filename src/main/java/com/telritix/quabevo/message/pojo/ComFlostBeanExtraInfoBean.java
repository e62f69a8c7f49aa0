package com.telritix.quabevo.message.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * Extra details of a floating banner (ComFloatBean.extraInfo): the reward and its barrage texts.
 */
public class ComFlostBeanExtraInfoBean implements Serializable {
    public String reward;
    public int goodsNum;
    public String goodsUrl;
    public String nickname;
    public String barrageImageUrl;
    public String barrageDesc;
    public int styleType;
    public List<String> barrageDescList;
}
