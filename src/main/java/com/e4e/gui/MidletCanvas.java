package com.e4e.gui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.cyvodor.stock.trade.CanvasPainter;
import com.cyvodor.stock.trade.CanvasRedrawHandler;

/** A view that subclasses paint through a CanvasPainter; redraw requests from other threads go through its handler. */
public class MidletCanvas extends View {
	public CanvasPainter painter;
	public final CanvasRedrawHandler redrawHandler = new CanvasRedrawHandler(this);

	public MidletCanvas(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Asks for a redraw from any thread. */
	public void repaint() {
		redrawHandler.sendEmptyMessage(0);
	}
}
