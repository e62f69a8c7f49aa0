package io.rong.imkit.custommessage;

/**
 * The extra JSON of a RobotLinkMsg (a secret chat request), read with Gson.
 */
public class RobotLinkBean {
    public String angleUserId;
    public int age;
    public int gender;
    public String nickName;
    public String headImg;
    public String message;
    public int robotType;
}
