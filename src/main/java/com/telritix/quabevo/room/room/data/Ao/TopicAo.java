package com.telritix.quabevo.room.room.data.Ao;

import com.telritix.quabevo.common.user.BaseAo;

public class TopicAo extends BaseAo {
    public String userId;
    public String roomId;
    public String topicId; // 话题id
    /**
     * operType is primitive, so an unset operation reads as 0.
     */
    public int operType; // 操作类型 1:投票 2:批评 3:点赞
    public long uid;
    public String lang;
    public Integer tagLevel; /** 层级 1-1级标签 2-2级标签 */
}
