package com.telritix.service.room;

import java.io.Serializable;

/**
 * A coin product of the store as the server lists it: store id (configId), price, coins given
 * (itemCount, before the discount itemOrigCount) and the channel it is sold through.
 */
public class LiveProductItem implements Serializable {
    private String configId;
    private String name;
    private String title;
    private double price;
    private int itemCount;
    private int itemOrigCount;
    private int discount;
    private int itemType;
    private String channel;
    public int type;
    public int activityType;
    public String hotUrl;

    public String getConfigId() {
        return configId;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public double getPrice() {
        return price;
    }

    public int getItemCount() {
        return itemCount;
    }

    public int getItemOrigCount() {
        return itemOrigCount;
    }

    public int getDiscount() {
        return discount;
    }

    public int getItemType() {
        return itemType;
    }

    public String getChannel() {
        return channel;
    }
}
