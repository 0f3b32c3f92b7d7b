// Stand-in for Taobao's user-tracking SDK (UT): the kind of control an event is about.
package com.taobao.statistic;

public enum CT {
    Button,
    Image,
    Text,
    Dialog,
    List
}
