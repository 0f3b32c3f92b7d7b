/*
 * Hands out an object from a Creator. On the main thread the object is cached behind a
 * SoftReference and rebuilt only after the garbage collector clears it. Every other thread gets a
 * newly created object on each call, so the cache is only ever read and written on the main
 * thread.
 */
package com.sytenia.bonedict.util;

import android.os.Looper;

import java.lang.ref.SoftReference;

/**
 * SoftReference代理，能在主线程和子线程中创建T类型工具类
 */
public class SoftReferenceProxy<T> {
    private SoftReference<T> mReference = null;
    private Creator<T> mCreator = null;

    public interface Creator<T> {
        T create();
    }

    /**
     * Creator 对象
     */
    public void setCreator(Creator creator) {
        // Takes a raw Creator, so the compiler does not check that its result is a T. With no
        // creator set, get always returns null.
        mCreator = creator;
    }

    public T get() {
        T t = null;

        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (mReference != null) {
                t = mReference.get();
            }

            if (t == null) {
                t = create();
                // A null result from the creator is not cached, so the next main-thread call tries
                // to create again.
                if (t != null) {
                    mReference = new SoftReference<T>(t);
                }
            }

        } else {
            t = create();
        }
        return t;
    }

    private T create() {
        if (mCreator != null) {
            return mCreator.create();
        }

        return null;
    }
}
