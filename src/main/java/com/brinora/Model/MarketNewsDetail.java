/*
 * Field-only holder for one market news article, carrying the raw content string alongside an
 * Android Spanned rendering.
 */
package com.brinora.Model;

import android.text.Spanned;

public class MarketNewsDetail
{
	public String m_strContendId;
	public String m_strTitle;
	public Spanned m_html;
	public String m_strCatId;
	public String m_strContent;
	public String m_strFrom;
	public String m_strCopyFrom;
	public String m_strTime;
}
