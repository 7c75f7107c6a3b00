/*
 * Draws a vertical stack of market index rows (name, current value, two percent figures and an up
 * or down triangle) and scrolls it one row at a time with a Scroller. Sizes are computed once in
 * initSize from a base text size, scaled by screen width against a raw width of 480. Each call to
 * startMove animates one row further. On the fourth call it snaps back to the top, which shows no
 * jump because the last list entry repeats the first. computeScroll drives the animation by moving
 * the view to the scroller's current position and redrawing until the scroll finishes.
 */
package com.brinora.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.Scroller;

import com.brinora.Activity.QcHomePageActivity;
import com.brinora.Model.IndexScrollData;

import java.util.ArrayList;
import java.util.List;

public class QcIndexScrollView extends QcBaseView implements Parcelable{
	
	private List<IndexScrollData> datas = new ArrayList<IndexScrollData>();
	private Context context;
	private float baseSize = 30;
	
	private float indexTypeSize;
	private float currIndexSize;
	private float percentSize;
	
	private Scroller mScroller;
	
	private int eachScreen;
	private int offset;
	private int triangleSize;
	private int scrollTime = 0;
	private int startFix;
	
	public int background;
	
	public List<IndexScrollData> getDatas() {
		return datas;
	}

	/**
	 * Replaces the list reference. The wrap in startMove expects four rows, with the last one
	 * repeating the first.
	 */
	public void setDatas(List<IndexScrollData> datas) {
		this.datas = datas;
		invalidate();
	}
	
	public QcIndexScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		// Placeholder rows shown until setDatas supplies real ones. The fourth entry is the same
		// object as the first, so snapping back after three steps shows the same content.
		datas.add(new IndexScrollData("上证", "      --", "--", "--"));
		datas.add(new IndexScrollData("深证", "      --", "--", "--"));
		datas.add(new IndexScrollData("创业", "      --", "--", "--"));
		datas.add(datas.get(0));
		
		this.context = context;
		
		initSize();
	}
	
	@Override
	protected float getViewWidthScale() {
		if (m_rawWidth != 0)
			return (QcHomePageActivity.screenWidth / m_rawWidth);
		else
			return 1;
	}
	/**
	 * With a scale of 1 (screen width 480), this gives text sizes of 30, 35 and 22, a row pitch
	 * eachScreen of 70, a scroll step offset of 69, a triangle half-width of 10 and an initial
	 * shift startFix of 37.
	 */
	private void initSize(){
		m_rawWidth = 480;
		baseSize = baseSize*getViewWidthScale();
		indexTypeSize = baseSize;
		currIndexSize = indexTypeSize + 5;
		percentSize = indexTypeSize - 8;
		eachScreen = (int)currIndexSize*2;
		offset = (int)indexTypeSize*2 + 9;
		triangleSize = (int)(indexTypeSize/3);
		startFix = (int)((indexTypeSize + 1) + 6);
	}
	
	public void startMove(){
		scrollTime++;
		
		// On the first call the scroller moves instantly (zero duration) to startFix, so the
		// content is shifted up before the first animated step starts.
		if(mScroller.getFinalY() == 0){
			mScroller.startScroll(mScroller.getFinalX(), mScroller.getFinalY(), 0, startFix, 0);
		}
		// After three steps the fourth row, a copy of the first, is showing. Resetting the final
		// position to startFix and recursing restarts the count at 1 and animates from the top row
		// to the second.
		if(scrollTime >= 4){
			mScroller.setFinalY(startFix);
			scrollTime = 0;
			startMove();
		}else{
			smoothScrollBy(0, offset);
		}
		
		invalidate();
	}
	
	public void smoothScrollTo(int fx, int fy) {
		int dx = fx - mScroller.getFinalX();
		int dy = fy - mScroller.getFinalY();
		smoothScrollBy(dx, dy);

	}
	
	public void smoothScrollBy(int dx, int dy) {
		// Each step starts from the scroller's final position rather than its current one, so a
		// call made during a running 3000 ms animation builds on that animation's target.
		mScroller.startScroll(mScroller.getFinalX(), mScroller.getFinalY(), dx, dy, 3000);
		invalidate();

	}
	
	public void computeScroll() {
			// Keeps moving the view to the interpolated position and requesting another frame
			// until computeScrollOffset reports the scroll has finished.
			if (mScroller.computeScrollOffset()) {
	        scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
	        postInvalidate();
	    }
		super.computeScroll();
	}
	
	public int describeContents() {
		return 0;
	}
	public void writeToParcel(Parcel dest, int flags) {
		
	}
	public void getRequestData(ArrayList<String> ayRequestUrl,ArrayList<Integer> arRequestType){};
	public void onUpdateData(Object obj, int nDataType){};
	
	protected void onDraw(android.graphics.Canvas canvas){
		
		Paint mPaint = new Paint();
		mPaint.setColor(Color.rgb(80, 0, 0));
		if (background != 0) {
			mPaint.setColor(background);
		}
		// The fill is ten view heights tall so the background still covers the area exposed after
		// scrolling down.
		canvas.drawRect(new Rect(0,0,this.getWidth(),this.getHeight()*10), mPaint);
		mPaint.setColor(Color.rgb(255, 255, 255));
		mPaint.setAntiAlias(true);
		
		for(int i = 0; i < datas.size(); i++){
			mPaint.setTextSize(indexTypeSize);
			// Row i's baseline is at (i + 1) * eachScreen, e.g. 70, 140, 210 and 280 at scale 1.
			// The separator line sits 5 pixels below it.
			canvas.drawText(datas.get(i).getIndexType(), 0, (i + 1) * eachScreen, mPaint);
			
			mPaint.setTextSize(currIndexSize);
			canvas.drawText(datas.get(i).getCurrIndex(), indexTypeSize*3 - 10, (i + 1) * eachScreen, mPaint);
			
			canvas.drawLine(0, (i + 1) * eachScreen + 5, getWidth(), (i + 1) * eachScreen + 5, mPaint);
			
			mPaint.setTextSize(percentSize);
			
			canvas.drawText(datas.get(i).getPercent1(), getWidth() - percentSize * 8, (i + 1) * eachScreen + 25 * getViewWidthScale(), mPaint);
			
			canvas.drawText(datas.get(i).getPercent2(), getWidth() - percentSize * 4, (i + 1) * eachScreen + 25 * getViewWidthScale(), mPaint);
			
		
			try{
				// An up triangle marks a change of zero or more and a down triangle anything below
				// zero. The 1.73 factor approximates the square root of 3, giving a roughly
				// equilateral shape of side 2 * triangleSize. Text that does not parse, such as
				// the placeholder "--", throws and leaves the row without a triangle.
				if(Float.parseFloat(datas.get(i).getPercent1()) >= 0){
					Path mPath = new Path();
					mPath.moveTo(15 , (i + 1)*eachScreen + 5);
					mPath.lineTo(triangleSize + 15, (i + 1)*eachScreen + 7 + triangleSize * 1.73f);
					mPath.lineTo(15 - triangleSize, (i + 1)*eachScreen + 7 + triangleSize * 1.73f);
					mPath.close();
					canvas.drawPath(mPath, mPaint);
				}else{
					Path mPathn = new Path();
					mPathn.moveTo(15 - triangleSize, (i + 1)*eachScreen + 7);
					mPathn.lineTo(triangleSize + 15, (i + 1)*eachScreen + 7);
					mPathn.lineTo(15, (i + 1)*eachScreen + 7 + triangleSize * 1.73f);
					mPathn.close();	
					canvas.drawPath(mPathn, mPaint);
				}
			}catch (NumberFormatException e) {
			}
			
		}
		super.onDraw(canvas);
	};

}
