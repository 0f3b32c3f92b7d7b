// Stand-in for the in-house copy of Android-ObservableScrollView: which way a scroll ended.
package com.example.hanhanliu.observascrolllibary;

public enum ScrollState {
    STOP,
    UP,
    DOWN
}
