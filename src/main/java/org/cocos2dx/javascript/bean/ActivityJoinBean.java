/*
 * Serializable result of joining an activity: a list of received awards plus a countDown value,
 * with both classes overriding toString to print their fields for logging.
 */
package org.cocos2dx.javascript.bean;

import java.io.Serializable;
import java.util.List;

public class ActivityJoinBean implements Serializable {
    public List<ReceivedAwardsBean> receivedAwards;
    public long countDown;

    public static class ReceivedAwardsBean implements Serializable {
        public int goodsId;
        public int goodsNum;
        public int goodsType;

        @Override
        public String toString() {
            // goodsUrl is declared below this method but is still printed, because field order
            // within a Java class does not matter.
            return "ReceivedAwardsBean{" +
                    "goodsId=" + goodsId +
                    ", goodsNum=" + goodsNum +
                    ", goodsType=" + goodsType +
                    ", goodsUrl='" + goodsUrl + '\'' +
                    '}';
        }

        public String goodsUrl;
    }

    @Override
    public String toString() {
        return "ActivityJoinBean{" +
                "receivedAwards=" + receivedAwards +
                ", countDown=" + countDown +
                '}';
    }
}
