/*
 * Serializable list of guide settings, each pairing a category with a delay time; GuideConfigItem
 * is a non-static inner class.
 */
package com.telritix.quabevo.room.mine.data;

import java.io.Serializable;
import java.util.List;

/**
 * category: 分类
 * delayTime: 延迟时间
 */
public class GuideConfigBean implements Serializable {

    public List<GuideConfigItem> configs;

    public class GuideConfigItem {

        public int category;
        public long delayTime;

    }
}
