/*
 * Decodes an OrientationMessage's content string with Gson into the class registered for its
 * msgType. An unregistered msgType returns null, which makes DispatchingActionListener fall back
 * to posting a chat message.
 */
package com.telritix.quabevo.message.parser;

import com.google.gson.Gson;
import com.telritix.quabevo.message.protocol.OrientationMessage;

public class OrientationParser extends MessageParser<OrientationMessage> {

    //只起反序列化作用
    Gson gson = new Gson();

    @Override
    public Object convert(OrientationMessage orientationMessage) {
        return parseOrientation(orientationMessage);
    }

    public Object parseOrientation(OrientationMessage orientationMessage) {
        Class clazz = getClassForCmd(orientationMessage.getMsgType());
        String content = orientationMessage.getContent();
        if (clazz != null) {
            return gson.fromJson(content, clazz);
        }
        return null;
    }

}
