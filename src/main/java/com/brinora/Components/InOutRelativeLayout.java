/*
 * Relative layout that ties its visibility to InOutAnimation runs. startAnimation records the
 * animation, onAnimationStart shows the layout, and onAnimationEnd sets it to GONE when the
 * direction is 1, or VISIBLE otherwise. Animations of any other type do not change its visibility.
 */
package com.brinora.Components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.brinora.Components.animation.InOutAnimation;

public class InOutRelativeLayout extends RelativeLayout {
	private Animation animation;
	
	public InOutRelativeLayout(Context context, AttributeSet attrs) {
	    super(context, attrs);
	}
	
	public InOutRelativeLayout(Context context) {
		super(context);
	}

	@Override
	protected void onAnimationEnd() {
		super.onAnimationEnd();
		if (animation instanceof InOutAnimation) {
			// direction 1 means the layout animates out
			if (((InOutAnimation) animation).direction == 1)
				this.setVisibility(View.GONE);
			else
				this.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onAnimationStart() {
		super.onAnimationStart();
		if (animation instanceof InOutAnimation)
			this.setVisibility(View.VISIBLE);
	}

	@Override
	public void startAnimation(Animation anim) {
		super.startAnimation(anim);
		// The start and end callbacks use this stored animation to decide the visibility.
		animation = anim;
		// Posts a redraw of the whole tree from the root view.
		this.getRootView().postInvalidate();
	}
}
