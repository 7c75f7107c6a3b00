package com.brinora.Layout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 列表式LinearLayout，行为来自QcListLayout（setAdapter、bindLinearLayout、setOnclickLinstener）。
 * 每行的tag是它在适配器中的序号（Integer），行点击监听器据此取数据。
 */
public class QcBaseListLayout extends QcListLayout {

	public QcBaseListLayout(Context context) {
		super(context);
	}

	public QcBaseListLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void bindLinearLayout() {
		super.bindLinearLayout();
		for (int i = 0; i < getChildCount(); i++)
			getChildAt(i).setTag(Integer.valueOf(i));
	}
}
