/*
 * Event carrying the main-tab position and an isChange flag, both set through its constructor.
 */
package com.sytenia.bonedict.ui.integral.bean;

/**
 * 切换主界面标签的事件
 */
public class MainTabSelectEvent{
    /**
     * 主界面的位置
     */
    public int position;
    public boolean isChange;

    public MainTabSelectEvent(int position, boolean isChange) {
        this.position = position;
        this.isChange = isChange;
    }
}
