/*
 * Turns text into lower-case pinyin without tone marks, one char at a time. Each char that
 * pinyin4j can read is replaced by its first reading, any other char is copied as it is, and null
 * gives "".
 */
package com.sytenia.bonedict.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Chinese text to pinyin (lower case, no tones); other characters are kept.
 */
public class PinyinUtils {

    public static String getPinyinOfHanyu(String text) throws BadHanyuPinyinOutputFormatCombination {
        if (text == null) {
            return "";
        }
        // A new format object is built on every call. Lower case together with no tone marks is a
        // combination pinyin4j accepts.
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            // For a char with several readings the array holds all of them, and only index 0 is
            // used. A char with no reading, such as a Latin letter or a digit, gets null and falls
            // through to the else branch.
            String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
            if (pinyin != null && pinyin.length > 0) {
                sb.append(pinyin[0]);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
