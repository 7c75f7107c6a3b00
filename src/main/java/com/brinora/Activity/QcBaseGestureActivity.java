/*
 * Base activity that turns horizontal flings into page calls. initGestureHandler creates a
 * detector with this activity as listener, onTouch forwards touch events to it, and onFling calls
 * pageLeft or pageRight, which do nothing until a subclass overrides them.
 */
package com.brinora.Activity;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

public class QcBaseGestureActivity extends Activity implements GestureDetector.OnGestureListener,View.OnTouchListener{
	
	
	/**
	 * Null until initGestureHandler runs; onTouch depends on it.
	 */
	protected GestureDetector m_gestureHandler;
	
	/**
	 * Pixel limits: more than 100 horizontally and under 80 vertically counts as a page fling.
	 */
	private static final int MAX_OFFSET = 80;	  
	private static final int SWIPE_MIN_DISTANCE = 100; 
	private boolean canOnFling = true;	

	@Override
	public boolean onDown(MotionEvent arg0) {
		return false;
	}
	@Override  
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) { 
		if(canOnFling){
			canOnFling = false;
			if(e1 == null || e2 == null){
				canOnFling = true;
				return true;
			}
			// Example: from x=120 to x=260 (140 > 100) with 10 pixels of drift calls pageRight;
			// vertical flings are consumed without any call.
			if(e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(e1.getY() - e2.getY()) < MAX_OFFSET){
				pageLeft();
			}  
			else if(e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE  && Math.abs(e1.getY() - e2.getY()) < MAX_OFFSET ){
				pageRight();
			}  
			else if(e1.getY() - e2.getY() > SWIPE_MIN_DISTANCE ){
			}
			else if(e2.getY() - e1.getY() > SWIPE_MIN_DISTANCE){
			} 
			canOnFling = true;
		}

		
		return true;
	}
	@Override
	public void onLongPress(MotionEvent e) {
		
	}
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY) {
		return false;
	}
	@Override
	public void onShowPress(MotionEvent e) {
		
	}
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	public boolean onTouch(View v, MotionEvent event) {
		return m_gestureHandler.onTouchEvent(event);
	}

	public void initGestureHandler()
	{
		m_gestureHandler = new GestureDetector(this);	 
	}
	
	public void pageDown(){
		Toast.makeText(this, "pagedown", Toast.LENGTH_SHORT).show();
	}
	
	public void pageUp(){
		Toast.makeText(this, "pageup", Toast.LENGTH_SHORT).show();
	}
	
	public void pageLeft(){
		//do nothing
	}
	
	public void pageRight(){
		//do nothing
	}	
}
