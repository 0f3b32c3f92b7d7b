/*
 * Gathers app and device facts from the platform and joins them into comma-separated tracking
 * strings. The getDataBuriedInfo methods call the serial, Build and package helpers in a fixed
 * order, so each field's position in the output follows that order. Package lookups go through
 * NTAPP's application context, and each has a no-argument form that uses the app's own package
 * name. isTopActivity checks a given activity against the running task list.
 */
package com.sytenia.bonedict.util;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;

import com.sytenia.bonedict.app.NTAPP;

import java.util.List;

public class AppUtils {

    /**
     * Joins module, submodule, function number, serial, manufacturer and model separated by a
     * space, version name, Android release and the literal android. For example, funcName 3 gives
     * ...,3,<serial>,<maker> <model>, <version>,<release>,android. A null serial appears as the
     * text null.
     */
    public static String getDataBuriedInfo(String MouduleID, String SubMoudleID, int funcName) {

        return MouduleID + ","
                + SubMoudleID + ","
                + funcName + ","
                + getDeviceSerialNumber() + ","
                + getDeviceManufacturer() + " " + getDeviceModel() + ", "
                + getAppVersionName() + ","
                + getDeviceAndroidVersion() + ",android";
    }

    /**
     * Like the three-argument form, except that manufacturer and model are joined with no space
     * and userid is appended after android as the last field.
     */
    public static String getDataBuriedInfo(String MouduleID, String SubMoudleID, int funcName, String userid) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            return MouduleID + ","
                    + SubMoudleID + ","
                    + funcName + ","
                    + getDeviceSerialNumber() + ","
                    + getDeviceManufacturer() + getDeviceModel() + ", "
                    + getAppVersionName() + ","
                    + getDeviceAndroidVersion() + ",android,"
                    + userid;

        } else {
            return MouduleID + ","
                    + SubMoudleID + ","
                    + funcName + ","
                    + getDeviceSerialNumber() + ","
                    + getDeviceManufacturer() + getDeviceModel() + ", "
                    + getAppVersionName() + ","
                    + getDeviceAndroidVersion() + ",android,"
                    + userid;
        }
    }

    public static String getAppName() {
        return getAppName(NTAPP.getAppContext().getPackageName());
    }

    public static String getAppName(final String packageName) {
        if (isSpace(packageName)) return "";
        try {
            PackageManager pm = NTAPP.getAppContext().getPackageManager();
            PackageInfo pi = pm.getPackageInfo(packageName, 0);
            // A null PackageInfo gives null rather than an empty string, while an unknown package
            // is caught and falls through to an empty string.
            return pi == null ? null : pi.applicationInfo.loadLabel(pm).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * True for null, for an empty string and for a string made only of whitespace, so a blank
     * package name short-circuits the lookups.
     */
    private static boolean isSpace(final String s) {
        if (s == null) return true;
        for (int i = 0, len = s.length(); i < len; ++i) {
            if (!Character.isWhitespace(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static String getAppVersionName() {
        return getAppVersionName(NTAPP.getAppContext().getPackageName());
    }

    public static String getAppVersionName(final String packageName) {
        if (isSpace(packageName)) return "";
        try {
            PackageManager pm = NTAPP.getAppContext().getPackageManager();
            PackageInfo pi = pm.getPackageInfo(packageName, 0);
            // Strips the -debug marker, so a versionName of 2.1.0-debug is reported as 2.1.0.
            return pi == null ? null : pi.versionName.replace("-debug", "");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static int getAppVersionCode() {
        return getAppVersionCode(NTAPP.getAppContext().getPackageName());
    }

    /**
     * Returns -1 for a blank name, a null PackageInfo or an unknown package.
     */
    public static int getAppVersionCode(final String packageName) {
        if (isSpace(packageName)) return -1;
        try {
            PackageManager pm = NTAPP.getAppContext().getPackageManager();
            PackageInfo pi = pm.getPackageInfo(packageName, 0);
            return pi == null ? -1 : pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return -1;
    }



    /**
     * On API 28 and above the serial is read only when READ_PHONE_STATE is granted; otherwise it
     * stays null. On API 25 to 27 Build.SERIAL is used, and on API 24 and below null is returned.
     * Any exception, such as a SecurityException, falls back to Build.SERIAL.
     */
    public static String getDeviceSerialNumber() {
        String serial= null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                if (ActivityCompat.checkSelfPermission(NTAPP.getAppContext(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                }else {
                    serial = Build.getSerial();
                }
            } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                serial = Build.SERIAL;
            }
        } catch (Exception e) {
            serial = Build.SERIAL;
        }
        return serial;
    }

    public static String getDeviceManufacturer() {
        return android.os.Build.MANUFACTURER;
    }

    public static String getDevice() {
        return android.os.Build.DEVICE;
    }

    public static String getDeviceBrand() {
        return android.os.Build.BRAND;
    }

    public static String getDeviceModel() {
        return android.os.Build.MODEL;
    }

    public static String getDeviceAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int getDeviceSDK() {
        return Build.VERSION.SDK_INT;
    }


    /**
     * Asks ActivityManager for the single most recent task and compares the class name of its top
     * activity with the given activity's class, so the result is true only when that exact class
     * is in front.
     */
    public static boolean isTopActivity(Activity context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(1);
        ComponentName cannelName = runningTasks.get(0).topActivity;
        if (cannelName.getClassName().equals(context.getClass().getName())) {
            return true;
        } else {
            return false;
        }
    }
}
