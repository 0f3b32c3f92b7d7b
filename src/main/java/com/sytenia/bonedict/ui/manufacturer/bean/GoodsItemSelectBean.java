/*
 * A titled, typed group of selectable items, each item carrying only a gid and a name.
 */
package com.sytenia.bonedict.ui.manufacturer.bean;

import java.util.List;

public class GoodsItemSelectBean {
    public List<Item> data;
    public String title;
    public String type;

    public static class Item {
        public String gid;
        public String name;
    }
}
