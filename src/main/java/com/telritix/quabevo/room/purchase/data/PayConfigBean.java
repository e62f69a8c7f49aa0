package com.telritix.quabevo.room.purchase.data;

import java.io.Serializable;

/**
 * One allowed UPI app from the remote config: its package name (pageName) and icon url.
 */
public class PayConfigBean implements Serializable {
    public String pageName;
    public String url;
}
