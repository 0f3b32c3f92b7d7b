package com.cyrarex.kakalib.api;

/**
 * Callback of one MTOP request: started, progress, then either the parsed data (with its raw JSON)
 * or the failure.
 */
public abstract class HttpRequstCallback<T> {

    public void onHttpLoadingStarted() {
    }

    public void onProgress(String message, int current, int total) {
    }

    public abstract void onHttpLoadingEnded(T object, String response);

    public abstract void onHttpLoadingFailed(Throwable t);
}
