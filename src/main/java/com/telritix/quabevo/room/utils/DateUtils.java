/*
 * Converts between date-only and date-time strings and builds clock labels and a per-day key.
 * Every method creates its own SimpleDateFormat, so no formatter state is shared between threads.
 * Blank or unparseable input yields an empty string rather than an exception.
 */
package com.telritix.quabevo.room.utils;

import android.text.TextUtils;

import com.telritix.quabevo.common.user.AppConfig;
import com.telritix.quabevo.room.R;
import com.dynamicload.framework.context.AppContextHolder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {
    public static String toDateString(String dateTime) {
        if (TextUtils.isEmpty(dateTime))
            return "";
		// A fixed locale keeps parsing and digits independent of the device language; input not in
		// yyyy-MM-dd HH:mm:ss form fails to parse and gives "", and the time part is dropped on
		// output.
		SimpleDateFormat sf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        Date date = null;
        try {
            date = sf1.parse(dateTime);
        } catch (ParseException ignored) {
            ignored.printStackTrace();
        }
        if (date == null)
            return "";

        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        return sf.format(date);
    }

    public static String toDateTimeString(String date) {
        if (TextUtils.isEmpty(date))
            return "";
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Date parseDate = null;
        try {
            parseDate = sf.parse(date);
        } catch (ParseException ignored) {
            ignored.printStackTrace();
        }
        if (parseDate == null)
            return "";

        // The parsed value carries no time, so the result ends in 00:00:00.
        SimpleDateFormat sf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        return sf1.format(parseDate);
    }


    /**
     * 更新时间，按地区使用 GMT+5:30 或 GMT+3
     */
    public static String getUpdateTimeText() {
        // The appended zone text matches the zone set on the formatter, giving output such as
        // 14:05(GMT+3) inside the localized update-time string.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		if (AppConfig.isIndiaApp()){
			sdf.setTimeZone(TimeZone.getTimeZone("GMT+5:30"));
			return AppContextHolder.getContext().getString(R.string.str_update_time_s, sdf.format(new Date())+"(GMT+5:30)");
		}else {
			sdf.setTimeZone(TimeZone.getTimeZone("GMT+3"));
			return AppContextHolder.getContext().getString(R.string.str_update_time_s, sdf.format(new Date())+"(GMT+3)");
		}
    }

    public static String formatDate(long date) {
        // No zone or locale is set, so the day comes from the device's default zone for the given
        // epoch milliseconds.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Long(date));
    }

    public static String getGmtTimeHourMinute() {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        // Always India time, whatever AppConfig reports, unlike getUpdateTimeText.
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+5:30"));
        return sdf.format(new Date());
    }

	public static String getBonusShowKey() {
		// The key changes at midnight in the device's default zone, so a flag stored under it
		// resets once a day.
		return  "bonus-show-" + new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
	}
}
