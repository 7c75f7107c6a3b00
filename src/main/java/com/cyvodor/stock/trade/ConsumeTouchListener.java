/*
 * Consumes every touch event on its view by returning true, so the view's own touch handling never
 * runs.
 */
package com.cyvodor.stock.trade;

import android.view.MotionEvent;
import android.view.View;

class ConsumeTouchListener implements View.OnTouchListener
{
  final TouchHost host;
  
  ConsumeTouchListener(TouchHost host)
  {
    this.host = host;
  }
  
  public boolean onTouch(View view, MotionEvent event)
  {
    return true;
  }
}
