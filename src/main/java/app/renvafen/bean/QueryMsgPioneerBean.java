/*
 * Serializable holder for a single chatPioneer string.
 */
package app.renvafen.bean;

import java.io.Serializable;

public class QueryMsgPioneerBean implements Serializable {
    public String chatPioneer;
}
