// Stand-in for the Aliyun player demo's base module: whether the player shows small or full screen.
package com.aliyun.player.aliyunplayerbase.util;

public enum AliyunScreenMode {
    Small,
    Full
}
