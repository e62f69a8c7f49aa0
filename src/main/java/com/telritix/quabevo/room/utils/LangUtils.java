/*
 * Maps language tags to names in their own scripts, says which tags are allowed, and builds a list
 * of language entries with a selected flag for each.
 */
package com.telritix.quabevo.room.utils;

import android.text.TextUtils;

import com.telritix.quabevo.room.room.data.LangBean;

import java.util.ArrayList;
import java.util.List;

public class LangUtils {
	public static String getLanguageDisplayName(String languageTag) {
		// Unknown tags and empty input both return "", so callers cannot tell them apart.
		if (TextUtils.isEmpty(languageTag)) {
			return "";
		}
		switch (languageTag) {
			case "ar":
				return "عربى";
			case "tr":
				return "Türk";
			case "hi":
				return "हिंदी";
			case "ta":
				return "தமிழ்";
			case "te":
				return "తెలుగు";
			case "ml":
				return "മലയാളം";
			case "ur":
				return "پاکستان";
			case "bn":
				return "বাংলা";
		}

		return "";
	}

	public static boolean isLanguageAllowed(String languageTag) {
		// TextUtils.equals accepts null, so null and every tag other than ar and tr count as
		// allowed.
		return !TextUtils.equals(languageTag, "ar")
				&& !TextUtils.equals(languageTag, "tr");
	}

	public static List<LangBean> buildLanguageList(boolean isOversea, String languageTag) {
		List<LangBean> list = new ArrayList<>();
		// ar and tr are added only when not oversea; otherwise the fixed order is ar, hi, ta, te,
		// ml, tr, ur, bn.
		if (!isOversea) {
			// Selection uses contains, so a combined value such as "hi,ta" marks both entries and
			// a null tag marks none.
			list.add(new LangBean(languageTag != null && languageTag.contains("ar"), "ar"));
		}
		list.add(new LangBean(languageTag != null && languageTag.contains("hi"), "hi"));
		list.add(new LangBean(languageTag != null && languageTag.contains("ta"), "ta"));
		list.add(new LangBean(languageTag != null && languageTag.contains("te"), "te"));
		list.add(new LangBean(languageTag != null && languageTag.contains("ml"), "ml"));
		if (!isOversea) {
			list.add(new LangBean(languageTag != null && languageTag.contains("tr"), "tr"));
		}
		list.add(new LangBean(languageTag != null && languageTag.contains("ur"), "ur"));
		list.add(new LangBean(languageTag != null && languageTag.contains("bn"), "bn"));
		return list;
	}
}
