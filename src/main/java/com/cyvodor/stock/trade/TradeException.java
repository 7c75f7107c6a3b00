/*
 * Checked exception whose getMessage returns the string given to its constructor.
 */
package com.cyvodor.stock.trade;

/**
 * 交易异常
 */
public class TradeException extends Exception {
	String message = null;

	public TradeException(String msg) {
		this.message = msg;
	}

	@Override
	public String getMessage() {
		return message;
	}
}
