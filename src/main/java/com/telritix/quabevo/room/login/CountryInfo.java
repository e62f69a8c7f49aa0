/*
 * Plain holder pairing a country name with a code string, both public and set by the constructor.
 */
package com.telritix.quabevo.room.login;

public class CountryInfo {

    public CountryInfo(String country, String code) {
        this.country = country;
        this.code = code;
    }

    public String country;

    public String code;
}
