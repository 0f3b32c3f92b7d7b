/*
 * Holder for one choice in a filter list: a display name, a selected flag that can change, and an
 * icon resource id.
 */
package com.sytenia.bonedict.ui.channel.custom;

/**
 * 帖子筛选弹窗的一项：名称、是否选中、图标
 */
public class NewPostMarkModule {
    private String name;
    private boolean selected;
    /**
     * Icon resource id; stays 0 when the two-argument constructor is used.
     */
    private int avatar;

    public NewPostMarkModule(String name, boolean selected) {
        this.name = name;
        this.selected = selected;
    }

    public NewPostMarkModule(String name, boolean selected, int avatar) {
        this.name = name;
        this.selected = selected;
        this.avatar = avatar;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * The only setter, so name and icon are fixed after construction while selection can be
     * toggled.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getAvatar() {
        return avatar;
    }
}
