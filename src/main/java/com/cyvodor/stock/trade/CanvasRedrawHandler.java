/*
 * Handler that calls postInvalidate on the wrapped canvas for any message, so any thread can queue
 * a repaint.
 */
package com.cyvodor.stock.trade;

import android.os.Handler;
import android.os.Message;

import com.e4e.gui.MidletCanvas;

public class CanvasRedrawHandler extends android.os.Handler
{
    final MidletCanvas	canvas;

    public CanvasRedrawHandler(MidletCanvas midletcanvas)
    {
        canvas = midletcanvas;
    }

    public void handleMessage(Message message)
    {
        canvas.postInvalidate();
    }
}
