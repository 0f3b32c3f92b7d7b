/*
 * Declares the show, hide, screen-mode and reset calls that player overlay views implement, with a
 * reason passed to hide.
 */
package com.sytenia.bonedict.ui.aliyun.player.alivcplayerexpand.view.interfaces;

import com.aliyun.player.aliyunplayerbase.util.AliyunScreenMode;

/**
 * 对于View显示的约束行为接口
 * 涉及到{@link AliyunScreenMode}的特殊处理。
 */
public interface ViewAction {

    /**
     * 显示
     */
    void show();

    /**
     * 隐藏
     */
    void hide(HideType hideType);

    /**
     * 设置屏幕模式状态
     */
    void setScreenModeStatus(AliyunScreenMode screenMode);

    /**
     *  重置
     */
     void reset();

    /**
     * Reason given to hide(); only Normal and End are defined.
     */
    enum HideType {
        Normal,End
    }
}
