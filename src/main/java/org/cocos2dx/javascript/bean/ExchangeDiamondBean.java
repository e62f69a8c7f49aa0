/*
 * Serializable pair of diamonds and gold amounts, held as public ints.
 */
package org.cocos2dx.javascript.bean;

import java.io.Serializable;

public class ExchangeDiamondBean implements Serializable {
    public int diamonds;
    public int gold;
}
