/*
 * Supplies the receivers for a message class; the dispatcher skips a provider whose valid returns
 * false.
 */
package com.telritix.quabevo.message.parser;

import com.telritix.quabevo.message.api.MessageReceiver;

import java.util.List;

/**
 * api 级别提供商
 * 上层用户api需要响应网络socket事件，所以需要实现这个接口
 */

public interface Provider {
    List<MessageReceiver> getReceivers(Class o);

    boolean valid();
}
