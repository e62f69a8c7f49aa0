/*
 * Serializable event payload whose KEY holds one of the static code strings and whose map carries
 * string parameters. The codes are not final.
 */
package com.telritix.service.data;

import java.io.Serializable;
import java.util.HashMap;

public class EventBusBaseData  implements Serializable{

    public static String LINKEVENT = "1";//清除页面切后台栈
    public static String IMNUMCHANGE = "2";
    public static String RobotLinkInsertMessage = "3";
    public static String RefreshMsgItem = "11";//刷新的消息Item
    public static String SpecialEffectGift = "8";//特效礼物


    public String KEY;
    public HashMap<String,String> map;

}
