/*
 * Reports page create, resume, pause and destroy events to UserTrackHelper under a name that a
 * subclass supplies. A subclass must call setPageName before super.onCreate, or the create event
 * for that page is skipped.
 */
package com.cyrarex.kakalib;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.cyrarex.kakalib.util.UserTrackHelper;

public abstract class BaseFragmentActivity extends FragmentActivity {
    /**
     * Null or empty turns off all four tracking calls.
     */
    private String pageName;
    
    /**
     * Takes effect for the next lifecycle callback only; events already passed are not reported
     * again.
     */
    protected void setPageName(String pageName){
        this.pageName = pageName;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(!TextUtils.isEmpty(pageName)){
            UserTrackHelper.onCreatePage(pageName);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        if(!TextUtils.isEmpty(pageName)){
            UserTrackHelper.onResumePage(pageName);
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        if(!TextUtils.isEmpty(pageName)){
            UserTrackHelper.onPausePage(pageName);
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(!TextUtils.isEmpty(pageName)){
            UserTrackHelper.onDestroyPage(pageName);
        }
    }
    
}
