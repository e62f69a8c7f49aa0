/*
 * Serializable response holding a single chatPioneer string.
 */
package io.rong.imkit.bean;

import java.io.Serializable;

public class QueryMsgPioneerBean implements Serializable {

    public String chatPioneer;
}
