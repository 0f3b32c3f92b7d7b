// Stand-in for xUtils 2: a failed request; the code is the HTTP status, or 0 for an I/O error.
package com.lidroid.xutils.exception;

public class HttpException extends BaseException {
    private int exceptionCode;

    public HttpException(String detailMessage) {
        super(detailMessage);
    }

    public HttpException(Throwable throwable) {
        super(throwable);
    }

    public HttpException(int exceptionCode, String detailMessage) {
        super(detailMessage);
        this.exceptionCode = exceptionCode;
    }

    public int getExceptionCode() {
        return exceptionCode;
    }
}
