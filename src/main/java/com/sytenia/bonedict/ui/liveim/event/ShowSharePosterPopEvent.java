package com.sytenia.bonedict.ui.liveim.event;

/******
 *  玩直播横屏啦时候点击了分享，直播时候竖屏点击分享弹窗
 */

public class ShowSharePosterPopEvent {
}
