package com.sytenia.bonedict.ui.liveim.event;

/**
 * 选择常用语的时候传递对象到主页添加数据到光标位置
 */

public class UpdateUseFulExSu {


}
