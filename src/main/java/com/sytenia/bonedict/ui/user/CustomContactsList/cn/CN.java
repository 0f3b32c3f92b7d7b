package com.sytenia.bonedict.ui.user.CustomContactsList.cn;

/**
 * An item that can be sorted and indexed by the pinyin of its Chinese text.
 */
public interface CN {
    String chinese();
}
