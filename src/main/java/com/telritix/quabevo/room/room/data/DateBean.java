/*
 * Plain holder for a year, a month, a day and an integer times value.
 */
package com.telritix.quabevo.room.room.data;

public class DateBean {

    public int times;
    public int year;
    public int month;
    public int day;
}
