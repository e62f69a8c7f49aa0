/*
 * Serializable item holding a message id, content and a type that defaults to -1.
 */
package io.rong.imkit.bean;

import java.io.Serializable;

public class ERobtBean implements Serializable {
    /**
     * 1:表示决策点；2:已参与；3:可参与；4:无需参与
     */
    public int type=-1;
    public String msgId;
    public String content;

}
