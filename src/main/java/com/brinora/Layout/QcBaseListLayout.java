/*
 * Adds only the two constructors, and each passes straight on to QcListLayout.
 */
package com.brinora.Layout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 列表式LinearLayout，行为全部来自QcListLayout（setAdapter、bindLinearLayout、setOnclickLinstener）。
 */
public class QcBaseListLayout extends QcListLayout {

	public QcBaseListLayout(Context context) {
		super(context);
	}

	public QcBaseListLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
