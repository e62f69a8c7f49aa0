/*
 * Holds a single image URL string for the home data layer.
 */
package com.telritix.quabevo.room.home.data;

public class ImageBean {
    public String imageUrl;
}
