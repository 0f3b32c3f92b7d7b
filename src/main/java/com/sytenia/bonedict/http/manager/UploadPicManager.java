/*
 * Reuses RestManager's adapter setup and header interceptor on an endpoint read from a string
 * resource, under its own singleton, separate from RestManager.getInstance().
 */
package com.sytenia.bonedict.http.manager;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.app.NTAPP;

/**
 * Retrofit services on the picture-upload host.
 */
public class UploadPicManager extends RestManager {

    private static volatile UploadPicManager instance;

    private UploadPicManager(String endpoint) {
        super(endpoint);
    }

    public static UploadPicManager getInstance() {
        if (instance == null) {
            synchronized (UploadPicManager.class) {
                if (instance == null) {
                    // Needs the application context to be set before the first call, since the
                    // endpoint comes from a resource.
                    instance = new UploadPicManager(
                            NTAPP.getAppContext().getString(R.string.upload_pic_base_url));
                }
            }
        }
        return instance;
    }
}
