/*
 * Indicator math on K-line closes: a whole-series EMA plus single-step EMA, moving-average, RSV
 * and SMA updates that callers chain one value at a time.
 */
package com.brinora.ExpressUtils;

import com.brinora.Model.StockKlineData;

public class QcExpressFunctions {
	/**
	 * Each close is divided by 1000, and the series is seeded with the first close; an empty
	 * series throws at index 0.
	 */
	public static final double[] EMA(StockKlineData data, int nPeriod) {
		int nCount = data.size();
		double[] ayEMA = new double[nCount];
		ayEMA[0] = data.getClose(0) / 1000.0;
		// Smoothing factor 2/(n+1); a period of 9 gives 0.2.
		double c = 2.0 / (nPeriod + 1);
		for (int i = 1; i < nCount; ++i) {
			double preValue = ayEMA[i - 1];
			ayEMA[i] = (data.getClose(i) * c) / 1000 + (1.0 - c) * preValue;
		}
		return ayEMA;
	}

	public static final double EMA(double preData, double curValue, int nPeroid) {
		double c= 2.0 / (nPeroid + 1);
		return c * curValue + (1-c) * preData;
	}

	/**
	 * Rolling mean update that adds (cur-old)/n to the previous mean, e.g. prev 10, cur 14, old 6,
	 * n 4 gives 12.
	 */
	public static final double MA(double preData, double curValue, double oldValue, int nPeriod) {
		double c = 1.0 / nPeriod;
		return c * (curValue - oldValue) + preData;
	}

	public static final double RSV(double dClose, double dMax, double dMin) {
		// Equal dMax and dMin give 0.
		if (dMax == dMin) {
			return 0;
		}
		// Where the close sits between min and max on a 0–100 scale, e.g. close 15, min 10, max 20
		// gives 50.
		return (dClose - dMin) / (dMax - dMin) * 100;
	}

	public static final double SMA(double dCurValue, double dPreValue, int mParam) {
		// Weighted average (cur + (m-1)*prev)/m, e.g. cur 9, prev 6, m 3 gives 7.
		return dCurValue / mParam + (mParam - 1) * dPreValue / mParam;
	}
}
