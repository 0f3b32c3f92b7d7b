// Stand-in for the Baidu location SDK client. There is no Baidu location server here, so each
// start() reports one BDLocation of type TypeServerError (no city, no district) to the registered
// listeners on the main thread.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Each start() posts one TypeServerError result and ignores the option and context, unlike the
 * SDK, which locates the device and repeats every scanSpan ms from 1000 up.
 */
public class LocationClient {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> mListeners = new ArrayList<BDAbstractLocationListener>();
    private LocationClientOption mOption = new LocationClientOption();
    private boolean mStarted;

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        if (option != null) {
            mOption = option;
        }
    }

    public LocationClientOption getLocOption() {
        return mOption;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        mListeners.remove(listener);
    }

    public boolean isStarted() {
        return mStarted;
    }

    public void start() {
        if (mStarted) {
            return;
        }
        mStarted = true;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mStarted) {
                    return;
                }
                BDLocation result = new BDLocation();
                result.setLocType(BDLocation.TypeServerError);
                for (BDAbstractLocationListener l : new ArrayList<BDAbstractLocationListener>(mListeners)) {
                    l.onReceiveLocation(result);
                }
            }
        });
    }

    public void stop() {
        mStarted = false;
    }
}
