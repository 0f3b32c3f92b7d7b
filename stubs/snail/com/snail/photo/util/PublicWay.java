// Stand-in for the in-house com.snail photo module: the picker screens that are open and the
// most pictures one selection may hold.
package com.snail.photo.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class PublicWay {
    public static List<Activity> activityList = new ArrayList<Activity>();
    public static int num = 9;
}
