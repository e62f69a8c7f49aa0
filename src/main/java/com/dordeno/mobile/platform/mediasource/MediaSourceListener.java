package com.dordeno.mobile.platform.mediasource;

import java.util.HashMap;

/**
 * sourceType is one of the SourceType constants.
 */
public interface MediaSourceListener {
    /**
     * @param sourceType 数据来源类型
     */
    void onTodo(int sourceType, TodoInfo todoInfo);

    void onData(MediaSourceParams params);

    void onCustomEvent(String event, HashMap<String, String> params);
}
