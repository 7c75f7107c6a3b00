/*
 * Drawing frame built on MidletCanvas that takes its sizes from AppSession at construction. On
 * each onDraw it wraps the Canvas in a new CanvasPainter and passes it to drawContent, which is
 * empty here. isShown reports the shown field instead of the view's real visibility.
 */
package com.e4e.gui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.cyvodor.stock.trade.AppSession;
import com.cyvodor.stock.trade.CanvasPainter;

public class SFrame extends MidletCanvas
{
  protected boolean shown;
  /** 选中索引 */
  public int selectedIndex = -1;
  /** 焦点索引 */
  public int focusIndex = -1;
  /** 按下索引 */
  public int pressedIndex = -1;
  /** 背景颜色 */
  public int backgroundColor = -16777216;
  /** 滚动偏移 */
  public int scrollOffset = 0;
  /** 屏幕高度 */
  public int screenHeight = 0;
  /** 屏幕宽度 */
  public int screenWidth = 0;
  /** 内容偏移值 */
  public int contentOffset = 0;
  public boolean enabled = true;
  
  private boolean dirty = false;
  public boolean pressed = false;
  
  public boolean locked = false;
  
  public SFrame(Context context, AttributeSet attrs){
	  super(context, attrs);

    screenWidth = AppSession.getInstance().startIndex;
    
    // contentOffset subtracts 120, 140 or 180 from endIndex depending on its range. For example,
    // 480 gives 360, 650 gives 510 and 800 gives 620. Exactly 600 or 700 matches no branch and
    // leaves it at 0.
    if (AppSession.getInstance().endIndex > 600 && AppSession.getInstance().endIndex < 700) {
		contentOffset = AppSession.getInstance().endIndex - 140;
	} else if (AppSession.getInstance().endIndex > 700) {
		contentOffset = AppSession.getInstance().endIndex - 180;
	} else if (AppSession.getInstance().endIndex < 600) {
		contentOffset = AppSession.getInstance().endIndex - 120;
	}
    
  }
  
  public void drawContent(CanvasPainter painter)
  {
	  
  }
  
  @Override
  public boolean isShown()
  {
    return shown;
  }
   

	@Override
	protected void onDraw(Canvas canvas) {
		// The painter field is replaced with a fresh CanvasPainter on every draw, so it always
		// wraps the current canvas.
		painter = new CanvasPainter(canvas);
		drawContent(painter);
	}
  
}
