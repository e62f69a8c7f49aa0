/*
 * Serializable country record; Gson fills country from either a country or a countryName key, and
 * the other fields from keys matching their names.
 */
package com.telritix.quabevo.room.login;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CountryBean implements Serializable {
    @SerializedName(value = "country", alternate = {"countryName"})
    public String country;//国家名称
    public String countryCode;//区号
    public String countryImg;//图标
    public String countryIso;//国家简写
}
