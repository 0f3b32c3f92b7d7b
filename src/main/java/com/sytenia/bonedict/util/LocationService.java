/*
 * Holds one Baidu LocationClient created with a default option set, and forwards listener
 * registration, option changes, start and stop to it. start and stop check isStarted, so repeated
 * calls do nothing. A new option stops a running client without restarting it, so callers call
 * start() afterwards.
 */
package com.sytenia.bonedict.util;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * Wraps the Baidu location client held by NTAPP: listeners, options, start and stop.
 */
public class LocationService {

    private final Object objLock = new Object();
    private LocationClient client;
    private LocationClientOption mOption;

    public LocationService(Context context) {
        synchronized (objLock) {
            if (client == null) {
                client = new LocationClient(context);
                client.setLocOption(getDefaultLocationClientOption());
            }
        }
    }

    public boolean registerListener(BDAbstractLocationListener listener) {
        if (listener != null) {
            client.registerLocationListener(listener);
            return true;
        }
        return false;
    }

    public void unregisterListener(BDAbstractLocationListener listener) {
        if (listener != null) {
            client.unRegisterLocationListener(listener);
        }
    }

    public boolean setLocationOption(LocationClientOption option) {
        if (option != null) {
            if (client.isStarted()) {
                // The client is stopped before the option is applied, and it stays stopped.
                client.stop();
            }
            client.setLocOption(option);
            return true;
        }
        return false;
    }

    public LocationClientOption getDefaultLocationClientOption() {
        // The default option is built once and the same object is returned afterwards, so a change
        // made to it is shared.
        if (mOption == null) {
            mOption = new LocationClientOption();
            // High-accuracy mode, bd09ll coordinates, address lookup and GPS on. A scan span of 0
            // asks for a single fix per start rather than periodic updates.
            mOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            mOption.setCoorType("bd09ll");
            mOption.setScanSpan(0);
            mOption.setIsNeedAddress(true);
            mOption.setOpenGps(true);
        }
        return mOption;
    }

    public void start() {
        synchronized (objLock) {
            if (client != null && !client.isStarted()) {
                client.start();
            }
        }
    }

    public void stop() {
        synchronized (objLock) {
            if (client != null && client.isStarted()) {
                client.stop();
            }
        }
    }
}
