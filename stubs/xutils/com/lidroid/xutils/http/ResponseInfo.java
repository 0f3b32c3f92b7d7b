// Stand-in for xUtils 2: a finished request's result (for downloads: the saved file).
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {
    public final T result;
    public final boolean resultFormCache;
    private final int statusCode;
    private final long contentLength;

    public ResponseInfo(T result, int statusCode, long contentLength) {
        this.result = result;
        // Always false here; xUtils 2 sets it for cached results.
        this.resultFormCache = false;
        this.statusCode = statusCode;
        this.contentLength = contentLength;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public long getContentLength() {
        return contentLength;
    }
}
