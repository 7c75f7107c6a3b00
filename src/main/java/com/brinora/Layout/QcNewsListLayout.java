/*
 * LinearLayout that implements QcIBaseLayout with empty bodies: it adds no requests, does nothing
 * at initialization and ignores every data update, so it acts as a plain container.
 */
package com.brinora.Layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class QcNewsListLayout extends LinearLayout implements QcIBaseLayout{

	public QcNewsListLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public QcNewsListLayout(Context context) {
		super(context);
	}

	@Override
	public void getRequestData(ArrayList<String> ayRequest,	ArrayList<Integer> ayRequestType) {

	}

	@Override
	public void initializeLayout(View convertView) {

	}

	@Override
	public void onUpdateData(Object data, int nDataType) {

	}
}
