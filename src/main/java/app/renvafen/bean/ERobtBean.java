/*
 * Serializable message id and content whose type reads -1 until something assigns it.
 */
package app.renvafen.bean;

import java.io.Serializable;

public class ERobtBean implements Serializable {
    public String msgId;
    public String content;
    public int type = -1;
}
