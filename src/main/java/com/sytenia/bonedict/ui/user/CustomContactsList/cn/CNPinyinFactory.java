/*
 * Turns CN items into CNPinyin entries by transliterating each item's text into one upper-case
 * string. CNPinyin then takes its initial and sort order from that string. Han characters become
 * their toneless pinyin through pinyin4j, and every other character is kept as it is, upper-cased.
 */
package com.sytenia.bonedict.ui.user.CustomContactsList.cn;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds CNPinyin entries: each Chinese character of an item's text becomes its pinyin (first
 * reading, no tone), other characters are kept as they are.
 */
public final class CNPinyinFactory {

    /**
     * One shared format, configured once in the static block: upper case with no tone marks.
     * Pinyin and the upper-cased non-Han characters therefore share one case when compared.
     */
    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    private CNPinyinFactory() {
    }

    public static <T extends CN> ArrayList<CNPinyin<T>> createCNPinyinList(List<T> list) {
        ArrayList<CNPinyin<T>> result = new ArrayList<>();
        // A null input gives an empty list rather than null, so callers can iterate without a
        // check.
        if (list == null) {
            return result;
        }
        for (T item : list) {
            result.add(createCNPinyin(item));
        }
        return result;
    }

    public static <T extends CN> CNPinyin<T> createCNPinyin(T item) {
        String text = item.chinese();
        // Null text becomes empty, and surrounding spaces are trimmed so a name with leading
        // spaces still indexes by its first real character.
        return new CNPinyin<>(item, toPinyin(text == null ? "" : text.trim()));
    }

    static String toPinyin(String text) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            String[] readings = null;
            // Only Han characters go to pinyin4j. Example: "张a1" becomes "ZHANG" + "A" + "1" =
            // "ZHANGA1".
            if (Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN) {
                try {
                    readings = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    // A format error is treated like a character with no reading, so the character
                    // itself is appended.
                    readings = null;
                }
            }
            if (readings != null && readings.length > 0) {
                // For characters with several readings, only the first listed one is used.
                sb.append(readings[0]);
            } else {
                sb.append(Character.toUpperCase(c));
            }
        }
        return sb.toString();
    }
}
