package com.telritix.quabevo.common.voice_record;

/**
 * 获得录音文件的时长
 */

public interface DurationListener {
    // 获取录音时长
    void onDuration(long duration);
}
