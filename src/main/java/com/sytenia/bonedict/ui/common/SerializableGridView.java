/*
 * A GridView that also implements Serializable. Its three constructors only pass their arguments
 * on to GridView, so layout and scrolling are those of the platform grid.
 */
package com.sytenia.bonedict.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import java.io.Serializable;

public class SerializableGridView extends GridView implements Serializable{

	public SerializableGridView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public SerializableGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SerializableGridView(Context context) {
		super(context);
	}
	
}
