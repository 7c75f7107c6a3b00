/*
 * A RelativeLayout with no behavior of its own; its three constructors only pass through, so it
 * can be created in code or inflated from XML with or without a default style.
 */
package com.brinora.Components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * K线周期菜单的外层容器（R.id.composer）。里面是展开/收起按钮和按钮组 composer_buttons_wrapper，
 * 按钮的弹出收回由 ComposerButtonAnimation 完成；K线页按股票类型整体显示或隐藏这个容器。
 */
public class ComposerLayout extends RelativeLayout {

	public ComposerLayout(Context context) {
		super(context);
	}

	public ComposerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ComposerLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
