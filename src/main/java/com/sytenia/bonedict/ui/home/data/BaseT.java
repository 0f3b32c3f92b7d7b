/*
 * Generic response wrapper in which the caller chooses the type of result_data. It shares the code
 * and message pair used by responses of this shape.
 */
package com.sytenia.bonedict.ui.home.data;

/**
 * 通用返回外壳：code（1 为成功）、message 和 result_data
 */
public class BaseT<T> {
    /**
     * Because code is an int, an unset code reads 0, which is not the success value 1.
     */
    public int code;
    public String message;
    public T result_data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getResult_data() {
        return result_data;
    }

    public void setResult_data(T result_data) {
        this.result_data = result_data;
    }
}
