/*
 * Holds one repeating request and a second counter that wraps at m_nSecondSpan, so increaseSecond
 * reports when each full span has passed.
 */
package com.brinora.Model.System;

import android.content.Context;

public class QcRefreshItem {
	public Context m_requestContext;
	public String  m_strRequest;
	public int     m_nRequstType;
	public int     m_nSecondSpan;
	public int     m_nSecondCounter;
	
	public QcRefreshItem(){
		m_nSecondCounter = 0;
	}
	
	public boolean increaseSecond(){
		// With a span of 3 the counter goes 1, 2, 0, so true comes back on every third call; a
		// span of 0 throws ArithmeticException.
		m_nSecondCounter = (m_nSecondCounter + 1) % m_nSecondSpan;
		return (m_nSecondCounter == 0);
	}
}
