/*
 * Base for paired show and hide animations. The constructor picks the out or in builder from
 * direction, then applies one duration to every child animation those builders added.
 */
package com.brinora.Components.animation;

import android.view.View;
import android.view.animation.AnimationSet;

/**
 * 进出动画基类。direction 为 1 表示收起（出），其他值表示展开（进）；
 * InOutImageButton / InOutRelativeLayout 在动画结束时据此决定隐藏还是显示。
 */
public abstract class InOutAnimation extends AnimationSet {

	/** 1 为出（收起），0 为进（展开） */
	public int direction;

	public InOutAnimation(int direction, long duration, View[] views) {
		// true makes the child animations share this set's interpolator.
		super(true);
		this.direction = direction;
		if (direction == 1)
			addOutAnimation(views);
		else
			addInAnimation(views);
		setDuration(duration);
	}

	/** 展开时加入的子动画 */
	protected abstract void addInAnimation(View[] views);

	/** 收起时加入的子动画 */
	protected abstract void addOutAnimation(View[] views);
}
