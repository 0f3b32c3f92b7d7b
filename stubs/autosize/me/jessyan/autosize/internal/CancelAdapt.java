// Stand-in for AndroidAutoSize: marks an activity/fragment whose sizes are not adapted.
package me.jessyan.autosize.internal;

public interface CancelAdapt {
}
