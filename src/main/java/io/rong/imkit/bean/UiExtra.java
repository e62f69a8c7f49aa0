/*
 * Serializable record of a noble level and a bubble URL; toString prints only nobleLevel, not
 * bubbleUrl.
 */
package io.rong.imkit.bean;

import java.io.Serializable;

public class UiExtra implements Serializable {
    public int nobleLevel;
    public String bubbleUrl;

    @Override
    public String toString() {
        return "UiExtra{" +
                "nobleLevel=" + nobleLevel +
                '}';
    }
}
