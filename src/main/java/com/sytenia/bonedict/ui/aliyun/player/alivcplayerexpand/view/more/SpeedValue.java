/*
 * Four playback speed choices; no numeric rates are attached here.
 */
package com.sytenia.bonedict.ui.aliyun.player.alivcplayerexpand.view.more;

/**
 * 播放速度的枚举类，主要是封装为这四种
 */
public enum  SpeedValue{
    One,
    OneQuartern,
    OneHalf,
    Twice
}
