/*
 * Lazily builds a value through the supplied Creator and, on the main thread only, keeps it behind
 * a soft reference, so the collector may drop it under memory pressure and the next get rebuilds
 * it.
 */
package com.sytenia.bonedict.ui.discover.util;

import android.os.Looper;

import java.lang.ref.SoftReference;

public class SoftReferenceProxy<T> {
	private SoftReference<T> mReference = null;
	private Creator<T> mCreator = null;

	public void setCreator(Creator creator) {
		mCreator = creator;
	}

	public T get() {
		T ret = null;
		
		// Only the main thread reads or writes mReference; other threads get a fresh instance on
		// each call.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			if (null != mReference) {
				ret = mReference.get();
			}
			if (null == ret) {
				ret = create();
				if (null != ret) {
					mReference = new SoftReference<T>(ret);
				}
			}
		} else {
			ret = create();
		}
		return ret;
	}

	private T create() {
		T ret = null;
		// With no creator set, get returns null.
		if (null != mCreator) {
			ret = mCreator.create();
		}
		return ret;
	}

	/**
	 * 创建者
	 * 
	 * @param T
	 *            类型
	 */
	public interface Creator<T> {
		public T create();
	}
}
