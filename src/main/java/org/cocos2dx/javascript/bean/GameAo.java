package org.cocos2dx.javascript.bean;

import com.telritix.quabevo.common.user.BaseAo;

import java.io.Serializable;

/**
 * Shared parameters for game calls. Integer fields stay null when a call leaves them unset, so
 * zero and absent can be told apart.
 */
public class GameAo extends BaseAo {
    public String userId;
    public Integer type; //匹配类型  1:按金币匹配  2:按等级匹配
    public Integer category; //语言
    public String categorys;
    public Integer playerMode; //小程序进入填1
    public Integer gameType; //0普通游戏 1heart游戏
    public Integer gameMode; //游戏模式
    public Integer gamePeopleNum; //4或者10
    public Integer activityType;
    public Integer entryType;
    public Integer id;
    public Integer gameBehaviorType;//1: 人机, 2: PVP,对战创建和加入都是2
    public Integer invitePlayerType;//匹配类型  1匹配用户,2邀请模式
    public String friendAppId;
    public String friendUserId;
    public Integer times;

    //---人机---
    public Integer uid;//用于java侧区分对应的玩家
    public String token;//声网token会从js侧带过来
    public Integer quitType;//退出方式 0:游戏准备阶段 1: 游戏中主动退出游戏 2: 旁观状态主动退出游戏, 无论当前什么阶段
    public String roomId;//房间号
    public String extra;//直接存js侧过来的一个字符串, 有需要用的再解析

    /**
     * Holds only the voice operation code; its values are listed on opeType.
     */
    public static class ExtraBean implements Serializable {
        public int opeType;//代表语音的操作类型  1: 开麦,-1: 闭麦, 0: 打开免提 , -2: 关闭免提, 2: 观战模式
    }

    /**
     * The bet amount and the id of the bet configuration it came from.
     */
    public Integer betAmount;
    public Integer betAmountConfigId;

    public String targetUserId;
    public String targetAppId;
    public Integer inviteRecordId;

    public Integer gameRecordId;
}
