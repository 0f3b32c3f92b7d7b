package com.sytenia.bonedict.http.result;

import retrofit.RetrofitError;

/**
 * A failed call: either the server answered with a non-success code and message, or the request
 * itself failed (RetrofitError).
 */
public class ServiceError {

    public int code;
    public String message;
    private transient RetrofitError retrofitError; // transient: Gson builds adapters for result classes that hold a ServiceError, and must not reflect into Throwable

    public ServiceError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public ServiceError(RetrofitError error) {
        this.retrofitError = error;
        this.code = -1;
        if (error != null) {
            if (error.getResponse() != null) {
                this.code = error.getResponse().getStatus();
            }
            this.message = error.getMessage();
        }
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
