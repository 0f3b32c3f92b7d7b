package com.sytenia.bonedict.ui.user.CustomContactsList.cn;

import java.io.Serializable;

/**
 * An item with the pinyin of its text: firstChar is the upper-case initial ('A'..'Z', or '#' when
 * the text does not start with a letter or a Chinese character). Sorting puts '#' last and orders
 * the rest by pinyin, so each initial forms one contiguous block.
 */
public class CNPinyin<T extends CN> implements Comparable<CNPinyin<T>>, Serializable {

    public final T data;
    final String pinyin;
    final char firstChar;

    CNPinyin(T data, String pinyin) {
        this.data = data;
        this.pinyin = pinyin;
        char c = pinyin.isEmpty() ? '#' : Character.toUpperCase(pinyin.charAt(0));
        this.firstChar = (c >= 'A' && c <= 'Z') ? c : '#';
    }

    public char getFirstChar() {
        return firstChar;
    }

    @Override
    public int compareTo(CNPinyin<T> other) {
        if (firstChar != other.firstChar) {
            if (firstChar == '#') {
                return 1;
            }
            if (other.firstChar == '#') {
                return -1;
            }
            return firstChar < other.firstChar ? -1 : 1;
        }
        return pinyin.compareToIgnoreCase(other.pinyin);
    }
}
