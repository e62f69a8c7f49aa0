/*
 * Turns a PushMessage's content string into an instance of the class registered for its msgType,
 * using Gson. With no class registered it returns null, and DispatchingActionListener then posts
 * its chat fallback instead of dispatching.
 */
package com.telritix.quabevo.message.parser;

import com.google.gson.Gson;
import com.telritix.quabevo.message.pojo.PushMessage;

/**
 * 收到push Message
 */

public class PushParser extends MessageParser<PushMessage> {

    //只起反序列化作用
    Gson gson = new Gson();

    @Override
    public Object convert(PushMessage pushMessage) {
        return parsePush(pushMessage);
    }

    public Object parsePush(PushMessage pushMessage) {
        Class clazz = getClassForCmd(pushMessage.getMsgType());
        String content = pushMessage.getContent();
        if (clazz != null) {
            return gson.fromJson(content, clazz);
        }
        return null;
    }
}
