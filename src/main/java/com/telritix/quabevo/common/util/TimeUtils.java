/*
 * Turns millisecond timestamps, millisecond durations and second counts into short display strings
 * such as "01:02:05", "1d 05h", "2mins" and "01m05s". Some methods measure against
 * System.currentTimeMillis(): either the time elapsed since a past instant or the time left until
 * a future one. The rest format the value they are given.
 */
package com.telritix.quabevo.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    public static String formatTimeSince(long time){
        StringBuffer timeText = new StringBuffer();
        long now = System.currentTimeMillis();
        // Gives the whole seconds elapsed since time: an instant 3725000 ms ago gives 3725 s,
        // which splits into 1 h, 2 min and 5 s and prints as "01:02:05".
        time = (now - time) / 1000;

        int h = (int) (time / (3600));
        time -= h * 3600;
        // The hour field and its colon appear only once at least one hour has passed, so 65 s
        // prints "01:05".
        if (h > 0) {
            if (h < 10)
                timeText.append("0");
            timeText.append(h);
            timeText.append(":");
        }

        int m = (int) (time / (60));
        time -= m * 60;
        if (m > 0) {
            if (m < 10)
                timeText.append("0");

            timeText.append(m);
            timeText.append(":");
        } else {
            timeText.append("00:");
        }

        long s = time;
        if (s > 0) {
            if (s < 10)
                timeText.append("0");

            timeText.append(s);
        }else {
            timeText.append("00");
        }

        return timeText.toString();
    }

    /**
     * format time
     */
    public static String formatDuration(long duration) {
        StringBuffer timeText = new StringBuffer();
        // Same layout as formatTimeSince but applied to a length in milliseconds, so 125000 ms
        // gives "02:05" and 0 gives "00:00".
        long time = duration / 1000;

        int h = (int) (time / (3600));
        time -= h * 3600;
        if (h > 0) {
            if (h < 10)
                timeText.append("0");
            timeText.append(h);
            timeText.append(":");
        }

        int m = (int) (time / (60));
        time -= m * 60;
        if (m > 0) {
            if (m < 10)
                timeText.append("0");

            timeText.append(m);
            timeText.append(":");
        } else {
            timeText.append("00:");
        }

        long s = time;
        if (s > 0) {
            if (s < 10)
                timeText.append("0");

            timeText.append(s);
        }else {
            timeText.append("00");
        }

        return timeText.toString();
    }

    /**
     * 传时间截,计算相差多少天。
     */
    public static String formatRemainingDaysHours(long time){
        StringBuffer timeText = new StringBuffer();
        time = (time - System.currentTimeMillis()) / 1000;

        // Whole days are truncated toward zero; for example, 104400 s left gives day 1 and hour 5,
        // printed "1d 05h".
        int day = (int) (time / 3600 / 24);

        timeText.append(day);
        timeText.append("d ");

        int hour = (int) ((time - (day * 3600 * 24)) / 3600);

        // With zero leftover hours only the day part and its trailing space remain, for example
        // "2d ".
        if (hour > 0) {
            if (hour < 10)
                timeText.append("0");
            timeText.append(hour).append("h");
        }
        return timeText.toString();
    }

    public static String formatRemainingDays(long endTime){
        long time = (endTime - System.currentTimeMillis()) / 1000;
        long itme = time / 3600 / 24;
        return new StringBuffer().append((int)itme).toString();
    }

    /**
     * format time
     */
    public static String formatClockSeconds(long time) {
        // time is in seconds here, so 3725 gives "01:02:05" and 125 gives "02:05".
        long hour = time / (3600);
        long minute = (time % 3600) / 60;
        long second = (time % 3600) % 60;

        if (hour > 0) {
            return twoDigits(hour) + ":" + twoDigits(minute) + ":" + twoDigits(second);
        } else {
            return twoDigits(minute) + ":" + twoDigits(second);
        }
    }


    public static String formatClockMillis(long millis){
        // 毫秒到秒
        millis /= 1000;
        long hour = millis / (3600);
        long minute = (millis % 3600) / 60;
        long second = (millis % 3600) % 60;

        if (hour > 0) {
            return twoDigits(hour) + ":" + twoDigits(minute) + ":" + twoDigits(second);
        } else {
            return twoDigits(minute) + ":" + twoDigits(second);
        }
    }

    /**
     * format time
     */
    public static String formatMinutes(long duration) {
        long time = duration / 1000;
        long minute = time / 60;
        // Under one minute the seconds are shown, so 45000 ms gives "45s"; otherwise whole minutes
        // are shown, so 90000 ms gives "1min" and 150000 ms gives "2mins".
        if(minute < 1){
            return time + "s";
        }else{
            return minute + (minute == 1 ? "min":"mins");
        }
    }


    /**
     * 秒 转换成 分钟
     */
    public static String formatSecondsOrMinutes(long seconds){
        // Same rule as formatMinutes with the input already in seconds, so 59 gives "59s" and 120
        // gives "2mins".
        long minute = seconds/60;
        if(minute < 1){
            return  seconds +"s";
        }else {
            return minute + (minute == 1 ? "min":"mins");
        }
    }

    /**
     * 格式化 00h00m00s
     * @param duration 毫秒
     */
    public static String formatHmsDuration(long duration){
        long time = duration / 1000;
        long h = time / (3600);
        long m = (time % 3600) / 60;
        long s = (time % 3600) % 60;
        // 3725000 ms gives "01h02m05s"; under an hour the hour field is dropped, so 65000 ms gives
        // "01m05s".
        if (h > 0) {
            return twoDigits(h) + "h" + twoDigits(m) + "m" + twoDigits(s)+"s";
        }else{
            return twoDigits(m) + "m" + twoDigits(s)+"s";
        }
    }

    /**
     * 格式化时分秒
     */
    public static String formatRemainingHms(long endTime){
        long time = (endTime - System.currentTimeMillis()) / 1000;
        long h = time / (3600);
        long m = (time % 3600) / 60;
        long s = (time % 3600) % 60;
        if (h > 0) {
            return twoDigits(h) + "h" + twoDigits(m) + "m" + twoDigits(s)+"s";
        }else{
            return twoDigits(m) + "m" + twoDigits(s)+"s";
        }
    }

    /**
     * 剩余天数， 不足一个默认1
     */
    public static String formatRemainingDaysOrOne(long endTime){
        // endTime itself is divided by the milliseconds in a day, so 172800000 gives "2" and any
        // value below 86400000 gives "1".
        long days = endTime/1000/(60*60*24);
        return days == 0 ? "1" : String.valueOf(days);
    }


    private static String twoDigits(long n) {
        // Pads the single digits 0 to 9 with a leading zero; 10 and above, and negative values,
        // are printed as they are.
        return (n >= 0 && n < 10) ? "0" + n : n + "";
    }

    public static String getTodayDate(){
        String time;

        SimpleDateFormat sdf;

        // A new formatter is built on each call, since SimpleDateFormat instances are not meant to
        // be shared across threads; the date follows the device's default time zone.
        sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);


        Date date = new Date();

        time = sdf.format(date);

        return time;
    }
}
