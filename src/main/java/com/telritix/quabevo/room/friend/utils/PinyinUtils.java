/*
 * Converts text with the pinyin4j library into full lowercase pinyin without tones or into a
 * string of pinyin initials, and folds full-width characters to half-width. Each method is static
 * and independent, and the two pinyin methods build a fresh output format on every call.
 */
package com.telritix.quabevo.room.friend.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinUtils {

    // 汉字转拼音，其他字符不变
    public static String toPinyin(String str) {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        // The input is trimmed first, so leading and trailing spaces are dropped, and a null input
        // throws here.
        char[] chars = str.trim().toCharArray();
        String pinyin = "";
        try {
            for (char c : chars) {
                // Only characters in the range 4E00–9FA5 are converted; when pinyin4j returns
                // several readings for a character, the first one is kept, and with WITH_V set ü
                // comes out as v.
                if (Character.toString(c).matches("[\\u4E00-\\u9FA5]+")) { //正则表达式匹配汉字
                    pinyin += PinyinHelper.toHanyuPinyinStringArray(c, format)[0];
                } else {  //记录非汉字
                    pinyin += Character.toString(c);
                }
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            e.printStackTrace();
        }

        return pinyin;

    }

    /**
     * 将字符串中的非ASCII字符转化为拼音首字母,其他字符不变
     * <p>
     * 最后去掉所有非单词字符
     */
    public static String toPinyinInitials(String inputString) {
        StringBuffer buffer = new StringBuffer();

        char[] input = inputString.toCharArray();
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        for (char curchar : input) {

            // Characters above 128 are looked up and add only the first letter of their first
            // reading; a character with no reading (a null result) adds nothing.
            if (curchar > 128) {

                try {

                    String[] temp = PinyinHelper.toHanyuPinyinStringArray(curchar, format);

                    if (temp != null) {
                        buffer.append(temp[0].charAt(0));
                    }
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    e.printStackTrace();
                }

            } else {


                buffer.append(curchar);
            }
        }



        // Removing every non-word character strips spaces, punctuation and anything outside
        // [A-Za-z0-9_], so an input such as "a b!" becomes "ab".
        return buffer.toString().replaceAll("\\W", "").trim();
    }

    /**
     * 全角转半角
     *
     * @param input String.
     * @return 半角字符串.
     */
    public static String toHalfWidth(String input) {

        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 12288) {//全角空格
                c[i] = (char) 32;
            } else if (c[i] > 65280 && c[i] < 65375) {
                c[i] = (char) (c[i] - 65248);
            }
        }
        return new String(c);
    }
}
