/*
 * Base for parsers that turn raw socket data of type T into message objects and hand them to the
 * held dispatcher.
 */
package com.telritix.quabevo.message.parser;

import com.telritix.quabevo.message.dispatcher.BaseDispatcher;
import com.viva.live.up.socket.core.pojo.OriginalData;

/**
 * 解析协议得到对应消息对象
 * 1 只是分发到对应的派发者
 * 2 派发器进行不同的类型消息的处理
 */

public abstract class BaseParser<T extends OriginalData> {
    protected BaseDispatcher receiver;

    public BaseParser(BaseDispatcher receiver) {
        this.receiver = receiver;
    }

    protected abstract void handleData(T s);


}
