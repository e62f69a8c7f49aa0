package com.telritix.service.rongim;

/**
 * The type codes are non-final statics, so they cannot be switch case labels.
 */
public class RongImMessageType {

    // C位房间入口
    public static String TYPE_1 = "1";// 连线 送礼

    // C位房间入口
    public static String TYPE_2 = "2";// 连线引擎

    public static String TYPE_3 = "3";// 全部上新不匹配机器人

    // 私聊入口
    public static String TYPE_4 = "4";// 查看连线 引擎不做处理



}
