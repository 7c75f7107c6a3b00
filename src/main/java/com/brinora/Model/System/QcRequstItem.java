/*
 * Plain holder for one request's context, string and type, with a URL-type flag that starts false.
 */
package com.brinora.Model.System;

import android.content.Context;

public class QcRequstItem {
	public Context m_requestContext;
	public String  m_strRequest;
	public int     m_nRequstType;	
	public boolean m_nRequstUrlType;
	
	public QcRequstItem(){
		m_nRequstUrlType = false;
	}
}
