/*
 * Carries one search keyword, which is set once at construction and only read afterwards.
 */
package com.sytenia.bonedict.ui.home.data;

/**
 * 搜索框搜索word
 */
public class SearchEventMessage {
    private String keyword;

    public String getKeyword() {
        return keyword;
    }

    public SearchEventMessage(String keyword) {
        this.keyword = keyword;
    }
}
