/*
 * Holds a price warning's name, code, current price and set price as strings.
 */
package com.brinora.Model;

//股票预警数据封装
public class StockWarningItem {
	public String name;
	public String code;
	public String price;
	public String setPrice;
	
	@Override
	public String toString() {
		return name+"  "+code+"  "+price+"  "+setPrice;
	}
}
