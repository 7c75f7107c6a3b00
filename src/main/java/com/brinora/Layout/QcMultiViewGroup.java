/*
 * Slide-out side menu host: init inflates a navigation panel with a six-entry list and two buttons
 * and adds it as the first child, and onLayout places that child one full width left of the
 * visible area. The menu shows when this view is scrolled to scrollX -width/2 (curScreen -1) and
 * hides at scrollX 0 (curScreen 0). startMove and stopMove move it from code, while the touch
 * methods drag and fling-snap it only when forbidSlide is false. Every animation goes through the
 * shared Scroller, which computeScroll steps frame by frame. lookNextTwenty and
 * RemoveLookNextTwenty manage a footer TextView in the hosting activity's outlist.
 */
package com.brinora.Layout;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.brinora.Activity.QcNewsZhinengXuangu;
import com.brinora.Adapter.SlideAdapter;
import com.brinora.R;
import com.umeng.analytics.MobclickAgent;

public class QcMultiViewGroup extends RelativeLayout {
	private Context mContext;

	/**
	 * Fling threshold in pixels per second, compared with the tracker's X velocity at ACTION_UP;
	 * it is public and static, so a change applies to every instance.
	 */
	public static int SNAP_VELOCITY = 600;
	private static String TAG = "MultiViewGroup";
	public static int SNAP_VELOCITY2 = 100;
	/**
	 * 0 when closed at scrollX 0 and -1 when open at scrollX -width/2; stopMove stores whatever
	 * half-width step it rounds to.
	 */
	private int curScreen = 0;
	/**
	 * Set to scrolling once a horizontal drag is recognised or an animation is still running at
	 * ACTION_DOWN; while set, moves are taken from the children.
	 */
	private int mTouchState = 0;
	private static final int TOUCH_STATE_SCROLLING = 1;
	private static final int TOUCH_STATE_REST = 0;
	private int mTouchSlop = 0;
	/**
	 * Last X at which a drag step was applied; onTouchEvent moves it only when it actually
	 * scrolls, so small movements add up in deltaX.
	 */
	private float mLastionMotionX = 0.0f;
	private float mLastMotionY = 0.0f;
	private VelocityTracker mVelocityTracker = null;
	private Scroller mScroller = null;
	/**
	 * While true, both touch methods return false at once, so the menu moves only through
	 * startMove and stopMove.
	 */
	private boolean forbidSlide = true;
	/**
	 * Reference width that getViewWidthScale divides the screen width by.
	 */
	private float m_rawWidth = 480;

	public QcMultiViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}
	
	public QcMultiViewGroup(Context context) {
		super(context);
		mContext = context;
		init();
	}
	
	/**
	 * 打开或收起侧边菜单
	 */
	public void startMove(){
		// Toggles from the stored state: closed scrolls left by half the width over 1000 ms, open
		// scrolls back to 0. curScreen flips when the animation starts, so a second call
		// mid-animation starts the reverse from the fixed end position. Any other curScreen value
		// only triggers an invalidate.
		if (curScreen ==  0) {
            mScroller.startScroll(0, 0, -this.getWidth()/2, 0, 1000);
            this.curScreen =  -1;
        }else if (curScreen ==  -1) {
        	System.err.println("开始回退");
            mScroller.startScroll(-this.getWidth()/2, 0, this.getWidth()/2, 0, 1000);
            this.curScreen =  0;
        } 

        invalidate();
	}

	
	/*
	 * 中止滚动并停在最近的屏
	 */
	public void stopMove(){
        if (mScroller != null)
        {
            if (mScroller.isFinished() == false)
            {
                // Read the position before abortAnimation, which jumps the Scroller to its final
                // X; the view then settles on the rounded half-width step and curScreen records it
                // so the next startMove toggles from there. With no running animation nothing
                // happens.
                int scrollCurX = mScroller.getCurrX();
                // Rounds to the nearest half-width step. With width 480 and currX -100, -100 / 240
                // rounds to 0, so the view settles at scrollX 0.
                int descScreen = Math.round(scrollCurX / (this.getWidth() / 2f));

                mScroller.abortAnimation();                
                scrollTo(this.getWidth() / 2 * descScreen , 0);
                mScroller.forceFinished(true);
                curScreen = descScreen;
            }
        }
	}

    @Override
    public void computeScroll()
    {
        // computeScrollOffset returns false once the animation ends, which ends this redraw loop;
        // postInvalidate schedules the next frame.
        if (mScroller.computeScrollOffset())
        {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
    	boolean isHandled = false;
    	
    	do 
    	{ 
    		if (forbidSlide == true)
    		{
    			break;
    		}
    		
	    	final int action = ev.getAction();  
	        // Once a drag is under way, further moves go straight to this view without checking
	        // distances again.
	        if ((action == MotionEvent.ACTION_MOVE) && (mTouchState != TOUCH_STATE_REST)) 
	        { 
	            isHandled = true;
	            break;  
	        }    
	
	        final float x = ev.getX();  
	        final float y = ev.getY();  
	        switch (action) 
	        {
		        case MotionEvent.ACTION_MOVE:
		        {  
		            // Fixed pixel thresholds: 30 px sideways starts a drag, but more than 60 px
		            // vertically resets it, and the vertical check runs second so it wins. Both
		            // are distances from the ACTION_DOWN point, since the last X and Y are not
		            // updated here.
		            final int xDiff = (int) Math.abs(mLastionMotionX - x);  
		            final int yDiff = (int) Math.abs(mLastMotionY - y);
		            if(xDiff >= 30)
		            {
		            	mTouchState = TOUCH_STATE_SCROLLING;  
		            }        
		          
		            if(yDiff > 60)  
		            {
		            	mTouchState = TOUCH_STATE_REST;
		            }
		            break;  
		        }         

		        case MotionEvent.ACTION_DOWN: 
		        {  
		            mLastionMotionX = x;  
		            mLastMotionY = y;  
		            // If the Scroller is still animating, the new touch takes over at once.
		            mTouchState = mScroller.isFinished() ? TOUCH_STATE_REST : TOUCH_STATE_SCROLLING;  
		            break;  
		        } 
		          
		        case MotionEvent.ACTION_CANCEL:
		        case MotionEvent.ACTION_UP:
		        {  
		        	mTouchState = TOUCH_STATE_REST;  
		        	break;  
		        }  
	        }
	
	        // Intercepting hands the rest of the gesture to onTouchEvent.
	        isHandled = mTouchState != TOUCH_STATE_REST;
    	} while (false);
    	
    	return isHandled; 
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
    	boolean isHandled = false;
    	
    	do 
    	{        	
    		if (forbidSlide == true)
    		{
    			break;
    		}
    		
	        // The tracker lives from the first event until ACTION_UP recycles it.
	        if(mVelocityTracker == null) 
	        {  
	            mVelocityTracker = VelocityTracker.obtain();
	        }  
	        
	        mVelocityTracker.addMovement(event);  
	        super.onTouchEvent(event);  
	
	        final float x = event.getX();     
	        final float y = event.getY();     
	        switch (event.getAction()) 
	        {
		        case MotionEvent.ACTION_MOVE:
		        { 
		            // With no drag recognised, moves with y between 100 and 340 return false and
		            // stay unhandled.
		            if(mTouchState == TOUCH_STATE_REST) 
		            { 
		                if(y >= 100 && y <= 340){
		                	return isHandled;
		                }
		            }
		            
		            // deltaX is positive when the finger moves left. Scrolling is skipped when
		            // closed unless the finger moved right by more than 30 px, and when open
		            // unless it moves left. Example: closed, last X 200, finger at 240 gives
		            // deltaX -40, so scrollBy(-40) pulls the menu in and 240 becomes the new
		            // reference. curScreen does not change during the drag.
		            final int deltaX = (int) (mLastionMotionX - x);  
		            final int deltaY = (int) (mLastMotionY - y);
		            if(!((this.curScreen == 0 && deltaX >= -30) || (this.curScreen == -1 && deltaX <= 0)))
		            {
			            scrollBy(deltaX, 0);  
			            mLastionMotionX = x;
		            }
		            
		            break;
		        }  
		          
		        case MotionEvent.ACTION_UP: 
		        {  
		            final VelocityTracker velocityTracker = mVelocityTracker;  
		            // Velocity in pixels per second, positive for a rightward fling; e.g. 800 px/s
		            // right while closed opens the menu, and slower releases fall back to the
		            // position check in snapToDestination.
		            velocityTracker.computeCurrentVelocity(1000);  
		            int velocityX = (int) velocityTracker.getXVelocity(); 
	            
		            if((velocityX > QcMultiViewGroup.SNAP_VELOCITY) && (curScreen == 0))
		            {
		            	Log.e(TAG, "snap left");  
		            	snapToScreen(curScreen-1);  
		            }
		            else if((velocityX < -QcMultiViewGroup.SNAP_VELOCITY) && (curScreen == -1))
		            {
		            	Log.e(TAG, "snap right");  
		            	snapToScreen(curScreen+1);  
		            }
		            else
		            {  
		            	snapToDestination();  
		            }  
		
		            // Recycled and cleared so the next gesture obtains a fresh tracker.
		            if(mVelocityTracker != null)
		            {  
		                mVelocityTracker.recycle();  
		                mVelocityTracker = null;  
		            }  
		
		            mTouchState = TOUCH_STATE_REST;      
		            break;  
		        }  
		        case MotionEvent.ACTION_CANCEL: 
		        {
		        	mTouchState = TOUCH_STATE_REST;  
		        	break;  
		        }
	        }
	        
	        // Every event that gets here is consumed, so this view keeps receiving the gesture.
	        isHandled = true;
	        
    	} while (false);
    	
        return isHandled;
    }  
      
    /** snap to next or previous screen*/
    private void snapToDestination()
    {
      // Chooses by position: ^0 binds after the division and leaves the value unchanged, so the
      // limit is a quarter width. With width 480, scrollX -100 is at or above -120 and snaps
      // closed, while scrollX -200 snaps open.
      final int screenWidth = this.getWidth();
      final int scrollX = this.getScrollX();
      final int scrollY = this.getScrollY();
      
      if (scrollX >= (-screenWidth/4^0) )
      {
          snapToScreen(0);  
      }
      else 
      {
    	  if ((scrollX + (screenWidth /4^0)) <  0)
          {
              snapToScreen(-1);  
          }
          else 
          {
        	  snapToScreen(curScreen); 
          }
      }
    } 
      
    /** snap to target screen*/  
    private void snapToScreen(int whichScreen)  
    {  
    		// Clamps the target to 0 or -1 and animates from the current scroll position at 2 ms
    		// per pixel. Example with width 480 and scrollX -100: target 0 gives delta 100 over
    		// 200 ms; target -1 gives -240 - (-100) = -140 over 280 ms.
    		this.curScreen = whichScreen;
    		Log.e(TAG, "当前屏="+this.curScreen);
    		int delta = 0;
	    	if (this.curScreen >=  0) {
	    		this.curScreen = 0;
	    		delta = 0 * this.getWidth() - this.getScrollX();
	        }
	
	        if (this.curScreen <=  -1) {
	        	this.curScreen = -1;
	        	delta =  -1 * this.getWidth() / 2 - this.getScrollX();
	        }      
             
	    	this.mScroller.startScroll(this.getScrollX(), 0, delta, 0, Math.abs(delta)*2);
	        invalidate();
    }  
      
    private void init()
    {
        // Created first, because startMove, computeScroll and the touch methods use it without a
        // null check.
        mScroller = new Scroller(mContext);
        
        LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View slideView = inflater.inflate(R.layout.slide_navigation, null);
		// The icon, pressed icon and label arrays are parallel: index i of each describes the same
		// list row, so they must keep the same length and order.
		int imgItemRes[] =  {R.drawable.slide_icon2, R.drawable.slide_icon4, 
				R.drawable.slide_icon5, R.drawable.slide_icon6, 
				R.drawable.slide_icon7, R.drawable.slide_icon8};
		
		int imgItemResPressed[] =  {R.drawable.slide_icon2_1, R.drawable.slide_icon4_1, 
				R.drawable.slide_icon5_1, R.drawable.slide_icon6_1, 
				R.drawable.slide_icon7_1, R.drawable.slide_icon8_1};
		
		String imgItemDesc[] = {"重点发布", "早知道", "高频交易", "淘金回顾", "核心理论", "关于我们"};
		
		ListView lv = (ListView)slideView.findViewById(R.id.slide_listView);
		LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) lv.getLayoutParams();
		// The list takes half of the static screenWidth held by QcNewsZhinengXuangu.
		lParams.width = QcNewsZhinengXuangu.screenWidth/2;
		lv.setLayoutParams(lParams);
		lv.setDivider(this.mContext.getResources().getDrawable(R.drawable.slide_blueline));
		lv.setDividerHeight(2);
		lv.setAdapter(new SlideAdapter(this.mContext, imgItemRes, imgItemResPressed, imgItemDesc));
		// Added first so it is child 0, the child onLayout positions.
		this.addView(slideView);
		Button slideShop = (Button) slideView.findViewById(R.id.slide_shop);
		Button slideKefu = (Button) slideView.findViewById(R.id.slide_kefu);
		slideShop.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
			}
			
		});
		slideKefu.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				((QcNewsZhinengXuangu)(QcMultiViewGroup.this.mContext)).returnService();
				MobclickAgent.onEvent(QcMultiViewGroup.this.mContext, "slideKefu");
			}
		});
        final ViewConfiguration configuration = ViewConfiguration.get(getContext());  
        mTouchSlop = configuration.getScaledTouchSlop();  
    }
    
    
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++)
        {
            final View childView = getChildAt(i);
         
        	// Children are capped at this view's measured width. Height is capped at the screen
        	// height.
        	int w = this.getMeasuredWidth();
            childView.measure(
            		MeasureSpec.makeMeasureSpec(w, MeasureSpec.AT_MOST),
            		MeasureSpec.makeMeasureSpec(QcNewsZhinengXuangu.screenHeight, MeasureSpec.AT_MOST));
        }
    }
    
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        // RelativeLayout lays out every child first; only child 0 is then moved off-screen and the
        // others keep their positions.
        super.onLayout(changed, l, t, r, b);
    
        int childLeft = 0;  
        int childTop = 0; 

        final int childCount = getChildCount();  

        // 侧边菜单放在可见区域左侧一屏宽处
        childLeft = -this.getWidth();
        
        // getChildAt(0) depends on init having added the menu; the height comes from the static
        // screenHeight, not from this view's bounds.
        View child = this.getChildAt(0);        
        if (child.getVisibility() != View.GONE) {
        	child.layout(
        			childLeft,
                    childTop,
                    childLeft + this.getWidth(),
                    childTop + QcNewsZhinengXuangu.screenHeight);
        }
    }
    
    public TextView lookNextTwenty(){
		// Reuses the TextView with id 172 found anywhere under outlist, or builds one and appends
		// it at the end at full screen width; the caller gets it back to attach behaviour.
		// mContext must be an Activity that contains outlist.
		LinearLayout outlist = (LinearLayout) ((Activity)mContext).findViewById(R.id.outlist);
		
		TextView tv;
		if(outlist.findViewById(172) != null){
			tv = (TextView) outlist.findViewById(172); 
		}else {
			tv = new TextView(this.mContext);
			tv.setText("查看下20条");
			tv.setId(172);
			tv.setBackgroundColor(Color.rgb(220, 220, 220));
			tv.setTextColor(Color.BLACK);
			tv.setGravity(Gravity.CENTER);
			tv.setTextSize(15);
			tv.setPadding(0, 5, 0, 5); 
			outlist.addView(tv, QcNewsZhinengXuangu.screenWidth, LayoutParams.WRAP_CONTENT);
		}
			
		return tv;
    }
    
    public void RemoveLookNextTwenty(){
    	LinearLayout outlist = (LinearLayout) ((Activity)mContext).findViewById(R.id.outlist);
    	// removeView acts on direct children, which is where lookNextTwenty adds the footer.
    	TextView tv = (TextView)outlist.findViewById(172);
    	if(tv != null){
    		outlist.removeView(tv);
    	}
    }

    protected float getViewWidthScale()
    {
    	// Ratio of the screen width to 480, a float because m_rawWidth is a float; e.g. 720 gives
    	// 1.5. A zero reference width gives 1.
    	return m_rawWidth != 0.0f ? QcNewsZhinengXuangu.screenWidth/m_rawWidth : 1.0f;
    }
}
