/*
 * Chat service reached through the router. It connects with a token, opens a conversation with a
 * user and supplies conversation-list fragments. It also inserts locally built messages such as
 * text, gift, first-recharge and robot-link messages, reports reads and replies, and manages an
 * unread-count observer. An implementation can be fetched with ServiceLocator.getService, which
 * throws if none is registered.
 */
package com.telritix.service.rongim;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.telritix.service.data.ResultCallback;

public interface IRongIMService extends IProvider {
    void connection(String token);
    //进入会话
    void startConversation(Activity context, String userId, String title);
    Fragment getConversationListFragment();
    void setUserInfoProvider(String appKey,String userId,String userName);
    void refreshUserInfo(String userId,String name,String imgSrc);
    void setSecretMsgPioneer(String pioneer,String imgUrl);

    /**
     * 插入全部上线文字
     */
    void insertChatUpTextMessage(String myKey, String myName, String otherKey, String otherName, String topMessageUrl);
    /**
     * 未领取礼物的消息
     * @param userId
     */
    void insertGiftMessage(String userId, String giftId);

    void insertFirstRechargeMessage(String userId);

    /**
     * Makes the private conversation with the user show in the chat list.
     */
    void addConversation(String userId, String appId);

    /**
     * 自己发消息
     * @param userId
     * @param content
     */
    void insertTextMessage(boolean minMsg,String userId, String content);

    /**
     * 靠近用户
     */
    void insertRobotLinkMessage(boolean isAnchor, String robotKey, int linkId);


    /**
     * 查询当前用户在不在Ludo
     * */
    void queryUsersInLudoByUserId(String uid,String messageId);

    void clear();

    /**
     * 通知新消息回复
     */
    void  notifyAnchorReply(boolean isSend,String contentSr, String contentNum,int viewId,ResultCallback callback);

    /**
     * 通知信息已读
     */
    void userReadAngleMessage(String uid,String messageIndex,String gameType);

    Fragment getShortConversationFragment();
    /**
     * Adds an observer of the unread message count. removeUnReadMessageCountChangedObserver is its
     * counterpart.
     */
    void addUnReadMessageCountChangedObserver();
    void removeUnReadMessageCountChangedObserver();

    void notifyDataChange();
 }
