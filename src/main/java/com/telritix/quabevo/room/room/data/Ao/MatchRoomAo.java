package com.telritix.quabevo.room.room.data.Ao;

import com.telritix.quabevo.common.user.BaseAo;

/**
 * uid    number    是 后台分配uid
 * userId    string    否    用户id，用于统计
 * roomType    number    否    房间类型 1-视频直播 2-音频直播，默认1
 * mode    number    否    模式 0-新模式，1-旧模式，默认新模式
 * roomId    string    否    房间唯一标识字符串
 * isFirstTime    number    否    默认0, 是否是第一次外显(1:是第一次外显 0：不是第一次外显)
 */
public class MatchRoomAo extends BaseAo {
    public String userId;
    public String roomId;
    /**
     * Defaults follow the header: video room, new mode, not first display. uid stays null.
     */
    public Integer roomType = 1;
    public Integer uid;
    public Integer mode = 0;
    public Integer isFirstTime = 0;
}
