package com.telritix.quabevo.room.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Preference keys built at run time.
 */
public class SpKeys {

	/**
	 * Counts the coins push dialogs shown; the key changes at local midnight, so the count starts
	 * over each calendar day.
	 */
	public static String getCoinsPushCountKey() {
		return  "CoinsPushFemaleDialog-" + new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
	}
}
