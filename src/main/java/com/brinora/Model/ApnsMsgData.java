/*
 * Serializable carrier for one push notification: title, body text, an integer type code and a
 * tap-through link; toString lists all four for logging.
 */
package com.brinora.Model;

import java.io.Serializable;

public class ApnsMsgData implements Serializable
{
	private static final long serialVersionUID = -4583397461702021914L;
	
	/**
	 * 通知的标题
	 */
	public String m_strTitle;
	/**
	 * 通知的内容
	 */
	public String m_strContent;
	/**
	 * 消息的类型
	 */
	public int m_strType;
	/**
	 * 点击消息跳转到那里的连接URL
	 */
	public String m_strLink;
	
	@Override
	public String toString() {
		return "ApnsMsgData [m_strTitle=" + m_strTitle + ", m_strContent="
				+ m_strContent + ", m_strType=" + m_strType + ", m_strLink="
				+ m_strLink + "]";
	}
	
}
