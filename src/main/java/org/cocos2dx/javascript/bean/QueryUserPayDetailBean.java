/*
 * Serializable result holding one payFlag boolean, which is false until set.
 */
package org.cocos2dx.javascript.bean;

import java.io.Serializable;

public class QueryUserPayDetailBean implements Serializable {

    /**
     * payFlag : true
     */

    public boolean payFlag;
}
