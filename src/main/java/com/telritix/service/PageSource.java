/*
 * Holds string tags naming the screen or flow a user came from, such as games, gifts, chats, shop,
 * calls and robot calls, so screens can pass and compare a source. Every tag is a final constant
 * except payFrom, a mutable static shared by the whole process.
 */
package com.telritix.service;

/**
 * Most FROM_ tags use their own name as the value, while the later tags use other spellings, so
 * compare against the constant rather than a typed literal.
 */
public class PageSource {
    /**
     * 游戏界面
     */
    public static final String FROM_GAME_HOME = "FROM_GAME_HOME";
    /**
     * 礼物界面
     */
    public static final String FROM_GIFT_PAGE = "FROM_GIFT_PAGE";
    /**
     * 私聊界面
     */
    public static final String FROM_GREEY_PAGE = "FROM_GREEY_PAGE";
    /**
     * 个人界面
     */
    public static final String FROM_PERSONAL_PAGE = "FROM_PERSONAL_PAGE";
    /** * 桌游 */
    public static final String FROM_LUDO = "FROM_LUDO";
    /** * 商城 */
    public static final String FROM_SHOP = "FROM_SHOP";
    /** * 消息 */
    public static final String FROM_MESSAGE = "FROM_MESSAGE";
    /** * 派对 */
    public static final String FROM_PARTY = "FROM_PARTY";
    /** * 主界面loading */
    public static final String FROM_LOADING = "FROM_LOADING";
    /** * 游戏 */
    public static final String FROM_GAME = "FROM_GAME";
    /** * 随机拨打 */
    public static final String FROM_RANDOM_CALL = "FROM_RANDOM_CALL";
    /** * 拨打C位机器人 */
    public static final String FROM_C_ROBOT = "FROM_C_ROBOT";
    /** * 拨打普通机器人 */
    public static final String FROM_A_ROBOT = "FROM_A_ROBOT";
    /** * 打私聊电话 */
    public static final String FROM_PRIVATE_CALL = "FROM_PRIVATE_CALL";
    /** * pick界面的随机拨打 */
    public static final String FROM_PICK_CALL = "FROM_PICK_CALL";
    /** * 私聊界面的随机拨打 */
    public static final String FROM_RANDOMMATCH_CALL = "FROM_RANDOMMATCH_CALL";
    /** * 其他来源 */
    public static final String OTHER_SOURCE = "ohter";
    /** * 首页 */
    public static final String SOCIAL_PAGE = "SocialPage";

    /** * socialpage主界面 */
    public static final String HOME_PAGE = "HomePage";

    /** * FreeDialog */
    public static final String FREE_DIALOG = "FreeDialog";
    /** * 随机通话Page */
    public static final String RANDOM_CALL_PAGE = "RandomCall";
    /** *FROM FREE CODE converted data* */
    public static final String FROM_FREE_CODE = "from_free_code";
    /**
     * Starts as an empty string, never null. Any code can overwrite it, and readers see whatever
     * was written last.
     */
    public static String payFrom = "";
}
