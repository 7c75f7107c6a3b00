/*
 * Serializable holder for one event-rating entry: title, date, star-level text and two text
 * bodies. The list parser fills it through setters, with "0" as the default star text and "" for
 * the rest.
 */
package com.brinora.Model;

import java.io.Serializable;

/**
 * 事件评级（产品策略列表的一条），经 Intent 的 "eventRate" 传给 QcPSDetailActivity，所以要可序列化。
 * pj 是星级数字的文本；sjqdly（事件驱动逻辑）和 pjfx（评级分析）可能带 HTML 标记，显示前由
 * QcDataHelper.trimHtmlSymbol 去掉。
 */
public class QcEventRate implements Serializable {
	/**
	 * A fixed version id keeps Java serialization from rejecting an instance written by the same
	 * class shape after a recompile.
	 */
	private static final long serialVersionUID = 1L;

	private String title;
	private String date;
	private String pj;
	private String sjqdly;
	private String pjfx;

	public QcEventRate() {
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getPj() {
		return pj;
	}

	public void setPj(String pj) {
		this.pj = pj;
	}

	public String getSjqdly() {
		return sjqdly;
	}

	public void setSjqdly(String sjqdly) {
		this.sjqdly = sjqdly;
	}

	public String getPjfx() {
		return pjfx;
	}

	public void setPjfx(String pjfx) {
		this.pjfx = pjfx;
	}
}
