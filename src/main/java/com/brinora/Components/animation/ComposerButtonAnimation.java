/*
 * Builds and launches the fly-out and fly-in animation for every child of a menu container.
 * startAnimations creates one instance per child with a staggered start offset and a bouncing
 * interpolator. The InOutAnimation constructor then calls addInAnimation or addOutAnimation, which
 * pair a translation taken from the child's margins with a fade.
 */
package com.brinora.Components.animation;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;

/**
 * K线周期菜单按钮的弹出/收回动画。每个按钮按它在容器里的外边距从锚点（收起时所在的角）
 * 移到自己的位置，收起时反向移回锚点。
 */
public class ComposerButtonAnimation extends InOutAnimation {

	/** 单个按钮的动画时长 */
	private static final int DURATION = 300;
	/** 相邻按钮的起始间隔 */
	private static final int STAGGER = 40;

	public ComposerButtonAnimation(int direction, long duration, View view) {
		super(direction, duration, new View[] { view });
	}

	/**
	 * 对容器内每个子按钮启动动画。direction 1 收起，0 展开；展开前先让按钮可见，
	 * 否则隐藏的视图不会开始动画。
	 */
	public static void startAnimations(ViewGroup wrapper, int direction) {
		int count = wrapper.getChildCount();
		for (int i = 0; i < count; i++) {
			View child = wrapper.getChildAt(i);
			ComposerButtonAnimation animation = new ComposerButtonAnimation(direction, DURATION, child);
			// Collapsing reverses the order so the last child moves first. With 4 children
			// collapsing, child 0 starts at 3 * 40 = 120 ms and child 3 at 0 ms; expanding starts
			// child 0 at 0 ms.
			animation.setStartOffset((direction == 1 ? count - 1 - i : i) * STAGGER);
			animation.setInterpolator(direction == 1 ? new AnticipateInterpolator(2.0f)
					: new OvershootInterpolator(2.0f));
			if (direction != 1)
				child.setVisibility(View.VISIBLE);
			child.startAnimation(animation);
		}
	}

	@Override
	protected void addInAnimation(View[] views) {
		for (View view : views) {
			int[] offset = anchorOffset(view);
			// Starts at the anchor offset and ends at the laid-out position (0, 0), fading in as
			// it arrives.
			addAnimation(new TranslateAnimation(offset[0], 0, offset[1], 0));
			addAnimation(new AlphaAnimation(0.0f, 1.0f));
		}
	}

	@Override
	protected void addOutAnimation(View[] views) {
		for (View view : views) {
			int[] offset = anchorOffset(view);
			addAnimation(new TranslateAnimation(0, offset[0], 0, offset[1]));
			addAnimation(new AlphaAnimation(1.0f, 0.0f));
		}
	}

	/**
	 * 按钮相对锚点的位移取其外边距的反方向：左边距向左、下边距向下，依此类推
	 */
	private static int[] anchorOffset(View view) {
		int dx = 0, dy = 0;
		if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
			// Example: leftMargin 120 and rightMargin 0 give dx = -120, so the button starts or
			// ends 120 px to the left. A view whose params carry no margins gets no translation
			// and only fades.
			dx = lp.rightMargin - lp.leftMargin;
			dy = lp.bottomMargin - lp.topMargin;
		}
		return new int[] { dx, dy };
	}
}
