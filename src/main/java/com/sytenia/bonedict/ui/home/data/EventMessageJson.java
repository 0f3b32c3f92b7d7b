/*
 * Holds one raw JSON string that cannot be changed after construction; nothing here parses it.
 */
package com.sytenia.bonedict.ui.home.data;

/**
 * 网页通过 JS 传回的 json
 */
public class EventMessageJson {
    private String json;

    public EventMessageJson(String json) {
        this.json = json;
    }

    public String getJson() {
        return json;
    }
}
