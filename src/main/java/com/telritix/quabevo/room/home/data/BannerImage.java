/*
 * Holds one image address string, null until assigned.
 */
package com.telritix.quabevo.room.home.data;

public class BannerImage {
    public String imageUrl;     // 图片地址
}
