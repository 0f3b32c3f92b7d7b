/*
 * Input filter that caps an edit field's length at mMax characters, showing a toast and rejecting
 * input once no room is left.
 */
package com.sytenia.bonedict.util;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

public class EditTextLengthFilter implements InputFilter {
	private Context context;

	private final int mMax;

	public EditTextLengthFilter(int max, Context context) {
		mMax = max;
		this.context = context;
	}

	
	@Override
	public CharSequence filter(CharSequence src, int start, int end,
			Spanned dest, int dstart, int dend) {
		// Room left after the replaced span. For example, with max 10, 8 characters present and 5
		// pasted, this gives 2, so only the first 2 are kept, backing off one if the cut would
		// split a surrogate pair.
		int keep = mMax - (dest.length() - (dend - dstart));
		
		if (keep <= 0) {
			ToastUtil.showToastInScreenMiddle(context, "您最多能输入" + mMax + "个字");
		    return "";
		} else if (keep >= end - start) {
		    return null; // keep original
		} else {
		    keep += start;
		    if (Character.isHighSurrogate(src.charAt(keep - 1))) {
		        --keep;
		        if (keep == start) {
		            return "";
		        }
		    }
		    return src.subSequence(start, keep);
		}
	}
	

	public int getMax() {
		return mMax;
	}
}
