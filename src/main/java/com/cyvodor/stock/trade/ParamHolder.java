/*
 * Holds a byte flag and an int count, each set through its setter.
 */
package com.cyvodor.stock.trade;

public class ParamHolder {
	private byte flag;
	private int count;

	public void setFlag(byte flag) {
		this.flag = flag;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
