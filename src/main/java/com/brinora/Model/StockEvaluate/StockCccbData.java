package com.brinora.Model.StockEvaluate;

public class StockCccbData {
	public int m_cqqs;  //长期趋势
	public int m_dqqs;  //短期趋势
	public int m_cqzj;  //长期主筹
	public int m_dqzj;  //短期主筹
	/**
	 * Both fields are held as percentage numbers, per the x% and y% notes.
	 */
	public double m_dxzcw; //多心转持位 (x%)
	public double m_dxylw; //多心盈利位 (y%)
}
