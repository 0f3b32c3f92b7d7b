// Stand-in for xUtils 2: a database error of DbUtils.
package com.lidroid.xutils.exception;

public class DbException extends BaseException {
    public DbException(String detailMessage) {
        super(detailMessage);
    }

    public DbException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public DbException(Throwable throwable) {
        super(throwable);
    }
}
